/*
 * Shows the app's about screen. onCreate inflates the layout and initialize binds the views.
 * prepareDis then reads the language setting, fills each text view with either the language-1 text
 * or the English text, shows the installed version name and sets up the toolbar with an up button.
 * The two logo rows get click listeners only when CommonFunctions.isInternetOn reports a
 * connection; each listener opens OpenWebLinks with a fixed URL in the web_url extra. initialize
 * must run before prepareDis, because prepareDis writes into the bound views and uses the context
 * field that initialize sets.
 */
package com.bellatra.tvguide.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;

public class About extends AppCompatActivity {

    private LinearLayout mobio_app,data_soft;
    private TextView about_version,txt_app_name,txt_app_version,txt_app_email,txt_app_web,txt_app_address,txt_app_country;
    private String version;
    private Context context;
    private PackageInfo pInfo = null;
    private Toolbar toolbar;
    private DatabaseHelper db;
    private ProjectSetting ps;
    private boolean isBan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_about_page);
        initialize();
        prepareDis();
        // The connection is checked once, at creation; without it the two rows stay inert for the
        // life of this activity, since nothing attaches the listeners later.
        if(CommonFunctions.isInternetOn(context))
        {
            clickedFunc();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow arrives as android.R.id.home, so finishing here returns to
        // whichever activity launched this one.
        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void initialize()
    {
        // Kept as a field because prepareDis and the anonymous click listeners in clickedFunc both
        // need a Context.
        context = this;
        mobio_app = (LinearLayout) findViewById(R.id.lay_mobio);
        data_soft = (LinearLayout) findViewById(R.id.lay_bellatra);
        about_version=(TextView) findViewById(R.id.txt_app_version_name);
        txt_app_name = (TextView) findViewById(R.id.txt_app_name);
        txt_app_version = (TextView) findViewById(R.id.txt_app_version);
        txt_app_email = (TextView) findViewById(R.id.txt_app_email);
        txt_app_web = (TextView) findViewById(R.id.txt_app_weblink);
        txt_app_address = (TextView) findViewById(R.id.txt_app_address);
        txt_app_country = (TextView) findViewById(R.id.txt_country);
    }
    /**
     * isBan becomes true only when the stored language equals 1; any other value, such as 0 or 2,
     * falls back to English. The shared helper is closed as soon as the setting is read.
     */
    private void getDBData() {

        db = DatabaseHelper.getInstance();

        if (db.getSettings().getLanguage() == 1) {
            isBan = true;
        } else {
            isBan = false;
        }
        db.closeDB();
    }
    private void prepareDis()
    {
        getDBData();

        // Every text below is chosen by isBan, so getDBData has to run before any of these calls.
        txt_app_name.setText(isBan ? "টিভি গাইড বাংলাদেশ": "TV Guide Bangladesh");
        txt_app_version.setText(isBan ? "ভার্সন :  রামপুরা" : "Version:Rampura");
        txt_app_email.setText(isBan ? "ইমেইল : info@company.example" : "Email : info@company.example");
        txt_app_web.setText(isBan ? "ওয়েব : www.company.example" : "Web:www.company.example");
        txt_app_address.setText(isBan ? "উদাহরণ টাওয়ার (৫ তলা), ১, নমুনা রোড, নমুনা শহর-০০০০, ফোন : ০০০-০-০০০০০০০,": "Example Tower(5th floor,1, Sample Road, Sample City-0000,Tel: 000-0-0000000,");
        txt_app_country.setText(isBan ? "বাংলাদেশ" : "Bangladesh");
        try {
            // The version name comes from the installed package; in language-1 mode it goes
            // through CommonFunctions.convertNum before display. If the lookup throws, the version
            // view keeps its layout text.
            version = context.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            about_version.setText(isBan?CommonFunctions.convertNum(version):version);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            pInfo = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        toolbar =  (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar above.
        getSupportActionBar().setTitle(isBan ? "অ্যাপ সম্বন্ধে" : "About");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // for back buttons

    }

    private void clickedFunc()
    {
        mobio_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both listeners start the same in-app browser activity and differ only in the URL
                // passed as web_url.
                Intent intent = new Intent(context,OpenWebLinks.class);
                intent.putExtra("web_url","http://studio.example/");
                startActivity(intent);
            }
        });

        data_soft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(context,OpenWebLinks.class);
                intent.putExtra("web_url","http://www.developer.example/");
                startActivity(intent);
            }
        });
    }
}
