/*
 * Acts on a finished bitmap by a string code. Saving writes a JPEG into an app-named folder on
 * external storage, and setting hands the bitmap to WallpaperManager. Sharing writes it to the
 * cache and sends it to one named app through a FileProvider URI. A null bitmap or an unknown code
 * does nothing, and an IOException ends in a generic toast.
 */
package app.common;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Does what the result screen's buttons ask with the finished picture, by code: "1" saves it to
 * the app's folder, "3" sets it as the wallpaper, "4" / "5" / "6" share it to Facebook /
 * Messenger / Instagram.
 */
public class ImageSharer {

    public final Activity activity;

    /** appId and secret are the share settings of AppConfig; the plain share intents need neither. */
    public ImageSharer(Activity activity, String appId, String secret) {
        this.activity = activity;
    }

    public void handle(Bitmap bitmap, String code) {
        if (bitmap == null) {
            return;
        }
        try {
            if ("1".equals(code)) {
                File dir = new File(Environment.getExternalStorageDirectory(), activity.getString(R.string.app_name));
                dir.mkdirs();
                // The current time in milliseconds names each saved file, so repeated saves do not
                // overwrite one another.
                write(bitmap, new File(dir, "Image-" + System.currentTimeMillis() + ".jpg"));
                Toast.makeText(activity, "Image Saved to Gallery", Toast.LENGTH_SHORT).show();
            } else if ("3".equals(code)) {
                WallpaperManager.getInstance(activity).setBitmap(bitmap);
                Toast.makeText(activity, "Wallpaper set", Toast.LENGTH_SHORT).show();
            } else if ("4".equals(code)) {
                share(bitmap, "com.facebook.katana", "Facebook");
            } else if ("5".equals(code)) {
                share(bitmap, "com.facebook.orca", "Messenger");
            } else if ("6".equals(code)) {
                share(bitmap, "com.instagram.android", "Instagram");
            }
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(activity, "Something went wrong", Toast.LENGTH_SHORT).show();
        }
    }

    private void share(Bitmap bitmap, String packageName, String appName) throws IOException {
        // Every share reuses the one cache file, so each share overwrites the picture shared
        // before it.
        File file = new File(activity.getCacheDir(), "share.jpg");
        write(bitmap, file);
        // The authority is the package name plus a fixed suffix; getUriForFile throws if no
        // provider with that authority is declared.
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName()
                + ".com.banners.birthday.festivals.wallpaperskd.provider", file);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The read grant lets the target app open the content URI without needing storage access
        // of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setPackage(packageName);
        // Pinning the package means only that app can resolve the intent, so when it is missing a
        // toast names it instead.
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, appName + " is not installed", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivity(intent);
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality is 90 of 100, and try-with-resources closes the stream even when compress
            // throws.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
