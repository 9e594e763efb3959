/*
 * Shows a grid of image URLs for one gallery, or a message in place of the grid when none are
 * stored. onCreate reads the gallery id from the arguments. onCreateView inflates the layout and
 * then either starts an online fetch or, when offline, renders straight from the database. The
 * fetch callback saves the returned URLs on success and renders in both outcomes, so the grid is
 * always built from locally stored URLs.
 */
package com.bellatra.tvguide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.adapter.SingleProgAdapter;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.MyOnlineTask;
import com.bellatra.tvguide.utils.SaveAllData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragSingleProgImgGallery extends Fragment implements
		MyOnlineTask.OnLoadingOnline {

	ArrayList<String> img_gal_url;
	SingleProgAdapter progAdapter;
	private Context context;
	GridView gridView;
	TextView txt_error_img_gallery;
	View view = null;
	int gallery_id;

	public static FragSingleProgImgGallery getInstance(int gallery_id) {
		Bundle bundle = new Bundle();
		bundle.putInt("gallery_id", gallery_id);
		FragSingleProgImgGallery fragSingleProgImgGal = new FragSingleProgImgGallery();
		fragSingleProgImgGal.setArguments(bundle);
		return fragSingleProgImgGal;
	}

	/**
	 * Sets context and gallery_id here because onCreateView needs both. The empty list is only a
	 * starting value; getDBData replaces it on each render.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		img_gal_url = new ArrayList<String>();
		gallery_id = getArguments().getInt("gallery_id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.lay_single_prog_vid_gal, container,
				false);
		initialize();

		// Online, rendering waits for afterLoadingOnlineData. Offline, it happens at once with
		// whatever URLs are already saved.
		if (CommonFunctions.isInternetOn(context)) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair("gallery_id", "" + gallery_id));

			MyOnlineTask myTask = new MyOnlineTask(params);
			myTask.setOnLoading(this);
			myTask.execute("http://api.example/m/v2/api/getProgGallery");
		} else {
			prepareDisplay();
		}
		return view;
	}

	/**
	 * prepareDisplay runs even when result is false, so a failed fetch still shows previously
	 * saved images or the unavailable message.
	 */
	@Override
	public void afterLoadingOnlineData(boolean result, String json_data) {
		if (result) {
			SaveAllData saveAllData = new SaveAllData(json_data);
			saveAllData.saveGallleryUrl(gallery_id);
			saveAllData.dbClose();
		}
		prepareDisplay();
	}

	private void initialize() {
		gridView = (GridView) view.findViewById(R.id.grid_test);
		txt_error_img_gallery = (TextView) view
				.findViewById(R.id.txt_error_img_gallery);
	}

	private void prepareDisplay() {
		getDBData();
		progAdapter = new SingleProgAdapter(context, R.layout.grid_single,
				img_gal_url);
		gridView.setAdapter(progAdapter);
		txt_error_img_gallery.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);

		if (img_gal_url.size() < 1) {
			gridView.setVisibility(View.GONE);
			txt_error_img_gallery.setVisibility(View.VISIBLE);
			if (CommonFunctions.getLanguage() == 1) {
				txt_error_img_gallery.setText("ছবি পাওয়া যায়নি");
			} else {
				txt_error_img_gallery.setText("Images Unavailable");
			}

		} else {
			gridView.setVisibility(View.VISIBLE);
			txt_error_img_gallery.setVisibility(View.GONE);
		}
	}

	/**
	 * The false flag is the counterpart of the true passed by the video gallery fragment for the
	 * same gallery id.
	 */
	private void getDBData() {
		DatabaseHelper db = DatabaseHelper.getInstance();
		img_gal_url = db.getGalleryUrls(gallery_id, false);
		db.closeDB();
	}

}
