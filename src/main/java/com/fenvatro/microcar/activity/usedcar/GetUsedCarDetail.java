/*
 * Shows one used car's details, found by the "ID" extra, and offers actions: add to favorites,
 * share, open more details, expand or collapse the description, and call the seller. initData
 * sizes the picture to the screen width at a 3:2 ratio and then requests
 * UsedCarApi.GetUsedCarDetail. On status 0, setData fills the text views and keeps the response in
 * the bean field. The share, more-details and call actions all read that field, so until the
 * detail has loaded they either do nothing or show only a toast. Adding a favorite goes through
 * MemberApi.AddFavorite and needs a logged-in user; otherwise LoginActivity opens.
 */
package com.fenvatro.microcar.activity.usedcar;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bidaround.ytcore.data.ShareData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.config.L_Constant;
import com.fenvatro.microcar.request.bean.BeanAddFavoriteRequest;
import com.fenvatro.microcar.request.bean.BeanGetUsedCarDetailRequest;
import com.fenvatro.microcar.respon.bean.BaseBean;
import com.fenvatro.microcar.respon.bean.BeanGetUsedCarDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanLoginRespon;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.ScreenUtils;
import com.fenvatro.microcar.view.UserCarShareDialog;
import com.nostra13.universalimageloader.core.ImageLoader;

//二手车 车辆详情
public class GetUsedCarDetail extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back, img, search, gouwu;

	private RelativeLayout rr_mall, more_detail;

	private TextView tv_title, text1, text2, text3, text4, text6, text8, text10,
			text12, text14, text16, text18, text20, text22, text23, text24,
			text25;

	/**
	 * Set from the "ID" extra, or 0 when it is missing. The favorite action refuses 0 and shows a
	 * toast instead.
	 */
	private int userCarId;

	/**
	 * Starts false. Tapping text22 expands the description only while it is false, and collapsing
	 * through text23 sets it back to false.
	 */
	private boolean flag;

	private ShareData shareData;

	/**
	 * Stays null until a successful detail response arrives. Click handlers check it before
	 * reading the picture, the phone number or passing it on.
	 */
	private BeanGetUsedCarDetailRespon bean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.getusedcardetail);

		initView();
		initData();
		initEvent();

	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		img = (ImageView) findViewById(R.id.img);
		rr_mall = (RelativeLayout) findViewById(R.id.rr_mall);
		search = (ImageView) findViewById(R.id.search);
		gouwu = (ImageView) findViewById(R.id.gouwu);

		tv_title = (TextView) findViewById(R.id.tv_title);

		text1 = (TextView) findViewById(R.id.text1);
		text2 = (TextView) findViewById(R.id.text2);
		text3 = (TextView) findViewById(R.id.text3);
		text4 = (TextView) findViewById(R.id.text4);
		text6 = (TextView) findViewById(R.id.text6);
		text8 = (TextView) findViewById(R.id.text8);
		text10 = (TextView) findViewById(R.id.text10);
		text12 = (TextView) findViewById(R.id.text12);
		text14 = (TextView) findViewById(R.id.text14);
		text16 = (TextView) findViewById(R.id.text16);
		text18 = (TextView) findViewById(R.id.text18);
		text20 = (TextView) findViewById(R.id.text20);
		text22 = (TextView) findViewById(R.id.text22);
		text23 = (TextView) findViewById(R.id.text23);
		text24 = (TextView) findViewById(R.id.text24);
		text25 = (TextView) findViewById(R.id.text25);
		more_detail = (RelativeLayout) findViewById(R.id.more_detail);

		tv_title.setText("车辆详情");
	}

	@Override
	public void initData() {
		rr_mall.setVisibility(View.VISIBLE);
		search.setImageResource(R.drawable.second_share);
		gouwu.setImageResource(R.drawable.heart);
		userCarId = getIntent().getIntExtra("ID", 0);
		// The height is two thirds of the screen width. For example, a width of 1080 px gives 1080
		// * 2 / 3 = 720 px.
		ViewGroup.LayoutParams lp = img.getLayoutParams();
		lp.width = ScreenUtils.getScreenWidth(context);
		lp.height = lp.width * 2 / 3;
		img.setLayoutParams(lp);
		// The request is sent after the image is sized, so the loaded picture fills the final
		// frame.
		getData();
	}

	protected void setData(BeanGetUsedCarDetailRespon detail) {
		// Kept so that the share, more-details and call actions can use the loaded car after this
		// method returns.
		this.bean = detail;
		ImageLoader.getInstance().displayImage(detail.SmallPicture, img);
		text1.setText(detail.Name);
		text2.setText("￥" + detail.SellingPrice);
		text3.setText("发布时间" + detail.CreateTime);
		text4.setText("被浏览次数" + detail.BrowseNumber);
		text8.setText(detail.BrandName);
		text10.setText(detail.DriveFormName);
		text12.setText(detail.CarRegTime);
		// BasicParam 0, 1 and 2 map to low, mid and high trim. Any other value leaves text14 as it
		// is in the layout.
		switch (detail.BasicParam) {
		case 0:
			text14.setText("低配");
			break;
		case 1:
			text14.setText("中配");
			break;
		case 2:
			text14.setText("高配");
			break;
		}
		// Accident 0 shows "none", and any non-zero value shows "yes".
		if (detail.Accident == 0) {
			text16.setText("无");
		} else {
			text16.setText("有");
		}

		text18.setText(detail.LimitedOutDate);
		text20.setText(detail.CSInsuranceOutDate);
		text22.setText(detail.Details);
		// The seller's name and mobile number are shown on two lines in one view.
		text24.setText(detail.SellerName + "\n" + detail.SellerMobile);
	}

	private void getData() {
		BeanGetUsedCarDetailRequest beanrequest = new BeanGetUsedCarDetailRequest();
		beanrequest.UCarID = userCarId;
		// No error listener is passed, and a non-zero status is ignored, so on failure the fields
		// stay empty and bean stays null.
		HttpUtil.getAppManager().requestData(this, context,
				"UsedCarApi.GetUsedCarDetail", beanrequest,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The TypeReference keeps the generic type so that data is built as a
						// BeanGetUsedCarDetailRespon.
						BaseBean<BeanGetUsedCarDetailRespon> msg = JSON
								.parseObject(
										response,
										new TypeReference<BaseBean<BeanGetUsedCarDetailRespon>>() {
										});
						if (msg.status == 0) {
							setData(msg.data);
						}
					}
				}, null);
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		text22.setOnClickListener(this);
		text23.setOnClickListener(this);
		text25.setOnClickListener(this);
		more_detail.setOnClickListener(this);
		search.setOnClickListener(this);
		gouwu.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.gouwu:
			//加入收藏
			if (App.isLogin(context)) {
				// 0 means no car ID reached this screen, so no favorite request is sent.
				if (userCarId != 0) {
					BeanAddFavoriteRequest bean = new BeanAddFavoriteRequest();
					bean.Type = 3;
					// Reads the member ID from the BeanLoginRespon cached under "user". This
					// relies on the App.isLogin check just above.
					bean.MemberID = ((BeanLoginRespon)ACache.get(context).getAsObject("user")).ID;
					bean.TargetID = userCarId;
					HttpUtil.getAppManager().requestData(this, context,
							"MemberApi.AddFavorite", bean,
							new Response.Listener<String>() {
								@Override
								public void onResponse(String response) {
									Log.d("LDW", response);
									BaseBean<String> msg = JSON
											.parseObject(
													response,
													new TypeReference<BaseBean<String>>() {
													});
									// 10004 triggers RestartLogin. Every other status, success
									// included, shows the server's msg as a short toast.
									if (msg.status == 10004) {
										RestartLogin();
									} else {
										Toast.makeText(context, msg.msg,
												Toast.LENGTH_SHORT).show();
									}
								}
							}, null);
				} else {
					Toast.makeText(context, "获取商品数据失败", Toast.LENGTH_SHORT)
							.show();
				}
			} else {
				openActivity(LoginActivity.class);
			}
			break;
		case R.id.search:
			//分享
			L_Constant.UserCarDetial_IMG = bean != null ? bean.SmallPicture : null;
			if(L_Constant.UserCarDetial_IMG==null||L_Constant.UserCarDetial_IMG.equals("")){
				Toast.makeText(this,"暂无图片分享......" ,Toast.LENGTH_LONG).show();
			}
			else{
			UserCarShareDialog shareDialog = new UserCarShareDialog(this);
			shareDialog.show();
			}
			break;
		case R.id.more_detail:
			if (bean != null) {
				Intent intent = new Intent(this, MoreCarDetail.class);
				// The whole response bean goes in as an extra, so its class must be Serializable
				// or Parcelable for putExtra to accept it.
				intent.putExtra("bean", bean);
				startActivity(intent);
			}
			break;
		case R.id.text22:
			// Expands by allowing up to 100 lines, removing the ellipsis and showing the text23
			// collapse control.
			if (!flag) {
				text23.setVisibility(View.VISIBLE);
				text22.setMaxLines(100);
				text22.setEllipsize(null);
			}
			break;
		case R.id.text23:
			flag = false;
			// Collapses back to four lines with an ellipsis at the end and hides the collapse
			// control.
			text22.setLines(4);
			text23.setVisibility(View.GONE);
			text22.setEllipsize(TextUtils.TruncateAt.END);
			break;
		case R.id.text25:
			// 详情未加载时没有可拨打的号码
			if (bean != null) {
				// ACTION_CALL dials straight away rather than opening the dialer, which Android
				// allows only with the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + bean.SellerMobile));
				startActivity(intent);
			}
			break;
		}
	}
}
