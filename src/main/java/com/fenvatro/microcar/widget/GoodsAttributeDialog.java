/*
 * Shows a bottom sheet, two-thirds of the screen high, for picking a goods item's sale properties
 * and quantity and adding it to the shopping cart. The constructor keeps the goods details and
 * takes the first small picture for the header image. When the adapter reports one chosen value
 * per property, the value IDs are joined into a sorted SaleProp string and
 * GoodsApi.GetGoodsStockAndPriceByProp is called to refresh the stock and price labels.
 * isAddShopping gates the add button. A logged-in user's request carries the cached member ID, the
 * count and SaleProp to ShoppingCartsApi.AddShoppingCart, and the response status chooses between
 * a toast, dismissing the sheet and a re-login prompt.
 */
package com.fenvatro.microcar.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.adapter.GoodsAttribuleAdapter;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.request.bean.BeanAddShoppingCartRequest;
import com.fenvatro.microcar.request.bean.GetGoodsStockAndPriceByPropRequest;
import com.fenvatro.microcar.respon.bean.BeanGoodsDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.respon.bean.GetGoodsStockAndPriceByPropRespon;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ScreenUtils;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class GoodsAttributeDialog extends Dialog implements View.OnClickListener {

	public View foot_View;
	public GoodsAttribuleAdapter adapter;
	public TextView tv_SalePrice, tv_Stock, tv_Add_Number, tv_Reduce_Number,
			layout_width_full;
	public Activity activity;
	public EditText et_Number;

	public ImageView image_Mark;
	public ListView lv_Attribute;
	/**
	 * Static, so the value is shared by every instance; each constructor overwrites it before
	 * onCreate displays it.
	 */
	public static String smallPicture = "";
	private BeanGoodsDetailRespon beanGoodsDetailRespon;

	private DisplayImageOptions options;

	public String SaleProp;

	public boolean isHave = true;
	public int number = 1;
	/**
	 * Gates add-to-cart: true for goods without properties, or once every property has a value and
	 * SaleProp is non-empty.
	 */
	public boolean isAddShopping = false;
	public static String attribute_Connnect;
	/* 获取某商品的属性和库存 */
	public GetGoodsStockAndPriceByPropRespon getGoodsStockAndPriceByPropRespon;

	public GoodsAttributeDialog(Context context, int theme) {
		super(context, theme);
	}

	public GoodsAttributeDialog(Activity activity,
			BeanGoodsDetailRespon beanGoodsDetailRespon) {
		this(activity, R.style.App_Share_Dialog);
		this.activity = activity;
		this.beanGoodsDetailRespon = beanGoodsDetailRespon;
		// Uses the first picture's small version when there is one, and a fixed string otherwise.
		if (beanGoodsDetailRespon.Picture.size() > 0) {
			smallPicture = beanGoodsDetailRespon.Picture.get(0).SmallPicture;
		} else
			smallPicture = "dsa";

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.info_photo_img)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.info_photo_img)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.info_photo_img)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)
				// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
				.bitmapConfig(Bitmap.Config.ALPHA_8)
				// 设置图片的解码类型
				.displayer(new RoundedBitmapDisplayer(0))
				.build(); // 创建配置过得DisplayImageOption对象
		// Goods with no sale properties need no selection and can be added straight away.
		if (beanGoodsDetailRespon.SalePropList.size() == 0)
			isAddShopping = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_goods_attribute);
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 1.0f;
		lp.gravity = Gravity.BOTTOM;
		lp.width = ScreenUtils.getScreenWidth(activity);
		// Integer division runs before the multiply, e.g. a height of 1000 gives 1000/3*2 = 666.
		lp.height = ScreenUtils.getScreenHeight(activity) / 3 * 2;
		window.setAttributes(lp);
		setCancelable(true);
		// Touching outside does not close the sheet; only back, the dismiss view or a successful
		// add does.
		setCanceledOnTouchOutside(false);
		et_Number = (EditText) findViewById(R.id.kuang);
		et_Number.setText(String.valueOf(number));
		tv_SalePrice = (TextView) findViewById(R.id.tv_SalePrice);
		tv_Stock = (TextView) findViewById(R.id.tv_Stock);
		image_Mark = (ImageView) findViewById(R.id.image_Mark);
		lv_Attribute = (ListView) findViewById(R.id.lv_Attribute);
		ImageLoader.getInstance().displayImage(smallPicture, image_Mark);
		tv_SalePrice.setText(beanGoodsDetailRespon.SalePrice);
		tv_Stock.setText("库存" + beanGoodsDetailRespon.Stock + "件");
		adapter = new GoodsAttribuleAdapter();
		adapter.setData(beanGoodsDetailRespon.SalePropList, activity);
		lv_Attribute.setAdapter(adapter);
		adapter.setCallBack(new GoodsAttribuleAdapter.CallBack() {

			@Override
			public void work(HashMap<Integer, BeanGoodsDetailRespon.Values> data) {
				// The map holds one chosen value per property; with two properties and one picked,
				// size 1 differs from 2, so adding stays blocked and no stock request is sent.
				if (data.size() == beanGoodsDetailRespon.SalePropList.size()) {
					isAddShopping = true;
					GetGoodsStockAndPriceByPropRequest bean = new GetGoodsStockAndPriceByPropRequest();
					bean.GoodsID = beanGoodsDetailRespon.ID;
					SaleProp = forMat(data, data.size());
					// An empty joined string blocks adding and skips the stock request.
					if(StringUtil.isEmpty(SaleProp)){
						isAddShopping = false;
						return;
					}
					bean.SaleProp = SaleProp;
					HttpUtil.getAppManager().requestData(activity, activity,
							"GoodsApi.GetGoodsStockAndPriceByProp", bean,
							new GetStockandAndPriceResponseListener(), null);
				} else {
					isAddShopping = false;
				}

			}
		});
		findViewById(R.id.tv_Dismiss).setOnClickListener(this);
		findViewById(R.id.reduce_btn).setOnClickListener(this);
		findViewById(R.id.add_btn).setOnClickListener(this);
		findViewById(R.id.tv_Add_To_ShoppingCar).setOnClickListener(this);
	}

	class GetStockandAndPriceResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			System.out.println(response);
			BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
			// Only status 0 updates the labels; any other status leaves the previous stock and
			// price on screen.
			if (msg.status == 0) {
				getGoodsStockAndPriceByPropRespon = JSON.parseObject(msg.data,
						GetGoodsStockAndPriceByPropRespon.class);
				tv_Stock.setText("库存"
						+ getGoodsStockAndPriceByPropRespon.Stock + "件");
				tv_SalePrice.setText(getGoodsStockAndPriceByPropRespon.Price);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_btn:
			// No upper bound is applied here; stock is enforced by the server, which answers
			// status 112. The count sent is this field, not text typed into the box.
			number += 1;
			et_Number.setText(String.valueOf(number));
			break;
		case R.id.reduce_btn:
			// Keeps the quantity at a minimum of 1.
			if (number > 1) {
				number -= 1;
			}
			et_Number.setText(String.valueOf(number));
			break;
		case R.id.tv_Dismiss:
			dismiss();
			break;
		case R.id.tv_Add_To_ShoppingCar:
			// Users who are not logged in are sent to the login screen, and the sheet stays open.
			if (App.isLogin(activity)) {
				if (isAddShopping) {
					App.showProgressDialog(activity);
					BeanAddShoppingCartRequest bean = new BeanAddShoppingCartRequest();
					bean.GoodsID = beanGoodsDetailRespon.ID;
					// The member ID comes from the BeanLoginRespon cached under the key "user".
					bean.MemberID = ((BeanLoginRespon) ACache.get(activity)
							.getAsObject("user")).ID;
					bean.Count = number;
					bean.SaleProp = SaleProp;
					HttpUtil
							.getAppManager()
							.requestData(
									activity,
									activity,
									"ShoppingCartsApi.AddShoppingCart",
									bean, new AddToShoppingCarListResponseListener(), null);
				} else {
					ToastUtil.getToast(activity).showToast("请选择完属性");
				}
			} else {
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
			}
			break;
		}

	}

	class AddToShoppingCarListResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {
			// Closes the progress dialog opened before the cart request, whatever the status.
			App.dissmissProgressDialog();
			System.out.println(response);
			BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
			// Status 112 means not enough stock, 0 means added (and the sheet closes), and 10004
			// means the account was logged in elsewhere; any other status shows the server's
			// message.
			if (msg.status == 112) {
				ToastUtil.getToast(activity).showToast("库存不足");
			} else if (msg.status == 0) {
				ToastUtil.getToast(activity).showToast("添加成功");
				dismiss();
			} else if (msg.status == 10004) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle("温馨提示：");
				builder.setMessage("您的账号在别的地点登录，请你重新登录，如果不是本人登录，请修改密码并妥善保管密码！");
				builder.setInverseBackgroundForced(true);
				builder.setNeutralButton("重新登录",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								// Drops the cached user before opening login, so the app no longer
								// treats the session as logged in.
								ACache.get(activity).remove("user");
								Intent intent = new Intent(activity,
										LoginActivity.class);
								activity.startActivity(intent);
								dialog.dismiss();
							}
						});
				builder.setNegativeButton("取消",
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
												int which) {
								dialog.dismiss();
							}
						});

				builder.create().show();
			} else {
				ToastUtil.getToast(activity).showToast(msg.msg);
			}
		}

	}

	class BuyGoodsSoonResponseListener implements Response.Listener<String> {

		@Override
		public void onResponse(String response) {

		}

	}

	/**
	 * Joins the chosen ValueIDs with ":" and sorts them numerically, so the result does not depend
	 * on HashMap iteration order. For example, values 12, 3 and 7 become "12:3:7", are sorted to
	 * 12, 7, 3 and are returned as "3:7:12". An empty map gives one empty element, which skips
	 * both parse loops and returns "". A non-numeric ValueID makes Integer.valueOf throw.
	 */
	private String forMat(HashMap<Integer, BeanGoodsDetailRespon.Values> map, int size) {
		StringBuffer buffer = new StringBuffer();
		Iterator<Map.Entry<Integer, BeanGoodsDetailRespon.Values>> iter = map.entrySet().iterator();

		while (iter.hasNext()) {
			Map.Entry<Integer, BeanGoodsDetailRespon.Values> entry = iter
					.next();
			BeanGoodsDetailRespon.Values val = entry
					.getValue();
			if (buffer.length() > 0)
				buffer.append(":");
			buffer.append(val.ValueID);
		}
		String[] str = buffer.toString().split(":");
		String strs = "";
		// sort the value ids in descending order, then join them back in ascending order
		for (int i = str.length - 1; i >= 0; --i) {
			for (int j = 0; j < i; ++j) {
				// The comparison is numeric, so "12" sorts above "7", whereas text order would put
				// "7" first.
				if (Integer.valueOf(str[j]) < Integer.valueOf(str[(j + 1)])) {
					int temp = Integer.valueOf(str[j]);
					str[j] = str[(j + 1)];
					str[(j + 1)] = String.valueOf(temp);
				}
			}
		}
		for (int i = str.length; i > 0; --i) {
			if (strs.length() > 0)
				strs = strs + ":";
			strs = strs + str[(i - 1)];
		}
		// Debug print of the joined string to standard output.
		System.out.println(strs + "dsaddddddddddd");
		return strs;
	}

}
