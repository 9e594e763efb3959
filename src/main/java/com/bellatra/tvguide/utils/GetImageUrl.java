package com.bellatra.tvguide.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class GetImageUrl extends AsyncTask<String, Void, Bitmap> {
	ImageView bmImage;

	public GetImageUrl(ImageView bmImage) {
		this.bmImage = bmImage;
	}

	protected Bitmap doInBackground(String... urls) {
		String urldisplay = urls[0];
		Bitmap bitmap = null;
		try {
			InputStream in = new URL(urldisplay).openStream();
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	protected void onPostExecute(Bitmap result) {
		if (result != null)
			bmImage.setImageBitmap(result);
	}
}
