/*
 * Supplies a three-page artist pager. Tab titles are English when the language setting is 0 and
 * Bengali otherwise. Pages map to FragArtist instances for "All", "Male" and "Female" in that
 * order.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellatra.tvguide.fragment.FragArtist;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.DatabaseHelper;

public class ViewPageArtist extends FragmentStatePagerAdapter {
	private DatabaseHelper db;
	private ProjectSetting ps;
	private Context context;
	String[] tabs;

	public ViewPageArtist(FragmentManager fm, Context context) {
		super(fm);

		this.context = context;
		// Any value other than 0 picks the Bengali titles; ProgAdapter, by contrast, treats only 1
		// as Bengali.
		if (getLanguage() == 0) {
			tabs = new String[] { "All", "Actor", "Actress" };
		} else {
			tabs = new String[] { "সব", "অভিনেতা", "অভিনেত্রী" };
		}
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment fragment = null;
		// Position 0 is "All", 1 is "Male", and any other position falls to "Female". The order
		// matches the titles: actor is Male, actress is Female.
		if (pos == 0) {
			fragment = FragArtist
					.getInstance("All");
		} else if (pos == 1) {
			fragment = FragArtist
					.getInstance("Male");
		} else {
			fragment = FragArtist
					.getInstance("Female");
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return tabs.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return tabs[position];
	}

	/**
	 * Opens the database, reads the language code from the settings and closes the database before
	 * returning.
	 */
	private int getLanguage() {
		db = DatabaseHelper.getInstance();
		ps = new ProjectSetting();
		ps = db.getSettings();
		int language = ps.getLanguage();
		db.closeDB();
		return language;
	}

}
