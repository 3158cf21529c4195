/*
 * Shows users as rows with a Glide avatar and a display name. onBindViewHolder picks the image
 * source from the form of imagePath. A tap on the avatar hands the adapter and position to
 * UserClickListener, which opens that user's page.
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

import app.model.PopularUser;
import app.session.AppConfig;

public class UserAdapter extends RecyclerView.Adapter {
    public ArrayList<PopularUser> items;
    public Context context;
    public View rootView;
    /**
     * Overwritten by every onCreateViewHolder call, so these refer to the newest row only.
     */
    public UserAdapter.UserHolder holder;

    public UserAdapter(Context context, ArrayList<PopularUser> items) {
        this.items= items;
        this.context=context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.single_users, parent, false);
        holder = new UserHolder(rootView);
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserHolder vh = (UserHolder) holder;
        RequestBuilder<Drawable> thumbnailRequest = null;
        // Relative "images/" paths are served from the base URL
        if (items.get(position).imagePath.startsWith("images/")) {
            thumbnailRequest = Glide.with(context)
                    .load(AppConfig.baseUrl+items.get(position).imagePath);
        } else {
            thumbnailRequest = Glide.with(context)
                    .load(items.get(position).imagePath);
        }


        // Decoded at 120 by 120 pixels, center-cropped, source and result cached on disk;
        // defaultuser shows until the image arrives.
        thumbnailRequest.override(120,120).centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.defaultuser).into(vh.imageView);
        vh.nameText.setText(items.get(position).getDisplayName());
        // A fresh listener on each bind carries the current position.
        vh.imageView.setOnClickListener(new UserClickListener(this, position));
    }

        public static class UserHolder extends RecyclerView.ViewHolder{
            public ImageView imageView;
            public TextView nameText;

            public UserHolder(View view) {
                super(view);
                 imageView = (ImageView) view.findViewById(R.id.usersimage);
                nameText= (TextView) view.findViewById(R.id.usersnametv);
            }

        }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
