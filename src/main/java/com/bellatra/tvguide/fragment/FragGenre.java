/*
 * Shows the programme genres stored in the local database as a vertical list, with each genre's
 * name in Bengali or English depending on the saved language setting. onActivityCreated runs
 * initialize, which finds the views, creates the RecyclerView adapter and sends an analytics
 * screen view, and then prepareList, which reads the genres and language from the database and
 * hands the list to the adapter. A tap reported by the adapter opens GenreWiseProgram with that
 * genre's id and display name. The nested ArrayAdapter binds the same kind of genre rows for a
 * ListView, with a two-character label and a colour image.
 */
package com.bellatra.tvguide.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.GenreWiseProgram;
import com.bellatra.tvguide.activity.MyApplication;
import com.bellatra.tvguide.adapter.AdapterCatageryList;
import com.bellatra.tvguide.model.ProgrammeType;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ImageLoader;
import com.bellatra.tvguide.utils.MyClickListner;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

public class FragGenre extends Fragment implements MyClickListner {

    private DatabaseHelper db;
    private ArrayList<ProgrammeType> prog_type_list;
    private ListView listView;
    private Context context;
    private AdapterCatageryList myAdapter;
    private MyAdapter adapter;
    /**
     * Written by the nested adapter's row click, holding the position of the last row tapped in
     * that adapter.
     */
    private int lvSelectedPos;
    /**
     * True when the stored language setting equals 1, which selects getGenre_ban over getGenre_eng
     * for both display and the name sent to the next screen.
     */
    private boolean isBan;
    private View view = null;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static FragGenre getInstance() {
        return new FragGenre();
    }

    public FragGenre() {
    }

    /**
     * The inflated root is kept in the view field because initialize looks up its children later,
     * so onCreateView must run before onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lay_recyler_view, container, false);
        return view;
    }

    /**
     * initialize has to come first, because prepareList uses the recyclerView and myAdapter that
     * it creates.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
        prepareList();
    }

    /**
     * A new screen-view hit named "Genre" is sent every time this runs, so once per activity
     * creation.
     */
    private void initialize() {
        context = getActivity();
        prog_type_list = new ArrayList<>();
        listView = (ListView) view.findViewById(R.id.listvoew_prog_type);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        // No refresh listener is attached in this fragment, so pull-to-refresh is turned off for
        // the shared layout.
        swipeRefreshLayout.setEnabled(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        myAdapter = new AdapterCatageryList(context);
        // Taps in the RecyclerView come back to itemClicked on this fragment.
        myAdapter.setClickListener(this);

        MyApplication application = (MyApplication) getActivity().getApplication();
        Tracker mTracker = application.getDefaultTracker();
        mTracker.setScreenName("Genre");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    /**
     * Replaces prog_type_list with the database's list and reads the language flag, then closes
     * the database once both values have been read.
     */
    private void getDBData() {
        db = DatabaseHelper.getInstance();
        prog_type_list = db.getProgTypes();
        isBan = db.getSettings().getLanguage() == 1;
        db.closeDB();
    }

    private void prepareList() {
        getDBData();
        // getDBData has already run, so isBan and prog_type_list are set before the adapter
        // receives its data.
        recyclerView.setAdapter(myAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        myAdapter.setData(prog_type_list);
    }

    /**
     * Required by MyClickListner; the genre list does nothing when told to update.
     */
    @Override
    public void updateMe() {

    }

    /**
     * The position indexes prog_type_list, which is the same list given to the adapter in
     * prepareList, so the id and name come from the row that was tapped.
     */
    @Override
    public void itemClicked(View view, int position) {
        int genre_id = prog_type_list.get(position).getId();
        String genre_name = isBan ? prog_type_list.get(position).getGenre_ban() : prog_type_list.get(position).getGenre_eng();
        context.startActivity(new Intent(context, GenreWiseProgram.class)
                .putExtra("genre_id", genre_id)
                .putExtra("name", genre_name));
    }

    /**
     * Binds genre rows for a ListView from the row layout passed in as textViewResourceId and
     * caches each row's child views in a ViewHolder.
     */
    class MyAdapter extends ArrayAdapter<ProgrammeType> {

        private ArrayList<ProgrammeType> prog_type_list;
        private int resource;
        private LayoutInflater inflater = null;
        private ImageLoader imageLoader;

        public MyAdapter(Context context, int textViewResourceId, ArrayList<ProgrammeType> objects) {
            super(context, textViewResourceId, objects);
            prog_type_list = objects;
            resource = textViewResourceId;
            imageLoader = ImageLoader.getInstance();
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its ViewHolder in its tag, so findViewById runs only when a row
            // is first inflated.
            View v = convertView;
            ViewHolder vh;
            if (v == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(resource, null);
                vh = new ViewHolder();
                vh.progTypeImage = (ImageView) v.findViewById(R.id.imgrow_prog_type_color);
                vh.progTypeName = (TextView) v.findViewById(R.id.txtrow_prog_type_name);
                vh.tv_prog_type_txt = (TextView) v.findViewById(R.id.tv_prog_type_txt);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }

            String genre_ban = prog_type_list.get(position).getGenre_ban();
            String genre_eng = prog_type_list.get(position).getGenre_eng();
            // The short label takes two characters when the name is longer than one. For example
            // "News" gives "Ne", "A" gives "A", and an empty name gives an empty label.
            vh.progTypeName.setText(isBan ? genre_ban : genre_eng);
            // Short label: first two characters of the genre name
            vh.tv_prog_type_txt.setText(isBan ? genre_ban.subSequence(0, genre_ban.length() > 1 ? 2 : genre_ban.length()) : genre_eng.subSequence(0, genre_eng.length() > 1 ? 2 : genre_eng.length()));

            ImageView image = vh.progTypeImage;
            // When the colour URL is null, no image is requested, and a recycled row's ImageView
            // is left showing whatever it had before.
            if (prog_type_list.get(position).getColor_url() != null) {
                imageLoader.displayImage(prog_type_list.get(position).getColor_url(), image);
            }

            // The listener is replaced on every bind so that it captures the position this row
            // currently shows, not the position it had when it was first inflated.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lvSelectedPos = position;
                    int genre_id = prog_type_list.get(position).getId();
                    String genre_name = isBan ? prog_type_list.get(position).getGenre_ban() : prog_type_list.get(position).getGenre_eng();
                    context.startActivity(new Intent(context, GenreWiseProgram.class)
                            .putExtra("genre_id", genre_id)
                            .putExtra("name", genre_name));
                }
            });
            return v;
        }

        public class ViewHolder {
            public TextView progTypeName;
            public ImageView progTypeImage;
            public TextView tv_prog_type_txt;
        }
    } //END OF ADAPTER CLASS
}
