/*
 * Builds a home screen with two horizontally scrolling rows of programme cards, top rated and
 * upcoming, with ad banners placed between them. On start it loads the lists from the local
 * database. If the device is online it then posts to the server, empties the top-rated and
 * upcoming tables, stores the JSON reply through SaveAllData, takes the ads from it and redraws.
 * If offline it shows a message and draws from whatever is stored. The lists and the language flag
 * are shared fields: getDBData fills them, and prepareDisplay and the adapter read them. Each
 * database access takes the DatabaseHelper singleton and calls closeDB when done.
 */
package com.bellatra.tvguide.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.model.Ads;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.TopRatedProg;
import com.bellatra.tvguide.service.ReminderService;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.GetImageUrl;
import com.bellatra.tvguide.utils.ImageLoader;
import com.bellatra.tvguide.utils.SaveAllData;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragPrograms extends Fragment {
	private Context context;
	private ProgressBar progressbar;
	private DatabaseHelper db;
	private MyTaskGetAllData myTask;
	private MyAdapter adapter;
	/**
	 * Ids of favourite programmes, read by the adapter to show the filled heart on matching cards.
	 */
	private ArrayList<Integer> all_fav_prog_id;

	/**
	 * reminder_ids is read directly by the adapter to show the alarm icon. getDBData reloads it,
	 * so redraws pick up new reminders.
	 */
	private ArrayList<Integer> reminder_ids, upcoming_ids;
	LinearLayout mainLay;
	/**
	 * Each list holds at most one programme per channel, because of the GROUP BY in getDBData's
	 * queries.
	 */
	private ArrayList<Programme> progsUp, progsTop;
	private ArrayList<TopRatedProg> top_rated_list;
	/**
	 * Only the download task or GetAds fills this list. prepareDisplay reads indexes 0 to 4,
	 * depending on the list size.
	 */
	private ArrayList<Ads> ads_list;
	/**
	 * isBan is true when the stored language setting is 1; it selects the Bengali labels and
	 * date/time formats. isOld is false until the first onResume.
	 */
	private boolean isBan, isOld;
	private View view = null;

	public static FragPrograms getInstance() {
		FragPrograms frag_top = new FragPrograms();
		return frag_top;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		// The inflated view is kept in a field because initialize, which runs later from
		// onActivityCreated, looks up the progress bar and the main layout inside it.
		view = inflater.inflate(R.layout.lay_home, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Must come first: it sets context and mainLay, which the network branch, the message and
		// prepareDisplay all use.
		initialize();
		if (CommonFunctions.isInternetOn(context)) {
			CommonFunctions.getPref(context,
					"sync_time_upcoming", "2015-05-05 10:00:00");
			// The tables are rebuilt from scratch, so a fixed sync time is sent
			ArrayList<NameValuePair> params_special = new ArrayList<NameValuePair>();
			params_special.add(new BasicNameValuePair("sync_time",
					"2015-05-05 10:00:00"));
			params_special.add(new BasicNameValuePair("start", "0"));
			myTask = new MyTaskGetAllData(params_special);
			// On success, the task's onPostExecute saves the data and calls prepareDisplay. On
			// failure it only hides the progress bar, so no rows are added.
			myTask.execute("http://tvguide.example/m/v2/api/getMultiProgs");
		} else {
			CommonFunctions
					.showMessage(context, isBan ? "অনুগ্রহ করে ইন্টারনেট সংযোগ করুন"
							: "Internet is not available");
			// Offline, ads_list is still empty, so only the cached programme rows are drawn, with
			// no banners.
			prepareDisplay();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume after creation is skipped because onActivityCreated already starts the
		// display. Later resumes, such as returning from SingleProgram, reload from the database
		// so favourite and reminder icons are current.
		if (!isOld) {
			isOld = true;
		} else {
			prepareDisplay();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no save or redraw
		// runs after the fragment is gone.
		if (myTask != null) {
			myTask.cancel(true);
		}
	}

	private void initialize() {
		context = getActivity();
		progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
		top_rated_list = new ArrayList<TopRatedProg>();
		upcoming_ids = new ArrayList<Integer>();
		progsTop = new ArrayList<Programme>();
		all_fav_prog_id = new ArrayList<Integer>();
		ads_list = new ArrayList<Ads>();
		reminder_ids = new ArrayList<Integer>();
		mainLay = (LinearLayout) view.findViewById(R.id.layMain);
		getDBData();
	}

	/**
	 * Replaces every cached list with fresh database reads and then closes the database.
	 * prepareDisplay calls it again on each redraw.
	 */
	private void getDBData() {
		db = DatabaseHelper.getInstance();
		top_rated_list = db.getTopRatedProgs();
		all_fav_prog_id = db.getAllFavProgrammeID();
		reminder_ids = db.getAllReminderId();
		upcoming_ids = db.getUpcomingIds();
		// Joins programmes to active upcoming entries and to their channels, keeping one row per
		// channel. Channels with country_id 1 sort first, then all channels by name; for example,
		// channel B (country 1) comes before channel A (country 2).
		String upSql = "SELECT a.* FROM tbl_programme as a INNER JOIN tbl_upcoming as b ON a.id=b.prog_id INNER JOIN tbl_channel as c ON c.id=a.channel_id "
				+ "WHERE b.tag='active' GROUP BY a.channel_id ORDER BY CASE WHEN c.country_id=1"
				+ " THEN 0 ELSE 1 END,c.channel_name ASC";
		progsUp = db.getAllProgrammes(upSql);
		// Same one-per-channel grouping over active top-rated entries. Within the country_id 1
		// group and the other group, higher rating_value comes first, and channel name breaks
		// ties.
		String topSql = "SELECT a.id,a.type_id,a.title,a.url,a.channel_id,a.start_time,a.end_time,a.description,a.prog_date,a.repeat_id,a.rating_value,a.gallery_id,a.artist_name,a.director_name FROM tbl_programme as a "
				+ "INNER JOIN top_rated_prog as b ON a.id=b.id INNER JOIN tbl_channel as c ON c.id=a.channel_id "
				+ "WHERE b.tag='active' GROUP BY a.channel_id ORDER BY CASE WHEN c.country_id=1"
				+ " THEN 0 ELSE 1 END,b.rating_value DESC,c.channel_name ASC";
		progsTop = db.getAllProgrammes(topSql);
		isBan = db.getSettings().getLanguage() == 1;
		db.closeDB();
	}

	/**
	 * Clears mainLay and rebuilds it in a fixed order. If there are two or more ads, ads 0 and 1
	 * go on top. The top-rated row follows, then ad 2 if there are three or more ads, then the
	 * upcoming row, then ads 3 and 4 only if there are five or more ads. With exactly four ads,
	 * ads 0, 1 and 2 show and ad 3 does not. Any exception is printed, and the views added before
	 * it stay in place.
	 */
	public void prepareDisplay() {
		try {
			getDBData();
			mainLay.removeAllViews();
			if (ads_list.size() > 1) {
				mainLay.addView(makeAdView(ads_list.get(0)));
				mainLay.addView(makeAdView(ads_list.get(1)));
			}

			if (progsTop.size() > 0) {
				mainLay.addView(prepareTextView(isBan ? "টপ রেটেড অনুষ্ঠানমালা"
						: "Top rated programs"));
				mainLay.addView(makeHorizentalGrid(progsTop));
			}

			if (ads_list.size() > 2) {
				mainLay.addView(makeAdView(ads_list.get(2)));
			}

			if (progsUp.size() > 0) {
				mainLay.addView(prepareTextView(isBan ? "আসন্ন"
						: "Upcoming programs"));
				mainLay.addView(makeHorizentalGrid(progsUp));
			}

			if (ads_list.size() > 4) {
				mainLay.addView(makeAdView(ads_list.get(3)));
				mainLay.addView(makeAdView(ads_list.get(4)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Section header: bold white text on green, full width, with 10dp of padding on the left, top
	 * and bottom and none on the right.
	 */
	private TextView prepareTextView(String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTypeface(Typeface.DEFAULT_BOLD);
		tv.setTextColor(getResources().getColor(R.color.white));
		tv.setBackgroundColor(getResources().getColor(R.color.green));
		tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv.setPadding(CommonFunctions.getPixel(context, 10),
				CommonFunctions.getPixel(context, 10), 0,
				CommonFunctions.getPixel(context, 10));
		return tv;
	}

	/**
	 * Ad banner: 10dp top padding around a 70dp-high frame whose image is stretched with FIT_XY.
	 * GetImageUrl loads the image asynchronously, and a tap opens the ad's URL in a browser.
	 */
	private View makeAdView(final Ads ads) {
		LinearLayout lay = new LinearLayout(context);
		lay.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		lay.setPadding(0, CommonFunctions.getPixel(context, 10), 0, 0);
		FrameLayout frame = new FrameLayout(context);
		frame.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, CommonFunctions
						.getPixel(context, 70)));
		ImageView image = new ImageView(context);
		image.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.FIT_XY);
		image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonFunctions.openBrowser(context, ads.getUrl());
			}
		});
		new GetImageUrl(image).execute(ads.getImage());
		frame.addView(image);
		lay.addView(frame);
		return lay;
	}

	/**
	 * The adapter reads this list, and the channel-name list, by the same position as progs, so
	 * each must have one entry per programme in the same order.
	 */
	private ArrayList<String> allGenreList(ArrayList<Programme> progs) {
		ArrayList<String> _genre_list = new ArrayList<String>();
		db = DatabaseHelper.getInstance();
		_genre_list = db.getAllGenre(progs, isBan);
		db.closeDB();
		return _genre_list;
	}

	private ArrayList<String> allColorList(ArrayList<Programme> progs) {
		ArrayList<String> _color_list = new ArrayList<String>();
		db = DatabaseHelper.getInstance();
		_color_list = db.getProgColors(progs);
		db.closeDB();
		return _color_list;
	}

	private ArrayList<String> allChannelsName(ArrayList<Programme> progs) {
		ArrayList<String> names = new ArrayList<String>();
		db = DatabaseHelper.getInstance();
		names = db.getChannelsName(progs);
		db.closeDB();
		return names;
	}

	/**
	 * Gives the grid one column per programme and a width of 150dp times the count, so it lays out
	 * as a single row inside the horizontal scroll. For example, 6 programmes give 6 columns and
	 * 900dp. The adapter field is overwritten on each call, so it keeps the last grid's adapter.
	 */
	private View makeHorizentalGrid(final ArrayList<Programme> progs) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		HorizontalScrollView hScroll = new HorizontalScrollView(context);
		LinearLayout lay = new LinearLayout(context);
		lay.setLayoutParams(params);
		GridView grid = new GridView(context);
		grid.setLayoutParams(new LinearLayout.LayoutParams(
				CommonFunctions.getPixel(context, 150) * progs.size(),
				LinearLayout.LayoutParams.WRAP_CONTENT));
		grid.setNumColumns(progs.size());
		grid.setHorizontalSpacing(CommonFunctions.getPixel(context, 5));
		adapter = new MyAdapter(context, R.layout.row_short_program_show, progs,
				all_fav_prog_id, allChannelsName(progs), allColorList(progs),
				allGenreList(progs));
		grid.setAdapter(adapter);
		lay.addView(grid);
		hScroll.addView(lay);
		return hScroll;
	}

	/**
	 * Posts to the given URL with no body and parses a JSON array of objects with add_title,
	 * add_img and add_url into ads_list, then redraws.
	 */
	public class GetAds extends AsyncTask<String, Void, Boolean> {
		String all_json_data;

		public GetAds() {
			// Starts from an empty list so ads from an earlier load are not appended twice.
			ads_list = new ArrayList<Ads>();
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(args[0]);
				HttpResponse response = client.execute(post);
				// Only HTTP 200 counts as success. Any other status, or a network error, returns
				// false and nothing is parsed.
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					all_json_data = EntityUtils.toString(entity);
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
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			if (result) {
				try {
					// If an element is malformed, a JSONException stops the loop. The ads parsed
					// so far stay in ads_list, and prepareDisplay is not called.
					JSONArray jArray = new JSONArray(all_json_data);
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject jObj = jArray.getJSONObject(i);
						Ads ads = new Ads();
						String title = jObj.getString("add_title");
						String image_url = jObj.getString("add_img");
						String url = jObj.getString("add_url");
						ads.setTitle(title);
						ads.setImage(image_url);
						ads.setUrl(url);
						ads_list.add(ads);
					}
					prepareDisplay();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Downloads programme data with the given form parameters, replaces the cached top-rated and
	 * upcoming tables with it, and triggers a redraw.
	 */
	public class MyTaskGetAllData extends AsyncTask<String, Integer, Boolean> {
		private ArrayList<NameValuePair> params;
		private String all_json_data = "";

		public MyTaskGetAllData(final ArrayList<NameValuePair> params) {
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows the progress bar before the request. onPostExecute hides it again whether or
			// not the request succeeded.
			if (progressbar.getVisibility() == View.GONE) {
				progressbar.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected Boolean doInBackground(final String... args) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(args[0]);
				// Sends the parameters as a URL-encoded form body. An encoding failure is an
				// IOException, so it is caught below and the task returns false.
				post.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse response = client.execute(post);
				if (response.getStatusLine().getStatusCode() == 200) {
					HttpEntity entity = response.getEntity();
					all_json_data = EntityUtils.toString(entity);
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
		protected void onPostExecute(final Boolean result) {
			super.onPostExecute(result);
			if (result) {
				// Both tables are emptied before saving, so only the rows in the server's current
				// reply remain. This runs in onPostExecute, on the UI thread.
				db = DatabaseHelper.getInstance();
				db.deleteTopRatedTable();
				db.deleteUpcoming();
				db.closeDB();
				SaveAllData saveAllData = new SaveAllData(context,
						all_json_data);
				saveAllData.saveUpcomingProg();
				saveAllData.saveTopRatedProgTable();
				// The ads must be taken from the reply before prepareDisplay so the banners are
				// placed in the same redraw.
				ads_list = saveAllData.getAds();
				saveAllData.dbClose();
				prepareDisplay();
			}
			if (progressbar.getVisibility() == View.VISIBLE) {
				progressbar.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Binds one Programme to a card using lists that must be aligned with all_programs by
	 * position. Favourite state comes from the list passed in; reminder state comes from the
	 * fragment's reminder_ids.
	 */
	class MyAdapter extends ArrayAdapter<Programme> {
		private LayoutInflater inflater = null;
		public Context context;
		private ArrayList<Programme> all_programs;
		private ArrayList<Integer> fav_programs_id;
		private ArrayList<String> channels_name, color_list, genre_names;
		int resource;
		private ReminderService rs;
		private ImageLoader imageLoader;
		private String prog_title, prog_time;
		private int prog_id;

		public MyAdapter(final Context context, final int resource,
				final ArrayList<Programme> all_programs,
				final ArrayList<Integer> fav_programs,
				final ArrayList<String> channels_name,
				final ArrayList<String> color_list,
				final ArrayList<String> genre_names) {
			super(context, resource, all_programs);
			this.context = context;
			this.all_programs = all_programs;
			fav_programs_id = fav_programs;
			this.resource = resource;
			this.channels_name = channels_name;
			this.color_list = color_list;
			this.genre_names = genre_names;
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public View getView(final int position, final View convertView,
				final ViewGroup parent) {
			// Reuses a recycled card when one is given and only inflates and looks up child views
			// for new cards. The holder stored as the tag avoids repeating findViewById.
			View view = convertView;
			ViewHolder holder;
			if (view == null) {
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(resource, null);
				holder = new ViewHolder();
				holder.prog_name = (TextView) view
						.findViewById(R.id.txtrow_prog_name);
				holder.prog_genre_name = (TextView) view
						.findViewById(R.id.txtrow_prog_genre_name);
				holder.prog_start = (TextView) view
						.findViewById(R.id.txtrow_prog_start);
				holder.img_prog_color = (ImageView) view
						.findViewById(R.id.imgrow_prog_color);
				holder.prog_alarm_time = (TextView) view
						.findViewById(R.id.txtrow_prog_alarm_time);
				holder.img_prog_fav = (ImageView) view
						.findViewById(R.id.imgrow_prog_fav);
				holder.img_prog_alarm = (ImageView) view
						.findViewById(R.id.imgrow_prog_alarm);
				holder.img_prog_cover = (ImageView) view
						.findViewById(R.id.imgrow_prog_cover);
				holder.channel_name = (TextView) view
						.findViewById(R.id.txtrow_channel_name);
				holder.lay_alarm_option = (ImageView) view
						.findViewById(R.id.lay_row_alarm_option);
				holder.ratingbar = (RatingBar) view
						.findViewById(R.id.ratingbar_top);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			String prg_date;
			// The programme date is formatted for Bengali or English according to isBan; the start
			// time below follows the same choice.
			if (isBan) {
				prg_date = CommonFunctions.getBDDate(all_programs
						.get(position).getProg_date());
			} else {
				prg_date = CommonFunctions.prepareDateTime(all_programs
						.get(position).getProg_date());
			}
			// Titles and genre names are shortened by shortTitle with a limit of 14.
			holder.prog_name.setText(CommonFunctions.shortTitle(
					all_programs.get(position).getTitle(), 14));
			holder.prog_start.setText(prg_date
					+ "\n"
					+ (isBan ? CommonFunctions.getBDTime(all_programs.get(
							position).getStart_time()) : CommonFunctions
							.convertTimeAMPM(all_programs.get(position)
									.getStart_time())));
			holder.prog_genre_name.setText(CommonFunctions.shortTitle(
					genre_names.get(position), 14));
			// rating_value is parsed as a float. The rating bar shows only when it is above 0, so
			// unrated programmes hide it.
			if (Float.valueOf(all_programs.get(position).getRating_value()) > 0) {
				holder.ratingbar.setVisibility(View.VISIBLE);
				holder.ratingbar.setRating(Float.valueOf(all_programs.get(
						position).getRating_value()));
			} else {
				holder.ratingbar.setVisibility(View.GONE);
			}

			holder.channel_name.setText(channels_name.get(position));
			// The heart is visible only for favourites. Its background is still switched between
			// the active and plain drawables.
			holder.img_prog_fav
					.setVisibility(fav_programs_id.contains(all_programs.get(
							position).getId()) ? View.VISIBLE : View.GONE);
			holder.img_prog_alarm.setVisibility(reminder_ids
					.contains(all_programs.get(position).getId()) ? View.VISIBLE
					: View.GONE);
			holder.img_prog_fav
					.setBackgroundResource(fav_programs_id
							.contains(all_programs.get(position).getId()) ? R.drawable.heart_active
							: R.drawable.heart);
			ImageView img_prog_color = holder.img_prog_color;
			ImageView image_cover = holder.img_prog_cover;
			// The cover is loaded only when a cover URL exists, by joining the fixed medium-size
			// path with the stored file name.
			if (all_programs.get(position).getCover_url() != null) {
				imageLoader.displayImage("http://tvguide.example/ignt/uploads/medium/medium_"
						+ all_programs.get(position).getCover_url(),
						image_cover);
			}
			// The click stores this programme's title, "date time" string and id in adapter
			// fields, then calls OnReminderClickFunc, which reads them. The fields must be set
			// before the call.
			holder.lay_alarm_option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					prog_title = all_programs.get(position).getTitle();
					prog_time = all_programs.get(position).getProg_date() + " "
							+ all_programs.get(position).getStart_time();
					prog_id = all_programs.get(position).getId();
					OnReminderClickFunc();
				}
			});
			// Tapping a card opens SingleProgram with the programme id as the "prog_id" extra.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					context.startActivity(new Intent(context,
							SingleProgram.class).putExtra("prog_id",
							all_programs.get(position).getId()));
				}
			});
			return view;
		}

		/**
		 * The image's background must be a GradientDrawable. A colour string that Color.parseColor
		 * rejects falls back to red.
		 */
		@SuppressLint("NewApi")
		private void setImageColor(final ImageView img, final String color) {
			GradientDrawable shape = (GradientDrawable) img.getBackground();
			try {
				shape.setColor(Color.parseColor(color));
			} catch (Exception e) {
				shape.setColor(Color.RED);
			}
		}

		/**
		 * Builds a new ReminderService on each click and passes it the values that the alarm click
		 * stored just before.
		 */
		public void OnReminderClickFunc() {
			rs = new ReminderService(context);
			rs.FunctionReminderForProgrames(prog_title, prog_time, prog_id);
		}

		/**
		 * Caches a card's child views so recycled cards skip the lookups.
		 */
		public class ViewHolder {
			public TextView prog_name, prog_genre_name, prog_start,
					prog_alarm_time, channel_name;
			public ImageView img_prog_fav, img_prog_alarm, img_prog_color,
					img_prog_cover, lay_alarm_option;
			public RatingBar ratingbar;
		}
	}
}
