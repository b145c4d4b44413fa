/*
 * Lets the user pick a used-car brand and then a model, and returns both to the screen that opened
 * it. The brand list is requested on every onResume. The Volley listener parses the list and posts
 * it through a Handler, and handleMessage builds the adapter and the item-click listener. Tapping
 * a brand stores its ID and name and starts GetUsedCarModelListActivity with request code 1. When
 * that screen returns result 1, onActivityResult joins the stored brand with the returned model
 * and finishes with result 3. The "Tag" extra decides whether that result intent names the add
 * screen or the edit screen.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.GetUsedCarBrandAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarBrandListRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ToastUtil;

import java.util.List;

public class GetUsedCarBrandActivity extends BaseActivity implements View.OnClickListener {

	
	private ImageView iv_back;
	
	private TextView tv_title;
	
	private ListView lv_brand;  //品牌列表
	
	private String brandName;  //品牌名称
	
	private int tag;  //tag为1是添加车辆，为2是编辑车辆
	
	/**
	 * brandID and brandName are written on item click and read back in onActivityResult, so they
	 * carry the chosen brand across the model-picker round trip.
	 */
	private int brandID; //品牌id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_usedcar_brand);
		// Defaults to -1 when no "Tag" extra is passed. In that case onActivityResult matches
		// neither branch and neither sets a result nor finishes.
		tag = getIntent().getIntExtra("Tag", -1);
		initView();
		initData();
		initEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The request is made in onResume rather than onCreate, so the list is fetched again every
		// time the screen returns to the foreground, including right after the model picker
		// closes.
		getUsedCarBrandList();
	}
	
	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		lv_brand = (ListView) findViewById(R.id.brand_list);
	}

	@Override
	public void initData() {
		tv_title.setText("选择品牌");
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 matches the startActivityForResult call in the item listener. Only result
		// code 1 is handled; any other result leaves this screen open.
		if (requestCode == 1 && resultCode == 1) {
			if (tag == 1) {
				//跳转到添加二手车
				Intent intent = new Intent(context, AddUsedCarActivity.class);
				// The extras travel back to the caller through setResult. ModelID falls back to -1
				// if the returned data does not carry it.
				intent.putExtra("BrandID", brandID);
				intent.putExtra("BrandName", brandName);
				intent.putExtra("ModelID", data.getIntExtra("ModelID", -1));
				intent.putExtra("ModelName", data.getStringExtra("ModelName"));
				// Result code 3 followed by finish hands the combined brand and model back to the
				// activity that started this one.
				setResult(3, intent);
				finish();
			} else if (tag == 2){
				//跳转到编辑二手车
				Intent intent = new Intent(context, EditUsedCarActivity.class);
				intent.putExtra("BrandID", brandID);
				intent.putExtra("BrandName", brandName);
				intent.putExtra("ModelID", data.getIntExtra("ModelID", -1));
				intent.putExtra("ModelName", data.getStringExtra("ModelName"));
				setResult(3, intent);
				finish();
			}
			
		}
	};
	
	/**
	 * The Handler is created together with the activity on the main thread, so handleMessage runs
	 * on the UI thread and can touch lv_brand.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			final List<BeanGetUsedCarBrandListRespon> respBrand = (List<BeanGetUsedCarBrandListRespon>) msg.obj;
			// A new adapter is built for each delivered list, so each resume replaces the previous
			// adapter.
			GetUsedCarBrandAdapter adapter = new GetUsedCarBrandAdapter(GetUsedCarBrandActivity.this);
			adapter.setData(respBrand);
			lv_brand.setAdapter(adapter);
			lv_brand.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// respBrand is the same final list given to the adapter, so position indexes
					// the row the user tapped.
					brandID = respBrand.get(position).ID;
					brandName = respBrand.get(position).Name;
					Intent intent = new Intent(context, GetUsedCarModelListActivity.class);
					intent.putExtra("BrandID", respBrand.get(position).ID);
					startActivityForResult(intent, 1);
				}
			});
		};
	};
	
	private void getUsedCarBrandList() {
		// When the user is not logged in, nothing is requested and only a toast appears.
		if (App.isLogin(context)) {
			// The dialog is closed in the finally block on the response path and again in the
			// error listener, so either outcome closes it.
			App.showProgressDialog(context);
			HttpUtil.getAppManager().requestData(context, context,
					"UsedCarApi.GetUsedCarBrandList", null,
					new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							// Any parsing exception is printed and swallowed. The list then stays
							// as it was, and the finally block still closes the dialog.
							try {
								BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
								if (msg.status == 0) {
									// The reply is parsed twice: first the wrapper BeanMsg, then
									// its data string as a list of brand beans.
									List<BeanGetUsedCarBrandListRespon> resp = FastJsonUtils.getBeanList(msg.data, BeanGetUsedCarBrandListRespon.class);
									Message message = Message.obtain();
									message.obj = resp;
									handler.sendMessage(message);
								} else {
									ToastUtil.getToast(GetUsedCarBrandActivity.this.context).showToast(msg.msg);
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
							ToastUtil.getToast(GetUsedCarBrandActivity.this.context).showToast(R.string.time_out_error);
						}
					});
		} else {
			ToastUtil.getToast(context).showToast("请用户登录！");
		}
	}
}
