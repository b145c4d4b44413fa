/*
 * Shows a car's live readings for one order and sends remote-control commands to its device over a
 * socket. onCreate takes the order number from the intent and requests the car's data over HTTP,
 * and getControlCar passes the parsed reply to handler. handler fills the reading labels, keeps
 * the device and card numbers, writes the host and port into Contants and binds SocketService,
 * whose connection sets checkSocketService. Each control button checks the network and calls
 * SendSocket, which sends only after the user confirms and only once checkSocketService has been
 * set. Socket replies redraw the car picture from the door and tailbox state fields and show the
 * reply text as a toast.
 */
package com.fenvatro.microcar.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.member.BindingCellPhoneActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.Contants;
import com.fenvatro.microcar.request.bean.BeanGetControlCarRequest;
import com.fenvatro.microcar.respon.bean.BeanGetControlCarRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.service.SocketService;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ParseParamUtil;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能:控制车
 */
public class ControlCarActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_colse_door;
    private ImageView iv_open_door;
    private ImageView iv_search_car;
    private ImageView iv_start_car;
    private ImageView iv_xihuo;
    private ImageView iv_shefang;
    private ImageView iv_open_box;
    private ImageView iv_closing_box;
    private ImageView iv_fangdao;
    private ImageView iv_huifuyoulu;
    private ImageView iv_cheliangduanyou;
    private ViewPager viewPager;
    private View pager;
    private View pager1;
    private View pager2;
    private List<View> mViews = new ArrayList<View>();
    private ImageView iv_back;
    private TextView tv_title;
    private TextView tv_controlcar_cs;
    private TextView tv_controlcar_dy;
    private TextView tv_controlcar_dl;
    private TextView tv_controlcar_yl;
    private TextView tv_controlcar_lc;
    private TextView tv_shouquan;
    /**
     * Starts true, so the first confirmed tap on tv_shouquan sends the grant request and the next
     * one sends the cancel request.
     */
    private Boolean shouquan=true;
    /**
     * deviceNo and cardNo are filled only by handler from the HTTP reply, so they stay null until
     * then, and every command message is built from them.
     */
    private String deviceNo;
    private String cardNo;
    private String orderNo;
    /**
     * Both are set in onServiceConnected; while checkSocketService is null, confirming any command
     * only shows the connection-error toast.
     */
    private SocketService.CheckSocketBinder checkSocketBinder;
    private SocketService checkSocketService;
    /**
     * Becomes true only after bindService has been called, so onDestroy unbinds only a binding
     * that was actually made.
     */
    private Boolean isStart = false;
    private ImageView control_carimg;
    /**
     * indexTailbox and indexDoor hold 0 or 1 for changimg. The click sets them before the
     * confirmation dialog opens, so a cancelled command still keeps the new value, and the picture
     * shows it at the next socket reply.
     */
    private int indexTailbox = 0;
    private int indexDoor = 0;
    /**
     * Set in onDestroy so that a reply handled afterwards neither touches the views nor binds the
     * service.
     */
    private boolean destroyed = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contory_car);
        orderNo=getIntent().getStringExtra("OrderNo");
        // Only starts the request; the reading labels and device numbers are written later, in
        // handler, when the reply arrives.
        getControlCar(orderNo);
        initView();
        initEvent();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs on every resume, so it must rebuild the page list rather than append to
        // it.
        initData();
    }

    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        viewPager = (ViewPager) findViewById(R.id.guide_activity_viewpager);
        tv_controlcar_cs = (TextView) findViewById(R.id.controlcar_cs);
        tv_controlcar_dy = (TextView) findViewById(R.id.controlcar_dy);
        tv_controlcar_dl = (TextView) findViewById(R.id.controlcar_dl);
        tv_controlcar_yl = (TextView) findViewById(R.id.controlcar_yl);
        tv_controlcar_lc = (TextView) findViewById(R.id.controlcar_lc);
        tv_shouquan= (TextView) findViewById(R.id.tv_shouquan);
        control_carimg = (ImageView) findViewById(R.id.control_carimg);
        // The three pages are inflated once and then reused by the adapter, and the command
        // buttons are found inside each page rather than in the activity layout.
        pager = LayoutInflater.from(context).inflate(R.layout.activity_car_control_view, null);
        pager1 = LayoutInflater.from(context).inflate(R.layout.activity_car_control_view1, null);
        pager2 = LayoutInflater.from(context).inflate(R.layout.activity_car_control_view2, null);
        iv_search_car = (ImageView) pager.findViewById(R.id.xunche);
        iv_colse_door = (ImageView) pager.findViewById(R.id.guanmen);
        iv_open_door = (ImageView) pager.findViewById(R.id.kaimen);
        iv_shefang = (ImageView) pager1.findViewById(R.id.shefang);
        iv_xihuo = (ImageView) pager1.findViewById(R.id.xihuo);
        iv_start_car = (ImageView) pager1.findViewById(R.id.qidong);
        iv_cheliangduanyou = (ImageView) pager2.findViewById(R.id.cheliangduanyou);
        iv_fangdao = (ImageView) pager2.findViewById(R.id.fangdao);
        iv_huifuyoulu = (ImageView) pager2.findViewById(R.id.huifuyoulu);
        iv_open_box = (ImageView) pager2.findViewById(R.id.kaiweixiang);
        iv_closing_box = (ImageView) pager2.findViewById(R.id.guanweixiang);
    }

    @Override
    public void initData() {
        tv_title.setText("控车");
        // Without clear, a second resume would give the adapter six entries, the same three views
        // twice over.
        mViews.clear();
        mViews.add(pager);
        mViews.add(pager1);
        mViews.add(pager2);
        // A new adapter is set on each resume, and it reads mViews directly instead of keeping a
        // copy.
        viewPager.setAdapter(new ViewPagerAdapter());
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);

        iv_closing_box.setOnClickListener(this);
        iv_colse_door.setOnClickListener(this);
        iv_open_box.setOnClickListener(this);
        iv_start_car.setOnClickListener(this);
        iv_open_door.setOnClickListener(this);
        iv_search_car.setOnClickListener(this);
        iv_cheliangduanyou.setOnClickListener(this);
        iv_fangdao.setOnClickListener(this);
        iv_huifuyoulu.setOnClickListener(this);
        iv_shefang.setOnClickListener(this);
        iv_xihuo.setOnClickListener(this);
        tv_shouquan.setOnClickListener(this);
        findViewById(R.id.tv_right_detail).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every command case checks the network first; when offline only a toast appears and no
        // state field changes. Category 4115 is shared by all car commands: the content code picks
        // the command, "01" is passed as the tag, and the last argument is the confirmation
        // prompt.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_detail:
                openActivity(BindingCellPhoneActivity.class);
                break;
            case R.id.kaimen:
                if (NetworkUtils.IsConnect(context)) {
                    // Set before confirmation; for example tapping open door sets indexDoor to 1,
                    // and with indexTailbox 0 the next reply shows che_2.
                    indexDoor=1;
                    SendSocket(deviceNo, cardNo, "4115", "1003", "01", "是否执行开门指令");
                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }

                break;
            case R.id.guanmen:
                if (NetworkUtils.IsConnect(context)) {
                    indexDoor=0;
                    SendSocket(deviceNo, cardNo, "4115", "1004", "01", "是否执行锁门指令");

                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }
                break;
            case R.id.xunche:
                if (NetworkUtils.IsConnect(context)) {
                    SendSocket(deviceNo, cardNo, "4115", "1009", "01", "是否执行寻车指令");

                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }
                break;
            case R.id.qidong:
                if (NetworkUtils.IsConnect(context)) {
                    SendSocket(deviceNo, cardNo, "4115", "1011", "01", "是否执行启动指令");

                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }
                break;
            case R.id.xihuo:
                if (NetworkUtils.IsConnect(context)) {
                    SendSocket(deviceNo, cardNo, "4115", "1010", "01", "是否执行车辆熄火指令");

                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }
                break;
            case R.id.shefang:
                if (NetworkUtils.IsConnect(context)) {
                    SendSocket(deviceNo, cardNo, "4115", "1005", "01", "是否执行车辆设防指令");

                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }
                break;
            case R.id.kaiweixiang:
                if (NetworkUtils.IsConnect(context)) {
                    indexTailbox=1;
                    SendSocket(deviceNo, cardNo, "4115", "1008", "01", "是否执行开尾箱指令");

                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }
                break;
            case R.id.fangdao:
                if (NetworkUtils.IsConnect(context)) {
                    SendSocket(deviceNo, cardNo, "4115", "1006", "01", "是否执行车辆解除防盗指令");

                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }
                break;
            case R.id.guanweixiang:
                if (NetworkUtils.IsConnect(context)) {
                    indexTailbox=0;
                    SendSocket(deviceNo, cardNo, "4115", "1007", "01", "是否执行关尾箱指令");

                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }
                break;
            case R.id.huifuyoulu:
                if (NetworkUtils.IsConnect(context)) {
                    SendSocket(deviceNo, cardNo, "4115", "1002", "01", "是否执行恢复油路指令");

                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }
                break;
            case R.id.cheliangduanyou:
                if (NetworkUtils.IsConnect(context)) {
                    SendSocket(deviceNo, cardNo, "4115", "1001", "01", "是否执行车辆断油指令");

                } else {
                    ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                }
                break;
            case R.id.tv_shouquan:
                // The flag and label flip only once the request is sent after confirmation. true
                // sends content 1001 under category 9966 and false sends 1002, so consecutive sent
                // requests alternate between the two.
                if (shouquan){
                    if (NetworkUtils.IsConnect(context)) {
                        SendSocket(deviceNo,cardNo,"9966","1001","01","是否给会员卡授权");
                    } else {
                        ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                    }
                }else{
                    if (NetworkUtils.IsConnect(context)) {
                        SendSocket(deviceNo,cardNo,"9966","1002","01","是否取消会员卡授权");
                    } else {
                        ToastUtil.getToast(context).showToast(R.string.no_Wifi);
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 解绑服务
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        if (isStart) {
            // The service was bound through the Application in handler, so it is unbound through
            // the same context, as Android requires.
            getApplication().unbindService(checkSocketConnection);
        }
    }

    /**
     * 按车门和尾箱状态切换车辆图片
     */
    public void changimg() {
        // Four pictures cover the two 0/1 states. Door 0 with tailbox 0 gives che_1, door 0 with
        // tailbox 1 gives che_4, door 1 with tailbox 1 gives che_3. Any other indexDoor value
        // leaves the picture unchanged.
        switch (indexDoor) {
            case 0:
                if (indexTailbox == 1) {
                    control_carimg.setBackgroundResource(R.drawable.che_4);
                } else {
                    control_carimg.setBackgroundResource(R.drawable.che_1);
                }
                break;
            case 1:
                if (indexTailbox == 1) {
                    control_carimg.setBackgroundResource(R.drawable.che_3);
                } else {
                    control_carimg.setBackgroundResource(R.drawable.che_2);
                }
                break;
        }

    }
    /**
     * 确认后通过socket发送控车指令的弹窗
     */
    public void SendSocket(final String equipmentId, final String cardId, final String category, final String content, final String tag, String value) {
        // The command values are captured as finals for the confirm listener, and nothing is sent
        // unless the user presses the positive button.
        Dialog dialog = new AlertDialog.Builder(context).setTitle(
                "温馨提示").setMessage(value)
                .setPositiveButton("确定",

                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                // Both the bound service and its socket must exist. Until the HTTP
                                // reply has led to binding, this branch is skipped and the error
                                // toast shows instead.
                                if (checkSocketService != null && checkSocketService.socket != null) {
                                    // The progress dialog opened here is closed by onRead below
                                    // when the device answers.
                                    App.showProgressDialog(context);
                                    checkSocketService.sendMessage(ParseParamUtil.formatMessage(equipmentId, cardId, category, content, tag));
                                    if ("9966".equals(category)) {
                                        // After the send, the label shows the action that the next
                                        // tap will request.
                                        shouquan = !"1001".equals(content);
                                        tv_shouquan.setText(shouquan ? "会员卡授权" : "取消授权");
                                    }
                                    // The callback is set after each send and replaces any earlier
                                    // one, so replies go to the callback of the latest command.
                                    // param[1] is the text shown to the user.
                                    checkSocketService.setCallBack(new SocketService.CallBack() {

                                        @Override
                                        public void onRead(final String[] param) {
                                            App.dissmissProgressDialog();
                                            changimg();
                                            ToastUtil.getToast(context).showToast(param[1]);

                                        }
                                    });
                                } else {
                                    ToastUtil.getToast(context).showToast("服务连接异常，请检查设备！");
                                }

                            }

                        }).setNeutralButton("取消",

                        new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                App.dissmissProgressDialog();

                            }
                        }

                ).create();
        dialog.show();
    }

    /**
     * 绑定控车socket服务
     */
    private ServiceConnection checkSocketConnection = new ServiceConnection() {


        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder is cast to the service's own binder type, which starts the socket check
            // and hands back the service instance that SendSocket needs.
            checkSocketBinder = (SocketService.CheckSocketBinder) service;
            checkSocketBinder.startCheckSokcet();
            checkSocketService = checkSocketBinder.getService();
        }
    };

    /**
     * Serves the three prebuilt pages from mViews. instantiateItem adds the stored view and
     * returns that same view as the page key, and isViewFromObject matches the key by identity.
     */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mViews.get(position));

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores whatever it is given.
            return null;
        }

        @Override
        public void startUpdate(View container) {

        }
    }

    private void getControlCar(String orderNo) {
        // A login and a non-empty order number are both needed. If either is missing, no request
        // is made and the login prompt toast shows.
        if (App.isLogin(context) && !StringUtil.isEmpty(orderNo)) {
            App.showProgressDialog(context);
            BeanGetControlCarRequest bean = new BeanGetControlCarRequest();
            bean.CarOrderNo = orderNo;
            HttpUtil.getAppManager().requestData(context, context, "CarApi.GetControlCar", bean, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    try {
                        BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                        // Status 0 means success: the data field is parsed into a list and passed
                        // to handler instead of being used here.
                        if (msg.status == 0) {
                            List<BeanGetControlCarRespon> rsp = FastJsonUtils.getBeanList(msg.data, BeanGetControlCarRespon.class);
                            Message message = Message.obtain();
                            message.obj = rsp;
                            handler.sendMessage(message);
                        } else {
                            // Any other status shows the server's message and leaves the service
                            // unbound.
                            isStart=false;
                            ToastUtil.getToast(context).showToast(msg.msg);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closes the progress dialog after every reply, including parse failures,
                        // which are only printed, and the success path, where handler does the
                        // rest.
                        App.dissmissProgressDialog();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    App.dissmissProgressDialog();
                    // Network or timeout failures close the dialog and show the timeout text.
                    ToastUtil.getToast(context).showToast(R.string.time_out_error);
                }
            });
        } else {
            ToastUtil.getToast(context).showToast("请用户登录！");
        }
    }

    /**
     * Created on the main thread together with the activity, so handleMessage runs there and may
     * update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only the first entry is used; an empty list or a destroyed screen is ignored.
            List<BeanGetControlCarRespon> backList = (List<BeanGetControlCarRespon>) msg.obj;
            if (destroyed || backList == null || backList.isEmpty()) {
                return;
            }
            // Each empty reading shows "0" instead of a blank label.
            tv_controlcar_cs.setText(StringUtil.isEmpty(backList.get(0).Speed) ? "0" : backList.get(0).Speed);
            tv_controlcar_dy.setText(StringUtil.isEmpty(backList.get(0).AD2) ? "0" : backList.get(0).AD2);
            tv_controlcar_dl.setText(StringUtil.isEmpty(backList.get(0).Altitude) ? "0" : backList.get(0).Altitude);
            tv_controlcar_yl.setText(StringUtil.isEmpty(backList.get(0).AD1) ? "0" : backList.get(0).AD1);
            tv_controlcar_lc.setText(StringUtil.isEmpty(backList.get(0).Odometer) ? "0" : backList.get(0).Odometer);
            deviceNo = backList.get(0).DeviceNo;
            cardNo = backList.get(0).CardNo;
            // 绑定手机时短信发往设备号，内容以卡号开头
            App.getApp().DeviceNo = deviceNo;
            App.getApp().DeVicePwd = cardNo;
            // The address from the reply is stored before the service is bound just below.
            Contants.Ip=backList.get(0).IP;
            Contants.post=backList.get(0).Port;
            System.out.println(Contants.Ip+"<===>"+Contants.post);
            Intent bindCheckSocketServiceIntent = new Intent(context,
                    SocketService.class);
            // BIND_AUTO_CREATE creates the service if needed, and checkSocketConnection then
            // receives its binder.
            getApplication().bindService(bindCheckSocketServiceIntent, checkSocketConnection, BIND_AUTO_CREATE);
            isStart = true;
        }
    };
}
