/*
 * Shows the channels of one genre in a four-column grid, read from the local database. When the
 * "all" genre has no channels stored, it first downloads the initial data and saves it.
 * onActivityCreated runs initialize and then prepareDisplay. onResume repeats prepareDisplay on
 * every resume except the first, which comes straight after creation. prepareDisplay reloads the
 * channels, the user id and the language flag through getDBData, and may start GetOnlineData.
 * After a successful download, GetOnlineData saves channels, languages, programme types and genres
 * through SaveAllData and calls prepareDisplay again. That second pass fetches again only if the
 * channel list is still empty.
 */
package com.bellatra.tvguide.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.MyApplication;
import com.bellatra.tvguide.adapter.AdapterChannelGrid;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.utils.AppConfig;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.SaveAllData;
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

/*
 * Hold all Channels in a grid
 * */

public class FragChannels extends Fragment {

	private View view;
	private Context context;

	private DatabaseHelper db;
	private RecyclerView recyclerView;
	private AdapterChannelGrid myAdapter;

	/**
	 * Kept so onDestroy can cancel the download and dismiss its dialog. It stays null until a
	 * download starts.
	 */
	private GetOnlineData myTask;
	private int genre_id;
	private ArrayList<Channel> all_channel_list;

	/**
	 * False until the first onResume, so the resume that follows creation does not reload a list
	 * that onActivityCreated has just built.
	 */
	private boolean isOld;

	private int user_id;
	/**
	 * True when the stored language setting is 1. It selects the alternate-language text for the
	 * progress dialog.
	 */
	private boolean isBan;

	public static FragChannels getInstance(int genre_id) {

		Bundle bundle = new Bundle();
		bundle.putInt("genre_id", genre_id);
		FragChannels frag_channels = new FragChannels();
		frag_channels.setArguments(bundle);
		return frag_channels;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_channels, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		initialize();
		prepareDisplay();		
	}

	@Override
	public void onResume() {

		super.onResume();
		if (!isOld)
			isOld = true;
		else
			prepareDisplay();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Once a task is cancelled, AsyncTask does not call onPostExecute, so the dialog would
		// otherwise never be dismissed.
		if (myTask != null) {
			myTask.cancel(true);
			myTask.progress.dismiss();
		}
	}

	// ------X----- Initialize and others -----X-----//
	private void initialize() {

		context = getActivity();

		Bundle bundle = getArguments();
		// With no arguments, genre_id stays 0.
		if (bundle != null)
			genre_id = bundle.getInt("genre_id");

		setGoogleAnalytics("Channels");	

		// ----- Start Recycler -----//
		recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		myAdapter = new AdapterChannelGrid(context);
		all_channel_list = new ArrayList<Channel>();

	}

	private void setGoogleAnalytics(String name) {
		// Google Analytics
		MyApplication application = (MyApplication) getActivity().getApplication();
		Tracker mTracker = application.getDefaultTracker();
		mTracker.setScreenName(name);
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

	}

	private void prepareDisplay(){

		getDBData();

		// A download needs all three conditions: a network connection, no local channels, and the
		// "all" genre. An empty list for any other genre just shows an empty grid.
		if(CommonFunctions.isInternetOn(context) && all_channel_list.size() < 1 && genre_id == AppConfig.GENRE_ALL){
			CommonFunctions.resetPref(context);
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>(4);

			// The sync time is read after resetPref runs. If no value is stored, the fixed default
			// is sent.
			String last_sync_time =  CommonFunctions.getPref(context, "last_sync_super", "2015-05-17 12:30:00");

			params.add(new BasicNameValuePair("sync_time",last_sync_time));
			params.add(new BasicNameValuePair("yesterday",CommonFunctions.getDay(0)));
			params.add(new BasicNameValuePair("device_id",CommonFunctions.getDeviceId(context)));

			params.add(new BasicNameValuePair("user_id",user_id+""));
			params.add(new BasicNameValuePair("access_time",CommonFunctions.getTodayDetails()));

			params.add(new BasicNameValuePair("version",CommonFunctions.getVersion(context)));
			params.add(new BasicNameValuePair("email",CommonFunctions.getGmail(context)));			

			myTask = new GetOnlineData(params);
			myTask.execute("http://listings.example/m/v2/api/getInitData");
		}

		// The layout manager and adapter are set again on every call, including calls from
		// onResume and after a download.
		recyclerView.setHasFixedSize(true);
		recyclerView.setLayoutManager(new GridLayoutManager(context, 4));

		myAdapter.setData(all_channel_list);
		recyclerView.setAdapter(myAdapter);
	}

	/**
	 * Loads the language flag, the user id and the channels for genre_id in one database session,
	 * then closes it.
	 */
	private void getDBData(){
		db = DatabaseHelper.getInstance();

		isBan = db.getSettings().getLanguage()==1;

		user_id = db.getUser().getId();

		all_channel_list = db.getAllChannelsInfo(genre_id);
		db.closeDB();		
	}
	// ------X----- End Initialize and others -----X-----//

	class GetOnlineData extends AsyncTask<String, Integer, Boolean> {

		/**
		 * The form fields built in prepareDisplay, which are sent as the request body.
		 */
		private ArrayList<NameValuePair> params;
		private String json_data;

		/**
		 * Created with the fragment's context when the task is constructed, so initialize must
		 * have set context before any task is built.
		 */
		private ProgressDialog progress = new ProgressDialog(context);

		public GetOnlineData(ArrayList<NameValuePair> params) {
			this.params = params;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.setMessage(isBan?"অনুগ্রহ করে অপেক্ষা করুন ...":"Please wait..");
			progress.show();
		}

		@Override
		protected Boolean doInBackground(String... params2) {
			try {
				HttpClient client = new DefaultHttpClient();
				HttpPost post = new HttpPost(params2[0]);

				post.setEntity(new UrlEncodedFormEntity(params));
				HttpResponse response = client.execute(post);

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
			// The dialog is dismissed before the result is checked, so it also closes when the
			// download fails.
			progress.dismiss();

			if (result) {
			
				SaveAllData saveAllData=new SaveAllData(context,json_data);
				saveAllData.saveChannels();		
				saveAllData.saveLanguages();
				saveAllData.saveProgTypes();
				saveAllData.saveGenres();
				
				// The database is closed once all four saves have finished. prepareDisplay then
				// reads the freshly saved channels.
				saveAllData.dbClose();								
				prepareDisplay();
			}
		}
	}
}
