/*
 * Shows one rental car's details for the id passed in the "CarID" extra. On every resume it
 * rebuilds the next seven dates, then requests the car detail and the car's hire dates from the
 * server. The detail reply fills the picture carousel and its dot row, the text fields, three HTML
 * panels, the map marker and an optional notice dialog, and is kept for later clicks. The
 * hire-date reply is matched against the seven dates to build the date grid. The rent button logs
 * in again with cached credentials and routes by licence status, the heart icon adds a favourite,
 * and the MapView gets every lifecycle call the activity receives.
 */
package com.fenvatro.microcar.activity.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.member.GetDayActivity;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.activity.member.UploadPhotoCarActivity;
import com.fenvatro.microcar.adapter.CarDetaiAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanAddFavoriteRequest;
import com.fenvatro.microcar.request.bean.BeanGetCarListDetailRequest;
import com.fenvatro.microcar.request.bean.BeanLoginRequest;
import com.fenvatro.microcar.request.bean.GetOrderDateOfHire;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanCarDatalRespon;
import com.fenvatro.microcar.respon.bean.BeanGetCarListDetailPicture;
import com.fenvatro.microcar.respon.bean.BeanGetCarListDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.AbDateUtil;
import com.fenvatro.microcar.utils.DensityUtils;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.widget.RollViewPager;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own click listener, so one onClick switch on view id serves the back, rent, date and
 * heart views registered in initEvent.
 */
public class CarDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private LinearLayout scene_ad;
    private LinearLayout dotLl;

    private TextView tv_car_price, tv_car_title, tv_address, tv_daohang, tv_displacement;
    private TextView tv_transmission, tv_seat, tv_mp3;

    private TextView tv_immediately;
    private LinearLayout riqi;

    private String carId;
    /**
     * Last detail parsed by getData; null until the first successful reply, which is why the date
     * and heart clicks check it before use.
     */
    private BeanGetCarListDetailRespon beanGetCarListDetailRespon;
    /**
     * Replaced, not appended to, by each detail reply; only its LargePicture values are used.
     */
    private List<BeanGetCarListDetailPicture> list_pic = new ArrayList<BeanGetCarListDetailPicture>();
    private RollViewPager mViewPager;
    /**
     * initDot swaps in a fresh list on every carousel build, and the RollViewPager created right
     * after receives that new list.
     */
    private ArrayList<View> dotList = new ArrayList<View>();
    /**
     * Carousel image URLs, cleared and refilled from list_pic on each detail reply.
     */
    private ArrayList<String> urlList = new ArrayList<String>();
    private WebView wb_baoxian, wb_descript, wb_vehicle_information;

    private MapView mapView;
    private AMap aMap;
    private GridView cangetdaygv;
    /**
     * Recreated on every hire-date reply, together with the list it wraps.
     */
    CarDetaiAdapter adapter;
    private WebSettings settings;

    private RelativeLayout rr_mall;
    private ImageView search;

    private ImageView gouwu;

    /**
     * Date strings pulled from the GetOrderDateOfHire reply; a tile whose date appears here gets
     * backpicture set to false.
     */
    List<String> candatas = new ArrayList<String>();
    /**
     * One tile per day in datalist, in the same order, rebuilt on every hire-date reply.
     */
    List<BeanCarDatalRespon> list = new ArrayList<BeanCarDatalRespon>();
    /**
     * Seven "yyyy-MM-dd" strings starting today, filled by getDateOfWeek before getRentdate sends
     * its request.
     */
    private List<String> datalist = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_detail);
        // May be null if the extra is missing; it is still sent as is in both requests and passed
        // to the date screen.
        carId = getIntent().getStringExtra("CarID");
        Log.d("LDW", "====" + carId);
        mapView =  (MapView)findViewById(R.id.map);
     	// The MapView must receive onCreate with the saved state before getMap is used in
     	// showData.
     	mapView.onCreate(savedInstanceState);
        // initView must run first, because initEvent attaches listeners to the views it looks up.
        initView();
        initEvent();
    }


    @Override
    public void initView() {

        scene_ad = (LinearLayout) findViewById(R.id.scene_ad);
        dotLl = (LinearLayout) findViewById(R.id.dots_ll);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);

        tv_car_price = (TextView) findViewById(R.id.tv_car_price);
        tv_car_title = (TextView) findViewById(R.id.tv_car_title);
        tv_immediately = (TextView) findViewById(R.id.tv_immediately);

        tv_address = (TextView) findViewById(R.id.tv_adress);
        tv_mp3 = (TextView) findViewById(R.id.tv_mp3);
        tv_daohang = (TextView) findViewById(R.id.tv_daohang);

        tv_displacement = (TextView) findViewById(R.id.tv_displacement);
        tv_transmission = (TextView) findViewById(R.id.tv_transmission);
        tv_seat = (TextView) findViewById(R.id.tv_seat);


        wb_baoxian = (WebView) findViewById(R.id.wb_baoxian);
        wb_descript = (WebView) findViewById(R.id.wb_descript);
        wb_vehicle_information = (WebView) findViewById(R.id.wb_quche);
        cangetdaygv = (GridView) findViewById(R.id.cangetdaygv);

        rr_mall = (RelativeLayout) findViewById(R.id.rr_mall);
        // The shared title bar is reused: the right-hand area is shown, its search icon hidden and
        // its other icon turned into the heart used as the favourite button.
        rr_mall.setVisibility(View.VISIBLE);
        search = (ImageView) findViewById(R.id.search);
        search.setVisibility(View.GONE);
        gouwu = (ImageView) findViewById(R.id.gouwu);
        gouwu.setImageResource(R.drawable.heart);
    }

    @Override
    public void initData() {
        // Runs from onResume, so every return to this screen fetches the detail and hire dates
        // again.
        if (NetworkUtils.IsConnect(context)) {
            // Must precede getRentdate, whose reply walks datalist; it runs synchronously, so the
            // list is full before the request leaves.
            getDateOfWeek();
            getData();
            getRentdate();

        } else {
            ToastUtil.getToast(context).showToast(R.string.no_Wifi);
        }
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scene_ad.getLayoutParams();
        // A third of the window height minus 50; with a window height of 1920 this gives 640 - 50
        // = 590.
        lp.height = DensityUtils.getWindowHeight(context) / 3 - 50;
        scene_ad.setLayoutParams(lp);

        tv_title.setText("车辆详情");
    }

    private void getData() {
        App.showProgressDialog(context);
        BeanGetCarListDetailRequest bean = new BeanGetCarListDetailRequest();
        bean.CarID = carId;
        // MemberID is sent only when a user object is cached; otherwise the request carries just
        // the car id.
        if ((BeanLoginRespon) ACache.get(this).getAsObject("user") != null) {
            bean.MemberID = ((BeanLoginRespon) ACache.get(this).getAsObject("user")).ID;
        }
        HttpUtil.getAppManager().requestData(context, context, "CarApi.GetCarDetail", bean,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                            // Status 0 means success, 10004 is handed to RestartLogin, and any
                            // other status shows the server's message.
                            if (msg.status == 0) {
                                beanGetCarListDetailRespon = FastJsonUtils.getSingleBean(msg.data,
                                        BeanGetCarListDetailRespon.class);
                                list_pic = FastJsonUtils.getBeanList(beanGetCarListDetailRespon.Picture,
                                        BeanGetCarListDetailPicture.class);
                                urlList.clear();
                                for (BeanGetCarListDetailPicture bean : list_pic) {
                                    urlList.add(bean.LargePicture);
                                }
                                // With no pictures the carousel area and dot row keep whatever
                                // they showed before.
                                if (urlList.size() != 0) {
                                    // Dots are built before the pager so the pager is given this
                                    // call's dot views.
                                    initDot(urlList.size());
                                    mViewPager = new RollViewPager(context, dotList,
                                            R.drawable.dot_focus, R.drawable.dot_normal, new RollViewPager.OnPagerClickCallback() {

                                        @Override
                                        public void onPagerClick(int position) {
                                        }
                                    }
                                    );
                                    mViewPager.setUriList(urlList);
                                    mViewPager.startRoll();
                                    // Clearing first stops repeated resumes from stacking several
                                    // pagers in the same container.
                                    scene_ad.removeAllViews();
                                    scene_ad.addView(mViewPager);

                                }

                                // Exceptions thrown while showing data land in the catch below;
                                // the finally block still closes the progress dialog.
                                showData();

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
                        ToastUtil.getToast(context).showToast(R.string.time_out_error);
                    }
                });
    }

    private void getInfoData() {
        BeanLoginRequest bean = new BeanLoginRequest();
        // Log in again with the cached mobile number and password plus the push registration id,
        // so the cached user and its licence status are current.
        bean.RegistrationID = JPushInterface.getRegistrationID(context);
        bean.MobileNo = ACache.get(context).getAsString("user_name");
        bean.Password = ACache.get(context).getAsString("user_pwd");
        HttpUtil.getAppManager().requestData(context, context, "MemberApi.Login", bean,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                            // A non-zero status does nothing here, and no error listener is
                            // passed, so a failed login leaves the screen unchanged.
                            if (msg.status == 0) {
                                BeanLoginRespon bean = FastJsonUtils.getSingleBean(msg.data, BeanLoginRespon.class);
                                ACache.get(context).put("user", bean);
                                ACache.get(context).put("isLogin", "true");
                                // Status 0 or 2 goes to the licence photo upload, 3 shows a
                                // wait-for-review dialog, and any other value opens the order
                                // screen.
                                if (bean.TenantAuthStatus == 0 || bean.TenantAuthStatus == 2) {
                                    openActivity(UploadPhotoCarActivity.class);
                                } else if (bean.TenantAuthStatus == 3) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                    builder.setTitle("温馨提示：");
                                    builder.setMessage("驾照正在审核中,请耐心等待......");
                                    builder.setInverseBackgroundForced(true);
                                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    builder.create().show();
                                } else {
                                    Bundle bundle = new Bundle();
                                    // The whole detail bean goes to the order screen; it is null
                                    // if the detail request has not yet succeeded.
                                    bundle.putSerializable("beanGetCarListDetailRespon", beanGetCarListDetailRespon);
                                    openActivityNotAsync(CarSubmitOrderActivity.class, bundle);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null);
    }


    private void showData() {
        // Price is shown per hour as the server sends it, with no formatting.
        tv_car_price.setText("￥" + beanGetCarListDetailRespon.Price + "/小时");
        tv_car_title.setText(beanGetCarListDetailRespon.Name + " " + beanGetCarListDetailRespon.TransmissionName);
        // A null or empty address shows a fixed fallback text.
        if (beanGetCarListDetailRespon.Address != null && !beanGetCarListDetailRespon.Address.equals("")) {
            tv_address.setText(beanGetCarListDetailRespon.Address);
        } else {
            tv_address.setText("无法显示车辆当前地址");
        }
        // IsGps and IsMp3 are shown as yes only when exactly 1; any other value reads as no.
        tv_daohang.setText("是否有导航仪：" + (beanGetCarListDetailRespon.IsGps == 1 ? "是" : "否"));
        tv_displacement.setText("排量：" + beanGetCarListDetailRespon.CapName);
        tv_transmission.setText("变速：" + beanGetCarListDetailRespon.TransmissionName);
        tv_seat.setText("坐席：" + beanGetCarListDetailRespon.SeatsName);
        tv_mp3.setText("是否外接MP3：" + (beanGetCarListDetailRespon.IsMp3 == 1 ? "是" : "否"));

        // Map setup runs once per activity instance, so later resumes update the text but keep the
        // first marker and camera.
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }

        // The three notices are server HTML loaded with no base URL, so relative links inside them
        // have nothing to resolve against.
        wb_baoxian.loadDataWithBaseURL(null, beanGetCarListDetailRespon.InsuranceNotice, "text/html", "utf-8", null);
        wb_descript.loadDataWithBaseURL(null, beanGetCarListDetailRespon.Description, "text/html", "utf-8", null);
        wb_vehicle_information.loadDataWithBaseURL(null, beanGetCarListDetailRespon.TakeCarNotice, "text/html", "utf-8", null);

        // Shown only when Remark is non-empty, and again after every resume, since initData
        // refetches and calls showData each time.
        if (!(StringUtil.isEmpty(beanGetCarListDetailRespon.Remark))) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("温馨提示：");
            builder.setMessage("可租时间:\n" + beanGetCarListDetailRespon.StartTime + "--" +
                    beanGetCarListDetailRespon.EndTime + "\n\n备注：\n" + beanGetCarListDetailRespon.Remark);
            builder.setInverseBackgroundForced(true);
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        tv_immediately.setOnClickListener(this);
        // The date row is looked up here rather than in initView.
        riqi = (LinearLayout) findViewById(R.id.riqi);
        riqi.setOnClickListener(this);
        gouwu.setOnClickListener(this);
    }

    private void initDot(int size) {
        // A new list rather than clear(), so any pager built earlier keeps its own list.
        dotList = new ArrayList<View>();
        dotLl.removeAllViews();
        for (int i = 0; i < size; i++) {
            // Each dot is 6dp square, converted to pixels; the side margins of 5 are raw pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 6),
                    DensityUtils.dip2px(context, 6));
            params.setMargins(5, 0, 5, 0);
            View m = new View(context);
            // The first dot starts focused to match the pager's first page.
            if (i == 0) {
                m.setBackgroundResource(R.drawable.dot_focus);
            } else {
                m.setBackgroundResource(R.drawable.dot_normal);
            }
            m.setLayoutParams(params);
            dotLl.addView(m);
            dotList.add(m);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_immediately:
                // 立即租用
                if (App.isLogin(context)) {
                    getInfoData();
                } else {
                    openActivity(LoginActivity.class);
                }
                break;

            case R.id.riqi:
                // 可租日期
                Intent intent = new Intent(this, GetDayActivity.class);
                intent.putExtra("carID", carId);
                intent.putExtra("LimitTime",
                        beanGetCarListDetailRespon == null ? null : (Serializable) beanGetCarListDetailRespon.LimitTime);
                startActivity(intent);
                break;

            case R.id.gouwu:
                if (App.isLogin(context)){
                    // Without a loaded detail there is no TargetID, so a load-failure toast is
                    // shown instead of a request.
                    if (beanGetCarListDetailRespon != null) {
                        BeanAddFavoriteRequest bean = new BeanAddFavoriteRequest();
                        // Type 1 marks this favourite as a car; MemberID comes from the cached
                        // user object.
                        bean.Type = 1;
                        bean.MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject(
                                "user")).ID;
                        bean.TargetID = beanGetCarListDetailRespon.ID;
                        HttpUtil.getAppManager().requestData(this, context,
                                "MemberApi.AddFavorite", bean,
                                new Response.Listener<String>() {
                                    @Override
                                    public void onResponse(String response) {
                                        Log.d("LDW", response);
                                        // Parsed as a generic BaseBean through a TypeReference, so
                                        // only status and msg are read.
                                        BaseBean<String> msg = JSON.parseObject(response, new TypeReference<BaseBean<String>>() {
                                        });
                                        // 10004 is handed to RestartLogin; any other status,
                                        // success included, just shows the server message.
                                        if (msg.status == 10004) {
                                            RestartLogin();
                                        } else
                                            Toast.makeText(context, msg.msg, Toast.LENGTH_SHORT).show();
                                    }
                                }, null);
                    } else
                        Toast.makeText(context, "获取商品数据失败", Toast.LENGTH_SHORT).show();
                }else {
                    openActivity(LoginActivity.class);
                }
                break;
        }
    }

    public void getRentdate() {
        GetOrderDateOfHire bean = new GetOrderDateOfHire();
        bean.CarID = carId;
        HttpUtil.getAppManager().requestData(this, context, "OrderApi.GetOrderDateOfHire", bean,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both lists are emptied before parsing, so a failed or non-zero reply
                        // leaves every tile at its default state.
                        BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
                        candatas.clear();
                        list.clear();
                        if (msg.status == 0) {
                            String strdata = msg.data;
                            String[] strs;
                            // For a reply shaped like {"k1":"v1","k2":"v2"}, stripping the braces
                            // and splitting gives "k1", "v1", "k2", "v2" with quotes, and the odd
                            // indices 1 and 3 hold the values.
                            try {
                                // 去掉首尾括号后按 ":" 和 "," 拆分，奇数位为日期
                                strs = strdata.substring(1, strdata.length() - 1)
                                        .split(":|,");
                                for (int i = 0; i < strs.length; i++) {
                                    if (i % 2 != 0) {
                                        // Drops the first and last character of each value, the
                                        // surrounding quotes, so "v1" becomes v1.
                                        candatas.add(strs[i].substring(1,
                                                strs[i].length() - 1));
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        // Builds one tile for each of the seven days, whether or not the hire-date
                        // parse succeeded.
                        for (int i = 0; i < datalist.size(); i++) {
                            BeanCarDatalRespon one = new BeanCarDatalRespon();

                            // The weekday text from AbDateUtil has its first two characters
                            // dropped before display.
                            String week = AbDateUtil.getWeekNumber(datalist.get(i),
                                    AbDateUtil.dateFormatYMD).substring(2);
                            // The third "-" field of "yyyy-MM-dd" is the day of month, kept with
                            // its leading zero.
                            String day = datalist.get(i).split("-")[2];

                            // A plain linear scan; a date listed more than once still just sets
                            // the flag to false.
                            for (int j = 0; j < candatas.size(); j++) {
                                if (datalist.get(i).equals(candatas.get(j))) {
                                    one.backpicture = false;
                                }
                            }
                            // Tiles not matched keep whatever backpicture default
                            // BeanCarDatalRespon gives.
                            one.item_day = day;
                            one.item_week = week;
                            list.add(one);
                        }

                        adapter = new CarDetaiAdapter(list, context);
                        cangetdaygv.setAdapter(adapter);
                    }
                });
    }

    private void getDateOfWeek() {
        datalist.clear();
        // This pattern must match the format of the dates in the reply, since tiles are matched by
        // exact string equality.
        SimpleDateFormat formate = new SimpleDateFormat("yyyy-MM-dd");
        for (int i = 0; i < 7; i++) {
            // A new Date each pass, so every offset is counted from now and not added up.
            Date begin = new Date();
            // Date normalises an overflowing day of month, so in a 30-day month, day 30 plus 1
            // becomes day 1 of the next month.
            begin.setDate(begin.getDate() + i);
            String begintime = formate.format(begin);
            datalist.add(begintime);
        }
    }

    private void setUpMap() {

        // Latitude and longitude arrive as text; a null or non-numeric value throws here and is
        // caught by getData's handler.
        LatLng marker1 = new LatLng(Double.valueOf(beanGetCarListDetailRespon.Latitude), Double.valueOf(beanGetCarListDetailRespon.Longitude));
        // Centre first, then zoom to level 12; each call moves the camera separately.
        aMap.moveCamera(CameraUpdateFactory.changeLatLng(marker1));
        aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
        aMap.getUiSettings().setZoomControlsEnabled(false);// 设置默认的缩放按钮是否显示
        aMap.getUiSettings().setCompassEnabled(true);
        // Turns on the user's location layer while its built-in location button is hidden above.
        aMap.setMyLocationEnabled(true);
        // The marker uses the car icon and can be dragged, but no drag listener is set, so its new
        // position is not read anywhere.
        Marker marker = aMap.addMarker(new MarkerOptions().position(marker1)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location_car))
                .draggable(true));
        marker.showInfoWindow();

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Data loading lives here, not in onCreate, so each return to the screen refreshes detail,
        // dates and grid.
        initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The AMap MapView must get pause, save and destroy calls from its host activity, matching
        // the onCreate call in onCreate.
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时执行mapView.onDestroy()，销毁地图
        mapView.onDestroy();

    }

}
