/*
 * Serializable bundle of public fields: a selected day and start date as Calendars, a date range
 * that starts at 0, and a title.
 */
package com.lorvorio.lovezp.caigou_myrili;

import java.io.Serializable;
import java.util.Calendar;

public class DatepickerParam implements Serializable {
	
	public Calendar selectedDay = null;
	/**
	 * 起始日期
	 */
	public Calendar startDate = null;
	/**
	 * 日期范围，默认为0。
	 * 可在创建本类的实例后设置。
	 */
	public int dateRange = 0;
	public String title = "出发日期";

}
