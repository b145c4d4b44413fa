/*
 * Shows a "more functions" screen with a back button, five fixed shortcut tiles and a horizontally
 * scrolling grid of app icons fetched from the server. onCreate records the screen size, then
 * initView binds the views, initData sets the title and starts the icon request, and initEvent
 * wires the clicks. A successful response fills drawerItemList, and updateDrawerLayout then sizes
 * the grid, attaches the adapter and click listener, and sets up the scroll view's paging. Page
 * changes come back through dispatchEvent and pass through the handler to redraw the row of page
 * dots.
 */
package com.fenvatro.microcar.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.usedcar.UsedCarListActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BeanAppIconListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.view.DrawerHScrollView;
import com.fenvatro.microcar.view.IDrawerPresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click listener for the fixed tiles and as the IDrawerPresenter that the scroll
 * view reports page changes to.
 */
public class MoreFunctionActivity extends BaseActivity implements View.OnClickListener, IDrawerPresenter {
	LinearLayout ershouche,fuwu,shiwu,shenghuo,qiche;
	ImageView iv_back;
	TextView tv_title;
	GridView gridView;
	DrawerHScrollView hscrollview;
	LinearLayout layout_pagenumber;
	DrawerItemClickListener listener;
	DrawerListAdapter adapter;
	/**
	 * Screen size in pixels, read in onCreate before any layout work; updateDrawerLayout derives
	 * cell sizes from it.
	 */
	int screenWidth;
	int screenHeigh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.morefunctionactivity);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Must be set before initData, because a fast response could otherwise size the grid from
		// zero and skip the layout.
		screenWidth = dm.widthPixels;;
		screenHeigh= dm.heightPixels;
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		ershouche = (LinearLayout) findViewById(R.id.ershouche);
		fuwu = (LinearLayout) findViewById(R.id.fuwu);
		shiwu = (LinearLayout) findViewById(R.id.shiwu);
		shenghuo = (LinearLayout) findViewById(R.id.shenghuo);
		qiche = (LinearLayout) findViewById(R.id.qiche);
		
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		
		gridView = (GridView) findViewById(R.id.appicongridView);
		hscrollview = (DrawerHScrollView) findViewById(R.id.hscrollview);
		layout_pagenumber = (LinearLayout) findViewById(R.id.pagenumber);
	}

	@Override
	public void initData() {
		tv_title.setText("更多功能");
		GetAppIconList();
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		ershouche.setOnClickListener(this);
		fuwu.setOnClickListener(this);
		shiwu.setOnClickListener(this);
		shenghuo.setOnClickListener(this);
		qiche.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ershouche:
			openActivity(UsedCarListActivity.class);
			break;
		case R.id.fuwu:
			Toast.makeText(context, "该功能后续开发", Toast.LENGTH_LONG).show();
			break;
		case R.id.shiwu:
			Toast.makeText(context, "该功能后续开发", Toast.LENGTH_LONG).show();
			break;
		case R.id.shenghuo:
			Toast.makeText(context, "该功能后续开发", Toast.LENGTH_LONG).show();
			break;
		case R.id.qiche:
			Toast.makeText(context, "该功能后续开发", Toast.LENGTH_LONG).show();
			break;

		default:
			break;
		}
	}
	/**
	 * Shared by the response callback, the adapter and the layout code; it is only ever appended
	 * to, so a second call to GetAppIconList would add its icons after the first batch.
	 */
	List<BeanAppIconListRespon> drawerItemList=new ArrayList<BeanAppIconListRespon>();
	/**
	 * 网络返回应用图标信息
	 */
	public void GetAppIconList()
	{
		// The dialog is closed on every path: in the finally block after a response, or in the
		// error listener when the request fails.
		App.showProgressDialog(context);
		HttpUtil.getAppManager().requestData(context, context, "SystemApi.GetAppIconList", null,new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				try {
					BeanMsg msg = FastJsonUtils.getSingleBean(response,
							BeanMsg.class);
					// Only status 0 with a non-empty data string builds the grid; other outcomes
					// only show a toast and leave the list unchanged.
					if (msg.status == 0) {
						if (msg.data.length() > 0) {
							List<BeanAppIconListRespon> respon= FastJsonUtils
									.getBeanList(msg.data,
											BeanAppIconListRespon.class);
							drawerItemList.addAll(respon);
							updateDrawerLayout();
						} else {
							ToastUtil.getToast(context).showToast(
									"当前无数据显示，重新加载");
						}
					} else {
						ToastUtil.getToast(context).showToast(
								"获取数据失败，重新加载");
					}

				} catch (Exception e) {
					// A parsing failure is only printed, so the grid stays empty with no message
					// to the user.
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
	
	//首页界面抽屉监听器
	@Override
	public IDrawerPresenter getInstance() {
		return this;
	}
	
	//异步抽屉异步监听器
	@Override
	public void dispatchEvent(int total_pages, int sel_page) {
		// Page changes are posted as a message rather than applied directly, so the dot row is
		// rebuilt later from the handler's queue.
		Message msg = Message.obtain();
		msg.what = MSG_DRAWER_UPDATE_PAGE_LAYOUT;
		msg.arg1 = total_pages;
		msg.arg2 = sel_page;
		handler.sendMessage(msg);
	}
	
	class DrawerItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			
			BeanAppIconListRespon entity = (BeanAppIconListRespon) parent.getItemAtPosition(position);
			// Routes by the item's Type: 1 opens the map screen with its MapType, 2 opens the web
			// view with its Title and Url, and 3 opens the used-car list. Anything else, including
			// a null item, only shows a toast.
			if (null!=entity&&entity.Type==1) {
				Intent intent = new Intent(context,MoreMapActivity.class);
				intent.putExtra("maptype", entity.MapType);
				startActivity(intent);
			}else if (null!=entity&&entity.Type==2) {
				Intent intent = new Intent(context,WebViewShow.class);
				intent.putExtra("title", entity.Title);
				intent.putExtra("url", entity.Url);
				startActivity(intent);
			}else if (null!=entity&&entity.Type==3) {
				openActivity(UsedCarListActivity.class);
			}else {
				Toast.makeText(context, "该功能后续开发", Toast.LENGTH_LONG).show();
			}
		}
	}
	
	/**
	 * 主页面抽屉加载
	 */
	public void updateDrawerLayout() {
		// Without items there is nothing to lay out, and the grid keeps its default adapter state.
		if (drawerItemList == null || drawerItemList.size() == 0)
			return;

		int scrollWid = screenWidth;
		int scrollHei = screenHeigh;
		if (scrollWid > 0 && scrollHei > 0) {
			int spaceing = 10; // 间隔

			// Four cells plus three gaps fill one screen width and height. For example, a width of
			// 1080 gives (1080 - 30) / 4 = 262.
			int colWid = (scrollWid - spaceing * 3) / 4;
			int colHei = (scrollHei - spaceing * 3) / 4;

			// Icons fill two rows, so each column holds two items. For example, 9 items give 5
			// columns.
			int numCols = (drawerItemList.size() - 1) / 2 + 1; // 列数
			int gridViewWid = numCols * colWid + (numCols + 1) * spaceing; // GRIDVIEW宽度
			// When the column count is one more than a multiple of four, the grid is widened by
			// one extra column and gap. For example, with 9 items there are 5 columns, so 5*262 +
			// 6*10 = 1370 becomes 1642.
			if (numCols % 4 == 1) {
				gridViewWid += (colWid + spaceing);
			}
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWid, scrollHei);
			gridView.setLayoutParams(params);
			gridView.setColumnWidth(colWid);
			gridView.setHorizontalSpacing(spaceing);
			gridView.setVerticalSpacing(spaceing);
			gridView.setStretchMode(GridView.NO_STRETCH);
			gridView.setNumColumns(numCols);
			// A new adapter and listener are created each time the layout is rebuilt, and both
			// read drawerItemList directly.
			adapter = new DrawerListAdapter(this, colWid, colHei);
			listener = new DrawerItemClickListener();
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(listener);

			// Two rows of four columns give eight items per page. For example, 8 items give 1 page
			// and 9 items give 2.
			int pageNum = (drawerItemList.size() - 1) / 8 + 1;
			hscrollview.setPresenter(getInstance());
			// The scroll view gets the page count, a starting page of 0 and a page step of the
			// screen width minus one gap; it reports later page changes through dispatchEvent.
			hscrollview.setParameters(pageNum, 0, scrollWid - spaceing);
			updateDrawerPageLayout(pageNum, 0);
		}
	}
	
	
	final int MSG_DRAWER_UPDATE_PAGE_LAYOUT = 10010;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_DRAWER_UPDATE_PAGE_LAYOUT:
				updateDrawerPageLayout(msg.arg1, msg.arg2);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * A page-indicator dot that starts with the unselected image.
	 */
	protected class PageItemImageView extends ImageView {
		public PageItemImageView(Context context) {
			super(context);
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.dot_normal);
			setImageBitmap(bitmap);
		}
	}
	
	public void updateDrawerPageLayout(int total_pages, int sel_page) {
		// Old dots are cleared before validation, so invalid arguments leave the indicator empty
		// instead of stale.
		layout_pagenumber.removeAllViews();
		if (total_pages <= 0 || sel_page < 0 || sel_page >= total_pages)
			return;
		for (int i = 0; i < total_pages; ++i) {
			// Only dots after the first get the fixed dimen size and a 5-pixel left margin; the
			// first uses default layout params.
			if (i != 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						getResources().getDimensionPixelSize(R.dimen.edit_action_len),
						getResources().getDimensionPixelSize(R.dimen.edit_action_len));
				params.setMargins(5, 0, 0, 0);
				layout_pagenumber.addView(new PageItemImageView(this), params);
			} else {
				layout_pagenumber.addView(new PageItemImageView(this));
			}
		}
		// sel_page has already been checked against total_pages, so this child exists and is given
		// the focused image.
		PageItemImageView selItem = (PageItemImageView) layout_pagenumber
				.getChildAt(sel_page);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.dot_focus);
		selItem.setImageBitmap(bitmap);
	}
	
	private class DrawerListAdapter extends BaseAdapter {
		private final String TAG = "MyListAdapter";
		private final Context context;
		private LayoutInflater mInflater;

		public DrawerListAdapter(Context context, int colWid, int colHei) {
			this.context = context;
			this.colWid=colWid;
			this.colHei=colHei;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		private int colWid;
		private int colHei;

		@Override
		public int getCount() {
			// Reads the activity's shared list live, so the count reflects everything appended so
			// far.
			return drawerItemList.size();
		}

		@Override
		public Object getItem(int position) {
			return drawerItemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Items have no own ids, so the position stands in as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView ivIcon;
			TextView tvTitle;

			// New rows are inflated once and keep their child views in a ViewHolder tag; recycled
			// rows reuse those views instead of calling findViewById again.
			if (convertView == null) {
				convertView = mInflater.inflate(
						R.layout.item_morefunction, null);
				ViewHolder holder = new ViewHolder();
				holder.item = (LinearLayout) convertView.findViewById(R.id.item_moref_ly);
				holder.ivIcon = (ImageView) convertView.findViewById(R.id.item_more_img);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.item_more_txt);
				convertView.setTag(holder);
				ivIcon = holder.ivIcon;
				tvTitle = holder.tvTitle;
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				ivIcon = holder.ivIcon;
				tvTitle = holder.tvTitle;
			}
			
			// Guards against a position beyond the current list; in that case the row keeps
			// whatever icon and title it showed before.
			if(drawerItemList.size()>position){
				BeanAppIconListRespon item = drawerItemList.get(position);
				ImageLoader.getInstance().displayImage(item.Icon, ivIcon);
				tvTitle.setText(drawerItemList.get(position).Title);
			}
	        return convertView;
		}
		
		class ViewHolder{
			LinearLayout item;
			ImageView ivIcon;
			TextView tvTitle;
		}
	}
}
