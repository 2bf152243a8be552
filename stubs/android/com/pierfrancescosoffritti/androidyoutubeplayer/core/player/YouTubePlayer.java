// Stand-in for android-youtube-player's YouTubePlayer: the player that YouTubePlayerView hands to
// its listeners once ready.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player;

public interface YouTubePlayer {
    /** Sets the video and starts playing it from startSeconds. */
    void loadVideo(String videoId, float startSeconds);

    /** Sets the video at startSeconds without playing it. */
    void cueVideo(String videoId, float startSeconds);

    void pause();
}
