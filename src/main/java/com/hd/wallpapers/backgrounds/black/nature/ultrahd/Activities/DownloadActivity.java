/*
 * Shows a three-column grid of the image and GIF files in the app's folder on external storage,
 * newest first. Each time the screen resumes, it scans the folder again into the shared files
 * list, which the inner adapter reads directly. When nothing is found, the grid is swapped for an
 * empty-state text. Tapping a cell turns the file into a content URI through a FileProvider and
 * offers it to any app that can view it.
 */
package com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The Downloads screen: the wallpapers and GIFs this app saved, newest first. The viewers save
 * into a folder named after the app at the root of external storage; a tap opens the file in a
 * viewer app.
 */
public class DownloadActivity extends AppCompatActivity {

    public RecyclerView downloadRecyclerView;
    public TextView emptyText;
    /**
     * Only onResume fills this; the adapter indexes into it, so any change must be followed by a
     * notify call.
     */
    public final List<File> files = new ArrayList<>();
    public DownloadAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.downloads);

        emptyText = findViewById(R.id.nodownloadstv);
        downloadRecyclerView = findViewById(R.id.downloadrv);
        downloadRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new DownloadAdapter();
        downloadRecyclerView.setAdapter(adapter);
    }

    /** Lists again on every return, so a download made meanwhile shows up. */
    @Override
    public void onResume() {
        super.onResume();
        files.clear();
        files.addAll(findDownloads());
        // A full refresh, since any part of the list may have changed.
        adapter.notifyDataSetChanged();
        // Exactly one of the empty text and the grid is shown.
        emptyText.setVisibility(files.isEmpty() ? View.VISIBLE : View.GONE);
        downloadRecyclerView.setVisibility(files.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        HomeActivity.firstRestart = false;
        super.onBackPressed();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /** The saved images and GIFs of the app's folder, newest first. */
    public List<File> findDownloads() {
        List<File> list = new ArrayList<>();
        // listFiles gives null when the folder is missing or cannot be read; the loop condition
        // then leaves the list empty.
        File[] saved = new File(Environment.getExternalStorageDirectory(), getString(R.string.app_name)).listFiles();
        for (int i = 0; saved != null && i < saved.length; i++) {
            // Lower-casing makes the extension check case-insensitive, so PHOTO.JPG counts.
            String name = saved[i].getName().toLowerCase();
            if (saved[i].isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg")
                    || name.endsWith(".png") || name.endsWith(".gif"))) {
                list.add(saved[i]);
            }
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // The arguments are swapped to sort in descending order: files modified at 100 and
                // 200 come out as 200, then 100.
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        return list;
    }

    public void openFile(File file) {
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(this,
                    getPackageName() + ".com.banners.birthday.festivals.wallpaperskd.provider", file);
        } catch (IllegalArgumentException e) {
            // A folder the file provider does not share: nothing to hand to a viewer.
            Toast.makeText(this, R.string.cannot_open, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // GIFs get their exact type; every other file gets the wildcard image type.
        intent.setDataAndType(uri, file.getName().toLowerCase().endsWith(".gif") ? "image/gif" : "image/*");
        // Lets the chosen app read the content URI without a storage permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivity(Intent.createChooser(intent, getString(R.string.open_with)));
    }

    public class DownloadAdapter extends RecyclerView.Adapter<DownloadHolder> {

        @Override
        public DownloadHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_download, parent, false);
            return new DownloadHolder(view);
        }

        @Override
        public void onBindViewHolder(DownloadHolder holder, int position) {
            final File file = files.get(position);
            holder.nameText.setText(file.getName());
            // Loads the file off the main thread and crops it to fill the cell, showing the
            // placeholder meanwhile.
            Glide.with(DownloadActivity.this).load(file).placeholder(R.drawable.download_placeholder)
                    .centerCrop().into(holder.imageView);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeat taps are ignored for a second, so one tap does not open the file
                    // twice.
                    SplashActivity.disablefor1sec(view);
                    openFile(file);
                }
            });
        }

        @Override
        public int getItemCount() {
            return files.size();
        }
    }

    /**
     * Caches the thumbnail and name views of one single_download cell.
     */
    public static class DownloadHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView nameText;

        public DownloadHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.downloadimageiv);
            nameText = view.findViewById(R.id.downloadnametv);
        }
    }
}
