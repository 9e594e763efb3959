/*
 * An activity for picking a rating. The rating bar's value is mirrored into a text view as it
 * changes, and the save button shows the current value in a long toast. onCreate sets the layout
 * before wiring the two listeners.
 */
package com.bellatra.tvguide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bellatra.tvguide.R;

public class FragWriteProgramReview extends Activity {

	private RatingBar giveRatingProgram;
	private Button saveRatingProgram;
	private TextView ratingValueProgram;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lay_frag_program_write_review);

		// Both methods find their views with findViewById, so they only work after setContentView
		// above.
		addListenerOnRatingBar();
		addListenerOnButton();
	}

	public void addListenerOnRatingBar() {
		giveRatingProgram = (RatingBar) findViewById(R.id.rb_prog_give_rating);
		ratingValueProgram = (TextView) findViewById(R.id.txt_prog_rating_value);

		giveRatingProgram
				.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

					@Override
					public void onRatingChanged(RatingBar giveRating,
							float rating, boolean fromUser) {
						// Shows the rating as a float string; for example, three and a half stars
						// displays "3.5".
						ratingValueProgram.setText(String.valueOf(rating));
					}
				});
	}

	public void addListenerOnButton() {
		// Looks up the same rating bar again, so this method still works if it is called without
		// addListenerOnRatingBar.
		giveRatingProgram = (RatingBar) findViewById(R.id.rb_prog_give_rating);
		saveRatingProgram = (Button) findViewById(R.id.btn_prog_save_rating);

		saveRatingProgram.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the rating at the moment of the click, not when the listener was attached.
				Toast.makeText(
						FragWriteProgramReview.this,
						String.valueOf(giveRatingProgram.getRating()),
						Toast.LENGTH_LONG).show();

			}
		});
	}
}
