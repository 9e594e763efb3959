/*
 * Lists artists of one gender in a grid, combining rows stored in the local database with pages
 * fetched from a server. getDBData reads the stored rows, and their count becomes the "start"
 * offset of the next request. loadDataMore posts that offset together with the last sync time kept
 * in preferences, and GetOnlineData saves the reply into the database, records the new sync time
 * and reloads the grid. A fetch starts on first display when nothing is stored, when scrolling
 * reaches the end, or on swipe-to-refresh, each only while online.
 */
package com.bellatra.tvguide.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.ArtistActivity;
import com.bellatra.tvguide.activity.MyApplication;
import com.bellatra.tvguide.adapter.AdapterArtist;
import com.bellatra.tvguide.model.Artist;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.EndlessScrollListener;
import com.bellatra.tvguide.utils.MyClickListner;
import com.bellatra.tvguide.utils.SaveAllData;
import com.bellatra.tvguide.utils.SpacesItemDecoration;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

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

public class FragArtist extends Fragment implements SwipeRefreshLayout.OnRefreshListener, MyClickListner {
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private Context context;
    private AdapterArtist myAdapter;
    private ArrayList<Artist> artists_list;
    /**
     * Offset sent to the server: the number of artists of this gender already stored locally.
     */
    private int start_count;
    /**
     * Preference key that holds the last sync time sent with each request.
     */
    private static final String KEY_SYNC_TIME = "sync_time_artist";
    private View view = null;
    private DatabaseHelper db;
    /**
     * Holds the most recently started fetch so that onDestroy can cancel it.
     */
    private GetOnlineData myTask;
    private String gender_id;
    private ProgressBar progressbar;
    /**
     * Set by getDBData to true when the language setting is 1. It chooses the language of the "no
     * more artists" message.
     */
    private boolean isBan = true;

    /**
     * The gender string is later passed to getAllArtist. Without this argument gender_id stays
     * null.
     */
    public static FragArtist getInstance(String gender) {
        FragArtist frag = new FragArtist();
        Bundle bundle = new Bundle();
        bundle.putString("gender", gender);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lay_recyler_view, container, false);
        return view;
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        prepareList();
    }

    public void onDestroy() {
        super.onDestroy();
        if (myTask != null) {
            myTask.cancel(true);
        }
    }

    private void initialize() {
        context = getActivity();
        setGoogleAnalytics();

        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("gender")) {
            gender_id = bundle.getString("gender");
        }
        progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        artists_list = new ArrayList<>();
        myAdapter = new AdapterArtist(context);
        recyclerView.setAdapter(myAdapter);
        // Column count is the display width divided by the pixel value getPixel returns for 100.
        // Integer division truncates, so a 1080 px width with a value of 300 gives 3 columns.
        final WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int max = display.getWidth() / CommonFunctions.getPixel(context, 100);
        recyclerView.setLayoutManager(new GridLayoutManager(context, max));
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The cast works because GridLayoutManager is a subclass of LinearLayoutManager.
        recyclerView.setOnScrollListener(new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {
                if (CommonFunctions.isInternetOn(context)) {
                    loadDataMore();
                }
            }
        });

        // Loading from the database first sets start_count, so an automatic fetch happens only
        // when nothing is stored yet. Otherwise new pages wait for scrolling or a refresh.
        getDBData();
        if (CommonFunctions.isInternetOn(context) && start_count == 0) {
            loadDataMore();
        }
    }

    private void loadDataMore() {
        // Re-reading the database makes the offset match the rows saved by earlier fetches; for
        // example, 20 stored rows send start "20".
        getDBData();
        start_count = artists_list.size();
        //getting last sync time from shared preference
        ArrayList<NameValuePair> params = new ArrayList<>();
        // Falls back to a fixed default time when no sync has been recorded yet.
        String sync_time = CommonFunctions.getPref(context, KEY_SYNC_TIME, "2015-05-05 10:00:00");
        params.add(new BasicNameValuePair("sync_time", sync_time));
        params.add(new BasicNameValuePair("start", start_count + ""));
        myTask = new GetOnlineData(params);
        myTask.execute("http://listings.example/m/v2/api/getArtists");
    }

    private void setGoogleAnalytics() {
        MyApplication application = (MyApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Artist");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * artists_list is replaced with a new list rather than changed in place, so the adapter only
     * sees new rows after setData is called again.
     */
    private void getDBData() {
        db = DatabaseHelper.getInstance();
        artists_list = db.getAllArtist(gender_id);
        start_count = artists_list.size();
        isBan = db.getSettings().getLanguage() == 1;
        db.closeDB();
    }

    private void prepareList() {
        getDBData();
        myAdapter.setData(artists_list);
    }

    @Override
    public void onRefresh() {
        if (CommonFunctions.isInternetOn(context)) {
            loadDataMore();
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    class GetOnlineData extends AsyncTask<String, Integer, Boolean> {
        private ArrayList<NameValuePair> params;
        private String all_json_data = "";

        public GetOnlineData(ArrayList<NameValuePair> params) {
            super();
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Scroll-triggered loads turn the spinner on here; a swipe refresh has already turned
            // it on.
            if (!swipeRefreshLayout.isRefreshing()) swipeRefreshLayout.setRefreshing(true);
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(urls[0]);
                post.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = client.execute(post);
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    all_json_data = EntityUtils.toString(entity);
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
            super.onPostExecute(result);
            if (result) {
                // Both the tbl_artist and update sections of the reply are saved and the sync time
                // is recorded before the database is closed.
                SaveAllData saveAllData = new SaveAllData(context, all_json_data);
                saveAllData.saveArtistTable("tbl_artist");
                saveAllData.saveArtistTable("update");
                saveAllData.saveLastSyncTime(KEY_SYNC_TIME);
                saveAllData.dbClose();
                // The tbl_artist count is used, falling back to the update count when it is 0. For
                // example, 0 and 3 reload the grid, while 0 and 0 show the "no more" message.
                int lengthData = saveAllData.getLengthData("tbl_artist");
                if (lengthData == 0)
                    lengthData = saveAllData.getLengthData("update");
                if (lengthData >= 1) {
                    getDBData();
                    myAdapter.setData(artists_list);
                } else {
                    CommonFunctions.showMessage(context, isBan ? "আর কোন শিল্পী নেই !!!" : "No more artists");
                }
            }
            // Reached on both success and failure, so the spinner always stops when a request
            // ends.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }
    }

    @Override
    public void itemClicked(View view, int position) {
        // position indexes artists_list, the same list last given to the adapter, so grid
        // positions match the artists.
        startActivity(new Intent(context, ArtistActivity.class).putExtra("artist_id", artists_list.get(position).getId()));
    }

    @Override
    public void updateMe() {

    }
}
