/*
 * Lets the user pick one date from a limited calendar window and hands it back to the calling
 * screen. onCreate binds the title bar. initRiLi then reads a first date string and a day count
 * from the launching Intent, turns the first date into a day offset from today, and limits the
 * picker to that window with the first date preselected. The done button rebuilds the chosen date
 * as yyyy-MM-dd and returns it under result code 17 before finishing. The back area finishes
 * without setting a result.
 */
package com.lorvorio.lovezp.caigou_rili;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.timessquare.CalendarPickerView;
import com.lorvorio.lovezp.R;
import com.lorvorio.lovezp.caigou_orderwrite.OrderWriteActivity;
import com.lorvorio.lovezp.utils.MyDialogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RiLiActivity extends Activity implements View.OnClickListener {
	private static final String TAG = "SampleTimesSquareActivity";
	private CalendarPickerView calendar;
	private LinearLayout top_return1;
	private TextView top_title_bar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sample_calendar_picker);

		findView();
		initRiLi();
		MyDialogUtils.stop();
	}

	private void findView() {
		top_return1 = (LinearLayout) findViewById(R.id.top_return1);
		top_title_bar = (TextView) findViewById(R.id.top_title_bar);
		top_title_bar.setText("选择日期");
		top_return1.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		if (v == top_return1) {
			this.finish();

		}

	}

	// 初始化“选择出行日期”ｒｉｌｉ

	private void initRiLi() {
		// The caller supplies the first selectable date as text and the window length in days
		// under these keys; a missing count reads as 0.
		String firstDate = getIntent().getStringExtra("numberToString");
		int dayCount = getIntent().getIntExtra("numberToString1", 0);
		System.out.println("numberToStringpppp" + firstDate);
		System.out.println("numberToString1llllllk" + dayCount);

		// 一、首先初始化自定义
		Date today = new Date();
		Date lastvis = today;
		today.before(lastvis);

		Date date = null;
		try {
			// If parsing throws, the exception is only printed and date stays null, and that null
			// is then passed to the day-difference and preselection calls below.
			date = Conver.ConverToDate(firstDate);

		} catch (Exception e) {
			e.printStackTrace();
		}

		final SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy年MM月dd日 ");
		Date curDate = new Date(System.currentTimeMillis());

		Long daysToFirst = DaysBetween.getDaysBetween(curDate, date);
		// The Long day count is converted to int through its decimal text, so a value outside int
		// range makes parseInt throw.
		int startOffset = Integer.parseInt("" + daysToFirst);
		System.out.println("SSSSSSSSS" + daysToFirst);

		Calendar endDay = Calendar.getInstance();
		// The window runs from startOffset to startOffset + dayCount days after today, so 3 and 30
		// give days 3 to 33. CalendarPickerView needs the start before the end, so dayCount must be
		// at least 1.
		endDay.add(Calendar.DAY_OF_YEAR, startOffset + dayCount);

		Calendar startDay = Calendar.getInstance();
		startDay.add(Calendar.DAY_OF_YEAR, startOffset);

		calendar = (CalendarPickerView) findViewById(R.id.calendar_view);

		// SINGLE mode allows one selected date, and withSelectedDate marks the parsed first date
		// when the screen opens.
		calendar.init(startDay.getTime(), endDay.getTime()).inMode(
				CalendarPickerView.SelectionMode.SINGLE).withSelectedDate(date);
		System.out.println("xxxxx" + today);
		findViewById(R.id.done_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Log.d(TAG,
								"Selected time in millis: "
										+ calendar.getSelectedDate().getTime());
						// Date.getYear counts from 1900, so 2024 gives 124; dropping the first
						// character leaves 24, and the prefix makes 2024.
						String date = "" + calendar.getSelectedDate().getYear();
						String yearString = "20" + date.substring(1);

						// getMonth is zero-based, hence the +1; month and day are not zero-padded,
						// so 2024-3-5 is built here and reformatted below to 2024-03-05.
						String month = ""
								+ (calendar.getSelectedDate().getMonth() + 1);
						String day = "" + calendar.getSelectedDate().getDate();
						String datexx = yearString + "-" + month + "-" + day;
						// If parsing fails, formatDate stays empty and that empty value is still
						// put in the result.
						String formatDate = "";
						final SimpleDateFormat simpleFormat = new SimpleDateFormat(
								"yyyy-MM-dd");
						try {
							Date parsedDate = Conver.ConverToDate(datexx);
							formatDate = simpleFormat.format(parsedDate);

						} catch (Exception e) {
							e.printStackTrace();
						}

						Intent intent = new Intent(RiLiActivity.this,
								OrderWriteActivity.class);
						intent.putExtra("datexx", formatDate);
						// The caller recognises this result by code 17 and reads the chosen date
						// from the datexx extra.
						setResult(17, intent);
						finish();
					}
				});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
}
