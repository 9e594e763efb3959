/*
 * Shows the reminder dialogs for a programme. A first dialog offers setting a reminder or toggling
 * the programme in the favourite list, and the reminder choice opens a second dialog that takes a
 * lead time in minutes and passes it to ReminderSetting. Labels switch to Bengali when the stored
 * language setting is 1, which is read once in the constructor. Each database access fetches the
 * DatabaseHelper singleton into the shared db field, and the favourite lookup refreshes isLike and
 * programm, which the favourite button then relies on.
 */
package com.bellatra.tvguide.service;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ReminderSetting;

public class ReminderService {
    private Context context;
    private DatabaseHelper db;
    private boolean isBan, isLike;
    private Programme programm;
    private String proTitle, proTime;
    private int proID;

    public ReminderService(Context cntx) {
        context = cntx;
        getDBData();
    }

    private void getDBData() {
        db = DatabaseHelper.getInstance();
        // Language code 1 selects the Bengali labels and any other value keeps English. Since it
        // is read only here, a language change applies to the next ReminderService instance.
        isBan = db.getSettings().getLanguage() == 1;
        db.closeDB();
    }

    /**
     * Sets isLike and programm for the given id. Both dialog setup and the favourite click call
     * it, so the toggle acts on the current database state.
     */
    private void getFavProg(int porgID) {
        db = DatabaseHelper.getInstance();

        isLike = db.isExists("favourite_prog", porgID);
        programm = db.getProgramme(porgID);

        db.closeDB();
    }

    public void FunctionReminderForProgrames(
            final String title,
            final String progTime, final int progID) {

        proTitle = title;
        proTime = progTime;
        proID = progID;
        final Dialog dia = new Dialog(context);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.setContentView(R.layout.alarm_set_alarm_options);
        dia.show();

        Button btnSetReminder = (Button) dia
                .findViewById(R.id.btnSetReminder);
        Button btnFav = (Button) dia.findViewById(R.id.btn_fav);

        btnSetReminder.setText(isBan ? "রিমাইন্ডার সেট করুন" : "Set reminder");
        btnFav.setText(isBan ? "পছন্দের তালিকায় যোগ করুন" : "Add to favorite");

        // Must run after the default label is set, so that an existing favourite replaces it with
        // the remove label.
        getFavProg(progID);
        if (isLike)
            btnFav.setText(isBan ? "পছন্দের তালিকার থেকে বাদ দিন" : "Remove from favorite list");

        btnSetReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customAlram(progID, title, progTime);
                dia.cancel();
            }
        });

        btnFav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg;
                // Re-reads the favourite state at click time, so the add or delete below matches
                // the database rather than the label shown when the dialog opened.
                getFavProg(progID);
                if (!isLike) {
                    long id = db.addFavProgramme(programm);
                    // Only a result above 0 counts as success. Otherwise no message appears and
                    // isLike is left unchanged, and the dialog closes in either case.
                    if (id > 0) {
                        isLike = true;
                        msg = isBan ? "অনুষ্ঠানটি আপনার পছন্দের তালিকায় যোগ হয়েছে" : "Successfully added into favorite list";
                        CommonFunctions.showMessage(context, msg);
                    }
                } else {
                    // The id is passed as a string, and a positive return is treated as a
                    // successful removal.
                    long id = db.deleteFavProgramme("" + progID);
                    if (id > 0) {
                        isLike = false;
                        msg = isBan ? "অনুষ্ঠানটি আপনার পছন্দের তালিকায় থেকে বাদ দেওয়া হয়েছে" : "Successfully removed favourite list";
                        CommonFunctions.showMessage(context, msg);
                    }
                }
                dia.cancel();
            }
        });
    }

    public void customAlram(
            final int progId, final String title,
            final String time) {
        final Dialog dia = new Dialog(context);
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.setContentView(R.layout.lay_set_customized_alarm_time);
        dia.show();

        final EditText userInput = (EditText) dia
                .findViewById(R.id.alarmCTime);
        Button btnSetReminder = (Button) dia
                .findViewById(R.id.btnSetReminder);
        Button btnCancel = (Button) dia.findViewById(R.id.btnCancel);

        btnSetReminder.setText(isBan ? "রিমাইন্ডার সেট করুন" : "Set reminder");
        btnCancel.setText(isBan ? "বাতিল" : "Cancel");

        // Prefills the stored default reminder minutes and puts the cursor at the end so the user
        // can edit the number directly.
        userInput.setText("" + getDefaultReminderTime());
        userInput.setSelection(userInput.length());
        if (isBan) {
            TextView custome_txtv = (TextView) dia.findViewById(R.id.custome_txtv);

            userInput.setHint("0 মিনিট");
            custome_txtv.setText("মিনিটে রিমাইন্ডারের সময় দিন");
        }

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dia.dismiss();
            }
        });

        btnSetReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Empty input only shows a message and leaves the dialog open for another try.
                if (userInput.getText().toString().length() == 0)
                    CommonFunctions.showMessage(context, isBan ? "অনুগ্রহ করে সঠিকভাবে সময় নির্বাচন করেন" : "You did not give any time slot");
                else {
                    // Non-numeric text, or a number outside int range, makes parseInt throw
                    // NumberFormatException here.
                    int timeFromUser = Integer.parseInt(userInput.getText().toString());
                    ReminderSetting reS = new ReminderSetting(context);
                    // For example, input "15" becomes 15 and is passed with the id, title and time
                    // string to fixedTime. The dialog closes only after that call returns.
                    reS.fixedTime(timeFromUser, progId, title, time);
                    dia.dismiss();
                }
            }
        });
    }

    /**
     * Returns the reminder minutes from the stored settings, which serve as the prefilled lead
     * time; the freshly built ProjectSetting is replaced by the database result.
     */
    private int getDefaultReminderTime() {
        db = DatabaseHelper.getInstance();
        ProjectSetting settings = new ProjectSetting();
        settings = db.getSettings();
        return settings.getReminder();
    }
}
