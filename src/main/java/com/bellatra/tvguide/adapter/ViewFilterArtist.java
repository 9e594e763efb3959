/*
 * Supplies a two-page pager of artist filters. Tab titles are English when the language setting is
 * 0 and Bengali otherwise. Page 0 always shows the "Female" FragArtistFilter and page 1 the "Male"
 * one.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellatra.tvguide.fragment.FragArtistFilter;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.DatabaseHelper;

public class ViewFilterArtist extends FragmentStatePagerAdapter {

	private DatabaseHelper db;
	private ProjectSetting ps;

	private Context context;
	String[] tabs;

	public ViewFilterArtist(FragmentManager fm, Context context) {
		super(fm);

		this.context = context;
		if (getLanguage() == 0) {
			tabs = new String[] { "Female", "Male" };
		} else {
			tabs = new String[] { "অভিনেত্রী", "অভিনেতা" };
		}
	}

	@Override
	public Fragment getItem(int pos) {
		Fragment fragment = null;
		// Positions other than 0 and 1 return null; getCount returns 2, so the pager does not ask
		// for them.
		if (pos == 0) {
			fragment = FragArtistFilter
					.getInstance("Female");
		} else if (pos == 1) {
			fragment = FragArtistFilter
					.getInstance("Male");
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
	 * Reads the language code from the settings table and closes the database before returning.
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
