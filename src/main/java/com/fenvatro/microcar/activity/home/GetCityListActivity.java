/*
 * Lets the user pick a city and returns that city's coordinates to the caller. The server's city
 * list is split into hot cities, shown in a grid in a list header, and all the others. The others
 * are turned into SortModel entries keyed by the first letter of their pinyin, sorted, and shown
 * in a list that a letter side bar can jump through. Choosing a city from either place starts a
 * one-result POI search for its name. The first hit's point, title and the chosen name are put on
 * the launching intent, which is returned with result code 1 before the activity finishes.
 */
package com.fenvatro.microcar.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.SortAdapter;
import com.fenvatro.microcar.adapter.SortHotCityAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetCityListRequest;
import com.fenvatro.microcar.request.bean.SortModel;
import com.fenvatro.microcar.respon.bean.BeanGetCarListRespon;
import com.fenvatro.microcar.respon.bean.BeanGetCityListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.widget.CharacterParser;
import com.fenvatro.microcar.widget.MyGridView;
import com.fenvatro.microcar.widget.PinyinComparator;
import com.fenvatro.microcar.widget.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 城市选择页面
 */
public class GetCityListActivity extends BaseActivity implements View.OnClickListener, PoiSearch.OnPoiSearchListener {
    private Bundle bundle;
    private CharacterParser characterParser;
    private List<SortModel> sourceDateList=new ArrayList<>();
    private PinyinComparator pinyinComparator;
    private SideBar sideBar;
    private TextView dialog,tv_title,tv_hot_city;
    private SortAdapter adapter;
    private ListView sortListView;
    /**
     * Replaced by each successful parse of the server response.
     */
    private List<BeanGetCityListRespon> list=new ArrayList<>();
    private ImageView iv_back;
    /**
     * The launching intent is reused as the result intent, so the result carries its original
     * extras plus the ones added in onPoiSearched.
     */
    private Intent intent;
    private PoiSearch.Query startSearchQuery;
    private String city_name;
    private String mycity;
    private int ModelID,BreadID;
    private BeanGetCarListRespon beanGetCarListRespon;
    private MyGridView gv_gridView;
    private View headView;
    private SortHotCityAdapter hotCityAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_model_query_condition_brand);
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        // The "city" extra is optional; without it mycity stays null and is passed as null to both
        // adapters.
        String city=getIntent().getStringExtra("city");
        if (city!=null){
            mycity=city;
        }
        // Inflated without a parent because it is later attached to the list as a header view in
        // showData.
        headView= LayoutInflater.from(context).inflate(R.layout.hotcity_head_box,null);
        tv_hot_city=(TextView) headView.findViewById(R.id.zuijin_city);
        gv_gridView=(MyGridView) headView.findViewById(R.id.gridView);
        iv_back= (ImageView) findViewById(R.id.iv_back);
        tv_title= (TextView) findViewById(R.id.tv_title);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
    }

    @Override
    public void initData() {
        adapter=new SortAdapter();
        sideBar.setTextView(dialog);
        intent=getIntent();
        // The label shows the city of the location held by App, which must already be set when
        // this screen opens.
        tv_hot_city.setText(App.getApp().aLocation.getCity());
        tv_title.setText("选择城市");
        // Without a connection only a toast is shown and the list stays empty; nothing retries
        // later.
        if (NetworkUtils.IsConnect(context)) {
            getData();
        } else {
            ToastUtil.getToast(context).showToast(R.string.no_Wifi);
        }
    }



    private void getData(){
        // The dialog is closed in the finally block and in the error listener, so it closes after
        // success, a parse failure or a network error.
        App.showProgressDialog(context);
        BeanGetCityListRequest bean=new BeanGetCityListRequest();
        bean.IsHot=-1;
        bean.IsOpen=-1;
        HttpUtil.getAppManager().requestData(context, context, "SystemApi.GetCityList",null, new Response.Listener<String>() {


            @Override
            public void onResponse(String response) {
                try {
                    BeanMsg msg= FastJsonUtils.getSingleBean(response,BeanMsg.class);
                    List<BeanGetCityListRespon> list_hot=new ArrayList<>();
                    List<BeanGetCityListRespon> list_isOpen=new ArrayList<>();
                    // A non-zero status leaves both the hot grid and the sorted list empty.
                    if (msg.status==0)
                    {
                         list=FastJsonUtils.getBeanList(msg.data,BeanGetCityListRespon.class);
                        for (BeanGetCityListRespon city:list)
                        {
                            // Each city goes into exactly one of the two lists, so hot cities
                            // appear only in the header grid and not in the alphabetical list.
                            if (city.IsHot){
                                list_hot.add(city);
                            }
                            else{
                                list_isOpen.add(city);
                            }
                        }

                        showData(filledData(list_isOpen),list_hot);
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

    /**
     * The main list is sorted in place by pinyinComparator. Hot cities are converted but not
     * sorted, so they keep the server's order.
     */
    private void showData(List<SortModel> list_sort, List<BeanGetCityListRespon> hot_list) {
        Collections.sort(list_sort, pinyinComparator);
        hotCityAdapter=new SortHotCityAdapter();
        hotCityAdapter.setData(filledData(hot_list),context,mycity);
        // Both the hot grid and the main list send the picked city's name to startSearchResult, so
        // either choice goes through the same search.
        hotCityAdapter.setCallBack(new SortHotCityAdapter.HotCityCallBack() {
                                       @Override
                                       public void work(SortModel sortModel) {
                                           System.out.println(sortModel.getName());
                                           startSearchResult(sortModel.getName());
                                       }
                                   });
        gv_gridView.setAdapter(hotCityAdapter);
        adapter.setData(list_sort,context,mycity);
        // The header is added before setAdapter; older ListView versions throw if a header is
        // added after an adapter has been set.
        sortListView.addHeaderView(headView);
        sortListView.setAdapter(adapter);
        adapter.setCallBack(new SortAdapter.CallBack() {
            @Override
            public void work(SortModel sortModel) {
                System.out.println(sortModel.getName());
                startSearchResult(sortModel.getName());
            }
        });
    }
    /**
     * Builds one SortModel per city, in input order, with the name, ID and a section letter taken
     * from the first character of the name's pinyin. For example, a name whose pinyin is
     * "shanghai" gets "S". A first pinyin character outside A to Z gets "#".
     */
    private List<SortModel> filledData(List<BeanGetCityListRespon> date){
        SortModel sortModel;
        List<SortModel> mSortList=new ArrayList<>();
        for (int i=0; i<date.size();i++){
            sortModel=new SortModel();
            sortModel.setName(date.get(i).CityName);
            sortModel.setID(date.get(i).ID);
            String pinyin = characterParser.getSelling(date.get(i).CityName);
            String sortString = pinyin.substring(0, 1).toUpperCase();
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("#");
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }


    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // getPositionForSection returns -1 when no city starts with the touched letter,
                // and the list then does not move. Otherwise the header count is added because the
                // header view takes position 0 in the ListView.
                int position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }
            }
        });
    }
    // 城市查询  取第一条作为默认 坐标
    public void startSearchResult(String cityName) {

        // Kept so that the asynchronous callback can return the name the user picked, which may
        // differ from the POI title.
        city_name=cityName;
        // The city name is both the keyword and the city limit. Page 0 with page size 1 asks only
        // for the top match.
        startSearchQuery = new PoiSearch.Query(cityName.toString(),"",cityName);
        startSearchQuery.setPageNum(0);
        startSearchQuery.setPageSize(1);
        PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }

    }

    @Override
    public void onPoiSearched(PoiResult poiResult, int type) {
        // Only result code 0 with at least one POI is handled. Any other outcome leaves the
        // activity open without a result.
        if (type == 0) {
            if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                if (poiResult.getPois() != null && poiResult.getPois().size() > 0) {
                    List<PoiItem> poiItems =poiResult.getPois();
                    // When the first hit's title is 深圳市, a fixed coordinate is returned in place
                    // of that POI's own point.
                    if(poiItems.get(0).getTitle().equals("深圳市"))
                    {
                        LatLonPoint point=new LatLonPoint(Double.valueOf("22.702072"),Double.valueOf("113.833629"));
                        intent.putExtra("point",point);
                    }
                    else{
                        intent.putExtra("point",poiItems.get(0).getLatLonPoint());
                    }
                    intent.putExtra("name",poiItems.get(0).getTitle());
                    intent.putExtra("city_name",city_name);
                    // The caller receives result code 1 with the extras point, name and city_name.
                    setResult(1, intent);
                    finish();
                }
            }
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail poiItemDetail, int i) {

    }
}
