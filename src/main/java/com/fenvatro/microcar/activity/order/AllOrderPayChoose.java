/*
 * Lets the user pick WeChat, Alipay or UnionPay for an order passed in through the Intent. It then
 * asks the server for that channel's payment parameters and hands them to the matching payment
 * SDK. The Intent's "requestpayInfo" extra is the request body for every server call and is also
 * copied into App.requestpayInfo, which the scoring redirect later reads for the order number.
 * Tapping a channel only records payid and moves the check mark, and the submit button dispatches
 * on payid. WeiXinPayMethod takes over WeChat, Alipay results reach alipayHandler, and the
 * UnionPay plugin answers through onActivityResult.
 */
package com.fenvatro.microcar.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.careast.TaxiOrderScoreActivity;
import com.fenvatro.microcar.alipay.AlipayMethod;
import com.fenvatro.microcar.alipay.Result;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.respon.bean.BeanUnionPayRespon;
import com.fenvatro.microcar.respon.bean.ResponseGetAlipayInfoBean;
import com.fenvatro.microcar.respon.bean.ResponseGetWeiXinInfoBean;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.wxapi.WeiXinPayMethod;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import java.io.Serializable;

/**
 * 支付宝微信支付选择界面
 *
 */
public class AllOrderPayChoose extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private TextView tv_title;
    private FrameLayout zhifubao_area, yinlian_area, weixin_area;
    private TextView tv_weixin_pay, tv_zhifubao_pay, tv_yinlian_pay;
    private ImageView iv_weixin_pay, iv_zhifubao_pay, iv_yinlian_pay;
    private Button bt_pay;
    /**
     * Starts as an empty request, so the submit path has a non-null body even when the Intent
     * carried none; initData replaces it when the extra is present.
     */
    private BeanPayInfoRequest requestpayInfo = new BeanPayInfoRequest();
    /**
     * Stays 0 until a channel is tapped; 1 is WeChat, 2 Alipay and 3 UnionPay, matching the submit
     * switch, so pressing pay first falls to the default prompt.
     */
    private int payid;//支付方式
    /**
     * Read from the "status" extra, or 0 if absent. It picks the title and the hidden channels in
     * initData, and only 10011 makes a successful payment open TaxiOrderScoreActivity.
     */
    private int status;//交易类型状态
    /**
     * Keeps the last message given to showDialog so the dialog's button listener can check whether
     * it was the success text.
     */
    private String msgkey = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payway_choose);
        // initView must run before initData, which writes to tv_title and to the channel areas
        // looked up there.
        initView();
        initData();
        initEvent();
    }

    /**
     * 绑定控件
     */
    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        zhifubao_area = (FrameLayout) findViewById(R.id.zhifubao_area);
        weixin_area = (FrameLayout) findViewById(R.id.weixin_area);
        yinlian_area = (FrameLayout) findViewById(R.id.yinlian_area);
        tv_weixin_pay = (TextView) findViewById(R.id.pay_weixin);
        tv_zhifubao_pay = (TextView) findViewById(R.id.pay_zhifubao);
        tv_yinlian_pay = (TextView) findViewById(R.id.pay_yinlian);
        iv_weixin_pay = (ImageView) findViewById(R.id.pay_weixin_choose);
        iv_zhifubao_pay = (ImageView) findViewById(R.id.pay_zhifubao_choose);
        iv_yinlian_pay = (ImageView) findViewById(R.id.pay_yinlian_choose);
        bt_pay = (Button) findViewById(R.id.submit_pay);
    }

    /**
     * 相关数据初始化
     */
    @Override
    public void initData() {

        status = getIntent().getIntExtra("status", 0);
        final Serializable request = getIntent().getSerializableExtra("requestpayInfo");
        if (request != null) {
            requestpayInfo = (BeanPayInfoRequest) request;
            // Shared copy that showDialog and alipayHandler read when they put the order number on
            // the scoring Intent.
            App.requestpayInfo = requestpayInfo;
        } else {
            // With no order data the user is told to go back, and the button finishes the
            // activity; the status-based setup below still runs while the dialog is open.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("温馨提示：");
            builder.setMessage("获取支付订单有误，请返回重新加载！");
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            builder.create().show();
        }

        // The deposit statuses, 15 and 20 (rental and violation deposits per their titles), hide
        // the Alipay and WeChat areas so only UnionPay is offered. 10010 and 10011 only change the
        // title, and any other value gets the generic title.
        if (status == 15) {
            tv_title.setText("租车押金支付");
            zhifubao_area.setVisibility(View.GONE);
            weixin_area.setVisibility(View.GONE);
        } else if (status == 20) {
            tv_title.setText("违章押金支付");
            zhifubao_area.setVisibility(View.GONE);
            weixin_area.setVisibility(View.GONE);
        } else if (status == 10010) {
            tv_title.setText("商城订单支付");

        } else if (status == 10011) {
            tv_title.setText("专车订单支付");
        } else {
            tv_title.setText("支付方式");
        }

    }

    @Override
    public void initEvent() {
        // Taps are taken on the channel labels, not on the surrounding areas or the check-mark
        // images.
        iv_back.setOnClickListener(this);
        tv_weixin_pay.setOnClickListener(this);
        tv_zhifubao_pay.setOnClickListener(this);
        tv_yinlian_pay.setOnClickListener(this);
        bt_pay.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:

                finish();
                break;
            case R.id.pay_weixin:

                // Each channel case shows only its own check mark and overwrites payid, so the
                // last tap wins.
                iv_weixin_pay.setVisibility(View.VISIBLE);
                payid = 1;
                iv_zhifubao_pay.setVisibility(View.GONE);
                iv_yinlian_pay.setVisibility(View.GONE);
                break;
            case R.id.pay_zhifubao:
                iv_weixin_pay.setVisibility(View.GONE);
                iv_zhifubao_pay.setVisibility(View.VISIBLE);
                payid = 2;
                iv_yinlian_pay.setVisibility(View.GONE);
                break;
            case R.id.pay_yinlian:
                iv_weixin_pay.setVisibility(View.GONE);
                iv_zhifubao_pay.setVisibility(View.GONE);
                iv_yinlian_pay.setVisibility(View.VISIBLE);
                payid = 3;
                break;
            case R.id.submit_pay:

                Log.d("LDW", JSON.toJSONString(requestpayInfo));
                // Each channel posts the same requestpayInfo body to a different server method and
                // shows a progress dialog that its response and error paths dismiss.
                switch (payid) {
                    case 1://微信支付
                        App.showProgressDialog(context);
                        HttpUtil.getAppManager().requestData(AllOrderPayChoose.this, context, "PaymentApi.GetWeixinInfo", requestpayInfo, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                App.dissmissProgressDialog();
                                BaseBean<ResponseGetWeiXinInfoBean> bean = JSON.parseObject(response, new TypeReference<BaseBean<ResponseGetWeiXinInfoBean>>() {
                                });
                                // Status 0 means the server returned WeChat order data; bean.data
                                // goes straight to WeiXinPayMethod, and no WeChat result is
                                // handled in this class.
                                if (bean.status == 0) {
                                    WeiXinPayMethod.pay(AllOrderPayChoose.this, bean.data);
                                } else {
                                    ToastUtil.getToast(context).showToast(bean.msg);
                                }
                            }

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                App.dissmissProgressDialog();
                                // Any Volley error, not only a timeout, shows the time-out
                                // message.
                                ToastUtil.getToast(context).showToast(R.string.time_out_error);
                            }
                        });

                        break;
                    case 2://支付宝支付

                        App.showProgressDialog(context);
                        HttpUtil.getAppManager().requestData(AllOrderPayChoose.this, context, "PaymentApi.GetAlipayInfo", requestpayInfo, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("LDW", response);
                                App.dissmissProgressDialog();
                                BaseBean<ResponseGetAlipayInfoBean> bean = JSON.parseObject(response, new TypeReference<BaseBean<ResponseGetAlipayInfoBean>>() {
                                });
                                if (bean.status == 0) {
                                    // alipayHandler is passed so the Alipay result can be
                                    // delivered to it; its case 1 parses the result string.
                                    AlipayMethod.payMethiod(bean.data, alipayHandler, AllOrderPayChoose.this);
                                } else {
                                    ToastUtil.getToast(context).showToast(bean.msg);
                                }
                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                App.dissmissProgressDialog();
                                ToastUtil.getToast(context).showToast(R.string.time_out_error);
                            }
                        });

                        break;
                    case 3:// 银联支付
                        App.showProgressDialog(context);
                        HttpUtil.getAppManager().requestData(AllOrderPayChoose.this, context, "PaymentApi.GetUnionpayInfo", requestpayInfo, new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("LDW", response);
                                try {

                                    // The UnionPay reply is parsed in two steps: the envelope into
                                    // BeanMsg, then its data string into BeanUnionPayRespon to get
                                    // the transaction number tn.
                                    BeanMsg msg = (FastJsonUtils.getSingleBean(response, BeanMsg.class));
                                    if (msg.status == 0) {
                                        BeanUnionPayRespon resp = (FastJsonUtils.getSingleBean(msg.data, BeanUnionPayRespon.class));
                                        // The tn is posted to handler, whose handleMessage starts
                                        // the UnionPay plugin with it.
                                        Message message = Message.obtain();
                                        message.obj = resp.tn;
                                        handler.sendMessage(message);
                                    } else {
                                        ToastUtil.getToast(context).showToast(msg.msg);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                } finally {
                                    App.dissmissProgressDialog();
                                }

                            }
                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                App.dissmissProgressDialog();
                                ToastUtil.getToast(context).showToast(R.string.time_out_error);
                            }
                        });
                        break;
                    default:
                        // Reached while payid is still 0, that is, before any channel was tapped.
                        ToastUtil.getToast(context).showToast("请选择支付方式");
                        break;
                }
                break;

            default:

                break;
        }

    }

    /**
     * 1. 处理银联手机支付控件返回的支付结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // With no result Intent nothing is shown and the activity stays open.
        if (data == null) {
            return;
        }

        String msg = "";
        /*
         * 支付控件返回字符串:success、fail、cancel 分别代表支付成功，支付失败，支付取消
         */
        String str = data.getExtras().getString("pay_result");
        // The match ignores case, so "SUCCESS" also counts; any other string leaves msg empty, and
        // the dialog shows a blank message.
        if (str.equalsIgnoreCase("success")) {
            msg = " 支付成功！ ";

        } else if (str.equalsIgnoreCase("fail")) {
            msg = " 支付失败！ ";

        } else if (str.equalsIgnoreCase("cancel")) {
            msg = " 你已取消了本次订单的支付！ ";
        }
        // For OrderType 2 the raw pay_result string goes back to the caller as "pay_state" with
        // result code 1, and no dialog is shown.
        if (requestpayInfo.OrderType == 2) {// 租车订单付款流程，将支付状态返回给上一界面

            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
            // Reusing getIntent() sends back the original extras together with pay_state.
            Intent intent = getIntent();
            intent.putExtra("pay_state", str);
            setResult(1, intent);
            AllOrderPayChoose.this.finish();
            return;
        }
        showDialog(msg);

    }

    /**
     * Shows the UnionPay outcome. On OK it finishes the activity, first opening
     * TaxiOrderScoreActivity when the payment succeeded and status is 10011.
     */
    public void showDialog(String msg) {
        msgkey = msg;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("支付结果通知");
        builder.setMessage(msg);
        builder.setInverseBackgroundForced(true);
        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The check needs the exact success string set in onActivityResult, including the
                // leading and trailing spaces. For example, pay_result "success" with status 10011
                // opens scoring, while with status 10010 the screen just closes.
                if (" 支付成功！ ".equals(msgkey) && status == 10011) {// 专车支付成功后，跳转评分
                    Intent intents = new Intent(AllOrderPayChoose.this, TaxiOrderScoreActivity.class);//跳转到专车代驾评价界面
                    intents.putExtra("orderNo", App.requestpayInfo.OrderNo);
                    startActivity(intents);
                }
                dialog.dismiss();
                AllOrderPayChoose.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * 2. 支付宝支付结果处理
     */
    private Handler alipayHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // what 1 carries the raw Alipay result string, which Result splits to get
            // resultStatus; what 2 only toasts its obj.
            switch (msg.what) {
                case 1:
                    Result resultObj = new Result((String) msg.obj);
                    // TextUtils.equals accepts a null resultStatus, which then falls through to
                    // the failure branch.
                    String resultStatus = resultObj.resultStatus;
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Only this success branch finishes the activity, and it may open scoring
                        // for status 10011 first.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("支付结果通知");
                        builder.setMessage("支付成功");
                        builder.setInverseBackgroundForced(true);
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (status == 10011) {// 专车支付成功后，跳转评分
                                    Intent intents = new Intent(AllOrderPayChoose.this, TaxiOrderScoreActivity.class);//跳转到专车代驾评价界面
                                    intents.putExtra("orderNo", App.requestpayInfo.OrderNo);
                                    startActivity(intents);
                                }
                                dialog.dismiss();
                                AllOrderPayChoose.this.finish();
                            }
                        });
                        builder.create().show();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // The 8000 "result being confirmed" dialog and the failure dialog only
                        // dismiss themselves and leave the user on this screen.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("支付结果通知");
                        builder.setMessage("支付结果确认中");
                        builder.setInverseBackgroundForced(true);
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        builder.create().show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("支付结果通知");
                        builder.setMessage("支付失败");
                        builder.setInverseBackgroundForced(true);
                        builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });
                        builder.create().show();
                    }

                    break;
                case 2: {
                    Toast.makeText(AllOrderPayChoose.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();

                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * 3. 银联手机支付
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            // Only the UnionPay branch posts here, with obj set to the server's tn; the plugin's
            // outcome later arrives in onActivityResult.
            String tn = "";
            tn = msg.obj.toString().trim();

            String serverMode = "00";// serverMode为00连接生产环境,为01连接测试环境
            // 通过银联工具类启动支付插件
            UPPayAssistEx.startPayByJAR(AllOrderPayChoose.this, PayActivity.class, null, null, tn, serverMode);
        }
    };

}
