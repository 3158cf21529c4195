/*
 * A grid picker for the stickers in AppConfig.smileyDrawables. The adapter builds one padded
 * ImageView per drawable and reuses recycled ones. A tap finishes the screen with RESULT_OK,
 * carrying the category string and the tapped index as extras.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import app.session.AppConfig;

/**
 * The sticker picker: a grid of AppConfig.smileyDrawables. A tap returns category "1" and the
 * sticker's position to the editor.
 */
public class SmileyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smiley);
        GridView grid = findViewById(R.id.smiley_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return AppConfig.smileyDrawables.length;
            }

            @Override
            public Object getItem(int position) {
                return AppConfig.smileyDrawables[position];
            }

            @Override
            public long getItemId(int position) {
                // The position doubles as the stable id.
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled cell when the grid hands one back, so scrolling does not
                // create new views.
                ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(SmileyActivity.this);
                // Cell size and padding are raw pixels, not density-independent units.
                imageView.setLayoutParams(new AbsListView.LayoutParams(160, 160));
                imageView.setPadding(12, 12, 12, 12);
                imageView.setImageResource(AppConfig.smileyDrawables[position]);
                return imageView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent result = new Intent();
                result.putExtra("CATAGORY_NAME", "1");
                // The position is the index into AppConfig.smileyDrawables, the same array the
                // grid shows.
                result.putExtra("SELECT_SMILEY_POSITION", position);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
