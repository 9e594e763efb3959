package com.bellatra.tvguide.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.bellatra.tvguide.activity.MyApplication;
import com.bellatra.tvguide.model.PrefManager;
import com.bellatra.tvguide.model.ProjectSetting;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class CommonFunctions {

	private static final String TAG = "TVGuide";
	private static final String PREF_NAME = "TVGuide";
	private static final TimeZone BD_ZONE = TimeZone.getTimeZone("Asia/Dhaka");

	private static final String[] DAY_ENG = { "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday" };
	private static final String[] DAY_BAN = { "রবিবার", "সোমবার", "মঙ্গলবার", "বুধবার",
			"বৃহস্পতিবার", "শুক্রবার", "শনিবার" };
	private static final String[] MONTH_BAN = { "জানুয়ারি", "ফেব্রুয়ারি", "মার্চ", "এপ্রিল", "মে", "জুন",
			"জুলাই", "আগস্ট", "সেপ্টেম্বর", "অক্টোবর", "নভেম্বর", "ডিসেম্বর" };

	private static SimpleDateFormat format(String pattern) {
		SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
		sdf.setTimeZone(BD_ZONE);
		return sdf;
	}

	private static Calendar dayFromToday(int day) {
		Calendar cal = Calendar.getInstance(BD_ZONE, Locale.US);
		cal.add(Calendar.DAY_OF_MONTH, day);
		return cal;
	}

	private static Calendar parse(String value, String pattern) {
		if (value == null)
			return null;
		try {
			Date date = format(pattern).parse(value);
			Calendar cal = Calendar.getInstance(BD_ZONE, Locale.US);
			cal.setTime(date);
			return cal;
		} catch (ParseException e) {
			return null;
		}
	}

	// digits in Bangla
	public static String convertNum(String num) {
		StringBuilder sb = new StringBuilder();
		for (char c : num.toCharArray()) {
			sb.append(c >= '0' && c <= '9' ? (char) ('\u09E6' + (c - '0')) : c);
		}
		return sb.toString();
	}

	// "HH:mm:ss" -> "hh:mm AM"
	public static String convertTimeAMPM(String time) {
		Calendar cal = parse(time, "HH:mm");
		if (cal == null)
			return time;
		return format("hh:mm a").format(cal.getTime());
	}

	// "HH:mm:ss" -> Bangla time with period of the day
	public static String getBDTime(String time) {
		Calendar cal = parse(time, "HH:mm");
		if (cal == null)
			return time;
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		String period;
		if (hour < 4 || hour >= 20)
			period = "রাত";
		else if (hour < 6)
			period = "ভোর";
		else if (hour < 12)
			period = "সকাল";
		else if (hour < 15)
			period = "দুপুর";
		else if (hour < 18)
			period = "বিকাল";
		else
			period = "সন্ধ্যা";
		return period + " " + convertNum(format("hh:mm").format(cal.getTime()));
	}

	// "yyyy-MM-dd" -> "18 Jul"
	public static String prepareDateTime(String date) {
		Calendar cal = parse(date, "yyyy-MM-dd");
		if (cal == null)
			return date;
		return format("dd MMM").format(cal.getTime());
	}

	// "yyyy-MM-dd" -> "১৮ জুলাই"
	public static String getBDDate(String date) {
		Calendar cal = parse(date, "yyyy-MM-dd");
		if (cal == null)
			return date;
		return convertNum(format("dd").format(cal.getTime())) + " " + MONTH_BAN[cal.get(Calendar.MONTH)];
	}

	// "yyyy-MM-dd[ HH:mm:ss]" -> "18 Jul 2015"
	public static String getDate(String date) {
		Calendar cal = parse(date, "yyyy-MM-dd");
		if (cal == null)
			return date;
		return format("dd MMM yyyy").format(cal.getTime());
	}

	// "yyyy-MM-dd[ HH:mm:ss]" -> "১৮ জুলাই ২০১৫"
	public static String getBDYearDate(String date) {
		Calendar cal = parse(date, "yyyy-MM-dd");
		if (cal == null)
			return date;
		return getBDDate(date) + " " + convertNum("" + cal.get(Calendar.YEAR));
	}

	public static String getDay(int day) {
		return format("yyyy-MM-dd").format(dayFromToday(day).getTime());
	}

	public static String getDayBar(int day) {
		return DAY_ENG[dayFromToday(day).get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getDayBan(int day) {
		return DAY_BAN[dayFromToday(day).get(Calendar.DAY_OF_WEEK) - 1];
	}

	public static String getEIDDay(int i) {
		Calendar cal = parse(AppConfig.EID_DAY, "yyyy-MM-dd");
		if (cal == null)
			return AppConfig.EID_DAY;
		cal.add(Calendar.DAY_OF_MONTH, i);
		return format("yyyy-MM-dd").format(cal.getTime());
	}

	public static String getToday() {
		return getDay(0);
	}

	public static String getTimeNow() {
		return format("HH:mm:ss").format(new Date());
	}

	public static String getTodayDetails() {
		return format("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getDateTimeNow() {
		return getTodayDetails();
	}

	public static String getPref(Context context, String key, String defValue) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return pref.getString(key, defValue);
	}

	public static void savePref(Context context, String key, String value) {
		PrefManager.SaveData(key, value, context);
	}

	// forgets the sync times (SaveAllData.saveLastSyncTime) so that the next requests ask for every row again;
	// the other prefs (getStarted, user_learned, the special names) stay
	public static void resetPref(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		for (String key : pref.getAll().keySet()) {
			if (key.equals("last_sync_super") || key.startsWith("sync_"))
				editor.remove(key);
		}
		editor.commit();
	}

	public static int getLanguage() {
		DatabaseHelper db = DatabaseHelper.getInstance();
		ProjectSetting ps = db.getSettings();
		int language = ps.getLanguage();
		db.closeDB();
		return language;
	}

	public static boolean isInternetOn(Context context) {
		ConnectivityManager con = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo mobile = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		return (wifi != null && wifi.isConnectedOrConnecting())
				|| (mobile != null && mobile.isConnectedOrConnecting());
	}

	public static void showMessage(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showDialog(Context context, String msg, String button) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(button, null);
		builder.show();
	}

	public static void showLog(String msg) {
		Log.d(TAG, "" + msg);
	}

	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getGmail(Context context) {
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		return accounts.length > 0 ? accounts[0].name : "";
	}

	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}

	public static int getPixel(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}

	public static String shortTitle(String title, int length) {
		if (title != null && title.length() > length)
			return title.substring(0, length) + "...";
		return title;
	}

	public static void openBrowser(Context context, String url) {
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		context.startActivity(i);
	}

	public static void setAnalytics(String name) {
		MyApplication application = (MyApplication) MyApplication.getAppContext();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName(name);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
