/*
 * Lists ProgrammeType rows, each showing its genre name in the chosen language and either its
 * colour image or a circle fallback. The divider is hidden on the last row, and row clicks are
 * forwarded to an optional MyClickListner.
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
import com.bellatra.tvguide.utils.AnimationUtils;
import com.bellatra.tvguide.utils.CommonFunctions;
import com.bellatra.tvguide.utils.ImageLoader;
import com.bellatra.tvguide.utils.MyClickListner;

import java.util.ArrayList;

public class AdapterCatageryList extends RecyclerView.Adapter<AdapterCatageryList.MyViewHolder> {

	private LayoutInflater inflater;
    private ImageLoader imageLoader;
	/**
	 * Read once in the constructor, so a later language change applies only to a newly built
	 * adapter.
	 */
	private boolean isBan;
	private ArrayList<ProgrammeType> myList = new ArrayList<>();
    private MyClickListner clickListner;

	public AdapterCatageryList(Context context){
		inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
		isBan= CommonFunctions.getLanguage()==1;
	}

	public void setData(ArrayList<ProgrammeType> myList){
		this.myList = myList;
        notifyDataSetChanged();
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(R.layout.row_prog_type, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

    /**
     * Clicks that arrive before this is called are ignored, because onClick checks for a null
     * listener.
     */
    public void setClickListener(MyClickListner clickListener){
        this.clickListner=clickListener;
    }

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		ProgrammeType progType = myList.get(position);
		holder.progTypeName.setText(isBan ? progType.getGenre_ban() : progType.getGenre_eng());
		// With 5 items, positions 0 to 3 show the divider and position 4 hides it. INVISIBLE keeps
		// the row the same height.
		holder.divider.setVisibility(position==myList.size()-1 ? View.INVISIBLE : View.VISIBLE);
        String imagePath = progType.getColor_url();
        // A null colour URL falls back to the bundled circle drawable, so a recycled row never
        // keeps another genre's image.
        if(imagePath!=null)imageLoader.displayImage(imagePath, holder.progTypeImage);
        else holder.progTypeImage.setImageResource(R.drawable.circle);
        // Runs on every bind, including rebinds of recycled holders while scrolling.
        AnimationUtils.animate(holder,position);

	}

	@Override
	public int getItemCount() {
		return myList.size();
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		public ImageView progTypeImage;
		public TextView progTypeName;
        public View divider;

		public MyViewHolder(View view) {
			super(view);
			progTypeImage = (ImageView) view.findViewById(R.id.imgrow_prog_type_color);
			progTypeName = (TextView) view.findViewById(R.id.txtrow_prog_type_name);
            divider = view.findViewById(R.id.recycler_divider);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(clickListner!=null)clickListner.itemClicked(view,getAdapterPosition());
                }
            });
		}
	}
}
