// Stand-in for android-youtube-player's AbstractYouTubePlayerListener: told when the player is
// ready to take a video.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;

public abstract class AbstractYouTubePlayerListener {
    /**
     * Only onReady exists here, whereas the library's listener has more callbacks.
     */
    public void onReady(YouTubePlayer youTubePlayer) {
    }
}
