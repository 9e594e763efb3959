/*
 * Shows search results for one category, chosen by the t_name extra. prepareDisplay first loads
 * the language flag and then compares t_name, ignoring case, with Channel, Program and Artist. The
 * matching branch puts the searched word into a LIKE pattern, queries the database and sets an
 * adapter and layout manager, or shows the not-found text when nothing matches. Program rows
 * report taps through itemClicked, which picks the genre, channel, reminder or single-programme
 * screen by the id of the tapped view. UtilsAlarm calls back updateMe so the list is redrawn.
 * my_prog_List is shared by the query, the adapter and the click handler, so each position indexes
 * the same list.
 */
package com.bellatra.tvguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.adapter.AdapterArtist;
import com.bellatra.tvguide.adapter.AdapterChannel;
import com.bellatra.tvguide.adapter.AdapterProgSchedule;
import com.bellatra.tvguide.model.Artist;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.EndlessScrollListener;
import com.bellatra.tvguide.utils.MyClickListner;
import com.bellatra.tvguide.utils.SpacesItemDecoration;
import com.bellatra.tvguide.utils.UtilsAlarm;

import java.util.ArrayList;

public class ActivitySearchResult extends AppCompatActivity implements MyClickListner {

    private Context context;
    private RecyclerView recyclerView;
    private DatabaseHelper db;
    private AdapterProgSchedule adapter;
    private ArrayList<Programme> my_prog_List;
    public String[] prog_name;
    private AdapterChannel adapterChannel;
    private ArrayList<Channel> channel_list;
    public String[] channel_name;
    private boolean isBan;
    ArrayList<Artist> artists_list;
    ArrayList<Programme> programs_list;
    String searched_word = "", t_name = "";
    private Toolbar toolbar;
    TextView tv_not_found;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_activity_search_result);
        initComponent();
        prepareDisplay();

    }

    private void initComponent() {
        context = this;
        db = DatabaseHelper.getInstance();
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tv_not_found = (TextView) findViewById(R.id.not_found);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        Intent i = getIntent();
        searched_word = i.getStringExtra("searched_word");
        t_name = i.getStringExtra("t_name");

        // Both lists start empty, so they exist even when no branch below fills them.
        channel_list = new ArrayList<>();
        my_prog_List = new ArrayList<>();
}

    // Doubles single quotes so the search text stays inside its SQL string literal
    private static String escapeQuotes(String value) {
        // For example, O'Neil becomes O''Neil, which the SQL literal reads back as O'Neil. A null
        // value is passed through unchanged.
        return value == null ? null : value.replace("'", "''");
    }

    private void prepareDisplay() {
        getDBData();
        tv_not_found.setText(isBan ? "খুঁজে পাওয়া যায়নি" : "Not found");
        if(isBan) {getSupportActionBar().setTitle(" অনুসন্ধান ফলাফল : "+searched_word);}
        else {getSupportActionBar().setTitle("Search result for: "+searched_word);}



        // The three checks are independent ifs on the same value, so at most one branch runs;
        // "channel" and "CHANNEL" both match here.
        if(t_name.toLowerCase().compareToIgnoreCase("Channel")==0){
            channel_list = new ArrayList<>();
            db = DatabaseHelper.getInstance();
            // Returns only active channels whose name contains the word anywhere. An empty search
            // word gives the pattern '%%', which matches every active channel.
            channel_list = db.getAllChannels("SELECT * FROM tbl_channel WHERE channel_name LIKE '%"+escapeQuotes(searched_word)+"%' " +"AND tag='active'");
            db.closeDB();

            // Both null and an empty result hide the list and show the not-found text.
            if (channel_list != null && channel_list.size() > 0) {
                adapterChannel = new AdapterChannel(context);
                adapterChannel.setData(channel_list);
                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                recyclerView.setAdapter(adapterChannel);
            } else {
                recyclerView.setVisibility(View.GONE);
                tv_not_found.setVisibility(View.VISIBLE);
            }
        }

        if(t_name.toLowerCase().compareToIgnoreCase("Program")==0){
            db = DatabaseHelper.getInstance();

            // Keeps active programmes whose title contains the word and whose date lies between
            // CommonFunctions.getDay(0) and getDay(6), both ends included. The left joins add the
            // channel name, the type colour and the favourite and reminder ids, which are null
            // when no row matches. Rows are ordered by date and start time, then channels with
            // country_id 1 come first, then channel name. A programme without a channel row has a
            // null country_id, so the CASE gives it 1 and it sorts after country 1.
            String sql = "SELECT a.*,b.channel_name,c.color,d.id AS fav_id ,e.id AS alarm_id ,e.alarm_time AS prog_alarm_time FROM tbl_programme AS a " +
                    "LEFT JOIN tbl_channel AS b ON a.channel_id=b.id " +
                    "LEFT JOIN tbl_prog_type AS c ON a.type_id=c.id " +
                    "LEFT JOIN favourite_prog AS d ON a.id=d.id " +
                    "LEFT JOIN reminder AS e ON a.id=e.id " +
                    "WHERE a.tag='active' AND " +
                    " a.title LIKE '%" + escapeQuotes(searched_word) + "%' " +
                    " AND  a.prog_date BETWEEN '" + CommonFunctions.getDay(0) + "' AND '" + CommonFunctions.getDay(6) + "' " +
                    "ORDER BY a.prog_date ASC, a.start_time ASC," +
                    " " +
                    " CASE WHEN b.country_id=1 THEN 0 " +
                    "ELSE 1 " +
                    "END," +
                    "b.channel_name ASC";
            my_prog_List = db.getSchedules(sql);
            db.closeDB();
            adapter = new AdapterProgSchedule(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // This branch registers this activity as the click listener, so itemClicked and its
            // position index only ever refer to my_prog_List.
            adapter.setData(my_prog_List, 0);
            adapter.setClickListener(this);
            recyclerView.setAdapter(adapter);

            // onLoadMore is empty, so scrolling loads no further pages; the list shows exactly
            // what the query returned.
            if(my_prog_List.size()>0)
            {
                recyclerView.setOnScrollListener(new EndlessScrollListener((LinearLayoutManager) recyclerView.getLayoutManager()) {
                    @Override
                    public void onLoadMore(int current_page) {}
                });
            }

            else {
                recyclerView.setVisibility(View.GONE);
                tv_not_found.setVisibility(View.VISIBLE);
            }
        }

        if(t_name.toLowerCase().compareToIgnoreCase("Artist")==0)
        {
            db = DatabaseHelper.getInstance();
            // Filtering by the searched word happens inside getAllArtists rather than in a query
            // built here.
            ArrayList<Artist> artist_list = db.getAllArtists(searched_word);
            db.closeDB();
            AdapterArtist adapterArtist = new AdapterArtist(context);
            if (artist_list != null && artist_list.size() > 0) {

                adapterArtist.setData(artist_list);
                recyclerView.setAdapter(adapterArtist);
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                Display display = wm.getDefaultDisplay();
                // The column count is the screen width divided by
                // CommonFunctions.getPixel(context,100), using integer division. For example, a
                // width of 1080 with getPixel returning 300 gives 3 columns.
                int span = display.getWidth()/ CommonFunctions.getPixel(context,100);
                recyclerView.setLayoutManager(new GridLayoutManager(context, span));
                recyclerView.addItemDecoration(new SpacesItemDecoration(10));

            }
            else {
                tv_not_found.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * Loads all active programmes into programs_list and all artists into artists_list, then sets
     * isBan when the language is 1. prepareDisplay uses only isBan from here, and the helper is
     * closed before returning.
     */
    private void getDBData() {

        db = DatabaseHelper.getInstance();
        programs_list = db.getAllProgrammes("SELECT * FROM tbl_programme WHERE tag='active' ORDER BY prog_date ASC , start_time ASC");
        artists_list = db.getAllArtist();
        ProjectSetting ps = db.getSettings();
        isBan = ps.getLanguage() == 1;

        db.closeDB();

    }
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sub_menu, menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void itemClicked(View view, int position) {

        CommonFunctions.showLog("clicked");
        // Routes by the id of the tapped child view: the colour strip opens the genre list, the
        // channel name opens that channel, the alarm area sets a reminder, and any other view
        // opens the programme itself.
        if (view.getId() == R.id.imgrow_prog_color) {
            int type_id = my_prog_List.get(position).getType_id();
            context.startActivity(new Intent(context, GenreWiseProgram.class).putExtra("genre_id", type_id));
        }
        else if (view.getId() == R.id.txtrow_channel_name){
            context.startActivity(new Intent(context, SingleChannel.class).putExtra("channel_id", my_prog_List.get(position).getChannel_id()));
        }
        else if (view.getId() == R.id.lay_row_alarm_option) {

            String prog_title=my_prog_List.get(position).getTitle();
            // The date and the start time are joined with one space into a single string, which
            // setReminderForPrograms receives together with the title and id.
            String prog_time =  my_prog_List.get(position).getProg_date()+" "+ my_prog_List.get(position).getStart_time();
            int prog_id =   my_prog_List.get(position).getId();
            UtilsAlarm utilsAlarm = new UtilsAlarm(context);
            // Registering this activity lets UtilsAlarm call updateMe once the reminder step
            // finishes.
            utilsAlarm.setMyClickListner(this);
            utilsAlarm.setReminderForPrograms(prog_title,prog_time,prog_id);
        }
        else {
            context.startActivity(new Intent(context, SingleProgram.class).putExtra("prog_id", my_prog_List.get(position).getId()));
        }
    }
    @Override
    public void updateMe() {
        if(adapter!=null)
        {
            if(my_prog_List != null) {
                adapter.setData(my_prog_List, 0);
            }
        }
    }

    /**
     * Makes one getChannelName call per programme, in list order, so names.get(i) belongs to
     * my_prog_List.get(i). The helper stays open for the whole loop.
     */
    private ArrayList<String> allChannelsName() {
        ArrayList<String> names = new ArrayList<>();
        db = DatabaseHelper.getInstance();
        for(int i=0; i<my_prog_List.size(); i++) {
            names.add(db.getChannelName(my_prog_List.get(i).getChannel_id()));
        }
        db.closeDB();
        return names;
    }
}
