/*
 * Shows an artist's average rating, the number of raters and the list of user reviews fetched from
 * a remote API, and lets a signed-in user submit a rating with a comment. onActivityCreated runs
 * initialize, which binds the views and starts the getRating request when the device is online. It
 * then runs prepareDisplay, which fills the user area from the local database, and
 * clickedFunction, which wires the write rating bar. The getRating and setRating replies both
 * arrive in afterLoadingOnlineData, where handleRatingJson parses them and rebuilds the review
 * list. The isBan flag, taken from the stored language setting, switches the labels and number and
 * date formats to their localized forms.
 */
package com.bellatra.tvguide.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.UserLogin;
import com.bellatra.tvguide.model.User;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.MyOnlineTask;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragArtistRating extends Fragment implements
		MyOnlineTask.OnLoadingOnline {
	private View view = null;
	private Context context;
	private TextView tv_artist_avg, tv_artist_user_name, tv_artist_user_rate,
			tv_artist_total_user;
	private RatingBar ratingBar_avg, ratingBar_write;
	private ImageView img_user;
	private DatabaseHelper db;
	private int artist_id;
	private int user_id;
	private String user_fullname = "";
	private String user_email = "";
	private String user_gender;
	private int gallery_id;
	float user_rating;
	private String user_comment;
	/**
	 * isOld records that the first onResume has passed; isBan is true when the stored language
	 * value is 1.
	 */
	private boolean isOld, isBan;
	/**
	 * Holds the most recent request; it is replaced on each submit, and only this latest one is
	 * cancelled in onDestroy.
	 */
	private MyOnlineTask myTask;

	/**
	 * lay holds the generated review rows; lay_main is the container that handleRatingJson makes
	 * visible once a reply arrives.
	 */
	LinearLayout lay, lay_main;

	public static FragArtistRating getInstance(int artist_id) {

		Bundle bundle = new Bundle();
		bundle.putInt("artist_id", artist_id);

		FragArtistRating fragHome = new FragArtistRating();
		fragHome.setArguments(bundle);

		return fragHome;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.frag_artist_rating, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initialize must run first, because it binds the views that prepareDisplay writes to and
		// the bar that clickedFunction attaches its listener to.
		initialize();
		prepareDisplay();

		clickedFunction();

	}

	@Override
	public void onResume() {
		super.onResume();
		// The first resume follows onActivityCreated; later ones refresh the user data
		if (!isOld) {
			isOld = true;
		} else {
			prepareDisplay();
		}
	}

	@Override
	public void afterLoadingOnlineData(boolean result, String json_data) {
		// A failed request leaves the current display unchanged.
		if (result) {
			handleRatingJson(json_data);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// myTask is null when the device was offline and no review was submitted.
		if (myTask != null) {
			myTask.cancel(true);
		}
	}

	/**
	 * A user_id above 0 is treated throughout as a signed-in user. gallery_id comes from the
	 * stored artist record for artist_id and is the id that setRating sends.
	 */
	private void getDBData() {
		db = DatabaseHelper.getInstance();
		User user = new User();
		user = db.getUser();
		user_fullname = user.getFull_name();
		user_id = user.getId();
		user_gender = user.getGender();
		gallery_id = db.getArtist(artist_id).getId();
		isBan = db.getSettings().getLanguage() == 1;
		db.closeDB();
	}

	private void initialize() {
		context = getActivity();
		// The arguments must carry artist_id, so the fragment has to be created through
		// getInstance.
		artist_id = getArguments().getInt("artist_id");
		lay = (LinearLayout) view
				.findViewById(R.id.lay_artist_rating_user_comment);
		lay_main = (LinearLayout) view.findViewById(R.id.lay_frag_artist_rating);
		ratingBar_avg = (RatingBar) view
				.findViewById(R.id.rb_artist_avg_rating);
		ratingBar_write = (RatingBar) view
				.findViewById(R.id.rb_artist_write_review);
		tv_artist_avg = (TextView) view.findViewById(R.id.txt_artist_rating_avg);
		tv_artist_user_name = (TextView) view
				.findViewById(R.id.txt_artist_rating_user_name);
		tv_artist_user_rate = (TextView) view
				.findViewById(R.id.txt_artist_rating_rate);
		tv_artist_total_user = (TextView) view
				.findViewById(R.id.txt_artist_rating_total_user);
		img_user = (ImageView) view.findViewById(R.id.img_artist_rating_user);
		CommonFunctions.showLog(artist_id + " ga");
		// When the device is offline no request is made, so the average and the review list are
		// not loaded.
		if (CommonFunctions.isInternetOn(context)) {
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			// Sends rating_type 3, offset start 0 and the artist id as gallery_id; writeReview
			// submits with the same rating_type.
			params.add(new BasicNameValuePair("rating_type", "3"));
			params.add(new BasicNameValuePair("start", "0"));
			params.add(new BasicNameValuePair("gallery_id", artist_id + ""));
			myTask = new MyOnlineTask(params);
			myTask.setOnLoading(this);
			myTask.execute("http://tvguide.example/m/v2/api/getRating");
		}
	}

	private void prepareDisplay() {
		getDBData();
		if (user_id > 0) {
			tv_artist_user_name.setVisibility(View.VISIBLE);
			tv_artist_user_rate.setVisibility(View.VISIBLE);
			img_user.setVisibility(View.VISIBLE);
			tv_artist_user_name.setText(user_fullname);
			// A signed-in user gets an avatar chosen by gender; a gender other than Male or Female
			// leaves the avatar background unchanged.
			if (user_gender.equals("Male")) {
				img_user.setBackgroundResource(R.drawable.pp_male);
			} else if (user_gender.equals("Female")) {
				img_user.setBackgroundResource(R.drawable.pp_female);
			}
		} else {
			tv_artist_user_name.setVisibility(View.GONE);
			tv_artist_user_rate.setVisibility(View.GONE);
			img_user.setVisibility(View.GONE);
		}
		tv_artist_user_rate.setText((isBan) ? "অনুগ্রহ করে রেটিং দিন"
				: "rate this artist");
	}

	private void clickedFunction() {

		ratingBar_write.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// fromUser tells touches apart from setRating calls, so the reset below and the
				// value set in handleRatingJson open neither the dialog nor the login screen.
				if (user_id > 0 && fromUser) {
					writeReview(rating);
				} else if (user_id < 1 && fromUser) {
					// A signed-out user is sent to UserLogin with log_in_val 1 and the bar is
					// reset to 0; when they come back, onResume calls prepareDisplay to refresh
					// the user area.
					Intent i = new Intent(context,UserLogin.class);
					i.putExtra("log_in_val", 1);
					startActivity(i);
					ratingBar_write.setRating(0);
				}
			}
		});

	}

	/**
	 * Formats the average with up to two decimals, so "3.6667" becomes "3.67" and "4.0" becomes
	 * "4". A value that does not parse shows 0 and an empty bar. The total is shown with
	 * convertNum digits in the localized form.
	 */
	private void setRatingValue(String value, String total_user) {

		try {
			DecimalFormat df = new DecimalFormat("#.##");
			tv_artist_avg.setText((isBan) ? CommonFunctions.convertNum(df
					.format(Double.valueOf(value))) : df.format(Double
					.valueOf(value)));
			ratingBar_avg.setRating(Float.valueOf(value));
		} catch (Exception e) {
			tv_artist_avg.setText("0");
			ratingBar_avg.setRating(0);
		}
		tv_artist_total_user.setText((isBan) ? "মোট "
				+ CommonFunctions.convertNum(total_user + "") + " জন"
				: total_user + " total");

	}

	/**
	 * Appends one review to lay: the user name, then a row with a small five-star bar and the
	 * date, then the comment, whose bottom padding separates it from the next review.
	 */
	private void setRatingDetails(String username, String value,
			String comment, String rating_date) {
		int padding_in_px;
		final int paddingPixel = 25;
		final float density = context.getResources().getDisplayMetrics().density;
		// Converts 25 density-independent pixels to pixels; for example, at density 2.0 this gives
		// 50 px.
		padding_in_px = (int) (paddingPixel * density);

		LinearLayout lay_main = new LinearLayout(context);
		lay_main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lay_main.setOrientation(LinearLayout.VERTICAL);

		TextView tv_user = new TextView(context);
		tv_user.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_user.setText(username);
		lay.addView(tv_user);

		LinearLayout lay_ratng_date = new LinearLayout(context);
		lay_ratng_date.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		RatingBar rating = new RatingBar(context, null,
				android.R.attr.ratingBarStyleSmall);
		rating.setMax(5);
		rating.setRating(Float.valueOf(value));
		rating.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lay_ratng_date.addView(rating);

		TextView tv_rating = new TextView(context);
		// The date is formatted by getBDYearDate in the localized mode and by getDate otherwise.
		tv_rating.setText((isBan) ? CommonFunctions.getBDYearDate(rating_date)
				: CommonFunctions.getDate(rating_date));
		tv_rating.setPadding(padding_in_px, 0, 0, 0);
		tv_rating.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		lay_ratng_date.addView(tv_rating);
		lay.addView(lay_ratng_date);

		TextView tv_comment = new TextView(context);
		tv_comment.setText(comment);
		tv_comment.setPadding(0, 0, 0, padding_in_px);
		lay.addView(tv_comment);
	}

	/**
	 * Opens a review dialog preset to the star value the user just touched; the value sent is read
	 * from the dialog's own bar, so the user can still change it.
	 */
	private void writeReview(float instant_rating) {
		final Dialog dia = new Dialog(context);
		dia.setContentView(R.layout.lay_frag_write_review);
		final RatingBar ratingbar = (RatingBar) dia
				.findViewById(R.id.rb_give_rating);
		final EditText tv_comment = (EditText) dia
				.findViewById(R.id.edit_txt_comment_box);
		final Button btn_submit = (Button) dia
				.findViewById(R.id.btn_channel_save_rating);
		dia.setTitle((isBan) ? "আপনার মতামত দিন" : "Write review");
		tv_comment.setHint((isBan) ? "আপনার মতামত" : "Comment");
		btn_submit.setText((isBan) ? "সাবমিট করুন" : "Submit");
		ratingbar.setRating(instant_rating);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				user_rating = ratingbar.getRating();
				user_comment = tv_comment.getText().toString();
				// An empty comment blocks submission and shows a message while the dialog stays
				// open.
				if (user_comment.length() > 0) {
					dia.cancel();
					ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("user_id", user_id + ""));
					params.add(new BasicNameValuePair("rating_type", "3"));
					params.add(new BasicNameValuePair("gallery_id",
							gallery_id + ""));
					params.add(new BasicNameValuePair("user_rating",
							user_rating + ""));
					params.add(new BasicNameValuePair("user_comment",
							user_comment));
					// The rating date is produced on the device by getTodayDetails, not by the
					// server.
					params.add(new BasicNameValuePair("rating_date",
							CommonFunctions.getTodayDetails()));

					myTask = new MyOnlineTask(params);
					// The setRating reply goes to the same afterLoadingOnlineData and is parsed by
					// handleRatingJson; a reply without the list keys only prints a JSONException.
					myTask.setOnLoading(FragArtistRating.this);
					myTask.execute("http://tvguide.example/m/v2/api/setRating");
				} else {
					CommonFunctions
							.showMessage(
									context,
									(isBan) ? "অনুগ্রহ করে আগে রিভিউ দিন"
											: "You have to write review");
				}
			}
		});
		dia.show();
	}

	/**
	 * Reads rating_avg (an array whose first item holds user_rating), rating_details and
	 * rating_count. lay is emptied before the rows are rebuilt, so repeated replies do not
	 * duplicate reviews. A missing key or an empty rating_avg throws JSONException, which is
	 * printed and stops rendering at that point.
	 */
	private void handleRatingJson(String json) {
		lay_main.setVisibility(View.VISIBLE);
		try {
			JSONObject obj = new JSONObject(json);
			JSONArray rating_avg = obj.getJSONArray("rating_avg");
			JSONArray rating_details = obj.getJSONArray("rating_details");
			int total_user = obj.getInt("rating_count");
			String avg = rating_avg.getJSONObject(0).getString("user_rating");
			setRatingValue(avg, String.valueOf(total_user));
			lay.removeAllViews();
			for (int i = 0; i < rating_details.length(); i++) {
				JSONObject jObj = rating_details.getJSONObject(i);

				String id = jObj.getString("user_id");
				String username = jObj.getString("firstname");
				String value = jObj.getString("user_rating");
				String comment = jObj.getString("user_comment");
				String rating_date = jObj.getString("rating_date");

				// The user's own earlier rating is shown on the write bar; this is not fromUser,
				// so no dialog opens.
				if (id.equals(String.valueOf(user_id)))
					ratingBar_write.setRating(Float.valueOf(value));

				setRatingDetails(username, value, comment, rating_date);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
