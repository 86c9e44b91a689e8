/*
 * Turns a date string into a Date using a fresh formatter on each call, so concurrent callers
 * share no formatter state.
 */
package com.lorvorio.lovezp.caigou_rili;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串转日期
 */
public class Conver {

	/**
	 * Parses "yyyy-MM-dd"; month and day may be unpadded ("2024-5-3").
	 */
	public static Date ConverToDate(String strDate) throws ParseException {
		// The format is lenient by default. A month of 13 rolls into the next year instead of
		// throwing, and text that does not fit the pattern throws ParseException.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.parse(strDate);
	}
}
