/*
 * When a user avatar is tapped, reports the action through ActivityUtils.onUserAction and opens
 * ScrollingActivity with the user's "artistname" and "userid" extras.
 */
package app.adapter;

import android.content.Intent;
import android.view.View;

import com.hd.wallpapers.backgrounds.black.nature.ultrahd.Activities.ScrollingActivity;

import app.ActivityUtils;

public class UserClickListener implements View.OnClickListener {

    public final UserAdapter adapter;
    public final int position;

    public UserClickListener(UserAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }
    @Override
    public void onClick(View v) {
        ActivityUtils.onUserAction(adapter.context);

        Intent intent = new Intent(adapter.context, ScrollingActivity.class);
        intent.putExtra("artistname",adapter.items.get(position).artistName);
        // Concatenating with an empty string turns userId into a String, so the extra is a String
        // whatever userId's type.
        intent.putExtra("userid",""+adapter.items.get(position).userId);


        adapter.context.startActivity(intent);
    }
}
