/*
 * Collects a new account's name, email, password (entered twice) and a gender choice, and
 * registers it with the server. onCreate calls initialize, which binds views, reads the language
 * setting into isBan and sets the toolbar title. prepareDisplay then fills the gender spinner,
 * relabels the form when the setting is 1 and attaches the click handlers. The register handler
 * requires all four text fields and matching passwords before a ProcessRegister task posts the
 * form. That task's onPostExecute passes the body to checkReturnData, which shows a dialog chosen
 * by the JSON msg. The language setting is held in both isBan and lang_value, and either one
 * selects the text shown.
 */
package com.bellatra.tvguide.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.AppConfig;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class UserRegistration extends ActionBarActivity {

    private EditText edt_user_name, edt_user_re_password, edt_user_email, edt_user_password;
    private TextView txtrow_user_gender, reg_fName, reg_email, pass, con_pass;
    private Spinner user_gender;
    private Button btn_register;
    private Button btn_link_to_login_screen;
    /**
     * True when the stored language setting equals 1; chooses the labels, the spinner items and
     * the result dialogs.
     */
    private boolean isBan;
    private Context mContext;
    ArrayAdapter<String> gender_adapter;
    /**
     * Filled once in prepareDisplay; its order fixes the spinner positions, and the selected
     * string itself is what gets sent as gender.
     */
    private List<String> spinner_item_gender;
    boolean isEmailValid = false;
    DatabaseHelper db;
    ProjectSetting ps;
    /**
     * Raw setting from getLanguage. The handlers and ProcessRegister compare it with 1, so it
     * selects the same text as isBan while the setting stays unchanged between the two reads.
     */
    int lang_value;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_registration);
        initialize();
        prepareDisplay();
    }

    /**
     * All object value initialize to this
     */
    private void initialize() {
        mContext = this;
        edt_user_name = (EditText) findViewById(R.id.edt_user_first_name);
        edt_user_email = (EditText) findViewById(R.id.edt_user_email);
        edt_user_password = (EditText) findViewById(R.id.edt_user_password);
        edt_user_re_password = (EditText) findViewById(R.id.edt_user_re_password);
        txtrow_user_gender = (TextView) findViewById(R.id.txtrow_user_gender);
        user_gender = (Spinner) findViewById(R.id.spr_gender);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_link_to_login_screen = (Button) findViewById(R.id.btn_link_to_login_screen);
        reg_fName = (TextView) findViewById(R.id.reg_fName);
        reg_email = (TextView) findViewById(R.id.reg_email);
        pass = (TextView) findViewById(R.id.passwords);
        con_pass = (TextView) findViewById(R.id.con_passwords);

        // Created empty here and filled in prepareDisplay, which must run after initialize.
        spinner_item_gender = new ArrayList<>();

        db = DatabaseHelper.getInstance();
        ProjectSetting projectSetting = db.getSettings();
        // First of the database reads; getLanguage reads the same setting again below and in
        // prepareDisplay.
        isBan = projectSetting.getLanguage() == 1;
        db.closeDB();

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // The title tests for 0 while isBan tests for 1. For the values 0 and 1 they agree; for
        // any other value the title uses the Bengali text while the labels stay in English.
        if (getLanguage() == 0) {
            getSupportActionBar().setTitle("User Registration");
        } else {
            getSupportActionBar().setTitle("নিবন্ধন");
        }
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * All initialize value prepare to display
     */
    private void prepareDisplay() {

        // Read again here rather than derived from isBan; the handlers and ProcessRegister use
        // this copy.
        lang_value = getLanguage();

        // The two items go in the same order in both languages, so position 0 is always the first
        // gender listed.
        if (!isBan) {
            spinner_item_gender.add("Male");
            spinner_item_gender.add("Female");
        } else {
            spinner_item_gender.add("পুরুষ");
            spinner_item_gender.add("মহিলা");
        }

        if (isBan) {
            reg_fName.setText("নাম");
            reg_email.setText("ইমেইল");
            txtrow_user_gender.setText("আপনি-");
            pass.setText("পাসওয়ার্ড");
            con_pass.setText("পাসওয়ার্ড নিশ্চিত করুন");
            btn_register.setText("নিবন্ধন করুন");
            btn_link_to_login_screen.setText("আপনি কি নিবন্ধন করেছেন ? লগইন করুন");
        }

        // The spinner shows the items in list order, and getSelectedItem later returns the chosen
        // string.
        gender_adapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, spinner_item_gender);
        user_gender.setAdapter(gender_adapter);

        // Only a warning: the form stays usable and the connection is checked again when register
        // is pressed.
        if (!CommonFunctions.isInternetOn(mContext)) {
            Toast.makeText(mContext, isBan ? "অনুগ্রহ করে মোবাইল ইন্টারনেট এর সাথে সংযুক্ত করুন"
                    : "Please connect your mobile with internet", Toast.LENGTH_SHORT).show();
        }

        btn_link_to_login_screen.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mContext, UserLogin.class);
                startActivity(myIntent);
                // Finishing means back from the login screen does not return to this form.
                finish();
            }
        });

        btn_register.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // All four text fields must be non-empty before the password comparison runs. The
                // spinner selects its first item by default, so gender is not checked.
                if (!edt_user_re_password.getText().toString().equals("") &&
                        !edt_user_password.getText().toString().equals("") &&
                        !edt_user_name.getText().toString().equals("") &&
                        !edt_user_email.getText().toString().equals("")) {

                    // Passwords are compared untrimmed but sent trimmed, so "abc " and "abc" count
                    // as different here even though either would send "abc".
                    if (!edt_user_password.getText().toString().equals(edt_user_re_password.getText().toString())) {
                        if (lang_value == 1) {
                            CommonFunctions.showMessage(mContext, "একই পাসওয়ার্ড দিন");
                        } else {
                            CommonFunctions.showMessage(mContext, "Please use same password");
                        }
                    } else {
                        if (CommonFunctions.isInternetOn(mContext)) {

                            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                            params.add(new BasicNameValuePair("email", edt_user_email.getText().toString().trim()));
                            params.add(new BasicNameValuePair("password", edt_user_password.getText().toString().trim()));
                            params.add(new BasicNameValuePair("name", edt_user_name.getText().toString().trim()));
                            // The displayed label in the active language is sent, e.g. Male or its
                            // Bengali counterpart, so the value depends on the language setting.
                            params.add(new BasicNameValuePair("gender", user_gender.getSelectedItem().toString()));
                            // Sent with the form alongside the user's entries.
                            params.add(new BasicNameValuePair("device_id", CommonFunctions.getDeviceId(mContext)));

                            // The URL is read back as aurl[0] in doInBackground.
                            new ProcessRegister(params).execute("https://api.example/m/v2/api/userRegister");

                        } else {
                            if (lang_value == 1) {
                                CommonFunctions.showMessage(mContext, "নেটওয়ার্কের সাথে সংযুক্ত করা যায়নি");
                            } else {
                                CommonFunctions.showMessage(mContext, "Network Connection Failed");
                            }
                        }
                    }
                } else {
                    if (lang_value == 1) {
                        CommonFunctions.showMessage(mContext, "সব তথ্য দেয়া হয়নি");
                    } else {
                        CommonFunctions.showMessage(mContext, "One or more fields are empty");
                    }
                }
            }
        });
    }

    /**
     * Get from database is app default language is bangla or english
     *
     * @return 0 = english, 1 = bangla
     */
    private int getLanguage() {
        // Each call opens the shared helper, reads the settings and closes it again, so initialize
        // and prepareDisplay each do a full read.
        db = DatabaseHelper.getInstance();
        ps = new ProjectSetting();
        ps = db.getSettings();
        int lang = ps.getLanguage();
        db.closeDB();
        return lang;
    }

    /**
     * onCreateOptionsMenu() method from {@link AppCompatActivity}
     *
     * @param menu: this parameter holds the menu list
     * @return this method returns boolean value
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true makes the inflated sub_menu visible in the toolbar.
        getMenuInflater().inflate(R.menu.sub_menu, menu);
        return true;
    }

    /**
     * onOptionsItemSelected method from {@link AppCompatActivity}
     *
     * @param item: select menu
     * @return this method returns boolean value
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // finish only marks the activity to close, so the code below still runs. When
            // AppConfig.COME_FROM_START is set, StartActivity is opened again instead of simply
            // returning to the previous screen.
            finish();
            if (AppConfig.COME_FROM_START) {
                Intent intent = new Intent(this, StartActivity.class);
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /***
     * Shows a dialog for the registration result returned by the API
     * @param json_data: return by API[String Type]
     */
    private void checkReturnData(String json_data) {
        try {
            JSONObject jsnobj = new JSONObject(json_data);

            // getString throws JSONException when msg is missing; the catch then shows no dialog.
            String message = jsnobj.getString("msg");

            if (message.equalsIgnoreCase("Success")) {
                CommonFunctions.showDialog(mContext, isBan ? "আপনার নিবন্ধন সফল হয়েছে"
                        : "You have successfully registered", isBan ? "ওকে" : "Ok");
            } else {
                // Any msg other than Success, compared without regard to case, is reported as an
                // email that is already registered.
                CommonFunctions.showDialog(mContext, isBan ? "আপনার ইমেইল পূর্বেই ব্যবহৃত হয়েছে"
                        : "Your email is already existed", isBan ? "ওকে" : "Ok");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a progress dialog, posts the form off the UI thread, then dismisses the dialog and
     * reports the result on the UI thread. The body is passed from the background step to
     * onPostExecute through json_data.
     */
    private class ProcessRegister extends AsyncTask<String, String, Boolean> {

        ProgressDialog pDialog = null;
        private ArrayList<NameValuePair> params;
        private String json_data;

        public ProcessRegister(ArrayList<NameValuePair> params) {
            this.params = params;

            // The field initializer has already set pDialog to null, so each task gets its own new
            // dialog.
            if (pDialog == null) {
                pDialog = new ProgressDialog(mContext);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pDialog != null) {
                if (lang_value == 1) {
                    pDialog.setMessage("নিবন্ধন করা হচ্ছে ...");
                } else {
                    pDialog.setMessage("Registration in progress ...");
                }
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... aurl) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(aurl[0]);
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Only status 200 reads the body. Any other status falls through to return false
                // and is reported as a network failure.
                if (statusCode == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    json_data = EntityUtils.toString(httpEntity);
                    return true;
                }
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Reached after either exception or a non-200 status.
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // Dismissed before either branch, so the dialog is gone before any result message or
            // dialog appears.
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (result) {
                checkReturnData(json_data);
            } else {
                CommonFunctions.showMessage(mContext, lang_value == 1 ? "নেটওয়ার্কের সাথে সংযুক্ত করা যায়নি" : "Network Connection Failed");
            }
        }
    }
}
