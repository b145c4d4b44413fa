/*
 * Hosts a 2D AMap screen for finding and ordering cars in three modes held in CarUses: 0 rental, 1
 * special car and 2 express car. A single location fix sets the search centre, the start point and
 * the city. The fix arrives through the LocationSource activate and onLocationChanged pair, which
 * deactivate then stops. The fix then either loads nearby cars or asks the server for the member's
 * order state. Each car marker's title is its index in the shared list, and getInfoWindow parses
 * it back to fetch details and offer booking. While an order runs, a Timer posts to the handler
 * every 10 seconds so GetChargeOrderInfo and changData refresh the fare panel and the start, end
 * and current markers.
 */
package com.fenvatro.microcar.activity.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.RouteSearch;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.careast.TaxiOrderDetailActivity;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.activity.order.CarDetailActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.L_Constant;
import com.fenvatro.microcar.request.bean.BeanAddSpecialOrderRequest;
import com.fenvatro.microcar.request.bean.BeanGetSpecialMapCarInfoRequest;
import com.fenvatro.microcar.request.bean.BeanGetSpecialMapCarLnglatRequest;
import com.fenvatro.microcar.request.bean.BeanGetSpecialOrderDetailRequest;
import com.fenvatro.microcar.request.bean.BeanMemberIDRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BaseList;
import com.fenvatro.microcar.respon.bean.BeanGetChargeOrderInfoRespon;
import com.fenvatro.microcar.respon.bean.BeanGetSpecialMapCarInfoRespon;
import com.fenvatro.microcar.respon.bean.BeanGetSpecialMapCarLnglatRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.respon.bean.BeanSpecialMapStatusRespon;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.AppManager;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ScreenUtils;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MapActivity extends BaseActivity implements LocationSource, AMapLocationListener, View.OnClickListener, AMap.InfoWindowAdapter,
        AMap.OnMapClickListener {
    /**
     * Must receive the activity's lifecycle calls (onCreate, onResume, onPause,
     * onSaveInstanceState, onDestroy), which the lifecycle overrides below forward to it.
     */
    private MapView mapView;
    private AMap aMap;
    private LocationManagerProxy mAMapLocationManager;
    private LocationSource.OnLocationChangedListener mListener;
    private RouteSearch routeSearch;

    /**
     * Time in milliseconds of the previous back press; onBackPressed compares it against a 3000 ms
     * window.
     */
    private double back_pressed;
    private TextView iv_back;
    private TextView tv_title;
    private RelativeLayout rl_bar;
    private ImageView iv_main;

    private TextView tv_right_detail;
    private TextView tv_right_tel;

    private TextView sousuo;
    private ImageView dingwei;

    private Button daohang;
    private LinearLayout zhongdian;
    private LinearLayout qidian;
    private TextView end_textview;
    private TextView start_textview;
    private String city_name;
    private LinearLayout ly_navigation;
    private TextView carsize;
    private MarkerOptions markerOption;
    private Marker marker;

    /**
     * Rebuilt on every getMarkOptions call and returned to the caller, so it only holds the latest
     * batch of options.
     */
    private List<MarkerOptions> list_marker;
    private TextView[] text = new TextView[4];
    /**
     * Shared between the marker builders and getInfoWindow: a marker titled "3" shows list.get(3),
     * so the list must match the markers currently on the map. addMarkersToMap and changData both
     * replace its contents.
     */
    private List<BeanGetSpecialMapCarLnglatRespon> list = new ArrayList<>();

    /**
     * 纬度
     */
    private String my_Latitude;
    /**
     * 经度
     */
    private String my_Longitude;

    /**
     * Drives the navigation-button toggle in onClick; starts false, so the first press hides
     * ly_navigation.
     */
    private boolean flag = false;
    /**
     * Set from the device fix in onLocationChanged or from a picked address; searching, navigating
     * and booking all require it to be non-null.
     */
    private LatLonPoint startPoint = null;
    private LatLonPoint endPoint = null;
    private Drawable topDrawable_seclect;
    private Drawable topDrawable_unseclect;
    private int CarUses = 0; // 0：租车    1：专车    2：快车
    /**
     * Holds the last order-state reply; getInfoWindow reads its Status to decide between the order
     * view and the car view.
     */
    private BeanSpecialMapStatusRespon SpecialMapStatus = new BeanSpecialMapStatusRespon();
    private TextView seedetail;
    /**
     * Only one polling timer is kept: every path that starts or leaves an order cancels the old
     * one first, and a cancelled Timer is replaced by a new instance rather than reused.
     */
    private Timer timer;
    /**
     * Read from the "mapkey" extra: 0 loads rental cars after the location fix, and any other
     * value is passed to GetSpecialOrderState as the car type. Pressing text0 resets it to 0.
     */
    private int key = 0;
    private LinearLayout sp_charging_ly;
    private TextView sp_time;
    private TextView sp_mileage;
    private TextView sp_charging;
    Bitmap bitm;
    /**
     * Order number of the running or unpaid order, filled from the order-state reply and required
     * by GetChargeOrderInfo and the see-detail button.
     */
    public String orderNo;
    /**
     * Remembered by getInfoWindow so a tap on empty map area can close the open info window.
     */
    private Marker currentMarker;


    /**
     * Created on the UI thread as an activity field, so RemindTask's messages from the Timer
     * thread run GetChargeOrderInfo on the main looper; the message's what value is not inspected.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            GetChargeOrderInfo(); // 获得订单实时路程信息
            super.handleMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks App to turn GPS on only when it reports GPS as off, before any map work starts.
        if (!App.gPSIsOPen(this)) {
            App.openGPS(this);
        }
        setContentView(R.layout.activity_map);
        mapView = (MapView) findViewById(R.id.map);
        // The AMap MapView needs onCreate with the saved state before getMap is used in initData.
        mapView.onCreate(savedInstanceState);// 此方法必须重写
        key = this.getIntent().getIntExtra("mapkey", 0);
        // Order matters: initView finds the views that initData and initEvent use, and initData
        // creates aMap before initEvent registers the info-window adapter on it.
        initView();

        initData();
        initEvent();
    }

    /**
     * Applied again after aMap.clear() in the type-switch paths, so the location style, location
     * source and map click listener are set up again after the map is emptied. Not after the
     * order-state reply or a picked place: the location it starts would ask for the state again
     * and move the start back to the device's place.
     */
    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.weizhi));// 设置小蓝点的图标
        aMap.setMyLocationStyle(myLocationStyle);
        // Registering this activity as the location source makes the map call activate when
        // location display is enabled below, which starts the one-shot location request.
        aMap.setLocationSource(this);// 设置定位监听
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);
        aMap.getUiSettings().setCompassEnabled(false);
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false则隐藏定位
        aMap.setOnMapClickListener(this);

    }

    public void initData() {
        // Stores the string "true" under the "guide" key in the ACache store each time the screen
        // is built.
        ACache.get(context).put("guide", "true");
        // Stays up until the first location fix; onLocationChanged dismisses it.
        App.showProgressDialog(context);
        tv_title.setText("地图");

        // Bounds are set on both drawables because setCompoundDrawables draws nothing for a
        // drawable whose bounds are empty.
        topDrawable_seclect = getResources().getDrawable(R.drawable.vintage_car);
        // 第一个0是距左边距离，第二个0是距上边距离，后两个是宽高
        topDrawable_seclect.setBounds(0, 0, topDrawable_seclect.getMinimumWidth(), topDrawable_seclect.getMinimumHeight());
        topDrawable_unseclect = getResources().getDrawable(R.drawable.y);
        topDrawable_unseclect.setBounds(0, 0, topDrawable_unseclect.getMinimumWidth(), topDrawable_unseclect.getMinimumHeight());

        // Guards against setting up the map twice if initData runs again on the same activity.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        routeSearch = new RouteSearch(this);
    }

    public void initEvent() {
        daohang.setOnClickListener(this);
        sousuo.setOnClickListener(this);
        iv_main.setOnClickListener(this);
        aMap.setInfoWindowAdapter(this);
        zhongdian.setOnClickListener(this);
        qidian.setOnClickListener(this);
        tv_right_detail.setOnClickListener(this);
        text[0].setOnClickListener(this);
        text[1].setOnClickListener(this);
        text[2].setOnClickListener(this);
        text[3].setOnClickListener(this);
        iv_back.setOnClickListener(this);
        dingwei.setOnClickListener(this);
        tv_right_tel.setOnClickListener(this);
        seedetail.setOnClickListener(this);
    }

    /**
     * Asks the server for the member's current order and picks one of three outcomes from Status:
     * no order (1), an order in progress (2), or an unpaid order (any other value). carindex is
     * the mode the user asked for, 1 or 2.
     */
    private void GetSpecialOrderState(final int carindex) {
        BeanMemberIDRequest bean = new BeanMemberIDRequest();
        bean.MemberID = App.getBeanLoginRespon(context).ID;
        HttpUtil.getAppManager().requestData(context, context, "SpecialCarApi.GetSpecialOrderState", bean,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                            // A reply status of 10004 sends the user through RestartLogin; any
                            // other non-zero status shows the server's message.
                            if (msg.status == 0) {
                                SpecialMapStatus = FastJsonUtils.getSingleBean(msg.data, BeanSpecialMapStatusRespon.class);
                                // CarUses only switches for carindex 1 or 2; any other key value
                                // leaves the previous mode in place.
                                if (carindex == 1) {
                                    CarUses = 1;
                                } else if (carindex == 2) {
                                    CarUses = 2;
                                }
                                // Any polling left over from an earlier order is stopped before a
                                // branch may start a new timer.
                                if (timer != null) {
                                    timer.cancel();
                                }

                                // With no active order, the map is emptied and the buttons and
                                // mode icons are updated before the nearby cars for the mode are
                                // requested.
                                if (SpecialMapStatus.Status == 1) {// 无进行中的订单，显示附近车辆
                                    sp_charging_ly.setVisibility(View.GONE);
                                    aMap.clear();
                                    hideORshow(CarUses);
                                    setTopimage();
                                    addMarkersToMap();

                                } else if (SpecialMapStatus.Status == 2) {// 订单进行中
                                    // The running order is only tracked when it matches the
                                    // requested mode. For example, a running order with CarUses 1
                                    // opened from the express button (carindex 2) only shows the
                                    // special-car toast.
                                    if (SpecialMapStatus.CarUses == carindex) {
                                        orderNo = SpecialMapStatus.OrderNo;
                                        sp_charging_ly.setVisibility(View.VISIBLE);
                                        daohang.setVisibility(View.GONE);
                                        ly_navigation.setVisibility(View.GONE);
                                        aMap.clear();
                                        setTopimage();
                                        timer = new Timer();
                                        // Delay 0 makes the first refresh immediate, then one
                                        // every 10000 ms until cancelled.
                                        timer.schedule(new RemindTask(), 0, 10000);
                                    } else {
                                        if (SpecialMapStatus.CarUses == 1) {
                                            ToastUtil.getToast(context).showToast("您有专车订单未完成，前往查看！");
                                        } else if (SpecialMapStatus.CarUses == 2) {
                                            ToastUtil.getToast(context).showToast("您有快车订单未完成，前往查看！");
                                        } else {
                                            ToastUtil.getToast(context).showToast("订单有误，请联系客服人员！");
                                        }
                                    }

                                } else {// 未支付
                                    // Unpaid orders block a new booking: the dialog either opens
                                    // the order detail for payment or dismisses itself and the
                                    // progress dialog.
                                    orderNo = SpecialMapStatus.OrderNo;
                                    if (StringUtil.isEmpty(orderNo)) {
                                        ToastUtil.getToast(context).showToast("订单有误！");
                                    } else {
                                        Dialog dialog = new AlertDialog.Builder(context).setTitle("订单未付款提示：")
                                                .setMessage("您上次的行程订单还未支付，需支付了才能继续租车，订单号：" + orderNo)
                                                .setPositiveButton("前往支付", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        App.showProgressDialog(context);
                                                        dialog.dismiss();
                                                        Intent intents = new Intent(MapActivity.this, TaxiOrderDetailActivity.class);
                                                        intents.putExtra("OrderNo", orderNo);
                                                        startActivity(intents);
                                                    }
                                                }).setNeutralButton("取消", new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog, int whichButton) {
                                                        App.dissmissProgressDialog();
                                                        dialog.dismiss();
                                                    }
                                                }).create();// 创建按钮
                                        dialog.show();
                                    }
                                }

                            } else if (msg.status == 10004) {
                                // Inherited from BaseActivity.
                                RestartLogin();
                            } else {
                                ToastUtil.getToast(context).showToast(msg.msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }

    /**
     * 添加marker
     */
    private void addMarkersToMap() {
        // Requests the cars around my_Latitude and my_Longitude for the current CarUses. If either
        // coordinate is empty, the request goes out without Lat, Lng, Distance or CarUses set.
        BeanGetSpecialMapCarLnglatRequest bean = new BeanGetSpecialMapCarLnglatRequest();

        // Distance is sent as an empty string, leaving the search range to the server.
        if (!StringUtil.isEmpty(my_Latitude) && !StringUtil.isEmpty(my_Longitude)) {
            bean.Lat = my_Latitude;
            bean.Lng = my_Longitude;
            bean.Distance = "";
            bean.CarUses = CarUses;
        }
        Log.d("LDW", JSON.toJSONString(bean));
        HttpUtil.getAppManager().requestData(context, context, "SpecialCarApi.GetSpecialMapCarLnglat", bean,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        System.out.println(">>>>>>response" + response);
                        BaseList<BeanGetSpecialMapCarLnglatRespon> msg = JSON.parseObject(response,
                                new TypeReference<BaseList<BeanGetSpecialMapCarLnglatRespon>>() {
                                });
                        if (msg.status == 0) {
                            // The map is cleared and list refilled together so marker titles (list
                            // indexes) and list entries stay aligned. For example, 3 cars give
                            // markers titled "0" to "2" and the text "…一共有3辆".
                            aMap.clear();
                            list.clear();
                            list.addAll(msg.data);
                            if (list.size() == 0) {
                                carsize.setText("暂时没有找到符合你条件的车辆");
                            } else {
                                carsize.setText("找到符合你条件的车辆一共有" + list.size() + "辆");
                            }

                            // Index 0 builds car markers; in mode key 0 this also appends the
                            // device-position marker with an empty title, which getInfoWindow
                            // skips.
                            List<MarkerOptions> listt = getMarkOptions(list, 0);
                            for (MarkerOptions options : listt) {
                                aMap.addMarker(options);
                            }
                        } else {
                            ToastUtil.getToast(context).showToast(msg.msg);
                        }

                    }
                }, null);
    }

    /**
     * Books the car with id carid for the current mode using the shown start and end text and
     * points. Both startPoint and endPoint must be non-null, which the booking dialog checks
     * before calling.
     */
    private void addSpecialOrder(int carid) {
        if (App.isLogin(context)) {
            App.showProgressDialog(context);
            BeanAddSpecialOrderRequest bean = new BeanAddSpecialOrderRequest();
            bean.CarID = carid;
            bean.CarUses = CarUses; // 0：租车 1：专车 2：快车
            // ID 0 marks a new order in the request.
            bean.ID = 0;
            bean.MemberID = App.getBeanLoginRespon(context).ID + "";
            bean.StartPlace = start_textview.getText().toString();
            bean.EndPlace = end_textview.getText().toString();
            bean.StartLat = startPoint.getLatitude();
            bean.StartLng = startPoint.getLongitude();
            bean.EndLat = endPoint.getLatitude();
            bean.EndLng = endPoint.getLongitude();

            HttpUtil.getAppManager().requestData(context, context, "SpecialCarApi.AddSpecialOrder", bean, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            try {
                                BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                                if (msg.status == 0) {
                                    Intent intent = new Intent(MapActivity.this, TaxiOrderDetailActivity.class);
                                    // On success the reply's data is taken as the new order number
                                    // and opens its detail screen.
                                    intent.putExtra("OrderNo", msg.data.toString());
                                    startActivity(intent);
                                } else if (msg.status == 10004) {
                                    MapActivity.this.RestartLogin();
                                } else {
                                    ToastUtil.getToast(context).showToast(msg.msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // The progress dialog shown at the start is dismissed in finally,
                                // so it also closes when parsing throws.
                                App.dissmissProgressDialog();
                            }
                        }
                    }, null
            );
        } else {
            ToastUtil.getToast(context).showToast("请用户登录！");
        }

    }

    /**
     * Called on the main thread by the handler every 10 seconds while an order runs. It fetches
     * the order's live time, distance and position and passes them to changData.
     */
    public void GetChargeOrderInfo() {
        if (StringUtil.isEmpty(orderNo)) {
            ToastUtil.getToast(context).showToast("订单号有误，请刷新");
        } else {
            BeanGetSpecialOrderDetailRequest bean = new BeanGetSpecialOrderDetailRequest();
            bean.OrderNo = orderNo;
            HttpUtil.getAppManager().requestData(context, context, "SpecialCarApi.GetChargeOrderInfo", bean,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            System.out.println(">>>>>>>response     " + response);
                            try {
                                // The map is cleared before the reply is parsed, so an error reply
                                // leaves it empty until the next poll.
                                aMap.clear();
                                BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                                if (msg.status == 0) {
                                    // Kept in a field because getInfoWindow uses its coordinates
                                    // to reverse-geocode the start, end and current markers.
                                    getchargeorderinfo = FastJsonUtils.getSingleBean(msg.data, BeanGetChargeOrderInfoRespon.class);
                                    changData(getchargeorderinfo);
                                } else {
                                    ToastUtil.getToast(context).showToast(msg.msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, null);

        }
    }

    /**
     * Null until the first successful charge-info reply; getInfoWindow shows the order-only view
     * only once this is set.
     */
    BeanGetChargeOrderInfoRespon getchargeorderinfo;

    /**
     * Counter used only in the log line of changData.
     */
    int index;

    protected void changData(BeanGetChargeOrderInfoRespon beanRespon) {
        // Redraws the order panel and replaces list with exactly three points in the order start,
        // end, current. The titles "0", "1" and "2" from getMarkOptions therefore match the
        // branches in getInfoWindow.
        System.out.println(">>>>>>timer>>run" + beanRespon.RunMinutes + "分钟---" + index++);
        sp_time.setText("时间：   " + beanRespon.RunMinutes + " 分钟");
        sp_mileage.setText("里程：   " + beanRespon.Kilometers + " 公里");
        DecimalFormat df = new DecimalFormat("#0.00");
        // Fare is OilFee × Kilometers + WaitingCost × RunMinutes in "#0.00" format. For example,
        // 2.5 × 4 + 0.5 × 12 = 16 shows as "16.00 元".
        sp_charging.setText("计费：   " + df.format(beanRespon.OilFee * beanRespon.Kilometers + beanRespon.WaitingCost * beanRespon.RunMinutes)
                + " 元");

        list.clear();
        BeanGetSpecialMapCarLnglatRespon start = new BeanGetSpecialMapCarLnglatRespon();
        start.Longitude = beanRespon.StartLng;
        start.Latitude = beanRespon.StartLat;
        list.add(start);

        BeanGetSpecialMapCarLnglatRespon end = new BeanGetSpecialMapCarLnglatRespon();
        end.Longitude = beanRespon.EndLng;
        end.Latitude = beanRespon.EndLat;
        list.add(end);

        BeanGetSpecialMapCarLnglatRespon now = new BeanGetSpecialMapCarLnglatRespon();
        now.Longitude = beanRespon.Longitude;
        now.Latitude = beanRespon.Latitude;
        list.add(now);

        List<MarkerOptions> listt = getMarkOptions(list, 1);
        for (MarkerOptions options : listt) {
            aMap.addMarker(options);
        }

        // Order status 10 or 20 ends polling and hands the user to the order detail screen; other
        // statuses keep the timer running.
        switch (beanRespon.OrderStatus) {
            case 10:
            case 20:
                Intent intent = new Intent(MapActivity.this, TaxiOrderDetailActivity.class);
                intent.putExtra("OrderNo", beanRespon.OrderNo);
                startActivity(intent);
                if (timer != null) {
                    timer.cancel();
                }
                break;
        }
    }

    /**
     * index为0时生成车辆标记，否则生成起点、终点和当前位置标记
     */
    private List<MarkerOptions> getMarkOptions(List<BeanGetSpecialMapCarLnglatRespon> list, int index) {
        // Builds marker options from list entries, parsing their Latitude and Longitude strings
        // with Double.valueOf. Each title is the entry's position so a tapped marker can be traced
        // back to its list entry.
        list_marker = new ArrayList<MarkerOptions>();
        if (index == 0) {
            for (int i = 0; i < list.size(); i++) {
                String url = list.get(i).CarLogo;
                String Latitude = list.get(i).Latitude;
                String Longitude = list.get(i).Longitude;
                String title = String.valueOf(i);
                markerOption = new MarkerOptions();
                // A car without a logo URL, or one whose bitmap App.returnBitMap cannot produce,
                // gets the default car icon.
                if (StringUtil.isEmpty(url)) {
                    markerOption.anchor(0.5f, 0.5f).position(new LatLng(Double.valueOf(Latitude), Double.valueOf(Longitude)))
                            .title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_car)).draggable(true);
                } else {
                    Bitmap bitmap = App.returnBitMap(url);
                    if (bitmap != null) {
                        markerOption.anchor(0.5f, 0.5f).position(new LatLng(Double.valueOf(Latitude), Double.valueOf(Longitude)))
                                .title(title).icon(BitmapDescriptorFactory.fromBitmap(bitmap)).draggable(true);
                    } else {
                        markerOption.anchor(0.5f, 0.5f).position(new LatLng(Double.valueOf(Latitude), Double.valueOf(Longitude)))
                                .title(title).icon(BitmapDescriptorFactory.fromResource(R.drawable.location_car)).draggable(true);
                    }
                }
                list_marker.add(markerOption);
            }

            // Only in mode key 0 is the device position drawn as its own marker, from my_Latitude
            // and my_Longitude.
            if (key == 0) {
                markerOption = new MarkerOptions();
                markerOption
                        .anchor(0.5f, 0.5f)
                        .position(new LatLng(Double.valueOf(my_Latitude), Double.valueOf(my_Longitude)))
                        .title("")
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.weizhi))
                        .draggable(true);
                list_marker.add(markerOption);
            }

            return list_marker;
        }
        // For index other than 0, position 0 gets the start icon, 1 the end icon and every later
        // one the car icon.
        for (int i = 0; i < list.size(); i++) {
            String Latitude = list.get(i).Latitude;
            String Longitude = list.get(i).Longitude;
            String title = String.valueOf(i);
            markerOption = new MarkerOptions();
            if (i == 0) {
                markerOption.anchor(0.5f, 0.5f).position(new LatLng(Double.valueOf(Latitude), Double.valueOf(Longitude))).title(title)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.startmapimg)).draggable(true);
            } else if (i == 1) {
                markerOption.anchor(0.5f, 0.5f).position(new LatLng(Double.valueOf(Latitude), Double.valueOf(Longitude))).title(title)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.endmapimg)).draggable(true);
            } else {
                markerOption.anchor(0.5f, 0.5f).position(new LatLng(Double.valueOf(Latitude), Double.valueOf(Longitude))).title(title)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_car)).draggable(true);
            }
            list_marker.add(markerOption);

        }
        return list_marker;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        // Stops location updates while the screen is hidden, via the same deactivate used after a
        // fix.
        deactivate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is cancelled before the map is destroyed so no poll tries to redraw it
        // afterwards.
        if (timer != null) {
            timer.cancel();
        }
        mapView.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {
        App.dissmissProgressDialog();
        // Fixes that arrive after deactivate has cleared mListener, or null fixes, are ignored,
        // and the progress dialog is dismissed either way.
        if (mListener != null && aLocation != null) {
            App.getApp().aLocation = aLocation;
            // Clears the map, then reports the fix to the map's listener so it draws the location
            // dot, and zooms to level 13.
            aMap.clear();
            mListener.onLocationChanged(aLocation);// 显示系统小蓝点
            aMap.moveCamera(CameraUpdateFactory.zoomTo(13));
            my_Longitude = String.valueOf(aLocation.getLongitude());
            my_Latitude = String.valueOf(aLocation.getLatitude());
            // The start text is filled asynchronously by reverse geocoding, while startPoint is
            // set to the raw fix straight away.
            getAddress(aLocation.getLatitude(), aLocation.getLongitude(), start_textview);
            LatLonPoint point = new LatLonPoint(aLocation.getLatitude(), aLocation.getLongitude());
            startPoint = point;
            city_name = aLocation.getCity();
            L_Constant.my_city = city_name;
            tv_right_detail.setText(city_name);
            // key 0 loads rental cars around the fix. Any other key checks the order state for
            // that car type, or sends a logged-out user to login.
            if (key == 0) {
                addMarkersToMap();
            } else {
                if (App.isLogin(context)) {
                    GetSpecialOrderState(key);
                } else {
                    openActivity(LoginActivity.class);
                }
            }
            // Location is stopped after the first usable fix, so later movement does not reload
            // cars or move the start point.
            deactivate();
        }
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        // The listener is replaced on every call, but a new location manager is only created when
        // none exists. Asks for updates every 2000 ms or 10 units of movement.
        mListener = listener;
        if (mAMapLocationManager == null) {
            mAMapLocationManager = LocationManagerProxy.getInstance(this);
            /*
             * requestLocationData（provider，间隔时间，定位间距，监听）；provider:指的是定位类型
             */
            mAMapLocationManager.requestLocationData("lbs", 2000, 10, this);
        }
    }

    @Override
    public void deactivate() {
        // Destroys the manager and nulls it so the next activate creates a fresh one.
        mListener = null;
        if (mAMapLocationManager != null) {
            mAMapLocationManager.removeUpdates(this);
            mAMapLocationManager.destroy();
        }
        mAMapLocationManager = null;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                // Opens the query-condition screen without finishing this one.
                intent = new Intent(this, ModelQueryConditionActivity.class);
                startActivity(intent);
                break;
            case R.id.text1:
                // text1 asks for express car (2) and text2 for special car (1), matching their
                // slots text[2] and text[1] in initView. Both require login.
                if (App.isLogin(context)) {
                    GetSpecialOrderState(2);
                } else {
                    openActivity(LoginActivity.class);
                }

                break;
            case R.id.text2:
                if (App.isLogin(context)) {
                    GetSpecialOrderState(1);
                } else {
                    openActivity(LoginActivity.class);
                }
                break;

            case R.id.tv_right_detail:
                // Request code 11 brings back the chosen city's point and name in
                // onActivityResult.
                intent = new Intent(context, GetCityListActivity.class);
                intent.putExtra("city", tv_right_detail.getText().toString());
                startActivityForResult(intent, 11);
                break;

            case R.id.tv_right_tel:// 电话
                ACache.CallPhoneForActicity(this, "4000000000");
                break;
            case R.id.seedetail:
                if (StringUtil.isEmpty(orderNo)) {
                    ToastUtil.getToast(context).showToast("订单号有误");
                } else {
                    Intent intents = new Intent(MapActivity.this, TaxiOrderDetailActivity.class);
                    intents.putExtra("OrderNo", orderNo);
                    startActivity(intents);
                }

                break;

            case R.id.dingwei:
                // Recentres on the last fix stored in App, not on a new one; without a stored fix
                // it only shows a toast.
                if (App.getApp().aLocation != null) {
                    LatLng lat = new LatLng(App.getApp().aLocation.getLatitude(), App.getApp().aLocation.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(lat));
                } else {
                    Toast.makeText(context, "定位失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.navigation: // 导航

                // Flips ly_navigation between visible and gone on each press, starting with gone
                // because flag begins false.
                if (flag) {
                    ly_navigation.setVisibility(View.VISIBLE);
                    flag = false;
                } else {
                    ly_navigation.setVisibility(View.GONE);
                    flag = true;
                }
                break;
            case R.id.qidian:
                // Both pickers share request code 8; the "flag" extra true means start and false
                // means end, and the result echoes it back.
                intent = new Intent(context, SelectAdressActivity.class);
                intent.putExtra("flag", true);
                startActivityForResult(intent, 8);
                break;

            case R.id.zhongdian:
                intent = new Intent(context, SelectAdressActivity.class);
                intent.putExtra("flag", false);
                startActivityForResult(intent, 8);
                break;
            case R.id.sousuo:// 搜索
                // Both ends must be set. Rental mode opens turn-by-turn navigation; modes 1 and 2
                // move the search centre to the start point and reload cars there.
                if (startPoint == null) {
                    Toast.makeText(context, "请输入起点", Toast.LENGTH_LONG).show();
                    return;
                }
                if (endPoint == null) {
                    Toast.makeText(context, "请输入终点", Toast.LENGTH_LONG).show();
                    return;
                }
                if (CarUses == 0) {
                    Intent mintent = new Intent(this, GPSNaviActivity.class);
                    mintent.putExtra("startPoint", startPoint);
                    mintent.putExtra("endPoint", endPoint);
                    startActivity(mintent);
                } else if (CarUses == 1 || CarUses == 2) {
                    my_Longitude = String.valueOf(startPoint.getLongitude());
                    my_Latitude = String.valueOf(startPoint.getLatitude());
                    aMap.clear();
                    hideORshow(CarUses);
                    setUpMap();
                    setTopimage();
                    addMarkersToMap();
                }
                break;

            case R.id.tv_main:
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                this.finish();
                break;

            case R.id.text0: // 0：租车
                // Switching to rental stops any order polling and hides the fare panel before
                // resetting buttons and icons for CarUses 0.
                key = 0;
                if (timer != null) {
                    timer.cancel();
                }
                sp_charging_ly.setVisibility(View.GONE);
                CarUses = 0;
                hideORshow(CarUses);
                setUpMap();
                setTopimage();
                // Cars are only reloaded when the map currently shows at least one marker, which
                // are removed first; an empty map stays empty.
                List<Marker> saveMarkerList = aMap.getMapScreenMarkers();
                if (saveMarkerList != null && saveMarkerList.size() > 0) {
                    for (Marker marker : saveMarkerList) {
                        marker.remove();
                    }

                    addMarkersToMap();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 恢复按钮状态
     */
    public void hideORshow(final int carUses) {
        // Values other than 0, 1 and 2 leave all three views unchanged.
        if (carUses == 0) {// -----------------0：租车---------------------------
            daohang.setVisibility(View.VISIBLE);
            ly_navigation.setVisibility(View.GONE);
            sousuo.setText("开始导航");
        } else if (carUses == 1 || carUses == 2) {// -----------------1：专车 2：快车---------------------------
            daohang.setVisibility(View.GONE);
            ly_navigation.setVisibility(View.VISIBLE);
            sousuo.setText("搜索车辆");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8:
                if (data != null) {
                    // The "flag" extra decides which end the picked name and point fill, mirroring
                    // the extra sent by qidian and zhongdian.
                    if (data.getBooleanExtra("flag", false)) {
                        start_textview.setText(data.getStringExtra("name"));
                        startPoint = data.getParcelableExtra("point");

                    } else {
                        end_textview.setText(data.getStringExtra("name"));
                        endPoint = data.getParcelableExtra("point");
                    }
                    // For car types 1 and 2 the search centre follows startPoint, so the search
                    // is only refreshed once startPoint is set.
                    if ((CarUses == 1 || CarUses == 2) && startPoint != null) {
                        my_Longitude = String.valueOf(startPoint.getLongitude());
                        my_Latitude = String.valueOf(startPoint.getLatitude());
                        aMap.clear();
                        hideORshow(CarUses);
                        setTopimage();
                        addMarkersToMap();
                        // The car search is sent a second time after a one-second pause on a
                        // background thread.
                        new Thread(new Runnable() {

                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1000);
                                    addMarkersToMap();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                        }).start();

                    }
                }
                break;
            case 11:// 选择城市
                if (data != null) {
                    // Moves the camera to the city's point and uses it as the new search centre,
                    // then loads cars there, again twice one second apart.
                    LatLonPoint point = data.getParcelableExtra("point");
                    LatLng lat = new LatLng(point.getLatitude(), point.getLongitude());
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(lat));

                    my_Longitude = String.valueOf(point.getLongitude());
                    my_Latitude = String.valueOf(point.getLatitude());

                    tv_right_detail.setText(data.getStringExtra("city_name"));
                    L_Constant.my_city = data.getStringExtra("city_name");
                    addMarkersToMap();
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000);
                                addMarkersToMap();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }).start();
                }
                break;

        }
    }

    private void setTopimage() {
        // Loops over all four slots; text[3] never equals a CarUses value of 0 to 2, so it always
        // gets the unselected icon.
        for (int i = 0; i < text.length; i++) {
            if (CarUses == i) {
                text[i].setCompoundDrawables(null, topDrawable_seclect, null, null);
            } else {
                text[i].setCompoundDrawables(null, topDrawable_unseclect, null, null);
            }
        }
    }

    @Override
    public void initView() {
        iv_back = (TextView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        sousuo = (TextView) findViewById(R.id.sousuo);
        rl_bar = (RelativeLayout) findViewById(R.id.rl_title);
        iv_main = (ImageView) findViewById(R.id.tv_main);
        dingwei = (ImageView) findViewById(R.id.dingwei);
        daohang = (Button) findViewById(R.id.navigation);
        daohang.setText("导航");
        end_textview = (TextView) findViewById(R.id.end_textview);
        start_textview = (TextView) findViewById(R.id.start_textview);
        ly_navigation = (LinearLayout) findViewById(R.id.ly_navigation);

        zhongdian = (LinearLayout) findViewById(R.id.zhongdian);
        // Start and end pickers are each set to half the screen width so they split the row
        // evenly.
        LinearLayout.LayoutParams layoutParamsLeft = (LinearLayout.LayoutParams) zhongdian.getLayoutParams();
        layoutParamsLeft.width = ScreenUtils.getScreenWidth(context) / 2;
        zhongdian.setLayoutParams(layoutParamsLeft);

        qidian = (LinearLayout) findViewById(R.id.qidian);
        LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams) qidian.getLayoutParams();
        layoutParam.width = ScreenUtils.getScreenWidth(context) / 2;
        qidian.setLayoutParams(layoutParam);
        carsize = (TextView) findViewById(R.id.carsize);
        tv_right_detail = (TextView) findViewById(R.id.tv_right_detail);
        tv_right_tel = (TextView) findViewById(R.id.tv_right_tel);
        // 下标与CarUses对应：0：租车 1：专车 2：快车
        text[0] = (TextView) findViewById(R.id.text0);
        // text2 and text1 are placed in slots 1 and 2 so that text[CarUses] is the button for the
        // current mode.
        text[1] = (TextView) findViewById(R.id.text2);
        text[2] = (TextView) findViewById(R.id.text1);
        text[3] = (TextView) findViewById(R.id.text3);

        sp_charging_ly = (LinearLayout) findViewById(R.id.sp_charging_ly);
        sp_time = (TextView) findViewById(R.id.sp_time);
        sp_mileage = (TextView) findViewById(R.id.sp_mileage);
        sp_charging = (TextView) findViewById(R.id.sp_charging);
        seedetail = (TextView) findViewById(R.id.seedetail);
    }

    @Override
    public void onBackPressed() {
        // A second press within 3000 ms of the last one finishes all activities and exits the
        // process; otherwise it shows a hint. The press time is recorded in both cases.
        if (back_pressed + 3000 > System.currentTimeMillis()) {
            AppManager.getAppManager().finishAllActivity();
            System.exit(0);
            super.onBackPressed();
        } else {
            Toast.makeText(this, getString(R.string.press_again_exit), Toast.LENGTH_LONG).show();
        }
        back_pressed = System.currentTimeMillis();
        return;
    }

    class RemindTask extends TimerTask {
        public void run() {// 需要做的事:发送消息
            // Runs on the Timer's own thread, so it only posts a message and leaves the network
            // and view work to the handler.
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    @Override
    public View getInfoContents(Marker paramMarker) {
        return null;
    }

    @Override
    public void onMapClick(LatLng paramLatLng) {
        // Tapping empty map area closes the info window of the last marker that opened one.
        if (currentMarker != null) {
            currentMarker.hideInfoWindow();
        }
    }

    @Override
    public View getInfoWindow(Marker paramMarker) {
        // Returns null for markers with an empty title, such as the device marker, so no custom
        // window is shown for them.
        this.currentMarker = paramMarker;
        if (StringUtil.isEmpty(paramMarker.getTitle())) {
            return null;
        }
        // The title is the list index. The returned view is filled later, either by reverse
        // geocoding or by the car-info reply that arrives after the window is first returned.
        int marker_id = Integer.valueOf(paramMarker.getTitle());
        View view = LayoutInflater.from(context).inflate(R.layout.activity_map_maker, null);
        final BeanGetSpecialMapCarLnglatRespon bean = list.get(marker_id);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_descripter = (TextView) view.findViewById(R.id.tv_descripter);
        ImageView tv_img = (ImageView) view.findViewById(R.id.img);
        TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
        TextView tv_num = (TextView) view.findViewById(R.id.tv_num);
        TextView tv_address = (TextView) view.findViewById(R.id.tv_address);
        TextView tv_addSpecial = (TextView) view.findViewById(R.id.tv_addSpecial);
        TextView score_pl_num = (TextView) view.findViewById(R.id.score_pl_num);
        RatingBar score_pl_show = (RatingBar) view.findViewById(R.id.score_pl_show);
        LinearLayout score_pl_show_ly = (LinearLayout) view.findViewById(R.id.score_pl_show_ly);
        LinearLayout arraw = (LinearLayout) view.findViewById(R.id.arraw);

        // A running special-car order with charge info loaded shows only the title,
        // reverse-geocoded from the start (0), end (1) or current (2) point of that order.
        if (CarUses == 1 && SpecialMapStatus.Status == 2 && getchargeorderinfo != null) {
            tv_addSpecial.setVisibility(View.GONE);
            tv_img.setVisibility(View.GONE);
            tv_price.setVisibility(View.GONE);
            tv_num.setVisibility(View.GONE);
            tv_address.setVisibility(View.GONE);
            tv_descripter.setVisibility(View.GONE);
            score_pl_show_ly.setVisibility(View.GONE);
            tv_addSpecial.setVisibility(View.GONE);
            arraw.setVisibility(View.GONE);

            if (marker_id == 0) {
                getAddress(Double.valueOf(getchargeorderinfo.StartLat), Double.valueOf(getchargeorderinfo.StartLng), tv_title);
            } else if (marker_id == 1) {
                getAddress(Double.valueOf(getchargeorderinfo.EndLat), Double.valueOf(getchargeorderinfo.EndLng), tv_title);
            } else if (marker_id == 2) {
                getAddress(Double.valueOf(getchargeorderinfo.Latitude), Double.valueOf(getchargeorderinfo.Longitude), tv_title);
            }
        } else {
            // Otherwise the car's details are fetched by the list entry's ID, and the window's
            // fields and click handler are only set once the reply succeeds.
            BeanGetSpecialMapCarInfoRequest bb = new BeanGetSpecialMapCarInfoRequest();
            bb.CarID = bean.ID;
            HttpUtil.getAppManager().requestData(MapActivity.this, context, "SpecialCarApi.GetSpecialMapCarInfo", bb,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            System.out.println("++++++++++Lresponse" + response);

                            BaseBean<BeanGetSpecialMapCarInfoRespon> data = JSON.parseObject(response,
                                    new TypeReference<BaseBean<BeanGetSpecialMapCarInfoRespon>>() {
                                    });
                            if (data.status == 0) {

                                // Rental shows price per hour, plate, code, picture and pickup
                                // address. Modes 1 and 2 show rating, plate, driver phone and name
                                // instead and hide the address.
                                if (CarUses == 0) {// 0：租车
                                    score_pl_show_ly.setVisibility(View.GONE);
                                    tv_address.setVisibility(View.VISIBLE);
                                    tv_addSpecial.setVisibility(View.GONE);
                                    tv_title.setText(data.data.Name);
                                    tv_price.setText("租金：￥"
                                            + (StringUtil.isEmpty(data.data.Price) ? " 0 " : data.data.Price) + "/小时");
                                    tv_num.setText("车牌号：" + data.data.CarNo);
                                    if (data.data.Code == null || data.data.Code.equals("")) {
                                        tv_descripter.setText("车辆编号：无");
                                    } else {
                                        tv_descripter.setText("车辆编号：" + data.data.Code);
                                    }

                                    if (!StringUtil.isEmpty(data.data.SmallPicture)) {
                                        ImageLoader.getInstance().displayImage(data.data.SmallPicture, tv_img);
                                    } else {
                                        tv_img.setBackgroundResource(R.drawable.no_img);
                                    }

                                    if (!StringUtil.isEmpty(data.data.Address)) {
                                        tv_address.setText("取车地址：" + data.data.Address);
                                    } else {
                                        tv_address.setText("取车地址：" + "当前位置无法显示");
                                    }
                                } else if (CarUses == 1 || CarUses == 2) { // 1：专车 2：快车

                                    score_pl_show_ly.setVisibility(View.VISIBLE);
                                    if (!StringUtil.isEmpty(data.data.Star)) {
                                        // Star is a decimal string shown as progress Star × 10 and
                                        // as one decimal place. For example, "4.5" gives progress
                                        // 45 and "( 4.5 )", and "4" gives 40 and "( 4.0 )".
                                        score_pl_show.setProgress(((int) (Double.valueOf(data.data.Star) * 10)));
                                        DecimalFormat df = new DecimalFormat("#.0");
                                        String plnum = df.format(Double.valueOf(data.data.Star));
                                        score_pl_num.setText("( " + plnum + " )");
                                    } else {
                                        score_pl_num.setText("( " + 0 + " )");
                                    }
                                    tv_addSpecial.setVisibility(View.VISIBLE);
                                    tv_title.setText(data.data.Name);
                                    tv_price.setText("车牌号：" + data.data.CarNo);

                                    if (!StringUtil.isEmpty(data.data.SteererMobileNo)) {
                                        tv_descripter.setText("司机电话：" + data.data.SteererMobileNo);
                                    } else {
                                        tv_descripter.setText("司机电话：" + "无");
                                    }
                                    if (!StringUtil.isEmpty(data.data.SteererName)) {
                                        tv_num.setText("司机姓名：" + data.data.SteererName);
                                    } else {
                                        tv_num.setText("司机姓名：" + "无");
                                    }
                                    if (data.data.SmallPicture == null || data.data.SmallPicture.equals("")) {
                                        tv_img.setBackgroundResource(R.drawable.no_img);
                                    } else {
                                        ImageLoader.getInstance().displayImage(data.data.SmallPicture, tv_img);
                                    }
                                    tv_address.setVisibility(View.GONE);
                                }

                             // The click action depends on CarUses at the time of the click:
                             // rental opens the car detail for a logged-in user, and modes 1 and 2
                             // ask to confirm a booking.
                             view.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        if (CarUses == 0) {
                                            if (App.isLogin(context)) {
                                                Log.d("LDW", bean.ID + "");
                                                Bundle bundle = new Bundle();
                                                bundle.putString("CarID", String.valueOf(bean.ID));
                                                openActivityNotAsync(CarDetailActivity.class, bundle);
                                            } else {
                                                openActivity(LoginActivity.class);
                                            }

                                        } else if (CarUses == 1 || CarUses == 2) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                            builder.setTitle("温馨提示：");
                                            builder.setMessage("是否预定这辆车？");
                                            builder.setInverseBackgroundForced(true);
                                            builder.setNeutralButton("取消", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            });
                                            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Booking needs both a point and non-empty text for
                                                    // each end, because addSpecialOrder sends both the
                                                    // place names and the coordinates.
                                                    if (startPoint == null || StringUtil.isEmpty(start_textview.getText().toString())) {
                                                        Toast.makeText(context, "请输入起点", Toast.LENGTH_LONG).show();
                                                        return;
                                                    }
                                                    if (endPoint == null || StringUtil.isEmpty(end_textview.getText().toString())) {
                                                        Toast.makeText(context, "请输入终点", Toast.LENGTH_LONG).show();
                                                        return;
                                                    }
                                                    addSpecialOrder(bean.ID);
                                                }

                                            });
                                            builder.create().show();
                                        }
                                    }
                                });
                            }
                        }
                    }, null);
        }

        return view;
    }

    /**
     * Reverse-geocodes lat and lng asynchronously and writes the first nearby place title into
     * txt, or "当前位置无法显示" when there is none or the search fails.
     */
    public void getAddress(double lat, double lng, final TextView txt) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        LatLonPoint latLonPoint = new LatLonPoint(lat, lng);
        // Searches within a radius of 200 around the point, passing "autonavi" as the coordinate
        // type.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, "autonavi");
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only rCode 0 is read as a result; every other code falls back to the same
                // placeholder text as an empty place list.
                if (rCode == 0) {
                    List<PoiItem> poiItems = result.getRegeocodeAddress().getPois();
                    if (poiItems != null && !poiItems.isEmpty()) {
                        txt.setText(poiItems.get(0).getTitle());
                    } else {
                        txt.setText("当前位置无法显示");
                    }
                } else {
                    txt.setText("当前位置无法显示");
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });

        geocoderSearch.getFromLocationAsyn(query);

    }

    /**
     * Compresses the bitmap to PNG, where the quality value 100 has no effect, and returns the
     * bytes as Base64 with Android's DEFAULT flags, which insert line breaks.
     */
    public static String convertIconToString(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		String baseStr = Base64.encodeToString(bytes, Base64.DEFAULT);
		return baseStr;
    }
}
