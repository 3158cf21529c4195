/*
 * Shows notifications as cards with a title, a date and either a Glide image from imageUrl or,
 * when no usable URL exists, a colored placeholder. Placeholder colors come from a six-value
 * palette held in two lists. Tapping a card hands the adapter and position to UrlClickListener,
 * which opens the notification's link.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import app.model.NotificationItem;

public class NotificationAdapter extends RecyclerView.Adapter {
    public ArrayList<NotificationItem> items;
    public Context context;
    public View rootView;
    public NotificationHolder holder;



    /**
     * availableColors shrinks as placeholders take colors; defaultColors keeps the full palette
     * for refilling. Both references are final, but their contents change.
     */
    public final List<Integer> availableColors = new ArrayList<>();
    public final List<Integer> defaultColors =new ArrayList<>();


    public NotificationAdapter(Context context, ArrayList<NotificationItem> items) {
        this.items= items;
        this.context=context;

        // Six color ints passed later to setBackgroundColor; defaultColors takes a copy so
        // availableColors can be emptied and refilled.
        Collections.addAll(availableColors,-12621096,-15291649,-12925827,-542428,-12304300,-2546352);
        defaultColors.addAll(availableColors);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.single_image_notification, parent, false);
        holder = new NotificationHolder(rootView);
        return holder;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationHolder vh = (NotificationHolder) holder;
        vh.titleText.setText(items.get(position).title);
        vh.dateText.setText(items.get(position).date);
        Log.e("noti",""+items.get(position).imageUrl);
        // A URL counts as missing when it is null, the literal text "null" or empty.
        if(items.get(position).imageUrl == null || items.get(position).imageUrl.equals("null") ||items.get(position).imageUrl.equals(null) ||items.get(position).imageUrl.isEmpty()) {
            // Pick a random palette color, without repeats until the palette is used up
            if (availableColors.size()==0){
                availableColors.addAll(defaultColors);
            }
            int min = 0;
            // Example: with four colors left, max is 3 and nextInt(4) yields an index from 0 to 3.
            int max = availableColors.size() - 1;
            Random rand = new Random();
            int colorIndex = rand.nextInt((max - min) + 1) + min;
            // Both views are switched in each branch, since a recycled card may arrive showing the
            // other one.
            vh.imageView.setVisibility(View.GONE);
            vh.placeholderView.setBackgroundColor(availableColors.get(colorIndex));
            vh.placeholderView.setVisibility(View.VISIBLE);
            // colorIndex is an int, so this removes by position, not by value; the color just
            // painted is the one dropped. Each rebind draws again, so a placeholder can change
            // color when its card scrolls back into view.
            availableColors.remove(colorIndex);
        }
        else {
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context)
                    .load(items.get(position).imageUrl)
                    .placeholder(R.drawable.ic_notifications);
            thumbnailRequest.thumbnail(0.4f);
            vh.placeholderView.setVisibility(View.GONE);
            vh.imageView.setVisibility(View.VISIBLE);

            thumbnailRequest.centerCrop().into(vh.imageView);
        }

        // A fresh listener on each bind carries the card's current position.
        vh.cardView.setOnClickListener(new UrlClickListener(this, position));
    }



    public static class NotificationHolder extends RecyclerView.ViewHolder {
        public TextView dateText;
        public ImageView imageView,placeholderView;
        public TextView titleText;

        public CardView cardView;


        public NotificationHolder(View view) {
            super(view);
            dateText = (TextView) view.findViewById(R.id.notificationdatetv);
            titleText = (TextView) view.findViewById(R.id.notificationtv);
            cardView = (CardView) view.findViewById(R.id.cardView);
            imageView = (ImageView) view.findViewById(R.id.imageiv);
            placeholderView = (ImageView) view.findViewById(R.id.imageiv2);
        }


    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
