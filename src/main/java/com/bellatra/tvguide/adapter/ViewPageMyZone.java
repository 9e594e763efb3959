/*
 * Supplies the personal zone pager with four tabs: settings, profile, favourite list and reminder
 * list. The constructor calls getLanguage, which reads the stored setting through DatabaseHelper,
 * to pick English or alternate titles. getItem maps positions 0 to 3 to each fragment class's
 * getInstance, in the same order as the titles, and getCount follows the array length.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellatra.tvguide.fragment.FragFavoriteList;
import com.bellatra.tvguide.fragment.FragReminderList;
import com.bellatra.tvguide.fragment.FragSettings;
import com.bellatra.tvguide.fragment.FragUserProfile;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.DatabaseHelper;

public class ViewPageMyZone extends FragmentStatePagerAdapter {

    private Context context;
    String[] tabs;
    private DatabaseHelper db;
    private ProjectSetting ps;

    public ViewPageMyZone(FragmentManager fm, Context context) {
        super(fm);

        this.context = context;

        if(getLanguage()==0) {
            tabs = new String[]{"Settings", "My Profile", "Favorite List", "Reminder List"};
        }else{
            tabs = new String[]{"সেটিং","প্রোফাইল","পছন্দের তালিকা","রিমাইন্ডারের তালিকা "};
        }
    }

    @Override
    public Fragment getItem(int i) {

        Fragment fragment = null;

        // Chained conditionals map 0 to settings, 1 to user profile, 2 to favourite list and 3 to
        // reminder list; any other position yields null.
        fragment = i == 0 ? FragSettings.getInstance() : i == 1 ? FragUserProfile.getInstance()
                : i == 2 ? FragFavoriteList.getInstance() : i == 3 ? FragReminderList.getInstance() : null;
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
     * Opens the shared database helper, reads its settings, and closes it before returning the
     * language code.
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
