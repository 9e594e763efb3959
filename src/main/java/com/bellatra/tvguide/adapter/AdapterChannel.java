/*
 * Shows Channel items with a name and a logo, animates each row as it binds, and opens
 * SingleChannel with the tapped channel's id. setData swaps in a new list and redraws every row.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.SingleChannel;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.utils.AnimationUtils;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.ImageLoader;

import java.util.ArrayList;

public class AdapterChannel extends RecyclerView.Adapter<AdapterChannel.MyViewHolder> {
	private LayoutInflater inflater;
    private Context context;
	private ImageLoader imageLoader;
	private boolean isBan;
	/**
	 * Starts empty, so the list shows no rows until setData is called.
	 */
	private ArrayList<Channel> myList = new ArrayList<>();

	public AdapterChannel(Context context){
        this.context=context;
		inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
        isBan=CommonFunctions.getLanguage()==1;
	}

	public void setData(ArrayList<Channel> myList){
		this.myList = myList;
        notifyDataSetChanged();
	}

	@Override
	public AdapterChannel.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.list_single_row, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(AdapterChannel.MyViewHolder holder, int position) {
		Channel channel = myList.get(position);
		holder.txtTitle.setText(channel.getName());
        // A null logo clears the image, so a recycled row does not keep another channel's logo.
        if(channel.getLogo()!=null)imageLoader.displayImage(channel.getLogo(), holder.imageView);
        else holder.imageView.setImageDrawable(null);
		// Runs on every bind, including rebinds of recycled holders while scrolling.
		AnimationUtils.animate(holder,position);

	}

	@Override
	public int getItemCount() {
		return myList.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		public TextView txtTitle;
        public ImageView imageView;

		public MyViewHolder(View view) {
			super(view);
			txtTitle = (TextView) view.findViewById(R.id.item);
			imageView = (ImageView) view.findViewById(R.id.icon);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips clicks while the adapter position is NO_POSITION (-1), such as during
                    // a data change, which would otherwise index the list with -1.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    // The id is looked up at click time from the current list, so it matches the
                    // row even after setData has replaced the data.
                    context.startActivity(new Intent(context, SingleChannel.class).putExtra("channel_id",myList.get(getAdapterPosition()).getId()));
                }
            });
		}
	}
}
