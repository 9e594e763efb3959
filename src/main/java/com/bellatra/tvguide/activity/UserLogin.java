/*
 * Signs a user in with email and password against a remote endpoint and, on success, stores the
 * returned profile and the typed password in the local database. The login button checks that both
 * fields are filled, builds the form with a device id and runs the inner AsyncTask, which shows a
 * progress dialog, posts the form on a worker thread and passes the response to checkReturnData.
 * That method either saves the user, starts the initial data load on the very first login and
 * closes, or shows an incorrect-credentials dialog. Other buttons switch to the password-reset or
 * registration screens, and the shared AppConfig.COME_FROM_START flag decides whether going up
 * returns to StartActivity.
 */
package com.bellatra.tvguide.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.utils.AppConfig;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;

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

public class UserLogin extends AppCompatActivity {
    private Button btn_forgot_password, btn_back_to_register_screen, btn_login;
    private EditText edt_email, edt_password;
    private Context mContext;
    private DatabaseHelper db;
    /**
     * Selects Bengali text when true; it is set twice during creation, so the title follows
     * CommonFunctions.getLanguage while everything set afterwards follows the database setting.
     */
    private boolean isBan = false;
    private Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_login);
        initialize();
        prepareDisplay();
    }

    private void initialize(){
        mContext = this;
        edt_email = (EditText) findViewById(R.id.edt_email);
        edt_password = (EditText) findViewById(R.id.edt_password);
        btn_back_to_register_screen = (Button) findViewById(R.id.btn_back_to_register);
        btn_login = (Button) findViewById(R.id.btn_login);
        btn_forgot_password = (Button) findViewById(R.id.btn_forgot_password);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);

        // Runs before prepareDisplay calls getDBData, which overwrites this value from the stored
        // settings.
        isBan = (CommonFunctions.getLanguage() == 1);
        if (!isBan) {
            getSupportActionBar().setTitle("Login");
        } else {
            getSupportActionBar().setTitle("লগইন");
        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void prepareDisplay(){
        getDBData();
        CommonFunctions.getGmail(mContext);

        edt_email.setHint(isBan ? "ইমেইল" : "Email");
        edt_password.setHint(isBan ? "পাসওয়ার্ড" : "Password");
        btn_forgot_password.setText(isBan ? "পাসওয়ার্ড ভুলে গেছেন?" : "Forget password?");

        btn_back_to_register_screen.setText(isBan ? "নতুন ইউজার? নিবন্ধন করুন" : "New user? Register");
        btn_login.setText(isBan ? "লগইন" : "Login");
        btn_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mContext, UserPasswordReset.class);
                startActivity(myIntent);
                finish();
            }
        });

        btn_back_to_register_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(mContext, UserRegistration.class);
                startActivity(myIntent);
                finish();
                // Clearing the flag after leaving for registration means a later up-navigation
                // from this screen no longer reopens StartActivity.
                AppConfig.COME_FROM_START = false;
            }
        });

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The emptiness test uses the raw text while the values sent are trimmed, so a
                // field holding only spaces passes here and is sent as an empty string.
                if (!edt_email.getText().toString().equals("") && !edt_password.getText().toString().equals("")) {
                    if (CommonFunctions.isInternetOn(mContext)) {
                        ArrayList<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("email", edt_email.getText().toString().trim()));
                        params.add(new BasicNameValuePair("password", edt_password.getText().toString().trim()));
                        // The device id is sent with every login request, alongside the trimmed
                        // credentials.
                        params.add(new BasicNameValuePair("device_id", CommonFunctions.getDeviceId(mContext)));
                        new ProcessLogin(params).execute(new String[]{"https://api.example/m/v2/api/userLogin"});
                    } else {
                        if (isBan) {
                            Toast.makeText(mContext, "নেটওয়ার্কে সংযুক্ত হয়নি", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(mContext, "Network connection failed", Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (!edt_email.getText().toString().equals("")) {
                    if (isBan) {
                        Toast.makeText(mContext, "পাসওয়ার্ড দেয়া হয়নি", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Password field empty", Toast.LENGTH_SHORT).show();
                    }
                } else if (!edt_password.getText().toString().equals("")) {
                    if (isBan) {
                        Toast.makeText(mContext, "ইমেইল দেয়া হয়নি", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Email field empty", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    if (isBan) {
                        Toast.makeText(mContext, "ইমেইল এবং পাসওয়ার্ড দেয়া হয়নি", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(mContext, "Email and Password field are empty", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Unlike the edit-profile screen, this builds its own DatabaseHelper from the context and
     * closes it right after reading the language setting.
     */
    private void getDBData(){
        db = new DatabaseHelper(mContext);
        isBan = db.getSettings().getLanguage() == 1;
        db.closeDB();
    }

    /**
     * Performs one login request; the dialog is created in the constructor on the UI thread, and
     * it is shown before and dismissed after the background work.
     */
    private class ProcessLogin extends AsyncTask<String, String, Boolean> {

        private ArrayList<NameValuePair> params;
        private String json_data;
        private ProgressDialog pDialog;

        public ProcessLogin(ArrayList<NameValuePair> params) {
            this.params = params;
            pDialog = new ProgressDialog(mContext);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (isBan) {
                pDialog.setMessage("লগইন হচ্ছে ...");
            } else {
                pDialog.setMessage("login ...");
            }
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(true);
            pDialog.show();
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(args[0]);

                httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse httpResponse = httpclient.execute(httppost);
                final int status = httpResponse.getStatusLine().getStatusCode();

                // Success means exactly status 200 with a readable body; other statuses and
                // exceptions fall through to false, which the user sees as a network failure.
                if (status == org.apache.http.HttpStatus.SC_OK) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    json_data = EntityUtils.toString(httpEntity);
                    return true;

                }
            } catch (ClientProtocolException cpe) {
                cpe.printStackTrace();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            pDialog.dismiss();
            if (result) {
                checkReturnData(json_data);
            } else {
                Toast.makeText(mContext, isBan ? "নেটওয়ার্কে সংযুক্ত হয়নি" : "Network connection failed", Toast.LENGTH_LONG).show();
            }
        }

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sub_menu, menu);
        return true;
    }

    /**
     * The home button always finishes this screen; when COME_FROM_START is still set it also
     * starts StartActivity, so the user lands there instead of on whatever screen lay beneath.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();

            if(AppConfig.COME_FROM_START){
                Intent intent = new Intent(this,StartActivity.class);
                startActivity(intent);
            }

        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Expects "msg" and, on success, an "info" array; any missing key or malformed body throws
     * JSONException, which is only printed, leaving the screen open without feedback.
     */
    private void checkReturnData(String data) {
        JSONObject jObj;
        try {
            jObj = new JSONObject(data);

            final String msg = jObj.getString("msg");


            // The server signals success with the text "True", compared ignoring case; any other
            // value is treated as wrong credentials.
            if (msg.equalsIgnoreCase("True")) {
                JSONArray jArr = jObj.getJSONArray("info");
                // Only the first element of the info array is used as the signed-in user's
                // profile.
                JSONObject jObjInfo = jArr.getJSONObject(0);

                final String name = jObjInfo.getString("firstname");
                final String email = jObjInfo.getString("email");
                final String gender = jObjInfo.getString("gender");
                final String user_id = jObjInfo.getString("uid");

                db = new DatabaseHelper(mContext);
                db.addUser(name, email, user_id, gender);
                // The typed password is stored locally after trimming, matching what was sent to
                // the server.
                db.setUserPassword(edt_password.getText().toString().trim());
                db.closeDB();


                // First successful login starts the initial data load
                String started = CommonFunctions.getPref(mContext,"getStarted","null");

                // The "getStarted" preference falls back to "null" when unset, so LoadingActivity
                // is launched only until "done" has been saved once; later logins skip it.
                if(started.equalsIgnoreCase("null")){
                    Intent intent_loadingData = new Intent(mContext, LoadingActivity.class);
                    startActivity(intent_loadingData);

                    CommonFunctions.savePref(mContext,"getStarted","done");
                }




                this.finish();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                if (!isBan) {
                    builder.setMessage("Incorrect email/password");
                    builder.setPositiveButton("OK", null);
                } else {
                    builder.setMessage("ভুল ইমেইল/ পাসওয়ার্ড");
                    builder.setPositiveButton("ওকে", null);
                }
                // builder.show() already displays the dialog and returns it, which allows the
                // message view to be looked up and centred; the message TextView exists only once
                // the dialog has been shown.
                AlertDialog alertDialog = builder.show();
                TextView messageText = (TextView) alertDialog.findViewById(android.R.id.message);
                messageText.setGravity(Gravity.CENTER);
                alertDialog.show();

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
