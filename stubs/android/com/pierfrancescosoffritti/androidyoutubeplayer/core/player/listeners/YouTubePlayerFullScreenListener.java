// Stand-in for android-youtube-player's YouTubePlayerFullScreenListener: told when the player's
// full-screen button is toggled.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

public interface YouTubePlayerFullScreenListener {
    void onYouTubePlayerEnterFullScreen();

    void onYouTubePlayerExitFullScreen();
}
