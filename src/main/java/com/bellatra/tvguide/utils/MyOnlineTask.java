package com.bellatra.tvguide.utils;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MyOnlineTask extends AsyncTask<String, Integer, Boolean> {

	public interface OnLoadingOnline {
		void afterLoadingOnlineData(boolean result, String json_data);
	}

	private ArrayList<?> params;
	private String json_data = "";
	private OnLoadingOnline onLoadingOnline;

	public MyOnlineTask(ArrayList<?> params) {
		this.params = params;
	}

	public void setOnLoading(OnLoadingOnline onLoadingOnline) {
		this.onLoadingOnline = onLoadingOnline;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Boolean doInBackground(String... urls) {

		try {
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(urls[0]);
			post.setEntity(new UrlEncodedFormEntity((List<NameValuePair>) params, "UTF-8"));
			HttpResponse response = client.execute(post);

			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				json_data = EntityUtils.toString(entity);
				return true;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (onLoadingOnline != null) {
			onLoadingOnline.afterLoadingOnlineData(result, json_data);
		}
	}
}
