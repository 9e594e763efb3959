/*
 * Shows a scrolling list of TV programmes read from the local database, chosen by artist, by date,
 * or by date and channel, according to the factory arguments. onActivityCreated reads the
 * arguments, wires the views, loads rows from the database, may start an online fetch, and then
 * binds the adapter. Swipe-to-refresh and the endless scroll listener start further fetches
 * through loadMoreData. Each MyOnlineTask callback saves the returned JSON through SaveAllData and
 * then re-reads the database, so the list shows only stored rows. Every getDBData call rewrites
 * the shared all_programs_list and start_count, and click positions index into that list.
 */
package com.bellatra.tvguide.fragment;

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

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.GenreWiseProgram;
import com.bellatra.tvguide.activity.SingleChannel;
import com.bellatra.tvguide.activity.SingleProgram;
import com.bellatra.tvguide.adapter.AdapterProgSchedule;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.EndlessScrollListener;
import com.bellatra.tvguide.utils.MyClickListner;
import com.bellatra.tvguide.utils.MyOnlineTask;
import com.bellatra.tvguide.utils.SaveAllData;
import com.bellatra.tvguide.utils.UtilsAlarm;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragProgramList extends Fragment implements MyClickListner,SwipeRefreshLayout.OnRefreshListener,MyOnlineTask.OnLoadingOnline {
	public String channel_name;	
	public String prog_title;
	public String prog_time;
	public int prog_id;
	public int position,channel_id;
	
	private View view = null;	
	private RecyclerView recyclerView;	
	private String sql;
	private ArrayList<Programme> all_programs_list;
	private DatabaseHelper db ;
	private AdapterProgSchedule recylerAdapter;	
	/**
	 * isOld records that onResume has already run once; isBan is true when the settings language
	 * equals 1 and picks the text of the empty-result message.
	 */
	private boolean isOld,isBan;
	private String prog_date;
	private Context context;
	private int artist_id;
	private MyOnlineTask myTask;
	/**
	 * Number of rows last read locally, sent as the "start" offset so the server returns rows
	 * after those already stored.
	 */
	private int start_count;	
	private SwipeRefreshLayout swipeRefreshLayout;
		
	/**
	 * Artist mode: a non-zero artist_id makes initialize start the only fetch and stops refresh
	 * and scrolling from fetching.
	 */
	public static FragProgramList getInstance(int artist_id){
		FragProgramList frag=new FragProgramList();
		Bundle bundle=new Bundle();
		bundle.putInt("artist_id",artist_id);
		
		frag.setArguments(bundle);
		return frag;
	}
	
	/**
	 * Date mode: channel_id stays 0, so queries and fetches cover every channel on that date.
	 */
	public static FragProgramList getInstance(String date){
		FragProgramList frag=new FragProgramList();
		Bundle bundle=new Bundle();
		bundle.putString("date",date);		
		frag.setArguments(bundle);
		return frag;
	}
	
	public static FragProgramList getInstance(String date,int channel_id){
		FragProgramList frag=new FragProgramList();
		Bundle bundle=new Bundle();
		bundle.putString("date",date);
		bundle.putInt("channel_id",channel_id);		
		frag.setArguments(bundle);
		return frag;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.lay_recyler_view, container, false);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialize();
		getDBData();
		// The fetch runs only on first creation, not when the fragment is restored from saved
		// state. Artist mode is excluded because initialize has already started its own fetch.
		if (savedInstanceState == null && CommonFunctions.isInternetOn(context) && artist_id==0) {
			loadMoreData();
		}
		prepareList();
	}
	
	@Override
	public void onResume() {		
		super.onResume();
		// The first onResume follows onActivityCreated, which has already built the list, so it is
		// skipped. Later resumes rebuild the list from the database to show rows changed in the
		// meantime.
		if (!isOld) {
			isOld = true;
		} else {
			prepareList();
		}
	}
	
	@Override
	public void onRefresh() {	
		// When no fetch starts, the spinner must be stopped here, because otherwise only
		// afterLoadingOnlineData clears it.
		if(CommonFunctions.isInternetOn(context) && artist_id==0){
			loadMoreData();
		}else{
			swipeRefreshLayout.setRefreshing(false);
		}		
	}
	
	@Override
	public void onDestroy() {		
		super.onDestroy();
		// Only the most recently started task is held, so this cancels only that one fetch.
		if(myTask!=null){
			myTask.cancel(true);
		}
	}
	
	@Override
	public void updateMe() {
		// Refreshes the adapter's data in place, without replacing the adapter, layout manager or
		// scroll listener as prepareList does.
		getDBData();
		recylerAdapter.setData(all_programs_list,channel_id);
	}

	@Override
	public void itemClicked(View view, int position) {
		// The id of the clicked child view picks the action. position indexes all_programs_list,
		// so that list must be the same one last given to the adapter.
		if(view.getId()==R.id.imgrow_prog_color){
			int type_id=all_programs_list.get(position).getType_id();
			context.startActivity(new Intent(context,GenreWiseProgram.class).putExtra("genre_id", type_id));
		}else if(view.getId()==R.id.txtrow_channel_name){
			context.startActivity(new Intent(context,SingleChannel.class).putExtra("channel_id", all_programs_list.get(position).getChannel_id()));
		}else if(view.getId()==R.id.lay_row_alarm_option){
			prog_title=all_programs_list.get(position).getTitle();
			// Builds the reminder time as the programme date, a space, then the start time.
			prog_time=all_programs_list.get(position).getProg_date()+" "+all_programs_list.get(position).getStart_time();
			prog_id=all_programs_list.get(position).getId();
			UtilsAlarm utilsAlarm=new UtilsAlarm(context);
			utilsAlarm.setMyClickListner(this);
			utilsAlarm.setReminderForPrograms(prog_title, prog_time, prog_id);			
		}else{
			context.startActivity(new Intent(context,SingleProgram.class).putExtra("prog_id", all_programs_list.get(position).getId()).putExtra("isAlarm", false));
		}
	}
	
	private void initialize() {		
		context=getActivity();		
		Bundle bundle=getArguments();
		// Every key is optional, and a missing key leaves its field at 0 or null. For example,
		// date-only arguments leave channel_id at 0.
		if(bundle.containsKey("date")){			
			prog_date=bundle.getString("date");
		}
		if(bundle.containsKey("channel_id")){
			channel_id=bundle.getInt("channel_id");			
		}
		if(bundle.containsKey("artist_id")){
			artist_id=bundle.getInt("artist_id");			
		}
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		all_programs_list=new ArrayList<Programme>();
		recylerAdapter=new AdapterProgSchedule(context);

		swipeRefreshLayout.setOnRefreshListener(this);
		// In artist mode the single fetch starts here and not through loadMoreData.
		if(artist_id!=0){
			ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("artist_id",""+artist_id));
			myTask=new MyOnlineTask(params);
			myTask.setOnLoading(this);
			myTask.execute("http://schedules.example/m/v2/api/getArtisVsProgs");
		}		
	}
	
	private void getDBData() {				
		db=DatabaseHelper.getInstance();		
		if(artist_id!=0){
			// The inner join keeps only programmes linked to this artist. Rows are ordered by
			// date, then start time, then channels with country_id 1 first, then channel name.
			sql="SELECT a.*,b.channel_name,c.color,d.id AS fav_id ,e.id AS alarm_id,e.alarm_time AS prog_alarm_time "
					+ " FROM tbl_programme AS a LEFT JOIN tbl_channel AS b ON a.channel_id=b.id "
					+ "LEFT JOIN tbl_prog_type AS c ON a.type_id=c.id LEFT JOIN favourite_prog AS d ON a.id=d.id "
					+ "LEFT JOIN reminder AS e ON a.id=e.id INNER JOIN tbl_artist_vs_prog AS f ON f.prog_id=a.id"
					+ " WHERE a.tag='active' AND f.tag='active' AND  f.artist_id='"+artist_id+"' ORDER BY a.prog_date ASC,a.start_time ASC, CASE WHEN b.country_id=1 THEN 0 ELSE 1 END,b.channel_name ASC";			
		}else{
			// A channel_id of 0 means all channels on prog_date; otherwise the query is limited to
			// that channel.
			if(channel_id==0){
				sql="SELECT a.*,b.channel_name,c.color,d.id AS fav_id ,e.id AS alarm_id,e.alarm_time AS prog_alarm_time "
						+ " FROM tbl_programme AS a LEFT JOIN tbl_channel AS b ON a.channel_id=b.id "
						+ "LEFT JOIN tbl_prog_type AS c ON a.type_id=c.id LEFT JOIN favourite_prog AS d ON a.id=d.id "
						+ "LEFT JOIN reminder AS e ON a.id=e.id WHERE a.tag='active' AND  a.prog_date='"+prog_date+"' ORDER BY a.start_time ASC, CASE WHEN b.country_id=1 THEN 0 ELSE 1 END,b.channel_name ASC";
				
			}else{
				sql="SELECT a.*,b.channel_name,c.color,d.id AS fav_id ,e.id AS alarm_id ,e.id AS alarm_id, e.alarm_time AS prog_alarm_time "
						+ " FROM tbl_programme AS a LEFT JOIN tbl_channel AS b ON a.channel_id=b.id LEFT JOIN tbl_prog_type AS c ON a.type_id=c.id "
						+ "LEFT JOIN favourite_prog AS d ON a.id=d.id LEFT JOIN reminder AS e ON a.id=e.id WHERE a.tag='active' AND a.prog_date='"+prog_date+"' "
						+ "AND a.channel_id='"+channel_id+"'  ORDER BY a.start_time ASC, CASE WHEN b.country_id=1 THEN 0 ELSE 1 END,b.channel_name ASC";
			}
		}		
		all_programs_list=db.getSchedules(sql);
		// For example, 40 stored rows make the next fetch ask the server to start at 40.
		start_count=all_programs_list.size();				
		isBan=db.getSettings().getLanguage()==1;	
		db.closeDB();		
	}
	
	private void loadMoreData() {
		// Re-reads the database first so that start_count counts the rows saved by earlier fetches
		// before the offset is sent.
		getDBData();
		ArrayList<NameValuePair> params=new ArrayList<NameValuePair>();
		String sync_time;
		if(channel_id==0){
			// The sync time is stored per date, or per date and channel, using the same key that
			// afterLoadingOnlineData saves. A fixed default is used when that key has never been
			// saved.
			sync_time=CommonFunctions.getPref(context,"sync_time"+prog_date, "2015-05-15 10:20:00");
		}else{
			sync_time=CommonFunctions.getPref(context,"sync_time"+prog_date+channel_id, "2015-05-15 10:20:00");
		}		
		
		
		params.add(new BasicNameValuePair("sync_time", sync_time));
		params.add(new BasicNameValuePair("start", ""+start_count));
		params.add(new BasicNameValuePair("date",prog_date));
		params.add(new BasicNameValuePair("channel_id",""+channel_id));				
		myTask=new MyOnlineTask(params);
		myTask.setOnLoading(this);
		if(channel_id==0){
			myTask.execute("http://schedules.example/m/v2/api/getProgsByDate");	
		}else{
			myTask.execute("http://schedules.example/m/v2/api/getProgsByChannel");
		}						
	}
		
    /**
     * Each call replaces the adapter binding, the layout manager and the scroll listener, and the
     * data is re-read from the database.
     */
    public void prepareList(){   	
    	getDBData();
		recylerAdapter.setData(all_programs_list,channel_id);
		recyclerView.setAdapter(recylerAdapter); 
		recylerAdapter.setClickListener(this);
		recyclerView.setLayoutManager(new LinearLayoutManager(context));		
		recyclerView.setOnScrollListener(new EndlessScrollListener(((LinearLayoutManager)recyclerView.getLayoutManager())){
			@Override
			public void onLoadMore(int current_page) {
				// Scrolling to the end never fetches in artist mode or when the device is offline.
				if(CommonFunctions.isInternetOn(context) && artist_id==0){						
					loadMoreData();					
				}
			}			
		});		
    }
   

	@Override
	public void afterLoadingOnlineData(boolean result, String json_data) {
		if(result){				
			int lengthData;
			// Both the new programme rows and the "update" section of the response are saved
			// before anything is counted.
			SaveAllData saveAllData=new SaveAllData(context, json_data);						
				saveAllData.saveProgTable("tbl_programme");				
				saveAllData.saveProgTable("update");								
				if(artist_id!=0){					
					saveAllData.saveArtistVsProg();					
					lengthData=saveAllData.getLengthData("artist_vs_prog");
				}else{					
					if(channel_id==0){
						saveAllData.saveLastSyncTime("sync_time"+prog_date);
					}else{
						saveAllData.saveLastSyncTime("sync_time"+prog_date+channel_id);
					}
					lengthData=saveAllData.getLengthData("tbl_programme");
				}
			saveAllData.dbClose();	
			// If no new rows were counted, the update count decides instead. For example, 0 new
			// programmes with 3 updates still refreshes the list, while 0 and 0 shows the message.
			if(lengthData==0){
				lengthData=saveAllData.getLengthData("update");
			}
			if (lengthData>= 1) {					
					getDBData();					
					recylerAdapter.setData(all_programs_list,channel_id);												
			}else{
					// The message text is chosen by isBan, which getDBData sets from the language
					// setting.
					CommonFunctions.showMessage(context, isBan?"\u0986\u09b0 \u0995\u09cb\u09a8 \u09aa\u09cd\u09b0\u09cb\u0997\u09cd\u09b0\u09be\u09ae \u09a8\u09c7\u0987 !!!":"No more programs");
			}	
		}
		// The spinner is stopped whether or not the fetch succeeded.
		swipeRefreshLayout.setRefreshing(false);
		
	}
}
