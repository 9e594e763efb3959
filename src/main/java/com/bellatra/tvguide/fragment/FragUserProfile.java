/*
 * Shows the logged-in user's name, email and a gender-based avatar with edit and logout icons, or
 * only a login button when no user name is stored. Each render reads the user and the language
 * from the database, both when the activity is created and on every resume, so edits made in other
 * screens appear on return. A single click handler dispatches login, logout and edit by view id.
 */
package com.bellatra.tvguide.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.activity.UserEditProfile;
import com.bellatra.tvguide.activity.UserLogin;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.AppConfig;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.UserFunctions;

public class FragUserProfile extends Fragment implements View.OnClickListener {

	/**
	 * These initial values are replaced by getDBData before prepareDisplay reads them. user_name
	 * may then be null, which is the logged-out signal.
	 */
	private String user_name = "", user_email = "", user_gender = "";
	private DatabaseHelper db;
	private Context context;
	private Button btn_login;
	private ImageView iv_user_log_out, iv_user_image_icon, iv_edit_profile;
	private LinearLayout lay_user_profile;
	private TextView user_name_tv, user_email_tv, txt_genre_text, txt_genre_color;
	private View view;
	private ProjectSetting ps;
	private boolean isBan;

	public static FragUserProfile getInstance() {
		return new FragUserProfile();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.frag_user_profile, container, false);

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
		prepareDisplay();
	}

	/**
	 * Only the login button and the logout and edit icons get this fragment as their listener; the
	 * avatar image has none.
	 */
	private void initialize() {
		context = getActivity();
		btn_login = (Button) view.findViewById(R.id.btn_logiN);
		btn_login.setOnClickListener(this);
		iv_user_log_out = (ImageView) view
				.findViewById(R.id.imgrow_user_log_out);
		iv_user_log_out.setOnClickListener(this);
		iv_user_image_icon = (ImageView) view
				.findViewById(R.id.imgrow_user_cover);

		iv_edit_profile = (ImageView) view
				.findViewById(R.id.imgrow_user_edit_profile);
		iv_edit_profile.setOnClickListener(this);

		lay_user_profile = (LinearLayout) view
				.findViewById(R.id.lrl_user_profile);
		user_name_tv = (TextView) view.findViewById(R.id.txtrow_user_name);
		user_email_tv = (TextView) view.findViewById(R.id.txtrow_user_email);
	}

	private void prepareDisplay() {
		getDBData();
		// no stored user name means nobody is logged in
		if (user_name == null) {
			lay_user_profile.setVisibility(View.GONE);
			btn_login.setVisibility(View.VISIBLE);
			btn_login.setText(isBan ? "লগইন" : "Login");
		} else {
			lay_user_profile.setVisibility(View.VISIBLE);
			btn_login.setVisibility(View.GONE);
			btn_login.setText(isBan ? "লগইন" : "Login");
			user_name_tv.setText(isBan ? "নাম : " + user_name : "Name : "
					+ user_name);
			user_email_tv.setText(isBan ? "ইমেইল : " + user_email : "Email : "
					+ user_email);
			// The check is exact and case-sensitive. Only "Male" or the second listed value
			// selects the male picture; anything else, including an empty string, selects the
			// female one.
			if (!user_gender.equals("Male") && !user_gender.equals("পুরুষ")) {
				iv_user_image_icon.setImageResource(R.drawable.pp_female);
			} else {
				iv_user_image_icon.setImageResource(R.drawable.pp_male);
			}
		}
	}

	/**
	 * The user record is fetched three separate times before the database is closed. isBan is true
	 * only when the settings language equals 1.
	 */
	private void getDBData() {
		db = DatabaseHelper.getInstance();
		isBan = (db.getSettings().getLanguage() == 1);
		user_name = db.getUser().getName();
		user_email = db.getUser().getEmail();
		user_gender = db.getUser().getGender();
		db.closeDB();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// After logout, the host is cast to MainActivity and told callMyZone(1), so this branch
		// needs the fragment to be hosted in MainActivity.
		case R.id.imgrow_user_log_out:
			UserFunctions log_out = new UserFunctions();
			log_out.logoutUser(context);
			((MainActivity) context).callMyZone(1);
			break;
		case R.id.imgrow_user_edit_profile:
			Intent intentEditProfile = new Intent(context, UserEditProfile.class);
			startActivity(intentEditProfile);
			break;

		// Starts the login screen with FLAG_ACTIVITY_CLEAR_TOP and then clears
		// AppConfig.COME_FROM_START, marking that login was reached from this screen.
		case R.id.btn_logiN:
			Intent i = new Intent(context, UserLogin.class);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			AppConfig.COME_FROM_START = false;
			break;
		}
	}
}
