/*
 * Shows goods categories in two levels: a list of top-level categories on the left and a grid of
 * the child categories of the one tapped. getData(0) fills the list at start, a tap on a list item
 * calls getDataSecond with that category's ID to fill the grid, and a tap on a grid item opens
 * GetGoodsList with that category bean. Submitting the search box also opens GetGoodsList, with a
 * bean that carries only the typed name.
 */
package com.fenvatro.microcar.activity.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.GoodsCategoryAdapter;
import com.fenvatro.microcar.adapter.GoodsCategoryTwoAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetGoodsTypeListRequest;
import com.fenvatro.microcar.respon.bean.BeanGetGoodsTypeListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.view.my_editText;

import java.util.ArrayList;
import java.util.List;

public class MallCategoryActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	/** 左面返回的箭头 */
	private ImageView iv_back;

	private TextView tv_title;
	private my_editText et_search;
	private ListView list_category;
	private GridView list_category_child;
	private GoodsCategoryAdapter adapter;
	private GoodsCategoryTwoAdapter two_adapter;

	/**
	 * list holds the top-level categories and list_second the children of the last tapped one;
	 * each request replaces its list wholesale.
	 */
	private List<BeanGetGoodsTypeListRespon> list = new ArrayList<BeanGetGoodsTypeListRespon>();
	private List<BeanGetGoodsTypeListRespon> list_second = new ArrayList<BeanGetGoodsTypeListRespon>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_category);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		et_search = (my_editText) findViewById(R.id.et_search);
		list_category = (ListView) findViewById(R.id.Shoplist_onelist2);
		list_category_child = (GridView) findViewById(R.id.Shoplist_twolist2);
		
	}

	@Override
	public void initData() {
		tv_title.setText("分类");
		// Without a connection only a toast is shown and no request is made, so the list stays
		// empty.
		if (NetworkUtils.IsConnect(context)) {
			getData(0);
		} else {
			ToastUtil.getToast(context).showToast(R.string.no_Wifi);
		}
	}

	private void getData(int type) {
		App.showProgressDialog(context);
		BeanGetGoodsTypeListRequest bean = new BeanGetGoodsTypeListRequest();
		// ParentID 0 is what initData uses to fetch the top level.
		bean.ParentID = type;// 父级分类ID
		HttpUtil.getAppManager().requestData(context, context,
				"GoodsApi.GetGoodsTypeList", bean,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BeanMsg msg = JSON.parseObject(response,BeanMsg.class);
						// On a non-zero status the previous list (empty at first) is kept, and the
						// adapter is still created and shown.
						if (msg.status == 0) {
							list = JSON.parseArray(msg.data, BeanGetGoodsTypeListRespon.class);
						}
						// The adapter is created on the first response and only refreshed with
						// setList after that.
						if (adapter == null) {
							adapter = new GoodsCategoryAdapter();
							adapter.setData(list, context);
							list_category.setAdapter(adapter);
						} else {
							adapter.setList(list);
						}
						App.dissmissProgressDialog();
						// The click callback is installed again on every response; tapping a
						// top-level item loads its child categories into the grid.
						adapter.setCallBack(new GoodsCategoryAdapter.CallBack() {
							@Override
							public void work(BeanGetGoodsTypeListRespon bean) {
								getDataSecond(bean.ID);
							}
						});
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						ToastUtil.getToast(context).showToast(R.string.time_out_error);
						App.dissmissProgressDialog();
					}
				});
	}

	private void getDataSecond(int type) {
	   App.showProgressDialog(context);
		BeanGetGoodsTypeListRequest bean = new BeanGetGoodsTypeListRequest();
		bean.ParentID = type;// 父级分类ID
		HttpUtil.getAppManager().requestData(context, context,
				"GoodsApi.GetGoodsTypeList", bean,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BeanMsg msg = JSON.parseObject(response,BeanMsg.class);
						if (msg.status == 0) {
							 // Same status rule as the top level: failure keeps the earlier
							 // children in the grid.
							 list_second = JSON.parseArray(msg.data,BeanGetGoodsTypeListRespon.class);
						}
						if (two_adapter == null) {
							two_adapter = new GoodsCategoryTwoAdapter();
							two_adapter.setData(list_second, context);
							list_category_child.setAdapter(two_adapter);
						} else {
							two_adapter.setList(list_second);
						}
						App.dissmissProgressDialog();
						two_adapter.setCallBack(new GoodsCategoryTwoAdapter.SecondCallBack() {
							@Override
							public void work(BeanGetGoodsTypeListRespon bean) {
								ToastUtil.getToast(context).showToast(bean.Name);
								  Intent intent = new Intent(context,
									GetGoodsList.class);
									// The whole tapped child category is passed under the key
									// "bean" for GetGoodsList to use.
									intent.putExtra("bean", bean);
									startActivity(intent); 
							}
						});
					}
				}, null);
	}
	
	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean flag = false;
						// Only the keyboard's search action is handled; returning false for any
						// other action leaves it to the default handling.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							flag = true;
									InputMethodManager imm = (InputMethodManager) et_search.getContext()
											.getSystemService(Context.INPUT_METHOD_SERVICE);
									// getCurrentFocus is used to get a window token so the soft
									// keyboard closes before the next screen opens.
									imm.hideSoftInputFromWindow(MallCategoryActivity.this.getCurrentFocus()
											.getWindowToken(),
											InputMethodManager.HIDE_NOT_ALWAYS);
									// The search bean has only Name filled in; its ID and other
									// fields keep their defaults.
									BeanGetGoodsTypeListRespon bean = new BeanGetGoodsTypeListRespon();
									bean.Name = et_search.getText()
											.toString();
									Intent intent = new Intent( context,
											GetGoodsList.class);
									intent.putExtra("bean", bean);
									startActivity(intent);
						}
						return flag;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.iv_back:
			finish();
			break;
		default:
			break;
		}
	}
}
