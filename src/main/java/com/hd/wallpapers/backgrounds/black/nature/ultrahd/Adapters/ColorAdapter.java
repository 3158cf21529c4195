/*
 * Binds a list of colour items into cells. Each cell shows a thumbnail fetched by URL and the
 * colour's name. A tap records a user action and opens the wallpaper list in colour mode for that
 * item's id. The list is held by reference, so a caller that changes it must notify the adapter.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.CatWiseWallpaperActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.util.ArrayList;

import app.ActivityUtils;
import app.model.ColorItem;
import app.session.AppConfig;

/**
 * The Categories tab's colours row: each colour's swatch and name; a tap opens
 * CatWiseWallpaperActivity with the wallpapers of that colour.
 */
public class ColorAdapter extends RecyclerView.Adapter {
    /**
     * Kept as the constructor received it, not copied; binding and getItemCount read it directly.
     */
    public ArrayList<ColorItem> items;
    public Context context;

    public ColorAdapter(Context context, ArrayList<ColorItem> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.single_color_category, parent, false);
        return new ColorHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only creates ColorHolder instances.
        ColorHolder vh = (ColorHolder) holder;
        final ColorItem item = items.get(position);
        // The URL is AppConfig.imageBaseUrl followed by the item's relative path. The image is
        // decoded at 70 by 70 pixels and cropped to fill, and both the original and the resized
        // copy are kept in the disk cache.
        Glide.with(context).load(AppConfig.imageBaseUrl + item.imagePath)
                .placeholder(R.drawable.loading).override(70, 70).centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(vh.imageView);
        vh.nameText.setText(item.name);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Runs on every tap, before the intent is built.
                ActivityUtils.onUserAction(context);
                // CatWiseWallpaperActivity reads "color" 1 as colour mode, and then "cat_id" as
                // the colour's id for the by-colour list.
                Intent intent = new Intent(context, CatWiseWallpaperActivity.class);
                intent.putExtra("color", 1);
                intent.putExtra("catname", item.name);
                intent.putExtra("cat_id", item.id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Caches the swatch and name views of one single_color_category cell.
     */
    public static class ColorHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText;

        public ColorHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.colorcategoryiv);
            nameText = view.findViewById(R.id.colorcategorytv);
        }
    }
}
