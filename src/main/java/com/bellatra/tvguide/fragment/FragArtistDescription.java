/*
 * Shows one artist's name and description. onCreateView reads the artist id and shows the copy in
 * the local database at once; when online it also starts MyOnlineTask to fetch the description.
 * afterLoadingOnlineData saves the reply into the artist table and redraws from the database, so
 * the screen is always filled from local storage. onDestroy cancels the fetch.
 */
package com.bellatra.tvguide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.Artist;
import com.bellatra.tvguide.model.Country;
import com.bellatra.tvguide.model.Language;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.MyOnlineTask;
import com.bellatra.tvguide.utils.SaveAllData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragArtistDescription extends Fragment implements MyOnlineTask.OnLoadingOnline {
	private Country country;
	private Language language;
	private Context context;
	private Artist artist;
	private int artist_id;
	private DatabaseHelper db;
	private ProjectSetting ps;
	private MyOnlineTask myTask;
	View view = null;
	TextView txtrow_artist_id, txtrow_artist_details_desc, prog_artist_name,
			prog_drector_name, prog_details;

	public static FragArtistDescription getInstance(int artist_id) {
		Bundle bundle = new Bundle();
		bundle.putInt("artist_id", artist_id);
		FragArtistDescription fragHome = new FragArtistDescription();
		fragHome.setArguments(bundle);
		return fragHome;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.lay_artist_description, container,
				false);
		artist_id = getArguments().getInt("artist_id");
		// initialize binds the TextViews that prepareDisplay writes to, so it has to run first.
		initialize();
		prepareDisplay();
		return view;
	}

	public void onDestroy() {
		super.onDestroy();
		if (myTask != null) {
			myTask.cancel(true);
		}
	}
	private void initialize() {
		context = getActivity();
		artist_id = getArguments().getInt("artist_id");
		artist = new Artist();
		prog_artist_name=(TextView) view.findViewById(R.id.txtrow_details_artist_name);
		prog_details=(TextView) view.findViewById(R.id.txtrow_prog_details_descriptions);
		txtrow_artist_details_desc=(TextView) view.findViewById(R.id.txtrow_prog_details_desc);

		if (CommonFunctions.isInternetOn(context)) {
			ArrayList<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("artist_id",artist_id + ""));
			myTask = new MyOnlineTask(params);
			myTask.setOnLoading(this);
			// The request runs only while online. Offline, the screen keeps the stored copy.
			myTask.execute( "http://listings.example/m/v2/api/getArtistDes");
		}
	}

	private void prepareDisplay() {
		getDBData();
		// The header changes only for language 1; otherwise it keeps the text from the layout.
		if (getLanguage() == 1) {
			txtrow_artist_details_desc.setText("বর্ণনা");
		}
		prog_artist_name.setText(artist.getName());
		// A description equal to "none", in any letter case, hides the field. A null description
		// goes to the else branch instead.
		if (artist.getDescription() != null
				&& artist.getDescription().equalsIgnoreCase("none")) {
			prog_details.setVisibility(View.GONE);
		} else {
			prog_details.setText(artist.getDescription());
		}

	}

	private void getDBData() {
		db = DatabaseHelper.getInstance();
		// Replaces the placeholder Artist made in initialize with the database row for artist_id.
		artist = db.getArtist(artist_id);
		db.closeDB();
	}

	private int getLanguage() {
		db = DatabaseHelper.getInstance();
		ps = new ProjectSetting();
		ps = db.getSettings();
		int language = ps.getLanguage();
		db.closeDB();
		return language;
	}



	@Override
	public void afterLoadingOnlineData(boolean result, String json_data) {
		// A failed load leaves the stored copy on screen. On success, the saved reply is read back
		// through getDBData in prepareDisplay.
		if(result){
			SaveAllData saveAllData = new SaveAllData(context, json_data);
			saveAllData.saveArtistTable("tbl_artist");
			saveAllData.dbClose();
			prepareDisplay();
		}
	}
}
