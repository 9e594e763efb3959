/*
 * Turns a programme start time and a lead time in minutes into a one-shot alarm that broadcasts to
 * AlarmReceiver, and records it as a reminder row. fixedTime checks the times and reports the
 * outcome in a toast, then calls setAlarm and SaveToDB in that order. The order matters because
 * the request code setAlarm picks is the one saved for later cancelAlarm calls. The toast language
 * is read from the stored settings once, in the constructor.
 */
package com.bellatra.tvguide.utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.widget.Toast;

import com.bellatra.tvguide.model.Reminder;
import com.bellatra.tvguide.service.AlarmReceiver;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ReminderSetting {

	private Context context;
	private DatabaseHelper db;
	AlarmManager alarmManager;
	private PendingIntent pendingIntent;
	SimpleDateFormat ft;
	private boolean isBan;
	/**
	 * pendingIntent_id holds the request code of the last alarm set, and SaveToDB stores it with
	 * the reminder.
	 */
	private int pendingIntent_id,reminder_time,reminder_time_tosave,prog_id,pendingIntentID;
	private String prog_title;

	public ReminderSetting(Context newcontext){
		context=newcontext;
		ft = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		getDBData();
	}

	private void getDBData() {
		db = DatabaseHelper.getInstance();
		isBan = db.getSettings().getLanguage() == 1;
		db.closeDB();
	}

	/**
	 * Returns true only when an alarm was set, and timer must match ft's pattern. Example: a
	 * programme at 20:00 with reminder_time 15 gets an alarm at 19:45, set only if now is before
	 * 19:45. At 19:50 the reminder is rejected as invalid, and at 20:00 or later as already
	 * started.
	 */
	public boolean fixedTime(int reminder_time,int reqId, String prog_title,String timer) {
		this.prog_id = reqId;
		this.prog_title=prog_title;
		Date progStartTime = null;
		try {
			progStartTime = ft.parse(timer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Calendar progStartTimer = Calendar
				.getInstance();
		progStartTimer.setTime(progStartTime);
		Calendar cal = Calendar.getInstance();
		cal.setTime(progStartTime);
		// progStartTimer becomes the alarm time, while cal keeps the unshifted start for the first
		// check.
		progStartTimer.add(Calendar.MINUTE, -reminder_time);
		Calendar current = Calendar.getInstance();

		if(cal.compareTo(current) <= 0){ // Checking whether starting time of the program is less than or equal to current time or not
			String yourProg = "Your program ", hasbeen = "has been already started. Reminder can not be set.";
			if (isBan) {
				yourProg = "আপনার অনুষ্ঠান";
				hasbeen = "শুরু হয়ে গেছে।";
			}
			Toast toast = Toast.makeText(context, yourProg + "'" + prog_title + "'" + hasbeen, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			// in this case program has been already started, so user can not set reminder
		}
		else{
			if (progStartTimer.compareTo(current) > 0) { // checking whether reminder time need to set before current time or not
				// setting reminder time is valid
				String success = "Reminder is successfully set. ";

				if (isBan)
					success = "আপনি রিমাইন্ডার সেট করেছেন ";

				Toast toast = Toast.makeText(context, success, Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
				this.reminder_time_tosave = reminder_time;
				setAlarm(progStartTimer, reqId, reminder_time, prog_title,reqId);
				SaveToDB(); // storing alarm into database
				return true;
			}
			else {
				// setting reminder time is invalid
				Toast toast = Toast.makeText(context, isBan ? "রিমান্ডারের টাইমটি সঠিক নয়": "Invalid time to set reminder", Toast.LENGTH_LONG);
				toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
				toast.show();
			}
		}
		return false;
	}

	public void setAlarm(Calendar cal,int reqId,int TimeSlot,String title,int program_id){
		// The millisecond clock cut to an int serves as the request code, so alarms set at
		// different moments get separate PendingIntents.
		pendingIntent_id = (int) System.currentTimeMillis();
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Intent myIntent = new Intent(context, AlarmReceiver.class);
		myIntent.putExtra("title", title);
		myIntent.putExtra("timeslot", TimeSlot);
		myIntent.putExtra("prog_id", program_id);
		pendingIntent = PendingIntent.getBroadcast(context, pendingIntent_id,
				myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(),
				pendingIntent);
	}

	private void SaveToDB() {
		db = DatabaseHelper.getInstance();
		// A programme keeps one reminder: any earlier alarm for it is cancelled through its stored
		// request code before the new row is added under the programme id.
		if (db.isExists("reminder", prog_id)) cancelAlarm(db.getReminderIntentId(prog_id));
		Reminder reminder = new Reminder();
		reminder.setId(prog_id);
		reminder.setProgram_id(prog_id);
		reminder.setProgram_title(prog_title);
		reminder.setMyZone_alarm_time(""+reminder_time_tosave);
		reminder.setIntent_id(pendingIntent_id);
		db.addReminder(reminder);
		db.closeDB();
	}

	public void cancelAlarm(int intentID){
		Intent intent = new Intent(context, AlarmReceiver.class);
		// PendingIntent matching ignores extras, so an intent with only the receiver class and the
		// same request code finds the alarm that setAlarm registered.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, intentID, intent, 0);

		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
	}
}
