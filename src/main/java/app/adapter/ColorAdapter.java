/*
 * Lists colors as rows with a round Glide thumbnail, a name and a checkbox, and keeps the checked
 * colors in the static selectedColors list, which every ColorAdapter instance shares.
 * onBindViewHolder sets each box from the item's selected flag or from its presence in
 * selectedColors. It then attaches a ColorCheckListener tied to that item, which adds or removes
 * the color as the box changes. Because the list is static, choices outlive any one adapter.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import app.model.ColorItem;
import app.session.AppConfig;

public class ColorAdapter  extends RecyclerView.Adapter {

    public  List<ColorItem> items;
    public Context context;
    /**
     * Public and static, so code holding no adapter reference can read it; nothing in this adapter
     * clears it. contains and remove match entries through ColorItem.equals.
     */
    public  static ArrayList<ColorItem> selectedColors = new ArrayList<>();

    public ColorAdapter(List<ColorItem> items, Context context) {
        this.items= items;
        this.context=context;

    }

    public class ColorHolder extends RecyclerView.ViewHolder{

        public TextView nameText;
        public CircleImageView colorImage;
        public CheckBox checkBox;

        public ColorHolder(View itemView) {
            super(itemView);



            nameText = (TextView) itemView.findViewById(R.id.colornametv);
            colorImage = (CircleImageView) itemView.findViewById(R.id.coloriv);

            checkBox = (CheckBox) itemView.findViewById(R.id.brand_select);

            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    if (isChecked)
                    {
                        Log.e("CheckedName",nameText.getText().toString());

                    }
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.filter_brand_item,parent,false);

        ColorHolder colorHolder = new ColorHolder(itemView);


        return colorHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorHolder vh = (ColorHolder) holder;
        ColorItem item = items.get(position);
        vh.nameText.setText(item.name);
        Log.e("Imagecolor",item.imagePath);

        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                .load(AppConfig.imageBaseUrl+item.imagePath)
                .placeholder(R.drawable.loading);
        thumbnailRequest.thumbnail(0.2f);

        // Decoded at 70 by 70 pixels, center-cropped, with source and result cached on disk.
        thumbnailRequest.override(70,70).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(vh.colorImage);

        // The checkbox is set before the new listener is attached, so the old row's listener gets
        // this change unless it is detached first.
        vh.checkBox.setOnCheckedChangeListener(null);
        // item.selected gives the starting state; the selectedColors check below can only turn a
        // box on, so either source being set shows the color checked.
        if (item.selected){
            vh.checkBox.setChecked(true);
        }
        else {
            vh.checkBox.setChecked(false);
        }

        // A color already in the shared selection shows checked, so choices outlast rebinds.
        if(selectedColors.contains(item)){
            vh.checkBox.setChecked(true);
        }


        // The listener is bound to this item, so later taps on a recycled row update the color it
        // now shows.
        vh.checkBox.setOnCheckedChangeListener(new ColorCheckListener(this, item));
    }
}
