/*
 * Shows one channel's programme schedule for one date in a list, reading it from the local
 * database and refreshing it from a web service. On first creation the fragment shows stored rows
 * at once and, when online, starts a background POST. When the POST succeeds, the response is
 * saved into the programme table and the list is rebuilt. Each rebuild rereads programmes,
 * favourite ids, reminder ids, language and channel name, then builds a new adapter from lists
 * kept aligned by index. Row taps open the programme or genre screens, and an options dialog
 * toggles favourites or sets a timed reminder, rebuilding the list afterwards.
 */
package com.bellatra.tvguide.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.GenreWiseProgram;
import com.bellatra.tvguide.activity.MyApplication;
import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.ProgrammeType;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.service.ReminderService;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ReminderSetting;
import com.bellatra.tvguide.utils.SaveAllData;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.text.ParseException;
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

public class FragSingleChannelPrograms extends Fragment {
	private ListView listView;
	/**
	 * Active programmes for this channel and date in ascending start time; index i here matches
	 * index i in the channel-name and type lists built for the adapter.
	 */
	private ArrayList<Programme> progs;
	private DatabaseHelper db;

	private ArrayList<Integer> all_fav_prog_id;
	private ArrayList<Integer> all_reminder_prog_id;
	private MyAdapter adapter;
	
	private int channel_id;
	private String channel_name;

	/**
	 * True when the stored language setting equals 1; it selects the Bangla labels, dates and
	 * times instead of the English ones.
	 */
	private boolean isBan;

	private GetOnlineData myTask;
	private View view = null;
	private Context context;

	private String prog_date;
	private TextView tv_no_progs;
	
	/**
	 * Builds the fragment with the channel id and date in its arguments, so they are restored with
	 * the fragment and read back in initComponents.
	 */
	public static FragSingleChannelPrograms getInstance(int reg_channel_id, String today) {
		FragSingleChannelPrograms fragmentFirst = new FragSingleChannelPrograms();
		Bundle args = new Bundle();
		args.putInt("channel_id", reg_channel_id);
		args.putString("prog_date", today);
		fragmentFirst.setArguments(args);
		return fragmentFirst;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_single_channel_programs, container, false);
		return view;
	}

	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initComponents();
		// A null saved state limits the network refresh to first creation, so recreation after a
		// rotation reuses what is already in the database.
		if (savedInstanceState == null && CommonFunctions.isInternetOn(context)) {
			// The last sync time is stored per channel and date, under the same key that
			// onPostExecute writes, so the server can compare it against its own changes.
			String sync_time = CommonFunctions.getPref(context, "sync_time" +channel_id + prog_date,"2015-05-17 12:30:00");
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("date", prog_date));
			params.add(new BasicNameValuePair("channel_id", channel_id + ""));
			params.add(new BasicNameValuePair("start", "0"));
			params.add(new BasicNameValuePair("sync_time", sync_time));
			// The task must be built after initComponents, because its constructor creates the
			// progress dialog from the context set there.
			myTask = new GetOnlineData(params);
			myTask.execute("http://listings.example/m/v2/api/GetProgsByChannel");
		}
		// Runs straight away with stored data, whether or not a download was started; a successful
		// download redraws the list again later.
		prepareDisplay();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The first resume follows onActivityCreated, which has already drawn the list, so it only
		// sets the flag; later resumes redraw to pick up database changes made while the fragment
		// was hidden.
		if (!isOld)
			isOld = true;
		else
			prepareDisplay();
	};
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myTask != null) {
			myTask.cancel(true);
			// Also dismisses the task's progress dialog, because a cancelled task never reaches
			// onPostExecute, which is the only other place that dismisses it.
			myTask.progress.dismiss();
		}
	}

	
	private boolean isFirst = true, isOld;
	private void initComponents() {
		context = getActivity();
		progs = new ArrayList<Programme>();
		all_fav_prog_id = new ArrayList<Integer>();
		all_reminder_prog_id = new ArrayList<Integer>();
		listView = (ListView) view.findViewById(R.id.listView1);
		tv_no_progs = (TextView) view.findViewById(R.id.tvSingleChannelNoData);
		
		// Without arguments, channel_id stays 0 and prog_date stays null.
		Bundle bundle = getArguments();
		if (bundle != null) {
			channel_id = bundle.getInt("channel_id");
			prog_date = bundle.getString("prog_date");
		}
		getDBData();
	}
	
	/**
	 * Loads every piece of state the list needs in one open-close cycle of the shared helper;
	 * prepareDisplay calls it again before each rebuild, so the list always reflects the current
	 * table.
	 */
	private void getDBData() {
		db = DatabaseHelper.getInstance();
		progs = db.getAllProgrammes("SELECT * FROM tbl_programme WHERE channel_id ='"
				+ channel_id + "' AND prog_date='" + prog_date + "' AND tag='active' ORDER BY start_time ASC");
		all_fav_prog_id = db.getAllFavProgrammeID();
		all_reminder_prog_id = db.getAllReminderId();
		isBan = db.getSettings().getLanguage() == 1;
		channel_name = db.getChannelName(channel_id);
		db.closeDB();
	}
	
	
	
	/**
	 * Rebuilds the adapter from scratch rather than notifying the old one, because every list it
	 * uses has just been replaced by getDBData.
	 */
	private void prepareDisplay() {
		getDBData();
		if (progs.size() > 0) {
			tv_no_progs.setVisibility(View.GONE);
			adapter = new MyAdapter(context, R.layout.row_prog_schedule_channel, progs, all_fav_prog_id, allChannelsName(),
					getAllProgType(), all_reminder_prog_id);
			listView.setAdapter(adapter);
			// Restores the row last tapped in this fragment, so returning from a programme or
			// dialog keeps the user's place.
			listView.setSelection(lvCurrentPos);
		} else {
			tv_no_progs.setVisibility(View.VISIBLE);
			tv_no_progs.setText(isBan ? "শীঘ্রই আসছে। অপেক্ষায় থাকুন..." : "Coming soon. please wait...");
		}
		// For today's schedule, listSelection then moves the list to the next programme and
		// overrides the restored position.
		if (prog_date.equalsIgnoreCase(CommonFunctions.getToday())) {
			listSelection();
		}
		// Records an analytics screen view named after the channel on every redraw.
		MyApplication application = (MyApplication) getActivity().getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName("Channel : " + channel_name);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * Makes one database lookup per programme, so the result has the same size and order as progs;
	 * MyAdapter reads it by row position.
	 */
	private ArrayList<ProgrammeType> getAllProgType() {
		ArrayList<ProgrammeType> prog_type_list = new ArrayList<ProgrammeType>();
		db = DatabaseHelper.getInstance();
		for (int i = 0; i < progs.size(); i++) {
			prog_type_list.add(db.getProgType(progs.get(i).getType_id()));
		}
		db.closeDB();
		return prog_type_list;
	}
	/**
	 * Works the same way as getAllProgType, giving one channel name per programme in list order.
	 */
	private ArrayList<String> allChannelsName() {
		ArrayList<String> names = new ArrayList<String>();
		db = DatabaseHelper.getInstance();
		for (int i = 0; i < progs.size(); i++) {
			names.add(db.getChannelName(progs.get(i).getChannel_id()));
		}
		db.closeDB();
		return names;
	}
	
	private Date curProgTime;
	private Date currentTime;
	private int pos;
	// scrolls the list to the first programme starting after the current time of day
	private void listSelection(){
		// The current time is formatted to HH:mm:ss and parsed back so that it and each start time
		// share the same base day and compare only by time of day.
		SimpleDateFormat sdf=new SimpleDateFormat("HH:mm:ss");
		String currentDateandTime=sdf.format(new Date());
		try {
			currentTime=sdf.parse(currentDateandTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Example: at 14:05:00, with starts 13:30:00, 14:00:00 and 14:30:00, the first later start
		// is at index 2. A programme starting at exactly the current second is skipped because the
		// comparison is strict. If nothing starts later, pos keeps its previous value, which is 0
		// on first use.
		for(int i=0;i<progs.size();i++){
			try {
				curProgTime=sdf.parse(progs.get(i).getStart_time());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if(curProgTime.compareTo(currentTime)>0) {
				pos=i;
				break;
			}
		}
		listView.setSelection(pos);
	}

	/**
	 * Position of the last row whose body or options area was tapped; prepareDisplay scrolls back
	 * to it.
	 */
	private int lvCurrentPos;
	
	/**
	 * Binds one schedule row per programme and owns the favourite and reminder dialogs for that
	 * row. It expects its type, name and programme lists to be aligned by index.
	 */
	class MyAdapter extends ArrayAdapter<Programme> {
		private LayoutInflater inflater = null;
		private int resource;
		private ArrayList<Programme> all_programs;
		private ArrayList<Integer> fav_programs_id;
		private ArrayList<String> channels_name;
		private ArrayList<ProgrammeType> prog_type_list;
		private ArrayList<Integer> reminder_programs_id;
		public MyAdapter(Context context, int resource, ArrayList<Programme> all_programs, ArrayList<Integer> fav_programs,
				ArrayList<String> channels_name, ArrayList<ProgrammeType> prog_type_list, ArrayList<Integer> remindr_list) {
			super(context, resource, all_programs);
			this.all_programs = all_programs;
			this.fav_programs_id = fav_programs;
			this.resource = resource;
			this.channels_name = channels_name;
			this.prog_type_list = prog_type_list;
			this.reminder_programs_id = remindr_list;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = convertView;
			ViewHolder viewHolder;
			// Uses the view-holder pattern: child views are looked up once per inflated row and
			// reused through the tag when the row is recycled.
			if (view == null) {
				inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(resource, null);
				viewHolder = new ViewHolder();
				viewHolder.prog_name = (TextView) view.findViewById(R.id.txtrow_prog_name);
				viewHolder.prog_date = (TextView) view.findViewById(R.id.txtrow_prog_date);
				viewHolder.prog_start = (TextView) view.findViewById(R.id.txtrow_prog_start);
				viewHolder.img_prog_color = (ImageView) view.findViewById(R.id.imgrow_prog_color);
				viewHolder.img_prog_fav = (ImageView) view.findViewById(R.id.imgrow_prog_fav);
				viewHolder.img_prog_reminder = (ImageView) view.findViewById(R.id.imgrow_prog_alarm);
				viewHolder.lay_option = (LinearLayout) view.findViewById(R.id.lay_row_alarm_option);
				viewHolder.tv_prog_type_txt = (TextView) view.findViewById(R.id.tv_prog_type_txt);
				viewHolder.alarm_icon =(ImageView) view.findViewById(R.id.txtrow_prog_alarm_icon);
				view.setTag(viewHolder);
			} else
				viewHolder = (ViewHolder) view.getTag();

			// Click listeners are set again on every bind because a recycled row may now show a
			// different position; each listener captures the final position.
			viewHolder.img_prog_color.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int genre_id = prog_type_list.get(position).getId();
					String genre_name = isBan ? prog_type_list.get(position).getGenre_ban() : prog_type_list.get(position)
							.getGenre_eng();
					context.startActivity(new Intent(context, GenreWiseProgram.class).putExtra("genre_id", genre_id).putExtra(
							"name", genre_name));
				}
			});
			viewHolder.prog_name.setText(CommonFunctions.shortTitle(all_programs.get(position).getTitle(), 25));
			String time;
			// Start time and date are formatted by language, using the app's Bangla helpers when
			// isBan is set.
			if (!isBan)
				time = CommonFunctions.convertTimeAMPM(all_programs.get(position).getStart_time());
			else
				time = CommonFunctions.getBDTime(all_programs.get(position).getStart_time());
			viewHolder.prog_start.setText(time);
			
			String date;
			if (!isBan)
				date = CommonFunctions.prepareDateTime(all_programs.get(position).getProg_date());
			else
				date = CommonFunctions.getBDDate(all_programs.get(position).getProg_date());
			
			
			// The alarm icon is made INVISIBLE rather than GONE, so rows keep the same layout with
			// or without a reminder.
			if (reminder_programs_id.contains(all_programs.get(position).getId()))
				viewHolder.alarm_icon.setVisibility(View.VISIBLE);
			else
				viewHolder.alarm_icon.setVisibility(View.INVISIBLE);
			viewHolder.prog_date.setText(date);

			viewHolder.img_prog_fav.setVisibility(fav_programs_id.contains(all_programs.get(position).getId()) ? View.VISIBLE
					: View.GONE);

			// ///////////set icon
			String genre_ban = prog_type_list.get(position).getGenre_ban();
			String genre_eng = prog_type_list.get(position).getGenre_eng();
			// Shows a two-letter genre badge only when both genre names are longer than two
			// characters; for example "Sports" gives "Sp". Otherwise the badge is blanked, so a
			// recycled row cannot keep an old label.
			if (genre_ban.length() > 2 && genre_eng.length() > 2) {
				viewHolder.tv_prog_type_txt.setText(isBan ? genre_ban.subSequence(0, 2) : genre_eng.subSequence(0, 2));
			} else {
				viewHolder.tv_prog_type_txt.setText("");
			}
			ImageView image = viewHolder.img_prog_color;
			image.setBackgroundResource(R.drawable.circle);

			setImageColor(image, prog_type_list.get(position).getColor_url());

			viewHolder.lay_option.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Stores the tapped programme's title, "date start-time" string and id in
					// adapter fields, then opens the options dialog for them.
					prog_title = all_programs.get(position).getTitle();
					prog_time = all_programs.get(position).getProg_date() + " " + all_programs.get(position).getStart_time();
					prog_id = all_programs.get(position).getId();
					lvCurrentPos = position;
					setReminderForPrograms(prog_title, prog_time, prog_id);
				}

			});

			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lvCurrentPos = position;
					context.startActivity(new Intent(context, SingleProgram.class).putExtra("prog_id", all_programs
							.get(position).getId()));
				}
			});
			
			return view;
		}

		@SuppressLint("NewApi")
		private void setImageColor(ImageView img, String color) {
			try {
				img.setBackgroundColor(Color.parseColor(color));
			} catch (Exception e) {
				img.setBackgroundColor(Color.GRAY);
			}

		}
		

		private DatabaseHelper db;
		private boolean isLike;
		Programme programm;
		
		/**
		 * Sets isLike and programm from the database for one programme id, then closes the helper.
		 */
		private void getFavProg(int porgID){
			db = DatabaseHelper.getInstance();
			isLike = db.isExists("favourite_prog", porgID);
			programm = db.getProgramme(porgID);
			db.closeDB();
		}
		private ReminderService rs;
		private int prog_id;
		private String date;
		private String prog_time;
		private String prog_title;
		/**
		 * Opens the options dialog. The favourite button reads "remove" when the programme is
		 * already a favourite, and the reminder button leads on to setAlarm.
		 */
		public void setReminderForPrograms(final String title, final String progTime, final int progID) {
			final Dialog dia = new Dialog(context);
			dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dia.setContentView(R.layout.alarm_set_alarm_options);
			dia.show();
			Button btnSetReminder = (Button) dia.findViewById(R.id.btnSetReminder);
			Button btnFav = (Button) dia.findViewById(R.id.btn_fav);
			
			if (isBan) {
				btnSetReminder.setText("রিমাইন্ডার সেট করুন");
				btnFav.setText("পছন্দের তালিকায় যোগ করুন");
			}
			getFavProg(progID);
			
			if (isLike)
				btnFav.setText(isBan ? "পছন্দের তালিকার থেকে বাদ দিন" : "Remove from favorite list");
			
			btnSetReminder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setAlarm(progID, title, progTime);
					dia.cancel();
				}

			});

			btnFav.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Rechecks the favourite state at click time instead of trusting the value
					// read when the dialog opened.
					getFavProg(progID);
					if (!isLike) {
						long result = db.addFavProgramme(programm);
						// A success message is shown only when the insert or delete reports a
						// positive result; the list is redrawn and the dialog closed either way.
						if (result > 0) {
							isLike = true;
							String message;
							if (isBan)
								message = "অনুষ্ঠানটি আপনার পছন্দের তালিকায় যোগ হয়েছে";
							else
								message = "Successfully added into favorite list";

							CommonFunctions.showMessage(context, message);
						}
					} else {
						long result = db.deleteFavProgramme(progID + "");
						if (result > 0) {
							isLike = false;
							String message = isBan ? "অনুষ্ঠানটি আপনার পছন্দের তালিকায় থেকে বাদ দেওয়া হয়েছে"
									: "Successfully removed favourite list";
							CommonFunctions.showMessage(context, message);
						}
					}
					prepareDisplay();
					dia.cancel();
				}
			});
		}
		
		/**
		 * Asks for the number of minutes used to set the reminder, prefilled with the stored
		 * default, and hands the value to ReminderSetting.fixedTime together with the programme
		 * id, title and "date time" string.
		 */
		public void setAlarm(final int progId, final String title, final String time) {
			final Dialog dia = new Dialog(context);
			dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dia.setContentView(R.layout.lay_set_customized_alarm_time);
			dia.show();
			final EditText userInput = (EditText) dia.findViewById(R.id.alarmCTime);
			Button btnSetReminder = (Button) dia.findViewById(R.id.btnSetReminder);
			Button btnCancel = (Button) dia.findViewById(R.id.btnCancel);
			ListView view = (ListView) dia.findViewById(R.id.listRepeate);
			userInput.setText(getDefaultReminderTime() + "");
			// Places the cursor after the prefilled number so the user can edit it straight away.
			userInput.setSelection(userInput.length());
			if (isBan) {
				TextView custome_txtv = (TextView) dia.findViewById(R.id.custome_txtv);
				EditText edt_minute = (EditText) dia.findViewById(R.id.alarmCTime);
				edt_minute.setHint("০ মিনিট");
				edt_minute.setSelection(edt_minute.length());
				custome_txtv.setText("মিনিটে রিমাইন্ডারের সময় দিন");
				btnSetReminder.setText("সেট রিমাইন্ডার");
				btnCancel.setText("বাতিল");
			}

			btnSetReminder.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Empty input shows a message and closes the dialog without setting anything.
					if (userInput.getText().toString().length() == 0) {
						CommonFunctions.showMessage(context, isBan ? "অনুগ্রহ করে সঠিকভাবে সময় নির্বাচন করুন"
								: "You did not give any time slot");
						dia.dismiss();
					} else {
						int timeFromUser = Integer.parseInt(userInput.getText().toString());
						ReminderSetting reS = new ReminderSetting(context);
						boolean reminder = reS.fixedTime(timeFromUser, progId, title, time);
						// The dialog closes and the list redraws only when fixedTime reports
						// success, so the alarm icon appears on the row; otherwise the dialog
						// stays open.
						if (reminder) {
							dia.dismiss();
							prepareDisplay();
						}
					}
				}
			});
			
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dia.dismiss();
				}
			});
		}

		/**
		 * Reads the default reminder value from the stored project settings; it prefills the
		 * minutes field.
		 */
		private int getDefaultReminderTime() {
			db = DatabaseHelper.getInstance();
			ProjectSetting ps = new ProjectSetting();
			ps = db.getSettings();
			return ps.getReminder();
		}

		public class ViewHolder {
			public TextView prog_name;
			public TextView prog_date;
			public TextView prog_start;
			public ImageView img_prog_color;
			public ImageView img_prog_reminder;
			public ImageView img_prog_fav;
			public LinearLayout lay_option;
			public TextView tv_prog_type_txt;
			public ImageView alarm_icon;
		}
	}

	/**
	 * Fetches the schedule with a form-encoded POST and returns true only for HTTP 200, keeping
	 * the response body in data.
	 */
	public class GetOnlineData extends AsyncTask<String, Integer, Boolean> {
		private ProgressDialog progress;
		private String data;
		private ArrayList<NameValuePair> params;

		public GetOnlineData(ArrayList<NameValuePair> params) {
			this.params = params;
			progress = new ProgressDialog(context);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Chooses the waiting message by isBan, which getDBData has already set.
			progress.setMessage(isBan ? "অনুগ্রহ করে অপেক্ষা করুন ..." : "Please wait..");
			progress.show();
		}

		@Override
		protected Boolean doInBackground(String... arg) {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(arg[0]);
				httpPost.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse response = httpClient.execute(httpPost);
				// Any other status code, or a protocol or I/O error, returns false, so nothing is
				// saved and the stored sync time is unchanged.
				switch (response.getStatusLine().getStatusCode()) {
				case 200:
					HttpEntity entity = response.getEntity();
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
			if (result) {
				// Saves the downloaded rows into tbl_programme, then records the sync time under
				// the key read in onActivityCreated, so the next first-time load sends it.
				SaveAllData saveAllData = new SaveAllData(context, data);
				saveAllData.saveProgTable("tbl_programme");
				saveAllData.saveLastSyncTime("sync_time" + channel_id + prog_date);
				saveAllData.dbClose();
				// Redraws from the database so the list shows the newly saved rows.
				prepareDisplay();
			}
		}
	}
}
