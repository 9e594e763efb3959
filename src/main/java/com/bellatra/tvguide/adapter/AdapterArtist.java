/*
 * Shows Artist items as fixed-size tiles with a name and an image, and opens ArtistActivity with
 * the tapped artist's id. setData swaps in a new list and redraws every row.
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
import com.bellatra.tvguide.activity.ArtistActivity;
import com.bellatra.tvguide.model.Artist;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.ImageLoader;

import java.util.ArrayList;

public class AdapterArtist extends RecyclerView.Adapter<AdapterArtist.MyViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private ImageLoader imageLoader;
    /**
     * Starts empty, so getItemCount returns 0 before setData is first called.
     */
    private ArrayList<Artist> myList = new ArrayList<>();

    public AdapterArtist(Context context){
        this.context=context;
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
    }

    public void setData(ArrayList<Artist> myList){
        // Stores the caller's list reference; later changes to that list show only after another
        // notify call.
        this.myList = myList;
        notifyDataSetChanged();
    }

    @Override
    public AdapterArtist.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_artist_profile, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterArtist.MyViewHolder holder, int position) {
        Artist artist = myList.get(position);
        holder.artistName.setText(artist.getName());
        // A null image clears the drawable, so a recycled holder does not keep the previous
        // artist's picture.
        if(artist.getImage() != null)
            imageLoader.displayImage(artist.getImage(), holder.artistImage);
        else
            holder.artistImage.setImageDrawable(null);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView artistImage;
        public TextView artistName;

        public MyViewHolder(View view) {
            super(view);
            artistImage = (ImageView) view.findViewById(R.id.img_artist_profile);
            artistName = (TextView) view.findViewById(R.id.txt_artist_profile);

            // Comes from inflating with the parent, so it is non-null. Both sides are set to
            // getPixel(context, 100), which makes every tile square.
            ViewGroup.LayoutParams imgParam = view.getLayoutParams();

            int width = CommonFunctions.getPixel(context, 100);
            int height = CommonFunctions.getPixel(context, 100);

            imgParam.width = width;
            imgParam.height= height;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Guards against a click during a layout change or after removal, when the
                    // position is NO_POSITION (-1) and would fail as a list index.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
                    context.startActivity(new Intent(context, ArtistActivity.class).putExtra("artist_id",myList.get(getAdapterPosition()).getId()));
                }
            });
        }
    }
}
