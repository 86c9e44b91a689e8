/*
 * Counts calendar days between two Dates. Each date is cut back to local midnight, then both are
 * moved onto a fixed UTC-like scale, so the difference is always a whole multiple of a day.
 */
package com.lorvorio.lovezp.caigou_rili;

import java.util.Calendar;
import java.util.Date;

/**
 * 计算两个日期之间相差的天数
 */
public class DaysBetween {

	/**
	 * Whole calendar days from startDate to endDate, ignoring the time of day: today to tomorrow
	 * is 1 whatever the hours, and an end before the start gives a negative count. A null date
	 * gives 0.
	 */
	public static Long getDaysBetween(Date startDate, Date endDate) {
		if (startDate == null || endDate == null) {
			return 0L;
		}
		Calendar from = startOfDay(startDate);
		Calendar to = startOfDay(endDate);
		// 按UTC偏移补正，夏令时切换那天也不会少算
		long fromMillis = from.getTimeInMillis() + from.get(Calendar.ZONE_OFFSET) + from.get(Calendar.DST_OFFSET);
		long toMillis = to.getTimeInMillis() + to.get(Calendar.ZONE_OFFSET) + to.get(Calendar.DST_OFFSET);
		return (toMillis - fromMillis) / (24L * 60 * 60 * 1000);
	}

	private static Calendar startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}
}
