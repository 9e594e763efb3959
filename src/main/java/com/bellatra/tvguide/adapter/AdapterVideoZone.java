/*
 * Feeds a RecyclerView with ModelVideoZone items, each shown as a name and an optional image in
 * the lay_artist_profile layout. The list starts empty, so nothing shows until setData supplies
 * items and asks the view to redraw them. A click on a row goes to whatever MyClickListner is set
 * at that moment, along with the holder's current adapter position.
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
import com.bellatra.tvguide.model.ModelVideoZone;
import com.bellatra.tvguide.utils.AnimationUtils;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.ImageLoader;
import com.bellatra.tvguide.utils.MyClickListner;

import java.util.ArrayList;

public class AdapterVideoZone extends RecyclerView.Adapter<AdapterVideoZone.MyViewHolder>{

    private Context context;
    private LayoutInflater inflater;
    private ImageLoader imageLoader;
    private ArrayList<ModelVideoZone> myList = new ArrayList<>();
    private MyClickListner myClickListner;

    public AdapterVideoZone(Context context) {

        this.context = context;
        inflater = LayoutInflater.from(this.context);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * The caller's list is stored by reference, not copied. Any later change the caller makes to
     * that list appears on the next bind, and notifyDataSetChanged rebinds every visible row.
     */
    public void setData(ArrayList<ModelVideoZone> myList){

        this.myList = myList;
        notifyDataSetChanged();
    }

    public void setMyClickListner(MyClickListner myClickListner){

        this.myClickListner = myClickListner;
    }

    @Override
    public AdapterVideoZone.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.lay_artist_profile, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AdapterVideoZone.MyViewHolder holder, final int position) {


        ModelVideoZone videoZone = myList.get(position);

        holder.tv.setText(videoZone.getName());
        ImageView img = holder.img;
        // The image load is skipped for items with no image URL. The name text is set on every
        // bind.
        if (videoZone.getImg()!= null)
            imageLoader.displayImage(videoZone.getImg(),img);

        // The grid animation runs on every bind, including when a recycled holder is rebound.
        AnimationUtils.gridAnimate(holder);
    }

    @Override
    public int getItemCount() {
        return myList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        public TextView tv;
        public ImageView img;

        public MyViewHolder(View view) {
            super(view);

            tv = (TextView)view.findViewById(R.id.txt_artist_profile);
            img = (ImageView)view.findViewById(R.id.img_artist_profile);

            // These are the inflated row's own layout params, so the whole item becomes a square
            // of 100 by 100, in the units CommonFunctions.getPixel returns for context.
            ViewGroup.LayoutParams imgParam = view.getLayoutParams();
            int height = CommonFunctions.getPixel(context,100);
            int width = CommonFunctions.getPixel(context,100);
            imgParam.width = height;
            imgParam.height = height;

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener field is read at click time, so a listener set after holders
                    // exist still takes effect. Clicks made while it is null are dropped.
                    if(myClickListner!=null){
                        myClickListner.itemClicked(v,getAdapterPosition());
                    }
                }
            });

        }
    }
}
