/*
 * Shows the logged-in member's shopping cart and lets the user either check out or delete the
 * selected items. Each onResume calls initData, which calls getData: it fetches the cart with the
 * member ID cached under "user", replaces list, and binds it to a lazily created adapter.
 * Selection lives in the isSelected map (keyed by list position) and in the adapter. forMat joins
 * the checked cart IDs for Settlement or deleteShoppingCar. A "pay_money" broadcast, registered in
 * onCreate and unregistered in onDestroy, updates the total label and the select-all checkbox.
 */
package com.fenvatro.microcar.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.GoodsShoppingCarAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanDeleteShoppingCart;
import com.fenvatro.microcar.request.bean.BeanGetShoppingCartListRequest;
import com.fenvatro.microcar.request.bean.BeanGouShopping;
import com.fenvatro.microcar.respon.bean.BeanGetShoppingCartListRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.view.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 商城的购物车
 */
public class MallShoppingCartActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True in delete mode. bt_submit then deletes instead of settling, and the total row is
     * hidden.
     */
    private boolean isEdit;
    /**
     * Flipped by each select-all click and overwritten by the "isAllSelect" extra of every
     * "pay_money" broadcast.
     */
    private boolean isAllSelect;
    private Button bt_submit;
    /**
     * Replaced as a whole by each successful fetch. Its positions are the keys used in isSelected.
     */
    private List<BeanGetShoppingCartListRespon> list = new ArrayList<>();
    private CheckBox cb_allSelect;
    private PullToRefreshListView mPullToRefreshListView;
    private GoodsShoppingCarAdapter adapter;
    private ImageView iv_back;
    private TextView tv_goodsSum;
    private TextView tv_title;
    private TextView tv_right;
    /**
     * Keyed by list position and filled only by the select-all branch. The same instance is handed
     * to the adapter and is cleared after a successful delete.
     */
    private Map<Integer, BeanGouShopping> isSelected = new HashMap<>();
    private BeanGouShopping beanGouShopping;
    private LinearLayout ll_total;

    /**
     * Reset to 1 on pull-to-refresh and never incremented here. With PagerSize 999, the whole cart
     * is expected on one page.
     */
    private int PagerIndex = 1;
    private int PagerSize = 999;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No data is loaded here. Loading happens in onResume through initData, so the cart is
        // refetched every time the screen comes back to the foreground.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_shopping);
        registerBoradcastReceiver();
        initView();
        initEvent();
    }

    @Override
    public void initView() {
        ll_total = (LinearLayout) findViewById(R.id.ll_total);
        bt_submit = (Button) findViewById(R.id.bt_submit);
        tv_goodsSum = (TextView) findViewById(R.id.tv_goodsSum);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_right = (TextView) findViewById(R.id.tv_right_detail);
        cb_allSelect = (CheckBox) findViewById(R.id.check_goods);
        mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
    }

    @Override
    public void initData() {
        tv_title.setText("购物车");
        tv_right.setText("编辑");

        // The total is reset to 0.0 on every resume, before the reload and before any later
        // broadcast sets it.
        tv_goodsSum.setText("商品总额:￥" + 0.0);
        // When offline, only a toast is shown and the previously loaded list stays in place.
        if (NetworkUtils.IsConnect(context)) {
            App.showProgressDialog(context);
            getData();
        } else {
            ToastUtil.showToast(R.string.no_Wifi, 1);
        }
    }

    /**
     * 获取购物车信息
     */
    private void getData() {
        BeanGetShoppingCartListRequest bean = new BeanGetShoppingCartListRequest();
        bean.PagerIndex = PagerIndex;
        bean.PagerSize = PagerSize;
       // Precondition: a BeanLoginRespon must be cached under "user"; its ID identifies whose cart
       // is requested.
       bean.MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject("user")).ID;
        HttpUtil.getAppManager().requestData(context, context, "ShoppingCartsApi.GetShoppingCartList", bean,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before parsing, so it closes whatever status comes
                        // back.
                        App.dissmissProgressDialog();
                        BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
                        // Status 0 replaces list. Status 10004 triggers RestartLogin and returns
                        // without touching the adapter. Any other status falls through and rebinds
                        // the previous list unchanged.
                        if (msg.status == 0) {

                            list = JSON.parseArray(msg.data, BeanGetShoppingCartListRespon.class);
                        } else if (msg.status == 10004) {
                            RestartLogin();
                            return;
                        }
                        // The adapter is created on the first response; later responses only push
                        // the new list through setUpdate.
                        if (adapter == null) {
                            adapter = new GoodsShoppingCarAdapter();
                            adapter.setData(list, context);
                            mPullToRefreshListView.setAdapter(adapter);
                        } else {
                            adapter.setUpdate(list);
                        }
                    }
                }, null);
    }

    @Override
    public void initEvent() {
        bt_submit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        cb_allSelect.setOnClickListener(this);
        // 下拉刷新
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> arg0) {
                String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                // 显示最后更新的时间
                arg0.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                PagerIndex = 1;
                new GetDataTask().execute();

            }
        });

    }

    private class GetDataTask extends AsyncTask<Void, Void, String[]> {

        @Override
        protected String[] doInBackground(Void... params) {
            // This sleeping thread runs on its own and doInBackground does not wait for it, so it
            // adds no delay before getData runs.
            new Thread() {
                public void run() {
                    super.run();
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                ;
            }.start();
            getData();
            return null;
        }

        @Override
        protected void onPostExecute(String[] result) {
            // Ends the pull-to-refresh indicator and redraws with whatever the adapter currently
            // holds.
            mPullToRefreshListView.onRefreshComplete();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            super.onPostExecute(result);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_right_detail:
                // Toggles between checkout mode and delete mode. INVISIBLE hides the total but
                // keeps its layout space.
                if (!isEdit) {
                    isEdit = true;
                    tv_right.setText("完成");
                    ll_total.setVisibility(View.INVISIBLE);
                    bt_submit.setText("删除");
                } else {
                    tv_right.setText("编辑");
                    isEdit = false;
                    ll_total.setVisibility(View.VISIBLE);
                    bt_submit.setText("去结算");
                }
                break;
            case R.id.bt_submit:
                // Connectivity is checked before either the delete or the checkout path runs.
                if (NetworkUtils.IsConnect(context)) {
                    if (isEdit) {
                        deleteShoppingCar();
                    } else {
                        Settlement();
                    }
                } else {
                    ToastUtil.showToast(R.string.no_Wifi, 1);
                }

                break;

            case R.id.check_goods:
                // Builds one checked entry per row: cart ID, count, and sum = price × count, where
                // an empty SalePrice counts as 0.00. For example, SalePrice "12.5" with Count "3"
                // gives a sum of 37.5. Count must be an integer string, or Integer.parseInt
                // throws.
                if (!isAllSelect) {
                    for (int i = 0; i < list.size(); i++) {
                        beanGouShopping = new BeanGouShopping();
                        beanGouShopping.setCheck(true);
                        beanGouShopping.setId(list.get(i).CartID);
                        beanGouShopping.setCount(Integer.parseInt(list.get(i).Count));
                        beanGouShopping.setSum((Double.parseDouble(StringUtil.isEmpty(list.get(i).SalePrice) ? "0.00" : list.get(i).SalePrice)) * Integer.parseInt(list.get(i).Count));
                        isSelected.put(i, beanGouShopping);
                    }
                    isAllSelect = true;
                } else {
                    for (int i = 0; i < list.size(); i++) {
                        beanGouShopping = new BeanGouShopping();
                        beanGouShopping.setCheck(false);
                        beanGouShopping.setId(list.get(i).CartID);
                        beanGouShopping.setCount(Integer.parseInt(list.get(i).Count));
                        beanGouShopping.setSum((Double.parseDouble(StringUtil.isEmpty(list.get(i).SalePrice) ? "0.00" : list.get(i).SalePrice)) * Integer.parseInt(list.get(i).Count));
                        isSelected.put(i, beanGouShopping);
                    }

                    isAllSelect = false;
                }
                // The same map goes to both adapter setters. Before the first response there is no
                // adapter, so the selection is only stored locally.
                if (adapter != null) {
                    adapter.setIsSelected(isSelected);
                    adapter.setBeanGouShopping(isSelected);
                }
                break;

        }
    }

    /**
     * 去结算
     */
    private void Settlement() {
        // Cart IDs come from the adapter's selection, so they reflect per-row changes made inside
        // the adapter too. No adapter, or nothing checked, gives an empty string and the toast.
        String cartIds = adapter == null ? "" : forMat(adapter.getIsSelected());
        if (!StringUtil.isEmpty(cartIds)) {
            Bundle bundle = new Bundle();
            bundle.putString("CartIds",cartIds);
            // The joined IDs are passed to the order screen under the key "CartIds".
            openActivityNotAsync(MallGetPrepayOrderInfoActivity.class,bundle);
        } else {
            ToastUtil.showToast("请选择商品", 1);
        }

    }
    //删除购物车
    private void deleteShoppingCar() {
        // Uses the same selection source and empty-check as Settlement; the dialog is shown only
        // once a request will actually be sent.
        String cartIds = adapter == null ? "" : forMat(adapter.getIsSelected());
        if (!StringUtil.isEmpty(cartIds)) {
            App.showProgressDialog(context);
            BeanDeleteShoppingCart bean = new BeanDeleteShoppingCart();
            bean.CartIDs = cartIds;
            HttpUtil.getAppManager().requestData(context, context, "ShoppingCartsApi.DeleteShoppingCart", bean,
                    new Response.Listener<String>() {

                        @Override
                        public void onResponse(String response) {
                            App.dissmissProgressDialog();
                            BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
                            if (msg.status == 0) {
                                // On success, the cart is reloaded and the local selection is
                                // dropped. On any other status, nothing changes and no message is
                                // shown.
                                getData();
                                isSelected.clear();
                            }
                        }
                    }, null);
        } else {
            ToastUtil.showToast("请选择商品", 1);
        }

    }

    /**
     * 广播接收者
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Sets the total from the "allMoney" string extra. The flag and the checkbox both
            // follow "isAllSelect", so the next select-all click toggles from the broadcast's
            // state.
            if (intent.getAction().equals("pay_money")) {
                String money = intent.getStringExtra("allMoney");
                tv_goodsSum.setText("商品总额:￥" + money);
                isAllSelect = intent.getExtras().getBoolean("isAllSelect");
                cb_allSelect.setChecked(intent.getExtras().getBoolean("isAllSelect"));
            }

        }
    };

    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("pay_money"); // 只有持有相同的action的接受者才能接收此广播

        // 注册广播接收者
        registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    /**
     * 拼接商品id
     */
    private String forMat(Map<Integer, BeanGouShopping> say1) {
        // Appends the id of each checked entry, with a comma only between items. For example, {0:
        // id 5 checked, 1: id 7 unchecked, 2: id 9 checked} gives "5,9". Order follows the map's
        // iteration order, and an empty or all-unchecked map returns "".
        StringBuffer sb = new StringBuffer();
        Iterator<Map.Entry<Integer, BeanGouShopping>> iter = say1.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<Integer, BeanGouShopping> entry = iter.next();
            BeanGouShopping val = entry.getValue();
            if (val.isCheck()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(val.id);
            }
        }
        return sb.toString();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(mBroadcastReceiver); // 注销广播
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running initData here refetches the cart after returning from the order screen or any
        // other activity.
        initData();
    }
}
