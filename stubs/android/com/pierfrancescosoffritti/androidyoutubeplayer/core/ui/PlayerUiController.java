// Stand-in for android-youtube-player's PlayerUiController: the player's controls that the app
// can change (the two custom action buttons, hidden at first, and the menu).
package com.pierfrancescosoffritti.androidyoutubeplayer.core.ui;

import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu.YouTubePlayerMenu;

public class PlayerUiController {
    private final View customAction1;
    private final View customAction2;
    private final YouTubePlayerMenu menu;

    public PlayerUiController(View customAction1, View customAction2, YouTubePlayerMenu menu) {
        this.customAction1 = customAction1;
        this.customAction2 = customAction2;
        this.menu = menu;
        showCustomAction1(false);
        showCustomAction2(false);
    }

    public void showCustomAction1(boolean show) {
        customAction1.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void showCustomAction2(boolean show) {
        customAction2.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public YouTubePlayerMenu getMenu() {
        return menu;
    }
}
