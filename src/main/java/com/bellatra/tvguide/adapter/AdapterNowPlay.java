/*
 * Lists programmes now on air. Each row shows the channel name with an optional remote number, the
 * title passed through shortTitle with 25, the start time, and a genre image. Three touch targets
 * per row (the channel name, the genre image and the whole row) all report to the same
 * ClickListner with the tapped view and position, so the listener tells them apart by the view.
 * isBan, fixed at construction, picks converted digits and getBDTime over convertTimeAMPM.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.utils.AnimationUtils;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.ImageLoader;

import java.util.ArrayList;

public class AdapterNowPlay extends RecyclerView.Adapter<AdapterNowPlay.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<Programme> myList = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * Set through setClickListener; while it is null, every tap in a row does nothing.
     */
    private ClickListner clickListner;
    private boolean isBan;


    public AdapterNowPlay(Context context) {

        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        isBan = CommonFunctions.getLanguage() == 1;
    }

    public void setData(ArrayList<Programme> list) {
        myList = list;
        notifyDataSetChanged();
    }

    @Override
    public AdapterNowPlay.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_prog_now, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    public void setClickListener(ClickListner clickListener) {
        this.clickListner = clickListener;
    }

    /**
     * Returns "" for numbers below 1, otherwise the number in parentheses after a space. For
     * example, 7 gives " (7)", so a channel name becomes "Name (7)". With isBan set, the number
     * and the closing parenthesis are passed together to convertNum.
     */
    private String getRemoteNum(Programme p) {
        return p.getRemote_num() < 1 ? "" : isBan ? " (" + CommonFunctions.convertNum(p.getRemote_num()
                + ")") : " (" + p.getRemote_num() + ")";
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        final Programme row = myList.get(position);

        holder.channel_name.setText(row.getChannel_name() + getRemoteNum(row));
        holder.prog_name.setText(CommonFunctions.shortTitle(row.getTitle(), 25));
        holder.prog_start.setText(isBan ? CommonFunctions.getBDTime(row.getStart_time()) : CommonFunctions.convertTimeAMPM(row.getStart_time()));

        // A null URL skips loading, leaving a recycled row's previous image in place.
        if (row.getGenre_url() != null)
            imageLoader.displayImage(row.getGenre_url(), holder.img_prog_color);

        // Takes the position, unlike the grids' gridAnimate, which takes only the holder.
        AnimationUtils.animate(holder, position);
    }


    @Override
    public int getItemCount() {
        return myList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_prog_fav, img_prog_color;
        public TextView channel_name, prog_name, prog_start, tv_prog_type_txt;

        public MyViewHolder(View view) {
            super(view);
            channel_name = (TextView) view.findViewById(R.id.txtrow_channel_name);
            prog_name = (TextView) view.findViewById(R.id.txtrow_prog_name);
            prog_start = (TextView) view.findViewById(R.id.txtrow_prog_start);
            img_prog_color = (ImageView) view.findViewById(R.id.imgrow_prog_color);

            // The child views get their own listeners. A tap on one of them is handled there, so
            // the row listener fires only for taps elsewhere in the row, and v identifies which
            // part was hit.
            channel_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListner != null) {
                        clickListner.itemClicked(v, getAdapterPosition());
                    }
                }
            });

            img_prog_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListner != null) {
                        clickListner.itemClicked(v, getAdapterPosition());
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListner != null) {
                        clickListner.itemClicked(v, getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Receives the tapped view and its adapter position, which is NO_POSITION (-1) while the row
     * is being removed.
     */
    public interface ClickListner {
        public void itemClicked(View v, int pos);
    }

}
