/*
 * Shows mall orders as five swipeable OrderMallFragment pages, each given a "status" argument from
 * "0" to "4". The tabs run in the order all, to be paid, to be shipped, goods to be received and
 * to be evaluated. The pager is built from onResume rather than onCreate. Each build throws away
 * all five fragments, recreates them, and then selects and highlights the page in selectPage.
 * selectPage is the shared state: it is set from the launching intent, the page showing at a later
 * resume, a fragment's refresh callback, or a successful payment result.
 */
package com.fenvatro.microcar.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.adapter.FragmentStatePagerAdapter;
import com.fenvatro.microcar.fragment.OrderMallFragment;
import com.fenvatro.microcar.myinterface.Reflesh;

import java.util.ArrayList;

/*
 * 商城订单管理
 */
public class OrderMallActivity extends FragmentActivity implements
		View.OnClickListener {

	private TextView tv_all, tv_Goods_to_be_received, tv_To_be_evaluated,
			tv_to_be_paid, tv_to_be_shipped, tv_title;

	private ImageView iv_back;

	/**
	 * Scratch field reused by initViewPager, which assigns a new Bundle for each fragment.
	 */
	private Bundle bundle;

	private ViewPager pager;

	/**
	 * Page to show after the next rebuild, expected to be 0 to 4; any other value matches no case
	 * in initViewPager, so the pager is not moved and every tab stays base_black.
	 */
	private int selectPage;

	private ArrayList<Fragment> fragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_mall);
		initView();
		// initData is not called here; onResume calls it, and that also covers the first start
		// because onResume always follows onCreate.
		initEvent();
	}

	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		pager = (ViewPager) findViewById(R.id.main_pager);
		tv_all = (TextView) findViewById(R.id.tv_all);
		tv_Goods_to_be_received = (TextView) findViewById(R.id.tv_Goods_to_be_received);
		tv_To_be_evaluated = (TextView) findViewById(R.id.tv_To_be_evaluated);
		tv_to_be_paid = (TextView) findViewById(R.id.tv_to_be_paid);
		tv_to_be_shipped = (TextView) findViewById(R.id.tv_to_be_shipped);
	}

	public void initData() {
		tv_title.setText("商城订单");
		// fragmentList is null only before the first build, so the intent is read once;
		// Bundle.getInt returns 0 when the key is absent, which opens the "all" tab.
		if (fragmentList == null && getIntent().getExtras() != null) {
			selectPage = getIntent().getExtras().getInt("selectPage");
		}
		initViewPager();
	}

	public void initEvent() {
		tv_all.setOnClickListener(this);
		tv_Goods_to_be_received.setOnClickListener(this);
		tv_To_be_evaluated.setOnClickListener(this);
		tv_to_be_paid.setOnClickListener(this);
		tv_to_be_shipped.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		// The listener is set on the ViewPager itself, so it keeps recoloring tabs after
		// initViewPager installs a new adapter.
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Both scroll callbacks only print their first argument to standard output.
			@Override
			public void onPageScrollStateChanged(int arg0) {
				System.out.println(arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				System.out.println(arg0);
			}

			@Override
			public void onPageSelected(int index) {
				// Maps each page index to its tab: 0 all, 1 to be paid, 2 to be shipped, 3 goods
				// to be received, 4 to be evaluated.
				switch (index) {
				case 0:
					cleanColor();
					tv_all.setTextColor(getResources().getColor(
							R.color.tabBackgroundColor));
					break;
				case 1:
					cleanColor();
					tv_to_be_paid.setTextColor(getResources().getColor(
							R.color.tabBackgroundColor));
					break;
				case 2:
					cleanColor();
					tv_to_be_shipped.setTextColor(getResources().getColor(
							R.color.tabBackgroundColor));
					break;
				case 3:
					cleanColor();
					tv_Goods_to_be_received.setTextColor(getResources()
							.getColor(R.color.tabBackgroundColor));
					break;
				case 4:
					cleanColor();
					tv_To_be_evaluated.setTextColor(getResources().getColor(
							R.color.tabBackgroundColor));
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Taps only move the pager; the tab colors change through onPageSelected above.
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.tv_all:
			pager.setCurrentItem(0);
			break;
		case R.id.tv_to_be_paid:
			pager.setCurrentItem(1);
			break;
		case R.id.tv_to_be_shipped:
			pager.setCurrentItem(2);
			break;
		case R.id.tv_Goods_to_be_received:
			pager.setCurrentItem(3);
			break;
		case R.id.tv_To_be_evaluated:
			pager.setCurrentItem(4);
			break;
		default:
			break;
		}
	}

	public void initViewPager() {
		fragmentList = new ArrayList<Fragment>();
		for (int i = 0; i < 5; i++) {
			bundle = new Bundle();
			// Each fragment gets a Reflesh callback; when it calls reData, selectedPage becomes
			// selectPage and the whole pager is rebuilt on that page, while allCount is ignored.
			OrderMallFragment orderMallFragment = new OrderMallFragment(
					new Reflesh() {
						@Override
						public void reData(int selectedPage, int allCount) {
							selectPage = selectedPage;
							initViewPager();
						}
					});
			// For example, the loop pass with i = 3 gives the goods-to-be-received page the status
			// "3".
			bundle.putString("status", String.valueOf(i));
			orderMallFragment.setArguments(bundle);
			fragmentList.add(orderMallFragment);

		}
		pager.setAdapter(new FragmentStatePagerAdapter(
				getSupportFragmentManager(), fragmentList));

		// Runs on every rebuild, so all tabs are cleared first; otherwise the previous highlight
		// would stay next to the new one.
		cleanColor();
		// The tab is colored directly here rather than left to the page-change listener.
		switch (selectPage) {
		case 0:
			pager.setCurrentItem(0);
			tv_all.setTextColor(getResources().getColor(
					R.color.tabBackgroundColor));
			break;
		case 1:
			pager.setCurrentItem(1);
			tv_to_be_paid.setTextColor(getResources().getColor(
					R.color.tabBackgroundColor));
			break;
		case 2:
			pager.setCurrentItem(2);
			tv_to_be_shipped.setTextColor(getResources().getColor(
					R.color.tabBackgroundColor));
			break;
		case 3:
			pager.setCurrentItem(3);
			tv_Goods_to_be_received.setTextColor(getResources().getColor(
					R.color.tabBackgroundColor));
			break;
		case 4:
			pager.setCurrentItem(4);
			tv_To_be_evaluated.setTextColor(getResources().getColor(
					R.color.tabBackgroundColor));
			break;
		}
	}

	// 左右导航栏字体色彩初始化
	private void cleanColor() {
		tv_all.setTextColor(getResources().getColor(R.color.base_black));
		tv_Goods_to_be_received.setTextColor(getResources().getColor(
				R.color.base_black));
		tv_To_be_evaluated.setTextColor(getResources().getColor(
				R.color.base_black));
		tv_to_be_paid.setTextColor(getResources().getColor(R.color.base_black));
		tv_to_be_shipped.setTextColor(getResources().getColor(
				R.color.base_black));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without an Intent is ignored for every request code.
		if (data == null) {
			return;
		}
		/**
		 * 处理支付返回的支付结果
		 */
		switch (requestCode) {
		// Request code 1 carries a payment outcome in the "pay_state" extra.
		case 1:
			String str = null;
			if (data != null) {
				str = data.getStringExtra("pay_state");
			}
			if (str != null && !data.equals("")) {
				// A state ending in "success" moves to page 2, to be shipped, and rebuilds the
				// pager there. "fail" or "cancel", compared ignoring case, only move to page 1, to
				// be paid. Any other value changes nothing.
				if (str.endsWith("success")) {
					pager.setCurrentItem(2);
					selectPage = 2;
					// Android delivers results before onResume, so onResume then reads page 2 as
					// the current item and rebuilds the pager once more.
					initViewPager();
				} else if (str.equalsIgnoreCase("fail")) {
					pager.setCurrentItem(1);
				} else if (str.equalsIgnoreCase("cancel")) {
					pager.setCurrentItem(1);
				}
			}
			break;

		case 3:
			// Request code 3 only shows a toast with fixed text.
			Toast.makeText(this, "000", Toast.LENGTH_LONG).show();
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// This runs on every resume, so the pager and its fragments are rebuilt each time.
		// selectPage is read from the launching intent only on the first resume; later the
		// current page is kept.
		if (fragmentList != null) {
			// Must run before initData, because initViewPager replaces the adapter and would
			// otherwise select the older selectPage value.
			selectPage = pager.getCurrentItem();
		}
		initData();
	}
}
