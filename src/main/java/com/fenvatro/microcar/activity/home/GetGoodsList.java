/*
 * Shows a grid of goods for one goods type, or for a keyword when the passed type has ID 0. The
 * list is fetched from GoodsApi.GetGoodsList with a single request object. The sort controls
 * change that object's SortType and fetch again. Tapping a goods item opens its detail screen with
 * its ID.
 */
package com.fenvatro.microcar.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.GoodsListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.myinterface.GetSeclect;
import com.fenvatro.microcar.request.bean.BeanGetGoodsListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetGoodsListRespon;
import com.fenvatro.microcar.respon.bean.BeanGetGoodsTypeListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.widget.SeclectTypeDialog;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表页面
 * 
 *
 */
public class GetGoodsList extends BaseActivity implements View.OnClickListener {
	ImageView iv_back;
	TextView tv_title,text1,text2,text3,text4;
	PullToRefreshGridView goods_list;
	/**
	 * A single request object is reused for every load, so a sort change stays in place for later
	 * loads.
	 */
	BeanGetGoodsListRequest beanGetGoodsListRequest = new BeanGetGoodsListRequest();
	BeanGetGoodsTypeListRespon bean;
	ArrayList<BeanGetGoodsListRespon> list = new ArrayList<BeanGetGoodsListRespon>();
	SeclectTypeDialog seclectTypeDialog;
	GetSeclect temp_getSeclect;
	/**
	 * Only ever set to 1 in this class, so each response replaces the grid contents instead of
	 * appending a page.
	 */
	int PagerIndex;
	GoodsListAdapter adapter=new GoodsListAdapter();
	/**
	 * These remember the last popularity and price directions (0 ascending, 1 descending) and are
	 * passed to each new dialog along with its type.
	 */
	int rq_index=0;
	int price_index=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getgoodslist);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		goods_list = (PullToRefreshGridView) findViewById(R.id.goods_list);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text4 = (TextView) findViewById(R.id.text4);
	}

	@Override
	public void initData() {
		// The "bean" extra must be present. ID 0 (a search from the category screen) shows a
		// generic title and sends its Name as the keyword.
		bean=(BeanGetGoodsTypeListRespon) getIntent().getSerializableExtra("bean");
		if (bean.ID!=0) {
			tv_title.setText(bean.Name);
		}else{
			tv_title.setText("商品分类搜索");
			beanGetGoodsListRequest.GoodsName=bean.Name;
		}
		// TypeID is always sent. GoodsName is sent only on the ID 0 path, so a real type is
		// filtered by ID alone.
		beanGetGoodsListRequest.TypeID=bean.ID;
		PagerIndex = 1;
		beanGetGoodsListRequest.PagerIndex = 1;
		beanGetGoodsListRequest.PagerSize = 20;
		adapter.setData(list,context);
		goods_list.setAdapter(adapter);
		// Receives the dialog's choice. Type 2 maps position 0 to SortType 3 and other positions
		// to 4; type 4 maps position 0 to SortType 1 and other positions to 2. In both cases the
		// list is then reloaded.
		temp_getSeclect=new GetSeclect() {
			@Override
			public void sendData(int position, int type) {
				seclectTypeDialog.dismiss();
				switch (type) {
				case 2://人气排序 index=0升序，index=1降序
					if (position == 0) {
						rq_index=0;
						beanGetGoodsListRequest.SortType=3;
						text2.setText("人气升序");
					} else {
						rq_index=1;
						beanGetGoodsListRequest.SortType=4;
						text2.setText("人气降序");
					}
					GetData();
					break;
				case 4://价格排序 index=0升序，index=1降序
					if (position == 0) {
						price_index=0;
						beanGetGoodsListRequest.SortType=1;
						text4.setText("价格升序");
					} else {
						price_index=1;
						beanGetGoodsListRequest.SortType=2;
						text4.setText("价格降序");
					}
					GetData();
					break;

				default:
					break;
				}
			}
		};
		GetData();
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		text1.setOnClickListener(this);
		text2.setOnClickListener(this);
		text4.setOnClickListener(this);
	}
	/**
	 * Sends the current request object. A non-zero status gives an empty data list, which, with
	 * PagerIndex at 1, empties the grid.
	 */
	private void GetData(){
		App.showProgressDialog(context);
		HttpUtil.getAppManager().requestData(context, context,
				"GoodsApi.GetGoodsList", beanGetGoodsListRequest,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						App.dissmissProgressDialog();
						List<BeanGetGoodsListRespon> data = new ArrayList<BeanGetGoodsListRespon>();
						BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
						if (msg.status == 0) {
							data = JSON.parseArray(msg.data,
									BeanGetGoodsListRespon.class);
						}
						if (PagerIndex == 1) {
							list.clear();
							list.addAll(data);
						} else {
							list.addAll(data);
						}
						// The adapter field is created at construction and set in initData, so in
						// this class the setList branch is the one taken.
						if (adapter == null) {
							adapter = new GoodsListAdapter();
							adapter.setData(list, context);
							goods_list.setAdapter(adapter);
						} else {
							adapter.setList(list);
						}
						// The item callback is registered again on every response. It opens
						// MallGoodsdetailActivity with the tapped item's ID under "GoodsId".
						adapter.setCallBack(new GoodsListAdapter.CallBack() {
							
							@Override
							public void work(BeanGetGoodsListRespon bean) {
								Bundle bundle=new Bundle();
								bundle.putInt("GoodsId", bean.ID);
								openActivityNotAsync(MallGoodsdetailActivity.class, bundle);
							}
						});
						App.dissmissProgressDialog();
					}
				}, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.text1:
			// Resets SortType to 0 and reloads; the popularity and price labels keep their last
			// text.
			beanGetGoodsListRequest.SortType=0;
			GetData();
			break;
		case R.id.text2:
			// The same dialog class serves both sorts; the 2 or 4 passed here comes back as the
			// type in sendData.
			seclectTypeDialog=new SeclectTypeDialog(GetGoodsList.this, bean, 2, temp_getSeclect,rq_index,price_index);
			seclectTypeDialog.show();
			break;
		case R.id.text4:
			seclectTypeDialog=new SeclectTypeDialog(GetGoodsList.this, bean, 4, temp_getSeclect,rq_index,price_index);
			seclectTypeDialog.show();
			break;
		}
	}
}
