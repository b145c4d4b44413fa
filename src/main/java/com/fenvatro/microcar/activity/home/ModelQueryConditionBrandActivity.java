/*
 * Shows a car brand picker: it fetches the brand list from the server, puts an "不限" (unrestricted)
 * entry with ID 0 in front, tags each row with a section letter and lets the side letter bar jump
 * through the list. onCreate runs initView, initData and initEvent in that order, because initData
 * writes to views that initView looks up. The incoming BreadID marks the current brand in the
 * adapter, and ModelID is only forwarded. Picking the ID 0 row broadcasts "SELECT_BRAND" and
 * closes this screen. Picking a real brand opens ModelQueryVehicleModelActivity with that brand's
 * id and name, plus ModelID as "selectPosition".
 */
package com.fenvatro.microcar.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.SortAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.SortModel;
import com.fenvatro.microcar.respon.bean.BeanCarBrandRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.widget.CharacterParser;
import com.fenvatro.microcar.widget.PinyinComparator;
import com.fenvatro.microcar.widget.SideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * @describe 车型查询条件
 */

public class ModelQueryConditionBrandActivity extends BaseActivity implements View.OnClickListener {

    private ImageView iv_back;
    private TextView tv_title;
    private CharacterParser characterParser;
    /**
     * Holds the ID 0 placeholder followed by the server's brands in server order; filledData maps
     * it index for index, so the placeholder stays at row 0.
     */
    private List<BeanCarBrandRespon> list = new ArrayList<>();
    private List<SortModel> sourceDateList = new ArrayList<>();
    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;
    private SortAdapter adapter;
    private SideBar sideBar;
    private TextView dialog;
    private ListView sortListView;
    private BeanCarBrandRespon beanCarBrandRespon;
    /**
     * BreadID is the caller's current brand ID and is passed to the adapter as the selection;
     * ModelID is not used here except to be forwarded to the model screen.
     */
    private int BreadID, ModelID;
    private Bundle bundle;
    private Intent intent;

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
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
    }

    @Override
    public void initData() {
        // getExtras() must be non-null, so callers have to start this screen with extras; a
        // missing int key reads as 0, the same ID as the placeholder.
        BreadID = getIntent().getExtras().getInt("BreadID");
        ModelID = getIntent().getExtras().getInt("ModelID");
        adapter = new SortAdapter();
        sideBar.setTextView(dialog);
        beanCarBrandRespon = new BeanCarBrandRespon();
        // ID 0 is the value the click callback in showData checks to tell the unrestricted choice
        // from a real brand.
        beanCarBrandRespon.ID = 0;
        beanCarBrandRespon.Name = "不限";
        tv_title.setText("品牌");
        // Without a connection only a toast appears and the list stays empty, because the adapter
        // is attached to the ListView only in showData after a response.
        if (NetworkUtils.IsConnect(context)) {
            getData();
        } else {
            ToastUtil.getToast(context).showToast(R.string.no_Wifi);
        }
    }

    private void getData() {
        App.showProgressDialog(context);
        HttpUtil.getAppManager().requestData(context, context, "CarApi.GetCarBrandList", null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    BeanMsg bean = FastJsonUtils.getSingleBean(response, BeanMsg.class);
                    List<BeanCarBrandRespon> data = new ArrayList<>();
                    // The placeholder goes in before the status check, so it is added on every
                    // parsed response, but the list is shown only when status is 0.
                    list.add(beanCarBrandRespon);
                    if (bean.status == 0) {
                        data = FastJsonUtils.getBeanList(bean.data, BeanCarBrandRespon.class);
                        list.addAll(data);
                        // Example: the placeholder plus brands whose Spell is "A" and "B" become
                        // rows with section letters "#", "A", "B".
                        showData(filledData(list));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The dialog is closed even when parsing throws; the error listener closes it
                    // for network failures, so both callbacks dismiss the dialog opened in
                    // getData.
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

    private void showData(List<SortModel> list_sort) {
        adapter.setData(list_sort, context);
        // Passes the brand ID, not a row index, to the adapter as the selected entry.
        adapter.slectPosition(BreadID);
        sortListView.setAdapter(adapter);
        adapter.setCallBack(new SortAdapter.CallBack() {
            @Override
            public void work(SortModel beanCarBrandRespon) {
                // The unrestricted row ends the flow here: it broadcasts id 0 and the placeholder
                // name and closes, so no model list is opened.
                if (beanCarBrandRespon.getID() == 0) {
                    bundle = new Bundle();
                    intent = new Intent("SELECT_BRAND");
                    bundle.putInt("id", beanCarBrandRespon.getID());
                    bundle.putString("name", beanCarBrandRespon.getName());
                    intent.putExtras(bundle);
                    context.sendBroadcast(intent);
                    finish();
                } else {
                    bundle = new Bundle();
                    intent = new Intent(context, ModelQueryConditionActivityResult.class);
                    bundle.putInt("id", beanCarBrandRespon.getID());
                    bundle.putInt("selectPosition", ModelID);
                    bundle.putString("name", beanCarBrandRespon.getName());
                    intent.putExtras(bundle);
                    // Only the bundle reaches the next screen, carrying the keys it reads: "id",
                    // "name" and the incoming ModelID as "selectPosition".
                    openActivityNotAsync(ModelQueryVehicleModelActivity.class, bundle);
                }
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledData(List<BeanCarBrandRespon> date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.setName(date.get(i).Name);
            sortModel.setID(date.get(i).ID);
            // Index 0 is forced to "#", and because && short-circuits, its Spell, which initData
            // never sets, is not read. matches needs the whole string to be one capital A–Z, so
            // "B" stays "B" while "b", "BM" or "" get "#".
            if (i != 0 && date.get(i).Spell.matches("[A-Z]")) {//排除第1位置数据为不限
                sortModel.setSortLetters(date.get(i).Spell.toUpperCase());
            } else {
                sortModel.setSortLetters("#");
            }

            mSortList.add(sortModel);
        }
        return mSortList;

    }

    @Override
    public void initEvent() {
        iv_back.setOnClickListener(this);
        // 设置右侧触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no row has that letter, so the list is left where it is.
                if (position != -1) {
                    sortListView.setSelection(position);
                }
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
}
