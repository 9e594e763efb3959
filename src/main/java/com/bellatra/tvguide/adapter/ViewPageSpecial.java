/*
 * Supplies a seven-page pager of special listings, one page per numbered day. Titles depend on
 * CommonFunctions.getLanguage, and getItem passes each position straight to
 * CommonFunctions.getEIDDay to choose what FragSpecialList shows.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellatra.tvguide.fragment.FragSpecialList;
import com.bellatra.tvguide.utils.CommonFunctions;

public class ViewPageSpecial extends FragmentStatePagerAdapter {

    String[] tabs;

    public ViewPageSpecial(FragmentManager fm, Context context) {
        super(fm);

        // Both arrays hold seven titles, so getCount returns 7.
        if(CommonFunctions.getLanguage()==0) {
            tabs = new String[]{"1st Day", "2nd Day", "3rd Day", "4th day",
                    "5th day", "6th day", "7th day"};
        }else{
            tabs = new String[]{"ঈদের দিন","\u0988\u09a6\u09c7\u09b0 \u09e8\u09df \u09a6\u09bf\u09a8","\u0988\u09a6\u09c7\u09b0 \u09e9\u09df \u09a6\u09bf\u09a8","ঈদের ৪র্থ দিন","ঈদের ৫ম দিন",
                    "ঈদের ৬ষ্ঠ দিন","ঈদের ৭ম দিন"};
        }

    }

    @Override
    public Fragment getItem(int i) {
        // Unlike the program list, no offset is applied here: position 0, titled 1st Day, calls
        // getEIDDay(0).
        Fragment fragment = FragSpecialList.getInstance(CommonFunctions.getEIDDay(i));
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
}
