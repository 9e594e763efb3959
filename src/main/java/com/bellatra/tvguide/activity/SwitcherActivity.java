/*
 * Routes at launch by connectivity: when online it opens LoadingActivity, and when offline it
 * opens MainActivity and shows a network message in the chosen language. It finishes itself in
 * both cases and never sets a layout.
 */
package com.bellatra.tvguide.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bellatra.tvguide.utils.CommonFunctions;

public class SwitcherActivity extends Activity {

	private boolean isBan;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isBan = CommonFunctions.getLanguage() == 1 ? true : false;

		if (CommonFunctions.isInternetOn(this)) {

			startActivity(new Intent(this, LoadingActivity.class));
			finish();
		} else {
			startActivity(new Intent(this, MainActivity.class));
			CommonFunctions
					.showMessage(
							this,
							isBan ? "নেটওয়ার্কের সাথে সংযুক্ত করা যায়নি"
									: "Network is not available");

			finish();

		}

	}

}
