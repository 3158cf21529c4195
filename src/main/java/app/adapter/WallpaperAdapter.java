/*
 * Shows wallpapers in a paged RecyclerView. appendItems adds fetched WallpaperItems one at a time,
 * and while loading is true the last position is drawn as a progress row. The list is the static
 * items field, and each bound wallpaper is copied, in list order, into the static
 * HomeCardPagerAdapter cache, which is refreshed after each copy. A tap runs
 * AdManager.showAdIfDue, records the position in HomeActivity.tabIndex and opens the wallpaper
 * viewer at it; each new adapter replaces both statics.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities.TrendingWallpaperViewActivity;

import java.util.ArrayList;
import java.util.List;

import app.common.AdManager;
import app.model.WallpaperItem;
import app.session.AppConfig;

public class WallpaperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and cleared by clearItems; while true, the last position is the progress row, so the
     * final entry in items should then be a placeholder.
     */
    public boolean loading = false;
    public boolean ended = false;
    public Context context;
    /**
     * Static and public, so all instances share it and code without an adapter reference can read
     * it; each constructor call replaces it with an empty list.
     */
    public static ArrayList<WallpaperItem> items;
    public static HomeCardPagerAdapter cache;


    public WallpaperAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
        cache = new HomeCardPagerAdapter(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 12 items and loading true, position 11 gets type 1 and 0 to 10 get type 0;
        // with loading false, every position gets 0.
        if (position == items.size() - 1 && loading) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;


        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Only types 0 and 1 come from getItemViewType; any other value leaves viewHolder null.
        switch (viewType) {
            case 0:
                View wallpaperCard = inflater.inflate(R.layout.single_image, parent, false);
                viewHolder= new WallpaperAdapter.WallpaperHolder ( wallpaperCard);
                break;
            case 1:
                View progress = inflater.inflate(R.layout.item_progress_none, parent, false);
                viewHolder = new WallpaperAdapter.LoadingHolder(progress);
                break;
            default:
                break;
        }
        return viewHolder;



    }

    public class WallpaperHolder extends RecyclerView.ViewHolder  {
        public ImageView imageView;

        public WallpaperHolder(View itemView ){
            super(itemView );
            imageView = (ImageView) itemView.findViewById(R.id.wallpaperimage);

        }
    }

    public class LoadingHolder extends RecyclerView.ViewHolder implements  View.OnClickListener {

        public LoadingHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {

            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        // Payloads are ignored, so a partial update rebinds the whole row and reloads its image.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Read before the type switch, so a progress row at the last position also needs an entry
        // in items.
        WallpaperItem item = items.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                WallpaperAdapter.WallpaperHolder wallpaper = (WallpaperAdapter.WallpaperHolder) holder;

                try {
                    if ((!item.imagePath.startsWith("http://")) && (!item.imagePath.toLowerCase().startsWith("https://")))
                    {
                        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                                .load(AppConfig.imageBaseUrl+item.imagePath);


                        thumbnailRequest.thumbnail(0.3f);
                        thumbnailRequest.placeholder(R.drawable.loading).into(wallpaper.imageView);
                    }
                    else {
                        RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                                .load(item.imagePath);


                        thumbnailRequest.thumbnail(0.3f);
                        thumbnailRequest.placeholder(R.drawable.loading).into(wallpaper.imageView);
                    }

                }
                catch (Exception e){
                    // A failure while building the request, such as a null imagePath, is logged
                    // and leaves the loading drawable shown; the cache update and click listener
                    // below still run.
                    Log.e("WallpaperAdapter", "Image not loaded", e);
                    wallpaper.imageView.setImageResource(R.drawable.loading);

                }
                // A bind appends the rows up to this one that the cache still lacks, in list order,
                // refreshing it for each, so rebinding a row adds no
                // duplicate.
                while (cache.items.size() <= position) {
                    // Each item added gets a null slot in cardViews, and refresh runs once per
                    // added item; binding position 9 first on an empty cache adds ten entries and
                    // calls refresh ten times.
                    cache.cardViews.add(null);
                    cache.items.add(items.get(cache.items.size()));
                    cache.refresh();
                }
                wallpaper.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ad check runs before tabIndex is set and the viewer starts.
                        AdManager.showAdIfDue(context);
                        HomeActivity.tabIndex = position;
                        Intent intent = new Intent(WallpaperAdapter.this.context,TrendingWallpaperViewActivity.class);
                        // The bind-time position is also the index into the static items list that
                        // the viewer receives.
                        intent.putExtra("position",position);
                        context.startActivity(intent);

                    }
                });

                break;
            case 1:
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when items is null.
        return items == null ? 0 : items.size();
    }

    public void appendItems(List<WallpaperItem> newItems) {
        // Each item is reported as one insertion at its own index, so n items appended to m
        // entries report positions m to m+n-1.
        for (WallpaperItem item : newItems) {
            int size = items.size();
            items.add(item);
            notifyItemInserted(size);
        }
    }



    public void clearItems() {
        loading = false;
        // Each pass removes the front entry; indexOf of the first entry gives 0 when
        // WallpaperItem.equals is reflexive, so n items produce n removals, each reported at
        // position 0.
        while(getItemCount() > 0) {
            WallpaperItem item = items.get(0);
            int i = items.indexOf(item);
            if (i > -1) {
                items.remove(i);
                notifyItemRemoved(i);
            }
        }
    }



}
