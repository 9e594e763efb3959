/*
 * Lists repeat showings of a programme, each row with a date, a time and a checkbox. Checking a
 * box, by the box or by tapping the row, writes the state into that item's checked field in the
 * caller's list. The caller reads the selection back through getRepeatProgramItems.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.RepeatProgram;

import java.util.ArrayList;

public class RepeatedProgramAdapter extends BaseAdapter {

	ArrayList<RepeatProgram> repeatProgramItems = null;

	Context context;

	public RepeatedProgramAdapter(Context c,
			ArrayList<RepeatProgram> listRepeatProgram) {
		this.repeatProgramItems = listRepeatProgram;
		context = c;
	}

	@Override
	public int getCount() {
		return repeatProgramItems.size();
	}

	@Override
	public RepeatProgram getItem(int position) {
		return repeatProgramItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Item IDs are just positions, so they are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);

		if (v == null) {
			v = inflater
					.inflate(R.layout.row_repeated_prog_list, null);
		}

		TextView date = (TextView) v
				.findViewById(R.id.txtrow_repeat_prog_date);
		TextView time = (TextView) v
				.findViewById(R.id.txtrow_repeat_prog_time);
		final CheckBox cb = (CheckBox) v
				.findViewById(R.id.cbrow_repeat_prog);

		// The listener for this position is attached before setChecked below. On a recycled row,
		// setChecked therefore writes the item's own value back to it, rather than into the item
		// of the row's previous position.
		cb.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				repeatProgramItems.get(position).checked = isChecked;
			}
		});

		// fill data ,date, time and tick

		date.setText(getItem(position).date);
		time.setText(getItem(position).time);
		cb.setChecked(getItem(position).checked);
		
		v.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Tapping anywhere on the row flips the checkbox, and the item's checked field is
				// set to match.
				cb.setChecked(!cb.isChecked());
				repeatProgramItems.get(position).checked = cb.isChecked();
				
			}
		});

		return v;
	}
	
	/**
	 * Returns the adapter's own list, so checked flags changed by the user are visible to the
	 * caller.
	 */
	public ArrayList<RepeatProgram> getRepeatProgramItems() {
		return repeatProgramItems;
	}

}
