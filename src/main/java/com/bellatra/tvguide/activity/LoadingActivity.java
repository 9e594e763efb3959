/*
 * Runs the splash screen and decides which screen follows it. onCreate calls initialize to bind
 * the views, then prepareDisplay. prepareDisplay reads the language flag and user id from the
 * database and sets the splash texts. If first-run setup is not marked done, it opens
 * StartActivity. Otherwise, when online, it posts device and sync details through MyOnlineTask,
 * which reports back to afterLoadingOnlineData; when offline, it opens MainActivity without
 * syncing.
 */
package com.bellatra.tvguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.MyOnlineTask;
import com.bellatra.tvguide.utils.SaveAllData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Implements OnLoadingOnline so MyOnlineTask can deliver its result to afterLoadingOnlineData.
 */
public class LoadingActivity extends AppCompatActivity implements MyOnlineTask.OnLoadingOnline {
	private ProgressBar progressbar;
	private TextView txt_app_first_name, txt_app_last_name, txt_app_tag;
	private Context context;
	private MyOnlineTask myTask;
	private boolean isBan;
	private int user_id;
	private DatabaseHelper db;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_splash_screen);
		initialize();
		// Depends on the views that initialize has just bound.
		prepareDisplay();
	}

	@Override
	public void afterLoadingOnlineData(boolean run, String data) {
		if (run) {
			String email = CommonFunctions.getGmail(context);
			// The account email is stored under the "user_id" preference key.
			CommonFunctions.savePref(context, "user_id", email);
			SaveAllData saveAllData = new SaveAllData(context, data);
			saveAllData.saveChannels();
			saveAllData.saveLanguages();
			saveAllData.saveProgTypes();
			saveAllData.saveGenres();
			saveAllData.saveCountryTable();
			// Uses the same key that prepareDisplay reads as sync_time on the next launch.
			saveAllData.saveLastSyncTime("last_sync_super");
			saveAllData.saveSpecialProg();
			saveAllData.saveAppConfig();
			saveAllData.dbClose();

			// Finishing first keeps the splash screen off the back stack, so Back from
			// MainActivity does not return here.
			finish();
			startActivity(new Intent(context, MainActivity.class));
		} else {
			CommonFunctions.showMessage(context, isBan ? "\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0 \u098f\u09b0 \u09b8\u09be\u09a5\u09c7 \u09b8\u0982\u09af\u09cb\u0997 \u09b8\u09cd\u09a5\u09be\u09aa\u09a8 \u0995\u09b0\u09be \u09af\u09be\u09df \u09a8\u09bf" : "Server problem");
			finish();
		}
		// Hides the progress bar after either outcome.
		if (progressbar.getVisibility() == View.VISIBLE) {
			progressbar.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myTask != null) {
			myTask.cancel(true);
		}
	}

	private void initialize() {
		context = this;
		progressbar = (ProgressBar) findViewById(R.id.progressBar);
		txt_app_first_name = (TextView) findViewById(R.id.txt_app_first_name);
		txt_app_last_name = (TextView) findViewById(R.id.txt_app_last_name);
		txt_app_tag = (TextView) findViewById(R.id.txt_app_tagline);
		progressbar = (ProgressBar) findViewById(R.id.progressBar);
	}

	/**
	 * Fills isBan and user_id from the database singleton, then closes it.
	 */
	private void getDBData() {
		db = DatabaseHelper.getInstance();
		isBan = db.getSettings().getLanguage() == 1;
		user_id = db.getUser().getId();
		db.closeDB();
	}

	private void prepareDisplay() {
		getDBData();
		txt_app_first_name.setText(isBan ? "টিভি গাইড" : "TV Guide");
		txt_app_last_name.setText(isBan ? "বাংলাদেশ" : "Bangladesh");
		txt_app_tag.setText(isBan ? "আপনার পছন্দের প্রোগ্রামটি কিছুতেই মিস করবেন না" : "Don't Miss Your Favorite Program");

		// Any value other than "done", including the "null" default on a fresh install, sends the
		// user to StartActivity.
		if (!CommonFunctions.getPref(context, "getStarted", "null").equals("done")) {
			finish();
			Intent i = new Intent(context, StartActivity.class);
			startActivity(i);
		} else {
			if (CommonFunctions.isInternetOn(context)) {
				ArrayList<NameValuePair> params = new ArrayList<>();
				// Falls back to a fixed timestamp until a super sync time has been stored.
				String sync_time = CommonFunctions.getPref(context, "last_sync_super", "2015-05-17 12:30:00");
				params.add(new BasicNameValuePair("sync_time", sync_time));
				params.add(new BasicNameValuePair("yesterday", CommonFunctions.getDay(0)));
				params.add(new BasicNameValuePair("device_id", CommonFunctions.getDeviceId(context)));
				params.add(new BasicNameValuePair("user_id", user_id + ""));
				params.add(new BasicNameValuePair("access_time", CommonFunctions.getTodayDetails()));
				params.add(new BasicNameValuePair("version", CommonFunctions.getVersion(context)));
				params.add(new BasicNameValuePair("email", CommonFunctions.getGmail(context)));
				myTask = new MyOnlineTask(params);
				myTask.setOnLoading(this);
				// The progress bar is shown only while the request is in flight.
				if (progressbar.getVisibility() != View.VISIBLE) {
					progressbar.setVisibility(View.VISIBLE);
				}
				myTask.execute("https://listings.example/m/v2/api/getInitData");
			} else {
				// Offline launches skip the sync and open MainActivity, showing a network message.
				finish();
				startActivity(new Intent(context, MainActivity.class));
				CommonFunctions.showMessage(context, isBan ? "নেটওয়ার্কের সাথে সংযুক্ত করা যায়নি" : "Network is not available");
			}
		}
	}
}
