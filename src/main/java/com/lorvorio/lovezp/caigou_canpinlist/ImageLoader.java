/*
 * Downloads an image on a new background thread and sets it as the background of an ImageView or a
 * LinearLayout on the thread that owns the handlers. Each show method starts one thread that calls
 * getBitmapFromurl and posts a message whose obj is a two-element array of target view and bitmap.
 * The matching handler unpacks that array and wraps the bitmap in a BitmapDrawable.
 */
package com.lorvorio.lovezp.caigou_canpinlist;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 异步加载图片 不采用LruCache Volley 框架
 */
public class ImageLoader {

	// bitmapFactory实现方法
	private ImageView imageView;
	String mUrl;

	/**
	 * Built with the no-argument Handler constructor, so it delivers to the Looper of the thread
	 * that constructs the ImageLoader. That thread must have a Looper, normally the main thread,
	 * for the view update to run there.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			// Index 0 is the target view and index 1 the bitmap, matching the array built in
			// ShowImageByThread.
			Object[] viewAndBitmap = (Object[]) msg.obj;
			BitmapDrawable bd = new BitmapDrawable((Bitmap) viewAndBitmap[1]);
			((ImageView) viewAndBitmap[0]).setBackgroundDrawable(bd);

		}

	};

	/**
	 * Returns at once: the download runs on a new thread, and the view is updated later through
	 * handler.
	 */
	public void ShowImageByThread(final ImageView imageview, final String url) {

		// Each download's message carries its own target view, so a second call before the first
		// download ends does not send both bitmaps to the newer view.
		imageView = imageview;
		mUrl = url;
		// 开辟一个新的线程用于获取图片
		new Thread() {
			public void run() {
				// 具体执行请求数据的代码
				Bitmap bitmap = getBitmapFromurl(url);

				// 接下来可以发送一个消息给handler通知主线程刷新页面
				Message message = Message.obtain();
				message.obj = new Object[] { imageview, bitmap };
				handler.sendMessage(message);
				super.run();
			};

		}.start();

	}
	private LinearLayout llView;
	/**
	 * Works like handler but casts the target to LinearLayout, so it must only receive arrays
	 * built by ShowImageByThread3.
	 */
	private Handler handler3 = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			Object[] viewAndBitmap = (Object[]) msg.obj;
			BitmapDrawable bd = new BitmapDrawable((Bitmap) viewAndBitmap[1]);
			((LinearLayout) viewAndBitmap[0]).setBackgroundDrawable(bd);

		}

	};

	public void ShowImageByThread3(final LinearLayout linearlayout, final String url) {

		llView = linearlayout;
		mUrl = url;
		// 开辟一个新的线程用于获取图片
		new Thread() {
			public void run() {
				// 具体执行请求数据的代码
				Bitmap bitmap = getBitmapFromurl(url);

				// 接下来可以发送一个消息给handler通知主线程刷新页面
				Message message = Message.obtain();
				message.obj = new Object[] { linearlayout, bitmap };
				handler3.sendMessage(message);
				super.run();
			};

		}.start();

	}

	/**
	 * Opens an HTTP connection, decodes the whole stream at full size (inSampleSize 1) and returns
	 * the bitmap. A malformed URL or I/O error is printed and gives null. It does network I/O on
	 * the calling thread, so it must not run on the main thread.
	 */
	public Bitmap getBitmapFromurl(String urlString) {
		Bitmap bitmap;
		InputStream is = null;
		HttpURLConnection connection = null;
		try {
			URL url = new URL(urlString);
			connection = (HttpURLConnection) url
					.openConnection();
			is = new BufferedInputStream(connection.getInputStream());
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			bitmap = BitmapFactory.decodeStream(is, null, options);

			// The finally block runs before this return completes, so the stream is closed once
			// decoding is done.
			return bitmap;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {

			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Disconnected here so a failed read releases the connection too.
			if (connection != null) {
				connection.disconnect();
			}
		}
		return null;

	}

}
