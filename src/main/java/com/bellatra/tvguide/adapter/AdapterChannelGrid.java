/*
 * Shows channels as a grid of logos, each with an optional remote-control number badge and a
 * favourite marker. It also lets the user open a channel or give it a remote number. setData swaps
 * in the list and redraws, and each bind reads one Channel's number, favourite flag and logo. A
 * tap starts SingleChannel with the channel's id. A long press opens a dialog whose OK handler
 * asks the database whether the number is taken; if it is free, the number is stored, written into
 * the in-memory Channel, and shown on the cell's badge directly.
 */
package com.bellatra.tvguide.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.SingleChannel;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.model.ChannelNumber;
import com.bellatra.tvguide.utils.AnimationUtils;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.DatabaseHelper;
import com.bellatra.tvguide.utils.ImageLoader;

import java.util.ArrayList;

public class AdapterChannelGrid extends RecyclerView.Adapter<AdapterChannelGrid.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Channel> myList = new ArrayList<>();
    private ImageLoader imageLoader;
    /**
     * True when CommonFunctions.getLanguage() returned 1 at construction. It picks converted
     * digits and the localized dialog text, and a later language change is not seen by this
     * adapter instance.
     */
    private boolean isBan;
    /**
     * Fetched again on each OK press and passed to closeDB at the end of that press, so nothing
     * here keeps it between presses.
     */
    private DatabaseHelper db;

    public AdapterChannelGrid(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = ImageLoader.getInstance();
        this.isBan = CommonFunctions.getLanguage() == 1;
    }

    /**
     * The adapter keeps the caller's list object itself, so the remote numbers that the long-press
     * handler writes into its Channel objects are visible to the caller too.
     */
    public void setData(ArrayList<Channel> allChannels) {
        this.myList = allChannels;
        notifyDataSetChanged();
    }

    @Override
    public AdapterChannelGrid.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.grid_single, parent, false);
        MyViewHolder holder = new AdapterChannelGrid.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        Channel row = myList.get(position);
        final int num = row.getRemote_num();
        // A number of 0 or below hides the badge with INVISIBLE rather than GONE, so the badge
        // keeps its space and every cell keeps the same layout; the text is still set while
        // hidden.
        holder.remote_no.setVisibility(num > 0 ? View.VISIBLE : View.INVISIBLE);
        // For example, num 12 becomes the string "12", which is shown as is or passed through
        // CommonFunctions.convertNum when isBan is set.
        holder.remote_no.setText(isBan ? CommonFunctions.convertNum(num + "") : num + "");
        holder.img_like.setVisibility(row.getIsFav() > 0 ? View.VISIBLE : View.INVISIBLE);
        imageLoader.displayImage(row.getLogo(), holder.image);
        // Runs on every bind, so recycled cells animate again as the grid scrolls.
        AnimationUtils.gridAnimate(holder);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView text;
        public ImageView image;
        public ImageView img_like;
        public TextView remote_no;
        public FrameLayout fm;

        public MyViewHolder(View view) {
            super(view);
            text = (TextView) view.findViewById(R.id.grid_text);
            image = (ImageView) view.findViewById(R.id.grid_image);
            img_like = (ImageView) view.findViewById(R.id.channel_img_like);
            remote_no = (TextView) view.findViewById(R.id.txt_channel_remote_no);
            fm = (FrameLayout) view.findViewById(R.id.frame_row_grid_single);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A holder whose item is being removed or is not yet laid out reports
                    // NO_POSITION (-1), and myList.get(-1) would throw.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    context.startActivity(new Intent(context, SingleChannel.class)
                            .putExtra("channel_id", myList.get(getAdapterPosition()).getId()));
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    final Dialog dia = new Dialog(context);
                    dia.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dia.setContentView(R.layout.lay_remote_channel_no);
                    dia.show();
                    TextView remote = (TextView) dia.findViewById(R.id.remoteNo);
                    final EditText userInput = (EditText) dia.findViewById(R.id.remote_no);
                    Button btnOk = (Button) dia.findViewById(R.id.btnOK);
                    Button btnCancel = (Button) dia.findViewById(R.id.btnCancel);

                    // Only the localized case replaces the labels; otherwise the texts from
                    // lay_remote_channel_no are kept.
                    if (isBan) {
                        remote.setText("রিমোটের চ্যানেল নাম্বার সেট করুন");
                        btnOk.setText("ওকে");
                        btnCancel.setText("বাতিল");
                    }

                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Empty input or more than 9 characters is rejected before parsing.
                            // Nine digits at most keeps parseInt within int range: 999999999 is
                            // below 2147483647, while a 10-digit entry such as 9999999999 would
                            // overflow and throw.
                            if (userInput.getText().toString().length() == 0 || userInput.getText().toString().length() > 9) {
                                CommonFunctions.showMessage(context, isBan ? "অনুগ্রহ করে একটি সঠিক নম্বর দিন" : "No number");
                            } else {
                                int remoteNo = Integer.parseInt(userInput.getText().toString());
                                db = DatabaseHelper.getInstance();
                                // The number is saved only when isRemoteNum reports it as not
                                // taken. Otherwise a message dialog appears and the input dialog
                                // stays open for another try.
                                if (!db.isRemoteNum(remoteNo)) {
                                    ChannelNumber channelNumber = new ChannelNumber();
                                    channelNumber.setChan_number(remoteNo);
                                    channelNumber.setId(myList.get(getAdapterPosition()).getId());
                                    // The in-memory Channel and the badge are updated directly
                                    // instead of calling notifyDataSetChanged. The model write is
                                    // what keeps the number when this cell is rebound later.
                                    myList.get(getAdapterPosition()).setRemote_num(remoteNo);
                                    remote_no.setText(isBan ? CommonFunctions.convertNum(remoteNo + "") : remoteNo + "");
                                    remote_no.setVisibility(View.VISIBLE);
                                    db.addChannelNumber(channelNumber);
                                    dia.cancel();
                                } else
                                    CommonFunctions.showDialog(context, isBan ? "এই নম্বরটি আগেও সেট করা হয়েছে !!" : "Channel number is already exist!!", isBan ? "ওকে" : "OK");
                                // Reached on both branches, after the lookup and any insert.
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
                    // Returning true consumes the long press, so the ordinary click listener does
                    // not also start SingleChannel.
                    return true;
                }
            });

        }
    }
}
