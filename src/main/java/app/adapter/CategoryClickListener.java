/*
 * When a category thumbnail is tapped, reports the action through ActivityUtils.onUserAction and
 * opens CatWiseWallpaperActivity, passing the category's name as "catname" and its id as "cat_id".
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.CatWiseWallpaperActivity;

import app.ActivityUtils;

public class CategoryClickListener implements View.OnClickListener {

    public final CategoryAdapter adapter;
    /**
     * Captured at bind time; onClick reads adapter.items at this index only when tapped, so it
     * gets whatever item sits there at that moment.
     */
    public final int position;

    public CategoryClickListener(CategoryAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View view) {
        ActivityUtils.onUserAction(adapter.context);
        Intent intent = new Intent(adapter.context, CatWiseWallpaperActivity.class);
        intent.putExtra("catname",adapter.items.get(position).name);
        intent.putExtra("cat_id",adapter.items.get(position).id);
        adapter.context.startActivity(intent);
    }
}
