/*
 * Builds the navigation drawer: a list of menu labels in Bengali or English with matching icons,
 * tied to a DrawerLayout through an ActionBarDrawerToggle. The hosting activity calls setUp after
 * this fragment's view exists. setUp creates the toggle and calls prepareMenu, which reads the
 * language from the database, picks the label set and the icon array according to
 * AppConfig.isSpecialEnabled, and installs the adapter. Tapping a row closes the drawer and
 * dispatches to a MainActivity method, chosen by comparing the row's text with the stored labels,
 * or opens About. The first time the drawer is opened is recorded in a preference.
 */
package com.bellatra.tvguide.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.About;
import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.utils.AppConfig;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;

public class FragNavDrawerMenu extends Fragment {
    private View view;
    private ListView list_view_menu;
    private String[] menuItems;
    private TypedArray image;
    private int[] images;
    private android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    private android.support.v4.widget.DrawerLayout drawerLayout;
    private android.view.View containerView;
    /**
     * Preference key whose value is stored as the string form of a boolean.
     */
    private String KEY_USER_LEARNED = "user_learned";
    private boolean mUserLearned;
    private boolean mFromSaveInstance;
    private MyAdapter my_adapter;
    /**
     * Starts as true and is overwritten from the database setting every time prepareMenu runs.
     */
    private boolean isBan = true;
    private DatabaseHelper db;
    private String eid_special_ban;
    private String eid_special_eng;
    private String mnuChannels, mnuPrograms, mnuNowPlaying, mnuSchedule, mnuCategory, mnuOverview,
            mnuMyZone, mnuArtist, mnuAbout, mnuVideoZone, mnuLiveZone, mnuEidSpecial,
            mnuVideoDownload;
    private TextView tv_tvguide;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Boolean.valueOf gives true only for the text "true", ignoring case, so the default
        // "false" or any other stored text counts as not yet learned.
        mUserLearned = Boolean.valueOf(CommonFunctions.getPref(getActivity(), KEY_USER_LEARNED, "false"));
        if (savedInstanceState != null) {
            mFromSaveInstance = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list and the header text are kept in fields because prepareMenu fills them later,
        // when setUp is called.
        view = inflater.inflate(R.layout.frag_drawer_menu, null);
        list_view_menu = (ListView) view.findViewById(R.id.list);
        tv_tvguide = (TextView) view.findViewById(R.id.tv_drawer_tvguide);
        return view;
    }


    /**
     * Preconditions: onCreateView must already have run, because prepareMenu writes to tv_tvguide
     * and list_view_menu. frag_id must also be the id of the drawer's content view in the
     * activity, because row clicks pass that view to closeDrawer.
     */
    public void setUp(int frag_id, android.support.v4.widget.DrawerLayout layout, android.support.v7.widget.Toolbar toolbar) {
        containerView = getActivity().findViewById(frag_id);
        drawerLayout = layout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.Open, R.string.Close) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // The preference is written only on the first opening; later openings find
                // mUserLearned already true.
                if (!mUserLearned) {
                    mUserLearned = true;
                    CommonFunctions.savePref(getActivity(),KEY_USER_LEARNED,""+mUserLearned);
                }
                // Asks the activity to rebuild its options menu whenever the drawer opens or
                // closes.
                getActivity().invalidateOptionsMenu();


            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                getActivity().invalidateOptionsMenu();

            }
        };

        prepareMenu();

        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted so that it runs later on the UI thread, after the current setup
        // work, instead of immediately.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });
    }

    /**
     * Only the language flag is needed here, and the database is closed right after reading it.
     */
    private void getDBData() {
        db = DatabaseHelper.getInstance();
        isBan = db.getSettings().getLanguage() == 1;
        db.closeDB();
    }

    /**
     * Public, so it can be called again to rebuild the header, labels, icons and adapter from the
     * current language setting and preferences.
     */
    public void prepareMenu() {
        getDBData();

        // The special-programme label comes from preferences, with built-in Bengali and English
        // defaults used when nothing is stored.
        eid_special_ban = CommonFunctions.getPref(getActivity(), AppConfig.SPECIAL_PROG_NAME_BD, "ঈদের অনুষ্ঠান");
        eid_special_eng = CommonFunctions.getPref(getActivity(), AppConfig.SPECIAL_PROG_NAME_ENG, "Eid Programs");

        tv_tvguide.setText(isBan ? "টিভি গাইড বাংলাদেশ" :
                "TVGuide Bangladesh");
        mnuChannels = isBan ? "চ্যানেল" : "Channels";
        mnuPrograms = isBan ? "অনুষ্ঠানমালা" : "Programs";
        mnuNowPlaying = isBan ? "এখন চলছে" : "Now Playing";
        mnuVideoDownload = isBan ? "ভিডিও ডাউনলোড" : "Video Download";
        mnuEidSpecial = isBan ? eid_special_ban : eid_special_eng;
        mnuSchedule = isBan ? "অনুষ্ঠানসূচী" : "Schedule";
        mnuCategory = isBan ? "ক্যাটেগরি লিস্ট" : "Category List";
        mnuOverview = isBan ? "একনজরে" : "At a glance";
        mnuMyZone = isBan ? "আমার জোন" : "My Zone";
        mnuArtist = isBan ? "শিল্পী" : "Artist";
        mnuAbout = isBan ? "অ্যাপ সম্বন্ধে" : "About";
        mnuVideoZone = isBan ? "ভিডিও জোন" : "Video Zone";
        mnuLiveZone = isBan ? "লাইভ টিভি" : "Live TV";

        // Without the special entry there are 10 items; with it there are 11, and the special
        // entry sits at index 2. The chosen icon array is indexed by row position, so it must list
        // icons in the same order and have at least as many entries as menuItems.
        if (!AppConfig.isSpecialEnabled) {
            menuItems = new String[]{mnuChannels,
                    mnuNowPlaying,
                    mnuVideoZone,
                    mnuLiveZone,
                    mnuPrograms,
                    mnuSchedule,
                    mnuCategory,
                    mnuMyZone,
                    mnuArtist,
                    mnuAbout};

            image = getResources().obtainTypedArray(R.array.drawer_icons_without_special);
        } else {
            menuItems = new String[]{mnuChannels,
                    mnuNowPlaying,
                    mnuEidSpecial,
                    mnuVideoZone,
                    mnuLiveZone,
                    mnuPrograms,
                    mnuSchedule,
                    mnuCategory,
                    mnuMyZone,
                    mnuArtist,
                    mnuAbout};

            image = getResources().obtainTypedArray(R.array.drawer_icons);
        }


        // The resource ids are copied out before recycle, because the TypedArray cannot be used
        // after it is recycled. An entry with no resource becomes -1.
        images = new int[image.length()];
        for (int i = 0; i < image.length(); i++) {
            int id = image.getResourceId(i, -1);
            images[i] = id;
        }
        image.recycle();

        // A new adapter is created on each call, so rows always show the labels just computed.
        my_adapter = new MyAdapter(getActivity(), menuItems, images);
        list_view_menu.setAdapter(my_adapter);

    }

    /**
     * Its getView reads the fragment's menuItems field, which is the same array passed to the
     * superclass constructor.
     */
    class MyAdapter extends ArrayAdapter<String> {

        private Context context;
        private LayoutInflater inflater = null;
        private int[] images;

        public MyAdapter(Context context, String[] menuItems, int[] images) {
            super(context, R.layout.row_main_menu, menuItems);
            this.context = context;
            this.images = images;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder vh;
            if (view == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.row_main_menu, null);
                vh = new ViewHolder();
                vh.content = (TextView) view.findViewById(R.id.mainMenuContent);
                vh.image = (ImageView) view.findViewById(R.id.mainMenuImg);
                view.setTag(vh);
            } else {
                vh = (ViewHolder) view.getTag();
            }
            vh.content.setText(menuItems[position]);
            vh.image.setImageResource(images[position]);

            // The holder is copied into a final local so that the anonymous click listener can
            // capture it.
            final ViewHolder finalVh = vh;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The drawer is closed before navigation, so it is no longer open when the
                    // chosen screen appears.
                    drawerLayout.closeDrawer(containerView);
                    MainActivity main = (MainActivity) getActivity();
                    // Menu entries are matched by their displayed label
                    String selected_item = finalVh.content.getText().toString();
                    // Labels are compared in this order and the first match wins. For example, if
                    // the stored special name were "Channels" in English mode, tapping the special
                    // row would call callChannel, because that branch is checked before
                    // mnuEidSpecial.
                    if (selected_item.equals(mnuChannels)) {

                        main.callChannel();

                    } else if (selected_item.equals(mnuPrograms)) {

                        main.callHome();

                    } else if (selected_item.equals(mnuVideoDownload)) {

                        main.callVideoDownload();

                    } else if (selected_item.equals(mnuNowPlaying)) {

                        main.callNowPlaying();

                    } else if (selected_item.equals(mnuLiveZone)) {

                        main.callLiveZone();

                    } else if (selected_item.equals(mnuCategory)) {

                        main.callCategoryList();

                    } else if (selected_item.equals(mnuSchedule)) {

                        main.callPrograms();

                    } else if (selected_item.equals(mnuEidSpecial)) {

                        main.callSpecialProgs();

                    } else if (selected_item.equals(mnuMyZone)) {

                        // callMyZone takes an argument, and this entry passes 0.
                        main.callMyZone(0);


                    } else if (selected_item.equals(mnuArtist)) {

                        main.callArtistList();

                    } else if (selected_item.equals(mnuVideoZone)) {
                        main.callVideoZone();

                    } else if (selected_item.equals(mnuAbout)) {

                        // About is opened as a separate activity rather than through a
                        // MainActivity method.
                        Intent intent_about = new Intent(context, About.class);
                        startActivity(intent_about);

                    }
                }
            });

            return view;
        }

        class ViewHolder {
            public TextView content;
            public ImageView image;
        }
    }

}
