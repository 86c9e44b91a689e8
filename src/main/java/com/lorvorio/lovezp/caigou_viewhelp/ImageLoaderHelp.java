/*
 * Loads network images into ImageViews. DisplayImage records which url each view now wants and
 * serves cached bitmaps right away. Otherwise it queues a download on a shared pool of three
 * threads. The download scales large images down and caches the result. A main-thread post then
 * sets the bitmap only if the view still wants that url. The cache, pool and view map are static,
 * so every instance shares them.
 */
package com.lorvorio.lovezp.caigou_viewhelp;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步加载网络图片：后台线程下载，内存缓存，在主线程设置到ImageView
 */
public class ImageLoaderHelp {

	/** 所有实例共用的内存缓存，按字节计 */
	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
		// With sizeOf returning bytes, the cache limit counts bytes: one eighth of the VM's
		// maximum heap, capped to fit LruCache's int size.
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	private static final ExecutorService executor = Executors.newFixedThreadPool(3);

	/**
	 * The url each view should show now. A recycled row gets a new url before an older download
	 * finishes, and that older image must not land on it.
	 */
	private static final Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	/** 图片最长边的上限，大图按2的幂缩小 */
	private static final int MAX_SIZE = 800;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * The context is not used. All state is static apart from the main-thread handler.
	 */
	public ImageLoaderHelp(Context context) {
	}

	/**
	 * Shows the image at url in imageView, from the cache or after a background download. A null
	 * url leaves the view as it is.
	 */
	public void DisplayImage(final String url, final ImageView imageView) {
		// Dropping the entry makes any pending download for this view fail its url check, so a
		// stale image never lands after a null url.
		if (url == null) {
			imageViews.remove(imageView);
			return;
		}
		imageViews.put(imageView, url);
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap loaded = download(url);
				if (loaded == null) {
					return;
				}
				// A failed download is not cached, so a later call for the same url tries again.
				memoryCache.put(url, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// Compares against the view's current url when the post runs, not when the
						// download started.
						if (url.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			in.close();
			byte[] data = bos.toByteArray();

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// This first pass reads only the dimensions. If the bytes are not an image, the width
			// stays -1, sample stays 1, and the real decode returns null.
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			// For a 3000×2000 image, sample goes 1 (3000) to 2 (1500) to 4 (750), so the decode
			// yields about 750×500.
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
				sample *= 2;
			}
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
