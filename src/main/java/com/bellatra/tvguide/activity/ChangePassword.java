/*
 * Lets a signed-in user replace their password. The typed old password is compared with the one
 * stored in the local database, and the new password must equal its confirmation. A network check
 * must also pass before ProcessRegister sends the new password and the stored email through
 * UserFunctions.chgPass. On a success code the task calls logoutUser, writes the user back locally
 * with the new password and opens MainActivity; otherwise it shows an alert. Every visible text is
 * chosen from two sets of strings by the language setting, which getLanguage reads from the
 * database on each call.
 */
package com.bellatra.tvguide.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.UserFunctions;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends ActionBarActivity {
    private DatabaseHelper db;
    private ProjectSetting ps;
    private Button changepass;
    private EditText newpass, confirm_password, old_password;
    private Toolbar toolbar;
    /**
     * Keys read from the server's JSON reply in onPostExecute; both must be present or getString
     * throws and the catch branch runs.
     */
    private static String KEY_SUCCESS = "success";
    private static String KEY_ERROR = "error";
    private TextView alert, old_passs, new_pass, re_new_pass;
    /**
     * Stored user's password, loaded once in initialize; the click handler checks the typed old
     * password against it locally, before any request is made.
     */
    private String old_pass = "";
    /**
     * The activity itself, used as the context for the AlertDialog builders inside the task.
     */
    private Context mContext;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepassword);

        // Must run before the listener is attached, because it assigns changepass and the three
        // text fields the handler reads.
        initialize();

        changepass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {


                // Checks run in this order: empty fields, old password, new versus confirmation,
                // then connectivity. Only when all pass is a request started, and each failure
                // shows its own toast.
                if (old_password.getText().toString().isEmpty() ||
                        newpass.getText().toString().isEmpty() ||
                        confirm_password.getText().toString().isEmpty()) {
                    if (getLanguage() == 0) {
                        Toast.makeText(ChangePassword.this,
                                "One or more fields are empty", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(ChangePassword.this,
                                "\u098f\u0995 \u09ac\u09be \u098f\u0995\u09be\u09a7\u09bf\u0995 \u099c\u09be\u09af\u09bc\u0997\u09be \u09ab\u09be\u0981\u0995\u09be \u09b0\u09df\u09c7\u099b\u09c7", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // Exact, case-sensitive String.equals against the locally stored value; the
                    // server is not asked at this step.
                    if (!old_password.getText().toString().equals(old_pass)) {

                        if (getLanguage() == 0) {
                            Toast.makeText(ChangePassword.this, "Old password not match",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(ChangePassword.this, "\u0986\u0997\u09c7\u09b0 \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1\u099f\u09bf \u09ad\u09c1\u09b2",
                                    Toast.LENGTH_SHORT).show();
                        }

                    } else {

                        // Example: new "abc1" with confirmation "abc1" continues to the network
                        // check, while "abc1" against "abc2" falls to the toast in the else
                        // branch.
                        if (newpass.getText().toString().equals(confirm_password.getText().toString())) {

                            if (isInternetOn()) {
                                // A fresh task is built on every click because an AsyncTask
                                // instance can be executed only once.
                                new ProcessRegister().execute();
                            } else {

                                if (getLanguage() == 0) {
                                    Toast toast = Toast.makeText(ChangePassword.this,
                                            "Network Connection Failed", Toast.LENGTH_LONG);
                                    toast.show();
                                } else {
                                    Toast toast = Toast.makeText(ChangePassword.this,
                                            "\u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995\u09c7\u09b0 \u09b8\u09be\u09a5\u09c7 \u09b8\u0982\u09af\u09cb\u0997 \u09a6\u09c7\u0993\u09df\u09be \u09b8\u09ae\u09cd\u09ad\u09ac \u09b9\u099a\u09cd\u099b\u09c7 \u09a8\u09be", Toast.LENGTH_LONG);
                                    toast.show();
                                }
                            }

                        } else {

                            if (getLanguage() == 0) {
                                Toast.makeText(ChangePassword.this,
                                        "Invalid username or password", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ChangePassword.this,
                                                "\u09ad\u09c1\u09b2 \u0987\u0989\u099c\u09be\u09b0 \u09a8\u09be\u09ae / \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }

        });

    }

    /**
     * Opens the shared DatabaseHelper, reads the settings row and closes the helper before
     * returning. Callers treat 0 as English and any other value as the alternative strings, except
     * where they test for 1 explicitly.
     */
    private int getLanguage() {
        db = DatabaseHelper.getInstance();
        ps = new ProjectSetting();
        ps = db.getSettings();
        int lang = ps.getLanguage();
        db.closeDB();
        return lang;
    }

    private void initialize() {

        mContext = this;

        changepass = (Button) findViewById(R.id.btchangepass);

        // Only setting 1 relabels the headings and button; otherwise the texts from the layout
        // stay.
        if(getLanguage() == 1){

            old_passs = (TextView)findViewById(R.id.old_passss);
            new_pass = (TextView)findViewById(R.id.new_passs);
            re_new_pass = (TextView)findViewById(R.id.re_new_pass);

            old_passs.setText("\u0986\u0997\u09c7\u09b0 \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1");
            new_pass.setText("\u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1");
            re_new_pass.setText("\u09aa\u09c1\u09a8\u09b0\u09be\u09df \u09a8\u09a4\u09c1\u09a8 \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u09a6\u09bf\u09a8");
            changepass.setText("\u09aa\u09b0\u09bf\u09ac\u09b0\u09cd\u09a4\u09a8 \u0995\u09b0\u09c1\u09a8");
        }

        newpass = (EditText) findViewById(R.id.edt_new_password);
        confirm_password = (EditText) findViewById(R.id.edt_confirm_password);
        old_password = (EditText) findViewById(R.id.edt_old_password);
        alert = (TextView) findViewById(R.id.alertpass);

        // The stored password is read once here, so later comparisons use this value for the life
        // of the activity.
        db = DatabaseHelper.getInstance();
        HashMap<String, String> user = new HashMap<>();
        user = db.getUserDetails();
        old_pass = user.get("password");
        db.closeDB();
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // The title is set after setSupportActionBar, since the support action bar is backed by
        // this toolbar only once it is installed.
        if (getLanguage() == 1) {
            getSupportActionBar().setTitle("\u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u09aa\u09b0\u09bf\u09ac\u09b0\u09cd\u09a4\u09a8 \u0995\u09b0\u09c1\u09a8");
        } else {
            getSupportActionBar().setTitle("Change your Password");
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sub_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow enabled in initialize just finishes this activity, returning to whatever
        // screen opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Returns true if either Wi-Fi or mobile data is connected or still connecting. A connecting
     * state counts, so a request can still fail; the catch in onPostExecute handles that case.
     */
    public boolean isInternetOn() {

        ConnectivityManager con = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobile = con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // devices without a given radio report null for that network type
        return (wifi != null && wifi.isConnectedOrConnecting())
                || (mobile != null && mobile.isConnectedOrConnecting());
    }

    /**
     * onPreExecute runs on the UI thread: it reads the new password and the stored user fields,
     * then shows the progress dialog. doInBackground performs the request, and onPostExecute
     * interprets the reply back on the UI thread.
     */
    private class ProcessRegister extends AsyncTask<String, String, JSONObject> {


        /**
         * Captured in onPreExecute so onPostExecute can write the user back after logoutUser.
         */
        String newpas;
        String fname;
        String lname;
        String u_id;
        String usr_gender;
        String fav_prog;
        String u_created_at;
        String email;

        private ProgressDialog pDialog;

        protected void onPreExecute() {
            super.onPreExecute();

            db = DatabaseHelper.getInstance();
            HashMap<String, String> user = new HashMap<String, String>();

            // Read here on the UI thread, because views must not be touched from doInBackground.
            newpas = newpass.getText().toString();

            user = db.getUserDetails();
            fname = user.get("fname");
            lname = user.get("lname");
            fav_prog = user.get("fav_prog");
            usr_gender = user.get("gender");
            u_id = user.get("uid");
            u_created_at = user.get("created_at");
            email = user.get("email");

            db.closeDB();

            pDialog = new ProgressDialog(ChangePassword.this);

            if (getLanguage() == 0) {
                pDialog.setTitle("Connecting to server");
                pDialog.setMessage("Getting data ...");
            } else {
                pDialog.setTitle("\u09b8\u09be\u09b0\u09cd\u09ad\u09be\u09b0\u09c7\u09b0 \u09b8\u09be\u09a5\u09c7 \u09b8\u0982\u09af\u09cb\u0997 \u09b8\u09cd\u09a5\u09be\u09aa\u09a8 \u0995\u09b0\u09be \u09b9\u099a\u09cd\u099b\u09c7");
                pDialog.setMessage("\u09a4\u09a5\u09cd\u09af \u09b8\u0982\u0997\u09cd\u09b0\u09b9 \u0995\u09b0\u09be \u09b9\u099a\u09cd ...");
            }
            pDialog.setIndeterminate(false);
            // Cancelable only dismisses the dialog; the task keeps running and onPostExecute still
            // fires.
            pDialog.setCancelable(true);
            pDialog.show();
        }


        protected JSONObject doInBackground(String... args) {
            UserFunctions userFunction = new UserFunctions();

            // The execute arguments are ignored; only the new password and the email are sent.
            return userFunction.chgPass(newpas, email);
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            try {
                // getString throws JSONException for a missing key instead of returning null, so
                // an empty reply reaches the catch block rather than skipping this branch.
                if (json.getString(KEY_SUCCESS) != null) {
                    alert.setText("");
                    String res = json.getString(KEY_SUCCESS);

                    String error = json.getString(KEY_ERROR);

                    // Example: success "1" takes this path. Success "0" with error "2" shows the
                    // invalid-old-password alert, and any other error code shows the generic
                    // alert.
                    if (Integer.parseInt(res) == 1) {
                        pDialog.dismiss();


                        db = DatabaseHelper.getInstance();
                        UserFunctions logout = new UserFunctions();
                        // logoutUser is called first. The fields saved in onPreExecute are then
                        // written back together with the new password, so the next old-password
                        // check compares against the new value.
                        logout.logoutUser(ChangePassword.this);
                        db.addUser(fname, email, u_id, usr_gender);
                        db.setUserPassword(newpas);
                        db.closeDB();

                        if (getLanguage() == 0) {
                            Toast.makeText(ChangePassword.this, "Your Password has been successfully changed.",
                                    Toast.LENGTH_SHORT).show();


                        } else {
                            Toast.makeText(ChangePassword.this, "\u0986\u09aa\u09a8\u09be\u09b0 \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1\u099f\u09bf \u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09aa\u09b0\u09bf\u09ac\u09b0\u09cd\u09a4\u09a8 \u09b9\u09df\u09c7\u099b\u09c7 ",
                                    Toast.LENGTH_SHORT).show();
                        }


                        Intent i = new Intent(ChangePassword.this, MainActivity.class);
                        // CLEAR_TOP removes any activities above an existing MainActivity in the
                        // task; finish() also removes this screen when MainActivity was not
                        // already there.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(i);

                        finish();
                    } else if (Integer.parseInt(error) == 2) {
                        pDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                        if (getLanguage() == 0) {

                            builder.setMessage("Invalid old Password.");
                            builder.setPositiveButton("OK", null);
                        } else {
                            builder.setMessage("\u0986\u0997\u09c7\u09b0 \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1\u099f\u09bf \u09ad\u09c1\u09b2");
                            builder.setPositiveButton("\u0993\u0995\u09c7", null);
                        }

                        // The message view is looked up after show(), which is when the dialog
                        // creates it; before that, findViewById finds no view.
                        AlertDialog dialog = builder.show();
                        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                        messageText.setGravity(Gravity.CENTER);
                        dialog.show();

                    } else {
                        // Any error code other than 2, including a success value other than 1,
                        // ends here.
                        pDialog.dismiss();

                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

                        if (getLanguage() == 0) {

                            builder.setMessage("Error occured in changing Password.");
                            builder.setPositiveButton("OK", null);
                        } else {
                            builder.setMessage("\u0985\u09a8\u09c1\u0997\u09cd\u09b0\u09b9 \u0995\u09b0\u09c7 \u09aa\u09c1\u09a8\u09b0\u09be\u09df \u09aa\u09be\u09b8\u0993\u09df\u09be\u09b0\u09cd\u09a1 \u09a6\u09bf\u09a8");
                            builder.setPositiveButton("\u0993\u0995\u09c7", null);
                        }

                        AlertDialog dialog = builder.show();
                        TextView messageText = (TextView) dialog.findViewById(android.R.id.message);
                        messageText.setGravity(Gravity.CENTER);
                        dialog.show();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                pDialog.dismiss(); // chgPass gives an empty object when the server could not be reached
                Toast.makeText(ChangePassword.this, getLanguage() == 0 ? "Network Connection Failed"
                        : "\u09a8\u09c7\u099f\u0993\u09df\u09be\u09b0\u09cd\u0995\u09c7\u09b0 \u09b8\u09be\u09a5\u09c7 \u09b8\u0982\u09af\u09cb\u0997 \u09a6\u09c7\u0993\u09df\u09be \u09b8\u09ae\u09cd\u09ad\u09ac \u09b9\u099a\u09cd\u099b\u09c7 \u09a8\u09be", Toast.LENGTH_LONG).show();
            }
        }
    }
}
