package com.bellatra.tvguide.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.utils.ImageLoader;

public class SingleImageView extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView img_single_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_single_image_view);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        img_single_view = (ImageView) findViewById(R.id.img_single_view);
        String url = getIntent().getStringExtra("image_id");
        if (url != null) {
            ImageLoader.getInstance().displayImage(url, img_single_view);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
