/*
 * Lists today's programmes of one genre, given by the intent extra "genre_id", and tops up the
 * local database from the server. getDBData queries the local rows and sets start_count to how
 * many there are. loadMoreData sends the genre, its last sync time and that count as an offset in
 * GetOnlineData. Its onPostExecute stores the reply through SaveAllData, records the sync time and
 * redraws via prepareDisplay. Swipe-to-refresh and endless scrolling repeat the same
 * re-query-then-fetch pair when a connection exists. Taps open genre, channel or programme
 * screens, or set a reminder whose callback updateMe reloads the list.
 */
package com.bellatra.tvguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.adapter.AdapterProgSchedule;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.EndlessScrollListener;
import com.bellatra.tvguide.utils.MyClickListner;
import com.bellatra.tvguide.utils.SaveAllData;
import com.bellatra.tvguide.utils.UtilsAlarm;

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

public class GenreWiseProgram extends AppCompatActivity implements MyClickListner, SwipeRefreshLayout.OnRefreshListener {
    /**
     * genre_id stays 0 when no extra is given. start_count is the row count of the last local
     * query and becomes the "start" offset of the next request.
     */
    private int genre_id, start_count;
    private ArrayList<Programme> prog_list;
    private DatabaseHelper db;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private AdapterProgSchedule adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The genre id is appended to this key so each genre keeps its own last sync time; for
     * example, genre 5 uses "sync_time_genre_wise_prog5".
     */
    private static final String KEY_SYNC_TIME = "sync_time_genre_wise_prog";
    private Context context;
    private String genre_name;
    private TextView tv_not_found;
    /**
     * Latest fetch task started, kept so onDestroy can cancel it.
     */
    private GetOnlineData myTask;
    private static GenreWiseProgram myInstance;
    /**
     * True when the language setting is 1; it picks the genre-name variant and the not-found text.
     */
    private boolean isBan;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.genre_wise_prog);
        initialize();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void itemClicked(View view, int position) {

        // Tapping the colour marker opens a new GenreWiseProgram for that row's genre, even when
        // it is the genre already shown.
        if (view.getId() == R.id.imgrow_prog_color) {
            int type_id = prog_list.get(position).getType_id();
            context.startActivity(new Intent(context, GenreWiseProgram.class).
                    putExtra("genre_id", type_id));
        } else if (view.getId() == R.id.txtrow_channel_name) {
            context.startActivity(new Intent(context, SingleChannel.class).
                    putExtra("channel_id", prog_list.get(position).getChannel_id()));
        } else if (view.getId() == R.id.lay_row_alarm_option) {

            String prog_title = prog_list.get(position).getTitle();
            // The reminder time is passed as the row's date and start time joined by one space.
            String prog_time = prog_list.get(position).getProg_date() + " " + prog_list.get(position).getStart_time();
            int prog_id = prog_list.get(position).getId();
            UtilsAlarm utilsAlarm = new UtilsAlarm(context);
            // Registers this activity as the listener so UtilsAlarm can reach updateMe after
            // setting the reminder.
            utilsAlarm.setMyClickListner(this);
            utilsAlarm.setReminderForPrograms(prog_title, prog_time, prog_id);
        } else {
            context.startActivity(new Intent(context, SingleProgram.class).
                    putExtra("prog_id", prog_list.get(position).getId()));
        }

    }

    @Override
    public void updateMe() {
        // Re-queries so the alarm_id and prog_alarm_time joins reflect the reminder that was just
        // changed.
        getDBData();
        adapter.setData(prog_list, 0);
    }

    @Override
    public void onRefresh() {

        if (CommonFunctions.isInternetOn(context)) {
            // The re-query comes before the fetch so start_count matches the current local rows
            // when the offset is sent.
            getDBData();
            loadMoreData();
        } else {
            // Offline, the spinner is simply stopped and the list is left as it is.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (myTask != null) {
            // With cancel(true), AsyncTask calls onCancelled instead of onPostExecute, so the
            // views of the destroyed activity are not updated.
            myTask.cancel(true);
        }
    }

    public void initialize() {

        context = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("genre_id")) {
            genre_id = bundle.getInt("genre_id");
        }

        tv_not_found = (TextView) findViewById(R.id.not_found);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new AdapterProgSchedule(context);
        adapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // The page number passed to onLoadMore is ignored; the request offset comes from
        // start_count instead.
        recyclerView.setOnScrollListener(new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
            @Override
            public void onLoadMore(int current_page) {

                if (CommonFunctions.isInternetOn(context)) {
                    getDBData();
                    loadMoreData();
                }
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        prog_list = new ArrayList<>();
        // Must run before setTitle, because it is what fills genre_name.
        getDBData();
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(genre_name);

        // Online, the list is drawn only after the fetch completes; offline, local rows are shown
        // at once.
        if (CommonFunctions.isInternetOn(context)) {
            loadMoreData();
        } else {
            prepareDisplay();
        }
    }


    /**
     * Only programmes dated today are selected. They are ordered by start time, then channels with
     * country_id 1 before others, then channel name. The left joins keep rows that have no
     * favourite or reminder, leaving fav_id and alarm_id null. This method does not update the
     * adapter.
     */
    private void getDBData() {
        db = DatabaseHelper.getInstance();
        isBan = db.getSettings().getLanguage() == 1;

        String sql = "SELECT a.*,b.channel_name,c.color,d.id AS fav_id " +
                ",e.id AS alarm_id ,e.alarm_time AS prog_alarm_time " +
                " FROM tbl_programme AS a LEFT JOIN tbl_channel AS b " +
                "ON a.channel_id=b.id LEFT JOIN tbl_prog_type AS c " +
                "ON a.type_id=c.id LEFT JOIN favourite_prog AS d " +
                "ON a.id=d.id LEFT JOIN reminder AS e ON a.id=e.id" +
                " WHERE a.type_id ='" + genre_id + "' AND a.prog_date='" +
                CommonFunctions.getToday() + "' ORDER BY a.prog_date ASC, " +
                "a.start_time ASC," +
                " CASE WHEN b.country_id=1 THEN 0 ELSE 1 END,b.channel_name ASC";

        prog_list = db.getSchedules(sql);

        // Example: 12 local rows make the next request ask the server for rows starting at 12.
        start_count = prog_list.size();

        genre_name = db.getProgTypeName(genre_id, isBan);
        db.closeDB();
    }

    /**
     * Re-queries first so rows saved by the fetch appear. An empty result shows the not-found text
     * and leaves the adapter's previous data in place.
     */
    private void prepareDisplay() {
        getDBData();

        if (prog_list.isEmpty()) {
            tv_not_found.setVisibility(View.VISIBLE);
            tv_not_found.setText(isBan ? "\u0996\u09c1\u0981\u099c\u09c7 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf" : "Not Found");
        } else {
            tv_not_found.setVisibility(View.GONE);
            adapter.setData(prog_list, 0);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sub_menu, menu);
        return true;
    }

    private void loadMoreData() {

        ArrayList<NameValuePair> params = new ArrayList<>();
        // The default value is used when this genre has never been synced.
        String sync_time = CommonFunctions.getPref(context, KEY_SYNC_TIME + genre_id, "2015-05-17 12:30:00");

        params.add(new BasicNameValuePair("prog_type_id", genre_id + ""));
        params.add(new BasicNameValuePair("sync_time", sync_time));
        params.add(new BasicNameValuePair("start", "" + start_count));

        // A new task is created for each call because an AsyncTask runs only once.
        myTask = new GetOnlineData(params);
        String url = "http://listings.example/m/v2/api/getGenreWiseProgs";
        myTask.execute(url);

    }

    class GetOnlineData extends AsyncTask<String, Integer, Boolean> {


        private ArrayList<NameValuePair> params;
        private String json_data;

        public GetOnlineData(ArrayList<NameValuePair> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            // Avoids restarting the spinner when a swipe gesture already shows it.
            if (!swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(true);
                CommonFunctions.showLog("pre");
            }
        }

        @Override
        protected Boolean doInBackground(String... urls) {

            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(urls[0]);
                post.setEntity(new UrlEncodedFormEntity(params));
                HttpResponse response = client.execute(post);

                // Only status 200 counts as success; any other status or an I/O error returns
                // false, and onPostExecute falls back to the local rows.
                if (response.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = response.getEntity();
                    json_data = EntityUtils.toString(entity);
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
                CommonFunctions.showLog(json_data);

                SaveAllData saveAllData = new SaveAllData(context, json_data);
                // Both the "genre_wise_prog" and "update" parts of the reply are saved, then the
                // sync time is stamped. dbClose runs before prepareDisplay reopens the helper.
                saveAllData.saveGenreWiseProg("genre_wise_prog");
                saveAllData.saveGenreWiseProg("update");
                saveAllData.saveLastSyncTime(KEY_SYNC_TIME + genre_id);
                saveAllData.dbClose();

                int lengthData = saveAllData.getLengthData("genre_wise_prog");
                if (lengthData == 0) {
                    saveAllData.getLengthData("update");
                }
                prepareDisplay();


                if (prog_list.size() > 0 && recyclerView.getVisibility() == View.VISIBLE) {
                    tv_not_found.setVisibility(View.GONE);
                }

                adapter.setData(prog_list, 0);


            } else {
                prepareDisplay();
            }

            // The spinner is cleared whether the fetch succeeded or failed.
            if (swipeRefreshLayout.isRefreshing()) {
                swipeRefreshLayout.setRefreshing(false);
            }
        }

    }

}
