/*
 * Lists strings as tappable text rows; a tap hands the adapter and position to TextClickListener,
 * which puts the chosen string into the AddtextActivity preview.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.util.ArrayList;

public class TextAdapter  extends RecyclerView.Adapter {
    public ArrayList<String> items;
    public Context context;
    public View rootView;
    /**
     * Overwritten by every onCreateViewHolder call, so these refer to the newest row only.
     */
    public TextAdapter.TextHolder holder;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated with the constructor's context, not the parent's.
        rootView = LayoutInflater.from(context)
                .inflate(R.layout.recyclerview_items, parent, false);
        holder = new TextAdapter.TextHolder(rootView);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextAdapter.TextHolder vh = (TextAdapter.TextHolder) holder;
        vh.textView.setText(items.get(position));
        // A fresh listener on each bind carries the row's current position.
        vh.textView.setOnClickListener(new TextClickListener(this, position));
    }

    public TextAdapter(Context context, ArrayList<String> items) {
        this.context= context;
        this.items = items;


    }


    public static class TextHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public TextHolder(View view) {
            super(view);
            textView = (TextView) view.findViewById(R.id.textview);

        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
