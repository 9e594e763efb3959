package com.bellatra.tvguide.utils;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFunctions {

	private static final String CHANGE_PASS_URL = "https://api.example/m/v2/api/userChangePass";

	public UserFunctions() {
	}

	/**
	 * Sends the new password of the user; the reply carries "success" and "error"
	 */
	public JSONObject chgPass(String newpas, String email) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("email", email));
		params.add(new BasicNameValuePair("new_password", newpas));

		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(CHANGE_PASS_URL);
			httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse httpResponse = httpclient.execute(httppost);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				return new JSONObject(EntityUtils.toString(httpResponse.getEntity()));
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return new JSONObject();
	}

	public void logoutUser(Context context) {
		DatabaseHelper db = DatabaseHelper.getInstance();
		db.resetTables();
		db.closeDB();
	}
}
