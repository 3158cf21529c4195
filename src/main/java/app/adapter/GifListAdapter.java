/*
 * Binds a RecyclerView grid of GIF rows and mirrors every bound row into a NativeAdPagerAdapter,
 * so a full-screen pager can page through the same items at the same positions. Rows arrive
 * through addItems. onBindViewHolder loads a still thumbnail with Glide, fills the pager up to
 * that row, and wires a tap that records the position in HomeActivity.tabIndex and opens
 * GIFViewActivity. The list and the pager adapter are both static, so constructing a new adapter
 * replaces them for every reader.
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
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities.GIFViewActivity;

import app.session.AppConfig;
import app.ActivityUtils;
import app.model.GifItem;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the GIF grid. Each image row is added once, in order, to the static
 * pagerAdapter, which the pager screen reads through the static fields.
 */
public class GifListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared across instances. Each constructor call replaces it with an empty list, and
     * getItemCount reports 0 while it is still null.
     */
    public static List<GifItem> gifItems;
    public boolean showingProgress = false;
    public boolean hasMore = false;
    public Context context;
    /**
     * Recreated empty by the constructor. onBindViewHolder keeps its items and cardViews lists the
     * same length.
     */
    public static NativeAdPagerAdapter pagerAdapter;
    public int type;

    /**
     * Each item gets its own notifyItemInserted at the new last index, so adding three items to a
     * list of ten notifies positions 10, 11 and 12.
     */
    public void addItems(List<GifItem> items) {
        for (GifItem item : items) {
            gifItems.add(item);
            notifyItemInserted(gifItems.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return gifItems == null ? 0 : gifItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last row can be the progress row, and only while showingProgress is set. Every
        // other position is an image row of type 0.
        return position == gifItems.size() - 1 && showingProgress ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.single_image_gif, parent, false);
                viewHolder = new GifImageViewHolder(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.item_progress_none, parent, false);
                viewHolder = new GifProgressViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GifItem gifItem = gifItems.get(position);
        switch (getItemViewType(position)) {
            case 0:
                final GifImageViewHolder imageViewHolder = (GifImageViewHolder) holder;
                try {
                    if (gifItem.url.toLowerCase().startsWith("http://") || gifItem.url.toLowerCase().startsWith("https://")) {
                        // asBitmap decodes a still frame rather than an animation. A 30% size
                        // thumbnail loads first, and override(260, 460) caps the decoded size for
                        // the grid cell.
                        Glide.with(context).asBitmap().load(gifItem.url)
                                .thumbnail(0.3f).placeholder(R.drawable.loading).centerCrop().override(260, 460).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageViewHolder.image);
                    }
                    else {
                        Glide.with(context).asBitmap().load(AppConfig.imageBaseUrl+gifItem.url)
                                .thumbnail(0.3f).placeholder(R.drawable.loading).centerCrop().override(260, 460).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(imageViewHolder.image);
                    }
                }catch (Exception e){
                    // An exception while building the request leaves the placeholder drawable in
                    // the cell instead of failing the bind.
                    Log.e("GifListAdapter", "Image not loaded", e);
                    imageViewHolder.image.setImageResource(R.drawable.loading);
                }
                // Appends the rows up to this one that the pager still lacks, in list order, so
                // pager indexes stay list positions after scrolling back, partial updates and other
                // rebinds.
                while (pagerAdapter.items.size() <= position) {
                    // A null card slot goes in with each item, so cardViews stays as long as items
                    // and instantiateItem can later set the slot by index. Binding row 3 on an
                    // empty pager appends rows 0 to 3 and four null slots.
                    pagerAdapter.cardViews.add(null);
                    pagerAdapter.items.add(gifItems.get(pagerAdapter.items.size()));
                }
                imageViewHolder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SplashActivity.disablefor1sec(imageViewHolder.image);
                        ActivityUtils.onUserAction(context);
                        // Both branches store the tapped position in HomeActivity.tabIndex, which
                        // NativeAdPagerAdapter reads to keep that page free of an ad, and both
                        // pass position and type to GIFViewActivity. With type 2 the current
                        // activity is also finished, so it leaves the back stack.
                        if (type ==2){
                            HomeActivity.tabIndex = position;
                            Intent intent = new Intent(context, GIFViewActivity.class);
                            intent.putExtra("position",position);
                            intent.putExtra("type",type);
                            context.startActivity(intent);
                            ((Activity)context).finish();
                        }
                        else {
                            HomeActivity.tabIndex = position;
                            Intent intent = new Intent(context, GIFViewActivity.class);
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
        // Payloads are ignored and every partial update rebinds in full, which adds to the pager
        // only rows it still lacks.
        onBindViewHolder(holder, position);
    }

    public class GifImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;

        public GifImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.wallpaperimage);
        }
    }

    public class GifProgressViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public GifProgressViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }

    /**
     * Replaces both static fields with empty instances, so readers of gifItems and pagerAdapter
     * see only what this adapter adds and binds from now on.
     */
    public GifListAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
        gifItems = new ArrayList<>();
        pagerAdapter = new NativeAdPagerAdapter(context);
    }
}
