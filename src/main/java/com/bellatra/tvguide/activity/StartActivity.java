/*
 * Shows the welcome screen: a swipeable pager of get-started pages with a circle indicator, plus
 * three buttons that lead to registration, login or SwitcherActivity. Each button starts the next
 * screen and then finishes this one. Only the get-started button stores the "getStarted"
 * preference as "done". Button texts switch to Bengali when the language setting is 1.
 */
package com.bellatra.tvguide.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.adapter.FragmentImageAdapterGetStarted;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public class StartActivity extends AppCompatActivity {
    Context context;
    FragmentImageAdapterGetStarted mAdapter;
    ViewPager mPager;
    PageIndicator mIndicator;
    private Button btn_user_join,btn_user_signin,btn_get_start;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.start_layout);
        context=this;
        mAdapter = new FragmentImageAdapterGetStarted(getSupportFragmentManager());
        mPager = (ViewPager)findViewById(R.id.pager);
        mPager.setAdapter(mAdapter);
        CirclePageIndicator indicator = (CirclePageIndicator)findViewById(R.id.indicator);
        mIndicator = indicator;
        indicator.setViewPager(mPager);
        // The indicator sizes below are given in density-independent units and scaled to pixels:
        // on a screen with density 2.0 the radius becomes 14 px and the stroke 4 px.
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        indicator.setRadius(7 * density);
        //Set indicator colors
        indicator.setPageColor(0xFFCCCCCC);
        // Colours are opaque ARGB values: a light grey page colour, a green fill and a dark green
        // stroke.
        indicator.setFillColor(0xFF669966);
        indicator.setStrokeColor(0xFF003300);
        //Set the stroke width of the circles
        indicator.setStrokeWidth(2 * density);


        // Must run before the listeners below, which would otherwise be set on null buttons.
        initialize();

        btn_user_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,UserRegistration.class);
                startActivity(i);
                // finish removes the welcome screen, so pressing Back on the next screen does not
                // return here.
                finish();

            }
        });
        btn_user_signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,UserLogin.class);
                startActivity(i);
                finish();

            }
        });
        btn_get_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(context,SwitcherActivity.class);
                startActivity(i);
                // The preference is saved after the next screen is started but before this one
                // finishes.
                CommonFunctions.savePref(context, "getStarted", "done");
                finish();
            }
        });


    }

    private void initialize() {
        btn_user_join = (Button) findViewById(R.id.btn_user_join);
        btn_user_signin = (Button) findViewById(R.id.btn_user_signin);
        btn_get_start = (Button) findViewById(R.id.btn_get_start);
        int lang = CommonFunctions.getLanguage();
        // Any other language value keeps the labels from the layout.
        if(lang == 1){
            btn_user_join.setText("নিবন্ধন করুন");
            btn_user_signin.setText("লগইন করুন");
            btn_get_start.setText("প্রবেশ করুন");
        }

    }
}
