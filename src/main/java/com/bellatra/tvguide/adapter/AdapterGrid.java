/*
 * Binds ProgrammeType items to tiles that show the text from getGenre_ban and an image from
 * getColor_url, loaded through the shared ImageLoader. setData replaces the list and redraws every
 * tile. Each holder fixes its image to a square of getPixel(context, 50) on each side when it is
 * created.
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
import com.bellatra.tvguide.model.ProgrammeType;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.ImageLoader;

import java.util.ArrayList;

public class AdapterGrid extends RecyclerView.Adapter<AdapterGrid.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ProgrammeType> myList = new ArrayList<>();
    private ImageLoader imageLoader;

    public AdapterGrid(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = ImageLoader.getInstance();
    }

    public void setData(ArrayList<ProgrammeType> progType) {
        this.myList = progType;
        notifyDataSetChanged();
    }

    @Override
    public AdapterGrid.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_artist_profile, parent, false);
        MyViewHolder holder = new AdapterGrid.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ProgrammeType progType = myList.get(position);
        holder.artistName.setText(progType.getGenre_ban());
        // A null URL skips loading, so a recycled image view keeps the image from its earlier
        // bind.
        if (progType.getColor_url() != null) {
            imageLoader.displayImage(progType.getColor_url(), holder.artistImage);
        }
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

            ViewGroup.LayoutParams imgParam = artistImage.getLayoutParams();
            // The one pixel size returned for 50 is used for both width and height, which makes
            // the image square.
            int height = CommonFunctions.getPixel(context, 50);
            CommonFunctions.getPixel(context, 80);
            // The image's own layout params are changed in place before the view is first laid
            // out, so the new size applies on that first layout pass.
            imgParam.width = height;
            imgParam.height = height;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }
}
