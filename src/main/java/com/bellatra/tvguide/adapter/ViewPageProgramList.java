/*
 * Drives a seven-day program schedule pager that runs from yesterday through five days ahead. The
 * constructor builds fixed labels for the first three tabs and asks CommonFunctions for the day
 * names two to five days out, in the chosen language. getItem turns each position into a day
 * offset for FragProgramList.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellatra.tvguide.fragment.FragProgramList;
import com.bellatra.tvguide.utils.CommonFunctions;

public class ViewPageProgramList extends FragmentStatePagerAdapter {

    String[] tabs;

    public ViewPageProgramList(FragmentManager fm, Context context) {
        super(fm);

        if(CommonFunctions.getLanguage()==0) {
            tabs = new String[]{"Yesterday", "Today", "Tomorrow", CommonFunctions.getDayBar(2)
                    , CommonFunctions.getDayBar(3), CommonFunctions.getDayBar(4), CommonFunctions.getDayBar(5)};
        }else{
            tabs = new String[]{"গতকাল","আজ","আগামীকাল",CommonFunctions.getDayBan(2),CommonFunctions.getDayBan(3),
                    CommonFunctions.getDayBan(4),CommonFunctions.getDayBan(5)};
        }
    }

    @Override
    public Fragment getItem(int i) {
        // the first tab is yesterday, so the day offset is one less than the position
        Fragment fragment = FragProgramList.getInstance(CommonFunctions.getDay(i-1));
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
