package com.bellatra.tvguide.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellatra.tvguide.R;

public class FragmentImageAdapterGetStarted extends FragmentStatePagerAdapter {

    private static final int[] IMAGES = {R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher};

    public FragmentImageAdapterGetStarted(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int i) {
        return ImageFragment.getInstance(IMAGES[i]);
    }

    @Override
    public int getCount() {
        return IMAGES.length;
    }

    public static class ImageFragment extends Fragment {

        public static ImageFragment getInstance(int image) {
            ImageFragment frag = new ImageFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("image", image);
            frag.setArguments(bundle);
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.lay_get_started_page, container, false);
            ImageView img = (ImageView) view.findViewById(R.id.img_get_started);
            img.setImageResource(getArguments().getInt("image"));
            return view;
        }
    }
}
