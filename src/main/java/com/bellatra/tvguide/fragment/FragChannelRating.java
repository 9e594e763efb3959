/*
 * Shows one channel's average rating and its list of reviews, and lets a logged-in user submit a
 * rating with a comment. getInstance puts the channel id into the fragment arguments. onCreateView
 * then runs initialize, which binds the views and starts MyTask to fetch ratings, prepareDisplay,
 * which loads the local user, and clickedFunction, which wires up the write-rating bar. When
 * MyTask succeeds, it fills in the average through setRatingValue and adds one row per review
 * through setRatingDetails. Touching the write bar opens either the review dialog or, for a guest,
 * the login screen. Submitting posts the review with TestAsync, which reads the rating and comment
 * from fields on the fragment.
 */
package com.bellatra.tvguide.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragChannelRating extends Fragment{
	
	/**
	 * Inflated root view. It must be assigned before initialize runs, because every findViewById
	 * call there goes through it.
	 */
	private View view=null;
	private Context context;
	
	private DatabaseHelper db;
	private TextView tv_prog_avg,tv_user_name,tv_prog_total_user;
	
	/**
	 * channel_id comes from the arguments and user_id from the local database. A user_id of 0 or
	 * less is treated as "no logged-in user" by prepareDisplay and by the rating listener.
	 */
	private int channel_id,user_id;
	
	private RatingBar ratingBar;
	private RatingBar ratingBar_write;
	
	private 	String user_name="",user_gender,user_email="";
	/**
	 * lay receives the review rows built in code. lay_rating is made visible only after a
	 * successful fetch.
	 */
	LinearLayout lay,lay_rating;
	private ImageView img_user;
	
//Review vars
	private String user_comment;
	/**
	 * Set together with user_comment by the dialog's submit handler just before TestAsync starts.
	 * TestAsync reads both fields on its background thread instead of taking them as task
	 * parameters.
	 */
	float user_rating;
	
	/**
	 * The id goes into the arguments Bundle, so it survives when the system re-creates the
	 * fragment. initialize reads it back with the same "channel_id" key, so the two keys must stay
	 * identical.
	 */
	public static FragChannelRating getInstance(int channel_id){
		Bundle bundle=new Bundle();
		bundle.putInt("channel_id",channel_id);
		FragChannelRating fragHome=new FragChannelRating();
		fragHome.setArguments(bundle);
		
		return fragHome;
	}
	

	/**
	 * Order matters here: initialize binds every view and sets context, and prepareDisplay and
	 * clickedFunction both use those.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.frag_prog_rating, container,false);
		initialize();
		prepareDisplay();
		clickedFunction();
		
		return view;
	}
	
	/**
	 * Reads the one stored user from the shared DatabaseHelper and copies its name, id and gender
	 * into fields. The database is closed again before the method returns.
	 */
	private void getUserAllInformation(){
		db = DatabaseHelper.getInstance();

		User user = new User();
		user = db.getUser();
		user_name = user.getFull_name();
		user_id = user.getId();
		user_gender = user.getGender();
		db.closeDB();
	}
	

	private void initialize(){
		context=getActivity();
		channel_id = getArguments().getInt("channel_id");
		lay=(LinearLayout)view.findViewById(R.id.lay_rating_user_comment);
		lay_rating=(LinearLayout)view.findViewById(R.id.lay_frag_rating);
		ratingBar=(RatingBar)view.findViewById(R.id.rb_prog_avg_rating);
		ratingBar_write=(RatingBar)view.findViewById(R.id.rb_prog_write_review);
		tv_prog_avg=(TextView)view.findViewById(R.id.txtrow_program_rating_avg);
		tv_user_name=(TextView)view.findViewById(R.id.tv_rating_user_name);
		tv_prog_total_user=(TextView)view.findViewById(R.id.txtrow_program_rating_total_user);
		img_user=(ImageView)view.findViewById(R.id.img_rating_user);
		
		
		MyTask task=new MyTask();
		// The ratings request starts on every view creation. Its result arrives later, on the main
		// thread, after prepareDisplay and clickedFunction have already run.
		task.execute("http://listings.example/m/v2/ignt/api/GetRating/1/"+channel_id);
		
	}
	
	private void prepareDisplay(){
		getUserAllInformation();
		// The name and picture are changed only for a logged-in user. Any gender value other than
		// exactly "Male" or "Female" leaves the image as the layout defines it.
		if(user_id>0){
			tv_user_name.setText(user_name);
			if(user_gender.equals("Male")){
				img_user.setBackgroundResource(R.drawable.pp_male);
			}else if(user_gender.equals("Female")){
				img_user.setBackgroundResource(R.drawable.pp_female);
			}
		}
	}
	
	
	private void clickedFunction(){
		ratingBar_write.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// Checking fromUser keeps rating changes made in code from triggering anything.
				// That covers the setRating calls in setRatingDetails and the reset below, so they
				// open neither the dialog nor the login screen.
				if(user_id>0 && fromUser){
					writeReview(rating);
				}else if(user_id<1 && fromUser){
					startActivity(new Intent(context,UserLogin.class));
					// Sets the bar back to zero so a guest's tap does not stay on screen as a
					// rating.
					ratingBar_write.setRating(Float.valueOf("0"));
				}
				
			}
		});
	}
	
	
	/**
	 * Formats the average to at most two decimals: for example, "3.456" shows as "3.46" while the
	 * bar gets 3.456. A value that cannot be parsed shows as 0 and clears the bar. The count text
	 * is set in either case, e.g. "7 total".
	 */
	@SuppressWarnings("deprecation")
	private void setRatingValue(String value,String total_user){
		try{
			DecimalFormat df=new DecimalFormat("#.##");
			tv_prog_avg.setText(df.format((Double.valueOf(value))));
			ratingBar.setRating(Float.valueOf(value));
		}catch (Exception e) {
			tv_prog_avg.setText(0+"");
			ratingBar.setRating(Float.valueOf("0"));
		}
		
		tv_prog_total_user.setText(total_user+" total");
	}
	
	/**
	 * Each call adds three views to lay: the user name, a small five-star bar and the comment. It
	 * also sets the write bar to this review's value, so after the loop the write bar shows the
	 * last review's rating.
	 */
	@SuppressWarnings("deprecation")
	private void setRatingDetails(String username,String value,String comment,String rating_date){
		ratingBar_write.setRating(Float.valueOf(value));
		int paddingPixel = 25;
		float density = context.getResources().getDisplayMetrics().density;
		// Scales 25 by the screen density, so at a density of 2.0 the comment's bottom padding is
		// 50 pixels.
		int paddingDp = (int)(paddingPixel * density);
		
		TextView tv_user=new TextView(context);
		tv_user.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		tv_user.setText(username);
		lay.addView(tv_user);
		
		RatingBar rating=new RatingBar(context,null,android.R.attr.ratingBarStyleSmall);
		rating.setMax(5);
		rating.setRating(Float.valueOf(value));
		rating.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lay.addView(rating);
		
		TextView tv_comment=new TextView(context);
		tv_comment.setText(comment);
		tv_comment.setPadding(0, 0, 0, paddingDp);
		
		lay.addView(tv_comment);
		
	}
	
	/**
	 * Sends a POST with no body. It returns true only for status 200, and in that case stores the
	 * response text in data. Any other status, or an I/O failure, returns false, and onPostExecute
	 * then leaves the screen untouched.
	 */
	class MyTask extends AsyncTask<String, Void, Boolean>{
		
		private String data;

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				HttpClient client=new DefaultHttpClient();
				HttpPost post=new HttpPost(params[0]);
				HttpResponse response=client.execute(post);
				if(response.getStatusLine().getStatusCode()==200){
					HttpEntity entity = response.getEntity();
					data = EntityUtils.toString(entity);
					return  true;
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
			if(result){
				lay_rating.setVisibility(View.VISIBLE);
				
				try {
					// Expects a rating_avg array whose first object has user_rating, and a
					// rating_details array whose objects have username, user_rating, user_comment
					// and rating_date. The total shown is the number of detail rows. A parse error
					// stops the loop, but rows added before it stay on screen.
					JSONObject obj=new JSONObject(data);
					JSONArray rating_avg=obj.getJSONArray("rating_avg");
					JSONArray rating_details=obj.getJSONArray("rating_details");
					
					String avg=rating_avg.getJSONObject(0).getString("user_rating");
					setRatingValue(avg,rating_details.length()+"");
					for(int i=0;i<rating_details.length();i++){
						JSONObject jObj=rating_details.getJSONObject(i);
						String username=jObj.getString("username");
						String value=jObj.getString("user_rating");
						String comment=jObj.getString("user_comment");
						String rating_date=jObj.getString("rating_date");
						setRatingDetails(username, value, comment, rating_date);
					}
					
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				
			}
		}
		
		
	}
	
	/**
	 * Opens a dialog whose rating starts at the value the user tapped, and which the user can
	 * still change. Submitting needs a non-empty comment; otherwise a message is shown and the
	 * dialog stays open.
	 */
	private void writeReview(float instant_rating){
		final Dialog dia = new Dialog(context);
		dia.setContentView(R.layout.lay_frag_write_review);
		dia.setTitle("Write Review");
		final RatingBar ratingbar=(RatingBar)dia.findViewById(R.id.rb_give_rating);
		final EditText tv_comment = (EditText) dia.findViewById(R.id.edit_txt_comment_box);
		ratingbar.setRating(instant_rating);
		
		Button btn_submit=(Button)dia.findViewById(R.id.btn_channel_save_rating);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				user_rating=ratingbar.getRating();
				user_comment = tv_comment.getText().toString();
				db = DatabaseHelper.getInstance();
				db.getProgramme(channel_id);
				db.closeDB();
				if(user_comment.length()>0){
					dia.cancel();
					// The dialog is closed before the post starts, so later failures, which are
					// only printed, produce no message for the user.
					new TestAsync().execute("http://feedback.example/ignt/api/set_rating");
				}else{
					CommonFunctions.showMessage(context, "Please review first");
				}
			}
		});
		dia.show();
	}
	

	/**
	 * Posts the review as URL-encoded form fields. prog_id carries channel_id and rating_type is
	 * fixed at "1". The response is not parsed, and the screen is not refreshed afterwards.
	 */
	class TestAsync extends AsyncTask<String, Void, Void> {

		String data = null;

		@Override
		protected Void doInBackground(String... uri) {
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(uri[0]);
				List<NameValuePair> params = new ArrayList<NameValuePair>(6);
				params.add(new BasicNameValuePair("user_id", user_id+""));
				params.add(new BasicNameValuePair("rating_type", "1"));
				params.add(new BasicNameValuePair("prog_id", channel_id+""));
				// The float is turned into text the Java way, so a four-star rating is sent as
				// "4.0".
				params.add(new BasicNameValuePair("user_rating", user_rating+""));
				params.add(new BasicNameValuePair("user_comment", user_comment));
				params.add(new BasicNameValuePair("rating_date",getToday()));
				

				httppost.setEntity(new UrlEncodedFormEntity(params));

				// Execute HTTP Post Request
				HttpResponse response = httpclient.execute(httppost);
				response.getEntity();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
	
	/**
	 * Formats the current moment in the device's default time zone, using a four-digit year and a
	 * 24-hour clock.
	 */
	private String getToday(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String currentDateandTime = sdf.format(new Date());
		return currentDateandTime;
	}

}
