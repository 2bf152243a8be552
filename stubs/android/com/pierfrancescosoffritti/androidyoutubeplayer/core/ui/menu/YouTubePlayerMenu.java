// Stand-in for android-youtube-player's YouTubePlayerMenu: a pop-up from the player's menu
// button; its one item opens the current video outside the app (the stand-in player has no
// network playback).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class YouTubePlayerMenu {
    private final Context context;
    private PopupWindow popup;

    public YouTubePlayerMenu(Context context) {
        this.context = context;
    }

    public void show(View anchor, String videoId) {
        dismiss();
        TextView item = new TextView(context);
        item.setBackgroundColor(Color.WHITE);
        item.setTextColor(Color.BLACK);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(pad, pad, pad, pad);
        item.setText(videoId == null ? "No video" : "Open on YouTube");
        item.setOnClickListener(v -> {
            dismiss();
            if (videoId != null) {
                Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + videoId));
                try {
                    context.startActivity(open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (ActivityNotFoundException ignored) {
                    // nothing on the device can open the link
                }
            }
        });
        popup = new PopupWindow(item, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.showAsDropDown(anchor);
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
