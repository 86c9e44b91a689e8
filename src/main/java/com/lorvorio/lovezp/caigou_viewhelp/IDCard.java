/*
 * Validates a resident ID number in a fixed order: length, digits, birth date, area code, then the
 * check character for 18-character numbers. It returns the message of the first failed check, or
 * "" if all pass. A 15-digit number is widened to the 17-digit body by inserting "19" before its
 * two-digit year, so both lengths share the same date and area code.
 */
package com.lorvorio.lovezp.caigou_viewhelp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 身份证号码校验：合法时返回 ""，否则返回错误提示
 */
public class IDCard {

	/** 省、自治区、直辖市代码（号码前两位） */
	private static final List<String> AREA_CODES = Arrays.asList("11", "12", "13", "14", "15",
			"21", "22", "23", "31", "32", "33", "34", "35", "36", "37", "41", "42", "43", "44",
			"45", "46", "50", "51", "52", "53", "54", "61", "62", "63", "64", "65", "71", "81",
			"82", "91");

	/** 前17位的加权因子 */
	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 加权和除以11的余数对应的校验码 */
	private static final String CHECK_CODES = "10X98765432";

	/**
	 * Checks a resident ID number of 15 digits or of 17 digits plus a check digit (0-9 or X):
	 * the area code, the birth date and, for 18 characters, the check digit. Returns "" when the
	 * number is valid, otherwise the message to show.
	 */
	public String IDCardValidate(String IDStr) {
		if (IDStr == null || (IDStr.length() != 15 && IDStr.length() != 18)) {
			return "身份证号码长度应该为15位或18位";
		}
		// Upper-casing lets a lower-case final x pass the check-character test.
		String id = IDStr.toUpperCase();
		// 15位号码的出生年份只有两位，补上 "19"
		String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19"
				+ id.substring(6, 15);
		// The digit check comes first, so the parseInt and the arithmetic below never see a
		// non-digit.
		if (!body.matches("\\d+") || (id.length() == 18 && !id.substring(17).matches("[0-9X]"))) {
			return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字";
		}

		String birthday = body.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		// Non-lenient parsing rejects impossible dates such as month 13 or day 32 instead of
		// rolling them over.
		format.setLenient(false);
		try {
			Date date = format.parse(birthday);
			if (date.after(new Date()) || Integer.parseInt(birthday.substring(0, 4)) < 1900) {
				return "身份证生日不在有效范围";
			}
		} catch (ParseException e) {
			return "身份证生日无效";
		}

		if (!AREA_CODES.contains(body.substring(0, 2))) {
			return "身份证地区编码错误";
		}

		if (id.length() == 18) {
			int sum = 0;
			for (int i = 0; i < 17; i++) {
				// Each of the 17 body digits is multiplied by its weight. If the sum is 200, then
				// 200 % 11 = 2, and CHECK_CODES.charAt(2) is 'X', so the last character must be X.
				sum += (body.charAt(i) - '0') * WEIGHTS[i];
			}
			if (CHECK_CODES.charAt(sum % 11) != id.charAt(17)) {
				return "身份证无效，不是合法的身份证号码";
			}
		}
		return "";
	}
}
