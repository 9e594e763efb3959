/*
 * Renders one list row per TV programme and lets the user act on it through the row's views and
 * two dialogs. Row i is built from entry i of three lists that run side by side: programmes,
 * channel names and genre types. Two ID lists decide whether the favourite and alarm icons show.
 * Tapping the row, the channel name or the genre circle opens another activity. The option area
 * opens a dialog that toggles the favourite or leads to a minutes-before reminder dialog. After a
 * change, prepareDisplay asks the optional FragProgramList to rebuild its list. The language
 * setting is read once at construction and picks Bengali or English labels and date formats.
 */
package com.bellatra.tvguide.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.GenreWiseProgram;
import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.activity.SingleChannel;
import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.fragment.FragProgramList;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.ProgrammeType;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.service.ReminderService;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ReminderSetting;

import java.util.ArrayList;

public class ProgAdapter extends ArrayAdapter<Programme> {

	/**
	 * True when the stored language setting equals 1; it is read only in the constructors, so a
	 * language change needs a new adapter.
	 */
	private boolean isBan = false;
	/**
	 * all_programs, channels_name and prog_type_list are read with the same position, so they must
	 * have the same length and order.
	 */
	private ArrayList<Programme> all_programs;
	/**
	 * Holds programme IDs; getView tests each row's getId() against this list to decide whether
	 * the favourite icon shows.
	 */
	private ArrayList<Integer> fav_programs_id;

	private LayoutInflater inflater = null;
	public Context context;
	int resource;
	private ArrayList<String> channels_name;
	private ArrayList<ProgrammeType> prog_type_list;
	private DatabaseHelper db;
	private String start_time, date;
	/**
	 * isLike and programm are filled by getFavProg and read right after it by the favourite
	 * button, so each read must follow a fresh getFavProg call.
	 */
	private boolean isLike;
	private Programme programm;
	private MainActivity act;
	/**
	 * Holds programme IDs that already have a reminder; getView uses it to show or hide the alarm
	 * icon.
	 */
	private ArrayList<Integer> reminder_programs_id;
	private ReminderService rs;
	private String prog_title;
	private String prog_time;
	private int prog_id;

	private FragProgramList prog_list;

	/**
	 * Without a FragProgramList, prog_list stays null, so prepareDisplay does nothing after a
	 * reminder or favourite change.
	 */
	public ProgAdapter(Context context, int resource,
			ArrayList<Programme> all_programs,
			ArrayList<Integer> fav_programs, ArrayList<String> c_name,
			ArrayList<ProgrammeType> prog_type_list, ArrayList<Integer> remindr_list) {
		super(context, resource, all_programs);
		this.context = context;
		this.all_programs = all_programs;
		this.fav_programs_id = fav_programs;
		this.resource = resource;
		this.channels_name = c_name;
		this.prog_type_list = prog_type_list;
		this.reminder_programs_id = remindr_list;
		
		//check for is bangali or not
		db = DatabaseHelper.getInstance();
		isBan = (db.getSettings().getLanguage()==1);
		db.closeDB();
	}
	
	/**
	 * Same as the other constructor, but keeps the fragment so its list is rebuilt after a
	 * reminder or favourite change.
	 */
	public ProgAdapter(Context context, int resource,
			ArrayList<Programme> all_programs,
			ArrayList<Integer> fav_programs, ArrayList<String> c_name,
			ArrayList<ProgrammeType> prog_type_list, ArrayList<Integer> remindr_list, FragProgramList prog_list) {
		super(context, resource, all_programs);
		this.context = context;
		this.all_programs = all_programs;
		this.fav_programs_id = fav_programs;
		this.resource = resource;
		this.channels_name = c_name;
		this.prog_type_list = prog_type_list;
		this.reminder_programs_id = remindr_list;
		this.prog_list = prog_list;
		
		//check for is bangali or not
		db = DatabaseHelper.getInstance();
		isBan = (db.getSettings().getLanguage()==1);
		db.closeDB();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view = convertView;
		ViewHolder holder;
		if (convertView == null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(resource, null);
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
			holder.lay_option = (LinearLayout)view.findViewById(R.id.lay_row_alarm_option);
			holder.tv_prog_type_txt = (TextView)view.findViewById(R.id.tv_prog_type_txt);
			holder.alarm_icon = (ImageView)view.findViewById(R.id.txtrow_prog_alarm_icon);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		
		holder.img_prog_color.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The genre comes from prog_type_list at the row's position, not from the
				// programme object.
				int genre_id = prog_type_list.get(position).getId();
				String name;
				if (isBan) {
					name = prog_type_list.get(position).getGenre_ban();
				} else {
					name = prog_type_list.get(position).getGenre_eng();
				} 
				
				context.startActivity(new Intent(context, GenreWiseProgram.class)
										   .putExtra("genre_id", genre_id)
										   .putExtra("name", name));
				
			}
		});
			
		// Titles are cut to 25 characters by CommonFunctions.shortTitle before display.
		holder.prog_name.setText(CommonFunctions.shortTitle(
				all_programs.get(position).getTitle(), 25));
		if (!isBan) {
			start_time = CommonFunctions.convertTimeAMPM(all_programs
				.get(position).getStart_time());
		} else {
			start_time = CommonFunctions.getBDTime(all_programs
					.get(position).getStart_time());
		}
		holder.prog_start.setText(start_time);
		if (!isBan) {
			date = CommonFunctions.prepareDateTime(all_programs.get(position)
					.getProg_date());
		} else {
			date = CommonFunctions.getBDDate(all_programs.get(position)
					.getProg_date());
		}
		
		// INVISIBLE keeps the alarm icon's space in the layout, while the favourite icon below
		// uses GONE and gives its space back.
		if (reminder_programs_id.contains(all_programs.get(position).getId())) {
			holder.alarm_icon.setVisibility(View.VISIBLE);
		} else {
			holder.alarm_icon.setVisibility(View.INVISIBLE);
		}
		holder.prog_date.setText(date);
		holder.channel_name.setText(channels_name.get(position));
		holder.channel_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, SingleChannel.class)
						.putExtra("channel_id", all_programs
								.get(position).getChannel_id()));
			}
		});
		if (fav_programs_id.contains(all_programs.get(position).getId())) {
			holder.img_prog_fav.setVisibility(View.VISIBLE);
		} else {
			holder.img_prog_fav.setVisibility(View.GONE);
		}
		
		String prog_type_bng = prog_type_list.get(position).getGenre_ban();
		String prog_type_eng = prog_type_list.get(position).getGenre_eng();
		// Shows the first two characters of the genre name in the current language, for example
		// "Drama" gives "Dr". If either language's name is empty, the label is blank.
		if (prog_type_eng.length()>0 && prog_type_bng.length()>0) {
			holder.tv_prog_type_txt.setText(
					isBan?prog_type_bng.subSequence(0, 2):prog_type_eng.subSequence(0, 2));
		} else {
			holder.tv_prog_type_txt.setText("");
		}
		
		ImageView image = holder.img_prog_color;
		image.setBackgroundResource(R.drawable.circle);
		setImageColor(image, prog_type_list.get(position).getColor_url());
		holder.lay_option.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values are read from the list when the tap happens. prog_time is the programme
				// date, a space, then the start time.
				prog_title = all_programs.get(position).getTitle();
				prog_time = all_programs.get(position).getProg_date()+" "+all_programs.get(position).getStart_time();
				prog_id = all_programs.get(position).getId();
				setReminderForPrograms(prog_title, prog_time, prog_id);
			}
		});
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, SingleProgram.class)
						.putExtra("prog_id", all_programs
								.get(position).getId()));
			}
		});
		return view;
	}

	@SuppressLint("NewApi")
	private void setImageColor(ImageView img, String color) {
		try {
			int colorInt = Color.parseColor(color);
			img.setBackgroundColor(colorInt);
		} catch (Exception e) {
			img.setBackgroundColor(Color.GRAY);
		}
	}
	
	
	/**
	 * Opens the database, records whether the ID is in "favourite_prog" and loads the programme,
	 * then closes it again.
	 */
	private void getFavProg(int porgID) {
		db = DatabaseHelper.getInstance();
		isLike = db.isExists(
				"favourite_prog", porgID);
		programm = db.getProgramme(porgID);
		db.closeDB();
	}
	
	/**
	 * Shows the options dialog; the favourite button's label depends on the current favourite
	 * state, and the reminder button leads to customeAlarm.
	 */
	public void setReminderForPrograms(final String title, final String progTime, final int progID){
		final Dialog dia = new Dialog(context);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.alarm_set_alarm_options);
		dia.show();

		
		
		// ini all gui
		Button btnCustom = (Button) dia.findViewById(R.id.btnSetReminder);
		Button btnFav = (Button) dia.findViewById(R.id.btn_fav);
		
		if (isBan) {
			btnCustom.setText("রিমাইন্ডার সেট করুন");
			btnFav.setText("পছন্দের তালিকায় যোগ করুন");
		}
		
		getFavProg(progID);
		// check favorite or not
		if (isLike) {
			btnFav.setText(isBan?"পছন্দের তালিকার থেকে বাদ দিন":"Remove from favorite list");
		}
		
		btnCustom.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				customeAlarm(progID, title, progTime);
				dia.cancel();
			}
		});
		
	
		

		btnFav.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is read again at tap time, so the toggle acts on what the database
				// holds now, not on what it held when the dialog opened.
				getFavProg(progID);
				// check favorite or not
				if (!isLike) {
					long result = db.addFavProgramme(programm);
					// A result above 0 counts as success; only then are isLike and the message
					// updated.
					if (result > 0) {
						isLike = true;
						String message;
						if (isBan) {
							message = "অনুষ্ঠানটি আপনার পছন্দের তালিকায় যোগ হয়েছে";
						} else {
							message = "Successfully added into favorite list";
						}
						CommonFunctions.showMessage(context, message);
					}
				} else {
					// The delete call takes the programme ID as a string.
					long result = db
							.deleteFavProgramme(progID+ "");
					if (result > 0) {
						isLike = false;
						String message;
						if (isBan) {
							message = "অনুষ্ঠানটি আপনার পছন্দের তালিকায় থেকে বাদ দেওয়া হয়েছে";
						} else {
							message = "Successfully removed favourite list";
						}
						CommonFunctions.showMessage(context, message);
					}
				}
				// The list refresh and dismiss run whether or not the add or delete succeeded.
				prepareDisplay();
				dia.dismiss();
			}
		});
	}
	
	/**
	 * Asks how many minutes before the programme to remind, prefilled with the default from the
	 * settings.
	 */
	public void customeAlarm(final int progId, final String title, final String time) {
		final Dialog dia = new Dialog(context);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.lay_set_customized_alarm_time);
		dia.show();

		// ini all gui
		final EditText userInput = (EditText) dia
				.findViewById(R.id.alarmCTime);
		Button btnSetReminder = (Button) dia
				.findViewById(R.id.btnSetReminder);
		Button btnCancel = (Button) dia.findViewById(R.id.btnCancel);

		userInput.setText("" + getDefaultReminderTime());
		// Puts the cursor after the prefilled number so typing continues from the end.
		userInput.setSelection(userInput.length());
		
		if (isBan) {
			TextView custome_txtv = (TextView) dia.findViewById(R.id.custome_txtv);
			userInput.setHint("০ মিনিট");
			custome_txtv.setText("মিনিটে রিমাইন্ডারের সময় দিন");
			btnSetReminder.setText("সেট রিমাইন্ডার");
			btnCancel.setText("বাতিল");
		}

		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});

		btnSetReminder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With empty input the dialog stays open and only a message is shown.
				if (userInput.getText().toString().length() == 0) {
					CommonFunctions
							.showMessage(
									context,
									isBan?"অনুগ্রহ করে সঠিকভাবে সময় নির্বাচন করুন":"You did not give any time slot");
				} else {
					int timeFromUser = Integer.parseInt(userInput
							.getText().toString());
					ReminderSetting reS = new ReminderSetting(context);
					boolean reminder = reS.fixedTime(timeFromUser, progId,
							title, time);
					// The list is refreshed and the dialog closed only when
					// ReminderSetting.fixedTime reports success; otherwise the dialog stays open.
					if (reminder) {
						prepareDisplay();
						dia.dismiss();
					}
				}
			}
		});
	}
	
	/**
	 * Returns the reminder value stored in the settings, used as the default number of minutes.
	 */
	private int getDefaultReminderTime() {
		db = DatabaseHelper.getInstance();
		ProjectSetting settings = new ProjectSetting();
		settings = db.getSettings();
		int time = settings.getReminder();
		return time;
	}
	
	private void prepareDisplay() {
		if (prog_list!=null) {
			prog_list.prepareList();
	    }
	}
	
	/**
	 * Caches the row's child views in the row's tag, so a recycled row skips findViewById.
	 */
	public class ViewHolder {
		public TextView prog_name;
		public TextView prog_date;
		public TextView prog_start;
		public ImageView img_prog_color;
		public ImageView img_prog_fav;
		public ImageView img_prog_reminder;
		public LinearLayout lay_option;
		public TextView channel_name;
		public TextView tv_prog_type_txt;
		public ImageView alarm_icon;
	}

	

}
