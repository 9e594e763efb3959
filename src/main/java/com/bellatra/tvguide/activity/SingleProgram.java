/*
 * Shows one TV programme's detail screen, keyed by the prog_id intent extra. onCreate runs three
 * steps in a fixed order. initialize binds views and reads extras, prepareDisplay loads the
 * programme, favourite, reminder and language flags from the local database and fills the header
 * and a four-tab pager, and clickedFunctions wires the alarm, share and like icons. The click
 * handlers reuse state that prepareDisplay sets, such as date_time, prog_name and isBan, and
 * toggle isLike in place. Gallery URLs go into three lists when the MyOnlineTask listener callback
 * delivers JSON, and an isAlarm extra opens a looping alarm dialog.
 */
package com.bellatra.tvguide.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.fragment.FragProgRating;
import com.bellatra.tvguide.fragment.FragSingleProgDesc;
import com.bellatra.tvguide.fragment.FragSingleProgImgGallery;
import com.bellatra.tvguide.fragment.FragSingleProgVidGallery;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.service.ReminderService;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ImageLoader;
import com.bellatra.tvguide.utils.MyOnlineTask;
import com.bellatra.tvguide.utils.SlidingTabLayout;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SingleProgram extends AppCompatActivity implements MyOnlineTask.OnLoadingOnline {

	/**
	 * Read from the "prog_id" extra and left at 0 when the intent carries no extras; every
	 * database lookup, tab fragment and share link uses it.
	 */
	private int prog_id;
	private Context context;
	private DatabaseHelper db;
	private Programme programme;
	/**
	 * Filled by getDBData before the pager adapter is built. isBan is true when the language
	 * setting equals 1 and selects the Bengali texts, while isLike and isReminderSet mirror rows
	 * in the favourite_prog and reminder tables.
	 */
	private boolean isBan, isLike, isNowPlayingProgram, isReminderSet;
	private String prog_name, channel_name;

	/**
	 * Set only when the intent contains the "isAlarm" key; when true, prepareDisplay ends by
	 * opening the alarm dialog.
	 */
	private boolean isAlarm;
	private ReminderService rs;
	private TextView prog_date_time, prog_channel_name;
	private ImageView prog_alarm;
	private ImageView img_prog_like, prog_share, prog_cover_photo;
	private SlidingTabLayout tabs;
	private ViewPager pager;

	/**
	 * Gallery id of the loaded programme, passed both to the gallery request and to the image and
	 * video gallery tabs.
	 */
	private int prog_gal_id;

	// Gallery Url set
	private ArrayList<String> image_gal_url, vidgal_thumb_url, vidgal_Vid_url;
	// Image Loader Creating an Object;
	private ImageLoader imageLoader;
	/**
	 * prepareDisplay replaces url_cover with the programme's cover url. date_time joins the
	 * programme date and start time with a space so it can be parsed with the pattern yyyy-MM-dd
	 * HH:mm:ss.
	 */
	private String url_cover = "ds", date_time;
	// Tool bar declear variable
	private Toolbar toolbar;

	/**
	 * The order matters: prepareDisplay needs the views and prog_id from initialize, and the click
	 * handlers read date_time and prog_name that prepareDisplay sets.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_single_prog_show);
		// calling initialized Functions
		initialize();
		// Calling Preparing display;
		prepareDisplay();
		// Calling click functions;
		clickedFunctions();
	}

	private void initialize() {
		context = this;

		// calling tool bar properties

		toolbar = (Toolbar) findViewById(R.id.app_bar);
		// Makes the toolbar the action bar so the up arrow arrives in onOptionsItemSelected as
		// android.R.id.home.
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		// Getting Extras from intent;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null)
			prog_id = bundle.getInt("prog_id");
		// Without the key, isAlarm keeps its default false, so a normal opening shows no alarm
		// dialog.
		if (bundle != null && bundle.containsKey("isAlarm")) {
			isAlarm = bundle.getBoolean("isAlarm");
		}
		// Gallery image
		image_gal_url = new ArrayList<>();
		// Video Thumb Url
		vidgal_thumb_url = new ArrayList<>();
		// Video Url
		vidgal_Vid_url = new ArrayList<>();

		prog_date_time=(TextView) findViewById(R.id.txtrow_prog_date_time);
		prog_channel_name=(TextView) findViewById(R.id.txtrow_channel_name);
		img_prog_like=(ImageView) findViewById(R.id.imgrow_prog_like);
		prog_share=(ImageView) findViewById(R.id.imgrow_prog_share);
		prog_alarm=(ImageView) findViewById(R.id.imgrow_prog_alarm);
		prog_cover_photo = (ImageView) findViewById(R.id.imgrow_prog_cover);
		imageLoader = ImageLoader.getInstance();
		// Sliding Tabs

		tabs = (SlidingTabLayout) findViewById(R.id.tabs_prog);
		pager = (ViewPager) findViewById(R.id.viewpager_prog);

	}

	/**
	 * getDBData must run first. The programme, isBan and prog_gal_id it sets are read by
	 * everything below, including the MyPageAdapter constructor, which picks its tab titles from
	 * isBan.
	 */
	private void prepareDisplay() {
		// get data from DB;
		getDBData();

		CommonFunctions.setAnalytics("Program : "+programme.getTitle());
		
		pager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
		tabs.setViewPager(pager);
		
		getImgAndVidGallery(prog_gal_id);		
		

		url_cover = programme.getCover_url();
		prog_name = programme.getTitle();
		date_time = programme.getProg_date() + " " + programme.getStart_time();
		channel_name = getChannelName(programme.getChannel_id());
		
		prog_channel_name.setText(channel_name);
		// Concatenating with an empty string turns a null title into the text "null" instead of
		// passing null.
		getSupportActionBar().setTitle(""+prog_name);
		// Check changes based on bangla
		if (!isBan) {
			// The English branch formats the date and start time with the AM/PM helpers; the other
			// branch uses the BD date and time helpers.
			prog_date_time.setText(CommonFunctions
					.prepareDateTime(programme.getProg_date())
					+ " "
					+ CommonFunctions.convertTimeAMPM(programme.getStart_time()));
		} else {
			prog_date_time.setText(CommonFunctions.getBDDate(programme.getProg_date())+" "
					+ CommonFunctions.getBDTime(programme.getStart_time()));
		}
		// Checking Running Program Given date is greater than current date

		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d1 = null;

		try {
			d1 = ft.parse(date_time);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Calendar progStartTimer = Calendar.getInstance();
		progStartTimer.setTime(d1);
		Calendar current = Calendar.getInstance();
		// compareTo returns zero or less when the start is at or before the current moment, so a
		// programme starting right now, or already running, has its alarm icon hidden;
		// OnReminderClickFunc repeats the same test on click.
		if (progStartTimer.compareTo(current) <= 0) {
			prog_alarm.setVisibility(View.GONE);
		}

		// The heart icon shows the favourite state read in getDBData.
		img_prog_like.setImageResource(isLike ? R.drawable.heart_active
				: R.drawable.heart);
		if (isNowPlayingProgram) {
			prog_alarm.setVisibility(View.GONE);

		} else {

			// Only the image changes here; if the start-time check above already hid the icon, it
			// stays hidden.
			prog_alarm
					.setImageResource(isReminderSet ? R.drawable.alarm_active_red
							: R.drawable.alarm);
		}
		// The cover file name is appended to a fixed medium-size prefix; with no cover url the
		// image view keeps its layout content.
		if (url_cover != null) {
			imageLoader.displayImage(
					"http://listings.example/ignt/uploads/medium/medium_" + url_cover,
					prog_cover_photo);
		}

		if (isAlarm) {
			showAlarm();

		}

	}

	// alarm play function

	private void showAlarm() {
		// The player is final so the Cancel listener can reach it. The dialog is not cancelable,
		// so Cancel is the only way to close it and silence the sound.
		final MediaPlayer mMediaPlayer = new MediaPlayer();
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.lay_alarm);
		dialog.show();
		Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// stop is valid only after prepare, and the player is never prepared when the ring
				// volume is zero, so the isPlaying check guards the call; release runs in every
				// case.
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
				dialog.dismiss();
			}
		});

		try {
			Uri alert = RingtoneManager
					.getDefaultUri(RingtoneManager.TYPE_ALARM);
			// The default alarm sound is loaded as the source before the volume check, so it is
			// set even when nothing will play.
			mMediaPlayer.setDataSource(this, alert);
			AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
			// Sound starts only when the ring stream volume is above zero, and it then loops on
			// that stream until Cancel is pressed. Any failure here is only printed, and the
			// dialog stays open without sound.
			if (audioManager.getStreamVolume(AudioManager.STREAM_RING) != 0) {
				mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
				mMediaPlayer.setLooping(true);
				mMediaPlayer.prepare();
				mMediaPlayer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Getting Channel Name from Channel id

	private String getChannelName(int channel_id) {
		// Opens the shared helper, reads the name and closes it again, the same open-read-close
		// pattern used by every database access in this class.
		db = DatabaseHelper.getInstance();
		String name = db.getChannelName(channel_id);
		db.closeDB();
		return name;
	}

	// clicked functions

	private void clickedFunctions() {
		// On click reminder icon
		prog_alarm.setOnClickListener(new View.OnClickListener() {

			// Each listener only forwards to its handler method; these run after prepareDisplay,
			// so date_time and prog_name are already set.
			@Override
			public void onClick(View v) {
				OnReminderClickFunc();
			}
		});

		// On click share program Function

		prog_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				FuncYouShareProgram();
			}
		});

		// On click like Function;
		img_prog_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				FuncLike();
			}
		});

	}

	// Getting db data
	private void getDBData() {

		// Reads everything in one open session: the programme row, whether prog_id is present in
		// favourite_prog and in reminder, and the language setting.
		db = DatabaseHelper.getInstance();
		programme = db.getProgramme(prog_id);
		isLike = db.isExists("favourite_prog", prog_id);
		prog_gal_id = programme.getGallery_id();
		// getting data

		isBan = (db.getSettings().getLanguage() == 1) ? true : false;
		// is reminder already set
		isReminderSet = db.isExists("reminder", prog_id);
		db.closeDB();
	}

	// on click like function

	public void FuncLike() {

		// Making addFAv in single program
		db = DatabaseHelper.getInstance();
		// Toggles the favourite: it adds the programme when isLike is false and otherwise deletes
		// it by its id as a string. The icon, isLike, the online sync and the message change only
		// when the database returns a value above zero, so a failed write leaves the screen as it
		// was.
		if (!isLike) {
			long result = db.addFavProgramme(programme);
			if (result > 0) {
				img_prog_like.setImageResource(R.drawable.heart_active);
				isLike = true;
				// With no connection the online step is skipped, and the local change is kept
				// either way.
				if (CommonFunctions.isInternetOn(context)) {
					sendOnline(true);
				}

				String message = isBan ? "অনুষ্ঠানটি আপনার পছন্দের তালিকায় যোগ হয়েছে"
						: "Successfully added into favourite list";
				CommonFunctions.showMessage(context, message);
			}
		} else {
			long result = db.deleteFavProgramme(prog_id + "");
			if (result > 0) {
				img_prog_like.setImageResource(R.drawable.heart);
				isLike = false;
				if (CommonFunctions.isInternetOn(context)) {
					sendOnline(false);
				}
				String message = isBan ? "অনুষ্ঠানটি আপনার পছন্দের তালিকা থেকে বাদ দেওয়া হয়েছে"
						: "Successfully removed from favourite list";
				CommonFunctions.showMessage(context, message);
			}
		}
		db.closeDB();
	}

	// Prepares the parameters for syncing a favourite change

	private void sendOnline(boolean isSet) {
		db = DatabaseHelper.getInstance();
		// The user id is read in its own open-close session and turned into text by concatenation,
		// like prog_id below.
		String uid = "" + db.getUser().getId();
		db.closeDB();

		ArrayList<NameValuePair> params = new ArrayList<>();
		params.add(new BasicNameValuePair("uid", uid));
		params.add(new BasicNameValuePair("prog_id", "" + prog_id));
		params.add(new BasicNameValuePair("created_at", CommonFunctions
				.getDateTimeNow()));
	}

	// Share program function;
	public void FuncYouShareProgram() {

		// The chooser wraps shareIntent, whose text is a newline followed by the programme's
		// schedule link ending in prog_id.
		Intent shareIntent = new Intent();
		Intent share = new Intent(Intent.ACTION_SEND);
		shareIntent.setAction(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

		// Subject
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");

		// Text
		shareIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						"\n"
								+ "http://www.listings.example/"
								+ "schedule/single/" + prog_id);
		// Start Activity
		startActivity(Intent.createChooser(shareIntent, "Share via "));

	}

	// Creating menu
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates sub_menu and returns true so the menu is shown.
		getMenuInflater().inflate(R.menu.sub_menu, menu);
		return true;
	}

	// Items menu creation;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The up arrow closes this screen, and the item is still passed to the superclass
		// afterwards.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	// on click set reminder function

	public void OnReminderClickFunc() {

		// Checking Running Program Given date is greater than current date

		SimpleDateFormat ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Repeats the start-time test from prepareDisplay at click time, because time passes while
		// the screen is open: a programme that has started since then gets a message instead of a
		// reminder.
		Date d1 = null;

		try {
			d1 = ft.parse(date_time);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Calendar progStartTimer = Calendar.getInstance();
		progStartTimer.setTime(d1);
		Calendar curent = Calendar.getInstance();
		if (progStartTimer.compareTo(curent) <= 0) {
			CommonFunctions
					.showMessage(context,
							"Program has been already started. Reminder can not be set.");
		} else {
			// Each click creates a new ReminderService and gives it the title, the date_time text
			// and prog_id.
			rs = new ReminderService(this);
			rs.FunctionReminderForProgrames(prog_name, date_time, prog_id);
		}
	}

	// For fragment;

	class MyPageAdapter extends FragmentStatePagerAdapter {
		/**
		 * Titles for the four tabs, in the order getItem builds them, chosen once from isBan when
		 * the adapter is constructed.
		 */
		String tabs[];

		public MyPageAdapter(FragmentManager fm) {
			super(fm);
			if (!isBan) {
				tabs = new String[] { "Detail", "Rating", "Image Gallery",
						"Video Gallery" };
			} else {

				tabs = new String[] { "বিস্তারিত", "রেটিং", "ছবি ঘর",
						"ভিডিও গ্যালারী" };
			}
		}

		@Override
		public Fragment getItem(int pos) {
			// Position 0 gives the description and 1 the rating, both keyed by prog_id. Position 2
			// gives the image gallery and any other position the video gallery, both keyed by
			// prog_gal_id.
			return pos == 0 ? FragSingleProgDesc.getInstance(prog_id) : pos == 1 ? FragProgRating
					.getInstance(prog_id) : pos == 2 ? FragSingleProgImgGallery
					.getInstance(prog_gal_id) : FragSingleProgVidGallery
					.getInstance(prog_gal_id);

		}

		@Override
		public int getCount() {
			// Fixed at four to match the tabs array, which getPageTitle indexes directly.
			return 4;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs[position];
		}

	}

	// Getting Image gallery and video gallery
	@SuppressWarnings("unchecked")
	public void getImgAndVidGallery(int prog_gal_id) {

		// Offline, nothing is requested and the gallery lists stay empty. Online, the request
		// carries gallery_id and this activity is registered as the listener, so a reply is
		// handled in afterLoadingOnlineData.
		if (CommonFunctions.isInternetOn(context)) {

			// making data in pairs;

			ArrayList<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("gallery_id", "" + prog_gal_id));

			// Sending and getting online data

			MyOnlineTask myTask = new MyOnlineTask(params);
			myTask.setOnLoading(this);

		}

	}

	// Parsing gallery urls into the lists;

	private void SaveGallery(String prog_gallery) {

		// Expects an object with an "image_gal" array of items holding "url" and a "vedio_gal"
		// array of items holding "thumb_url" and "url". Items are appended and never cleared, so a
		// second call adds duplicates.
		ArrayList<String> result = new ArrayList<>();
		try {
			JSONObject obj = new JSONObject(prog_gallery);

			// getting Image gallery data;
			JSONArray img_gal_array = obj.getJSONArray("image_gal");
			// A JSONException stops parsing at the point where it occurs and keeps what was
			// already added. For example, if "vedio_gal" is missing, the image URLs are kept and
			// both video lists stay empty.
			for (int i = 0; i < img_gal_array.length(); i++) {
				JSONObject jObj = img_gal_array.getJSONObject(i);

				image_gal_url.add(jObj.getString("url"));
			}

			// Getting video gallery;

			JSONArray vid_gal_array = obj.getJSONArray("vedio_gal");
			for (int i = 0; i < vid_gal_array.length(); i++) {
				JSONObject jObj = vid_gal_array.getJSONObject(i);
				vidgal_thumb_url.add(jObj.getString("thumb_url"));
				// The two video lists stay index-aligned with one entry per item. Only the text
				// from index 32 onward of each video url is kept, so a 40-character url keeps its
				// last 8 characters.
				vidgal_Vid_url.add(jObj.getString("url").substring(32));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Posts to the URL in the first argument off the main thread and keeps the body only for an
	 * HTTP 200 reply; any other status or an I/O error yields false.
	 */
	class TaskGetGallery extends AsyncTask<String, Void, Boolean> {
		private String prog_gallery;

		@Override
		protected Boolean doInBackground(String... urls) {

			// Creatin Http Post Request

			try {

				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(urls[0]);
				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					prog_gallery = EntityUtils.toString(entity);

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
			if (result) {
				JSONObject obj;
				try {
					// Building the JSONObject first acts as a validity check: malformed text
					// throws here, and SaveGallery is skipped.
					obj = new JSONObject(prog_gallery);
					SaveGallery(prog_gallery);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

		}

	}

	// After completing loading

	@Override
	public void afterLoadingOnlineData(boolean result, String json_data) {

		// A failed load is ignored; on success the raw JSON is logged and parsed into the gallery
		// lists.
		if (result) {
			CommonFunctions.showLog(json_data);
			SaveGallery(json_data);
		}

	}

}
