/*
 * Lets a user ask the server to reset a forgotten password by email. onCreate binds the views,
 * then prepareDisplay reads the language setting through getDBData, swaps the labels to
 * Bengali-script text when that setting is 1, pre-fills the email field from
 * CommonFunctions.getGmail and wires the two buttons. The reset button starts a ProcessReset task
 * that posts the trimmed email off the UI thread. Its onPostExecute hands the response body to
 * checkReturnData on the UI thread, which picks a dialog from the JSON msg field. isBan is set
 * before any listener exists and every label and message reads it.
 */
package com.bellatra.tvguide.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;

import java.io.IOException;
import java.util.ArrayList;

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

public class UserPasswordReset extends AppCompatActivity {

    private Button btnLogin, btnReset;
    private EditText edtEmail;
    private TextView tvEmail;
    private Context mContext;
    private DatabaseHelper db;
    /**
     * True when the stored language setting equals 1; set once in getDBData and read by every text
     * choice, including those inside ProcessReset.
     */
    private boolean isBan;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.passwordreset);
        initialize();
        prepareDisplay();
    }

    /**
     * onOptionsItemSelected method from {@link AppCompatActivity}
     *
     * @param item: select menu
     * @return this method returns boolean value
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in prepareDisplay arrives here as android.R.id.home; finishing
        // returns to the activity underneath.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Reads the language setting from the database
     */
    private void getDBData() {
        db = DatabaseHelper.getInstance();
        ProjectSetting projectSetting = db.getSettings();
        // Only the value 1 selects the alternate strings; any other value keeps the layout's own
        // text for everything except the title.
        isBan = projectSetting.getLanguage() == 1;
        db.closeDB();
    }

    /**
     * All object value initialize to this
     */
    private void initialize() {
        mContext = this;
        btnLogin = (Button) findViewById(R.id.bktolog);
        edtEmail = (EditText) findViewById(R.id.forpas);
        tvEmail = (TextView) findViewById(R.id.enter_your_email);
        btnReset = (Button) findViewById(R.id.respass);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        // prepareDisplay relies on this having run, because it sets the title and up arrow through
        // getSupportActionBar.
        setSupportActionBar(toolbar);
    }

    /**
     * All initialize value prepare to display
     */
    private void prepareDisplay() {
        // Must come first, because the branch below and both click handlers read isBan.
        getDBData();

        if (isBan) {
            tvEmail.setText("ইমেইল এড্রেস দিন");
            edtEmail.setHint("ইমেইল");
            btnLogin.setText("পুনরায় লগইন করুন");
            btnReset.setText("রিসেট");
            getSupportActionBar().setTitle("পাসওয়ার্ড পরিবর্তন করুন");
        } else {
            getSupportActionBar().setTitle("Reset Password");
        }

        // The email field starts with the value from CommonFunctions.getGmail, so the user can
        // usually press reset without typing.
        edtEmail.setText(CommonFunctions.getGmail(mContext));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        btnLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(v.getContext(), UserLogin.class);
                startActivityForResult(myIntent, 0);
                // The login screen replaces this one, so pressing back from login does not come
                // back here.
                finish();
            }
        });

        btnReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a completely empty field is rejected; input such as "  " passes this check
                // and is sent as an empty string after the trim below.
                if (!edtEmail.getText().toString().equals("")) {
                    if (CommonFunctions.isInternetOn(mContext)) {
                        ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                        params.add(new BasicNameValuePair("email", edtEmail.getText().toString().trim()));
                        // The URL is passed as the task argument and read back as aurl[0] in
                        // doInBackground.
                        new ProcessReset(params).execute("http://api.example/m/v2/api/userResetPass");
                    } else {
                        CommonFunctions.showMessage(mContext, isBan ? "নেটওয়ার্কে সংযুক্ত করা যাচ্ছে না"
                                : "Network Connection Failed");
                    }
                } else {
                    CommonFunctions.showMessage(mContext, isBan ? "ইমেইল অ্যাড্রেস দিন" : "Enter your Email");
                }


            }
        });
    }

    /***
     * Logs the API response and shows a dialog for its result
     * @param json_data: return by API[String Type]
     */
    private void checkReturnData(String json_data) {
        CommonFunctions.showLog(json_data);

        try {
            JSONObject jsnobj = new JSONObject(json_data);
            // getString throws JSONException when msg is absent; the catch below then shows no
            // dialog at all.
            String message = jsnobj.getString("msg");

            if (message.equalsIgnoreCase("Success")) {
                CommonFunctions.showDialog(mContext, isBan ? "একটি নতুন পাসওয়ার্ড আপনার ইমেইলে পাঠান হয়েছে,ইমেইল চেক করুন"
                        : "A recovery password has been sent to you, check email for more details", isBan ? "ওকে" : "Ok");
            } else {
                if (message.equalsIgnoreCase("SERVER_ERROR")) {
                    CommonFunctions.showDialog(mContext, isBan ? "সার্ভার এর সাথে সংযোগ স্থাপন করা যাচ্ছে না" : "Server ERROR !!!", isBan ? "ওকে" : "Ok");
                } else {
                    // Any msg other than Success or SERVER_ERROR, compared without regard to case,
                    // is reported as an unknown email.
                    CommonFunctions.showDialog(mContext, isBan ? "আপনার ইমেইল আমাদের ডাটাবেসে খুঁজে পাওয়া যায়নি" : "Your email does not exist in our database."
                            , isBan ? "ওকে" : "Ok");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * onPreExecute shows the progress dialog, doInBackground stores the body in json_data, and
     * onPostExecute reads json_data back on the UI thread once the background step has finished.
     */
    private class ProcessReset extends AsyncTask<String, String, Boolean> {

        private ProgressDialog pDialog;
        private ArrayList<NameValuePair> params;
        private String json_data;

        public ProcessReset(ArrayList<NameValuePair> params) {
            this.params = params;
            // Built in the constructor, which runs on the UI thread inside the click handler.
            pDialog = new ProgressDialog(UserPasswordReset.this);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setTitle(isBan ? "সার্ভারের সাথে সংযুক্ত করা হচ্ছে" : "Connecting to server");
            pDialog.setMessage(isBan ? "তথ্য নেয়া হচ্ছে..." : "Getting data ...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... aurl) {

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(aurl[0]);
                httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse httpResponse = httpClient.execute(httpPost);

                int statusCode = httpResponse.getStatusLine().getStatusCode();
                // Only status 200 counts as success. Any other status, such as 500, skips the body
                // and falls through to return false, which the user sees as a network failure.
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

            // Dismissed before either branch, so the dialog never outlives the request.
            pDialog.dismiss();
            if (result) {
                checkReturnData(json_data);
            } else {
                CommonFunctions.showMessage(mContext, isBan ? "নেটওয়ার্কে সংযুক্ত করা যাচ্ছে না" : "Network Connection Failed");
            }
        }
    }
}
