/*
 * Lets the user review the goods of one mall order. The order arrives as a serialized extra, and
 * onCreate runs initView, initData and initEvent in that order. initData asks the server for the
 * order's details, keeps only the goods whose IsComment is 0, and hands them to the adapter.
 * Tapping the right-hand title text asks the adapter to submit the reviews, or shows a toast when
 * there is nothing to review. clickfinish closes the page with RESULT_OK.
 */
package com.fenvatro.microcar.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.AddGoodsCommentAdapter;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetMallOrderDetailsInfoRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderDetailsInfoRespon;
import com.fenvatro.microcar.respon.bean.BeanGetMallOrderListRespon;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.view.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评价已收到的商品：订单里每件还没评价的商品一行，写好后一起提交
 */
public class AddGoodsComment extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title, tv_right_detail;
	private ListView listView1;
	/**
	 * The adapter is created with the field so listView1 can be bound to it in initData before any
	 * data arrives; rows appear only when getData calls setData.
	 */
	private AddGoodsCommentAdapter adapter = new AddGoodsCommentAdapter();
	/**
	 * The order passed in by the caller under the key "BeanGetMallOrderListRespon"; only its
	 * OrderNo is used here.
	 */
	private BeanGetMallOrderListRespon bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addgoodscomment);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right_detail = (TextView) findViewById(R.id.tv_right_detail);
		listView1 = (ListView) findViewById(R.id.listView1);
	}

	@Override
	public void initData() {
		tv_title.setText("评价");
		tv_right_detail.setText("提交");
		// Must run before getData, which reads bean.OrderNo.
		bean = (BeanGetMallOrderListRespon) getIntent().getSerializableExtra(
				"BeanGetMallOrderListRespon");
		listView1.setAdapter(adapter);
		getData();
	}

	/** 订单里的商品，只留还没评价的 */
	private void getData() {
		BeanGetMallOrderDetailsInfoRequest request = new BeanGetMallOrderDetailsInfoRequest();
		request.OrderNo = bean.OrderNo;
		HttpUtil.getAppManager().requestData(this, context, "OrderApi.GetMallOrderDetailsInfo",
				request, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BaseBean<BeanGetMallOrderDetailsInfoRespon> basebean = JSON.parseObject(
								response,
								new TypeReference<BaseBean<BeanGetMallOrderDetailsInfoRespon>>() {
								});
						// Status 0 is treated as success. Any other status shows the server's msg
						// as a toast and leaves the list empty.
						if (basebean.status == 0) {
							List<BeanGetMallOrderDetailsInfoRespon.E> goods = new ArrayList<BeanGetMallOrderDetailsInfoRespon.E>();
							for (BeanGetMallOrderDetailsInfoRespon.E e : basebean.data.GoodsDetailsList) {
								// Example: goods with IsComment 0, 1, 0 leave two rows. If every
								// item is already reviewed the list stays empty, and a later
								// submit only shows a toast.
								if (e.IsComment == 0) {
									goods.add(e);
								}
							}
							adapter.setData(goods, context);
						} else {
							ToastUtil.showToast(basebean.msg, 1);
						}
					}
				}, null);
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		tv_right_detail.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_right_detail:
			// getCount reflects the filtered list, so an order whose goods are all reviewed never
			// reaches submitdata.
			if (adapter.getCount() == 0) {
				ToastUtil.showToast("没有要评价的商品", 1);
			} else {
				adapter.submitdata();
			}
			break;
		default:
			break;
		}
	}

	/** 评价已提交：关闭本页 */
	public void clickfinish() {
		setResult(RESULT_OK);
		finish();
	}
}
