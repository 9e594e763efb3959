/*
 * Shows a placeholder screen with one line of text, in Bengali when the app language setting is 1
 * and in English otherwise. getInstance stores the position as a string argument, and onCreate
 * reads it back before the view is built.
 */
package com.bellatra.tvguide.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.utils.CommonFunctions;

@SuppressWarnings("ALL")
public class BlankFragment extends Fragment {
    private Activity context = null;
    private View view = null;
    TextView txt_under_constaction;
    private LinearLayout lay;
    private TextView txtView;
    String pos;

    /**
     * The int is stored as its decimal string, so 3 becomes "3", because onCreate reads it with
     * getString; onCreate expects this bundle to be present.
     */
    public static BlankFragment getInstance(int pos) {
        BlankFragment frag = new BlankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("pos", pos + "");
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pos = getArguments().getString("pos");
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.lay_under_construction, container,
                false);
        txt_under_constaction = (TextView) view
                .findViewById(R.id.txt_under_constaction);


        // Language code 1 selects the Bengali text. Any other value falls back to the English
        // text.
        if (CommonFunctions.getLanguage() == 1) {
            txt_under_constaction.setText("ছবি পাওয়া যায়নি");

        } else {
            txt_under_constaction.setText("Photos Currrently Unavailable");
        }
        return view;
    }
}
