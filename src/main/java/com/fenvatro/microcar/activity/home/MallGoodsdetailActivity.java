/*
 * Shows one goods item. initData reads "GoodsId" from the intent extras and fires two independent
 * requests, one for the detail and one for the first page of comments. The detail callback stores
 * the parsed bean in goods, and showView fills the text fields, attribute hint, HTML description
 * and picture carousel from it. The comment callback rebuilds the comment list on its own. The
 * attribute row and the add-to-cart button both open GoodsAttributeDialog with goods, so they do
 * nothing until the detail has arrived.
 */
package com.fenvatro.microcar.activity.home;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.BeanGetGoodsCommentInfoByIDRequest;
import com.fenvatro.microcar.request.bean.BeanGoodsDetailRequest;
import com.fenvatro.microcar.respon.bean.BeanGetGoodsCommentInfoByIDRespon;
import com.fenvatro.microcar.respon.bean.BeanGoodsDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.DensityUtils;
import com.fenvatro.microcar.utils.FastJsonUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.StringUtil;
import com.fenvatro.microcar.utils.ToastUtil;
import com.fenvatro.microcar.widget.GoodsAttributeDialog;
import com.fenvatro.microcar.widget.RollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情：图片、价格、运费、库存、介绍和评价；选属性和加入购物车在 GoodsAttributeDialog 里
 */
public class MallGoodsdetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back;
	private TextView tv_title, tv_goodsTitle, tv_SimpleDesc, tv_SalePrice, tv_MarketPrice,
			tv_Express, tv_Stock, tv_shuxing, tv_content, tv_Others_evaluation, tv_add_shopping;
	private LinearLayout scene_ad, dots_ll, ll_comment;
	private RollViewPager mViewPager;
	private int goodsId;
	/**
	 * Stays null until the detail request succeeds; onClick checks it before opening the dialog.
	 */
	private BeanGoodsDetailRespon goods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mall_goods_detail);
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		scene_ad = (LinearLayout) findViewById(R.id.scene_ad);
		dots_ll = (LinearLayout) findViewById(R.id.dots_ll);
		tv_goodsTitle = (TextView) findViewById(R.id.tv_goodsTitle);
		tv_SimpleDesc = (TextView) findViewById(R.id.tv_SimpleDesc);
		tv_SalePrice = (TextView) findViewById(R.id.tv_SalePrice);
		tv_MarketPrice = (TextView) findViewById(R.id.tv_MarketPrice);
		tv_Express = (TextView) findViewById(R.id.tv_Express);
		tv_Stock = (TextView) findViewById(R.id.tv_Stock);
		tv_shuxing = (TextView) findViewById(R.id.tv_shuxing);
		tv_content = (TextView) findViewById(R.id.describe_value);
		tv_Others_evaluation = (TextView) findViewById(R.id.tv_Others_evaluation);
		ll_comment = (LinearLayout) findViewById(R.id.linearlayout);
		tv_add_shopping = (TextView) findViewById(R.id.tv_add_shopping);
	}

	@Override
	public void initData() {
		tv_title.setText("商品详情");
		// The activity must be started with an extras bundle; getExtras() returning null would
		// throw here.
		goodsId = getIntent().getExtras().getInt("GoodsId");
		// The two requests are not chained, so either response may arrive first; each callback
		// touches only its own views.
		getData();
		getComment();
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		tv_shuxing.setOnClickListener(this);
		tv_add_shopping.setOnClickListener(this);
	}

	/** 商品详情 */
	private void getData() {
		BeanGoodsDetailRequest bean = new BeanGoodsDetailRequest();
		bean.GoodsID = goodsId;
		HttpUtil.getAppManager().requestData(context, context, "GoodsApi.GetGoodsDetail", bean,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
						// Only status 0 fills the page; any other status shows the server message
						// and leaves the layout's default text.
						if (msg.status == 0) {
							goods = FastJsonUtils.getSingleBean(msg.data, BeanGoodsDetailRespon.class);
							showView();
						} else {
							ToastUtil.getToast(context).showToast(msg.msg);
						}
					}
				}, null);
	}

	private void showView() {
		tv_goodsTitle.setText(goods.Name);
		tv_SimpleDesc.setText(goods.SimpleDesc);
		tv_SalePrice.setText("￥" + goods.SalePrice);
		tv_MarketPrice.setText("市场价：￥" + goods.MarketPrice);
		// An empty fee shows as zero, e.g. an ExpressFee of "" gives "运费：￥0".
		tv_Express.setText("运费：￥" + (StringUtil.isEmpty(goods.ExpressFee) ? "0" : goods.ExpressFee));
		tv_Stock.setText("库存" + goods.Stock + "件");
		// Example: two sale properties named A and B give the label "选择 A B"; with no properties
		// the label falls back to "选择数量".
		StringBuilder names = new StringBuilder("选择");
		for (BeanGoodsDetailRespon.SalePropList prop : goods.SalePropList) {
			names.append(" ").append(prop.AttributeName);
		}
		tv_shuxing.setText(goods.SalePropList.size() == 0 ? "选择数量" : names);
		// Description is rendered as HTML, so tags in it format the text instead of appearing
		// literally.
		tv_content.setText(Html.fromHtml(StringUtil.parseEmpty(goods.Description)));
		ArrayList<String> urlList = new ArrayList<String>();
		ArrayList<View> dotList = new ArrayList<View>();
		// Old dots are removed first so a repeated call does not pile up indicators.
		dots_ll.removeAllViews();
		for (int i = 0; i < goods.Picture.size(); i++) {
			urlList.add(goods.Picture.get(i).LargePicture);
			// Each picture gets a 6 dp square dot; the 5-unit side margins are raw pixels, not dp.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 6));
			params.setMargins(5, 0, 5, 0);
			View dot = new View(context);
			dot.setLayoutParams(params);
			dots_ll.addView(dot);
			dotList.add(dot);
		}
		// dotList is built in the same loop as urlList, so dot i pairs with picture i.
		mViewPager = new RollViewPager(context, dotList, R.drawable.dot_focus,
				R.drawable.dot_normal, null);
		mViewPager.setUriList(urlList);
		mViewPager.startRoll();
		// The previous pager is dropped and replaced by the new one.
		scene_ad.removeAllViews();
		scene_ad.addView(mViewPager);
	}

	/** 商品评价（第一页） */
	private void getComment() {
		BeanGetGoodsCommentInfoByIDRequest bean = new BeanGetGoodsCommentInfoByIDRequest();
		bean.GoodsID = goodsId;
		// Only page 1 with 10 items is requested, while the header uses msg.total; e.g. a total of
		// 25 shows "商品评价（25）" above at most 10 rows.
		bean.PagerIndex = 1;
		bean.PagerSize = 10;
		HttpUtil.getAppManager().requestData(context, context,
				"GoodsApi.GetGoodsCommentInfoByID", bean, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						BeanMsg msg = FastJsonUtils.getSingleBean(response, BeanMsg.class);
						// A failed comment request is silent and leaves the section unchanged.
						if (msg.status != 0) {
							return;
						}
						List<BeanGetGoodsCommentInfoByIDRespon> comments = FastJsonUtils
								.getBeanList(msg.data, BeanGetGoodsCommentInfoByIDRespon.class);
						tv_Others_evaluation.setText("商品评价（" + msg.total + "）");
						ll_comment.removeAllViews();
						for (BeanGetGoodsCommentInfoByIDRespon comment : comments) {
							// Inflating against ll_comment with attachToRoot false gives the row
							// the parent's layout params without adding it; addView below adds it
							// once.
							View item = LayoutInflater.from(context).inflate(
									R.layout.getgoodscommentinfobyidadapter_item, ll_comment, false);
							((TextView) item.findViewById(R.id.tv_name)).setText(comment.MobileNo);
							((TextView) item.findViewById(R.id.time)).setText(comment.CommentTime);
							((TextView) item.findViewById(R.id.tv_content)).setText(comment.CommentContent);
							((TextView) item.findViewById(R.id.tv_SaleProp)).setText(comment.SalePropName);
							TextView reply = (TextView) item.findViewById(R.id.tv_descripter);
							// The reply row is hidden when there is no reply; its text is still
							// set either way.
							reply.setVisibility(StringUtil.empty(comment.ReplyContent) ? View.GONE : View.VISIBLE);
							reply.setText("商家回复：" + comment.ReplyContent);
							ll_comment.addView(item);
						}
					}
				}, null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// 选属性、加入购物车：都在属性框里完成
		case R.id.tv_shuxing:
		// Falls through: both views open the same attribute dialog.
		case R.id.tv_add_shopping:
			if (goods != null) {
				new GoodsAttributeDialog(this, goods).show();
			}
			break;
		default:
			break;
		}
	}
}
