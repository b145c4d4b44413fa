/*
 * Lists cars matching a search request passed in the intent, and runs the search again when a sort
 * option is picked or the list is pulled down. getData posts the shared bean field to the server;
 * a successful non-empty reply goes through the Handler, which builds a new adapter and sets the
 * item click that opens the car detail screen. Sort choices write the popup position into
 * bean.Sort before requesting again, so the request object from the intent changes in place and
 * later refreshes keep the last chosen sort.
 */
package com.fenvatro.microcar.activity.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.order.CarDetailActivity;
import com.fenvatro.microcar.adapter.SearchCarListActivityAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetCarListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetCarListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.widget.ActionItem;
import com.fenvatro.microcar.widget.TitlePopup;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchCarListActivity extends BaseActivity implements
		View.OnClickListener {

	private PullToRefreshListView lv_list;
	private ImageView iv_back;// 返回
	private TextView tv_title, tv_more;// 标题
	private SearchCarListActivityAdapter adapter;
	private TextView tv_car_time;
	private TextView tv_still_time;
	private TextView null_data;

	/** 弹出下拉表 */
	private TitlePopup titlePopup;

	// -----------------------------------------------------------------------------------------------------------------------------
	// 生命周期
	// -----------------------------------------------------------------------------------------------------------------------------

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_car_list);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_list = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		tv_car_time = (TextView) findViewById(R.id.tv_car_time);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_still_time = (TextView) findViewById(R.id.tv_still_time);
		null_data = (TextView) findViewById(R.id.null_data);
		titlePopup = new TitlePopup(this, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);

	}

	@Override
	public void initData() {
		// Item order matters: popup position 0 to 5 becomes the Sort value in initEvent.
		titlePopup.addAction(new ActionItem(this, "综合排序",
				R.drawable.fenxiang));
		titlePopup.addAction(new ActionItem(this, "价格最低",
				R.drawable.fenxiang));
		titlePopup.addAction(new ActionItem(this, "离我最近",
				R.drawable.fenxiang));
		titlePopup.addAction(new ActionItem(this, "接单率高",
				R.drawable.fenxiang));
		titlePopup.addAction(new ActionItem(this, "评价最高",
				R.drawable.fenxiang));
		titlePopup.addAction(new ActionItem(this, "出租最多",
				R.drawable.fenxiang));

		tv_title.setText("精准找车");

		// Every later request, from sorting or refresh, reuses this same object.
		bean = (BeanGetCarListRequest) getIntent().getSerializableExtra(
					"beanGetCarListRequest");// 获取bean

		// 判断网络
		if (NetworkUtils.IsConnect(context)) {
			App.showProgressDialog(context);
			getData(bean);
		} else {
			ToastUtil.getToast(context).showToast(R.string.no_Wifi);
		}
	}

	@Override
	public void initEvent() {
		titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
			@Override
			public void onItemClick(ActionItem item, int position) {
				// The position is copied into Sort, e.g. the third item sets Sort to 2; positions
				// outside 0 to 5 send nothing.
				switch (position) {
				// 综合排序

				case 0:
					bean.Sort = 0;
					getData(bean);
					break;
				case 1:
					bean.Sort = 1;
					getData(bean);
					break;
				case 2:
					bean.Sort = 2;
					getData(bean);
					break;
				case 3:
					bean.Sort = 3;
					getData(bean);
					break;
				case 4:
					bean.Sort = 4;
					getData(bean);
					break;
				case 5:
					bean.Sort = 5;
					getData(bean);
					break;
				default:
					break;
				}
			}
		});
		iv_back.setOnClickListener(this);
		tv_more.setOnClickListener(this);
		lv_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-to-refresh repeats the current request, including the last chosen sort.
				new GetDataTask().execute();

			}
		});
	}

	private BeanGetCarListRequest bean;

	private List<BeanGetCarListRespon> list = new ArrayList<BeanGetCarListRespon>();

	private void getData(BeanGetCarListRequest bean) {

		Log.d("LDW", JSON.toJSONString(bean));
		System.out.println("LDW--------" + bean);
		HttpUtil.getAppManager().requestData(
				context,
				context,
				"CarApi.GetCarList", bean,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						try {
							BeanMsg msg = FastJsonUtils.getSingleBean(
									response, BeanMsg.class);
							if (msg.status == 0) {// 成功
								// Each successful reply replaces the list with a new one rather
								// than adding to it.
								list = FastJsonUtils.getBeanList(msg.data,
										BeanGetCarListRespon.class);
								if (list.size() > 0) {
									null_data.setVisibility(View.GONE);
									lv_list.setVisibility(View.VISIBLE);

									// 交给handler设置列表
									Message message = Message.obtain();
									// The list travels to the Handler, which was created with the
									// activity on the main thread and builds the adapter there.
									message.obj = list;
									handler.sendMessage(message);
									Log.i("backMsg", list.get(0).Longitude+"==="+list.get(0).Latitude);
								} else {
									// An empty result hides the list and shows the no-data text
									// instead.
									null_data.setVisibility(View.VISIBLE);
									lv_list.setVisibility(View.GONE);
								}
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							// Runs after every success-path outcome; the error listener only shows
							// a toast.
							App.dissmissProgressDialog();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						ToastUtil.getToast(context).showToast("请求超时");
					}
				});

	}

	/**
	 * Runs a refresh for the pull-down gesture and ends the refresh indicator afterwards.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {

			// The sleeping thread runs on its own; doInBackground does not wait for it, so getData
			// is called straight away.
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						Thread.sleep(3000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				};
			}.start();
			getData(bean);
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			// Called once getData has queued the request, which can be before the reply arrives.
			lv_list.onRefreshComplete();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.iv_back:
			finish();
			break;
		// 更多
		case R.id.tv_more:
			titlePopup.show(v);
			break;
		default:
			break;
		}

	}

	private Handler handler = new Handler() {
		List<BeanGetCarListRespon> resp;

		@Override
		public void handleMessage(Message msg) {
			resp = (List<BeanGetCarListRespon>) msg.obj;

			// A new adapter and click listener are installed for each reply, bound to that reply's
			// list.
			adapter = new SearchCarListActivityAdapter();
			adapter.setData(resp, context);
			lv_list.setAdapter(adapter);
			lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int arg2, long arg3) {
					Intent intent = new Intent(context, CarDetailActivity.class);
					// 列表带有下拉头，位置需减一
					intent.putExtra("CarID", resp.get(arg2 - 1).ID + "");
					context.startActivity(intent);
				}
			});
		};

	};
}
