/*
 * Hosts the four bottom tabs (home, news, order, member) in one content frame and switches between
 * them by hiding and showing fragments rather than replacing them. The requested tab is kept in
 * index and the visible one in currentTabIndex; setCurrentTabIndex colours the labels and moves
 * the frame from one to the other. Order and member need a login: when logged out the login screen
 * opens with the wanted index, a "LogIn" broadcast later stores that index, and onResume applies
 * it. The receiver is registered in initData and unregistered in onDestroy.
 */
package com.fenvatro.microcar.activity.home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenvatro.microcar.R;
import com.fenvatro.microcar.activity.member.LoginActivity;
import com.fenvatro.microcar.activity.member.RegisterActivity;
import com.fenvatro.microcar.application.App;
import com.fenvatro.microcar.fragment.HomeFragment;
import com.fenvatro.microcar.fragment.MemberFragment;
import com.fenvatro.microcar.fragment.NewsFragment;
import com.fenvatro.microcar.fragment.OrderFragment;
import com.fenvatro.microcar.utils.AppManager;

/**
 * 主界面
 * 
 * 
 */
public class MainActivity extends FragmentActivity implements
		android.view.View.OnClickListener {
	/**
	 * Label and icon arrays share the tab numbering used by fragments: 0 home, 1 news, 2 order, 3
	 * member; only the labels are recoloured when the tab changes.
	 */
	private TextView[] text = new TextView[4];
	private ImageView[] image = new ImageView[4];
	private Button bt_login, bt_regiest;
	private RelativeLayout rl_home, rl_car_member, rl_car_order, rl_car_news;
	/**
	 * currentTabIndex starts at 0, which matches the home fragment that initData shows first.
	 */
	private int currentTabIndex;// 当前fragment的index
	private Fragment[] fragments;
	private Intent intent;
	private HomeFragment home_fragment, homrFragment;
	private MemberFragment member_fragment;
	private NewsFragment news_fragment;
	private OrderFragment order_fragment;
	private int index;// 要显示的fragment的index
	/**
	 * Starts at 0, so the first back press always falls into the toast branch.
	 */
	private double back_pressed;// 记录按下返回键的时间

	// 广播接受者，接收登录后要显示的界面index
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The range check keeps fragments[index] and text[index] in bounds; this only records
			// the tab, and the switch itself happens in onResume.
			if (intent.getAction().equals("LogIn")) {
				int tab = intent.getIntExtra("index", 0);
				if (tab >= 0 && tab < text.length) {
					index = tab;
				}
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A restored instance starts a fresh MainActivity and finishes itself, but the rest of
		// onCreate still runs on this instance.
		if (savedInstanceState != null) {
			Intent intent9 = new Intent(this, MainActivity.class);
			this.startActivity(intent9);
			this.finish();
		}
		setContentView(R.layout.activity_main);
		AppManager.getAppManager().addActivity(this);
		// 控件实例化
		initView();
		// 数据初始化
		initData();
		// 事件处理
		initEvent();
	}

	/**
	 * 事件处理
	 */
	private void initEvent() {
		bt_login.setOnClickListener(this);
		bt_regiest.setOnClickListener(this);
		rl_car_member.setOnClickListener(this);
		rl_car_news.setOnClickListener(this);
		rl_home.setOnClickListener(this);
		rl_car_order.setOnClickListener(this);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		// 注册登录的广播接受者
		registerBoradcastReceiver();

		home_fragment = new HomeFragment();
		news_fragment = new NewsFragment();
		order_fragment = new OrderFragment();
		member_fragment = new MemberFragment();
		fragments = new Fragment[] { home_fragment, news_fragment,
				order_fragment, member_fragment };
		// Example: an intent with index 3 while logged out opens LoginActivity with 3 and falls
		// back to home; when logged in, tab 3 is shown directly.
		index = getIntent().getIntExtra("index", 0);// 判断是否是哪个界面登录的
		// If the user is not logged in, the login screen opens on top with the requested index,
		// and home is shown until a "LogIn" broadcast brings the user to that tab.
		if (index != 0 && !App.isLogin(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("index", index);
			startActivity(intent);
			index = 0;
		}
		// Only home and news are added here, with news hidden; order and member are added later by
		// setCurrentTabIndex the first time they are shown.
		if (index == 0) {
			// 添加显示第一个fragment
			getSupportFragmentManager()
					.beginTransaction()
					.add(R.id.fl_content, home_fragment)
					.add(R.id.fl_content, news_fragment)
					.hide(news_fragment)
					.show(home_fragment)
					.commit();
		} else {
			setCurrentTabIndex();
		}
	}

	/**
	 * 控件实例化
	 */
	private void initView() {
		bt_login = (Button) findViewById(R.id.bt_login);
		bt_regiest = (Button) findViewById(R.id.bt_regiest);
		rl_home = (RelativeLayout) findViewById(R.id.rl_home);
		rl_car_member = (RelativeLayout) findViewById(R.id.rl_car_member);
		rl_car_order = (RelativeLayout) findViewById(R.id.rl_car_order);
		rl_car_news = (RelativeLayout) findViewById(R.id.rl_car_news);
		text[0] = (TextView) findViewById(R.id.tv_a_mini_car);
		image[0] = (ImageView) findViewById(R.id.iv_a_mini_car);
		text[1] = (TextView) findViewById(R.id.tv_cra_news);
		image[1] = (ImageView) findViewById(R.id.iv_cra_news);
		text[2] = (TextView) findViewById(R.id.tv_car);
		image[2] = (ImageView) findViewById(R.id.iv_car);
		text[3] = (TextView) findViewById(R.id.tv_btmy_hongbao);
		image[3] = (ImageView) findViewById(R.id.iv_btmy_hongbao);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 用户登录
		case R.id.bt_login:
			intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			break;
		// 用户注册
		case R.id.bt_regiest:
			intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_home:
			index = 0;
			setCurrentTabIndex();
			break;
		case R.id.rl_car_news:
			index = 1;
			setCurrentTabIndex();
			break;
		case R.id.rl_car_order:
			// index is set before the login check, so a cancelled login is undone by onResume
			// rather than here.
			index = 2;
			if (App.isLogin(this))
				setCurrentTabIndex();
			else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("index", index);
				startActivity(intent);
			}

			break;
		case R.id.rl_car_member:
			index = 3;
			if (App.isLogin(this))
				setCurrentTabIndex();
			else {
				Intent intent = new Intent(this, LoginActivity.class);
				intent.putExtra("index", index);
				startActivity(intent);
			}
			break;

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reapplies index here so a value set by the broadcast while paused takes effect.
		// Order (2) and member (3) are only applied once the user is logged in.
		if (index >= 2 && !App.isLogin(this)) {
			// Example: tapping member while logged out sets index 3; if the user returns without
			// logging in, index reverts to the current tab and the highlight does not move.
			index = currentTabIndex;
		}
		setCurrentTabIndex();

	}

	/**
	 * 切换到index对应的tab和fragment
	 */
	public void setCurrentTabIndex() {
		// 切换tab文字颜色
		for (int i = 0; i < text.length; i++) {
			if (i == index) {
				text[i].setTextColor(getResources().getColor(
						R.color.color_tab_bar_select));

			} else {
				text[i].setTextColor(getResources().getColor(
						R.color.color_tab_bar_normal));
			}
		}
		// 切换fragment
		if (currentTabIndex != index) {
			FragmentTransaction trx = getSupportFragmentManager()
					.beginTransaction();
			trx.hide(fragments[currentTabIndex]);
			if (!fragments[index].isAdded()) {
				trx.add(R.id.fl_content, fragments[index]);
			}
			trx.show(fragments[index]).commit();
		}
		currentTabIndex = index;
	}

	@Override
	protected void onDestroy() {
		AppManager.getAppManager().finishActivity(this);
		// Pairs with the registration in initData, which runs once per onCreate.
		this.unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * 注册登录的广播接受者
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// 注册广播
		myIntentFilter.addAction("LogIn");
		this.registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	@Override
	public void onBackPressed() {
		// 判断时间差来设置是否退出应用程序
		if (back_pressed + 3000 > System.currentTimeMillis()) {
			AppManager.getAppManager().finishAllActivity();
			System.exit(0);
			super.onBackPressed();
		} else {
			Toast.makeText(this,
					getString(R.string.press_again_exit), Toast.LENGTH_LONG)
					.show();
		}
		// Updated on every press, so each exit needs two presses within 3 seconds of each other.
		back_pressed = System.currentTimeMillis();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}
}
