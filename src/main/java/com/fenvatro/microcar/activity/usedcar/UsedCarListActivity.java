/*
 * Shows a pull-to-refresh list of used cars that a four-tab drop-down bar filters by type, brand,
 * price and a "more" panel. initData builds the four panels, fills the price options locally, asks
 * the server for type and brand options and loads the first list. Each panel's selection callback
 * writes into one shared request object, renames its tab through onRefresh and reloads the list,
 * so choices on different tabs add up. The search screen's result sets the car-name filter, while
 * request codes 5 and 6 pass transmission beans back into the "more" panel. Back first collapses
 * an open panel before closing the screen.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.GetUsedCarListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.myinterface.OnSelectListener;
import com.fenvatro.microcar.request.bean.BeanGetUsedCarListRequest;
import com.fenvatro.microcar.respon.bean.BaseList;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarBrandListRespon;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarListRespon;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarTransmissionListRespon;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarTypeRespon;
import com.fenvatro.microcar.respon.bean.PriceToPrice;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.view.ExpandTabView;
import com.fenvatro.microcar.view.View1;
import com.fenvatro.microcar.view.View2;
import com.fenvatro.microcar.view.View3;
import com.fenvatro.microcar.view.View4;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/**
 * 二手车列表展示页面
 */
public class UsedCarListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Tab position i of this bar is paired with panel i of mViewArray, which is how onRefresh
     * finds the tab to rename.
     */
    private ExpandTabView expandTabView;
    private RelativeLayout rr_mall;
    private ImageView      iv_back, gouwu,
            search;
    private PullToRefreshListView listView;
    private TextView tv_title;
    /**
     * Starts as an empty list and is replaced wholesale by each type response.
     */
    private BaseList<BeanGetUsedCarTypeRespon> bean1 = new BaseList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.carlistactivity);
        // initView must run first, because initData and initEvent use the views it looks up.
        initView();
        initData();
        initEvent();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        tv_title = (TextView)findViewById(R.id.tv_title);
        rr_mall = (RelativeLayout) findViewById(R.id.rr_mall);
        search = (ImageView)findViewById(R.id.search);
        gouwu = (ImageView)findViewById(R.id.gouwu);
        iv_back = (ImageView)findViewById(R.id.iv_back);
        expandTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
        listView = (PullToRefreshListView)findViewById(R.id.pull_refresh_list);
    }

    /**
     * Fetches vehicle types with no request body; on a status of 0 it puts a "不限" entry with ID -1
     * at the front and hands the list to the type panel.
     */
    private void getUsedCarType() {
        HttpUtil.getAppManager().requestData(this, context, "UsedCarApi.GetUsedCarType", null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                bean1 = JSON.parseObject(response, new TypeReference<BaseList<BeanGetUsedCarTypeRespon>>() {
                });
                // Status 0 is treated as success; any other status leaves the type panel without
                // data.
                if (bean1.status == 0) {
                    BeanGetUsedCarTypeRespon bean=new BeanGetUsedCarTypeRespon();
                    bean.ID=-1;
                    bean.Name="不限";
                    bean1.data.add(0,bean);
                    view1.setData(bean1.data, new OnSelectListener() {
                        @Override
                        public void getValue(int distance, int second, String showText) {
                            onRefresh(view1, showText);
                            // The selected value becomes TypeID, and only a value of 0 resets it
                            // to null.
                            beanGetUsedCarListRequest.TypeID=distance;
                            if(distance==0)
                                beanGetUsedCarListRequest.TypeID=null;
                            getUsedCarList();
                        }

                    });
                }

            }
        }, null);
    }

    /**
     * One request object shared by every filter callback and the search result; each change edits
     * only its own fields, so earlier choices stay in the next query.
     */
    private BeanGetUsedCarListRequest beanGetUsedCarListRequest = new BeanGetUsedCarListRequest();
    private GetUsedCarListAdapter adapter=new GetUsedCarListAdapter();

    @Override
    public void initData() {
        listView.setAdapter(adapter);
        rr_mall.setVisibility(View.VISIBLE);
        search.setVisibility(View.INVISIBLE);
        gouwu.setImageResource(R.drawable.second_search);
        tv_title.setText("二手汽车");
        // The panels go into mViewArray in the same order as the titles set below (type 0, brand
        // 1, price 2, more 3); getPositon depends on this order.
        view1 = new View1(this);
        view2 = new View2(this);
        view3 = new View3(this);
        view4 = new View4(this);
        mViewArray.add(view1);
        mViewArray.add(view2);
        mViewArray.add(view3);
        mViewArray.add(view4);
        expandTabView.setValue(mViewArray);
        expandTabView.setTitle( "类型",0);
        expandTabView.setTitle("品牌",1);
        expandTabView.setTitle("价格",2);
        expandTabView.setTitle("更多",3);
        ArrayList<PriceToPrice> list3 = new ArrayList<>();
        // Indexes 0 to 10 are built, giving eleven entries from "不限" up to "40万以上"; the
        // "24万—40万" top works out to 240001 + 160000 = 400001.
        for (int i = 0; i < 11; i++) {
            PriceToPrice bean = new PriceToPrice();
            if (i == 0) {
                bean.low = 0;
                bean.top = 0;
                bean.Name = "不限";
            }
            else if(i==1){
                // Each later band starts one above the previous band's lower bound plus its width,
                // e.g. i=4 gives low 30001 and top 30001 + 20000 = 50001 for "3万—5万".
                bean.low=0;
                bean.top=10000;
                bean.Name="1万以内";
            }else if(i==2){
                bean.low=10001;
                bean.top=bean.low+10000;
                bean.Name="1万—2万";
            }else if(i==3){
                bean.low=20001;
                bean.top=bean.low+10000;
                bean.Name="2万—3万";
            }else if(i==4){
                bean.low=30001;
                bean.top=bean.low+20000;
                bean.Name="3万—5万";
            }else if(i==5){
                bean.low=50001;
                bean.top=bean.low+30000;
                bean.Name="5万—8万";
            }else if(i==6){
                bean.low=80001;
                bean.top=40000+bean.low;
                bean.Name="8万—12万";
            }else if(i==7){
                bean.low=120001;
                bean.top=60000+bean.low;
                bean.Name="12万—18万";
            }else if(i==8){
                bean.low=180001;
                bean.top=60000+bean.low;
                bean.Name="18万—24万";
            }else if(i==9){
                bean.low=240001;
                bean.top=160000+bean.low;
                bean.Name="24万—40万";
            }else if(i==10){
                bean.low=400001;
                bean.top=1000000000;
                bean.Name="40万以上";
            }else{
                bean.low = i *10000+ 1;
                bean.top=bean.low+10000;
                bean.Name = (i-1)+"万"+"—"+i+"万";
            }


                list3.add(bean);
            }
        view3.setData(list3, new OnSelectListener() {


            @Override
            public void getValue(int distance, int second, String showText) {
                onRefresh(view3, showText);
                // The panel's first value is stored as MinPrice and its second as MaxPrice; a
                // second value of 0 clears both, so no price filter is sent.
                beanGetUsedCarListRequest.MinPrice=distance;
                beanGetUsedCarListRequest.MaxPrice=second;
                if(second==0){
                    beanGetUsedCarListRequest.MinPrice=null;
                    beanGetUsedCarListRequest.MaxPrice=null;
                }
                getUsedCarList();
            }


        });

        view4.setOnSelectListener(new OnSelectListener() {


            @Override
            public void getValue(int distance, int second, String showText) {
                onRefresh(view4, showText);
                // Car age and transmission are cleared separately when 0, so one can be reset
                // while the other stays set.
                beanGetUsedCarListRequest.CarAge=distance;
                beanGetUsedCarListRequest.TransmissionID=second;
                if(distance==0)
                    beanGetUsedCarListRequest.CarAge=null;
                if(second==0)
                    beanGetUsedCarListRequest.TransmissionID=null;
                getUsedCarList();
            }
        });
        // All three requests start at once; the list does not wait for the type or brand options,
        // and each response fills a different panel, so their order does not matter.
        getUsedCarType();
        getUsedCarBrandList();
        getUsedCarList();

    }
    /**
     * Shows a progress dialog, sends the current filters and, on status 0, replaces the adapter's
     * rows with the returned cars.
     */
    private  void getUsedCarList(){
        App.showProgressDialog(context);
        HttpUtil.getAppManager().requestData(this, context, "UsedCarApi.GetUsedCarList", beanGetUsedCarListRequest, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
               // The dialog is dismissed before the status is checked, so it also closes when the
               // server reports a failure.
               App.dissmissProgressDialog();
                BaseList<BeanGetUsedCarListRespon> listData = JSON.parseObject(response, new TypeReference<BaseList<BeanGetUsedCarListRespon>>() {
                });
                if (listData.status == 0) {
                    adapter.setData(listData.data,context);
                }

            }
        }, null);

    }
    /**
     * Fetches brands; on a status of 0 it puts a "全部" entry with ID 0 and Spell "0" at the front
     * before filling the brand panel.
     */
    private void getUsedCarBrandList() {
        HttpUtil.getAppManager().requestData(this, context, "UsedCarApi.GetUsedCarBrandList", null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                BaseList<BeanGetUsedCarBrandListRespon> bean2 = JSON.parseObject(response, new TypeReference<BaseList<BeanGetUsedCarBrandListRespon>>() {
                });
                if (bean2.status == 0) {
                    BeanGetUsedCarBrandListRespon bean= new BeanGetUsedCarBrandListRespon();
                    bean.ID=0;
                    bean.Name="全部";
                    bean.Spell="0";
                    bean2.data.add(0,bean);
                    view2.setData(bean2.data, new OnSelectListener() {
                        @Override
                        public void getValue(int distance, int second, String showText) {
                            onRefresh(view2, showText);
                            // Unlike the other panels, a value of 0 is sent as BrandID as it is
                            // rather than cleared to null.
                            beanGetUsedCarListRequest.BrandID=distance;
                            getUsedCarList();
                        }

                    });
                }

            }
        }, null);
    }


    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        gouwu.setOnClickListener(this);
    }

    private View1 view1;
    private View2 view2;
    private View3 view3;
    private View4 view4;
    private ArrayList<View> mViewArray = new ArrayList<View>();
    /**
     * Collapses the open panel, finds that panel's tab index and renames the tab to the chosen
     * text only when the title differs; a panel not in mViewArray gives -1 and the title is left
     * alone.
     */
    private void onRefresh(View view, String showText) {
        expandTabView.onPressBack();
        int position = getPositon(view);
        if (position >= 0 && !expandTabView.getTitle(position).equals(
                showText)) {
            expandTabView.setTitle(showText, position);
        }

    }
    /**
     * Compares by reference, so only the exact panel instances added in initData match; returns -1
     * otherwise.
     */
    private int getPositon(View tView) {
        for (int i = 0; i < mViewArray.size(); i++) {
            if (mViewArray.get(i) == tView) {
                return i;
            }
        }
        return -1;
    }
    @Override
    public void onBackPressed() {
        // When onPressBack returns false the activity finishes, so a press that the tab bar
        // handles keeps the screen open.
        if (!expandTabView.onPressBack()) {
            finish();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.gouwu:
                // Request code 7 matches the case in onActivityResult that reads the search
                // result.
                openActivityNotAsync(SearchUserCarActivity.class,7);
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When no Intent comes back, the whole switch is skipped and every filter stays as it was.
        if(data!=null)
        switch (requestCode) {
           // Codes 5 and 6 both read a serialized transmission bean under "bean" and pass it to
           // the "more" panel with index 1 or 2.
           case 5:
                if (data != null) {
                    BeanGetUsedCarTransmissionListRespon bean = (BeanGetUsedCarTransmissionListRespon) data.getSerializableExtra("bean");
                    view4.setTextView(1, bean);
                }
                break;
            case 6:
                if (data != null) {
                    BeanGetUsedCarTransmissionListRespon bean = (BeanGetUsedCarTransmissionListRespon) data.getSerializableExtra("bean");
                    view4.setTextView(2, bean);
                }
                break;
            case 7:
                if (data != null) {
                    // The "name" extra from the search screen goes into CarName, and the list
                    // reloads with the other filters unchanged.
                    beanGetUsedCarListRequest.CarName=data.getStringExtra("name");
                    getUsedCarList();
                }
                break;
        }
    }
}
