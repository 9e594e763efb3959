/*
 * Builds the dialogs a programme list uses to set a reminder or toggle a favourite. The reminder
 * button in setReminderForPrograms opens the minutes dialog from setAlarm, which hands the input
 * to ReminderSetting.fixedTime. The favourite button adds the programme to the database or removes
 * it. After a change, the listener set through setMyClickListner is told via updateMe, so it must
 * be set before either dialog is used. isBan, read from the settings once, picks the
 * Bengali-script texts.
 */
package com.bellatra.tvguide.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.ProjectSetting;

public class UtilsAlarm {

	private Context context;
	private DatabaseHelper db;
	private boolean isBan, isLike;
	private Programme programm;
	private MyClickListner myClickListner;
	
	public UtilsAlarm(Context newcontext) 
	{
		this.context = newcontext;
		getDBData();
	}

	private void getDBData() {
		db = DatabaseHelper.getInstance();
		int language  = db.getSettings().getLanguage();
		isBan = language==1?true:false;
		db.closeDB();
	}

	public void setMyClickListner(MyClickListner myClickListner) {
		this.myClickListner = myClickListner;
	}

	public void setReminderForPrograms(final String title, final String progTime, final int progID){
		final Dialog dia = new Dialog(context);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.alarm_set_alarm_options);
		dia.show();
		Button btnSetReminder = (Button) dia.findViewById(R.id.btnSetReminder);
		final Button btnFav = (Button) dia.findViewById(R.id.btn_fav);
		if (isBan){
			btnSetReminder.setText("রিমাইন্ডার সেট করুন");
			btnFav.setText("পছন্দের তালিকায় যোগ করুন");
		}
		// Fills isLike and programm so the favourite button shows the right label before it is
		// first tapped.
		getFavProg(progID);
		if (isLike){
			btnFav.setText(isBan ? "পছন্দের তালিকার থেকে বাদ দিন":"Remove from favorite list");
		}
		btnSetReminder.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				setAlarm(progID, title, progTime);
				dia.cancel();
			}
		});
		btnFav.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reread here because the favourite state may have changed since the dialog
				// opened, and programm must be current for the add.
				getFavProg(progID);
				if (!isLike){
					long result = db.addFavProgramme(programm);
					// A result above zero counts as success. Otherwise isLike stays as it was and
					// no message is shown, but the dialog still closes and updateMe still runs.
					if (result > 0){
						isLike=true;
						String message = isBan?"অনুষ্ঠানটি আপনার পছন্দের তালিকায় যোগ হয়েছে":"Successfully added into favorite list";
						CommonFunctions.showMessage(context,message);
					}
				}
				else {
					long result =db.deleteFavProgramme("" + progID);
					if (result > 0){
						isLike=false;
						String message = isBan?"অনুষ্ঠানটি আপনার পছন্দের তালিকায় থেকে বাদ দেওয়া হয়েছে":"Successfully removed favourite list";
						CommonFunctions.showMessage(context,message);
					}
				}
				dia.cancel();
				myClickListner.updateMe();
			}
		});
	}

	private void getFavProg(int porgID) {
		db = DatabaseHelper.getInstance();
		isLike=db.isExists("favourite_prog",porgID);
		programm = db.getProgramme(porgID);
		db.closeDB();
	}

	public void setAlarm(final int progId,final String title, final String time){
		final Dialog dia = new Dialog(context);
		dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dia.setContentView(R.layout.lay_set_customized_alarm_time);
		dia.show();
		final EditText userInput = (EditText) dia.findViewById(R.id.alarmCTime);
		Button btnSetReminder = (Button) dia.findViewById(R.id.btnSetReminder);
		Button btnCancel = (Button) dia.findViewById(R.id.btnCancel);
		// Prefilled with the reminder minutes from the stored settings, with the cursor placed
		// after the text.
		userInput.setText(""+getDefaultReminderTime());
		userInput.setSelection(userInput.length());
		if (isBan){
			TextView custome_txtv = (TextView) dia.findViewById(R.id.custome_txtv);
			userInput.setHint("০ মিনিট");
			userInput.setSelection(userInput.length());
			custome_txtv.setText("মিনিটে রিমাইন্ডারের সময় দিন");
			btnSetReminder.setText("সেট রিমাইন্ডার");
			btnCancel.setText("বাতিল");
		}

		btnSetReminder.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty field closes the dialog with a message and sets nothing.
				if (userInput.getText().toString().length()== 0){
					CommonFunctions.showMessage(context,isBan?"অনুগ্রহ করে সঠিকভাবে সময় নির্বাচন করুন":"You did not give any time slot");
					dia.dismiss();
				}
				else {
					int timeFromUser = Integer.parseInt(userInput.getText().toString());
					ReminderSetting reS = new ReminderSetting(context);
					boolean reminder = reS.fixedTime(timeFromUser, progId, title, time);
					// When fixedTime returns false it has already shown the reason in a toast, and
					// the dialog stays open so the user can enter another number.
					if (reminder) {
						dia.dismiss();
						myClickListner.updateMe();
					}
				}
			}
		});
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dia.dismiss();
			}
		});
	}

	private int getDefaultReminderTime() {
		db = DatabaseHelper.getInstance();
		ProjectSetting setting = new ProjectSetting();
		setting = db.getSettings();
		return setting.getReminder();
	}
}
