/*
 * Lets the user type a place name, looks up matching places in the current city through an AMap
 * POI search, and hands the chosen place back to the screen that started it. Every edit of the
 * text box starts a new asynchronous search. onPoiSearched refills the `list` instance that the
 * adapter already holds, and the item click reads the same `list` by position. The boolean "flag"
 * extra decides the title (start or destination). It is sent back with the result so the caller
 * knows which end was picked.
 */
package com.fenvatro.microcar.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiItemDetail;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.SelectAdressAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 选择起点 和终点
 */
public class SelectAdressActivity extends BaseActivity implements
        View.OnClickListener, PoiSearch.OnPoiSearchListener {
    private ListView listView1;
    private Intent intent;
    /**
     * True when picking the departure point, false for the destination; it is false when the extra
     * is absent.
     */
    private boolean flag;
    /**
     * The adapter receives this same instance in initData and it is only refilled in place, so a
     * clicked row position indexes the entry that row shows.
     */
    private ArrayList<PoiItem> list = new ArrayList<PoiItem>();
    private SelectAdressAdapter adapter = new SelectAdressAdapter();

    private TextView tv_title;
    private ImageView iv_back;
    private EditText select_city_name;
    /**
     * Rebuilt on every text change; only the latest instance is kept.
     */
    private PoiSearch.Query startSearchQuery;// Poi查询条件类

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectadressactivity);

        // The order matters: initData and initEvent use the views that initView looks up.
        initView();
        initData();
        initEvent();
    }

    /**
     * 开始进行poi搜索查询条件
     */
    public void startSearchResult() {
        // The keyword is the current text and the category is empty. The search is limited to the
        // city of App's last location, so App.getApp().aLocation must be set before the user
        // types; a null location throws here.
        startSearchQuery = new PoiSearch.Query(select_city_name.getText()
                .toString(), "", App.getApp().aLocation.getCity());
        // Only the first page is requested, so at most 20 places are listed.
        startSearchQuery.setPageNum(0);//设置查询页码
        startSearchQuery.setPageSize(20);//设置每页最多返回多少条poiitem
        PoiSearch poiSearch = new PoiSearch(this, startSearchQuery);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();//异步搜索
    }

    /**
     * 控件添加
     */
    @Override
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        listView1 = (ListView) findViewById(R.id.listView1);
        select_city_name = (EditText) findViewById(R.id.select_city_name);
    }

    @Override
    public void initData() {
        // The launching intent is kept and reused as the result intent, so its original extras go
        // back to the caller as well.
        intent = getIntent();
        flag = intent.getBooleanExtra("flag", false);
        if (flag)
            tv_title.setText("选择出发点");
        else
            tv_title.setText("选择终点");

        adapter.setData(list, context);
        listView1.setAdapter(adapter);
    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(SelectAdressActivity.this);
        select_city_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Fires on every change, including deleting all text, so each keystroke sends its
                // own search.
                startSearchResult();
            }
        });

        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The point, title and flag are added under "point", "name" and "flag", and result
                // code 1 is returned to the caller.
                intent.putExtra("point", list.get(position).getLatLonPoint());
                intent.putExtra("name", list.get(position).getTitle());
                intent.putExtra("flag", flag);
                setResult(1, intent);
                finish();
                hidekeyboard(SelectAdressActivity.this);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPoiItemDetailSearched(PoiItemDetail arg0, int arg1) {

    }

    /**
     * POI信息查询回调方法
     *
     * @param result Poi查询的结果
     * @param rcode  查询返回的状态码
     */
    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Only status 0 replaces the list. Other codes, a null result and an empty POI list all
        // leave the previous entries on screen.
        if (rcode == 0) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                if (result.getPois() != null && result.getPois().size() > 0) {
                    List<PoiItem> poiItems = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    list.clear();
                    list.addAll(poiItems);
                    // Passes the same list back so the adapter redraws with the new entries.
                    adapter.setList(list);
                }
            }
        }
    }
}
