/*
 * Feeds a channel view pager with seven genre tabs. The constructor picks English or alternate
 * titles from CommonFunctions.getLanguage. getItem builds a FragChannels for the genre constant
 * that matches each position, so the order of the tabs array and the switch cases must stay
 * aligned. The tab count comes from the array length.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellatra.tvguide.fragment.FragChannels;
import com.bellatra.tvguide.utils.AppConfig;
import com.bellatra.tvguide.utils.CommonFunctions;

public class ViewPageChannels extends FragmentStatePagerAdapter {

    private Context context;
    private String[] tabs;

    public ViewPageChannels(FragmentManager fm, Context context) {
        super(fm);

        this.context = context;

        // Both title arrays hold seven entries, which match switch cases 0 to 6.
        if(CommonFunctions.getLanguage()==0) {
            tabs = new String[]{"Favorite", "All", "Movies", "News", "Sports", "Music", "Documentry"};
        }else{
            tabs = new String[]{"পছন্দের","সব","সিনেমা","সংবাদ","খেলাধুলা","সংগীত","ডকুমেন্টারি"};
        }
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        // Position 0 is favourites and position 1 is all channels. For example, position 4 opens
        // FragChannels for AppConfig.GENRE_SPORTS under the title Sports. A position outside 0 to
        // 6 leaves fragment null.
        switch (i){
            case 0 :
                fragment = FragChannels.getInstance(AppConfig.GENRE_FAVOURITE);
                break;
            case 1 :
                fragment = FragChannels.getInstance(AppConfig.GENRE_ALL);
                break;
            case 2 :
                fragment = FragChannels.getInstance(AppConfig.GENRE_MOVIE);
                break;
            case 3 :
                fragment = FragChannels.getInstance(AppConfig.GENRE_NEWS);
                break;
            case 4 :
                fragment = FragChannels.getInstance(AppConfig.GENRE_SPORTS);
                break;
            case 5 :
                fragment = FragChannels.getInstance(AppConfig.GENRE_MUSIC);
                break;
            case 6 :
                fragment = FragChannels.getInstance(AppConfig.GENRE_DOCUMENTRY);
                break;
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
}
