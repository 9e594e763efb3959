/*
 * Lists the programmes airing right now, read from the local database, and refreshes them from an
 * online endpoint. onActivityCreated runs initComponent, which finds the views, does a first
 * database read and starts a download when the device is online, and then prepareComponent, which
 * reads again and installs a new adapter. A finished download, whether started there or by
 * pull-to-refresh, is saved through SaveAllData, re-queried and pushed into the existing adapter.
 * Resumes after the first one rebuild the list from the database. Tapping the channel name opens
 * that channel; a tap anywhere else on the row opens the programme.
 */
package com.bellatra.tvguide.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.SingleChannel;
import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.adapter.AdapterNowPlay;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.MyOnlineTask;
import com.bellatra.tvguide.utils.SaveAllData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FragNowPlaying extends Fragment implements AdapterNowPlay.ClickListner, SwipeRefreshLayout.OnRefreshListener, MyOnlineTask.OnLoadingOnline {

    private Activity context = null;
    private DatabaseHelper db;
    private boolean isBan;
    private View view = null;
    private RecyclerView recyclerView;
    private ArrayList<Programme> progs;
    private AdapterNowPlay recylerAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyOnlineTask myTask;
    /**
     * Stays false until the first onResume, so that resume does not repeat the load that
     * onActivityCreated just did.
     */
    private boolean isOld;

    public static FragNowPlaying getInstance() {
        FragNowPlaying frag = new FragNowPlaying();
        return frag;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initComponent();
        prepareComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lay_recyler_view, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows onActivityCreated, which already loaded the list
        if (!isOld) {
            isOld = true;
        } else {
            prepareComponent();
        }

    }

    /**
     * When offline, the spinner is stopped at once. Otherwise it stays on until
     * afterLoadingOnlineData runs.
     */
    @Override
    public void onRefresh() {
        if (CommonFunctions.isInternetOn(context)) {
            myTask = new MyOnlineTask(new ArrayList<Programme>());
            myTask.setOnLoading(this);
            myTask.execute("http://tvguide.example/m/v2/api/getNowPlayingProgs");
        } else {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * On success the JSON is saved by saveProgTable("now_playing"), then the list is re-queried
     * and given to the current adapter. The spinner is stopped whether the load succeeded or
     * failed.
     */
    @Override
    public void afterLoadingOnlineData(boolean result, String json_data) {
        if (result) {
            SaveAllData saveAllData = new SaveAllData(context, json_data);
            saveAllData.saveProgTable("now_playing");
            saveAllData.dbClose();
            getDBData();
            recylerAdapter.setData(progs);
        }

        if (swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the most recently started task, if one was started.
        super.onDestroy();
        if (myTask != null)
            myTask.cancel(true);
    }

    /**
     * The first download is started only when online; without a connection the list shows what is
     * already stored.
     */
    private void initComponent() {
        context = getActivity();
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);

        progs = new ArrayList<>();
        getDBData();

        if (CommonFunctions.isInternetOn(context)) {
            myTask = new MyOnlineTask(new ArrayList<Programme>());
            myTask.setOnLoading(this);
            myTask.execute("http://tvguide.example/m/v2/api/getNowPlayingProgs");
        }

    }

    /**
     * The query returns active programmes dated today whose start_time is at or before the current
     * time and whose end_time is at or after it. Because the times are zero-padded "HH:mm:ss"
     * strings, text comparison follows time order: at 20:15:00, a show running 20:00:00–20:30:00
     * matches. fav_id and alarm_id are null when no favourite or reminder row exists. Channels
     * with country_id 1 come first, each group sorted by name.
     */
    private void getDBData() {
        db = DatabaseHelper.getInstance();
        isBan = db.getSettings().getLanguage() == 1;
        String sql="SELECT a.*,b.channel_name,c.color,d.id AS fav_id ,e.id AS alarm_id ,f.channel_nember AS remote_num " +
                " FROM tbl_programme AS a " +
                " LEFT JOIN tbl_channel AS b ON a.channel_id=b.id " +
                " LEFT JOIN tbl_prog_type AS c ON a.type_id=c.id " +
                " LEFT JOIN favourite_prog AS d ON a.id=d.id " +
                " LEFT JOIN reminder AS e ON a.id=e.id " +
                " LEFT JOIN tbl_channel_number AS f ON a.channel_id=f.id " +
                " WHERE a.tag='active' " +
                " AND a.prog_date='" + getToday() +
                "' AND a.start_time <='" + getTimeNow() +
                "' AND a.end_time >='" + getTimeNow() +
                "' ORDER BY CASE WHEN b.country_id=1 THEN 0 ELSE 1 END,b.channel_name ASC";
        progs = db.getSchedules(sql);
        db.closeDB();
    }

    /**
     * A new adapter is created on every call, including each later resume.
     */
    private void prepareComponent() {
        getDBData();
        recylerAdapter = new AdapterNowPlay(context);
        recylerAdapter.setData(progs);
        recyclerView.setAdapter(recylerAdapter);
        recylerAdapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * The position indexes progs, the list most recently passed to the adapter.
     */
    @Override
    public void itemClicked(View view, int position) {
        if (view.getId() == R.id.txtrow_channel_name) {
            context.startActivity(new Intent(context, SingleChannel.class)
                    .putExtra("channel_id", progs.get(position).getChannel_id()));
        } else {
            boolean now_playing = true;
            context.startActivity(new Intent(context, SingleProgram.class)
                    .putExtra("prog_id", progs.get(position).getId())
                    .putExtra("now_playing", now_playing));
        }
    }

    /**
     * Formatted with the device's default time zone, matching the yyyy-MM-dd form used for
     * prog_date in the query.
     */
    private String getToday() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }

    private String getTimeNow() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }
}
