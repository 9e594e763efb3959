/*
 * Shows a grid of live TV entries, first from the local database and then after a server refresh.
 * onCreate calls initialize, which reads the language flag and cached list through getDBData and
 * then calls callOnline. When the device is online, callOnline starts GetOnlineData. Its
 * onPostExecute stores any successful response through SaveAllData and then reloads the grid from
 * the database. When offline, the grid is filled straight from the cache. Tapping a row opens
 * SingleVidOpen with that row's content, but only while online.
 */
package com.bellatra.tvguide.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.adapter.AdapterLiveZone;
import com.bellatra.tvguide.model.Live;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.MyClickListner;
import com.bellatra.tvguide.utils.SaveAllData;
import com.bellatra.tvguide.utils.SpacesItemDecoration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class LiveZone extends AppCompatActivity implements MyClickListner {
	private Context context;
	private RecyclerView recyclerView;
	private DatabaseHelper db;
	private AdapterLiveZone adapter;
	private ArrayList<Live> lives;
	/**
	 * True when the stored language setting is 1; it selects the Bengali strings for the title and
	 * the progress message.
	 */
	private boolean isBan = false;
	private Toolbar toolbar;
	/**
	 * Kept so onDestroy can cancel a download that is still running.
	 */
	private GetOnlineData myTask;
	/**
	 * artistId and contentId are never reassigned in this class, so every request sends 0 for
	 * both.
	 */
	private int artistId = 0;
	private int contentId = 0;
	/**
	 * Set by getDBData to the number of cached live rows and sent as the "start" parameter.
	 */
	private int start_count = 0;
	private String title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_video_zone);
		initialize();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myTask != null) {
			myTask.cancel(true);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initialize() {
		context = this;
		lives = new ArrayList<>();
		recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		adapter = new AdapterLiveZone(context);
		adapter.setMyClickListner(this);
		recyclerView.setAdapter(adapter);
		recyclerView.addItemDecoration(new SpacesItemDecoration(10));

		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth();
		// Integer division of the screen width by the pixel size of 100 units; e.g. a 1080 px
		// screen where getPixel returns 300 gives 3 columns.
		int coloum = width / CommonFunctions.getPixel(context, 100);
		recyclerView.setLayoutManager(new GridLayoutManager(context, coloum));

		setGoogleAnalytics("LiveTV");

		toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Must run before the title is chosen, because it sets isBan, and before callOnline,
		// because it sets start_count.
		getDBData();
		title = isBan ? "লাইভ টিভি" : "Live TV";
		getSupportActionBar().setTitle(title);
		callOnline();
	}

	public void callOnline() {
		if (CommonFunctions.isInternetOn(context)) {
			// Falls back to a fixed timestamp when no sync time for the live list has been stored.
			String sync_time = CommonFunctions.getPref(context, "sync_live_list", "2015-05-17 12:30:00");
			ArrayList<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("start", "" + start_count));
			params.add(new BasicNameValuePair("sync_time", sync_time));
			params.add(new BasicNameValuePair("artist_id", "" + artistId));
			params.add(new BasicNameValuePair("content_id", "" + contentId));
			myTask = new GetOnlineData(params);
			// The request runs off the main thread; the grid is refreshed only in onPostExecute.
			myTask.execute("https://listings.example/m/v2/api/getLive");
		} else {
			// With no connection, only the cached rows are shown.
			preapreDisplay();
		}
	}

	/**
	 * Replaces lives with a fresh list from the database singleton and closes the database
	 * afterwards.
	 */
	private void getDBData() {
		db = DatabaseHelper.getInstance();
		isBan = db.getSettings().getLanguage() == 1;
		lives = db.getLiveList();
		start_count = lives.size();
		db.closeDB();
	}

	/**
	 * Re-reads the database so that rows saved by GetOnlineData appear, then gives the adapter the
	 * same list that itemClicked indexes.
	 */
	public void preapreDisplay() {
		getDBData();
		adapter.setData(lives);
		getSupportActionBar().setTitle(title);
	}

	private void setGoogleAnalytics(String name) {
		MyApplication application = (MyApplication) getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName(name);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Required by MyClickListner; it does nothing in this activity.
	 */
	@Override
	public void updateMe() {

	}

	public class GetOnlineData extends AsyncTask<String, Integer, Boolean> {
		private ArrayList<NameValuePair> params;
		private String data;
		private ProgressDialog progress;

		public GetOnlineData(ArrayList<NameValuePair> params) {
			this.params = params;
			// The dialog is built from the activity context, so it belongs to this screen.
			this.progress = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage(isBan ? "অনুগ্রহ করে অপেক্ষা করুন ..." : "Please wait..");
			progress.show();
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(params[0]);
				// The constructor's pairs become the form-encoded POST body.
				post.setEntity(new UrlEncodedFormEntity(this.params));
				HttpResponse result = client.execute(post);
				// Only status 200 counts as success. Any other status or an I/O exception returns
				// false and leaves data null.
				if (result.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = result.getEntity();
					data = EntityUtils.toString(entity);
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
			progress.dismiss();
			// The body is saved twice, with "tbl_live" and "update", and the database is closed
			// before the reload. Both branches end in preapreDisplay, so the cached list is shown
			// even when the request fails.
			if (result) {
				SaveAllData saveAllData = new SaveAllData(context, data);
				saveAllData.saveLiveZone("tbl_live");
				saveAllData.saveLiveZone("update");
				saveAllData.dbClose();
				preapreDisplay();
			} else {
				preapreDisplay();
			}
		}
	}

	@Override
	public void itemClicked(View view, int position) {
        // position indexes lives, the list most recently handed to the adapter; taps do nothing
        // while offline.
        if (CommonFunctions.isInternetOn(context)) {
            Intent intent = new Intent(context, SingleVidOpen.class);
            intent.putExtra("vid_id", lives.get(position).getContent());
            startActivity(intent);
        }
	}
}
