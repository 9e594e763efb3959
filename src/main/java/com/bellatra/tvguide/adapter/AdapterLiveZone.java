/*
 * Shows Live items as square tiles with a name and an optional image, and forwards taps with the
 * adapter position to a listener set through setMyClickListner. setData replaces the list
 * wholesale. Each bind loads the image only when its URL is non-null and then animates the tile.
 * Each holder sizes its whole item view, not just the image, to a square of getPixel(context, 100)
 * on each side.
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
import com.bellatra.tvguide.model.Live;
import com.bellatra.tvguide.utils.AnimationUtils;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.ImageLoader;
import com.bellatra.tvguide.utils.MyClickListner;

import java.util.ArrayList;

public class AdapterLiveZone extends RecyclerView.Adapter<AdapterLiveZone.MyViewHolder> {

    private Context context;
    /**
     * Optional; while it is null, taps on tiles are ignored.
     */
    private MyClickListner myClickListner;
    private LayoutInflater inflater;
    private ArrayList<Live> myList = new ArrayList<>();
    private ImageLoader imageLoader;

    public AdapterLiveZone(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.imageLoader = ImageLoader.getInstance();
    }

    public void setMyClickListner(MyClickListner clickListner){
        this.myClickListner = clickListner;
    }

    public void setData(ArrayList<Live> outputList) {
        myList = outputList;
        notifyDataSetChanged();
    }

    @Override
    public AdapterLiveZone.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_artist_profile, parent, false);
        MyViewHolder holder = new AdapterLiveZone.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final Live live = myList.get(position);
        holder.tv.setText(live.getName());
        ImageView img = holder.img;
        // With no image URL nothing is loaded, and a recycled tile keeps its previous image.
        if (live.getImage() != null) {
            imageLoader.displayImage(live.getImage(), img);
        }
        AnimationUtils.gridAnimate(holder);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView tv;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);

            tv = (TextView) view.findViewById(R.id.txt_artist_profile);
            img = (ImageView) view.findViewById(R.id.img_artist_profile);

            // These are the root item view's params, which inflate with a parent and attachToRoot
            // false builds from the parent RecyclerView. Setting both sides here makes the whole
            // tile square.
            ViewGroup.LayoutParams imgParam = view.getLayoutParams();
            int height = CommonFunctions.getPixel(context, 100);
            CommonFunctions.getPixel(context, 100);
            imgParam.width = height;
            imgParam.height = height;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from getAdapterPosition and is NO_POSITION (-1) for an
                    // item being removed, so the listener has to allow for it.
                    if(myClickListner !=null)
                        myClickListner.itemClicked(v,getAdapterPosition());
                }
            });
        }
    }
}
