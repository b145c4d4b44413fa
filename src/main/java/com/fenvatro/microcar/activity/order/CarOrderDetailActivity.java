/*
 * Shows one car rental order, fetched from the server by its order number each time the screen
 * resumes and each time a push refresh reaches update(). getCarOrderDetail sends the request, and
 * on success passes the parsed response through the Handler. The Handler fills the header views
 * and writes payment fields into static fields of OrderCarPayforFragment. It then swaps the
 * fragment in order_control according to OrderStatus. Results are dropped while detailVisible is
 * false, which is from onPause until the next onResume. The activity registers with GetPushMessage
 * in onCreate and unregisters in onDestroy.
 */
package com.fenvatro.microcar.activity.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.fragment.OrderCarBackCarFragment;
import com.fenvatro.microcar.fragment.OrderCarCancelFragment;
import com.fenvatro.microcar.fragment.OrderCarFinishFragment;
import com.fenvatro.microcar.fragment.OrderCarPayforFragment;
import com.fenvatro.microcar.fragment.OrderCarQuCarFragment;
import com.fenvatro.microcar.myinterface.GetPushMessage;
import com.fenvatro.microcar.myinterface.RefreshMessage;
import com.fenvatro.microcar.request.bean.BeanGetCarOrderDetailRequest;
import com.fenvatro.microcar.respon.bean.BeanGetCarOrderDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 订单详情
 *
 */
public class CarOrderDetailActivity extends BaseActivity implements View.OnClickListener, RefreshMessage {
    private ImageView iv_back;
    private TextView tv_title;
    /**
     * Static so the static TimetoGone can reach it without an instance; each initView overwrites
     * it with the view of the most recently created instance.
     */
    private static TextView tv_right;
    private TextView tv_car_map;
    private TextView tv_car_serverphone;
    private ImageView iv_car_photo;
    private TextView tv_order_number;
    private TextView iv_car_name;
    private TextView iv_car_date;
    private TextView order_paymoney;
    private ImageView iv_car_dengdxy;
    private TextView tv_dengdxy;
    private ImageView iv_car_yajin;
    private TextView tv_yajin;
    private ImageView iv_car_quche;
    private TextView tv_quche;
    private ImageView iv_car_dingdan;
    private TextView tv_dingdan;
    private static boolean qxorder = false;
    /**
     * 订单编号
     */
    private String orderNo;
    /**
     * Set by the Handler from each response and then handed to OrderCarFinishFragment; name starts
     * out as the "CarName" extra until the first response replaces it.
     */
    private String picture, name, time;

    BeanLoginRespon user;

    private OrderCarPayforFragment fpayfor;
    private OrderCarCancelFragment fcancelorder;
    private OrderCarQuCarFragment fqucar;
    private OrderCarBackCarFragment fbackcar;
    private OrderCarFinishFragment forderfinish;

    /**
     * Taken from the response; it stays 0 until the first successful response, and that 0 is what
     * the map screen receives if tapped earlier.
     */
    private int carID;

    /**
     * Gate for the Handler: true only between onResume and onPause, so responses that arrive while
     * the screen is not in front change nothing.
     */
    private boolean detailVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is made, so a push that arrives during setup already
        // triggers update() and a fresh fetch.
        GetPushMessage.getInserce().addRefreshMessage(this);
        setContentView(R.layout.activity_car_order_detail);
        this.user = ((BeanLoginRespon) ACache.get(context).getAsObject("user"));
        Intent intent = getIntent();
        // The order number is sent in every detail request and passed on to the cancel screen.
        this.orderNo = intent.getStringExtra("OrderNo");
        this.name = intent.getStringExtra("CarName");
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps push refreshes from reaching, and re-fetching for, an activity that
        // has been destroyed.
        GetPushMessage.getInserce().removeRefreshMessage(this);
    }

    @Override
    public void initView() {
        this.iv_back = ((ImageView) findViewById(R.id.iv_back));
        this.tv_title = ((TextView) findViewById(R.id.tv_title));
        this.tv_right = ((TextView) findViewById(R.id.tv_right_detail));

        this.tv_car_map = ((TextView) findViewById(R.id.car_map));
        this.tv_car_serverphone = ((TextView) findViewById(R.id.car_serverphone));

        this.iv_car_photo = ((ImageView) findViewById(R.id.car_photo));
        this.tv_order_number = ((TextView) findViewById(R.id.order_number));
        this.iv_car_name = ((TextView) findViewById(R.id.car_name));
        this.iv_car_date = ((TextView) findViewById(R.id.car_date));
        this.order_paymoney = ((TextView) findViewById(R.id.order_paymoney));
        this.iv_car_dengdxy = ((ImageView) findViewById(R.id.car_dengdxy));
        this.tv_dengdxy = ((TextView) findViewById(R.id.tv_dengdxy));
        this.iv_car_yajin = ((ImageView) findViewById(R.id.car_yajin));
        this.tv_yajin = ((TextView) findViewById(R.id.tv_yajin));
        this.iv_car_quche = ((ImageView) findViewById(R.id.car_quche));
        this.tv_quche = ((TextView) findViewById(R.id.tv_quche));
        this.iv_car_dingdan = ((ImageView) findViewById(R.id.car_dingdan));
        this.tv_dingdan = ((TextView) findViewById(R.id.tv_dingdan));
    }

    @Override
    public void initData() {
        this.tv_title.setText("订单详情");
        this.tv_right.setText("取消订单");
    }

    @Override
    public void initEvent() {
        this.tv_right.setOnClickListener(this);
        this.iv_back.setOnClickListener(this);
        this.tv_car_map.setOnClickListener(this);
        this.tv_car_serverphone.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before the fetch so the coming response is accepted; fetching on every resume also
        // refreshes the status after returning from the cancel or map screens.
        detailVisible = true;
        getCarOrderDetail();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so any response that lands later is ignored, which also
        // keeps fragment commits from running once the state may have been saved.
        detailVisible = false;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.car_map:
                Intent intent2 = new Intent(CarOrderDetailActivity.this,
                        ShowMapActivity.class);
                intent2.putExtra("CarID", carID);
                startActivity(intent2);
                break;
            case R.id.car_serverphone:
                dialog();
                break;
            case R.id.tv_right_detail:
                // Cancellation happens on its own screen; the new status shows when this one
                // resumes and fetches again.
                Intent intent1 = new Intent(CarOrderDetailActivity.this, CarOrderCancel.class);
                intent1.putExtra("OrderNo", orderNo);
                startActivity(intent1);
                break;
        }

    }

    /**
     * Builds a confirm dialog with the service number. "拨打" shows the App progress dialog and
     * starts an ACTION_CALL intent for that number, while "取消" dismisses the progress dialog and
     * closes the dialog.
     */
    protected void dialog() {
        Dialog dialog = new AlertDialog.Builder(context).setTitle("确认联系客服吗？")
                .setMessage("拨打客服电话：4001234567")
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        App.showProgressDialog(context);
                        dialog.dismiss();
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:4001234567"));
                        startActivity(intent);
                    }
                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        App.dissmissProgressDialog();
                        dialog.dismiss();
                    }
                }).create();
        dialog.show();
    }

    /**
     * Created with the no-argument constructor during construction of the activity, so it is bound
     * to the main thread and handleMessage can touch views directly.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            if (!detailVisible) {
                return;
            }
            BeanGetCarOrderDetailRespon orderResponBack = (BeanGetCarOrderDetailRespon) msg.obj;
            // Every response, whatever its status, publishes the status, order number and both
            // deposit amounts through static fields of OrderCarPayforFragment; the deposits become
            // strings by appending "".
            OrderCarPayforFragment.status = orderResponBack.OrderStatus;
            OrderCarPayforFragment.orderNo = orderResponBack.OrderNo.toString();
            OrderCarPayforFragment.zuche_yajin = orderResponBack.RentDepositPrice + "";
            OrderCarPayforFragment.weizhang_yajin = orderResponBack.IllegalDepositPrice + "";

            picture = orderResponBack.Picture.toString();
            name = orderResponBack.CarName + "   " + orderResponBack.CarNo;
            // Drops the last three characters of each time string and joins them with " 至 ". The
            // start time has "/" replaced by " - ", the end time by "-". For example, a start of
            // "A/B/C hh:mm:ss" becomes "A - B - C hh:mm".
            time = orderResponBack.StarTime.toString()
                    .substring(0, orderResponBack.StarTime.toString().length() - 3)
                    .replace("/", " - ")
                    + " 至 "
                    + orderResponBack.EndTime.toString()
                    .substring(0, orderResponBack.EndTime.toString().length() - 3)
                    .replace("/", "-");
            ImageLoader.getInstance().displayImage(picture, iv_car_photo,
                    Contants.getOption(R.drawable.list_automobile));
            iv_car_name.setText(name);
            tv_order_number.setText("订单号：" + orderResponBack.OrderNo.toString());
            order_paymoney.setText("租车总费用："
                    + orderResponBack.TotalPayable.toString() + " 元");
            iv_car_date.setText(time);
            carID = orderResponBack.CarID;

            // Each known status picks one fragment for order_control plus the step icons and
            // labels. Any other value leaves the fragment area and the labels as they were.
            int status = orderResponBack.OrderStatus;
            FragmentManager fm = getFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            switch (status) {
                // Statuses 15 and 20 both show the payment fragment; only the label differs, 租车押金
                // for 15 and 违章押金 for 20.
                case 15:
                    fpayfor = new OrderCarPayforFragment();
                    transaction.replace(R.id.order_control, fpayfor);
                    transaction.commit();
                    tv_dengdxy.setText("租车押金");
                    break;
                case 20:
                    fpayfor = new OrderCarPayforFragment();
                    transaction.replace(R.id.order_control, fpayfor);
                    transaction.commit();
                    tv_dengdxy.setText("违章押金");
                    break;

                // Status 25 lights the deposit step and gives the pickup fragment both distance
                // times, the order number and PhotoAudit.
                case 25:
                    iv_car_yajin.setImageResource(R.drawable.yajin);
                    tv_dengdxy.setText("支付押金");
                    tv_yajin.setText("待取车");
                    fqucar = new OrderCarQuCarFragment(
                            orderResponBack.DistanceStarTime.toString(),
                            orderResponBack.DistanceEndTime.toString(),
                            orderResponBack.OrderNo.toString(), orderResponBack.PhotoAudit);
                    transaction.replace(R.id.order_control, fqucar);

                    transaction.commit();
                    break;
                // From status 30 on, the cancel button is hidden and both the deposit and pickup
                // steps are lit; the return fragment gets only the end distance time.
                case 30:
                    tv_right.setVisibility(View.GONE);
                    iv_car_yajin.setImageResource(R.drawable.yajin);
                    iv_car_quche.setImageResource(R.drawable.quche);
                    tv_dengdxy.setText("支付押金");
                    tv_yajin.setText("已取车");
                    fbackcar = new OrderCarBackCarFragment(
                            orderResponBack.DistanceEndTime.toString(), orderResponBack.OrderNo.toString(), orderResponBack.PhotoAudit);
                    transaction.replace(R.id.order_control, fbackcar);
                    transaction.commit();
                    break;
                // Statuses 60 and 100 both use the finish fragment, which receives the picture,
                // name and time computed above. Status 100 also lights the order step and sets the
                // end labels.
                case 60:
                    iv_car_yajin.setImageResource(R.drawable.yajin);
                    iv_car_quche.setImageResource(R.drawable.quche);
                    tv_right.setVisibility(View.GONE);

                    tv_dengdxy.setText("支付押金");
                    tv_yajin.setText("已取车");
                    tv_quche.setText("待还车");

                    forderfinish = new OrderCarFinishFragment(orderResponBack.OrderNo.toString(), picture, name, time, orderResponBack.OrderStatus, orderResponBack.PhotoAudit);
                    transaction.replace(R.id.order_control, forderfinish);
                    transaction.commit();
                    break;
                case 100:
                    iv_car_yajin.setImageResource(R.drawable.yajin);
                    iv_car_quche.setImageResource(R.drawable.quche);
                    iv_car_dingdan.setImageResource(R.drawable.dingdan);
                    tv_right.setVisibility(View.GONE);
                    tv_dengdxy.setText("支付押金");
                    tv_yajin.setText("已取车");
                    tv_quche.setText("已还车");
                    tv_dingdan.setText("订单结束");
                    forderfinish = new OrderCarFinishFragment(orderResponBack.OrderNo.toString(), picture, name, time, orderResponBack.OrderStatus, orderResponBack.PhotoAudit);
                    transaction.replace(R.id.order_control, forderfinish);
                    transaction.commit();
                    break;
                // Statuses 40 and 45 are handled identically: cancel fragment, greyed step icons,
                // the cancel button hidden and the "行程已取消" label.
                case 40:
                    fcancelorder = new OrderCarCancelFragment();
                    transaction.replace(R.id.order_control, fcancelorder);
                    transaction.commit();
                    tv_right.setVisibility(View.GONE);
                    iv_car_yajin.setImageResource(R.drawable.yajin_undefined);
                    iv_car_quche.setImageResource(R.drawable.quche_undefined);
                    tv_dengdxy.setText("行程已取消");
                    break;
                case 45:
                    fcancelorder = new OrderCarCancelFragment();
                    transaction.replace(R.id.order_control, fcancelorder);
                    transaction.commit();
                    tv_right.setVisibility(View.GONE);
                    iv_car_yajin.setImageResource(R.drawable.yajin_undefined);
                    iv_car_quche.setImageResource(R.drawable.quche_undefined);
                    tv_dengdxy.setText("行程已取消");
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Shows the progress dialog and posts the order number to OrderApi.GetCarOrderDetail. The
     * dialog is dismissed in the finally block on a response and in the error listener on failure,
     * so it closes on both paths. Parse exceptions are printed and swallowed, leaving the screen
     * unchanged.
     */
    public void getCarOrderDetail() {
        App.showProgressDialog(context);
        BeanGetCarOrderDetailRequest bean = new BeanGetCarOrderDetailRequest();
        bean.CarOrderNo = orderNo;
        Log.d("LDW", "00++" + JSON.toJSONString(bean));
        HttpUtil.getAppManager().requestData(context, context,
                "OrderApi.GetCarOrderDetail", bean, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                            // Status 0 means success and carries the order as JSON in data; 10004
                            // calls RestartLogin; any other status shows the server's msg as a
                            // toast.
                            if (msg.status == 0) {
                                BeanGetCarOrderDetailRespon orderRespon = FastJsonUtils.getSingleBean(msg.data, BeanGetCarOrderDetailRespon.class);
                                Log.d("LDW111", "" + JSON.toJSONString(orderRespon));
                                // Routed through the Handler rather than updating views here, so
                                // the detailVisible check is applied to every result.
                                Message message = Message.obtain();
                                message.obj = orderRespon;
                                handler.sendMessage(message);
                                Log.d("LDW", msg.data);
                            } else if (msg.status == 10004) {
                                RestartLogin();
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
                    }
                });
    }

    @Override
    public void update(String content) {
        getCarOrderDetail();
    }

    /**
     * Hides the cancel button of whichever instance last ran initView.
     */
    public static void TimetoGone() {
        tv_right.setVisibility(View.GONE);
    }
}
