/*
 * Shows the stored details of one programme (title, description, artist and director), each under
 * a label whose language follows the settings, and hides any row whose value is blank or "NA". The
 * programme id comes from the fragment arguments. onActivityCreated binds the views, starts an
 * online fetch when a connection is reported, and renders from the local database; onResume
 * renders again. A successful fetch writes its JSON into the programme table and then re-renders,
 * so the screen is always filled from the database and never directly from the response. onDestroy
 * cancels any running fetch.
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
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.MyOnlineTask;
import com.bellatra.tvguide.utils.SaveAllData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragSingleProgDesc extends Fragment implements MyOnlineTask.OnLoadingOnline {

	private Context context;
	private DatabaseHelper db;
	TextView tv_name_title, tv_artist_title, tv_desc_title,
			tv_director_title, tv_artist, tv_director, tv_desc, tv_name;
	View view = null;
	String p_details, p_channel, p_artist, p_director;
	private int program_id;
	private boolean isBan;
	private MyOnlineTask myTask;
	private Programme program;

	/**
	 * Stores the id under "p_id", the key initComponent reads it back from, so the two keys must
	 * stay equal.
	 */
	public static FragSingleProgDesc getInstance(int id) {
		Bundle bundle = new Bundle();
		bundle.putInt("p_id", id);
		FragSingleProgDesc fragHome = new FragSingleProgDesc();
		fragHome.setArguments(bundle);
		return fragHome;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.lay_single_prog_desc, container, false);
		return view;

	}

	/**
	 * initComponent must come first because it sets context, program_id and the text views that
	 * prepareDisplay uses. It is safe to run here because onCreateView has already assigned view.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initComponent();
		prepareDisplay();
	}

	/**
	 * Re-renders on every resume so that rows saved while paused appear. On first start this
	 * follows the render in onActivityCreated, so the database is read twice.
	 */
	@Override
	public void onResume() {
		super.onResume();
		prepareDisplay();
	}

	/**
	 * On failure nothing is saved and the screen keeps what the last database read showed. On
	 * success the rows are stored first and only then re-read, so the new render sees them.
	 */
	@Override
	public void afterLoadingOnlineData(boolean result, String json_data) {
		if (result) {
			SaveAllData saveAllData = new SaveAllData(context, json_data);
			saveAllData.saveProgTable("tbl_programme");
			saveAllData.dbClose();

			prepareDisplay();
		}
	}

	/**
	 * myTask is only set when initComponent found a connection, hence the null check.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (myTask != null) {
			myTask.cancel(true);
		}
	}

	/**
	 * Called at the start of every prepareDisplay, so each render reloads program and the language
	 * flag and closes the database again. isBan is true only when the settings language equals 1.
	 */
	private void getDB() {
		db = DatabaseHelper.getInstance();
		program = db.getProgramme(program_id);

		isBan = (db.getSettings().getLanguage() == 1);
		db.closeDB();
	}

	private void initComponent() {
		context = getActivity();

		program_id = getArguments().getInt("p_id");

		tv_name_title = (TextView) view.findViewById(R.id.tv_name_title);
		tv_artist_title = (TextView) view.findViewById(R.id.tv_artist_title);
		tv_desc_title = (TextView) view.findViewById(R.id.tv_desc_title);
		tv_director_title = (TextView) view.findViewById(R.id.tv_director_title);
		tv_artist = (TextView) view.findViewById(R.id.txtrow_prog_details_artist_name);
		tv_director = (TextView) view.findViewById(R.id.txtrow_prog_details_director_name);
		tv_desc = (TextView) view.findViewById(R.id.txtrow_prog_details_descriptions);
		tv_name = (TextView) view.findViewById(R.id.txtrow_prog_name);

		// Offline, no request is made and the screen shows only what the database already holds.
		// The id is sent as the string parameter "prog_id", for example id 42 becomes "42".
		if (CommonFunctions.isInternetOn(context)) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("prog_id", "" + program_id));

			myTask = new MyOnlineTask(params);
			myTask.setOnLoading(this);
			myTask.execute("http://api.example/m/v2/api/getProg");
		}
	}

	/**
	 * All four rows follow one rule: the value and its label are shown only when the value is not
	 * "NA" in any letter case and is not empty after trimming; otherwise both views are GONE. For
	 * example, a description of "na" or "   " hides the description row. The label text is the
	 * alternate wording when isBan is set, and English otherwise.
	 */
	private void prepareDisplay() {
		getDB();
		if (!program.getTitle().equalsIgnoreCase("NA")
				&& program.getTitle().trim().length() > 0) {
			tv_name.setVisibility(View.VISIBLE);
			tv_name_title.setVisibility(View.VISIBLE);
			tv_name_title.setText(isBan ? "নাম" : "Name");
			tv_name.setText(program.getTitle());
		} else {
			tv_name.setVisibility(View.GONE);
			tv_name_title.setVisibility(View.GONE);
		}

		if (program.getDescription() != null
				&& !program.getDescription().equalsIgnoreCase("NA")
				&& program.getDescription().trim().length() > 0) {
			tv_desc_title.setVisibility(View.VISIBLE);
			tv_desc.setVisibility(View.VISIBLE);
			tv_desc_title.setText(isBan ? "বর্ণনা" : "Description");
			tv_desc.setText(program.getDescription());
		} else {
			tv_desc_title.setVisibility(View.GONE);
			tv_desc.setVisibility(View.GONE);
		}
		if (program.getArtist_name() != null
				&& !program.getArtist_name().equalsIgnoreCase("NA")
				&& program.getArtist_name().trim().length() > 0) {
			tv_artist.setVisibility(View.VISIBLE);
			tv_artist_title.setVisibility(View.VISIBLE);
			tv_artist_title.setText(isBan ? "শিল্পী" : "Artist");
			tv_artist.setText(program.getArtist_name());
		} else {
			tv_artist.setVisibility(View.GONE);
			tv_artist_title.setVisibility(View.GONE);
		}

		if (program.getDirector_name() != null
				&& !program.getDirector_name().equalsIgnoreCase("NA")
				&& program.getDirector_name().trim().length() > 0) {
			tv_director.setVisibility(View.VISIBLE);
			tv_director_title.setVisibility(View.VISIBLE);
			tv_director_title.setText(isBan ? "পরিচালক" : "Director");
			tv_director.setText(program.getDirector_name());
		} else {
			tv_director.setVisibility(View.GONE);
			tv_director_title.setVisibility(View.GONE);
		}
	}
}
