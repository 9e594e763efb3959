/*
 * Drives a three-level browser of artists, then one artist's videos, then one video's gallery
 * parts, with the current level held in the static STATE. Each level change sets STATE and title,
 * then calls callOnline, which reloads cached rows from the local database and, when online, posts
 * the cached row count and that level's last sync time to the level's endpoint through
 * GetOnlineData. A successful response is saved to the database along with a new sync time, then
 * preapreDisplay reloads rows from the database into the adapter. Offline or failed requests show
 * the cached rows directly.
 */
package com.bellatra.tvguide.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.adapter.AdapterVideoZone;
import com.bellatra.tvguide.model.ModelVideoZone;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ImageLoader;
import com.bellatra.tvguide.utils.MyClickListner;
import com.bellatra.tvguide.utils.SaveAllData;
import com.bellatra.tvguide.utils.SpacesItemDecoration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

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

/**
 * Registered as the adapter's click listener, so itemClicked decides whether a tap moves down a
 * level or plays a video.
 */
public class VideoZone extends AppCompatActivity implements MyClickListner{

    private Context context;
    /**
     * Refreshed from the database settings on every getDBData call; language 1 selects the
     * non-English strings.
     */
    private boolean isBan=false;
    private RecyclerView recyclerView;
    private AdapterVideoZone adapter;
    private GetOnlineData myTask;
    private ImageLoader imageLoader;
    private Toolbar toolbar;
    private DatabaseHelper db;
    /**
     * Ids of the selected artist and video. They filter the SQL queries and are sent as request
     * parameters, and they stay 0 until an item is chosen.
     */
    private int artistId=0,contentId=0;
    private String artistName="",contentName="";
    private String title =null;
    /**
     * itemClicked indexes this list by adapter position, so it must hold the same rows the adapter
     * shows; preapreDisplay assigns both from one getDBData call.
     */
    private ArrayList<ModelVideoZone> videoZones;

    /**
     * Static, so it is shared across instances and outlives the activity; initialize resets it to
     * STATE_ARTIST on each creation.
     */
    public static int STATE = -1;
    public static final int STATE_ARTIST = 0,STATE_VIDEO=1,STATE_GALLERY=2;

    /**
     * Row count of the cached list for the current level, sent as the request's start parameter.
     */
    private int start_count=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_video_zone);
        initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode== KeyEvent.KEYCODE_BACK){
            // At the top level the activity finishes and the event still goes to super. Lower
            // levels consume the key by returning true and reload the parent level instead.
            if(STATE==STATE_ARTIST){
                finish();
            }else if(STATE==STATE_VIDEO){
                STATE=STATE_ARTIST;
                title = isBan ? "ভিডিও জোন":"Video Zone";
                callOnline();
                return true;
            }else if(STATE==STATE_GALLERY){
                STATE=STATE_VIDEO;
                // Going back from the gallery restores the artist's name as the title, because the
                // video level is titled by artist.
                title=artistName;
                callOnline();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initialize(){
        context = this;
        STATE =STATE_ARTIST;
        videoZones = new ArrayList<>();
        imageLoader = ImageLoader.getInstance();

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);

        adapter = new AdapterVideoZone(context);
        adapter.setMyClickListner(this);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Integer division sets the column count: for example, a 1080 px wide display and a
        // getPixel result of 300 give 3 columns, with the remainder dropped.
        int spanCount =  display.getWidth() / CommonFunctions.getPixel(context,100);

        recyclerView.setLayoutManager(new GridLayoutManager(context, spanCount));

        setGoogleAnalytics("VideoZone");

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Must run before the title is chosen, because it sets isBan.
        getDBData();

        title = isBan ? "ভিডিও জোন":"Video Zone";
        getSupportActionBar().setTitle(title);

        callOnline();
    }

    public void callOnline(){
        // Refreshes isBan, videoZones and start_count for the current STATE before the request is
        // built from them.
        getDBData();
        if(CommonFunctions.isInternetOn(context)){
            // Used when no sync time is stored yet. Video and gallery keys carry the artist or
            // content id, so each artist and each video syncs separately; onPostExecute writes the
            // same keys.
            String sync_time="2015-05-17 12:30:00";
            if(STATE==STATE_ARTIST)sync_time=CommonFunctions.getPref(context, "sync_art_list","2015-05-17 12:30:00");
            else if(STATE==STATE_VIDEO)sync_time=CommonFunctions.getPref(context, "sync_vid_list"+":"+artistId,"2015-05-17 12:30:00");
            else if(STATE==STATE_GALLERY)sync_time=CommonFunctions.getPref(context, "sync_gal_list"+":"+contentId,"2015-05-17 12:30:00");

            ArrayList<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("start",start_count+""));
            params.add(new BasicNameValuePair("sync_time",sync_time));
            params.add(new BasicNameValuePair("artist_id",artistId+""));
            params.add(new BasicNameValuePair("content_id",contentId+""));
            // A new task is created on every call because an AsyncTask instance can be executed
            // only once.
            myTask = new GetOnlineData(params);
            if(STATE==STATE_ARTIST)myTask.execute(new String[]{"http://api.example/m/v2/api/getArtistsVZ"});
            else if(STATE==STATE_VIDEO)myTask.execute(new String[]{"http://api.example/m/v2/api/getVideosVZ"});
            else if(STATE==STATE_GALLERY)myTask.execute(new String[]{"http://api.example/m/v2/api/getVideosSingleVZ"});
        }else preapreDisplay();
    }

    /**
     * Loads only rows tagged active for the current level: artists by name, one artist's videos by
     * name, or one video's gallery parts by part number. It closes the database before returning.
     */
    private void getDBData(){
        db = DatabaseHelper.getInstance();
        isBan=db.getSettings().getLanguage()==1;
        if(STATE==STATE_ARTIST){
            String sql = "SELECT * FROM tbl_video_artist WHERE tag='active' ORDER BY name ASC";
            videoZones = db.getVideoZone(sql,false);
            start_count = videoZones.size();
        }else if(STATE==STATE_VIDEO){
            String sql = "SELECT * FROM tbl_video_name WHERE tag='active' AND foreign_id='"+artistId+"' ORDER BY name ASC";
            videoZones= db.getVideoZone(sql,true);
            start_count = videoZones.size();
        }else if(STATE==STATE_GALLERY){
            String sql = "SELECT * FROM tbl_video_gallery WHERE tag='active' AND foreign_id='"+contentId+"' ORDER BY part ASC";
            videoZones= db.getVideoZone(sql,true);
            start_count = videoZones.size();
        }
        db.closeDB();
    }

    /**
     * Re-reads the database rather than reusing videoZones, so rows just saved by onPostExecute
     * appear.
     */
    public void preapreDisplay(){
        getDBData();
        adapter.setData(videoZones);
        getSupportActionBar().setTitle(title);
    }

    private void setGoogleAnalytics(String name){
        MyApplication application = (MyApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName(name);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void itemClicked(View view, int position) {
        // Id and name are read from videoZones before callOnline replaces the list; the clicked
        // position only makes sense against the list that was on screen.
        if(STATE==STATE_ARTIST){
            STATE=STATE_VIDEO;
            artistId = videoZones.get(position).getId();
            artistName = videoZones.get(position).getName();
            title=artistName;
            callOnline();
        }else if(STATE==STATE_VIDEO){
            STATE=STATE_GALLERY;
            contentId = videoZones.get(position).getId();
            contentName = videoZones.get(position).getName();
            title=contentName;
            callOnline();
            // Stored in a static field on SingleVidOpen, so the player can show the video's name
            // when a gallery item is opened later.
            SingleVidOpen.VIDEO_NAME = contentName;
        }else if(STATE==STATE_GALLERY){
            // Taps on gallery items do nothing while offline.
            if(CommonFunctions.isInternetOn(context)) {
                Intent intent = new Intent(context, SingleVidOpen.class);
                // The item's content value, not its id, is passed as the video to play.
                intent.putExtra("vid_id", videoZones.get(position).getContent());
                startActivity(intent);
            }
        }
    }

    @Override
    public void updateMe() {

    }

    /**
     * Posts the parameters form-encoded to the URL given first to execute, keeps the response body
     * in data, and shows a progress dialog for the duration of the request.
     */
    public class GetOnlineData extends AsyncTask<String,Integer,Boolean> {

        private ArrayList<NameValuePair> params;
        private String data;
        private ProgressDialog progress;

        public GetOnlineData(ArrayList<NameValuePair> params) {
            this.params = params;
            // Built with the activity context; onPreExecute shows it and onPostExecute dismisses
            // it.
            progress = new ProgressDialog(context);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progress.setMessage(isBan ? "অনুগ্রহ করে অপেক্ষা করুন ..." : "Please wait..");
            progress.show();
        }
        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(urls[0]);
                post.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = client.execute(post);
                int statusCode = response.getStatusLine().getStatusCode();
                // Only status 200 counts as success. Other statuses and I/O exceptions return
                // false, leaving data null, and the cached rows are shown instead.
                if (statusCode == 200) {
                    HttpEntity entity = response.getEntity();
                    data =  EntityUtils.toString(entity);
                    return true;
                }else return false;
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            progress.dismiss();

            if(result){
                SaveAllData saveAllData = new SaveAllData(context,data);
                // For each level the response is saved first under its list key and then under
                // "update", and only then is the sync time recorded under the same per-level key
                // that callOnline reads.
                if(STATE==STATE_ARTIST){
                    saveAllData.saveVideoArtist("art_list");
                    saveAllData.saveVideoArtist("update");
                    saveAllData.saveLastSyncTime("sync_art_list");
                }else if(STATE==STATE_VIDEO){
                    saveAllData.saveVideoName("ved_list");
                    saveAllData.saveVideoName("update");
                    saveAllData.saveLastSyncTime("sync_vid_list"+":"+artistId);
                }else if(STATE==STATE_GALLERY){
                    saveAllData.saveVideoGallery("gal_list");
                    saveAllData.saveVideoGallery("update");
                    saveAllData.saveLastSyncTime("sync_gal_list"+":"+contentId);
                }
                // SaveAllData's database is closed before preapreDisplay reopens it through
                // getDBData.
                saveAllData.dbClose();
                preapreDisplay();
            }else preapreDisplay();
        }
    }
}
