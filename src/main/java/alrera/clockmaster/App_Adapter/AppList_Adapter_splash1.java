/*
 * Feeds a RecyclerView from three parallel lists where index i holds an app's link, icon URL and
 * name. Binding sets the name, shows the placeholder, and starts a background download that
 * replaces the placeholder only if the view's tag still holds that icon URL. A row click opens the
 * link with an ACTION_VIEW intent. The item count comes from the names, so the other two lists
 * must be at least as long.
 */
package alrera.clockmaster.App_Adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import alrera.clockmaster.R;

/**
 * The start screen's "more apps" row: each item shows an app's icon and name, and a tap opens the
 * app's link.
 */
public class AppList_Adapter_splash1 extends RecyclerView.Adapter<AppList_Adapter_splash1.AppHolder> {
    /**
     * Used to inflate rows, start the link's activity and get back to the UI thread after a
     * download.
     */
    private final Activity activity;
    private final ArrayList<String> listUrl;
    private final ArrayList<String> listIcon;
    private final ArrayList<String> listName;

    public AppList_Adapter_splash1(Activity activity, ArrayList<String> listUrl,
                                   ArrayList<String> listIcon, ArrayList<String> listName) {
        this.activity = activity;
        this.listUrl = listUrl;
        this.listIcon = listIcon;
        this.listName = listName;
    }

    @Override
    public AppHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(activity).inflate(R.layout.item_more_app, parent, false));
    }

    @Override
    public void onBindViewHolder(final AppHolder holder, int position) {
        holder.name.setText(listName.get(position));
        // Resetting to the placeholder first keeps a recycled row from showing the previous app's
        // icon until the new one arrives.
        holder.icon.setImageResource(R.drawable.ic_more_app);
        loadIcon(holder.icon, listIcon.get(position));
        final String link = listUrl.get(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // When no app can handle the link, the exception is caught and the tap has no
                    // effect.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return listName.size();
    }

    /**
     * Fetches the icon off the main thread; the placeholder stays when it cannot be had or the
     * view has been bound to another app meanwhile.
     */
    private void loadIcon(final ImageView view, final String url) {
        // The tag records which icon this view wants now; a later bind overwrites it, so the
        // UI-thread check drops a download that finishes late.
        view.setTag(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    // A failed download returns here, leaving the placeholder.
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // decodeStream gives null when the bytes are not a decodable image, which
                        // also leaves the placeholder.
                        if (bitmap != null && url.equals(view.getTag())) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        }).start();
    }

    static class AppHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        AppHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.app_icon);
            name = itemView.findViewById(R.id.app_name);
        }
    }
}
