/*
 * Shows the order confirmation screen for the cart items passed in the launching Intent's
 * "CartIds" extra, loads their prepay details from OrderApi.GetPrepayOrderInfo and submits them
 * through OrderApi.SubmitMallOrder. onCreate runs initView, initData and initEvent in that order,
 * so the header and footer views exist before getData fires the request; its response fills
 * beanGetPrepayOrderInfoRespon and calls showView. That shared response object is then read by the
 * submit click, submitOrder and onActivityResult, and an address picked on another screen is
 * written into its DefaultAddress.ID so the submit request carries it. Status 10004 from either
 * request leads to RestartLogin.
 */
package com.fenvatro.microcar.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.member.AddressManager;
import com.fenvatro.microcar.activity.member.AddressUpdateActivity;
import com.fenvatro.microcar.activity.order.OrderMallActivity;
import com.fenvatro.microcar.adapter.MallOrderDetailListAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetPrepayOrderInfoRequest;
import com.fenvatro.microcar.request.bean.BeanSubmitMallOrderRequest;
import com.fenvatro.microcar.respon.bean.BeanGetAddressListRespon;
import com.fenvatro.microcar.respon.bean.BeanGetPrepayOrderInfoRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.view.ToastUtil;

import java.text.DecimalFormat;

/**
 * 提交订单
 *
 */
public class MallGetPrepayOrderInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Stays null until the first successful load; showView uses that to attach the header, footer
	 * and adapter only once.
	 */
	private MallOrderDetailListAdapter adapter;

	private ImageView iv_back;
	private TextView tv_title;
	private TextView tv_add_address;
	private TextView tv_address;
	private LinearLayout ll_topvisibly;
	private TextView address_consignee_name;
	private TextView address_consignee_number;
	private TextView tv_count;// 购物车商品数量
	private TextView tv_goodsSum;// 商品总价
	private TextView tv_order_yunfei;
	private TextView tv_sum;// 总价+运费
	private TextView tv_yunfei;
	private Button bt_submit;
	private Intent intent;
	private ListView lv_dingdanlist_view;
	private View footView;
	private View headView;

	/**
	 * Replaced as a whole by each successful GetPrepayOrderInfo response, while onActivityResult
	 * changes its DefaultAddress in place.
	 */
	private BeanGetPrepayOrderInfoRespon beanGetPrepayOrderInfoRespon = new BeanGetPrepayOrderInfoRespon();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_get_prepay_order_info);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		// Header and footer are inflated without a parent so their child views can be looked up
		// here, before showView adds them to the ListView.
		footView = LayoutInflater.from(context).inflate(
				R.layout.activity_mall_get_prepay_order_info_foot, null);
		headView = LayoutInflater.from(context).inflate(
				R.layout.activity_mall_get_prepay_order_info_head, null);

		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_add_address = (TextView) headView.findViewById(R.id.tv_add_address);
		tv_address = (TextView) headView.findViewById(R.id.tv_address);
		ll_topvisibly = (LinearLayout) headView
				.findViewById(R.id.ll_topvisibly);

		address_consignee_name = (TextView) headView
				.findViewById(R.id.address_consignee_name);
		address_consignee_number = (TextView) headView
				.findViewById(R.id.address_consignee_number);

		tv_count = (TextView) headView.findViewById(R.id.tv_count);
		tv_goodsSum = (TextView) footView.findViewById(R.id.tv_goodsSum);

		tv_order_yunfei = (TextView) footView.findViewById(R.id.tv_order_yunfei);
		// tv_sum and bt_submit come from the activity layout rather than the header or footer, so
		// they stay outside the scrolling list.
		tv_sum = (TextView) findViewById(R.id.tv_sum);
		tv_yunfei = (TextView) headView.findViewById(R.id.tv_yunfei);

		bt_submit = (Button) findViewById(R.id.bt_submit);

		lv_dingdanlist_view = (ListView) findViewById(R.id.dingdanlist_view);
	}

	@Override
	public void initData() {
		tv_title.setText("订单详情");
		getData();
	}

	private void getData() {
		App.showProgressDialog(context);
		BeanGetPrepayOrderInfoRequest bean = new BeanGetPrepayOrderInfoRequest();
		// The member ID comes from the logged-in user object cached under "user"; the cast expects
		// a BeanLoginRespon there.
		bean.MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject(
				"user")).ID;
		// The CartIds extra is passed on unchanged, and submitOrder reads the same extra again.
		bean.CartIDs = getIntent().getExtras().get("CartIds");

		HttpUtil.getAppManager().requestData(context, context,
				"OrderApi.GetPrepayOrderInfo", bean,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						App.dissmissProgressDialog();
						BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
						// Status 0 means success; the data field is itself a JSON string that is
						// parsed a second time into the response bean.
						if (0 == msg.status) {
							beanGetPrepayOrderInfoRespon = JSON.parseObject(
									msg.data,
									BeanGetPrepayOrderInfoRespon.class);

							showView();
						} else if (msg.status == 10004) {
							RestartLogin();
						} else {
							ToastUtil.showToast(msg.msg, 1);
							// Any other error shows the server message and closes the screen,
							// because there is no order to display.
							finish();
						}
					}
				}, null);
	}

	private void showView() {
		// With no default address, the address block is hidden and the add-address prompt is shown
		// instead.
		if (StringUtil.empty(beanGetPrepayOrderInfoRespon.DefaultAddress)) {
			ll_topvisibly.setVisibility(View.GONE);
			tv_add_address.setVisibility(View.VISIBLE);
		} else {
			ll_topvisibly.setVisibility(View.VISIBLE);
			tv_add_address.setVisibility(View.GONE);

			tv_address
					.setText(beanGetPrepayOrderInfoRespon.DefaultAddress.Address);
			address_consignee_name
					.setText(beanGetPrepayOrderInfoRespon.DefaultAddress.ConsigneeName);
			address_consignee_number
					.setText(beanGetPrepayOrderInfoRespon.DefaultAddress.ConsigneeMobileNo);
		}

		// Blank amounts count as "0.0" before summing. For example, TotalMoney "12.5" with an
		// empty ExpressFee gives 12.5 + 0.0, which "#0.00" formats as "12.50".
		Double momeys = Double
				.valueOf(StringUtil.isEmpty(beanGetPrepayOrderInfoRespon.TotalMoney) ? "0.0"
						: beanGetPrepayOrderInfoRespon.TotalMoney);
		Double momeyt = Double
				.valueOf(StringUtil.isEmpty(beanGetPrepayOrderInfoRespon.ExpressFee) ? "0.0"
						: beanGetPrepayOrderInfoRespon.ExpressFee);
		DecimalFormat df = new DecimalFormat("#0.00");
		tv_sum.setText(df.format(momeys + momeyt) + "");

		// The goods total and freight are shown as the raw server strings, so only tv_sum is
		// rounded to two decimals.
		tv_goodsSum
				.setText(StringUtil.isEmpty(beanGetPrepayOrderInfoRespon.TotalMoney) ? "0.0"
						: beanGetPrepayOrderInfoRespon.TotalMoney);
		tv_order_yunfei
				.setText(StringUtil.isEmpty(beanGetPrepayOrderInfoRespon.ExpressFee) ? "0.0"
						: beanGetPrepayOrderInfoRespon.ExpressFee);

		// Casting both branches to Object lets the ternary mix the integer 0 with the field's own
		// type inside the string concatenation.
		tv_count.setText("商品共 "
				+ (StringUtil.isEmpty(beanGetPrepayOrderInfoRespon.TotalCount) ? (Object) 0
						: (Object) beanGetPrepayOrderInfoRespon.TotalCount) + " 件");
		tv_yunfei
				.setText("运费："
						+ (StringUtil
								.isEmpty(beanGetPrepayOrderInfoRespon.ExpressFee) ? (Object) 0
								: (Object) beanGetPrepayOrderInfoRespon.ExpressFee));
		// The header and footer are added before setAdapter and only on the first load, so the
		// reloads triggered from onActivityResult just swap the goods list without stacking
		// duplicate header or footer views.
		if (adapter == null) {
			adapter = new MallOrderDetailListAdapter();
			adapter.setData(beanGetPrepayOrderInfoRespon.GoodsList, context);
			lv_dingdanlist_view.addFooterView(footView);
			lv_dingdanlist_view.addHeaderView(headView);
			lv_dingdanlist_view.setAdapter(adapter);
		} else {
			adapter.setList(beanGetPrepayOrderInfoRespon.GoodsList);
		}
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		tv_add_address.setOnClickListener(this);
		ll_topvisibly.setOnClickListener(this);
		bt_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.bt_submit:
			// Submitting needs an address and a network connection; otherwise a toast is shown and
			// no request is sent.
			if (StringUtil.empty(beanGetPrepayOrderInfoRespon.DefaultAddress)) {
				ToastUtil.showToast("请添加地址", 1);
			} else {
				if (NetworkUtils.IsConnect(context)) {
					submitOrder();
				}else {
					ToastUtil.showToast(R.string.no_Wifi,
							1);
				}
			}
			break;
		case R.id.tv_add_address:
			// Both address screens start with request code 2, the only code that onActivityResult
			// inspects.
			intent = new Intent(this, AddressUpdateActivity.class);
			startActivityForResult(intent, 2);
			break;
		case R.id.ll_topvisibly:
			intent = new Intent(this, AddressManager.class);
			startActivityForResult(intent, 2);
			break;
		default:
			break;
		}
	}

	private void submitOrder() {
		App.showProgressDialog(context);

		BeanSubmitMallOrderRequest bean = new BeanSubmitMallOrderRequest();
		bean.CartIDs = getIntent().getExtras().get("CartIds");
		// This reads DefaultAddress.ID, which onActivityResult may have overwritten with the ID of
		// the address picked by the user.
		bean.DeliverAddressID = beanGetPrepayOrderInfoRespon.DefaultAddress.ID;
		bean.MemberID = ((BeanLoginRespon) ACache.get(context).getAsObject(
				"user")).ID;

		Log.d("LDW", JSON.toJSONString(bean));

		HttpUtil.getAppManager().requestData(context, context,
				"OrderApi.SubmitMallOrder", bean,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						App.dissmissProgressDialog();
						BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
						if (0 == msg.status) {
							ToastUtil.showToast(
									"恭喜您下单成功 订单号为" + msg.data, 2);
							Bundle bundle = new Bundle();
							// Passes selectPage = 1 to the order list screen, then finishes so
							// that going back does not return to the submitted order.
							bundle.putInt("selectPage", 1);
							openActivityNotAsync(OrderMallActivity.class,bundle);
							finish();
						} else if (msg.status == 10004) {
							RestartLogin();
						} else {
							// On failure the screen stays open, so the user can press submit
							// again.
							ToastUtil.showToast(msg.msg, 1);
						}
					}
				}, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 2 with an addressBean updates only the ID and the header text, without a
		// new request. Every other outcome reloads everything from the server: no result data, no
		// bean, or another request code.
		if (requestCode == 2 && data != null) {
			if (data.getSerializableExtra("addressBean") != null) {

				BeanGetAddressListRespon bean = (BeanGetAddressListRespon) data
						.getSerializableExtra("addressBean");

				// Only the ID of the existing DefaultAddress object changes; the displayed texts
				// come straight from the returned bean.
				beanGetPrepayOrderInfoRespon.DefaultAddress.ID = bean.ID;
				address_consignee_name.setText(bean.ConsigneeName);
				address_consignee_number.setText(bean.ConsigneeMobileNo);
				// Province, city, district and street are joined with no separators to form one
				// address line.
				tv_address.setText(bean.ProvinceName + bean.CityName
						+ bean.DistrictName + bean.Address);
			} else {
				getData();
			}
		} else {
			getData();
		}
	}
}
