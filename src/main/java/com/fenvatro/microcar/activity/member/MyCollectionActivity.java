/*
 * Shows the logged-in member's favorites in a pull-to-refresh list, ten per page, with three tabs
 * that set type to 1, 2 or 3. GetData sends the member ID, page index, page size and type to
 * MemberApi.GetFavoriteList. Its listener either replaces list_data or appends to it, depending on
 * isRefresh, and then re-attaches the adapter. Pulling down resets to page 1, and pulling up moves
 * to the next page; both go through GetDataTask. A delete from the adapter callback calls
 * MemberApi.DeleteFavorite and then reloads page 1. isRefresh and type are read when a response
 * arrives, not when the request is sent, so callers set them before calling GetData.
 */
package com.fenvatro.microcar.activity.member;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.CollectionAdapter;
import com.fenvatro.microcar.adapter.CollectionAdapter.CallBack;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanCollectionRequest;
import com.fenvatro.microcar.request.bean.BeanDelateCollectionRequest;
import com.fenvatro.microcar.respon.bean.BeanCollectionRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Inflated from no_for_data only so that tv_refresh can be looked up inside it.
	 */
	private View view;
	private PullToRefreshListView mPullRefreshListView;

	private int pagesize = 10;
	/**
	 * 1-based page number sent as PagerIndex; pull-up raises it by one, and every other reload
	 * sets it back to 1.
	 */
	private int pageindex = 1;
	/**
	 * A response rewrites list_data while this is true and adds its page after it otherwise.
	 */
	private boolean isRefresh = true;
	private CollectionAdapter adapter;
	/**
	 * Rows shown by the list; this same list object is handed to each CollectionAdapter that is
	 * created.
	 */
	private List<BeanCollectionRespon> list_data = new ArrayList<BeanCollectionRespon>();
	private ImageView iv_back;
	private TextView tv_title;
	private TextView nocontent;
	private Button tv_refresh;
	private FrameLayout vehicle_collection;
	private FrameLayout goods_collection;
	private FrameLayout usercar_collection;
	private TextView vehicle_collection_color;
	private TextView goods_collection_color;
	private TextView usercar_collection_color;
	private TextView car_name;
	private TextView goods_name;
	private TextView usercar_name;
	/**
	 * Selected tab (1, 2 or 3), sent as the request Type and passed to the adapter through
	 * setType.
	 */
	private int type = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		view = LayoutInflater.from(context)
				.inflate(R.layout.no_for_data, null);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		nocontent = (TextView) findViewById(R.id.nocontent);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		tv_refresh = (Button) view.findViewById(R.id.bt_search_car);
		vehicle_collection = (FrameLayout) findViewById(R.id.vehicle_collection);
		goods_collection = (FrameLayout) findViewById(R.id.goods_collection);
		usercar_collection = (FrameLayout) findViewById(R.id. usercar_collection);
		vehicle_collection_color = (TextView) findViewById(R.id.vehicle_collection_color);
		goods_collection_color = (TextView) findViewById(R.id.goods_collection_color);
		usercar_collection_color = (TextView) findViewById(R.id.usercar_collection_color);
		usercar_name = (TextView) findViewById(R.id.usercar_name);
		goods_name = (TextView) findViewById(R.id.goods_name);
		car_name = (TextView) findViewById(R.id.car_name);
		adapter = new CollectionAdapter(list_data, context);
		adapter.setType(type);
	}

	@Override
	public void initData() {
		tv_title.setText("我的收藏");
		// BOTH turns on pull-down (reload) and pull-up (next page) together.
		mPullRefreshListView.setMode(Mode.BOTH);
		// The first page loads only when a connection is present; otherwise a toast is shown and
		// the list stays empty until the user pulls or picks a tab.
		if (NetworkUtils.IsConnect(context)) {
			App.showProgressDialog(context);
			GetData();
		} else {
			ToastUtil.getToast(context).showToast(R.string.no_Wifi);
		}
	}

	@Override
	public void initEvent() {
		tv_refresh.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		vehicle_collection.setOnClickListener(this);
		goods_collection.setOnClickListener(this);
		usercar_collection.setOnClickListener(this);
		mPullRefreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Builds the "last updated" label from the current time, with date and
						// time both shown and abbreviated.
						String label = DateUtils.formatDateTime(
								getApplicationContext(),
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
								label);
						isRefresh = true;
						pageindex = 1;
						new GetDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Example: after page 1 has loaded, one pull-up requests page 2, and its
						// rows are appended after the first ten.
						isRefresh = false;
						pageindex += 1;
						new GetDataTask().execute();
					}

				});
	}
	
	/**
	 * Expects a BeanLoginRespon cached under "user", which is the key login() in RegisterActivity
	 * writes.
	 */
	private void GetData() {
		BeanCollectionRequest bean = new BeanCollectionRequest();
		bean.MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject(
				"user")).ID;
		bean.PagerIndex = pageindex;
		bean.PagerSize = pagesize;
		bean.Type = type;
		HttpUtil.getAppManager().requestData(context, context,
				"MemberApi.GetFavoriteList", bean,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							List<BeanCollectionRespon> list = new ArrayList<BeanCollectionRespon>();
							BeanMsg msg = FastJsonUtils.getSingleBean(response,
									BeanMsg.class);
							// Any status other than 0 or 10004, or an empty data string, leaves
							// list empty: a refresh then empties the shown list, and the
							// nocontent/list visibility keeps its last state.
							if (msg.status == 0) {
								if (msg.data != null && !msg.data.equals("")) {
									list = FastJsonUtils.getBeanList(msg.data,
											BeanCollectionRespon.class);
									// An empty first page shows the nocontent text in place of the list.
									if (list.size() == 0 && isRefresh) {
										nocontent.setVisibility(View.VISIBLE);
										mPullRefreshListView
												.setVisibility(View.GONE);
									} else {
										nocontent.setVisibility(View.GONE);
										mPullRefreshListView
												.setVisibility(View.VISIBLE);

									}
								}
							} else if (msg.status == 10004) {
								// Returning here still runs the finally block, so the progress
								// dialog is dismissed.
								RestartLogin();
								return;
							}
							// On a refresh, list_data ends up holding only this page's rows; on a
							// pull-up, this page is appended. Example: 10 rows already shown plus
							// a 4-row page 2 gives 14.
							if (isRefresh) {
								list_data.clear();
								mPullRefreshListView.clearAnimation();
								list_data.add(new BeanCollectionRespon());
							}
							if (isRefresh || adapter == null) {
									list_data.clear();
									for (int i = 0; i < list.size(); i++) {

										list_data.add(list.get(i));
									}
								} else {
									if (!isRefresh) {
										for (int i = 0; i < list.size(); i++) {
											list_data.add(list.get(i));
										}
									}
								}
							adapter.notifyDataSetChanged();
							mPullRefreshListView.setAdapter(adapter);
							
							adapter.setType(type);
							
							// The callback's position indexes list_data, not the bean argument, so
							// it relies on the adapter's rows matching list_data.
							adapter.setCallBack(new CallBack() {

								@Override
								public void work(BeanCollectionRespon bean,
										int positon) {
									int id = list_data.get(positon).ID;
									delate(id);
							
									adapter.notifyDataSetChanged();
									mPullRefreshListView.setAdapter(adapter);
									adapter.setType(type);
									

								}
							});
						} catch (Exception e) {
							e.printStackTrace();
						}finally {
							// Runs on every response, including parse failures and the 10004
							// return, so the dialog never stays open after a reply.
							adapter.notifyDataSetChanged();
							adapter.setType(type);
							App.dissmissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// A network error only closes the dialog; list_data and the visibility
						// state stay unchanged.
						App.dissmissProgressDialog();
					}
				});

	}

	/**
	 * Deletes the favorite with this id. On status 0 it drops matching entries from list_data and
	 * reloads the first page through GetData. The server message is toasted whatever the status.
	 */
	private void delate(final int id) {
		// The request is started from a new thread, and the listener below updates views and
		// list_data.
		new Thread() {
			public void run() {
				super.run();
				BeanDelateCollectionRequest debean = new BeanDelateCollectionRequest();
				debean.ID = id;
				HttpUtil.getAppManager().requestData(context, context,
						"MemberApi.DeleteFavorite", debean,
						new Listener<String>() {
							@Override
							public void onResponse(String response) {
								BeanMsg msg;
								try {
									msg = FastJsonUtils.getSingleBean(response,
											BeanMsg.class);
									if (msg.status == 0) {

										for (int i = 0; i < list_data.size(); i++) {
											if (list_data.get(i).ID == id) {

												list_data.remove(i);

											}
										}
										// reload from the first page, so no page is added twice
										isRefresh = true;
										pageindex = 1;
										GetData();
									}
									// Whatever the status, a fresh adapter is built over
									// list_data, and the empty text or the list is shown depending
									// on how many rows remain.
									adapter.notifyDataSetChanged();
									adapter = new CollectionAdapter(list_data,
											context);
									adapter.setType(type);
									if (list_data.size() == 0) {
										nocontent.setVisibility(View.VISIBLE);
										mPullRefreshListView
												.setVisibility(View.GONE);
									} else {
										nocontent.setVisibility(View.GONE);
										mPullRefreshListView
												.setVisibility(View.VISIBLE);
									}
									mPullRefreshListView.setAdapter(adapter);
									Toast.makeText(context, msg.msg,
											Toast.LENGTH_LONG).show();
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});

			};
		}.start();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Each tab highlights itself, empties the list, resets to page 1 and sets type before
		// GetData, because GetData reads type when it builds the request.
		case R.id.vehicle_collection:
			TypeChColor(1);
			list_data.clear();
			isRefresh = true;
			pageindex = 1;
			type = 1;
			GetData();
			break;
		case R.id.goods_collection:
			TypeChColor(2);
			list_data.clear();
			isRefresh = true;
			pageindex = 1;
			type = 2;
			GetData();
			break;
		case R.id.usercar_collection:
			TypeChColor(3);
			list_data.clear();
			isRefresh = true;
			pageindex = 1;
			type = 3;
			GetData();
			break;
		// This button belongs to the inflated no_for_data view and only shows a fixed toast.
		case R.id.bt_search_car:
			ToastUtil.getToast(context).showToast("点击了刷新");
			break;
		}
	}

	/**
	 * Gives the chosen tab's indicator and name the color_ft7 color and sets the other two tabs to
	 * white/base_black; values other than 1–3 change nothing.
	 */
	private void TypeChColor(int status) {
		switch (status) {
		case 1:
			vehicle_collection_color.setBackgroundResource(R.color.color_ft7);
			goods_collection_color.setBackgroundResource(R.color.white);
			usercar_collection_color.setBackgroundResource(R.color.white);
			car_name
					.setTextColor(context.getResources().getColor(R.color.color_ft7));
			goods_name
			.setTextColor(context.getResources().getColor(R.color.base_black));
			usercar_name
			.setTextColor(context.getResources().getColor(R.color.base_black));
			break;
		case 2:
			vehicle_collection_color.setBackgroundResource(R.color.white);
			goods_collection_color.setBackgroundResource(R.color.color_ft7);
			usercar_collection_color.setBackgroundResource(R.color.white);
			car_name
			.setTextColor(context.getResources().getColor(R.color.base_black));
			goods_name
					.setTextColor(context.getResources().getColor(R.color.color_ft7));
			usercar_name
			.setTextColor(context.getResources().getColor(R.color.base_black));
			break;
		case 3:
			vehicle_collection_color.setBackgroundResource(R.color.white);
			goods_collection_color.setBackgroundResource(R.color.white);
			usercar_collection_color.setBackgroundResource(R.color.color_ft7);
			car_name.setTextColor(context.getResources().getColor(R.color.base_black));
			goods_name
					.setTextColor(context.getResources().getColor(R.color.base_black));
			usercar_name
			.setTextColor(context.getResources().getColor(R.color.color_ft7));
			break;

		default:
			break;
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			new Thread() {
				public void run() {
					super.run();
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
			// GetData is called right away, because this method does not wait for the sleeping
			// thread; requestData reports through listeners, so this may return before the page
			// arrives.
			GetData();
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Ends the pull animation for both pull directions.
			mPullRefreshListView.onRefreshComplete();
			adapter.notifyDataSetChanged();
			adapter.setType(type);
			super.onPostExecute(result);
		}
	}
}
