/*
 * Backs a view pager with one language-wise channel filter page. The constructor reads the stored
 * language setting through getLanguage to choose the tab title. getCount and getPageTitle both
 * read that tabs array, and getItem maps position 0 to FilterChannelLanguage.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellatra.tvguide.fragment.FilterChannelLanguage;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.DatabaseHelper;

public class ViewPageChannelFilter extends FragmentStatePagerAdapter {

    private Context context;
    String[] tabs;
    private DatabaseHelper db;
    private ProjectSetting ps;

    public ViewPageChannelFilter(FragmentManager fm, Context context) {
        super(fm);

        this.context = context;

        // Language 0 selects the English title; any other value selects the escaped alternate
        // title.
        if(getLanguage()==0) {
            tabs = new String[]{"Language Wise"};
        }else{
            tabs = new String[]{"\u09ad\u09be\u09b7\u09be \u0985\u09a8\u09c1\u09af\u09be\u09df\u09c0"};
        }
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        fragment = i == 0 ? FilterChannelLanguage.getInstance() : null;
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
     * Fetches the shared DatabaseHelper, reads the saved ProjectSetting, and closes the database
     * before returning its language value.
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
