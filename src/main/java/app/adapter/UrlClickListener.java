/*
 * Opens the tapped notification's link with an ACTION_VIEW intent, so the system picks the app
 * that handles it.
 */
package app.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

public class UrlClickListener implements View.OnClickListener {

    public final NotificationAdapter adapter;
    public final int position;

    public UrlClickListener(NotificationAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        String url = adapter.items.get(position).url;
        // A null, empty or literal "null" link means there is nothing to open, and the tap does
        // nothing.
        if (url != null && !url.isEmpty() && !url.equals("null")) {

            Intent browse = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(adapter.items.get(position).url));
            adapter.context.startActivity(browse);
        }
    }
}
