package com.bellatra.tvguide.utils;

import android.view.View;

public interface MyClickListner {

	void itemClicked(View view, int position);

	void updateMe();
}
