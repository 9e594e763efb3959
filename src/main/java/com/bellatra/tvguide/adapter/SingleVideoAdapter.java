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
import com.bellatra.tvguide.activity.SingleVidOpen;
import com.bellatra.tvguide.utils.ImageLoader;

import java.util.ArrayList;

public class SingleVideoAdapter extends ArrayAdapter<String> {

	private Context context;
	public ImageLoader imageLoader;
	private ArrayList<String> vid_url;
	private static LayoutInflater inflater = null;
	private int resource;

	public SingleVideoAdapter(Context _context, int resource,
			ArrayList<String> vid_url) {
		super(_context, resource);
		this.context = _context;
		this.vid_url = vid_url;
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

		return vid_url.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	// the video urls are YouTube watch links: "https://www.youtube.com/watch?v=" + id
	private String getVideoId(int position) {
		return vid_url.get(position).substring(32);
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
		imageLoader.displayImage("http://img.youtube.com/vi/"
				+ getVideoId(position) + "/0.jpg", holder.image);
		vi.setOnClickListener(new OnItemClickListener(position));

		return vi;
	}

	private class OnItemClickListener implements OnClickListener {
		private int mPosition;

		OnItemClickListener(int position) {
			mPosition = position;
		}

		@Override
		public void onClick(View arg0) {

			Intent i = new Intent(context, SingleVidOpen.class);
			i.putExtra("vid_id", getVideoId(mPosition));
			context.startActivity(i);

		}
	}

}
