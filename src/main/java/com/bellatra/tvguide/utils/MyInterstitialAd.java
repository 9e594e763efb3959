/*
 * Keeps one shared full-screen ad in static fields. getInstance creates and loads it, and reloads
 * it after each close so a fresh ad is ready next time. getInstance must run before showMe,
 * because showMe uses the handler and the ad created there.
 */
package com.bellatra.tvguide.utils;

import android.content.Context;
import android.os.Handler;

import com.bellatra.tvguide.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class MyInterstitialAd {

	public static InterstitialAd mInterstitialAd;
	private static Handler  mHandler;
	public static int channel_click_count;
	public static ArrayList<Integer> channel_id_ad;

	public static MyInterstitialAd getInstance(Context context) {
		mHandler = new Handler();
		mInterstitialAd =new InterstitialAd(context);
		mInterstitialAd.setAdUnitId(context.getResources().getString(R.string.full_ad_unit_id));

		AdListener listener = new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		};

		mInterstitialAd.setAdListener(listener);
		requestNewInterstitial();
		return new MyInterstitialAd();
	}

	private static void requestNewInterstitial() {
		AdRequest adRequest =new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.build();
		mInterstitialAd.loadAd(adRequest);
	}

	public void showMe() {
		if (AppConfig.isShowAd){
			Runnable r = new Runnable() {
				@Override
				public void run() {
					if (mInterstitialAd.isLoaded())
					{
						mInterstitialAd.show();
					}
					else
					{
						// While the ad is still loading, this posts another check, so polling
						// repeats every two seconds until the ad shows or destroyMe removes the
						// callbacks.
						showMe();
					}
				}
			};
			mHandler.postDelayed(r, 2000);
		}
	}

	public void destroyMe() {
		if (mHandler!= null){
			mHandler.removeCallbacksAndMessages(null);
		}
		channel_id_ad=null;
	}

}
