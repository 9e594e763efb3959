/*
 * Shows Channel rows as a title plus logo using the list_single_row layout. The constructor passes
 * the same list to ArrayAdapter and keeps it for getView, so the row count and the row contents
 * come from one object.
 */
package com.bellatra.tvguide.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellatra.tvguide.R;
import com.bellatra.tvguide.model.Channel;
import com.bellatra.tvguide.utils.ImageLoader;

import java.util.ArrayList;

public class MyListAdapter extends ArrayAdapter<Channel> {

    private final Context context;
    private final ArrayList<Channel> channel_list;
    private LayoutInflater inflater;
    private View view;
    private ImageLoader imageLoader;

    public MyListAdapter(Context context, ArrayList<Channel> channel_list) {

        super(context, R.layout.list_single_row, channel_list);
        this.context = context;
        this.channel_list = channel_list;

        inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageLoader = ImageLoader.getInstance();
    }

    @Override
    public View getView(int position, View convert_view, ViewGroup parent) {

        view = convert_view;
        final ViewHolder holder;

        // A fresh row is inflated and its views cached in a tag only when no recycled view is
        // given. Otherwise the cached holder is reused.
        if (convert_view == null) {

            view = inflater.inflate(R.layout.list_single_row, null);
            holder = new ViewHolder();
            holder.txtTitle = (TextView) view.findViewById(R.id.item);
            holder.imageView = (ImageView) view.findViewById(R.id.icon);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        holder.txtTitle.setText(channel_list.get(position).getName());
        // Clearing the drawable when a channel has no logo stops a recycled row from still showing
        // the previous channel's image.
        if (channel_list.get(position).getLogo() != null)
            imageLoader.displayImage(channel_list.get(position).getLogo(), holder.imageView);
        else
            holder.imageView.setImageDrawable(null);

        return view;
    }

    public static class ViewHolder {

        public TextView txtTitle;
        public ImageView imageView;
    }
}
