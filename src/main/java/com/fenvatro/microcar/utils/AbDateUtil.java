/*
 * Date helpers built on SimpleDateFormat and Calendar; formatting and parsing errors are caught
 * and turned into null.
 */
package com.fenvatro.microcar.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具：时间差、当前时间与星期
 */
public class AbDateUtil {

	/** 年月日 */
	public static final String dateFormatYMD = "yyyy-MM-dd";

	private static final String[] WEEKS = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	/**
	 * 两个时间相差的分钟数（date1 - date2，毫秒）
	 */
	public static int getOffectMinutes(long date1, long date2) {
		// Integer division truncates toward zero: 150000 ms gives 2, and -90000 ms gives -1.
		return (int) ((date1 - date2) / (60 * 1000));
	}

	/**
	 * 按给定的格式取当前时间；格式有误时为 null
	 */
	public static String getCurrentDate(String format) {
		try {
			// An invalid pattern and a null one are both caught and give null.
			return new SimpleDateFormat(format).format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 按给定格式的日期是星期几，如"星期一"；日期有误时为 null
	 */
	public static String getWeekNumber(String strDate, String inFormat) {
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(new SimpleDateFormat(inFormat).parse(strDate));
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 indexes WEEKS
			// from its first entry.
			return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
