/*
 * Shows the special programmes for one date in a RecyclerView, backed by local database tables
 * that are refreshed from a server. The fragment takes its date from its arguments and reads
 * matching rows through getDBData. On a fresh start while online, or on a swipe refresh, it posts
 * the saved sync time, a row offset and the date through GetOnlineData, whose onPostExecute saves
 * the reply with SaveAllData and queries the database again. Row clicks reach itemClicked, which
 * opens genre, channel or programme screens or passes the reminder choice to UtilsAlarm, with
 * updateMe as the reload callback. The inner ProgAdapter is a ListView adapter with its own
 * reminder and favourite dialog, and it reads the fragment's lists, language flag and static
 * context.
 */
package com.bellatra.tvguide.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.GenreWiseProgram;
import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.activity.SingleChannel;
import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.adapter.AdapterProgSchedule;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.ProgrammeType;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.service.ReminderService;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ImageLoader;
import com.bellatra.tvguide.utils.MyClickListner;
import com.bellatra.tvguide.utils.ReminderSetting;
import com.bellatra.tvguide.utils.SaveAllData;
import com.bellatra.tvguide.utils.UtilsAlarm;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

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

/**
 * Implements OnRefreshListener for the swipe gesture and MyClickListner so that the row adapter
 * and UtilsAlarm can both call back into this fragment.
 */
public class FragSpecialList extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MyClickListner {
	/**
	 * Static, so every instance and inner class uses the activity stored by whichever fragment ran
	 * initialize most recently.
	 */
	private static Context context;
	public static int position;
	private View view = null;
	private ListView lv_progs;
	private DatabaseHelper db;
	private ArrayList<Programme> all_programs_list;
	private ProgressBar progressbar;
	/**
	 * Number of rows already stored for this date, sent as the "start" request parameter;
	 * getDBData resets it after every query.
	 */
	private int start_count;
	private ArrayList<Channel> channel_list;
	private ProgAdapter adapter;
	private ArrayList<ProgrammeType> prog_type_list;
	private ArrayList<String> channels_name;
	/**
	 * Created empty in initialize; ProgAdapter checks membership in it to decide whether a row's
	 * favourite icon is visible.
	 */
	private ArrayList<Integer> all_fav_prog_id;
	/**
	 * Filters the SQL query and also forms part of the preference key for the sync time, so each
	 * date keeps its own sync time.
	 */
	private String prog_date;
	private RecyclerView recyclerView;
	private AdapterProgSchedule recylerAdapter;
	public String prog_time;
	public int prog_id;
	public int alarm_time;
	public int posId;
	/**
	 * True when the language setting equals 1. It selects the alternate labels, messages and date
	 * and time formats throughout the file.
	 */
	private boolean isBan;
	public String channel_name;
	public String prog_title;
	private SwipeRefreshLayout swipeRefreshLayout;
	/**
	 * Created empty in initialize; ProgAdapter checks membership in it to show or hide the alarm
	 * icon of each row.
	 */
	private ArrayList<Integer> all_reminder_prog_id;

	/**
	 * The fragment must be created through this factory, because initialize reads the date back
	 * from these arguments under the same "date" key.
	 */
	public static FragSpecialList getInstance(String date) {
		FragSpecialList frag = new FragSpecialList();
		Bundle bundle = new Bundle();
		bundle.putString("date", date);
		frag.setArguments(bundle);
		return frag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept because initialize finds all widgets through it, and
		// onActivityCreated runs after this method returns.
		view = inflater.inflate(R.layout.lay_recyler_view, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialize();
		// A restored instance only rebuilds from the database. A fresh one fetches from the server
		// when online, and when offline it shows only local rows, since onResume runs next and
		// calls prepareList in every case.
		if (savedInstanceState == null) {
			if (CommonFunctions.isInternetOn(context)) {
				// all_programs_list was created empty in initialize just before this, so this
				// check passes on every fresh start.
				if (all_programs_list.size() == 0) {
					loadMoreData();
				}
			}
		} else {
			prepareList();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so rows show favourite and reminder changes stored in the database
		// while the screen was hidden.
		prepareList();
	}

	@Override
	public void onRefresh() {
		// While offline, no task will run to clear the spinner, so it is stopped here. While
		// online, GetOnlineData.onPostExecute stops it.
		if (CommonFunctions.isInternetOn(context)) {
			loadMoreData();
		} else {
			swipeRefreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void itemClicked(View view, int position) {
		// Positions index all_programs_list, the same list handed to recylerAdapter. For that
		// reason, every method that replaces the list also passes the new list to the adapter.
		if (view.getId() == R.id.imgrow_prog_color) {
			int type_id = all_programs_list.get(position).getType_id();
			context.startActivity(new Intent(context, GenreWiseProgram.class)
					.putExtra("genre_id", type_id));
		} else if (view.getId() == R.id.txtrow_channel_name) {
			context.startActivity(new Intent(context, SingleChannel.class)
					.putExtra("channel_id",
							all_programs_list.get(position).getChannel_id()));
		} else if (view.getId() == R.id.lay_row_alarm_option) {
			// For example, a programme date and start time are joined with a single space into one
			// "date time" string for the reminder.
			prog_title = all_programs_list.get(position).getTitle();
			prog_time = all_programs_list.get(position).getProg_date() + " "
					+ all_programs_list.get(position).getStart_time();
			prog_id = all_programs_list.get(position).getId();

			UtilsAlarm utilsAlarm = new UtilsAlarm(context);
			// Registering this fragment gives UtilsAlarm a way to call updateMe so the list can
			// reload after the reminder dialog.
			utilsAlarm.setMyClickListner(this);
			utilsAlarm.setReminderForPrograms(prog_title, prog_time, prog_id);
		} else {
			context.startActivity(new Intent(context, SingleProgram.class)
					.putExtra("prog_id", all_programs_list.get(position).getId()));
		}
	}

	@Override
	public void updateMe() {
		// Only the data is replaced; the RecyclerView already holds recylerAdapter, so there is no
		// need to set it again as prepareList does.
		getDBData();
		recylerAdapter.setData(all_programs_list, 0);
	}

	/**
	 * Must run before any other method here, since it sets the static context, the lists and the
	 * adapter. The adapter is not attached to the RecyclerView yet; prepareList attaches it.
	 */
	private void initialize() {
		context = getActivity();
		prog_date = getArguments().getString("date");
		progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
		all_programs_list = new ArrayList<Programme>();
		all_fav_prog_id = new ArrayList<Integer>();
		all_reminder_prog_id = new ArrayList<Integer>();
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		recylerAdapter = new AdapterProgSchedule(context);
		recylerAdapter.setClickListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));
		swipeRefreshLayout.setOnRefreshListener(this);
	}

	/**
	 * getDBData runs first so that start_count matches the rows already stored before the request
	 * is built.
	 */
	private void loadMoreData() {
		getDBData();

		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		// The fixed default is sent when no sync time has been saved yet for this date's key.
		String sync_time = CommonFunctions.getPref(context,"sync_time_special" + prog_date,"2015-05-15 10:20:00");
		params.add(new BasicNameValuePair("sync_time", sync_time));
		params.add(new BasicNameValuePair("start", "" + start_count));
		params.add(new BasicNameValuePair("date", prog_date));

		// Runs asynchronously; the reply is handled on the main thread in
		// GetOnlineData.onPostExecute. The false flag is only stored by the task.
		new GetOnlineData(params, false)
				.execute("http://api.example/m/v2/api/getSpecial");
	}

	/**
	 * The inner join with tbl_special keeps only programmes listed there. The left joins add
	 * channel name, genre colour, favourite id and reminder data, leaving those columns null where
	 * there is no match. Rows sort by start time, then channels with country_id 1 first, then
	 * channel name. For example, two programmes at the same start place a country 1 channel ahead
	 * of any other channel.
	 */
	private void getDBData() {
		db = DatabaseHelper.getInstance();
		String sql = "SELECT a.*,b.channel_name,c.color,d.id AS fav_id ,e.id AS alarm_id ,e.alarm_time AS prog_alarm_time "
				+ " FROM tbl_programme AS a LEFT JOIN tbl_channel AS b ON a.channel_id=b.id LEFT JOIN tbl_prog_type AS c "
				+ "ON a.type_id=c.id LEFT JOIN favourite_prog AS d ON a.id=d.id LEFT JOIN reminder AS e ON a.id=e.id INNER JOIN tbl_special AS f ON a.id=f.id WHERE a.tag='active' AND "
				+ " a.prog_date='"
				+ prog_date
				+ "' ORDER BY a.start_time ASC, CASE WHEN b.country_id=1 THEN 0 ELSE 1 END,b.channel_name ASC";

		// Each call replaces the list with a new one, so any adapter holding the old list must be
		// given the new one.
		all_programs_list = db.getSchedules(sql);
		
		// For example, with 12 stored rows, the next request sends start=12.
		start_count = all_programs_list.size();

		// language
		isBan = db.getSettings().getLanguage() == 1;
		db.closeDB();
	}

	/**
	 * Queries again and attaches the adapter, which also restores the RecyclerView if its adapter
	 * was not set yet.
	 */
	public void prepareList() {
		getDBData();
		recylerAdapter.setData(all_programs_list, 0);
		recyclerView.setAdapter(recylerAdapter);
	}

	/**
	 * Linear scan where the first matching id wins; returns an empty string when no channel
	 * matches.
	 */
	private String getChannelName(int channel_id) {
		String name = "";
		for (int i = 0; i < channel_list.size(); i++) {
			if (channel_list.get(i).getId() == channel_id) {
				name = channel_list.get(i).getName();
				break;
			}
		}
		return name;
	}

	/**
	 * Same scan as getChannelName, but it returns the genre text in the language that isBan
	 * selects, or an empty string when nothing matches.
	 */
	private String getProgType(int type_id) {
		String name = "";
		for (int i = 0; i < prog_type_list.size(); i++) {
			if (prog_type_list.get(i).getId() == type_id) {
				name = isBan ? prog_type_list.get(i).getGenre_ban()
						: prog_type_list.get(i).getGenre_eng();
				break;
			}
		}
		return name;
	}

	/**
	 * An empty result makes Color.parseColor throw in setImageColor, which then falls back to
	 * gray.
	 */
	private String getProgTypeColor(int type_id) {
		String color = "";
		for (int i = 0; i < prog_type_list.size(); i++) {
			if (prog_type_list.get(i).getId() == type_id) {
				color = prog_type_list.get(i).getColor_url();
				break;
			}
		}
		return color;
	}

	/**
	 * ListView adapter over the list passed to its constructor. It relies on outer fragment state
	 * (isBan, the favourite and reminder id lists, the lookup lists and the static context), so it
	 * must be built after initialize.
	 */
	public class ProgAdapter extends BaseAdapter {

		MainActivity act;

		private LayoutInflater inflater = null;
		private ArrayList<Programme> all_programs;
		private ImageLoader imageLoader;
		int resource;
		private SimpleDateFormat ft;
		Date d1 = null;
		private String proTitle;
		private String proTime;
		private ReminderService rs;
		private boolean isLike;
		private Programme programm;
		private String start_time;
		private String date;
		private int prog_id;
		private String prog_time;
		private String prog_title;

		/**
		 * Keeps the caller's list reference, so addData appends to that same list.
		 */
		public ProgAdapter(ArrayList<Programme> progs) {
			all_programs = progs;
			imageLoader = ImageLoader.getInstance();
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public String getItem(int position) {
			return all_programs.get(position).getTitle();
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, so ids do not stay stable when rows are added or
			// removed.
			return position;
		}

		@Override
		public int getCount() {
			return all_programs.size();
		}

		public void addData(Programme prog) {
			all_programs.add(prog);
			// Notifying after each append makes the ListView redraw with the new row.
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// View holder pattern: a new row is inflated and its child lookups are cached in the
			// tag, while a recycled row reuses them. Every listener below is set again on each
			// bind because it captures this call's position.
			View view = convertView;
			final ViewHolder holder;

			if (view == null) {
				view = inflater.inflate(R.layout.row_prog_schedule, null);
				holder = new ViewHolder();
				holder.prog_name = (TextView) view
						.findViewById(R.id.txtrow_prog_name);
				holder.prog_date = (TextView) view
						.findViewById(R.id.txtrow_prog_date);
				holder.prog_start = (TextView) view
						.findViewById(R.id.txtrow_prog_start);
				holder.img_prog_color = (ImageView) view
						.findViewById(R.id.imgrow_prog_color);
				holder.img_prog_fav = (ImageView) view
						.findViewById(R.id.imgrow_prog_fav);
				holder.img_prog_reminder = (ImageView) view
						.findViewById(R.id.imgrow_prog_alarm);
				holder.channel_name = (TextView) view
						.findViewById(R.id.txtrow_channel_name);
				holder.lay_option = (LinearLayout) view
						.findViewById(R.id.lay_row_alarm_option);
				holder.tv_prog_type_txt = (TextView) view
						.findViewById(R.id.tv_prog_type_txt);
				holder.alarm_icon = (ImageView) view
						.findViewById(R.id.txtrow_prog_alarm_icon);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// The listener reads the programme at the captured position, so a recycled row always
			// opens the genre of the programme it currently shows.
			holder.img_prog_color.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int type_id = all_programs.get(position).getType_id();
					String type_name = getProgType(type_id);

					context.startActivity(new Intent(context,
							GenreWiseProgram.class).putExtra("genre_id",
							type_id).putExtra("name", type_name));
				}
			});

			holder.prog_name.setText(all_programs.get(position).getTitle());

			// changing times if ban is selected
			if (isBan == false) {
				start_time = CommonFunctions.convertTimeAMPM(all_programs.get(position).getStart_time());
			} else {
				start_time = CommonFunctions.getBDTime(all_programs.get(position).getStart_time());
			}

			holder.prog_start.setText(start_time);

			// changing dates if ban is selected
			if (isBan == false) {
				date = CommonFunctions.prepareDateTime(all_programs.get(position).getProg_date());
			} else {
				date = CommonFunctions.getBDDate(all_programs.get(position).getProg_date());
			}

			// set visibility of reminder icon
			boolean isAlarm = all_reminder_prog_id.contains(all_programs.get(position).getId()) ? true : false;
			// INVISIBLE keeps the icon's space so rows line up, while the favourite icon below
			// uses GONE and gives its space up.
			holder.alarm_icon.setVisibility(isAlarm ? View.VISIBLE : View.INVISIBLE);
			holder.prog_date.setText(date);
			holder.channel_name.setText(getChannelName(all_programs.get(position).getChannel_id()));
			holder.channel_name.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context,
							SingleChannel.class).putExtra("channel_id",
							all_programs.get(position).getChannel_id()));
				}
			});
			holder.img_prog_fav.setVisibility(all_fav_prog_id.contains(all_programs.get(position).getId()) ? View.VISIBLE : View.GONE);

			String genre = getProgType(all_programs.get(position).getType_id());
			// Shows the first two characters of the genre, for example "Drama" becomes "Dr". The
			// length check skips types with no matching genre.
			if (genre.length() > 0) {
				holder.tv_prog_type_txt.setText(genre.subSequence(0, 2));
			} 

			ImageView image = holder.img_prog_color;
			image.setBackgroundResource(R.drawable.circle);
			// The colour string comes from the programme type, and a missing or unparsable value
			// turns the circle gray.
			setImageColor(image,getProgTypeColor(all_programs.get(position).getType_id()));

			// option selection
			holder.lay_option.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// These fields are the adapter's own, hiding the fragment fields of the same
					// names; the values go straight to the option dialog.
					prog_title = all_programs.get(position).getTitle();
					prog_time = all_programs.get(position).getProg_date() + " "
							+ all_programs.get(position).getStart_time();
					prog_id = all_programs.get(position).getId();

					setReminderForPrograms(prog_title, prog_time, prog_id);
				}
			});

			// A tap anywhere else on the row opens the programme's detail screen.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					context.startActivity(new Intent(context,
							SingleProgram.class).putExtra("prog_id",
							all_programs.get(position).getId()));
				}
			});
			return view;
		}

		/**
		 * Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". Anything else,
		 * including an empty or null string, throws and is caught, giving gray.
		 */
		@SuppressLint("NewApi")
		private void setImageColor(ImageView img, String color) {
			try {
				img.setBackgroundColor(Color.parseColor(color));
			} catch (Exception e) {
				img.setBackgroundColor(Color.GRAY);
			}
		}
		

		/**
		 * Caches the child views of one row so getView does not repeat findViewById on recycled
		 * rows.
		 */
		public class ViewHolder {
			public LinearLayout lay_option;
			public TextView prog_name;
			public TextView prog_start;
			public TextView prog_date, channel_name, tv_prog_type_txt;
			public ImageView img_prog_color;
			public ImageView img_prog_fav;
			public ImageView img_prog_reminder;
			public ImageView alarm_icon;
		}

		/**
		 * Sets isLike and programm for the given id. Callers read both fields right after calling
		 * it.
		 */
		private void getFavProg(int porgID) {

			db = DatabaseHelper.getInstance();
			isLike = db.isExists("favourite_prog", porgID);
			programm = db.getProgramme(porgID);
			db.closeDB();
		}

		/**
		 * Shows a two-button dialog: one button opens the custom reminder prompt and the other
		 * toggles the favourite. Labels come from the layout and are replaced when isBan is set.
		 * The favourite label depends on the current database state.
		 */
		public void setReminderForPrograms(final String title,
				final String progTime, final int progID) {

			proTitle = title;
			proTime = progTime;

			final Dialog dia = new Dialog(context);
			// A window feature must be requested before setContentView, otherwise Android throws.
			dia.requestWindowFeature(Window.FEATURE_NO_TITLE);

			dia.setContentView(R.layout.alarm_set_alarm_options);
			dia.setTitle("Option");

			dia.show();
			Button btnCustom = (Button) dia.findViewById(R.id.btnSetReminder);
			Button btnFav = (Button) dia.findViewById(R.id.btn_fav);

			if (isBan) {
				btnCustom
						.setText("\u09b0\u09bf\u09ae\u09be\u0987\u09a8\u09cd\u09a1\u09be\u09b0 \u09b8\u09c7\u099f \u0995\u09b0\u09c1\u09a8");
				btnFav.setText("\u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09df \u09af\u09cb\u0997 \u0995\u09b0\u09c1\u09a8");
			}
			// Reads the current favourite state so the button can say "remove" instead of "add".
			getFavProg(progID);
			if (isLike) {
				if (isBan) {
					btnFav.setText("\u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09b0 \u09a5\u09c7\u0995\u09c7 \u09ac\u09be\u09a6 \u09a6\u09bf\u09a8");
				} else {
					btnFav.setText("Remove from favorite list");
				}
			}
			// open the custom reminder dialog and close this one
			btnCustom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					customeAlarm(progID, title, progTime);
					dia.cancel();
				}
			});

			// favorite program
			btnFav.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Reads the state again on click because it may have changed since the dialog
					// opened. It then adds the programme when it is not a favourite and deletes it
					// otherwise, and it toasts only when the result is positive.
					getFavProg(progID);
					if (!isLike) {
						long result = db.addFavProgramme(programm);
						if (result > 0) {
							isLike = true;
							String toastProgram = isBan ? "\u0985\u09a8\u09c1\u09b7\u09cd\u09a0\u09be\u09a8\u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09df \u09af\u09cb\u0997 \u09b9\u09df\u09c7\u099b\u09c7"
									: "Successfully added into favourite list";
							Toast.makeText(context, toastProgram,
									Toast.LENGTH_LONG).show();
						}
					} else {
						long result = db.deleteFavProgramme("" + progID);
						if (result > 0) {
							isLike = false;
							String toastProgram = isBan ? "\u0985\u09a8\u09c1\u09b7\u09cd\u09a0\u09be\u09a8\u099f\u09bf \u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u099b\u09a8\u09cd\u09a6\u09c7\u09b0 \u09a4\u09be\u09b2\u09bf\u0995\u09be\u09df \u09a5\u09c7\u0995\u09c7 \u09ac\u09be\u09a6 \u09a6\u09c7\u0993\u09df\u09be \u09b9\u09df\u09c7\u099b\u09c7"
									: "Successfully removed favourite list";
							Toast.makeText(context, toastProgram,
									Toast.LENGTH_LONG).show();
						}
					}
					// Reloads the fragment list so the favourite icon matches the change, then
					// closes the dialog.
					prepareList();
					dia.cancel();
				}
			});
		}

		// for customized alarm time...
		public void customeAlarm(final int progId, final String title,
				final String time) {
			// get lay_set_customized_alarm_time.xml view
			LayoutInflater li = LayoutInflater.from(context);
			// Builds a prompt whose minutes field is prefilled with the default reminder time from
			// settings.
			View promptsView = li.inflate(R.layout.lay_set_customized_alarm_time, null);
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
			// set the prompt view to alertdialog builder
			alertDialogBuilder.setView(promptsView);
			final EditText userInput = (EditText) promptsView.findViewById(R.id.alarmCTime);
			// setting default alarm time
			userInput.setText("" + getDefaultReminderTime());

			String positiveBtn = "Set reminder";
			String negBtn = "Cancel";

			// alarmCTime is the same EditText as userInput, since both are found by the same id in
			// the same view; only its hint changes here.
			if (isBan) {
				TextView custome_txtv = (TextView) promptsView.findViewById(R.id.custome_txtv);
				EditText alarmCTime = (EditText) promptsView.findViewById(R.id.alarmCTime);
				alarmCTime.setHint("\u09e6 \u09ae\u09bf\u09a8\u09bf\u099f");
				custome_txtv
						.setText("\u09ae\u09bf\u09a8\u09bf\u099f\u09c7 \u09b0\u09bf\u09ae\u09be\u0987\u09a8\u09cd\u09a1\u09be\u09b0\u09c7\u09b0 \u09b8\u09ae\u09df \u09a6\u09bf\u09a8");
				positiveBtn = "\u09b8\u09c7\u099f \u09b0\u09bf\u09ae\u09be\u0987\u09a8\u09cd\u09a1\u09be\u09b0";
				negBtn = "\u09ac\u09be\u09a4\u09bf\u09b2";
			}
			// Not cancelable, so back presses and outside taps do not close it; only the two
			// buttons close it.
			alertDialogBuilder.setCancelable(false)
					.setPositiveButton(positiveBtn,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {

									// An empty field only shows a message. Otherwise the text is
									// read as a number of minutes, for example "15" gives 15.
									if (userInput.getText().toString().length() == 0) {
										CommonFunctions.showMessage(
												context,
												isBan ? "\u0985\u09a8\u09c1\u0997\u09cd\u09b0\u09b9 \u0995\u09b0\u09c7 \u09b8\u09a0\u09bf\u0995\u09ad\u09be\u09ac\u09c7 \u09b8\u09ae\u09df \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8"
														: "You did not give any time slot");
									} else {
										// get user input which is in minutes
										int timeFromUser = Integer.parseInt(userInput.getText().toString());
										ReminderSetting reS = new ReminderSetting(context);
										// The list reloads only when ReminderSetting reports that
										// the reminder was set.
										boolean reminder = reS.fixedTime(timeFromUser, progId, title, time);
										if (reminder) {
											prepareList();
										}
									}
								}
							})
					.setNegativeButton(negBtn,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							});
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
			// show it
			alertDialog.show();
		}

		/**
		 * Returns the reminder minutes from the stored settings; the new ProjectSetting is
		 * replaced right away by the database result.
		 */
		private int getDefaultReminderTime() {
			db = DatabaseHelper.getInstance();
			ProjectSetting ps = new ProjectSetting();
			ps = db.getSettings();
			return ps.getReminder();
		}

	}

	/**
	 * Posts the request parameters and stores the returned special programmes.
	 */
	public class GetOnlineData extends AsyncTask<String, Integer, Boolean> {
		/**
		 * Form fields posted as the request body: sync_time, start and date.
		 */
		private ArrayList<NameValuePair> params;
		/**
		 * Holds the response body, which doInBackground fills on success and onPostExecute reads.
		 */
		private String all_json_data = "";
		private boolean isLoadMore;

		public GetOnlineData(ArrayList<NameValuePair> params, boolean isLoadMore) {
			this.params = params;
			this.isLoadMore = isLoadMore;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Boolean doInBackground(String... urls) {

			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(urls[0]);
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
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			// On success, this saves the special-programme table, then programmes under
			// "eid_special" and "update", and then the sync time under this date's key. The sync
			// time therefore moves forward only after a successful reply.
			if (result) {

				CommonFunctions.showLog(all_json_data);

				SaveAllData saveAllData = new SaveAllData(context,
						all_json_data);
				saveAllData.saveSpecialProgTable();
				saveAllData.saveProgTable("eid_special");
				saveAllData.saveProgTable("update");

				// save last sync_time
				saveAllData.saveLastSyncTime("sync_time_special" + prog_date);
				saveAllData.dbClose();

				// Uses the "eid_special" count, or the "update" count when that is zero. For
				// example, 0 special rows and 3 updated rows give 3 and trigger a reload; 0 and 0
				// show the no-more-programs message.
				int lengthData = saveAllData.getLengthData("eid_special");

				if (lengthData == 0) {
					lengthData = saveAllData.getLengthData("update");
				}

				if (lengthData > 0) {
					getDBData();
					recylerAdapter.setData(all_programs_list, 0);

				} else {
					CommonFunctions
							.showMessage(
									context,
									isBan ? "\u0986\u09b0 \u0995\u09cb\u09a8 \u09aa\u09cd\u09b0\u09cb\u0997\u09cd\u09b0\u09be\u09ae \u09a8\u09c7\u0987 !!!"
											: "No more programs");
				}

			}

			// Runs whether or not the request succeeded, so the refresh spinner never keeps
			// spinning after the task ends.
			if (swipeRefreshLayout.isRefreshing())
				swipeRefreshLayout.setRefreshing(false);

		}
	}

}
