/*
 * Shows a taxi order's details loaded from the server and offers the next step for that order. The
 * order number comes from the launching Intent. Each onResume requests the detail and posts the
 * parsed bean to a Handler. The Handler fills the views, stores the contact number, car-use value
 * and price, and sets index from the order status. The action button's click reads index to open
 * the map, the payment chooser or the scoring screen. Cancelling asks for confirmation, calls the
 * cancel API and returns to the map.
 */
package com.fenvatro.microcar.activity.careast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.MapActivity;
import com.fenvatro.microcar.activity.order.AllOrderPayChoose;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.request.bean.BeanCancelSpecialOrderRequest;
import com.fenvatro.microcar.request.bean.BeanGetSpecialOrderDetailRequest;
import com.fenvatro.microcar.request.bean.BeanPayInfoRequest;
import com.fenvatro.microcar.respon.bean.BeanGetSpecialOrderDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.widget.CircularImage;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 实现出租车的订单详情
 */
public class TaxiOrderDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private CircularImage iv_customerphoto;
    private TextView tv_customername;
    private TextView tv_carname;
    private ImageView iv_calldriver;
    private TextView tv_ordernumber;
    private TextView tv_ordertime;
    private TextView tv_travelstart;
    private TextView tv_travelend;
    private TextView tv_customerservice;
    private Button bt_cancleorder;
    private Button bt_cancel_map;
    private LinearLayout order_price_ly;
    private TextView order_price;
    private TextView textshow;
    /**
     * Read once from the Intent, then sent with the detail and cancel requests and passed to the
     * payment and scoring screens.
     */
    private String orderNo;//主要是用来做订单的号，传递关键字
    /**
     * Written only by handleMessage. It stays 0 until a status of 10, 20 or 25 changes it, so
     * before any detail arrives the action button leads to the map.
     */
    private int index = 0;//0 去地图，1 去支付，2 去评论
    /**
     * Empty until the first detail arrives, so tapping the call icon before then only shows the
     * empty-number toast.
     */
    private String mobile;//联系人手机号码
    /**
     * Copied from the response's CarUses and sent as the mapkey extra when the action button opens
     * the map; it is 0 before the first load.
     */
    private int carusers = 0;//来判别该回到地图的那个界面
    /**
     * Shared by the Handler, which stores ClosingCost as a string in OrderPrice, and the pay
     * branch of onClick, which adds the type and order number. Because it travels as an Intent
     * extra, its class must be Serializable or Parcelable.
     */
    BeanPayInfoRequest request = new BeanPayInfoRequest();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxiorder_detail);

        orderNo = getIntent().getStringExtra("OrderNo");

        // initView must run first, because initData and initEvent use the views it looks up.
        initView();

        initData();

        initEvent();

    }


    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate means that coming back from payment, scoring or
        // the dialer reloads the status, so the button labels and index follow the server's latest
        // state.
        getSpecialOrderDetail();
    }

    @Override
    public void initView() {

        //初始化领操作栏
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_customerphoto = (CircularImage) findViewById(R.id.customer_photo);
        tv_customername = (TextView) findViewById(R.id.customer_name);
        tv_carname = (TextView) findViewById(R.id.car_name);
        iv_calldriver = (ImageView) findViewById(R.id.call_taxi);
        tv_ordernumber = (TextView) findViewById(R.id.order_number);
        tv_ordertime = (TextView) findViewById(R.id.order_time);
        tv_travelstart = (TextView) findViewById(R.id.travel_start);
        tv_travelend = (TextView) findViewById(R.id.travel_end);
        tv_customerservice = (TextView) findViewById(R.id.customer_service);
        //取消按钮
        bt_cancleorder = (Button) findViewById(R.id.cancel_order);
        //地图支付和评论按钮
        bt_cancel_map = (Button) findViewById(R.id.cancel_map);
        //订单价格
        order_price_ly = (LinearLayout) findViewById(R.id.order_price_ly);
        order_price = (TextView) findViewById(R.id.order_price);
        //提示行程状态的文本
        textshow = (TextView) findViewById(R.id.textshow);

    }

    @Override
    public void initData() {
        tv_title.setText("订单详情");
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        iv_calldriver.setOnClickListener(this);
        tv_customerservice.setOnClickListener(this);
        bt_cancleorder.setOnClickListener(this);
        bt_cancel_map.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.customer_service:
                dialog();
                break;
            case R.id.call_taxi://拨打联系人电话
                if (StringUtil.isEmpty(mobile)) {
                    ToastUtil.getToast(context).showToast("电话号码为空！");
                } else {
                    ACache.CallPhoneForActicity(this, mobile);
                }

                break;
            case R.id.cancel_order://这个是取消按钮的按钮
                cancelSpecialOrder();
                break;
            case R.id.cancel_map:
                // index picks the target: 0 opens the map, 1 opens payment, and any other value,
                // in practice 2, opens scoring.
                if (index == 0) {
                    Intent intent_map = new Intent(this, MapActivity.class);
                    intent_map.putExtra("mapkey", carusers);
                    startActivity(intent_map);
                } else if (index == 1) {
                    if (StringUtil.isEmpty(orderNo)) {
                        ToastUtil.getToast(context).showToast("订单号有误，或者订单状态异常...");
                        return;
                    }
                    // Parses the price string the Handler stored. For example, "12.5" passes,
                    // while a stored "0" stops here with a toast.
                    if (Double.valueOf(request.OrderPrice) <= 0) {
                        ToastUtil.getToast(context).showToast("订单金额有误，或者金额为0,金额为0无须支付...");
                        return;
                    }
                    // The price came from the last detail load; the type and current order number
                    // are filled in just before the request is handed to the payment screen.
                    request.OrderType = 3;
                    request.OrderNo = orderNo;
                    Intent intent = new Intent(this, AllOrderPayChoose.class);
                    intent.putExtra("requestpayInfo", request);
                    intent.putExtra("status", 10011);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, TaxiOrderScoreActivity.class);
                    intent.putExtra("orderNo", orderNo);
                    startActivity(intent);
                }
                break;
        }
    }

    //提示
    protected void dialog() {

        // The positive button dismisses the dialog and starts a call to the fixed service number
        // through ACache; the neutral button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 设置对话框图标标题和消息明
        Dialog dialog = builder.setTitle("确认联系客服吗？").setMessage("拨打客服电话：4001234567").setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                App.showProgressDialog(context);
                dialog.dismiss();
                ACache.CallPhoneForActicity(TaxiOrderDetailActivity.this, "4001234567");

            }
            // 设置对取消话框截取操作

        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                App.dissmissProgressDialog();
                dialog.dismiss();
            }
        }).create();// 然后将对话框显示出
        dialog.show();
    }

    //页面数据加载的实现，当然还有上面的各种信息提示的切换
    private void getSpecialOrderDetail() {
        // Every outcome closes this progress dialog: the finally block after a reply and the error
        // listener on a network failure.
        App.showProgressDialog(context);
        final BeanGetSpecialOrderDetailRequest bean = new BeanGetSpecialOrderDetailRequest();
        bean.OrderNo = orderNo;
        HttpUtil.getAppManager().requestData(context, context, "SpecialCarApi.GetSpecialOrderDetail", bean, new Response.Listener<String>() {
            //请求成功返回结果 status msg data
            @Override
            public void onResponse(String response) {
                BeanMsg msg = null;
                try {
                    msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                    // Status 0 leads to the detail path. In that case data holds a JSON string,
                    // which is parsed a second time into the detail bean; any other status only
                    // toasts the server's message.
                    if (msg.status == 0) {

                        BeanGetSpecialOrderDetailRespon orderRespon = FastJsonUtils.getSingleBean(msg.data, BeanGetSpecialOrderDetailRespon.class);
                        // Passing the bean through the Handler moves all view updates into
                        // handleMessage. Message.obtain takes a message from the shared pool
                        // instead of allocating one.
                        Message message = Message.obtain();
                        message.obj = orderRespon;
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

            //请求失败返回结果
            @Override
            public void onErrorResponse(VolleyError error) {
                App.dissmissProgressDialog();
            }
        });
    }


    //对页面填写的数据进行处理
    private Handler handler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            // Every message this Handler receives is posted by getSpecialOrderDetail with the
            // detail bean as obj.
            BeanGetSpecialOrderDetailRespon responlist = (BeanGetSpecialOrderDetailRespon) msg.obj;
            mobile = responlist.SrMobileNo;//联系人手机号码
            carusers = responlist.CarUses;
            ImageLoader.getInstance().displayImage(responlist.SrPhoto, iv_customerphoto, Contants.getOption(R.drawable.list_automobile));
            // An empty name falls back to a placeholder text, while the other text fields are
            // shown as they come.
            if (!StringUtil.isEmpty(responlist.SrName)) {
                tv_customername.setText(responlist.SrName.toString());
            } else {
                tv_customername.setText("xxx");
            }
            tv_carname.setText(responlist.BrandName.toString() + " / " + responlist.CarNo.toString());
            tv_ordernumber.setText(responlist.OrderNo.toString());
            tv_ordertime.setText(responlist.CreateTime.toString());
            tv_travelstart.setText(responlist.StartPlace.toString());
            tv_travelend.setText(responlist.EndPlace.toString());
            // The same cost is shown to the user and kept in request, where the pay branch later
            // parses it.
            order_price.setText(responlist.ClosingCost + "");
            request.OrderPrice = responlist.ClosingCost + "";

            // The cancel button stays visible only for statuses not listed here. Each listed case
            // either hides it or hides it together with the action button.
            switch (responlist.OrderStatus) {
                case 5://行程开始
                    bt_cancleorder.setVisibility(View.GONE);//其实在开始之前不管之前选择什么状态，现在都不显示取消按钮
                    textshow.setText("您的行程已经开始了......");
                    index = 0;//把标记显示开始就可以了
                    break;
                case 10://行程结束
                    bt_cancleorder.setVisibility(View.GONE);
                    bt_cancel_map.setText("去支付");
                    textshow.setText("您的行程已经结束了，等待付款......");
                    index = 1;//把标记结束状态
                    break;
                // index keeps whatever value it had, but the action button is hidden, so that
                // value cannot be used.
                case 15://行程取消,取消按钮也就不要了
                    bt_cancleorder.setVisibility(View.GONE);
                    bt_cancel_map.setVisibility(View.GONE);
                    textshow.setText("您取消了本次订单......");
                    break;
                // A nonzero cost, for example 8, leads to payment with index 1. A cost of 0 skips
                // payment and offers scoring with index 2.
                case 20://有费用则去支付，否则去评论
                    if (responlist.ClosingCost != 0) {
                        bt_cancleorder.setVisibility(View.GONE);
                        bt_cancel_map.setText("去支付");
                        textshow.setText("您的行程已经结束了，等待付款......");
                        index = 1;//把标记结束状态
                    } else {
                        textshow.setText("您的行程已完成......");
                        bt_cancleorder.setVisibility(View.GONE);
                        bt_cancel_map.setText("去评论");
                        index = 2;//是去评论的标记
                    }
                    break;
                case 25://行程完成
                    textshow.setText("您的行程已完成......");
                    // IsComment 0 shows the scoring button. Any other value hides both buttons,
                    // leaving only the status text.
                    if (responlist.IsComment == 0) {
                        bt_cancleorder.setVisibility(View.GONE);
                        bt_cancel_map.setText("去评论");
                        index = 2;//是去评论的标记
                    } else {
                        bt_cancleorder.setVisibility(View.GONE);
                        bt_cancel_map.setVisibility(View.GONE);
                    }
                    break;


            }

        }

        ;
    };


    /**
     * Cancels the order only after the user confirms. The request is built inside the positive
     * button's handler, so dismissing the dialog sends nothing.
     */
    private void cancelSpecialOrder() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // 设置对话框图标标题和消息明
        Dialog dialog = builder.setTitle("温馨提示：").setMessage("确认取消行程吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                App.showProgressDialog(context);
                final BeanCancelSpecialOrderRequest bean = new BeanCancelSpecialOrderRequest();
                bean.OrderNo = orderNo;
                HttpUtil.getAppManager().requestData(context, context, "SpecialCarApi.CancelSpecialOrder", bean, new Response.Listener<String>() {
                    //请求成功返回结果
                    @Override
                    public void onResponse(String response) {
                        System.out.println("++++response" + response);
                        BeanMsg msg = null;
                        try {
                            // The server's message is toasted and the map opens with mapkey 0,
                            // whatever status the reply carries. Only a parse failure or a network
                            // error keeps the user on this screen.
                            msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                            ToastUtil.getToast(context).showToast(msg.msg);
                            Intent intent = new Intent(TaxiOrderDetailActivity.this, MapActivity.class);
                            intent.putExtra("mapkey", 0);
                            startActivity(intent);
                            // Finishing removes this detail screen from the back stack once the
                            // map has been started.
                            TaxiOrderDetailActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            App.dissmissProgressDialog();
                        }

                    }
                }, new Response.ErrorListener() {

                    //请求失败返回结果
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        App.dissmissProgressDialog();
                    }
                });
            }
            // 设置对取消话框截取操作
        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Only dismisses the dialog and the app progress dialog. No request is made, so
                // the order stays unchanged.
                App.dissmissProgressDialog();
                dialog.dismiss();
            }
        }).create();// 然后将对话框显示出
        dialog.show();
    }
}
