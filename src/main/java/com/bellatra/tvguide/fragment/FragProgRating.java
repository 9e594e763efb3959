/*
 * Shows a programme's rating screen: the average score, how many people rated it, each rater's
 * review, and a bar where the signed-in user can add their own rating. onActivityCreated binds the
 * views and reads the stored user, the programme's gallery id and the language setting from the
 * local database. If the device is online, it then starts a MyOnlineTask to fetch ratings, and the
 * reply arrives in afterLoadingOnlineData, which rebuilds the review list. Touching the write bar
 * opens a review dialog for a signed-in user or the login screen otherwise. Submitting sends a
 * second MyOnlineTask whose reply comes back through the same callback. From the second resume on,
 * onResume re-reads the database so that a login made elsewhere appears.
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
import android.widget.ProgressBar;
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

public class FragProgRating extends Fragment implements MyOnlineTask.OnLoadingOnline
{
    private Context context;
    private ImageView img_user;
    private TextView tv_user_name, tv_user_rate, tv_prog_total_user, tv_prog_rating_rate, tv_prog_avg;
    private RatingBar ratingBar_avg, ratingBar_write;
    private LinearLayout lay;
    private ProgressBar progressbar;

    /**
     * The empty defaults matter only before getDBData first runs, and it replaces them on every
     * call.
     */
    private String user_fullname = "", user_email = "";

    private MyOnlineTask myTask;

    private DatabaseHelper db;

    /**
     * isBan selects the Bengali strings and number formats; isOld is false only until the first
     * onResume has run.
     */
    private boolean isBan, isOld;

    private View view = null;

    private int prog_id, user_id, gallery_id;
    private float user_rating;
    private String user_gender, user_comment;

    /**
     * prog_id travels in the arguments Bundle rather than a field, so it survives recreation of
     * the fragment; initialize reads it back under the same "prog_id" key.
     */
    public static FragProgRating getInstance(int prog_id)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("prog_id", prog_id);
        FragProgRating fragHome = new FragProgRating();
        fragHome.setArguments(bundle);
        return fragHome;
    }

    /**
     * initialize has to run first. It finds the views and fills prog_id, the user fields and
     * gallery_id, and prepareDisplay and the listeners depend on all of these. This hook also
     * comes after onCreateView, so view is already set.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        initialize();
        prepareDisplay();
        clickedFunction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        view = inflater.inflate(R.layout.frag_prog_rating, container, false);

        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The first resume follows onActivityCreated, which has already prepared the display
        if (!isOld) isOld = true;
        else prepareDisplay();
    }

    /**
     * Both the initial fetch and a submitted review report here. The spinner is hidden either way,
     * but the JSON is parsed only when result is true, so a failed request leaves the current list
     * on screen.
     */
    @Override
    public void afterLoadingOnlineData(boolean result, String json_data)
    {
        if (progressbar.getVisibility() == View.VISIBLE) progressbar.setVisibility(View.GONE);

        if (result) handleUserRatingJson(json_data);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // myTask is null when no request was ever started, for example when the device was
        // offline.
        if (myTask != null) myTask.cancel(true);
    }

    /**
     * Every call reads the user, the gallery id and the language in one database session and
     * closes it, so each call refreshes these fields. A user_id of 0 or less is treated elsewhere
     * as not signed in.
     */
    private void getDBData()
    {
        db = DatabaseHelper.getInstance();
        User user = new User();
        user = db.getUser();
        user_fullname = user.getName();
        user_id = user.getId();
        user_gender = user.getGender();

        // Server requests identify the programme by this gallery id, not by prog_id.
        gallery_id = db.getProgramme(prog_id).getGallery_id();

        // isBan is true only when the stored language value equals 1.
        isBan = (db.getSettings().getLanguage() == 1);

        db.closeDB();
    }

    private void initialize()
    {
        context = getActivity();
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            prog_id = bundle.getInt("prog_id");
        }
        lay = (LinearLayout)view.findViewById(R.id.lay_rating_user_comment);
        ratingBar_avg = (RatingBar)view.findViewById(R.id.rb_prog_avg_rating);
        ratingBar_write = (RatingBar)view.findViewById(R.id.rb_prog_write_review);
        progressbar = (ProgressBar)view.findViewById(R.id.progressBar);
        tv_prog_avg = (TextView)view.findViewById(R.id.txtrow_program_rating_avg);
        tv_prog_rating_rate = (TextView)view.findViewById(R.id.tv_prog_rating_rate);
        tv_user_name = (TextView)view.findViewById(R.id.tv_rating_user_name);
        tv_user_rate = (TextView)view.findViewById(R.id.tv_prog_rating_rate);
        tv_prog_total_user = (TextView)view.findViewById(R.id.txtrow_program_rating_total_user);
        img_user = (ImageView)view.findViewById(R.id.img_rating_user);
        getDBData();

        // With no connection, no request is made and the average, count and review list keep their
        // layout defaults.
        if (CommonFunctions.isInternetOn(context))
        {
            ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
            // rating_type "1" matches the value the submit request sends, so both requests refer
            // to the same kind of rating.
            params.add(new BasicNameValuePair("rating_type", "1"));
            params.add(new BasicNameValuePair("start", "0"));
            params.add(new BasicNameValuePair("gallery_id", ""+ gallery_id));
            myTask = new MyOnlineTask(params);
            myTask.setOnLoading(this);
            if (progressbar.getVisibility() != View.VISIBLE) progressbar.setVisibility(View.VISIBLE);
            myTask.execute("http://ratings-api.example/m/v2/api/getRating");
        }
    }

    /**
     * This runs again on later resumes so that returning from the login screen shows the user's
     * name and picture. A gender value matching neither the English nor the Bengali strings leaves
     * the picture background unchanged.
     */
    private void prepareDisplay()
    {
        getDBData();
        if (user_id > 0)
        {
            tv_user_name.setVisibility(View.VISIBLE);
            tv_user_rate.setVisibility(View.VISIBLE);
            img_user.setVisibility(View.VISIBLE);
            tv_user_name.setText(user_fullname);

            if (user_gender.equals("Male") || user_gender.equals("পুরুষ")) img_user.setBackgroundResource(R.drawable.pp_male);
            else if (user_gender.equals("Female") || user_gender.equals("মহিলা")) img_user.setBackgroundResource(R.drawable.pp_female);
        }
        else
        {
            tv_user_name.setVisibility(View.GONE);
            tv_user_rate.setVisibility(View.GONE);
            img_user.setVisibility(View.GONE);
        }

        tv_prog_rating_rate.setText(isBan ? "অনুগ্রহ করে রেটিং দিন" : "Rate this program");
    }

    private void clickedFunction()
    {
        // Calls to setRating from code, such as preloading the user's earlier score or the reset
        // to 0, arrive with fromUser false, so they open neither the dialog nor the login screen.
        ratingBar_write.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener()
        {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser)
            {
                if (user_id > 0 && fromUser) writeReview(rating);
                else if(user_id < 1 && fromUser)
                {
                    Intent i = new Intent(context, UserLogin.class);
                    i.putExtra("log_in_val", 1);
                    startActivity(i);
                    // The bar is reset so that a star chosen while signed out is not shown as a
                    // given rating.
                    ratingBar_write.setRating(0);
                }
            }
        });
    }

    /**
     * The reply must contain a rating_avg array whose first element has user_rating, a
     * rating_count, and a rating_details array of reviews. A missing key throws JSONException,
     * which stops the rest of the parsing but keeps any rows already added.
     */
    private void handleUserRatingJson(String json)
    {
        try
        {
            JSONObject obj = new JSONObject(json);
            JSONArray rating_avg = obj.getJSONArray("rating_avg");
            JSONArray rating_details = obj.getJSONArray("rating_details");
            int total_user = obj.getInt("rating_count");

            JSONObject jObj = rating_avg.getJSONObject(0);
            String avg = jObj.getString("user_rating");

            setRatingValue(avg, isBan ? CommonFunctions.convertNum(total_user+"") : total_user+"");

            // The list is cleared first so that a second reply, such as the one after a submit,
            // does not add duplicate rows.
            lay.removeAllViews();
            for (int i = 0; i < rating_details.length(); i++)
            {
                jObj = rating_details.getJSONObject(i);

                String id = jObj.getString("user_id");
                String username = jObj.getString("firstname");
                String value = jObj.getString("user_rating");
                String comment = jObj.getString("user_comment");
                String rating_date = jObj.getString("rating_date");

                // The ids are compared as strings. When an entry belongs to the current user, the
                // write bar is preloaded with that user's earlier score.
                if (id.equals(String.valueOf(user_id))) ratingBar_write.setRating(Float.valueOf(value));

                setRatingDetails(username, value, comment, rating_date);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * The average is formatted with "#.##", so "3.456" shows as "3.46" while the bar gets 3.456. A
     * value that cannot be parsed falls into the catch, which shows "0" and an empty bar.
     */
    private void setRatingValue(String value, String total_user)
    {
        try
        {
            DecimalFormat df = new DecimalFormat("#.##");
            tv_prog_avg.setText(isBan ? CommonFunctions.convertNum(df.format(Double.valueOf(value))) : df.format(Double.valueOf(value)));
            ratingBar_avg.setRating(Float.valueOf(value));
        }
        catch (Exception ex){tv_prog_avg.setText("0"); ratingBar_avg.setRating(0);}

        tv_prog_total_user.setText(isBan ? "মোট " + CommonFunctions.convertNum(total_user) + " জন" : total_user+" total");
    }

    /**
     * Each review adds three children directly to lay: the name, a row with a small five-star bar
     * and the date, and the comment. The bottom padding on the comment separates one review from
     * the next.
     */
    private void setRatingDetails(String username, String value, String comment, String rating_date)
    {
        int paddingPixel = 25;
        float density = context.getResources().getDisplayMetrics().density;
        int padding_in_px = (int)(paddingPixel * density);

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
        lay_ratng_date.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        RatingBar rating = new RatingBar(context, null, android.R.attr.ratingBarStyleSmall);
        rating.setMax(5);
        rating.setRating(Float.valueOf(value));
        rating.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        lay_ratng_date.addView(rating);

        TextView tv_rating = new TextView(context);

        // The date formatter follows the language, so the same rating_date string is shown in
        // either the Bengali or the English format.
        tv_rating.setText(isBan ? CommonFunctions.getBDYearDate(rating_date) : CommonFunctions.getDate(rating_date));
        tv_rating.setPadding(paddingPixel, 0, 0, 0);
        tv_rating.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        lay_ratng_date.addView(tv_rating);
        lay.addView(lay_ratng_date);

        TextView tv_comment = new TextView(context);
        tv_comment.setText(comment);
        tv_comment.setPadding(0, 0, 0, paddingPixel);

        lay.addView(tv_comment);
    }

    /**
     * The dialog's bar starts at the star value the user touched and can still be changed. The
     * value sent is read only when Submit is pressed.
     */
    private void writeReview(float instant_rating)
    {
        final Dialog dia = new Dialog(context);
        dia.setContentView(R.layout.lay_frag_write_review);

        final EditText tv_comment = (EditText)dia.findViewById(R.id.edit_txt_comment_box);
        final Button btn_submit = (Button)dia.findViewById(R.id.btn_channel_save_rating);

        dia.setTitle(isBan ? "আপনার মতামত দিন" : "Write Review");
        tv_comment.setHint(isBan ? "আপনার মতামত" : "Comment");
        btn_submit.setText(isBan ? "সাবমিট করুন" : "Submit");

        final RatingBar ratingbar = (RatingBar) dia.findViewById(R.id.rb_give_rating);
        ratingbar.setRating(instant_rating);

        btn_submit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                user_rating = ratingbar.getRating();
                user_comment = tv_comment.getText().toString();
                // An empty comment blocks the submit and shows a message while leaving the dialog
                // open, so a rating cannot be sent without a review.
                if (user_comment.length() > 0)
                {
                    // The dialog is closed before the request starts, and the progress bar then
                    // shows that the submit is in progress.
                    dia.cancel();
                    ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
                    params.add(new BasicNameValuePair("user_id", ""+ user_id));
                    params.add(new BasicNameValuePair("rating_type", "1"));
                    params.add(new BasicNameValuePair("gallery_id", ""+ gallery_id));
                    params.add(new BasicNameValuePair("user_rating", ""+ user_rating));
                    params.add(new BasicNameValuePair("user_comment", user_comment));
                    // The date is taken from the device at the moment of submit, not from the
                    // server.
                    params.add(new BasicNameValuePair("rating_date", CommonFunctions.getTodayDetails()));
                    myTask = new MyOnlineTask(params);
                    // FragProgRating.this is needed because plain this here would be the click
                    // listener. The reply is passed to afterLoadingOnlineData, which parses it as
                    // a rating list.
                    myTask.setOnLoading(FragProgRating.this);
                    if (progressbar.getVisibility() != View.VISIBLE) progressbar.setVisibility(View.VISIBLE);
                    myTask.execute("http://ratings-api.example/m/v2/api/setRating");
                }
                else CommonFunctions.showMessage(context, isBan ? "অনুগ্রহ করে আগে রিভিউ দিন" : "Please review first");

            }

        });
        dia.show();
    }
}
