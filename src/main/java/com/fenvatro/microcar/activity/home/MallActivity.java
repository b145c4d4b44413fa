/*
 * Shows the car mall: a rolling banner with dot indicators above a paged grid of goods, plus
 * search, category, cart and back actions. initData fires two independent requests, GetData for
 * goods and getBannerImageList for banner pictures. All goods loading goes through GetData using
 * the shared request bean and pageindex: search and pull-down reset to page 1, which replaces the
 * grid, while pull-up moves to the next page, which appends to it. Tapping a goods item opens its
 * detail screen with the item's ID.
 */
package com.fenvatro.microcar.activity.home;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.adapter.GoodsListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetBannerImageListRequest;
import com.fenvatro.microcar.request.bean.BeanGetGoodsListRequest;
import com.fenvatro.microcar.respon.bean.BaseList;
import com.fenvatro.microcar.respon.bean.BeanGetBannerImageListRespon;
import com.fenvatro.microcar.respon.bean.BeanGetGoodsListRespon;
import com.fenvatro.microcar.utils.DensityUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.view.CustomSearch;
import com.fenvatro.microcar.widget.MyGridView;
import com.fenvatro.microcar.widget.RollViewPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 小车商城
 * 
 * 
 */
public class MallActivity extends BaseActivity implements View.OnClickListener {

	private TextView tv_back;
	private RelativeLayout rr_mall;
	private ImageView iv_category, iv_shopping;
	private RollViewPager mViewPager;
	private CustomSearch tv_search;
	private LinearLayout scene_ad;
	private MyGridView gv_grid;
	private  PullToRefreshScrollView mPullRefreshScrollView;
	/**
	 * pageindex is 1-based; page 1 means a fresh list in GetData's response handling.
	 */
	private int pagesize = 10, pageindex = 1;
	private List<BeanGetGoodsListRespon> list = new ArrayList<BeanGetGoodsListRespon>();
	private ArrayList<View> dotList = new ArrayList<>();
	/**
	 * A single request object is reused for every goods load, so a GoodsName set by search stays
	 * in effect for later refresh and paging requests.
	 */
	BeanGetGoodsListRequest bean = new BeanGetGoodsListRequest();
	private LinearLayout dotLl;
	/**
	 * Banner picture URLs, appended in the order the server returns them.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();
	private GoodsListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		mPullRefreshScrollView = (PullToRefreshScrollView)findViewById(R.id.pull_refresh_scrollview);
		tv_back = (TextView) findViewById(R.id.tv_back);
		rr_mall = (RelativeLayout) findViewById(R.id.rr_mall);
		iv_category = (ImageView) findViewById(R.id.list);
		iv_shopping = (ImageView) findViewById(R.id.gouwu);
		scene_ad = (LinearLayout) findViewById(R.id.scene_ad);
		dotLl = (LinearLayout) findViewById(R.id.dots_ll);
		gv_grid = (MyGridView) findViewById(R.id.gvgoods);
		tv_search = (CustomSearch) findViewById(R.id.tv_search);
	}

	/**
	 * Creates one 6dp dot per banner with 5px side margins, the first marked as focused, and
	 * replaces any earlier dots in both the layout and dotList.
	 */
	private void initDot(int size) {
		dotList = new ArrayList<>();
		dotLl.removeAllViews();
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtils.dip2px(context, 6), DensityUtils.dip2px(
							context, 6));
			params.setMargins(5, 0, 5, 0);
			View m = new View(context);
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
	public void initData() {
		rr_mall.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scene_ad
				.getLayoutParams();
		// Banner height is a third of DensityUtils.getWindowHeight minus 50; for a value of 1920
		// that gives 640 - 50 = 590.
		lp.height = DensityUtils.getWindowHeight(context) / 3 - 50;
		scene_ad.setLayoutParams(lp);
		adapter = new GoodsListAdapter();
		adapter.setData(list, context);
		gv_grid.setAdapter(adapter);
		adapter.setCallBack(new GoodsListAdapter.CallBack() {
			@Override
			public void work(BeanGetGoodsListRespon bean) {
				Bundle bundle = new Bundle();
				bundle.putInt("GoodsId", bean.ID);
				// The selected item's ID is passed under the key "GoodsId".
				openActivityNotAsync(MallGoodsdetailActivity.class, bundle);
			}
		});
		// Goods and banner requests are sent independently, so either may complete first.
		GetData();
		getBannerImageList();

	}
	private void getBannerImageList() {
		BeanGetBannerImageListRequest bean = new BeanGetBannerImageListRequest();
		bean.Type = 2;
		HttpUtil.getAppManager().requestData(
				this,
				context,
				"SystemApi.GetBannerImageList",
				bean,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BaseList<BeanGetBannerImageListRespon> respon = JSON
								.parseObject(
										response,
										new TypeReference<BaseList<BeanGetBannerImageListRespon>>() {
										});
						// On success the dots are built before the pager, because RollViewPager
						// receives dotList at construction; a non-zero status only shows the
						// server message.
						if (respon.status == 0) {
							for (int i = 0; i < respon.data.size(); i++) {
								urlList.add(respon.data.get(i).Picture);

							}
							initDot(urlList.size());
							mViewPager = new RollViewPager(
									context,
									dotList,
									R.drawable.dot_focus,
									R.drawable.dot_normal,
									new RollViewPager.OnPagerClickCallback() {
										@Override
										public void onPagerClick(int position) {
										}
									});
							mViewPager.setUriList(urlList);
							mViewPager.startRoll();
							// Any earlier content of the banner area is cleared so only the new
							// pager is shown.
							scene_ad.removeAllViews();
							scene_ad.addView(mViewPager);
						} else {
							Toast.makeText(context, respon.msg,
									Toast.LENGTH_LONG).show();

						}
					}
				}, null);
	}
	@Override
	public void initEvent() {
		tv_search.setOnClick(new CustomSearch.StartSearch() {
			@Override
			public void start_Search(String text) {
				App.showProgressDialog(context);
				bean.GoodsName = text;
				// Resetting to page 1 makes the response replace the grid instead of appending the
				// search results.
				pageindex = 1;
				GetData();
				
			}
		});
		tv_back.setOnClickListener(this);
		iv_category.setOnClickListener(this);
		iv_shopping.setOnClickListener(this);
		//设置下拉刷新和上拉加载
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

	         @Override
	         public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
	             String label = DateUtils.formatDateTime(getApplicationContext(),System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME|DateUtils.FORMAT_SHOW_DATE|DateUtils.FORMAT_ABBREV_ALL);
	             // Update the LastUpdatedLabel
	             refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	             // Pull-down reloads from the first page, keeping whatever GoodsName the last
	             // search set.
	             pageindex = 1;
	             new GetDataTask().execute();
	         }

	     @Override
	     public void onPullUpToRefresh( PullToRefreshBase< ScrollView > refreshView) {
        	 String label = DateUtils.formatDateTime(getApplicationContext(), System.currentTimeMillis(),  DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            // Update the LastUpdatedLabel
	        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	        // Pull-up asks for the next page. Example: after pages 1 and 2 (20 items), page 3
	        // appends up to 10 more.
	        pageindex++;
	        new GetDataTask().execute();
	     }
	 });
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;
		// 商品分类
		case R.id.list:
			openActivity(MallCategoryActivity.class);
			break;

		// 购物车，未登录时先登录
		case R.id.gouwu:
			if (App.isLogin(context)) {
				openActivity(MallShoppingCartActivity.class);
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		default:
			break;
		}
	}

	private void GetData() {
		bean.PagerIndex = pageindex;
		// The page size sent is always 10.
		bean.PagerSize = 10;
		HttpUtil.getAppManager().requestData(context, context,
				"GoodsApi.GetGoodsList", bean, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BaseList<BeanGetGoodsListRespon> msg = JSON
								.parseObject(
										response,
										new TypeReference<BaseList<BeanGetGoodsListRespon>>() {
										});
						if (msg.status == 0) {
							// pageindex is read when the response arrives, not when the request
							// was sent.
							if (pageindex == 1) {
								list.clear();
								list.addAll(msg.data);
							} else
								list.addAll(msg.data);
							adapter.setList(list);
						}
						// The progress dialog and the pull-to-refresh spinner are closed whatever
						// the status, so a failed status leaves the list unchanged but the UI
						// idle.
						App.dissmissProgressDialog();
						mPullRefreshScrollView.onRefreshComplete();
					}
				}, null);
	}
	// 异步刷新数据
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			GetData();
			return null;
		}
		@Override
		protected void onPostExecute(String[] result) {
			super.onPostExecute(result);
		}
	}
}
