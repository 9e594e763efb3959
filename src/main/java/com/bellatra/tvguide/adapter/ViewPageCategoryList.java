/*
 * Supplies a view pager with one page, which always holds FragGenre.getInstance(). The
 * FragmentManager goes to the FragmentStatePagerAdapter base, and the context argument is not
 * stored.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.bellatra.tvguide.fragment.FragGenre;

public class ViewPageCategoryList extends FragmentStatePagerAdapter {

    String[] tabs;

    public ViewPageCategoryList(FragmentManager fm, Context context) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        // Every position gets the same FragGenre, but getCount is 1, so only position 0 is
        // requested.
        Fragment fragment = FragGenre.getInstance();
        return fragment;
    }

    @Override
    public int getCount() {
        return 1;
    }
}
