/*
 * Shows one artist's page: a cover image, the artist's name as the toolbar title, and four
 * swipeable tabs. initialize reads artist_id from the intent, loads the artist and the language
 * flag from the database, and builds the pager. The pager's adapter chooses the tab titles from
 * that flag and creates one fragment per tab, keyed by artist_id. prepareDisplay runs afterwards
 * and needs both the loaded artist and the imageLoader that initialize obtains.
 */
package com.bellatra.tvguide.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.fragment.BlankFragment;
import com.bellatra.tvguide.fragment.FragArtistDescription;
import com.bellatra.tvguide.fragment.FragArtistRating;
import com.bellatra.tvguide.fragment.FragProgramList;
import com.bellatra.tvguide.model.Artist;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ImageLoader;
import com.bellatra.tvguide.utils.SlidingTabLayout;

public class ArtistActivity extends AppCompatActivity {

    private ViewPager pagerArtist;
    private SlidingTabLayout tabsArtist;
    public static int prog_id;
    private  int artist_id;
    private DatabaseHelper db;
    private boolean isBan;
    private Artist artist;

    private ImageLoader imageLoader;
    private Toolbar toolbar;
    private ImageView img_cover_photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lay_artist_show);
        initialize();
        prepareDisplay();
    }

    private void initialize() {

        // getExtras() must return a bundle, or this line throws. If the artist_id key is missing,
        // getInt returns 0.
        artist_id = getIntent().getExtras().getInt("artist_id");

        img_cover_photo = (ImageView) findViewById(R.id.imgrow_artist_cover);
        // This placeholder is replaced by the artist that getDBData loads just below.
        artist = new Artist();
        // Load artist and language before the tab titles and analytics use them
        getDBData();

        toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // for back buttons

         /*
        Set View Pager and Sliding Tab Layout
        */
        pagerArtist = (ViewPager) findViewById(R.id.viewpager_artist);
        tabsArtist = (SlidingTabLayout) findViewById(R.id.tabs_artist);

        // The adapter's constructor reads isBan to pick the tab titles, so getDBData has to run
        // before this line.
        pagerArtist.setAdapter(new ArtistPageAdapter(getSupportFragmentManager()));
        tabsArtist.setViewPager(pagerArtist);

        // Obtained here because prepareDisplay, which runs after initialize, uses it to load the
        // cover.
        imageLoader = ImageLoader.getInstance();
        CommonFunctions.setAnalytics("Artist : " + artist.getName());
    }

    private void getDBData() {

        db = DatabaseHelper.getInstance();
        artist = db.getArtist(artist_id);
        ProjectSetting ps = db.getSettings();
        isBan = ps.getLanguage() == 1;

        db.closeDB();
    }


    private void prepareDisplay() {

        // Without an image URL the cover view keeps whatever the layout gives it.
        if(artist.getImage()!=null){
            imageLoader.displayImage(artist.getImage(), img_cover_photo);
        }


        getSupportActionBar().setTitle(artist.getName());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.sub_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home)
        {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentStatePagerAdapter can drop off-screen tab fragments and rebuild them through
     * getItem, so getItem must be able to recreate any tab from its position alone.
     */
    class ArtistPageAdapter extends FragmentStatePagerAdapter {

        String[] tabs;

        public ArtistPageAdapter(FragmentManager fm) {
            super(fm);
            if(isBan)
                tabs = new String[]{"অনুষ্ঠানমালা", "রেটিং", "ছবি ঘর", "বায়োগ্রাফী"};
            else
                tabs = new String[]{"Programs", "Rating", "Image Gallery", "Biography"};
        }

        @Override
        public Fragment getItem(int pos) {

            // Positions 0, 1 and 2 give the programme list, the rating fragment and
            // BlankFragment.getInstance(1). Any other position, which here can only be 3, gives
            // the biography fragment.
            return (pos == 0 ? FragProgramList.getInstance(artist_id) : pos == 1 ? FragArtistRating.getInstance(artist_id) :
                    pos == 2 ? BlankFragment.getInstance(1) : FragArtistDescription.getInstance(artist_id));
        }

        @Override
        public int getCount() {
            // The tab count follows the title array, which has four entries in either language, so
            // it always matches the four cases in getItem.
            return tabs.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return tabs[position];
        }

    }

}
