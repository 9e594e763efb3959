/*
 * Shows channel-language section headers and a filter dialog. On activity creation it binds the
 * views, loads the active channels for each language id from the database and hides each header
 * whose list is empty, then wires the Filter button; onResume repeats the load so the headers
 * follow database changes. The dialog offers two radio choices: the language choice only closes
 * it, and the other asks MainActivity to switch via callChannel. Labels turn Bengali when the
 * stored language setting is 1.
 */
package com.bellatra.tvguide.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.adapter.ChannelAdapter;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.DatabaseHelper;

import java.util.ArrayList;

public class FilterChannelLanguage extends Fragment {
    private View view = null;
    private Context context;
    private MyGridView gridBangla = null;
    private MyGridView gridEng = null;
    private MyGridView gridHindi = null;
    private ArrayList<Channel> all_ban_channel;
    private ArrayList<Channel> all_hindi_channel;
    private ArrayList<Channel> all_english_channel;
    ChannelAdapter bangla_adapter;
    ChannelAdapter eng_adapter;
    ChannelAdapter hindi_adapter;
    private DatabaseHelper db;
    private ProjectSetting ps;
    private ArrayList<Integer> all_fav_channel_id;
    private TextView tvBan;
    private TextView tvEng;
    private TextView tvHindi;
    private Button filter;
    private RadioGroup rg;

    public static FilterChannelLanguage getInstance() {
        FilterChannelLanguage frag = new FilterChannelLanguage();
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.gridview_filter, container, false);
        return view;
    }

    /**
     * initialize must run first because prepareDisplay and prepareFilter use the views and context
     * it fills. This callback comes after onCreateView, so the view field is already set.
     */
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        prepareDisplay();
        prepareFilter();
    }

    @Override
    public void onResume() {
        super.onResume();
        prepareDisplay();
    }

    private void initialize() {
        context = getActivity();
        gridBangla = (MyGridView) view.findViewById(R.id.gridBangle);
        gridEng = (MyGridView) view.findViewById(R.id.gridEng);
        gridHindi = (MyGridView) view.findViewById(R.id.gridHindi);
        tvBan = (TextView) view.findViewById(R.id.tv_channel_filter_ban);
        tvEng = (TextView) view.findViewById(R.id.tv_channel_filter_eng);
        tvHindi = (TextView) view.findViewById(R.id.tv_channel_filter_hindi);
        filter = (Button) view.findViewById(R.id.btn_filter);
        all_fav_channel_id = new ArrayList<Integer>();
    }

    /**
     * Each query keeps only rows tagged 'active' for one language id: '1' fills the Bangla list,
     * '3' the Hindi list and '2' the English list. The shared helper is closed afterwards, so each
     * call opens and closes it.
     */
    private void getDBData() {
        db = DatabaseHelper.getInstance();
        all_ban_channel = db
                .getAllChannels("SELECT * FROM tbl_channel WHERE language_id = '1' AND tag='active'");
        all_hindi_channel = db
                .getAllChannels("SELECT * FROM tbl_channel WHERE language_id = '3' AND tag='active'");
        all_english_channel = db
                .getAllChannels("SELECT * FROM tbl_channel WHERE language_id = '2' AND tag='active'");
        all_fav_channel_id = db.getAllFavChannelID();
        db.closeDB();
    }

    /**
     * Reads the language code from a new DatabaseHelper built on context, so initialize must have
     * set context first. The helper is closed before the value is returned.
     */
    private int getLanguage() {
        db = new DatabaseHelper(context);
        ps = new ProjectSetting();
        ps = db.getSettings();
        int language = ps.getLanguage();
        db.closeDB();
        return language;
    }

    private void prepareDisplay() {
        getDBData();
        // There is no else branch, so any language other than 1 keeps the text defined in the
        // layout.
        if (getLanguage() == 1) {
            filter.setText("ফিল্টার");
            tvBan.setText("বাংলা");
            tvEng.setText("ইংরেজি");
            tvHindi.setText("হিন্দি");
        }

        // A size below 1 means no active channel for that language. GONE removes the header from
        // the layout, and a later refresh that finds rows sets it back to VISIBLE.
        if (all_ban_channel.size() < 1) {
            tvBan.setVisibility(View.GONE);
        } else {
            tvBan.setVisibility(View.VISIBLE);
        }
        if (all_english_channel.size() < 1) {
            tvEng.setVisibility(View.GONE);
        } else {
            tvEng.setVisibility(View.VISIBLE);
        }
        if (all_hindi_channel.size() < 1) {
            tvHindi.setVisibility(View.GONE);
        } else {
            tvHindi.setVisibility(View.VISIBLE);
        }
    }

    private void prepareFilter() {
        // Each click inflates a fresh dialog layout and overwrites the rg field with its radio
        // group.
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(
                        R.layout.language_filter_options, null);
                TextView tv = (TextView) promptsView
                        .findViewById(R.id.txt_channel_filter);
                TextView view = (TextView) promptsView
                        .findViewById(R.id.txt_channel_filter);
                RadioButton language = (RadioButton) promptsView
                        .findViewById(R.id.language);
                rg = (RadioGroup) promptsView
                        .findViewById(R.id.filterOptions);
                RadioButton country = (RadioButton) promptsView
                        .findViewById(R.id.country);

                if (getLanguage() == 1) {
                    tv.setText("চ্যানেল ফিল্টার অপশন");
                    language.setText("ভাষা অনুযায়ী");
                    country.setText("সব");
                }
                // The default choice is checked before the listener is attached, so this initial
                // state fires no callback. Only a later change by the user reaches
                // onCheckedChanged.
                language.setChecked(true);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                        context);
                alertDialogBuilder.setView(promptsView);

                final AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch (checkedId) {
                            case R.id.language:
                                alertDialog.cancel();
                                break;
                            case R.id.country:
                                // This assumes the hosting activity is MainActivity; any other
                                // host makes this cast throw a ClassCastException.
                                MainActivity act = (MainActivity) context;
                                act.callChannel();
                                alertDialog.cancel();
                                break;
                            default:
                                break;
                        }
                    }
                });
            }
        });
    }
}
