/*
 * Shows a three-column province, city and district picker filled from the bundled address JSON and
 * saves the names chosen. onCreate loads the whole array once into provinces and fills the
 * province column. A change in a column rebuilds every column to its right, each starting at index
 * 0, so the city and district shown always belong to the selected parent. Confirm stores the shown
 * names in preferences and finishes with result 1523, and any touch the activity itself receives
 * closes it with no result.
 */
package com.lorvorio.lovezp.window;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

import com.lorvorio.lovezp.R;

import java.io.InputStream;

import org.json.JSONArray;

/**
 * 省、市、县选择窗口：数据来自 assets/address.json。确定后写入 "AddressCascade"（Provice、City、District），
 * 以 1523 返回；点窗口外或返回键则不选择
 */
public class AddressWindowActivity extends Activity implements View.OnClickListener,
		NumberPicker.OnValueChangeListener {

	private Button btn_confirm;
	/**
	 * Each picker's value is an index into its displayed names. id_district has no change listener
	 * because no column depends on it.
	 */
	private NumberPicker id_province, id_city, id_district;
	// 省列表，每个省含 city，每个市含 area
	private JSONArray provinces;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_address_window);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		id_province = (NumberPicker) findViewById(R.id.id_province);
		id_city = (NumberPicker) findViewById(R.id.id_city);
		id_district = (NumberPicker) findViewById(R.id.id_district);
		btn_confirm.setOnClickListener(this);
		id_province.setOnValueChangedListener(this);
		id_city.setOnValueChangedListener(this);
		try {
			InputStream in = getAssets().open("address.json");
			byte[] data = new byte[in.available()];
			in.read(data);
			in.close();
			provinces = new JSONArray(new String(data, "UTF-8"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Province names are taken in file order, so picker index i is array index i.
		String[] names = new String[provinces.length()];
		for (int i = 0; i < names.length; i++) {
			names[i] = provinces.optJSONObject(i).optString("name");
		}
		setValues(id_province, names);
		// updateCities also fills the districts, so all three columns are set before the window
		// shows.
		updateCities();
	}

	private void setValues(NumberPicker picker, String[] values) {
		// 先清空旧的显示值，否则新的最大值可能超出旧数组
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		// Three names give the range 0..2, so the value doubles as the array index used by shown,
		// cities and updateDistricts.
		picker.setMaxValue(values.length - 1);
		picker.setDisplayedValues(values);
		picker.setValue(0);
	}

	private JSONArray cities() {
		// The province index is read on every call, so city data always follows the current
		// province.
		return provinces.optJSONObject(id_province.getValue()).optJSONArray("city");
	}

	private void updateCities() {
		JSONArray cities = cities();
		String[] names = new String[cities.length()];
		for (int i = 0; i < names.length; i++) {
			names[i] = cities.optJSONObject(i).optString("name");
		}
		setValues(id_city, names);
		updateDistricts();
	}

	private void updateDistricts() {
		// Districts are plain strings in the area array, while provinces and cities are objects
		// with a name field.
		JSONArray areas = cities().optJSONObject(id_city.getValue()).optJSONArray("area");
		String[] names = new String[areas.length()];
		for (int i = 0; i < names.length; i++) {
			names[i] = areas.optString(i);
		}
		setValues(id_district, names);
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
		if (picker == id_province) {
			// Rebuilding the cities resets the city to 0 and then rebuilds the districts for that
			// city.
			updateCities();
		}
		if (picker == id_city) {
			updateDistricts();
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btn_confirm) {
			SharedPreferences sp = getSharedPreferences("AddressCascade", Activity.MODE_PRIVATE);
			// commit writes synchronously, so the values are stored before the result is set and
			// the window closes.
			sp.edit().putString("Provice", shown(id_province))
					.putString("City", shown(id_city))
					.putString("District", shown(id_district)).commit();
			setResult(1523);
			finish();
		}
	}

	private String shown(NumberPicker picker) {
		return picker.getDisplayedValues()[picker.getValue()];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 点窗口外关闭，不返回选择
		finish();
		return super.onTouchEvent(event);
	}
}
