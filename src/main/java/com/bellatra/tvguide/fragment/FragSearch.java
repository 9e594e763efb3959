package com.bellatra.tvguide.fragment;

import android.support.v4.app.Fragment;

public class FragSearch extends Fragment {
}
