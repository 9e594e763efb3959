/*
 * Binds Channel records to grid cells built from a caller-given layout, showing the name, logo, a
 * favourite marker and an optional remote-control number. Tapping a cell opens SingleChannel with
 * that channel's id. A long press opens a dialog where the user enters a number. If DatabaseHelper
 * does not report that number as used, it is saved with the channel id and shown in the cell at
 * once, and the adapter then reloads its list from the database for the genre_id given at
 * construction. Language 1 makes numbers go through CommonFunctions.convertNum and puts the dialog
 * text in Bengali.
 */
package com.bellatra.tvguide.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.SingleChannel;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.model.ChannelNumber;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ImageLoader;

import java.util.ArrayList;

public class ChannelAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    private Context context;
    private ArrayList<Channel> channel_list;
    private int resource;
    public ImageLoader imageLoader;
    private View view;
    private int language;
    private ChannelNumber channelNumber;
    private int genre_id =0;
    private DatabaseHelper db;

    /**
     * resource is the layout inflated for each cell. It must contain the grid_text, grid_image,
     * channel_img_like, txt_channel_remote_no and frame_row_grid_single ids that getView looks up.
     */
    public ChannelAdapter(Context _context, int resource,
                          ArrayList<Channel> _channel_list, int _genre_id) {

        context = _context;
        channel_list = _channel_list;
        this.resource = resource;
        this.genre_id = _genre_id;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        // The language is read once here, so a later change to it only shows in a newly built
        // adapter.
        language = CommonFunctions.getLanguage();
    }

    @Override
    public int getCount() {
        return channel_list.size();
    }

    @Override
    public Channel getItem(int position) {
        return channel_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids are not stable across list reloads.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        view = convertView;
        final ViewHolder holder;

        // A new cell is inflated and its views cached in a ViewHolder tag only when no recycled
        // view is offered. Otherwise the cached holder is reused, which avoids repeated
        // findViewById calls.
        if (convertView == null) {

            view = inflater.inflate(resource, null);

            holder = new ViewHolder();

            holder.text = (TextView) view.findViewById(R.id.grid_text);
            holder.image = (ImageView) view.findViewById(R.id.grid_image);
            holder.img_like = (ImageView) view.findViewById(R.id.channel_img_like);
            holder.remote_no = (TextView) view.findViewById(R.id.txt_channel_remote_no);
            holder.fm = (FrameLayout) view.findViewById(R.id.frame_row_grid_single);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.text.setText(channel_list.get(position).getName());
        int num = channel_list.get(position).getRemote_num();
        // The label is hidden unless the number is above 0. For example, a channel with remote
        // number 0 shows no label, while 12 shows "12", or its convertNum form when language is 1.
        holder.remote_no.setVisibility(num>0?View.VISIBLE:View.INVISIBLE);
        holder.remote_no.setText(language==1?CommonFunctions.convertNum(num+""):num+"");
        // The heart marker shows only when getIsFav is above 0.
        holder.img_like.setVisibility(channel_list.get(position).getIsFav()>0?View.VISIBLE:View.INVISIBLE);
        ImageView image = holder.image;
        // Logo loading is skipped when the channel has no logo URL.
        if (channel_list.get(position).getLogo() != null)
            imageLoader.displayImage(channel_list.get(position).getLogo(), image);
        // Both listeners are attached again on every getView call, so a recycled cell's handlers
        // use the position it is now showing.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // SingleChannel receives the channel's database id under the "channel_id" extra,
                // not the list position.
                context.startActivity(new Intent(context, SingleChannel.class)
                        .putExtra("channel_id", channel_list.get(position).getId()));
            }

        });
        // Long press opens a dialog to assign a remote channel number
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                final Dialog dia = new Dialog(context);
                dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dia.setContentView(R.layout.lay_remote_channel_no);
                dia.show();

                TextView remote;
                final EditText userInput;
                Button btnOk, btnCancel;

                remote = (TextView) dia.findViewById(R.id.remoteNo);
                userInput = (EditText) dia.findViewById(R.id.remote_no);
                btnOk = (Button) dia.findViewById(R.id.btnOK);
                btnCancel = (Button) dia.findViewById(R.id.btnCancel);

                // For language 1, the layout's default labels are replaced with Bengali text.
                if (language == 1) {

                    remote.setText("রিমোটের চ্যানেল নাম্বার সেট করুন");
                    btnOk.setText("ওকে");
                    btnCancel.setText("বাতিল");
                }

                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With empty input, only a message is shown and the dialog stays open.
                        if (userInput.getText().toString().length() == 0) {
                            CommonFunctions.showMessage(context,
                                    language == 1 ? "অনুগ্রহ করে একটি সঠিক নম্বর দিন" :
                                            "No number");
                        } else {
                            int remoteNo = Integer.parseInt(userInput.getText().toString());
                            db = DatabaseHelper.getInstance();
                            // The number is stored only when db.isRemoteNum returns false.
                            // Otherwise an "already exists" dialog appears over the still-open
                            // input dialog, so the user can try another number.
                            if (!db.isRemoteNum(remoteNo)) {

                                channelNumber = new ChannelNumber();
                                channelNumber.setChan_number(remoteNo);
                                channelNumber.setId(channel_list.get(position).getId());

                                // The captured holder is updated directly, so this cell shows the
                                // new number without waiting for a rebind.
                                holder.remote_no.setText(language == 1 ? CommonFunctions.convertNum("" + remoteNo) : "" + remoteNo);
                                holder.remote_no.setVisibility(View.VISIBLE);

                                db.addChannelNumber(channelNumber);
                                // The list is swapped for a fresh database read of the same genre,
                                // so later clicks and long presses look up channels in the updated
                                // list.
                                channel_list = db.getAllChannelsInfo(genre_id);
                                dia.cancel();
                            }
                            else {
                                CommonFunctions.showDialog(context,
                                        language==1?"এই নম্বরটি আগেও সেট করা হয়েছে !!":
                                        "Channel number is already exist!!",
                                        language==1?"ওকে":"OK");
                            }
                            // The database is closed after both branches, whether or not a number
                            // was saved.
                            db.closeDB();
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dia.cancel();
                    }
                });
                // Returning true consumes the long press, so the tap handler does not also start
                // SingleChannel.
                return true;
            }
        });

        return view;
    }

    public static class ViewHolder {

        public FrameLayout fm;
        public TextView text;
        public TextView remote_no;
        public ImageView image, img_like;
    }

}
