/*
 * Lists a programme schedule for one channel or for all channels. Rows show the title, date, start
 * time, favourite and reminder markers, and the reminder's minute count. setData stores the list
 * together with a channel id; an id of 0 makes each row show its channel name. removeData swaps in
 * a list that already lacks one item and animates just that removal. Four touch targets per row
 * report to one MyClickListner, and isBan is read from the stored settings at construction rather
 * than from CommonFunctions.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.Programme;
import com.bellatra.tvguide.utils.AnimationUtils;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ImageLoader;
import com.bellatra.tvguide.utils.MyClickListner;

import java.util.ArrayList;

public class AdapterProgSchedule extends RecyclerView.Adapter<AdapterProgSchedule.MyViewHolder> {

    private LayoutInflater inflater;
    private ArrayList<Programme> myList = new ArrayList<>();
    private ImageLoader imageLoader;
    private boolean isBan;
    private MyClickListner myClickListner;
    /**
     * When 0, rows may come from different channels, so each row shows its channel name; any other
     * value hides it.
     */
    private int channel_id;

    public AdapterProgSchedule(Context context) {
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        isBan = DatabaseHelper.getInstance().getSettings().getLanguage() == 1;
    }

    public void setClickListener(MyClickListner clickListener) {
        this.myClickListner = clickListener;
    }

    public void setData(ArrayList<Programme> progList, int chanId) {
        myList = progList;
        channel_id = chanId;
        notifyDataSetChanged();
    }

    /**
     * Precondition: newList must be the old list with the item at position removed.
     * notifyItemRemoved tells RecyclerView the count dropped by exactly one, so any other
     * difference leaves the view out of step with the data.
     */
    public void removeData(ArrayList<Programme> newList, int position) {
        myList = newList;
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_prog_schedule, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        Programme row = myList.get(position);

        holder.prog_name.setText(CommonFunctions.shortTitle(row.getTitle(), 25));
        // GONE removes the name's space entirely, while the markers below use INVISIBLE and keep
        // theirs.
        holder.channel_name.setVisibility(channel_id == 0 ? View.VISIBLE : View.GONE);
        holder.channel_name.setText(row.getChannel_name());
        holder.prog_date.setText(isBan ? CommonFunctions.getBDDate(row.getProg_date()) : CommonFunctions.prepareDateTime(row.getProg_date()));
        holder.prog_start.setText(isBan ? CommonFunctions.getBDTime(row.getStart_time()) : CommonFunctions.convertTimeAMPM(row.getStart_time()));
        holder.img_prog_fav.setVisibility(row.getIs_like() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.img_prog_reminder.setVisibility(row.getIs_alarmed() > 0 ? View.VISIBLE : View.INVISIBLE);
        // Only the last row hides its divider; with 5 items, only position 4 does.
        holder.divider.setVisibility(position == myList.size() - 1 ? View.INVISIBLE : View.VISIBLE);
        // The minutes appear only together with the reminder icon. For example, is_alarmed 1 and
        // alarm_min 15 show "15", converted by convertNum when isBan is set.
        holder.tv_alarm_min.setVisibility(row.getIs_alarmed() > 0 ? View.VISIBLE : View.INVISIBLE);
        holder.tv_alarm_min.setText(isBan ? CommonFunctions.convertNum(row.getAlarm_min()+"") : row.getAlarm_min()+"");

        if (row.getGenre_url() != null)
            imageLoader.displayImage(row.getGenre_url(), holder.img_prog_color);

        AnimationUtils.animate(holder, position);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView img_prog_fav, img_prog_color, img_prog_reminder;
        public TextView channel_name, prog_name, prog_start, prog_date, tv_prog_type_txt, tv_alarm_min;
        public LinearLayout lay_option;
        public View divider;

        public MyViewHolder(View view) {
            super(view);
            channel_name = (TextView) view.findViewById(R.id.txtrow_channel_name);
            prog_name = (TextView) view.findViewById(R.id.txtrow_prog_name);
            prog_start = (TextView) view.findViewById(R.id.txtrow_prog_start);
            prog_date = (TextView) view.findViewById(R.id.txtrow_prog_date);
            tv_alarm_min = (TextView) view.findViewById(R.id.tv_alarm_min);
            img_prog_color = (ImageView) view.findViewById(R.id.imgrow_prog_color);
            img_prog_reminder = (ImageView) view.findViewById(R.id.txtrow_prog_alarm_icon);
            lay_option = (LinearLayout) view.findViewById(R.id.lay_row_alarm_option);
            divider = view.findViewById(R.id.recycler_divider);
            img_prog_fav = (ImageView) view.findViewById(R.id.imgrow_prog_fav);

            channel_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myClickListner != null) {
                        myClickListner.itemClicked(v, getAdapterPosition());
                    }
                }
            });

            img_prog_color.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myClickListner != null) {
                        myClickListner.itemClicked(v, getAdapterPosition());
                    }
                }
            });

            // The option area is a fourth touch target, reported with its own view so the listener
            // can tell it from the name, the image and the row.
            lay_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myClickListner != null) {
                        myClickListner.itemClicked(v, getAdapterPosition());
                    }
                }
            });

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (myClickListner != null) {
                        myClickListner.itemClicked(v, getAdapterPosition());
                    }
                }
            });
        }
    }
}
