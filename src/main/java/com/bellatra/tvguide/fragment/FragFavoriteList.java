/*
 * Lists the programmes the user has marked as favourites, read from the local database, and lets
 * each row open related screens or remove the favourite. The fragment acts as the adapter's click
 * listener: itemClicked picks the action from the id of the view that was tapped. getDBData runs a
 * single SQL join that keeps only active programmes with a favourite entry. prepareList, updateMe
 * and deleteFavourite all reload the list through it, and onResume reloads on every resume except
 * the first.
 */
package com.bellatra.tvguide.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.GenreWiseProgram;
import com.bellatra.tvguide.activity.SingleChannel;
import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.adapter.AdapterProgSchedule;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.MyClickListner;

import java.util.ArrayList;

public class FragFavoriteList extends Fragment implements MyClickListner {

    public static int position;

    private View view=null;
    private Context context;

    private DatabaseHelper db;
    public int prog_id;
    public int posId;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private AdapterProgSchedule recylerAdapter;

    private ArrayList<Programme> fav_programs_list;
    public  String prog_title;
    /**
     * False until the first onResume, which skips a reload right after onActivityCreated has
     * filled the list.
     */
    private boolean isOld;

    private boolean isBan;

    public static  FragFavoriteList getInstance() {
        FragFavoriteList frag = new FragFavoriteList();
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lay_recyler_view, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        prepareList();
    }

    @Override
    public void onResume() {	
        super.onResume();
        if(!isOld)
            isOld = true;
        else{
            prepareList();
        }
    }

    @Override
    public void itemClicked(View view, int position) {

        // Tapping the colour marker opens the genre screen, the channel name opens the channel,
        // and the alarm area opens the delete dialog. Any other view opens the programme. The
        // position indexes fav_programs_list, so it must match the list last given to the adapter.
        if (view.getId() == R.id.imgrow_prog_color) {
            int type_id = fav_programs_list.get(position).getType_id();
            context.startActivity(new Intent(context, GenreWiseProgram.class).putExtra("genre_id", type_id));

        } else if (view.getId() == R.id.txtrow_channel_name) {
            context.startActivity(new Intent(context, SingleChannel.class).putExtra("channel_id", fav_programs_list.get(position).getChannel_id()));

        }else if (view.getId() == R.id.lay_row_alarm_option) {
            openDialog(position);

        }else
            context.startActivity(new Intent(context, SingleProgram.class).putExtra("prog_id", fav_programs_list.get(position).getId()));

    }

    /**
     * Callback through MyClickListner that re-reads the favourites and hands them to the adapter.
     */
    @Override
    public void updateMe() {
        getDBData();
        recylerAdapter.setData(fav_programs_list, 0);
    }

    private void initialize() {
        context = getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh is turned off. The list reloads only on resume, through updateMe, or
        // after a delete.
        swipeRefreshLayout.setEnabled(false);


        recylerAdapter = new AdapterProgSchedule(context);
        recylerAdapter.setClickListener(this);
        recyclerView.setAdapter(recylerAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));


    }

    private void getDBData(){
        db = DatabaseHelper.getInstance();
        isBan = db.getSettings().getLanguage()==1;
        // The INNER JOIN on favourite_prog keeps only programmes that are favourites. The LEFT
        // JOINs keep a programme even when it has no channel, type or reminder, leaving those
        // columns null. Rows are sorted by start time, then channels with country_id 1 first, then
        // by channel name. So at equal start times, a channel "Z" in country 1 comes before a
        // channel "A" elsewhere.
        String sql ="SELECT "+
                "a.*,b.channel_name,c.color,d.id AS fav_id ,e.id AS alarm_id ,e.alarm_time AS prog_alarm_time " +
                " FROM tbl_programme AS a " +
                "LEFT JOIN tbl_channel AS b ON a.channel_id=b.id " +
                "LEFT JOIN tbl_prog_type AS c ON a.type_id=c.id " +
                "INNER JOIN favourite_prog AS d ON a.id=d.id "+
                "LEFT JOIN reminder AS e ON a.id=e.id "+
                "WHERE a.tag='active' "+
                "ORDER BY a.start_time ASC, CASE WHEN b.country_id=1 THEN 0 ELSE 1 END,b.channel_name ASC";

        fav_programs_list = db.getSchedules(sql);
        db.closeDB();
    }
    private void prepareList() {
        getDBData();
        recylerAdapter.setData(fav_programs_list, 0);
    }
    private void openDialog(final int position){

        final int pos=position;

        final Dialog dia=new Dialog(context);
        // With the title feature removed, the setTitle text that follows is not displayed.
        dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dia.setContentView(R.layout.dialog_reminder_list);
        dia.setTitle("Options");
        dia.show();

        Button btn_remove=(Button)dia.findViewById(R.id.btn_remin_remove);
        btn_remove.setText(isBan?
                "ডিলিট করুন":"Delete");

        btn_remove.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The programme id is read from the current list when the button is tapped, not
                // when the dialog opens.
                deleteFavourite(fav_programs_list.get(pos).getId(),position);
                dia.cancel();
            }
        });
    }
    /**
     * A result above 0 means a row was deleted. The list is then reloaded and passed with pos to
     * removeData, so the adapter drops that row. When nothing was deleted, no message is shown and
     * the list stays as it is.
     */
    private void deleteFavourite(int id,int pos){

        db = DatabaseHelper.getInstance();
        long result = db.deleteFavProgramme(id+"");

        db.closeDB();
        if(result > 0){
            CommonFunctions.showMessage(context,isBan?
                    "\u09b8\u09ab\u09b2\u09ad\u09be\u09ac\u09c7 \u09a1\u09bf\u09b2\u09bf\u099f \u09b9\u09df\u09c7\u099b\u09c7":"Successfully deleted");
            getDBData();
            recylerAdapter.removeData(fav_programs_list, pos);
        }
    }
}
