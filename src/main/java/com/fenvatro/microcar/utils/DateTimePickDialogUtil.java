/*
 * Date and time picker dialog. dateTimePicKDialog inflates the layout, and init sets both pickers
 * from initDateTime, or from now if it can't be parsed, and registers this object as their
 * listener. Every change runs onDateChanged, which reads both pickers into calendar, formats
 * dateTime and shows it as the title. The positive button writes dateTime into the given TextView.
 */
package com.fenvatro.microcar.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.fenvatro.microcar.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 日期与时间选择框：初值为"yyyy年MM月dd日   HH:mm"，选好后把"yyyy-MM-dd HH:mm"写进输入框
 */
public class DateTimePickDialogUtil implements DatePicker.OnDateChangedListener,
		TimePicker.OnTimeChangedListener {

	private Activity activity;
	private String initDateTime;
	private Calendar calendar = Calendar.getInstance();
	private DatePicker datePicker;
	private TimePicker timePicker;
	private AlertDialog ad;
	private String dateTime;

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/**
	 * 按初值设置日期与时间
	 */
	private void init() {
		try {
			// Runs of whitespace collapse to one space first, so an initial text with several
			// spaces before the time still matches this pattern.
			calendar.setTime(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(initDateTime.replaceAll("\\s+", " ")));
		} catch (Exception e) {
			// Unparseable or null initial text falls back to the current time.
			calendar = Calendar.getInstance();
		}
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH), this);
		timePicker.setIs24HourView(true);
		// Hour and minute are set before the listener is attached, so these calls don't fire
		// onTimeChanged.
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(this);
	}

	/**
	 * 弹出选择框，确定后把选中的时间写入 inputDate
	 */
	public AlertDialog dateTimePicKDialog(final TextView inputDate) {
		LinearLayout dateTimeLayout = (LinearLayout) activity.getLayoutInflater().inflate(
				R.layout.common_datetime, null);
		datePicker = (DatePicker) dateTimeLayout.findViewById(R.id.datepicker);
		timePicker = (TimePicker) dateTimeLayout.findViewById(R.id.timepicker);
		init();
		ad = new AlertDialog.Builder(activity).setTitle(initDateTime).setView(dateTimeLayout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Recomputes from the pickers so the written text matches what is shown,
						// even if no change event fired.
						onDateChanged(null, 0, 0, 0);
						inputDate.setText(dateTime);
					}
				}).setNegativeButton("取消", null).show();
		// Runs once ad is assigned, so the title switches from initDateTime to the formatted
		// value.
		onDateChanged(null, 0, 0, 0);
		return ad;
	}

	@Override
	public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
		onDateChanged(null, 0, 0, 0);
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// The arguments are ignored and the pickers are read directly, which is why callers pass
		// null and zeros; both the pickers and Calendar use 0-based months.
		calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
				timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
		// Hour 9 and minute 5, for example, format as "09:05" after the date.
		dateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(calendar.getTime());
		if (ad != null) {
			ad.setTitle(dateTime);
		}
	}
}
