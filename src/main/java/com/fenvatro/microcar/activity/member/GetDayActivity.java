/*
 * Month calendar for one car, with rented days highlighted and a text list of rented periods. The
 * periods come from the serializable "LimitTime" extra and appear only in the text. Highlighting
 * uses rentDays, filled by the GetOrderDateOfHire request for "carID". showMonth rebuilds days for
 * the month held in month, and the adapter renders days, colouring each entry that rentDays
 * contains. A match needs identical strings, so server dates must use the same form as dayFormat.
 * The arrows step the month and "today" resets it.
 */
package com.fenvatro.microcar.activity.member;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.fenvatro.microcar.R;
import com.fenvatro.microcar.base.BaseActivity;
import com.fenvatro.microcar.request.bean.GetOrderDateOfHire;
import com.fenvatro.microcar.respon.bean.BeanGetCarListDetailRespon;
import com.fenvatro.microcar.respon.bean.BeanMsg;
import com.fenvatro.microcar.utils.AbDateUtil;
import com.fenvatro.microcar.utils.HttpUtil;
import com.fenvatro.microcar.utils.NetworkUtils;
import com.fenvatro.microcar.utils.ToastUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 车辆的可租日期：按月显示的日历里标出已被租用的日子，下面列出已租的时间段
 * （"carID" 为车辆ID，"LimitTime" 为车辆详情带来的已租时间段）
 */
public class GetDayActivity extends BaseActivity implements View.OnClickListener {

	private ImageView iv_back, iv_left, iv_right;
	private TextView tv_title, tv_today, date_text, week_text, notime;
	private GridView monthDateView;
	private String carID;
	private List<BeanGetCarListDetailRespon.LimitTimes> limitTimes;
	/** 已被租用的日子（yyyy-MM-dd） */
	private List<String> rentDays = new ArrayList<String>();
	/** 当前显示的月份 */
	private Calendar month = Calendar.getInstance();
	/**
	 * Grid cells: one empty string per leading blank, then one formatted date per day of the
	 * month.
	 */
	private List<String> days = new ArrayList<String>();
	/**
	 * Used both to build the cells and to format today for the week label.
	 */
	private SimpleDateFormat dayFormat = new SimpleDateFormat(AbDateUtil.dateFormatYMD);

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_date);
		carID = getIntent().getStringExtra("carID");
		limitTimes = (List<BeanGetCarListDetailRespon.LimitTimes>) getIntent().getSerializableExtra("LimitTime");
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		tv_today = (TextView) findViewById(R.id.tv_today);
		date_text = (TextView) findViewById(R.id.date_text);
		week_text = (TextView) findViewById(R.id.week_text);
		notime = (TextView) findViewById(R.id.notime);
		monthDateView = (GridView) findViewById(R.id.monthDateView);
	}

	@Override
	public void initData() {
		tv_title.setText("可租日期");
		// The week label always describes today, not the month on display.
		week_text.setText(AbDateUtil.getWeekNumber(dayFormat.format(new Date()), AbDateUtil.dateFormatYMD));
		// 已租的时间段
		if (limitTimes == null || limitTimes.size() == 0) {
			notime.setText("该车暂无已租时间，均可预订");
		} else {
			StringBuffer buffer = new StringBuffer("已租时间：");
			for (BeanGetCarListDetailRespon.LimitTimes limit : limitTimes) {
				buffer.append("\n").append(limit.StratTime).append(" 至 ").append(limit.EndTime);
			}
			notime.setText(buffer.toString());
		}
		// The adapter field is initialised at construction, so it exists here; it is attached
		// before showMonth so that method's notifyDataSetChanged reaches the grid.
		monthDateView.setAdapter(adapter);
		showMonth();
		// Without a connection the calendar still shows, just with no highlighted days.
		if (NetworkUtils.IsConnect(context)) {
			getRentdate();
		} else {
			ToastUtil.getToast(context).showToast(R.string.no_Wifi);
		}
	}

	@Override
	public void initEvent() {
		iv_back.setOnClickListener(this);
		iv_left.setOnClickListener(this);
		iv_right.setOnClickListener(this);
		tv_today.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.iv_left:// 上个月
			// Calendar.add carries across years: January minus one month becomes December of the
			// previous year.
			month.add(Calendar.MONTH, -1);
			showMonth();
			break;
		case R.id.iv_right:// 下个月
			month.add(Calendar.MONTH, 1);
			showMonth();
			break;
		case R.id.tv_today:
			month = Calendar.getInstance();
			showMonth();
			break;
		default:
			break;
		}
	}

	/**
	 * 当前月份的日子，前面按星期补空位
	 */
	private void showMonth() {
		date_text.setText(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月");
		Calendar day = (Calendar) month.clone();
		day.set(Calendar.DAY_OF_MONTH, 1);
		days.clear();
		// DAY_OF_WEEK runs 1 (Sunday) to 7 (Saturday), so the loop adds that value minus one
		// blanks; e.g. a month starting on Wednesday (4) gets 3 blanks.
		for (int i = 1; i < day.get(Calendar.DAY_OF_WEEK); i++) {
			days.add("");
		}
		// getActualMaximum gives that month's real length, e.g. 29 for February in a leap year.
		int count = day.getActualMaximum(Calendar.DAY_OF_MONTH);
		for (int i = 0; i < count; i++) {
			days.add(dayFormat.format(day.getTime()));
			day.add(Calendar.DAY_OF_MONTH, 1);
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * 车辆已被租用的日子
	 */
	private void getRentdate() {
		GetOrderDateOfHire bean = new GetOrderDateOfHire();
		bean.CarID = carID;
		HttpUtil.getAppManager().requestData(this, context, "OrderApi.GetOrderDateOfHire", bean,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							BeanMsg msg = JSON.parseObject(response, BeanMsg.class);
							if (msg.status == 0) {
								// msg.data must be a JSON object; only its values are used, each
								// turned into a string, and the keys are ignored.
								JSONObject dates = JSON.parseObject(msg.data);
								// Cleared first, so a repeated response replaces the highlights
								// instead of adding to them.
								rentDays.clear();
								for (Object date : dates.values()) {
									rentDays.add(String.valueOf(date));
								}
								adapter.notifyDataSetChanged();
							} else {
								ToastUtil.getToast(context).showToast(msg.msg);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private BaseAdapter adapter = new BaseAdapter() {

		@Override
		public int getCount() {
			return days.size();
		}

		@Override
		public Object getItem(int position) {
			return days.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled views keep their gravity and padding, but the text and colours are set on
			// every call because a reused cell may carry another day's state.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(context);
				textView.setGravity(Gravity.CENTER);
				textView.setPadding(0, 16, 0, 16);
			}
			String date = days.get(position);
			// The cell shows the day part without leading zero, e.g. a date ending "-07" shows
			// "7"; blank cells show nothing.
			textView.setText(date.length() == 0 ? "" : String.valueOf(Integer.parseInt(date.split("-")[2])));
			if (rentDays.contains(date)) {
				textView.setBackgroundResource(android.R.color.holo_orange_light);
				textView.setTextColor(getResources().getColor(R.color.white));
			} else {
				textView.setBackgroundResource(R.color.white);
				textView.setTextColor(getResources().getColor(R.color.text_dark));
			}
			return textView;
		}
	};
}
