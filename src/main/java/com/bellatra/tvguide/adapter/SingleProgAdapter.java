/*
 * Shows a grid of images from a list of image URLs, loaded through the shared ImageLoader.
 * getCount and getView work from that URL list instead of the ArrayAdapter's items. Tapping a cell
 * opens SingleImageView with the tapped URL and the whole list.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.activity.SingleImageView;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.utils.ImageLoader;

import java.util.ArrayList;

public class SingleProgAdapter extends ArrayAdapter<Channel> implements
		android.view.View.OnClickListener {

	private Context context;
	public ImageLoader imageLoader;
	private ArrayList<String> channel_logo;
	/**
	 * Static, so all instances share it; each constructor replaces it with one from its own
	 * context.
	 */
	private static LayoutInflater inflater = null;
	private int resource;

	public static String clickChannalName;

	public SingleProgAdapter(Context _context, int resource,
			ArrayList<String> channel_logo) {
		// No item list is passed to the superclass, so getCount is overridden to use channel_logo.
		super(_context, resource);
		this.context = _context;
		this.channel_logo = channel_logo;
		this.resource = resource;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader = ImageLoader.getInstance();
	}

	public static class ViewHolder {
		public ImageView image;
	}

	@Override
	public int getCount() {

		return channel_logo.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		ViewHolder holder;
		if (convertView == null) {
			vi = inflater.inflate(resource, null);
			holder = new ViewHolder();
			holder.image = (ImageView) vi.findViewById(R.id.grid_image);
			vi.setTag(holder);
		} else {
			holder = (ViewHolder) vi.getTag();
		}
		ImageView image = holder.image;
		// A null URL is not passed to the loader, so that cell gets no new image.
		if (channel_logo.get(position) != null) {
			imageLoader.displayImage(channel_logo.get(position), image);
		}
		// A new listener per bind keeps the captured position in line with the row when views are
		// recycled.
		vi.setOnClickListener(new OnItemClickListener(position));

		return vi;
	}

	@Override
	public void onClick(View arg0) {

	}

	/**
	 * Holds the position of the tapped cell, because an OnClickListener receives only the view.
	 */
	private class OnItemClickListener implements OnClickListener {
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {

			Intent i = new Intent(context, SingleImageView.class);
			i.putExtra("image_id", channel_logo.get(mPosition));
			// The whole URL list is sent as a Serializable extra, next to the tapped URL under
			// "image_id".
			i.putExtra("img_url", channel_logo);
			context.startActivity(i);

		}
	}

}
