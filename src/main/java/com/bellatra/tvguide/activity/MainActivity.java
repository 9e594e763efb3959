/*
 * Hosts the guide's main screen: a toolbar, a navigation drawer fragment, a tab strip and a
 * ViewPager. The public call* methods swap the pager's adapter and also set the title, tab_name,
 * tab-strip visibility, search-icon visibility and s_name for the search screen. onCreate runs
 * CheckVersion, then initialize (which opens the channel section), then setAd; setAd must follow
 * initialize because it uses the views and Handler created there. A Handler re-runs
 * checkConnectivity once a second between resume and pause, switching between the banner ad and an
 * offline notice. Version data comes back through the MyOnlineTask callback, is parsed by
 * saveVersion and is checked against the installed versionName by CompareVersion.
 */
package com.bellatra.tvguide.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.adapter.ViewPageArtist;
import com.bellatra.tvguide.adapter.ViewPageCategoryList;
import com.bellatra.tvguide.adapter.ViewPageChannels;
import com.bellatra.tvguide.adapter.ViewPageHome;
import com.bellatra.tvguide.adapter.ViewPageMyZone;
import com.bellatra.tvguide.adapter.ViewPageNowPlaying;
import com.bellatra.tvguide.adapter.ViewPageProgramList;
import com.bellatra.tvguide.adapter.ViewPageSpecial;
import com.bellatra.tvguide.adapter.ViewPageVideo;
import com.bellatra.tvguide.fragment.FragNavDrawerMenu;
import com.bellatra.tvguide.utils.AppConfig;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.MyInterstitialAd;
import com.bellatra.tvguide.utils.MyOnlineTask;
import com.bellatra.tvguide.utils.SlidingTabLayout;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements MyOnlineTask.OnLoadingOnline {

    /**
     * Built on the first banner load; checkConnectivity treats a non-null value as "already
     * loaded" and does not reload.
     */
    AdRequest adRequest;
    /**
     * Filled from the server response by saveVersion; stays empty until a response is parsed.
     */
    String latestVersion = "";
    /**
     * Installed versionName from the package manager; stays empty if the lookup fails.
     */
    String appVersionName = "";
    String latest_version_link = "";
    private Toolbar toolbar;                              // Declaring the Toolbar Object
    private ViewPager pager;
    private SlidingTabLayout tabs;
    private DrawerLayout drawer_layout;

    private TextView tvInternetInfo;
    private boolean isBan;
    AdView mAdView;
    /**
     * Static, so the name of the last opened section can be read outside this instance; it is
     * passed to ActivitySearch together with s_name.
     */
    public static String tab_name;
    /**
     * Drives the repeating connectivity check; it is created in initialize, so onResume relies on
     * onCreate having run first.
     */
    private Handler handler;
    private static MyInterstitialAd myInterstitialAd;
    /**
     * True only for 3000 ms after a first back press; see onKeyDown.
     */
    private boolean doubleBackToExitPressedOnce;
    private MyOnlineTask myTask;
    /**
     * Read by onCreateOptionsMenu; only callPrograms, callArtistList and callChannel set it to
     * true.
     */
    private boolean isShowSearch;
    /**
     * Search scope sent to ActivitySearch: "Program", "Artist" or "Channel". Sections that hide
     * search leave the previous value in place.
     */
    String s_name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        CheckVersion();
        initialize();
        setAd();
    }


    @Override
    public void afterLoadingOnlineData(boolean result, String json_data) {
        if (result && !isFinishing()) {
            saveVersion(json_data);

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // setAd already started one checkConnectivity loop during onCreate; clearing pending
        // callbacks first means only one loop is left running after this call starts it again.
        handler.removeCallbacksAndMessages(null);
        checkConnectivity();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (handler != null) {
            // Stops the once-a-second check while the activity is not in the foreground; onResume
            // starts it again.
            handler.removeCallbacksAndMessages(null);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

        // Calls destroyMe on the MyInterstitialAd instance returned by getInstance for this
        // activity.
        MyInterstitialAd.getInstance(this).destroyMe();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Search only appears in the channel, program and artist sections, so tab_name and s_name
        // tell ActivitySearch which section started it; after callChannel they are "Channels" (or
        // "চ্যানেল") and "Channel".
        if (item.getItemId() == R.id.menu_search) {
            Intent intent = new Intent(this, ActivitySearch.class);
            intent.putExtra("tab_name", tab_name);
            intent.putExtra("s_name", s_name);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem item = menu.findItem(R.id.menu_search);
        // Each call* method sets isShowSearch and then calls invalidateOptionsMenu, which re-runs
        // this method so the icon matches the current section.
        item.setVisible(isShowSearch);

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Two back presses within 3 seconds close the activity. A press at 0 s sets the flag and
        // shows the hint, and a second press at 2 s finishes. If the second press comes at 4 s,
        // the flag has already been cleared and the hint is shown again.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (doubleBackToExitPressedOnce) {
                finish();
                return true;
            }
            doubleBackToExitPressedOnce = true;
            // Language code 1 selects the Bengali hint; any other value uses English.
            if (CommonFunctions.getLanguage() == 1) {
                CommonFunctions.showMessage(MainActivity.this, "অ্যাপ থেকে বের হতে আবার ব্যাক বাটন প্রেস করুন");
            } else {
                CommonFunctions.showMessage(MainActivity.this, "Please press BACK again to exit");
            }

            // A new Handler is used here, so removing callbacks on the activity's handler in
            // onPause does not cancel this reset.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    doubleBackToExitPressedOnce = false;
                }
            }, 3000);
        } else return super.onKeyDown(keyCode, event);
        // Every back press is consumed here, so the default back handling never runs; other keys
        // were returned through super above.
        return true;
    }

    @SuppressLint("NewApi")
    private void initialize() {
        // Must run before setAd and onResume, which use tvInternetInfo, mAdView and handler
        // assigned here.
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        pager = (ViewPager) findViewById(R.id.pager);
        tabs = (SlidingTabLayout) findViewById(R.id.tabs);
        tabs.setBackgroundColor(getResources().getColor(R.color.app_bar));
        drawer_layout = (DrawerLayout) findViewById(R.id.drawer);
        mAdView = (AdView) findViewById(R.id.adView);
        tvInternetInfo = (TextView) findViewById(R.id.tvInternetInfo);
        handler = new Handler();

        FragNavDrawerMenu fragDrawerMenu = (FragNavDrawerMenu) getSupportFragmentManager()
                .findFragmentById(R.id.navigationDrawer);

        fragDrawerMenu.setUp(R.id.navigationDrawer, drawer_layout, toolbar);
        // isBan caches whether the language code is 1; every section method refreshes it, so a
        // language change takes effect when a section is reopened.
        isBan = CommonFunctions.getLanguage() == 1;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Opens the channel section as the starting screen; it needs pager, tabs and the support
        // action bar, so it comes last.
        callChannel();

    }


    private void setAd() {
        // Resets MyInterstitialAd's static click counter each time this screen is created.
        MyInterstitialAd.channel_click_count = 0;
        if (CommonFunctions.isInternetOn(MainActivity.this) && AppConfig.isShowAd) {
            tvInternetInfo.setVisibility(View.GONE);
            if (AppConfig.isShowAd) {
                mAdView.setVisibility(View.VISIBLE);
                // Building the request here makes adRequest non-null, so the first
                // checkConnectivity pass does not load the banner a second time.
                adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        } else {
            mAdView.setVisibility(View.GONE);
            tvInternetInfo.setVisibility(View.VISIBLE);
            tvInternetInfo.setText(isBan ? "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09b8\u0982\u09af\u09cb\u0997 \u09ac\u09bf\u099a\u09cd\u099b\u09bf\u09a8\u09cd\u09a8 \u09b0\u09df\u09c7\u099b\u09c7" : "Internet connection is not available");
        }

        // Starts the one-second recheck loop; onResume clears it and starts it again.
        checkConnectivity();
    }

    // Updates the ad/offline banner and re-checks every second
    private void checkConnectivity() {

        if (CommonFunctions.isInternetOn(MainActivity.this)) {
            tvInternetInfo.setVisibility(View.GONE);
            if (AppConfig.isShowAd) {
                mAdView.setVisibility(View.VISIBLE);
                // Loads the banner only once per activity. If the app starts offline, adRequest
                // stays null until the connection returns, and the first online pass then loads
                // it.
                if (adRequest == null) {
                    adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                }

            }
        } else {
            mAdView.setVisibility(View.GONE);
            tvInternetInfo.setVisibility(View.VISIBLE);
            tvInternetInfo.setText(isBan ? "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09b8\u0982\u09af\u09cb\u0997 \u09ac\u09bf\u099a\u09cd\u099b\u09bf\u09a8\u09cd\u09a8 \u09b0\u09df\u09c7\u099b\u09c7" : "Internet connection is not available");
        }

        // The runnable posts itself again, so this repeats every 1000 ms until onPause or
        // onDestroy removes the handler's callbacks.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                checkConnectivity();
            }
        }, 1000);

    }


    public void prepareMenu() {
        // Forwards to prepareMenu on the drawer fragment registered under R.id.navigationDrawer.
        FragNavDrawerMenu frag = (FragNavDrawerMenu) getSupportFragmentManager().findFragmentById(R.id.navigationDrawer);
        frag.prepareMenu();
    }

    public void callSpecialProgs() {
        isBan = CommonFunctions.getLanguage() == 1;
        getSupportActionBar().setTitle(isBan ? "একনজরে" : "Eid Programs");
        tab_name = isBan ? "ওভারভিউ" : "Eid Programs";
        // Shows the special-programs pager with its tab strip visible; search stays hidden.
        pager.setAdapter(new ViewPageSpecial(getSupportFragmentManager(), this));

        setPagerSwipe(true);
        tabs.setViewPager(pager);
        tabs.setVisibility(View.VISIBLE);
        isShowSearch = false;
        invalidateOptionsMenu();
    }


    public void callVideoZone() {
        // Video and live zones open separate activities instead of swapping the pager, so the
        // title, tabs and search state here stay as they were.
        startActivity(new Intent(MainActivity.this, VideoZone.class));
    }

    public void callMyZone(int currentTab) {
        isBan = CommonFunctions.getLanguage() == 1;
        getSupportActionBar().setTitle(isBan ? "আমার জোন" : "My Zone");
        tab_name = isBan ? "মাই জোন" : "My Zone";
        pager.setAdapter(new ViewPageMyZone(getSupportFragmentManager(), this));

        // currentTab picks the page to show; it must come after setAdapter, since the pager has no
        // pages before that.
        pager.setCurrentItem(currentTab);
        setPagerSwipe(true);
        tabs.setViewPager(pager);
        tabs.setVisibility(View.VISIBLE);
        isShowSearch = false;
        invalidateOptionsMenu();
    }

    public void callHome() {
        isBan = CommonFunctions.getLanguage() == 1;
        getSupportActionBar().setTitle(isBan ? "অনুষ্ঠানমালা" : "Programs");
        tab_name = isBan ? "হোম" : "Home";
        pager.setAdapter(new ViewPageHome(getSupportFragmentManager(), this));
        tabs.setViewPager(pager);
        setPagerSwipe(true);
        // Home, video download, category list and now-playing all hide the tab strip while still
        // swapping the pager adapter.
        tabs.setVisibility(View.GONE);
        isShowSearch = false;
        invalidateOptionsMenu();
    }

    public void callVideoDownload() {
        isBan = CommonFunctions.getLanguage() == 1;
        getSupportActionBar().setTitle(isBan ? "ভিডিও ডাউনলোড" : "Video Download");
        tab_name = isBan ? "ভিডিও ডাউনলোড" : "Video Download";
        pager.setAdapter(new ViewPageVideo(getSupportFragmentManager(), this));
        tabs.setViewPager(pager);
        setPagerSwipe(true);
        tabs.setVisibility(View.GONE);
        isShowSearch = false;
        invalidateOptionsMenu();
    }

    public void callPrograms() {
        isBan = CommonFunctions.getLanguage() == 1;
        getSupportActionBar().setTitle(isBan ? "অনুষ্ঠানসূচী" : "Schedule");
        tab_name = isBan ? "অনুষ্ঠানসূচী" : "Schedule";
        ViewPageProgramList adapter = new ViewPageProgramList(getSupportFragmentManager(), this);

        pager.setAdapter(adapter);

        setPagerSwipe(true);
        tabs.setViewPager(pager);
        tabs.setVisibility(View.VISIBLE);
        // Opens the second page (index 1) instead of the first.
        pager.setCurrentItem(1);
        isShowSearch = true;
        s_name = "Program";
        invalidateOptionsMenu();
    }

    public void callCategoryList() {
        isBan = CommonFunctions.getLanguage() == 1;
        getSupportActionBar().setTitle(isBan ? "ক্যাটেগরি লিস্ট" : "Category List");
        tab_name = isBan ? "ক্যাটেগরি লিস্ট" : "Category List";
        pager.setAdapter(new ViewPageCategoryList(getSupportFragmentManager(), this));

        setPagerSwipe(true);
        tabs.setViewPager(pager);
        tabs.setVisibility(View.GONE);
        isShowSearch = false;
        invalidateOptionsMenu();
    }

    public void callNowPlaying() {
        isBan = CommonFunctions.getLanguage() == 1;
        getSupportActionBar().setTitle(isBan ? "এখন চলছে" : "Now Playing");
        tab_name = isBan ? "এখন চলছে" : "Now Playing";
        pager.setAdapter(new ViewPageNowPlaying(getSupportFragmentManager(), this));
        setPagerSwipe(true);
        tabs.setViewPager(pager);
        tabs.setVisibility(View.GONE);
        isShowSearch = false;
        invalidateOptionsMenu();
    }

    public void callLiveZone() {
        startActivity(new Intent(MainActivity.this, LiveZone.class));
    }

    public void callArtistList() {
        isBan = CommonFunctions.getLanguage() == 1;
        getSupportActionBar().setTitle(isBan ? "শিল্পী" : "Artist");
        tab_name = isBan ? "শিল্পী" : "Artist";
        pager.setAdapter(new ViewPageArtist(getSupportFragmentManager(), this));
        setPagerSwipe(true);
        tabs.setViewPager(pager);
        tabs.setVisibility(View.VISIBLE);
        s_name = "Artist";
        isShowSearch = true;
        invalidateOptionsMenu();
    }

    public void callChannel() {
        isBan = CommonFunctions.getLanguage() == 1;
        getSupportActionBar().setTitle(isBan ? "চ্যানেল" : "Channels");
        tab_name = isBan ? "চ্যানেল" : "Channels";
        pager.setAdapter(new ViewPageChannels(getSupportFragmentManager(), this));
        // Like callPrograms, the channel section starts on index 1 rather than on the first page.
        pager.setCurrentItem(1);
        setPagerSwipe(true);
        tabs.setViewPager(pager);
        tabs.setVisibility(View.VISIBLE);
        s_name = "Channel";
        isShowSearch = true;
        invalidateOptionsMenu();
    }

    private void setPagerSwipe(final boolean isSwipe) {
        // A new listener replaces the previous one on each section change. Its return value
        // decides who handles touches: with isSwipe true it returns false and the pager scrolls
        // normally, while false would consume every touch. Every caller here passes true.
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !isSwipe;
            }
        });
    }

    void CheckVersion() {
        // The version request is only sent when online; an offline launch skips the update check
        // for this activity instance.
        if (CommonFunctions.isInternetOn(MainActivity.this)) {
            myTask = new MyOnlineTask(new ArrayList<>());
            myTask.setOnLoading(MainActivity.this);
            // Runs asynchronously; the JSON arrives later in afterLoadingOnlineData.
            myTask.execute("https://schedule-api.example/m/v2/api/getVersion");
        }

        try {
            appVersionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    void saveVersion(String all_json_data) {
        JSONArray version_array;

        try {
            // Expects an object whose "tbl_vesrion" array holds objects with "version_no" and
            // "version_link"; a missing key throws JSONException and skips the comparison.
            version_array = new JSONObject(all_json_data).getJSONArray("tbl_vesrion");
            // Each entry overwrites the fields, so the last one wins: for entries "1.2" then
            // "1.3", "1.3" is compared. An empty array keeps the previous values (initially empty)
            // and still calls CompareVersion.
            for (int i = 0; i < version_array.length(); i++) {
                JSONObject jObj = version_array.getJSONObject(i);
                latestVersion = jObj.getString("version_no");

                latest_version_link = jObj.getString("version_link");

            }

            CompareVersion(latestVersion, latest_version_link);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    void CompareVersion(final String latestVersion, final String latest_version_link) {
        // Uses exact string equality, not numeric order: installed "1.2" and server "1.3" differ
        // and show the dialog, while "1.3" and "1.3" do not. Nothing appears unless
        // AppConfig.isUpdateMandatory is true.
        if (!appVersionName.equals(latestVersion) && AppConfig.isUpdateMandatory == true) {
            Dialog prefDialog = new AlertDialog.Builder(MainActivity.this)
                    .setTitle("New Version Available!")
                    .setMessage("Version " + latestVersion + " is available in the Android Market, please update!")
                    .setCancelable(true)
                    .setPositiveButton("Update", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            // Opens the server-supplied link with ACTION_VIEW, letting the system
                            // choose the app that handles it.
                            i.setData(Uri.parse(latest_version_link));
                            startActivity(i);

                        }
                    })
                    .setNegativeButton("Later", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Later only dismisses the dialog; setCancelable(true) also lets a
                            // back press close it without updating.
                            dialog.dismiss();

                        }
                    })
                    .create();
            prefDialog.show();
        }
    }


}
