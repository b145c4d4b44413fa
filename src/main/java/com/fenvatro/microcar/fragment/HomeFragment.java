/*
 * Builds the home screen from a five-item circular menu, a banner area a third of the window high,
 * and a phone button. initData(Bundle) sets the menu icons and the banner height, then requests
 * banner images. The response callback rebuilds the URL list, the indicator dots and a new
 * auto-rolling RollViewPager inside scene_ad. initData() attaches the menu click handler that maps
 * item positions to activities. The callback uses dotLl and scene_ad, so initView must have run
 * before the request is sent.
 */
package com.fenvatro.microcar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.home.ControlCarListActivity;
import com.fenvatro.microcar.activity.home.MallActivity;
import com.fenvatro.microcar.activity.home.MapActivity;
import com.fenvatro.microcar.activity.home.ModelQueryConditionActivity;
import com.fenvatro.microcar.activity.home.MoreFunctionActivity;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.base.BaseFragment;
import com.fenvatro.microcar.request.bean.BeanGetBannerImageListRequest;
import com.fenvatro.microcar.respon.bean.BaseList;
import com.fenvatro.microcar.respon.bean.BeanGetBannerImageListRespon;
import com.fenvatro.microcar.utils.ACache;
import com.fenvatro.microcar.utils.DensityUtils;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.view.CircleMenuLayout;
import com.fenvatro.microcar.widget.RollViewPager;

import java.util.ArrayList;

/**
 * 主页
 * 
 */
public class HomeFragment extends BaseFragment {

	CircleMenuLayout menu;

	private View view;
	private LinearLayout dotLl, scene_ad;
	private RollViewPager mViewPager;
	/**
	 * Rebuilt by initDot and handed to each new RollViewPager.
	 */
	private ArrayList<View> dotList = new ArrayList<View>();
	private ArrayList<String> urlList = new ArrayList<String>();

	@Override
	public View initView(LayoutInflater inflater) {
		view = LayoutInflater.from(context).inflate(R.layout.fragment_home, null);
		scene_ad = (LinearLayout) view.findViewById(R.id.scene_ad);
		dotLl = (LinearLayout) view.findViewById(R.id.dots_ll);
		menu = (CircleMenuLayout) view.findViewById(R.id.relativeLayout1);
		view.findViewById(R.id.bt_regiest).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Passes a fixed number string to ACache.CallPhoneForFragment, with this fragment
				// as the caller.
				ACache.CallPhoneForFragment(HomeFragment.this, "4001234567");
			}
		});
		return view;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scene_ad.getLayoutParams();
		int[] resIds = new int[] { R.drawable.gengduo1, R.drawable.chexingchaxun, R.drawable.kongche1_, R.drawable.ditu_,
				R.drawable.shangcheng };
		String[] texts = new String[] { "", "", "", "", "" };
		menu.setMenuItemIconsAndTexts(resIds, texts);
		
		// The banner is one third of the window height, e.g. 1920 px gives 640 px.
		lp.height = DensityUtils.getWindowHeight(context) / 3;
		scene_ad.setLayoutParams(lp);
		getBannerImageList();
	}

	private void getBannerImageList() {
		BeanGetBannerImageListRequest bean = new BeanGetBannerImageListRequest();
		bean.Type = 1;
		// Sends the request with Type 1 under the method name SystemApi.GetBannerImageList; the
		// banner is built only in the success listener below.
		HttpUtil.getAppManager().requestData(this, context, "SystemApi.GetBannerImageList", bean, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				BaseList<BeanGetBannerImageListRespon> respon = JSON.parseObject(response, new TypeReference<BaseList<BeanGetBannerImageListRespon>>() {
				});

				// Status 0 means success; any other status shows the server's msg in a long toast
				// and leaves the current banner unchanged.
				if (respon.status == 0) {
					// urlList is replaced on every successful response, so URLs from earlier
					// responses are not kept.
					urlList = new ArrayList<String>();
					for (int i = 0; i < respon.data.size(); i++) {
						urlList.add(respon.data.get(i).Picture);
					}
					// Dots must exist before the pager is created, because initDot replaces
					// dotList and the pager receives whatever list exists at construction.
					initDot(urlList.size());
					
					mViewPager = new RollViewPager(context, dotList, R.drawable.dot_focus, R.drawable.dot_normal, new RollViewPager.OnPagerClickCallback() {

						@Override
						public void onPagerClick(int position) {

						}
					});

					mViewPager.setUriList(urlList);
					mViewPager.startRoll();
					// Clearing scene_ad first keeps only the newest pager when a response arrives
					// more than once.
					scene_ad.removeAllViews();
					scene_ad.addView(mViewPager);
				} else {
					Toast.makeText(getActivity(), respon.msg, Toast.LENGTH_LONG).show();
				}
			}

		}, null);
	}

	/**
	 * Creates one dot per banner image, e.g. 3 URLs give 3 dots with only the first using
	 * dot_focus; zero images leave dotLl empty.
	 */
	private void initDot(int dots) {
		dotList = new ArrayList<View>();
		dotLl.removeAllViews();
		for (int i = 0; i < dots; i++) {
			// Each dot is 6 dp square, while the side margins of 5 are raw pixels.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 6), DensityUtils.dip2px(context, 6));
			params.setMargins(5, 0, 5, 0);
			View dotView = new View(context);
			if (i == 0) {
				dotView.setBackgroundResource(R.drawable.dot_focus);
			} else {
				dotView.setBackgroundResource(R.drawable.dot_normal);
			}
			dotView.setLayoutParams(params);
			dotLl.addView(dotView);
			dotList.add(dotView);
		}
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void initData() {
		menu.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

			@Override
			public void itemClick(View view, int pos) {
				// Position 2 opens the car list only when App.isLogin is true and the login screen
				// otherwise. Position 3 also finishes the host activity after opening the map, and
				// unlisted positions do nothing.
				switch (pos) {
				case 0:
					openActivity(MoreFunctionActivity.class);

					break;
				case 1:
					openActivity(ModelQueryConditionActivity.class);

					break;
				case 2:
					if (App.isLogin(context)) {
						openActivity(ControlCarListActivity.class);
					} else {
						openActivity(LoginActivity.class);
					}
					break;
				case 3:
					openActivity(MapActivity.class);
					getActivity().finish();
					break;
				case 4:
					openActivity(MallActivity.class);
					break;
				default:
					break;
				}

			}

			@Override
			public void itemCenterClick(View view) {

			}
		});
	}
}
