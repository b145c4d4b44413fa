/*
 * Drives a shopping cart list where each row shows a goods picture, name, property text, price, an
 * editable count, a check box and plus/minus buttons. Each list index has its own BeanGouShopping
 * in isSelected, holding the check flag, cart ID, count and price × count. The plus and minus
 * buttons send ShoppingCartsApi.UpdateShoppingCart through HttpUtil with the count changed by one.
 * On status 0 they update the field, the list item and the map entry. The check box flips the
 * flag. Each of these changes calls setBeanGouShopping, which broadcasts the checked total and
 * whether every row is checked under the "pay_money" action.
 */
package com.fenvatro.microcar.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.MyBaseAdapter;
import com.fenvatro.microcar.request.bean.BeanGouShopping;
import com.fenvatro.microcar.request.bean.BeanUpdateShoppingCartRequest;
import com.fenvatro.microcar.respon.bean.BeanGetShoppingCartListRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoodsShoppingCarAdapter extends
		MyBaseAdapter<BeanGetShoppingCartListRespon> {

	/**
	 * A scratch field that initIsSelect overwrites on every loop pass, so it ends up holding the
	 * last entry it built.
	 */
	private BeanGouShopping beanGouShopping;

	/**
	 * Keyed by list index, from 0 to size - 1 after initIsSelect. Each value carries the state
	 * that setBeanGouShopping adds up.
	 */
	private Map<Integer, BeanGouShopping> isSelected = new HashMap<Integer, BeanGouShopping>();

	@Override
	public View getView(final int position, View conertView, ViewGroup parent) {

		final ViewHolder holderCopy;
		if (conertView == null) {
			holderCopy = new ViewHolder();
			conertView = LayoutInflater.from(context).inflate(
					R.layout.activity_mall_shopping_item, null);
			holderCopy.iv_add = (ImageView) conertView
					.findViewById(R.id.add_btn);
			holderCopy.iv_reduce = (ImageView) conertView
					.findViewById(R.id.reduce_btn);
			holderCopy.et_count = (EditText) conertView
					.findViewById(R.id.kuang);
			holderCopy.tv_price = (TextView) conertView
					.findViewById(R.id.tv_price);
			holderCopy.cb_check = (CheckBox) conertView
					.findViewById(R.id.check_goods);
			holderCopy.iv_goods = (ImageView) conertView
					.findViewById(R.id.imageviewItem2);
			holderCopy.tv_propname = (TextView) conertView
					.findViewById(R.id.tv_propname);
			holderCopy.tv_title = (TextView) conertView
					.findViewById(R.id.tv_title);
			conertView.setTag(holderCopy);
		} else {
			holderCopy = (ViewHolder) conertView.getTag();
		}
		// An empty SalePrice is shown as 0.0, the same fallback used in the sum calculations.
		holderCopy.tv_price
				.setText("￥"
						+ (StringUtil.isEmpty(list.get(position).SalePrice) ? "0.0"
								: list.get(position).SalePrice));
		holderCopy.tv_title.setText(list.get(position).GoodsName);
		holderCopy.tv_propname.setText(list.get(position).PropName);
		holderCopy.et_count.setText(list.get(position).Count);
		ImageLoader.getInstance().displayImage(
				list.get(position).SmallPicture, holderCopy.iv_goods);
		// The check box is driven only by the map, not by the view, so a recycled row shows the
		// flag of the position it now binds. An entry must exist for every position.
		holderCopy.cb_check.setChecked(isSelected.get(position).isCheck());

		// A new listener is created on every bind, each with its own nums and money fields.
		holderCopy.iv_reduce.setOnClickListener(new View.OnClickListener() {
			int nums = 0;
			Double money = Double
					.parseDouble(StringUtil
							.isEmpty(list.get(position).SalePrice) ? "0.0"
							: list.get(position).SalePrice);

			@Override
			public void onClick(View arg0) {
				// The request is sent only when the count currently typed in the field is above 1;
				// at 1 a toast is shown instead. The field text is parsed with Integer.valueOf, so
				// non-numeric text throws NumberFormatException.
				if (Integer.valueOf(holderCopy.et_count.getText().toString()) > 1) {
					final BeanUpdateShoppingCartRequest bean = new BeanUpdateShoppingCartRequest();

					bean.CartID = list.get(position).CartID;
					// The member ID comes from the login bean cached under the key "user".
					bean.MemberID = ((BeanLoginRespon) ACache.get(context)
							.getAsObject("user")).ID;
					// The requested count is the field value minus one, for example 3 becomes 2.
					bean.Count = Integer.valueOf(holderCopy.et_count.getText()
							.toString()) - 1;

					// Passes null as the last argument, and the list changes only inside this
					// success listener.
					HttpUtil.getAppManager().requestData(context, context,
							"ShoppingCartsApi.UpdateShoppingCart", bean,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String arg0) {
									BeanMsg msg = JSON.parseObject(arg0,
											BeanMsg.class);
									// Status 112 shows a fixed toast and leaves the count
									// unchanged. Status 0 applies the new count. Any other status
									// shows the server's msg text.
									if (msg.status == 112) {
										ToastUtil.getToast(context).showToast(
												"库存不足");
									} else if (msg.status == 0) {
										// The count is taken from the value that was sent, not
										// re-read from the field when the response arrives.
										nums = (Integer) bean.Count;
										holderCopy.et_count.setText(String
												.valueOf(nums));
										// The list item is updated too, so a later rebind shows
										// the new count instead of the old one.
										list.get(position).Count = String.valueOf(nums);
										BeanGouShopping bb = isSelected
												.get(position);
										bb.count = nums;
										// The row sum is recalculated from the new count, for
										// example 2 × "12.5" = 25.0.
										bb.sum = nums
												* Double.valueOf(StringUtil
														.isEmpty(list.get(
																position).SalePrice) ? "0.0"
														: list.get(position).SalePrice);
										isSelected.put(position, bb);
										// Rebroadcasts the totals so the checked amount follows
										// the new count.
										setBeanGouShopping(isSelected);
									} else {
										ToastUtil.getToast(context).showToast(
												msg.msg);
									}
								}
							}, null);
				} else {
					ToastUtil.getToast(context).showToast("商品数量已经为1");
				}
			}

		});

		// Unlike the minus button, there is no local limit. The server's status decides whether
		// the increase is applied.
		holderCopy.iv_add.setOnClickListener(new View.OnClickListener() {
			int nums = 0;
			Double money = Double
					.parseDouble(StringUtil
							.isEmpty(list.get(position).SalePrice) ? "0.0"
							: list.get(position).SalePrice);

			@Override
			public void onClick(View arg0) {
				final BeanUpdateShoppingCartRequest bean = new BeanUpdateShoppingCartRequest();
				bean.CartID = list.get(position).CartID;
				bean.MemberID = ((BeanLoginRespon) ACache.get(context)
						.getAsObject("user")).ID;
				// The requested count is the field value plus one, for example 3 becomes 4.
				bean.Count = Integer.valueOf(holderCopy.et_count.getText()
						.toString()) + 1;

				HttpUtil.getAppManager().requestData(context, context,
						"ShoppingCartsApi.UpdateShoppingCart", bean,
						new Response.Listener<String>() {
							@Override
							public void onResponse(String arg0) {
								BeanMsg msg = JSON.parseObject(arg0,
										BeanMsg.class);
								if (msg.status == 112) {
									ToastUtil.getToast(context).showToast(
											"库存不足");
								} else if (msg.status == 0) {
									nums = (Integer) bean.Count;
									holderCopy.et_count.setText(String
											.valueOf(nums));
									list.get(position).Count = String.valueOf(nums);
									BeanGouShopping bb = isSelected
											.get(position);
									bb.count = nums;
									bb.sum = nums
											* Double.valueOf(StringUtil
													.isEmpty(list.get(position).SalePrice) ? "0.0"
													: list.get(position).SalePrice);
									isSelected.put(position, bb);
									setBeanGouShopping(isSelected);

								} else {
									ToastUtil.getToast(context).showToast(
											msg.msg);
								}
							}

						}, null);
			}

		});

		// Flips the stored flag rather than reading the CheckBox state, then broadcasts the new
		// totals.
		holderCopy.cb_check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				BeanGouShopping bb = isSelected.get(position);

				if (isSelected.get(position).isCheck()) {
					bb.setCheck(false);
				} else {
					bb.setCheck(true);
				}
				isSelected.put(position, bb);
				setBeanGouShopping(isSelected);
			}
		});
		return conertView;
	}

	@Override
	public void setData(List<BeanGetShoppingCartListRespon> list,
			Context context) {
		this.context = context;
		this.list = list;
		// initIsSelect runs after the list is assigned and adds entries to the existing map
		// without clearing it first.
		initIsSelect(list);
	}

	/**
	 * 通过遍历的方式initData
	 * 
	 * @param cartList
	 */
	private void initIsSelect(List<BeanGetShoppingCartListRespon> cartList) {
		// Count must be an integer string, because Integer.parseInt throws NumberFormatException
		// otherwise. A price of "10.5" with a count of "2" stores a sum of 21.0, and every entry
		// starts unchecked.
		for (int i = 0; i < cartList.size(); i++) {
			beanGouShopping = new BeanGouShopping();
			beanGouShopping.setCheck(false);
			beanGouShopping.setId(cartList.get(i).CartID);
			beanGouShopping.setCount(Integer.parseInt(cartList.get(i).Count));

			beanGouShopping
					.setSum((Double.parseDouble(StringUtil
							.isEmpty(cartList.get(i).SalePrice) ? "0.0"
							: cartList.get(i).SalePrice))
							* Integer.parseInt(cartList.get(i).Count));
			isSelected.put(Integer.valueOf(i), beanGouShopping);
		}
	}

	/**
	 * Returns the live map, so changes made by the caller affect what getView shows.
	 */
	public Map<Integer, BeanGouShopping> getIsSelected() {
		return isSelected;
	}

	/**
	 * Replaces the map and redraws the list, but sends no broadcast.
	 */
	public void setIsSelected(Map<Integer, BeanGouShopping> isSelected) {
		this.isSelected = isSelected;
		notifyDataSetChanged();
	}

	/**
	 * Clears the map before rebuilding it from datas, so every row becomes unchecked and the
	 * broadcast total drops to 0.0. The context set by setData stays in use.
	 */
	public void setUpdate(List<BeanGetShoppingCartListRespon> datas) {
		this.list=datas;
		isSelected.clear();
		initIsSelect(list);
		setBeanGouShopping(isSelected);
		notifyDataSetChanged();
	}

	class ViewHolder {
		ImageView iv_goods, iv_add, iv_reduce;
		EditText et_count;
		TextView tv_propname, tv_title, tv_price;

		CheckBox cb_check;
	}

	/**
	 * Adds up getSum of the checked entries and counts them. isAllSelect is true only when that
	 * count equals the map size and the map is not empty. For example, entries of 21.0 checked and
	 * 5.0 unchecked send allMoney "21.0" and isAllSelect false.
	 */
	public void setBeanGouShopping(Map<Integer, BeanGouShopping> isSelected) {

		// The map passed in becomes the adapter's state, so a caller's map replaces the current
		// one here as well.
		this.isSelected = isSelected;
		Double allMoney = 0.0;
		int num_selected = 0;
		StringBuffer buffer = new StringBuffer();
		// 判断商品是否全部被选中
		boolean bbb;
		Iterator<Map.Entry<Integer, BeanGouShopping>> iter = isSelected.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry<Integer, BeanGouShopping> entry = iter.next();
			BeanGouShopping val = (BeanGouShopping) entry.getValue();
			// 存在没有选中的情况
			if (val.isCheck()) {
				allMoney = allMoney + val.getSum();
				num_selected++;
			}
		}
		// An empty map gives 0 == 0, so the num_selected != 0 check is what makes an empty cart
		// report false.
		if (num_selected == isSelected.size() && num_selected != 0) {
			bbb = true;
		} else {
			bbb = false;
		}
		Intent mIntent = new Intent("pay_money");
		// The total is sent as a String made by String.valueOf(Double), for example "21.0".
		mIntent.putExtra("allMoney",String.valueOf(allMoney ));
		mIntent.putExtra("isAllSelect", bbb);
		// Sent as a plain broadcast through the adapter's context. Any receiver registered for the
		// "pay_money" action gets it.
		context.sendBroadcast(mIntent);
	}

}
