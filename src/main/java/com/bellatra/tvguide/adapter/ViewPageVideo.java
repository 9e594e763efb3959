package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellatra.tvguide.fragment.BlankFragment;
import com.bellatra.tvguide.utils.CommonFunctions;

public class ViewPageVideo extends FragmentStatePagerAdapter {

    private Context context;
    String[] tabs;

    public ViewPageVideo(FragmentManager fm, Context context) {
        super(fm);

        this.context = context;

        if(CommonFunctions.getLanguage()==0)
            tabs =  new String[]{"All"};
        else
            tabs = new String[]{"সব"};
    }

    @Override
    public Fragment getItem(int i) {
        Fragment fragment = null;
        fragment = i == 0 ? BlankFragment.getInstance(i) : null;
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
