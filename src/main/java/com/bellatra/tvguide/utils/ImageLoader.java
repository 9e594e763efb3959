package com.bellatra.tvguide.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Map;
import java.util.WeakHashMap;

public class ImageLoader {

	private static ImageLoader myInstance = null;
	private LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(40);
	// the last url asked for each view: a recycled view shows only its newest image
	private Map<ImageView, String> views = new WeakHashMap<ImageView, String>();

	public static ImageLoader getInstance() {
		if (myInstance == null) {
			myInstance = new ImageLoader();
		}
		return myInstance;
	}

	public void displayImage(String url, ImageView imageView) {
		if (imageView == null)
			return;
		views.put(imageView, url);
		if (url == null || url.trim().isEmpty())
			return;
		Bitmap bitmap = cache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			new LoadImage(imageView, url).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		}
	}

	// GetImageUrl's download, shown only if it is still the view's newest url
	private class LoadImage extends GetImageUrl {
		private String url;

		LoadImage(ImageView imageView, String url) {
			super(imageView);
			this.url = url;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			if (bitmap == null)
				return;
			cache.put(url, bitmap);
			if (url.equals(views.get(bmImage)))
				bmImage.setImageBitmap(bitmap);
		}
	}
}
