/*
 * Binds a RecyclerView grid of wallpaper rows and mirrors each bound row into a static
 * HomeCardPagerAdapter, so a pager can show the same items at the same positions. Rows arrive
 * through addItems. showProgress and hideProgress add and remove a trailing placeholder that
 * getItemViewType turns into the progress view. onBindViewHolder loads the thumbnail with Glide,
 * fills the pager up to the bound row, and wires a tap that stores the position in
 * HomeActivity.tabIndex and opens WallpaperViewActivity. Each constructor call replaces both
 * static fields.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.SplashActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities.WallpaperViewActivity;

import app.session.AppConfig;
import app.ActivityUtils;
import app.model.WallpaperItem;

import java.util.ArrayList;
import java.util.List;

public class WallpaperListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so the pager screen reads the same list. It is null until the first adapter is
     * constructed, and getItemCount treats null as empty.
     */
    public static List<WallpaperItem> wallpapers;
    public boolean showingProgress = false;
    public boolean hasMore = false;
    public Context context;
    public static HomeCardPagerAdapter cardAdapter;
    public int type;

    /**
     * Rows are appended at the end, so any progress placeholder has to be removed with
     * hideProgress first to remain the last row while it is shown.
     */
    public void addItems(List<WallpaperItem> items) {
        for (WallpaperItem item : items) {
            wallpapers.add(item);
            notifyItemInserted(wallpapers.size() - 1);
        }
    }

    /**
     * The placeholder is an empty WallpaperItem. With showingProgress set it is the last row and
     * binds as the progress view, type 1.
     */
    public void showProgress() {
        showingProgress = true;
        WallpaperItem wallpaperItem = new WallpaperItem();
        wallpapers.add(wallpaperItem);
        notifyItemInserted(wallpapers.size() - 1);
    }

    /**
     * Removes the last row whatever it holds, so it expects the placeholder from showProgress to
     * be last. On an empty list, get(-1) throws.
     */
    public void hideProgress() {
        showingProgress = false;
        int position = wallpapers.size() - 1;
        WallpaperItem item = wallpapers.get(position);
        if (item != null) {
            wallpapers.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public int getItemCount() {
        return wallpapers == null ? 0 : wallpapers.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With ten items and showingProgress true, position 9 is type 1 and positions 0 to 8 are
        // type 0.
        return position == wallpapers.size() - 1 && showingProgress ? 1 : 0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.single_image, parent, false);
                viewHolder = new WallpaperImageViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_progress_none, parent, false);
                viewHolder = new WallpaperProgressViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WallpaperItem wallpaper = wallpapers.get(position);
        switch (getItemViewType(position)) {
            case 0:
                final WallpaperImageViewHolder imageViewHolder = (WallpaperImageViewHolder) holder;
                try {
                    if (wallpaper.imagePath.toLowerCase().startsWith("http://") || wallpaper.imagePath.toLowerCase().startsWith("https://")) {
                        // This loads Glide's default drawable, with a 30% thumbnail first and the
                        // decode capped at 260 by 460.
                        Glide.with(context).load(wallpaper.imagePath)
                                .placeholder(R.drawable.loading).thumbnail(0.3f).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(260, 460)
                                .into(imageViewHolder.image);
                    }
                    else {
                        Glide.with(context).load(AppConfig.imageBaseUrl+wallpaper.imagePath)
                                .placeholder(R.drawable.loading).thumbnail(0.3f).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).override(260, 460)
                                .into(imageViewHolder.image);
                    }
                }catch (Exception e){
                    Log.e("WallpaperListAdapter", "Image not loaded", e);
                    imageViewHolder.image.setImageResource(R.drawable.loading);
                }
                // The rows up to this one that the pager still lacks are appended in list order,
                // so pager indexes stay list positions whatever the order rows are bound in, and
                // rebinding a row adds nothing.
                while (cardAdapter.getCount() <= position){
                    // A null card slot goes in with every item so both lists stay equal in length.
                    // The loop ends only once getCount passes position, so it depends on getCount
                    // growing with each appended item. The pager is notified after every append.
                    cardAdapter.cardViews.add(null);
                    cardAdapter.items.add(wallpapers.get(cardAdapter.getCount()));
                    cardAdapter.notifyDataSetChanged();
                }
                imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(imageViewHolder.image);
                        ActivityUtils.onUserAction(context);
                        // Both branches publish the position through HomeActivity.tabIndex and
                        // pass position and type. Type 2 also finishes the current activity after
                        // starting WallpaperViewActivity.
                        if (type ==2){
                            HomeActivity.tabIndex = position;
                            Intent intent = new Intent(context, WallpaperViewActivity.class);
                            intent.putExtra("position",position);
                            intent.putExtra("type",type);
                            context.startActivity(intent);
                            ((Activity)context).finish();
                        }
                        else {
                            HomeActivity.tabIndex = position;
                            Intent intent = new Intent(context, WallpaperViewActivity.class);
                            intent.putExtra("position",position);
                            intent.putExtra("type",type);
                            context.startActivity(intent);
                        }
                    }
                });
                break;
            case 1:
                // The progress row has nothing to bind.
                break;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so a partial update rebinds the whole row. This reloads the image
        // and resets the click listener, but adds no pager items for rows already present.
        onBindViewHolder(holder, position);
    }

    public class WallpaperImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public WallpaperImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wallpaperimage);
        }
    }

    public class WallpaperProgressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public WallpaperProgressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }

    /**
     * Replaces both statics with empty instances, so a second adapter discards the list and pager
     * of the first for every reader.
     */
    public WallpaperListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        wallpapers = new ArrayList<>();
        cardAdapter = new HomeCardPagerAdapter(context);
    }
}
