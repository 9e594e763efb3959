/*
 * Shows one channel's name, country, language and genre, read from the local database for the
 * channel id passed as an argument. The field labels switch to localized text when the stored
 * language value is 1. getInstance stores the id under CHANNEL_ID, and onActivityCreated reads it
 * back and calls prepareDisplay. prepareDisplay loads the channel through getDBData and fills the
 * text views.
 */
package com.bellatra.tvguide.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.DatabaseHelper;

public class FragChannelDesc extends Fragment {

	private View view=null;
	public static final String CHANNEL_ID = "channel_id";
	private TextView channel_name,channel_country,channel_language,channel_genre,
			txtrow_channel_details_option,txtrow_channel_details_language, txtrow_channel_details_country;
	private Channel channel;
	private int channel_id;
	private DatabaseHelper db;
	private ProjectSetting ps;

	public static FragChannelDesc getInstance(int channel_id){
		Bundle bundle=new Bundle();
		bundle.putInt(CHANNEL_ID, channel_id);
		FragChannelDesc fragHome=new FragChannelDesc();
		fragHome.setArguments(bundle);
		return fragHome;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.lay_channel_viewpager_details, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle bundle=getArguments();
		channel=new Channel();
		// Without the argument, channel_id stays 0 and the lookup still runs with that id.
		if(bundle!=null){
			if(bundle.containsKey(CHANNEL_ID)){
				channel_id=bundle.getInt(CHANNEL_ID);
			}
		}
		prepareDisplay();
	}

	private void prepareDisplay() {
		// Loading must come first, because it replaces the empty Channel created in
		// onActivityCreated before its fields are read.
		getDBData();
		channel_name = (TextView)view. findViewById(R.id.txtrow_channel_details_name);
		channel_country= (TextView) view.findViewById(R.id.txtrow_channel_details_country_name);
		channel_language = (TextView) view.findViewById(R.id.txtrow_channel_details_language_category);
		channel_genre = (TextView) view.findViewById(R.id.txtrow_channel_genre_name);

		// Essential Data
		channel_name.setText(channel.getName());
		channel_country.setText(channel.getCountry());
		channel_language.setText(channel.getLanguage());
		channel_genre.setText(channel.getGenre());
		
		txtrow_channel_details_option=(TextView) view.findViewById(R.id.txtrow_channel_details_option);
		txtrow_channel_details_language=(TextView) view.findViewById(R.id.txtrow_channel_details_language);
		txtrow_channel_details_country=(TextView) view.findViewById(R.id.txtrow_channel_details_country);
		// Only a language value of 1 changes the three labels; otherwise the layout's own text
		// stays.
		if(getLanguage()==1){
			txtrow_channel_details_option.setText("চ্যানেল");
			txtrow_channel_details_language.setText("ভাষা");
			txtrow_channel_details_country.setText("দেশ");
		}
	}
	
	/**
	 * Opens the helper, reads the language setting and closes it again, separately from the open
	 * used by getDBData.
	 */
	private int getLanguage() {
		db = DatabaseHelper.getInstance();
		ps = new ProjectSetting();
		ps = db.getSettings();
		int language = ps.getLanguage();
		db.closeDB();
		return language;
	}
	private void getDBData() {
		db = DatabaseHelper.getInstance();
		channel = db.getChannel(channel_id);
		db.closeDB();
	}

}
