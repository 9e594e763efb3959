/*
 * Shows one channel's screen. It reads the channel id from the launching intent and loads the
 * channel's name, images, favourite flag and the programme now airing from the local database,
 * then fills the toolbar, header and a tabbed pager. The first tab holds a channel description
 * fragment and each later tab holds one day's programme list. Tapping the heart toggles the
 * favourite row and, when a positive user id is stored, posts the change through a background task
 * that onDestroy cancels. Each database helper gets the instance, queries it and calls closeDB,
 * and the stored language setting chooses the texts shown.
 */
package com.bellatra.tvguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.fragment.FragChannelDesc;
import com.bellatra.tvguide.fragment.FragProgramList;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ImageLoader;
import com.bellatra.tvguide.utils.MyInterstitialAd;
import com.bellatra.tvguide.utils.MyOnlineTask;
import com.bellatra.tvguide.utils.SlidingTabLayout;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SingleChannel extends AppCompatActivity {

	/**
	 * Stays 0 when the extras lack "channel_id", and is then used as-is for every lookup.
	 */
	public int channel_id;
	private String channel_name;
	private String logo_url;
	private String cover_photo;
	private Programme prog_now;

	private TextView tv_running_prog;
	private TextView tv_running_prog_start_time;
	private TextView tv_running_prog_end_time;
	private TextView txtrow_now_playing_text;

	private boolean isLike;
	private ImageView img_channel_like;
	private ImageView img_channel_logo;
	private ImageView img_channel_cover_photo;
	private LinearLayout lay_running_prog;
	private MyOnlineTask myTask;

	private SlidingTabLayout tabs;
	private ViewPager pager;
	private ImageLoader imageLoader;

	private Toolbar toolbar;

	private Context context;
	private DatabaseHelper db;
	private Channel channel;

	private ProjectSetting ps;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_single_channel_show);

		// initialize must run first, because it binds the views and loads the fields that
		// prepareDisplay and clickedFunctions read.
		initialize();

		prepareDisplay();
		clickedFunctions();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// myTask is null until the heart has triggered an upload, so only a task started by
		// sendDataOnline is cancelled here.
		if (myTask != null)
			myTask.cancel(true);
	}

	private void initialize() {
		context = this;
		imageLoader = ImageLoader.getInstance();

		img_channel_logo = (ImageView) findViewById(R.id.imgrow_channel_logo);
		img_channel_like = (ImageView) findViewById(R.id.imgrow_channel_like);
		img_channel_cover_photo = (ImageView) findViewById(R.id.imgrow_channel_cover_photo);
		tv_running_prog = (TextView) findViewById(R.id.txtrow_running_program);
		tv_running_prog_start_time = (TextView) findViewById(R.id.txtrow_running_prog_time_start);
		tv_running_prog_end_time = (TextView) findViewById(R.id.txtrow_running_prog_end_time);
		lay_running_prog = (LinearLayout) findViewById(R.id.lay_single_running_prog);
		txtrow_now_playing_text=(TextView)findViewById(R.id.txtrow_now_playing_text);
		
		toolbar = (Toolbar) findViewById(R.id.app_bar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);

		tabs = (SlidingTabLayout) findViewById(R.id.tabs_channel);
		pager = (ViewPager) findViewById(R.id.pager_channel);

		pager.setAdapter(new MyPageAdapter(getSupportFragmentManager()));
		tabs.setViewPager(pager);
		
		prog_now = new Programme();

		Bundle b = getIntent().getExtras();
		if (b != null && b.containsKey("channel_id"))
			channel_id = b.getInt("channel_id");

		// Fills channel_name before the analytics label below is built from it.
		getDBData();
		// set analytics
		CommonFunctions.setAnalytics("Channel : " + channel_name);
		// call interstitialAd
		MyInterstitialAd.channel_click_count++;
		if(MyInterstitialAd.channel_id_ad==null)
			MyInterstitialAd.channel_id_ad=new ArrayList<Integer>();

		// The counter and id list are static, so they span every opening of this screen. The ad
		// shows only on odd-numbered openings and only once per channel. Example: open channel 7
		// (count 1, shown, 7 recorded), open 9 (count 2, skipped), reopen 7 (count 3, skipped
		// because 7 is recorded).
		if (!MyInterstitialAd.channel_id_ad.contains(channel_id)
				&& MyInterstitialAd.channel_click_count % 2 == 1) {
			MyInterstitialAd.getInstance(context).showMe();
			MyInterstitialAd.channel_id_ad.add(channel_id);
		}
	}

	// toggle favourite state of the channel
	private void channelLike() {
		String message = "";
		// Reloads so isLike reflects the database's current favourite row, not the value from
		// screen creation. getDBData closes the database, so the instance is fetched again on the
		// next line.
		getDBData();
		db = DatabaseHelper.getInstance();
		if (!isLike) {
			img_channel_like.setImageResource(R.drawable.heart_active);
			db.addFavChannel(channel);

			if (getLanguage()==1)
				message = "\u099a\u09cd\u09af\u09be\u09a8\u09c7\u09b2\u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09df \u09af\u09cb\u0997 \u09b9\u09df\u09c7\u099b\u09c7";
			else
				message = "Successfully added into favourite list";

			CommonFunctions.showMessage(context, message);
			// Additions are uploaded only when the device is online, while the removal branch
			// calls sendDataOnline without that check.
			if (CommonFunctions.isInternetOn(context))
				sendDataOnline(true);

		} else {
			img_channel_like.setImageResource(R.drawable.heart);

			// The id is passed as a string. The confirmation and upload happen only when the
			// reported count is positive, so a delete that matches no row leaves only the icon
			// change.
			long out = db.deleteFavChannel("" + channel_id);

			if (out > 0) {

				if (getLanguage()==1)
					message = "\u099a\u09cd\u09af\u09be\u09a8\u09c7\u09b2\u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09df \u09a5\u09c7\u0995\u09c7 \u09ac\u09be\u09a6 \u09a6\u09c7\u0993\u09df\u09be \u09b9\u09df\u09c7\u099b\u09c7";
				else
					message = "Successfully removed from favourite list";

				CommonFunctions.showMessage(context, message);
				sendDataOnline(false);
			}
		}
		db.closeDB();
	}

	// send favourite change online
	private void sendDataOnline(boolean isSet) {
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

		// The user id is read before the database is closed. When it is not positive, the task is
		// built but neither request is executed.
		int user_id = db.getUser().getId();
		db.closeDB();

		params.add(new BasicNameValuePair("uid", "" + user_id));
		params.add(new BasicNameValuePair("channel_id", "" + channel_id));
		params.add(new BasicNameValuePair("created_at", CommonFunctions
				.getDateTimeNow()));
		myTask = new MyOnlineTask(params);
		// isSet picks the endpoint: true posts to the set-favourite call and false to the
		// remove-favourite call.
		if (isSet && user_id > 0)
			myTask.execute("http://listings.example/m/v2/api/setFavChannel");
		else if (!isSet && user_id > 0)
			myTask.execute("http://listings.example/m/v2/api/setRemoveFavChannel");
	}

	private void prepareDisplay() {
		getDBData();
		if(getLanguage()==1)
			txtrow_now_playing_text.setText("এখন চলছে");
		// An id of 0 or less means nothing is airing, so the header row is hidden. Its click
		// handler also ignores id 0.
		if (prog_now.getId() > 0) {
			tv_running_prog.setText(prog_now.getTitle());
			
			// Language 1 formats times with getBDTime. Any other value uses the AM/PM form with a
			// "(BDT)" suffix.
			if(getLanguage()==1){
				tv_running_prog_start_time.setText(CommonFunctions.getBDTime(prog_now.getStart_time()));
				tv_running_prog_end_time.setText(CommonFunctions.getBDTime(prog_now.getEnd_time()));
			}
			else{
			tv_running_prog_start_time.setText(CommonFunctions
					.convertTimeAMPM(prog_now.getStart_time()) + "(BDT)");
			tv_running_prog_end_time.setText(CommonFunctions
					.convertTimeAMPM(prog_now.getEnd_time()) + "(BDT)");
			}
		} else {
			lay_running_prog.setVisibility(View.GONE);
		}

		imageLoader.displayImage(logo_url, img_channel_logo);
		imageLoader.displayImage(cover_photo, img_channel_cover_photo);

		getSupportActionBar().setTitle("" + channel_name);
		// A channel that is not a favourite starts with heart_outlined, while channelLike later
		// switches to the plain heart drawable on removal.
		img_channel_like
				.setImageResource(isLike ? R.drawable.heart_active
						: R.drawable.heart_outlined);
		// Index 1 is the today tab, because index 0 is the details tab.
		pager.setCurrentItem(1);// for now play portion

	}

	private void clickedFunctions() {
		img_channel_like.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				channelLike();
			}
		});

		lay_running_prog.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (prog_now.getId() != 0) {
					Intent intent = new Intent(SingleChannel.this,
							SingleProgram.class);
					intent.putExtra("prog_id", prog_now.getId());
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Each call replaces the channel, favourite flag and current programme. The programme is
	 * looked up for today's date and the current time, so later calls can pick up a different
	 * programme as time passes.
	 */
	private void getDBData() {
		db = DatabaseHelper.getInstance();
		channel = db.getChannel(channel_id);
		channel_name = channel.getName();
		logo_url = channel.getLogo();
		cover_photo = channel.getCover_photo();
		isLike = db.isExists("tbl_fav_channel", channel_id);
		prog_now = db.getProgrammeNow(CommonFunctions.getToday(),
				CommonFunctions.getTimeNow(), channel_id);

		db.closeDB();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.sub_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's up arrow closes this screen instead of navigating to a parent.
		if (item.getItemId() == android.R.id.home)
			finish();
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * Opens and closes the database on every call, and it is called several times per screen. A
	 * value of 1 selects the alternate texts in prepareDisplay and channelLike. Only 0 gives
	 * English tab titles, so other values get alternate tabs but English header times.
	 */
	private int getLanguage(){
		db=DatabaseHelper.getInstance();
		ps=new ProjectSetting();
		ps=db.getSettings();
		int lang=ps.getLanguage();
		db.closeDB();
		return lang;
	}

	// pager class
	class MyPageAdapter extends FragmentStatePagerAdapter {

		/**
		 * Holds eight titles, so getCount returns 8: details, today, tomorrow, then days 2 to 6
		 * ahead, labelled by getDayBar or getDayBan.
		 */
		String[] tabs;

		public MyPageAdapter(FragmentManager fm) {
			super(fm);
			getDBData();
			// initially set tabs text
			if (getLanguage() == 0)
				tabs = new String[] {
						"Details",
						"Today",
						"Tomorrow",
						CommonFunctions.getDayBar(2),
						CommonFunctions.getDayBar(3),
						CommonFunctions.getDayBar(4),
						CommonFunctions.getDayBar(5),
						CommonFunctions.getDayBar(6),

				};
			else
				tabs = new String[] {
						"বিস্তারিত",
						"আজ",
						"আগামীকাল",
						CommonFunctions.getDayBan(2),
						CommonFunctions.getDayBan(3),
						CommonFunctions.getDayBan(4),
						CommonFunctions.getDayBan(5),
						CommonFunctions.getDayBan(6),

				};
		}

		/**
		 * Position p > 0 maps to day offset p - 1, so position 1 gives getDay(0) (today) and
		 * position 7 gives getDay(6). Position 0 takes the id from the loaded channel object
		 * rather than the channel_id field.
		 */
		@Override
		public Fragment getItem(int pos) {
			/**
			 * Loading order FragChannelDesc today tomorrow
			 */
			return ((pos == 0) ? FragChannelDesc.getInstance(channel.getId())
					: FragProgramList.getInstance(CommonFunctions.getDay(pos - 1),
							channel_id));
		}

		@Override
		public int getCount() {
			return tabs.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabs[position];
		}
	}

}
