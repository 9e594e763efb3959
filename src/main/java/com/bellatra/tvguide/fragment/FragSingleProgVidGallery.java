/*
 * Shows a grid of video URLs for one gallery, or a message when none are stored, using the same
 * flow as the image gallery. The id is read from the arguments in onCreate. onCreateView inflates
 * the layout and then either fetches online or renders from the database. The fetch callback saves
 * URLs on success and always re-renders from the database. context is static, so every instance
 * shares it, and it holds the activity of whichever instance ran onCreate most recently.
 */
package com.bellatra.tvguide.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.adapter.SingleVideoAdapter;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.MyOnlineTask;
import com.bellatra.tvguide.utils.SaveAllData;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FragSingleProgVidGallery extends Fragment implements
		MyOnlineTask.OnLoadingOnline {

	private ArrayList<String> vid_gal_url;
	private SingleVideoAdapter videoAdapter;
	private static Context context;
	private GridView gridView;
	private TextView txt_error_img_gallery;
	private View view = null;
	private DatabaseHelper db;
	/**
	 * One key serves both as the arguments key and as the request parameter name, so the bundle
	 * entry and the server field share a spelling.
	 */
	private static String KEY_GALLERY = "gallery_id";
	private int gallery_id;

	public static FragSingleProgVidGallery getInstance(int gallery_id) {
		Bundle bundle = new Bundle();
		bundle.putInt(KEY_GALLERY, gallery_id);
		FragSingleProgVidGallery fragSingleProgVidGal = new FragSingleProgVidGallery();
		fragSingleProgVidGal.setArguments(bundle);
		return fragSingleProgVidGal;
	}

	/**
	 * If the arguments or the key are missing, gallery_id keeps its default of 0, and 0 is then
	 * used for both the request and the database lookup.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey(KEY_GALLERY)) {
				gallery_id = bundle.getInt(KEY_GALLERY);
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.lay_single_prog_vid_gal, container,
				false);

		gridView = (GridView) view.findViewById(R.id.grid_test);
		txt_error_img_gallery = (TextView) view
				.findViewById(R.id.txt_error_img_gallery);

		// Online, the request carries gallery_id and the id is logged under the tag "TEST";
		// rendering then waits for the callback. Offline, rendering happens immediately.
		if (CommonFunctions.isInternetOn(context)) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();

			params.add(new BasicNameValuePair(KEY_GALLERY, "" + gallery_id));

			MyOnlineTask myTask = new MyOnlineTask(params);
			myTask.setOnLoading(this);
			myTask.execute("http://api.example/m/v2/api/getProgGallery");
			Log.e("TEST", "GAL:" + gallery_id);

		} else {
			prepareDisplay();
		}
		return view;
	}

	/**
	 * The true flag is the counterpart of the false passed by the image gallery fragment for the
	 * same gallery id.
	 */
	private void getDBData() {
		db = DatabaseHelper.getInstance();
		vid_gal_url = db.getGalleryUrls(gallery_id, true);
		db.closeDB();
	}

	/**
	 * Each call rebuilds the adapter from a fresh read. With zero URLs the grid is GONE and the
	 * message shows the alternate text when the language is 1, and "Videos Unavailable" otherwise.
	 */
	private void prepareDisplay() {
		getDBData();
		videoAdapter = new SingleVideoAdapter(context, R.layout.grid_single,
				vid_gal_url);
		gridView.setAdapter(videoAdapter);
		txt_error_img_gallery.setVisibility(View.GONE);
		gridView.setVisibility(View.VISIBLE);

		if (vid_gal_url.size() < 1) {
			gridView.setVisibility(View.GONE);
			txt_error_img_gallery.setVisibility(View.VISIBLE);
			if (CommonFunctions.getLanguage() == 1) {
				txt_error_img_gallery.setText("ভিডিও পাওয়া যায়নি");
			} else {
				txt_error_img_gallery.setText("Videos Unavailable");
			}

		} else {
			gridView.setVisibility(View.VISIBLE);
			txt_error_img_gallery.setVisibility(View.GONE);
		}
	}

	/**
	 * Logs the raw JSON before saving it. prepareDisplay runs whether or not the fetch succeeded.
	 */
	@Override
	public void afterLoadingOnlineData(boolean result, String json_data) {
		if (result) {
			Log.e("TEST", json_data);
			SaveAllData saveAllData = new SaveAllData(json_data);
			saveAllData.saveGallleryUrl(gallery_id);
			saveAllData.dbClose();
		}
		prepareDisplay();

	}
}
