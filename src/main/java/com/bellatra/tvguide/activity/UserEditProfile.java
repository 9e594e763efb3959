/*
 * Lets a signed-in user change their display name and, optionally, their password, by posting the
 * form to a remote endpoint and mirroring a successful result in the local database. On creation
 * the activity caches the stored user's email, name, id, gender and language flag; the update
 * button builds the form parameters and hands them to the inner AsyncTask. That task shows a
 * progress dialog, performs the POST off the UI thread and then passes the response body to
 * checkReturnData, which either stores the new values and closes the screen or shows the server's
 * message.
 */
package com.bellatra.tvguide.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bellatra.tvguide.R;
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
import org.json.JSONException;
import org.json.JSONObject;

public class UserEditProfile extends AppCompatActivity {
    private EditText edt_name, edt_old_pass, edt_new_pass;
    private DatabaseHelper db;
    private Context mContext;
    private Button btn_edit_profile;
    /**
     * True when the stored language setting equals 1; every label, title and message in this
     * screen then uses the Bengali text instead of the English one.
     */
    private boolean isBan;
    private String user_email,user_name,user_id,user_gender;
    private TextView txtview_fname;
    /**
     * Only ever holds its initial empty string in this class, so it does not affect the validation
     * in the click handler.
     */
    private String fav_prog_name = "";
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_edit_profile);
        initialize();
        prepareDisplay();
    }

    private void initialize() {
        mContext = this;
        btn_edit_profile = (Button) findViewById(R.id.btn_update);
        txtview_fname = (TextView) findViewById(R.id.edit_pro_fName);



        edt_old_pass = (EditText) findViewById(R.id.edt_user_old_pass);
        edt_new_pass = (EditText) findViewById(R.id.edt_user_new_pass);

        edt_name = (EditText) findViewById(R.id.edt_user_first_name);

    }


    /**
     * Reads the current user and settings once and copies them into fields, because the database
     * is closed again before returning and later steps need the email, id and gender when the
     * update succeeds.
     */
    private void getDBData(){
        db = DatabaseHelper.getInstance();
        isBan = db.getSettings().getLanguage() == 1;
        user_email = db.getUser().getEmail();
        user_name = db.getUser().getName();
        // Concatenating with an empty string turns whatever getId returns into the text form sent
        // and stored later.
        user_id =""+ db.getUser().getId();
        user_gender = db.getUser().getGender();
        db.closeDB();
    }

    private void prepareDisplay() {
        getDBData();

        txtview_fname.setText(isBan ? "নাম" : "Name");
        btn_edit_profile.setText(isBan ? "আপডেট" : "Update");

        edt_name.setText(user_name);


        btn_edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because fav_prog_name is always empty here, this rejects the click only when the
                // name field is empty; the password fields are not checked, so an update may carry
                // empty old and new passwords.
                if ((fav_prog_name.equals("") && edt_name.getText().toString().equals(""))) {
                    CommonFunctions.showMessage(mContext,  isBan ? "সব তথ্য দেয়া হয়নি" : "One or more fields are empty");

                }else {
                    if (CommonFunctions.isInternetOn(mContext)) {
                        // The email comes from the cached database copy rather than an input
                        // field, so it identifies the account and cannot be changed from this
                        // screen.
                        ArrayList<NameValuePair> params = new ArrayList<>();
                        params.add(new BasicNameValuePair("email", user_email));
                        params.add(new BasicNameValuePair("name", edt_name.getText().toString().trim()));
                        params.add(new BasicNameValuePair("old_password", edt_old_pass.getText().toString().trim()));
                        params.add(new BasicNameValuePair("new_password", edt_new_pass.getText().toString().trim()));
                        new ProcessRegister(params).execute(new String[]{"https://api.example/m/v2/api/userEditProfile"});
                    } else {
                        CommonFunctions.showMessage(mContext, isBan ? "নেটওয়ার্কে সংযুক্ত হয়নি" : "Network Connection Failed");

                    }

                }
            }
        });

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(isBan ? "প্রোফাইল এডিট করুন" : "Edit your profile");

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sub_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            this.finish();

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs one update request: onPreExecute and onPostExecute run on the UI thread around
     * doInBackground, which runs on a worker thread, so the dialog and any message are only
     * touched from the UI thread.
     */
    private class ProcessRegister extends AsyncTask<String, String, Boolean> {
        ProgressDialog pDialog = null;
        private ArrayList<NameValuePair> params;
        private String json_data;


        public ProcessRegister(ArrayList<NameValuePair> params) {
            this.params = params;
            if (pDialog == null)
                pDialog = new ProgressDialog(mContext);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (pDialog != null) {
                pDialog.setMessage(isBan ? "অপেক্ষা করুন ..." : "Please wait ...");
                pDialog.setIndeterminate(false);
                pDialog.setCancelable(true);
                pDialog.show();
            }
        }

        /**
         * Only an HTTP 200 counts as success and keeps the body in json_data; any other status or
         * an I/O failure returns false, which onPostExecute reports as a network failure.
         */
        @Override
        protected Boolean doInBackground(String... args) {
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(args[0]);

                httppost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                HttpResponse httpResponse = httpclient.execute(httppost);
                int status = httpResponse.getStatusLine().getStatusCode();

                if (status == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    json_data = EntityUtils.toString(httpEntity);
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
            if (pDialog != null) {
                pDialog.dismiss();
            }
            if (result) {
                checkReturnData(json_data);
            } else {
                CommonFunctions.showMessage(mContext, isBan ? "নেটওয়ার্কে সংযুক্ত হয়নি" : "Network Connection Failed");
            }
        }
    }

    /**
     * Expects a JSON object with a "msg" string; a body that is not such an object only prints a
     * stack trace, so no message appears and the screen stays open.
     */
    private void checkReturnData(String json_data){
        JSONObject jobj;
        try {
            jobj = new JSONObject(json_data);
            String msg = jobj.getString("msg");
            if(msg.equalsIgnoreCase("Success")){
                db = DatabaseHelper.getInstance();
                // Rewrites the stored user with the edited name while keeping the cached email, id
                // and gender, so the rest of the app sees the new name.
                db.addUser(edt_name.getText().toString().trim(), user_email, user_id, user_gender);
                // The local password is replaced only when a new one was typed; an empty
                // new-password field keeps the stored one.
                if (edt_new_pass.length() > 0) db.setUserPassword(edt_new_pass.getText().toString().trim());
                db.closeDB();
                this.finish();
            }else {
                CommonFunctions.showMessage(mContext, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
