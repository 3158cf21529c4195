/*
 * Pages GIFs into a RecyclerView. appendItems adds fetched items one at a time, showProgress adds
 * a blank GifItem that the last position draws as a progress row while loading is set, and
 * clearItems empties the list. The list is the static gifList, and each bound GIF is also copied,
 * in list order, into the static NativeAdPagerAdapter cache, so code without a reference to this
 * adapter can reach both. A tap records the position in HomeActivity.tabIndex and opens the GIF
 * viewer at it; each new adapter replaces both statics.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.HomeActivity;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.ViewActivities.TrendingGIFViewActivity;

import java.util.ArrayList;
import java.util.List;

import app.ActivityUtils;
import app.model.GifItem;
import app.session.AppConfig;

public class GifAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by showProgress and cleared by clearItems; while true, the last position is drawn as the
     * progress row.
     */
    public boolean loading = false;
    public boolean ended = false;
    public Context context;
    /**
     * Static, so every GifAdapter shares one list and the newest constructor call replaces it with
     * an empty one.
     */
    public static List<GifItem> gifList;
    public static NativeAdPagerAdapter cache;


    public GifAdapter(Context context) {
        this.context = context;
        gifList = new ArrayList<>();
        cache = new NativeAdPagerAdapter(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with 20 entries and loading set, position 19 is the progress row and 0 to 18
        // are GIFs; with an empty list, size minus 1 is -1 and no position matches.
        if (position == gifList.size() - 1 && loading) {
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
                View gifcard = inflater.inflate(R.layout.single_image_gif, parent, false);
                viewHolder= new GifAdapter.GifHolder ( gifcard);
                break;
            case 1:
                View progress = inflater.inflate(R.layout.item_progress_none, parent, false);
                viewHolder = new GifAdapter.LoadingHolder(progress);
                break;
            default:
                break;
        }


        return viewHolder;



    }

    public class GifHolder extends RecyclerView.ViewHolder  {
        public ImageView imageView;

        public GifHolder(View gifcardview ){
            super(gifcardview );
            imageView = (ImageView) gifcardview.findViewById(R.id.wallpaperimage);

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
        // Payloads are ignored, so a partial update rebinds the whole row and reloads its GIF.
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The item is read before the type check, so the loading row must also have an entry in
        // gifList.
        GifItem item = gifList.get(position);
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                GifAdapter.GifHolder gif = (GifAdapter.GifHolder) holder;
                // A URL whose scheme is http or https, in any letter case, loads as given;
                // anything else is treated as a path under AppConfig.baseUrl, so "images/a.gif"
                // becomes baseUrl followed by "images/a.gif".
                if ((item.url.toLowerCase().startsWith("http://")) || (item.url.toLowerCase().startsWith("https://")))
                {
                    RequestBuilder<?> thumbnailRequest = Glide.with(context)
                            .asGif()

                            .load(item.url);

                    thumbnailRequest.thumbnail(0.3f);
                    // The GIF is decoded at 260 by 460 pixels, center-cropped, with source and
                    // result cached on disk.
                    thumbnailRequest.placeholder(R.drawable.loading).centerCrop().override(260,460).diskCacheStrategy(DiskCacheStrategy.ALL).into(gif.imageView);
                }
                else {
                    RequestBuilder<?> thumbnailRequest = Glide.with(context)
                            .asGif()

                            .load(AppConfig.baseUrl+item.url);

                    thumbnailRequest.thumbnail(0.3f);
                    thumbnailRequest.placeholder(R.drawable.loading).centerCrop().override(260,460).diskCacheStrategy(DiskCacheStrategy.ALL).into(gif.imageView);
                }
                // A bind appends the rows up to this one that the cache still lacks, in list order,
                // so scrolling back over a row adds nothing.
                while (cache.items.size() <= position) {
                    // Each item added gets a null slot in cardViews, so the two lists grow
                    // together; binding position 5 first on an empty cache adds entries 0 to 5,
                    // six in each list.
                    cache.cardViews.add(null);
                    cache.items.add(gifList.get(cache.items.size()));
                }
                gif.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // position is captured at bind time and sent as the "position" extra to
                        // the viewer.
                        HomeActivity.tabIndex = position;
                        ActivityUtils.onUserAction(context);
                        Intent intent = new Intent(context,TrendingGIFViewActivity.class);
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
        // Returns 0 when gifList is null.
        return gifList == null ? 0 : gifList.size();
    }

    public void appendItems(List<GifItem> newItems) {
        // Each item is reported as one insertion at its own index, so n items appended to m
        // entries report positions m to m+n-1.
        for (GifItem item : newItems) {
            int size = gifList.size();
            gifList.add(item);
            notifyItemInserted(size);
        }
    }

    public void showProgress() {
        loading = true;
        GifItem blankItem  = new GifItem();

        // The blank entry makes getItemCount include the progress row, which takes the last
        // position.
        gifList.add(blankItem);

        int size = gifList.size();
        notifyItemInserted(size - 1);
    }

    public void clearItems() {
        loading = false;
        // Each pass removes the front entry; indexOf of the first entry gives 0 when
        // GifItem.equals is reflexive, so n items produce n removals, each reported at position 0.
        while(getItemCount() > 0) {
            GifItem item = gifList.get(0);
            int i = gifList.indexOf(item);
            if (i > -1) {
                gifList.remove(i);
                notifyItemRemoved(i);
            }
        }
    }



}
