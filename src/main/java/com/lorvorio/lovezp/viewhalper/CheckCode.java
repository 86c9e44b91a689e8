/*
 * Draws a four-digit image captcha and remembers its digits. getInstance returns one shared
 * instance, so any call to createBitmap replaces the code that getCode returns for every caller.
 * The digits are spread across the width with small random offsets and random dark colors, then
 * crossed by random lines.
 */
package com.lorvorio.lovezp.viewhalper;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.Random;

/**
 * 图片验证码：createBitmap 生成新的随机码并画成图片，getCode 返回最近一次生成的码
 */
public class CheckCode {

	private static final char[] CHARS = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	private static final int CODE_LENGTH = 4;// 验证码位数
	private static final int WIDTH = 120, HEIGHT = 50;// 图片宽高（像素）
	private static final int LINE_NUMBER = 3;// 干扰线条数
	private static final int FONT_SIZE = 36;

	private static CheckCode checkCode;

	private final Random random = new Random();
	/**
	 * Empty until the first createBitmap call.
	 */
	private String code = "";

	/**
	 * Lazy creation is synchronized; createBitmap itself is not.
	 */
	public static synchronized CheckCode getInstance() {
		if (checkCode == null) {
			checkCode = new CheckCode();
		}
		return checkCode;
	}

	/**
	 * Makes a new code of digits only (callers compare with equals) and draws it with noise
	 * lines.
	 */
	public Bitmap createBitmap() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CODE_LENGTH; i++) {
			sb.append(CHARS[random.nextInt(CHARS.length)]);
		}
		code = sb.toString();

		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(FONT_SIZE);
		paint.setFakeBoldText(true);
		// step = 120 / 5 = 24, so digit i starts between 12 + 24i and 12 + 24i + 11; for i = 3
		// that is 84 to 95, which leaves room on the right for the glyph.
		int step = WIDTH / (CODE_LENGTH + 1);
		for (int i = 0; i < CODE_LENGTH; i++) {
			paint.setColor(randomColor());
			int x = step / 2 + i * step + random.nextInt(step / 2);
			// The baseline falls between 36 and 49 (36 plus nextInt(14)), so the whole digit stays
			// inside the 50 px height.
			int y = FONT_SIZE + random.nextInt(HEIGHT - FONT_SIZE);
			canvas.drawText(String.valueOf(code.charAt(i)), x, y, paint);
		}
		paint.setStrokeWidth(2);
		for (int i = 0; i < LINE_NUMBER; i++) {
			paint.setColor(randomColor());
			canvas.drawLine(random.nextInt(WIDTH), random.nextInt(HEIGHT), random.nextInt(WIDTH),
					random.nextInt(HEIGHT), paint);
		}
		return bitmap;
	}

	public String getCode() {
		return code;
	}

	private int randomColor() {
		// Keeping each channel below 160 makes the colors dark enough to stand out on the white
		// background.
		return Color.rgb(random.nextInt(160), random.nextInt(160), random.nextInt(160));
	}
}
