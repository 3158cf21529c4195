/*
 * Shows categories as RecyclerView rows, each with a Glide thumbnail loaded from
 * AppConfig.imageBaseUrl plus the item's image path and the category's name. onCreateViewHolder
 * inflates a row into a CategoryHolder, onBindViewHolder fills it for one position, and a tap on
 * the image hands the adapter and that position to a CategoryClickListener, which reads the same
 * items list to open the category screen.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.util.ArrayList;

import app.model.CategoryItem;
import app.session.AppConfig;

public class CategoryAdapter extends RecyclerView.Adapter {
    public ArrayList<CategoryItem> items;
    public Context context;
    public View rootView;
    /**
     * Overwritten by every onCreateViewHolder call, so these point at the newest inflated row, not
     * at the row being bound.
     */
    public CategoryAdapter.CategoryHolder holder;

    public CategoryAdapter(Context context, ArrayList<CategoryItem> items) {
        this.items= items;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.single_image_categories, parent, false);
        holder = new CategoryHolder(rootView);
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CategoryHolder vh = (CategoryHolder) holder;

        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                .load(AppConfig.imageBaseUrl+items.get(position).getImagePath())
                .placeholder(R.drawable.loading);

        // Glide decodes at 120 by 120 pixels, crops to fill, and caches both the source and the
        // resized image on disk, so rows scrolled back into view can load from cache.
        thumbnailRequest.override(120,120).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(vh.imageView);

        vh.nameText.setText(items.get(position).name);
        // A fresh listener on each bind carries the position this holder shows now.
        vh.imageView.setOnClickListener(new CategoryClickListener(this, position));
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder{
        public ImageView imageView;
        public TextView nameText;

        public CategoryHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.wallpaperimage);
            nameText= (TextView) view.findViewById(R.id.catnametv);
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
