/*
 * Shows a list of artists loaded from the local database for the gender passed as a fragment
 * argument, plus a filter button that opens a two-option dialog. onCreateView reads the argument,
 * then initialize binds the views, prepareList loads the lists through getDBData and attaches
 * MyAdapter to the gender-filtered list, and filterPrepare wires the button. Tapping a row opens
 * ArtistActivity for that artist, and picking the general option in the dialog passes control to
 * MainActivity.callArtistList. Every database read opens the DatabaseHelper singleton and closes
 * it before returning.
 */
package com.bellatra.tvguide.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.ArtistActivity;
import com.bellatra.tvguide.activity.MainActivity;
import com.bellatra.tvguide.model.Artist;
import com.bellatra.tvguide.model.ProjectSetting;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ImageLoader;

import java.util.ArrayList;

public class FragArtistFilter extends Fragment {
	private View view = null;
	private ProgressBar progressbar;
	private ListView list_channel;
	private String gender_id;
	private Button filter;
	private MyAdapter adapter;
	private Context context;
	private ProjectSetting ps;
	private ArrayList<Artist> artists_list, gender_wise_list;
	private DatabaseHelper db;
	private RadioGroup rg;

	/**
	 * Stores the gender under the "gender" key, which onCreateView reads back; gender_id stays
	 * null when the key is absent.
	 */
	public static FragArtistFilter getInstance(String gender) {
		FragArtistFilter fragHome = new FragArtistFilter();

		Bundle bundle = new Bundle();
		bundle.putString("gender", gender);
		fragHome.setArguments(bundle);

		return fragHome;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.lay_artist_list,
				container, false);
		Bundle bundle = getArguments();
		if (bundle != null) {
			if (bundle.containsKey("gender")) {
				gender_id = bundle.getString("gender");
			}
		}
		// Order matters: initialize finds the views and sets the context that prepareList and
		// filterPrepare both use.
		initialize();
		prepareList();
		filterPrepare();
		return view;
	}

	private void initialize() {
		context = getActivity();
		progressbar = (ProgressBar) view.findViewById(R.id.progressBar);
		list_channel = (ListView) view.findViewById(R.id.list_channel);
		artists_list = new ArrayList<Artist>();
		gender_wise_list = new ArrayList<Artist>();
		filter = (Button) view.findViewById(R.id.btn_filter);
	}

	/**
	 * Fills both lists during a single open and close of the database; the adapter uses
	 * gender_wise_list, the rows for gender_id.
	 */
	private void getDBData() {
		db = DatabaseHelper.getInstance();
		artists_list = db.getAllArtist();
		gender_wise_list = db.getAllArtist(gender_id);
		db.closeDB();
	}

	private void prepareList() {
		getDBData();

		// A language value of 1 selects the localized button label; any other value keeps the text
		// from the layout.
		if (getLanguage() == 1) {
			filter.setText("ফিল্টার");
		}
		adapter = new MyAdapter(context, R.layout.row_artist_list,
				gender_wise_list);
		list_channel.setAdapter(adapter);

	}

	/**
	 * Reads the language from the stored settings and closes the database before returning, so
	 * each call costs its own open and close.
	 */
	private int getLanguage() {
		db = DatabaseHelper.getInstance();
		ps = new ProjectSetting();
		ps = db.getSettings();
		int language = ps.getLanguage();
		db.closeDB();
		return language;
	}

	/**
	 * Binds Artist items to row_artist_list rows and keeps a reference to the same list handed to
	 * ArrayAdapter.
	 */
	class MyAdapter extends ArrayAdapter<Artist> {
		private Context context;
		private ArrayList<Artist> artists;
		private LayoutInflater inflater = null;
		private int resource;
		private ImageLoader imageLoader;

		public MyAdapter(Context context, int textViewResourceId,
				ArrayList<Artist> artists) {
			super(context, textViewResourceId, artists);

			this.context = context;
			this.artists = artists;
			this.resource = textViewResourceId;
			imageLoader = ImageLoader.getInstance();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			View view = convertView;
			ViewHolder holder;

			// Only a new row is inflated and has its child views looked up; a recycled row reuses
			// the ViewHolder stored in its tag.
			if (view == null) {
				inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = inflater.inflate(resource, null);
				holder = new ViewHolder();
				holder.artistImage = (ImageView) view
						.findViewById(R.id.artistImage);
				holder.artistName = (TextView) view
						.findViewById(R.id.txtRow_ArtistName);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// Essential Data
			holder.artistName.setText(artists.get(position).getName());
			ImageView image = holder.artistImage;
			// Clearing the drawable when there is no image stops a recycled row from keeping the
			// previous artist's picture.
			if (artists.get(position).getImage() != null) {
				imageLoader.displayImage(artists.get(position).getImage(),
						image);
			} else {
				image.setImageDrawable(null);
			}

			// The listener is replaced on every bind, so a recycled row opens the artist at its
			// current position, sent as the artist_id extra.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					startActivity(new Intent(context,ArtistActivity.class).putExtra("artist_id", artists.get(position).getId()));
				}
			});

			return view;
		}

		public class ViewHolder {
			public ImageView artistImage;
			public TextView artistName;
		}
	}
	
	/**
	 * Each press of the button inflates a new options layout and builds a new dialog.
	 */
	private void filterPrepare(){
		filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LayoutInflater li = LayoutInflater.from(context);
                View promptsView = li.inflate(R.layout.artist_filter_options, null);
                TextView txt_artist_filter=(TextView) promptsView.findViewById(R.id.txt_artist_filter);
                RadioButton gender_wise=(RadioButton) promptsView.findViewById(R.id.gender_wise);
                RadioButton general=(RadioButton) promptsView.findViewById(R.id.general);
                // With language 1, the dialog title and both options show localized text instead
                // of the layout's text.
                if(getLanguage()==1){
                    txt_artist_filter.setText("কলাকুশলী ফিল্টার অপশন");
                    gender_wise.setText("অভিনেতা/অভিনেত্রী");
                    general.setText("সব");
                }
                rg=(RadioGroup) promptsView.findViewById(R.id.filterOptions);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                alertDialogBuilder.setView(promptsView);
                final AlertDialog alertDialog=alertDialogBuilder.create();
                alertDialog.show();
                // The gender option is checked before the listener is attached, so this
                // preselection does not fire onCheckedChanged and close the dialog at once.
                gender_wise.setChecked(true);
                rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        switch(checkedId){
                            case R.id.gender_wise:
                                alertDialog.cancel();
                                break;
                            // The general option needs the hosting activity to be MainActivity;
                            // with any other activity the cast throws ClassCastException.
                            case R.id.general:
                                MainActivity act= (MainActivity) context;
                                act.callArtistList();
                                alertDialog.cancel();
                                break;
                        }
                    }
                });
            }
        });
	}
}
