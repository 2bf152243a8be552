// Stand-in for android-youtube-player's YouTubePlayerView (no network, no web player): shows the
// video id and the player state as text (tap to play or pause), with a control bar holding the
// custom actions, a menu button and a full-screen button. It is ready once attached to a window,
// and as a lifecycle observer it pauses with its screen and lets go of its listeners when the
// screen is destroyed.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.PlayerUiController;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.menu.YouTubePlayerMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The player is ready on the first attach to a window, and listeners added later get onReady
 * posted to them. Full screen and playback change only flags and the text on screen.
 */
public class YouTubePlayerView extends FrameLayout implements DefaultLifecycleObserver {
    private final List<AbstractYouTubePlayerListener> listeners = new ArrayList<>();
    private final List<YouTubePlayerFullScreenListener> fullScreenListeners = new ArrayList<>();
    private final TextView screen;
    private final PlayerUiController playerUiController;
    private final Player player = new Player();
    private boolean ready;
    private boolean fullScreen;

    public YouTubePlayerView(Context context) {
        this(context, null);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        screen = new TextView(context);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setOnClickListener(v -> player.togglePlay());
        addView(screen, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(context);
        ImageView action1 = new ImageView(context);
        ImageView action2 = new ImageView(context);
        TextView menuButton = controlButton(context, "\u22EE");
        TextView fullScreenButton = controlButton(context, "\u26F6");
        bar.addView(action1);
        bar.addView(action2);
        bar.addView(menuButton);
        bar.addView(fullScreenButton);
        addView(bar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));

        YouTubePlayerMenu menu = new YouTubePlayerMenu(context);
        playerUiController = new PlayerUiController(action1, action2, menu);
        menuButton.setOnClickListener(v -> menu.show(menuButton, player.videoId));
        fullScreenButton.setOnClickListener(v -> toggleFullScreen());
        player.show();
    }

    private static TextView controlButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setTextSize(20);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        button.setPadding(pad, pad, pad, pad);
        return button;
    }

    public void addYouTubePlayerListener(AbstractYouTubePlayerListener listener) {
        listeners.add(listener);
        if (ready) {
            post(() -> listener.onReady(player));
        }
    }

    public void addFullScreenListener(YouTubePlayerFullScreenListener listener) {
        fullScreenListeners.add(listener);
    }

    public PlayerUiController getPlayerUiController() {
        return playerUiController;
    }

    /**
     * Only the flag flips and listeners are told; the view's size stays as laid out, unlike the
     * library, which stretches the view to fill its parent on entering full screen.
     */
    private void toggleFullScreen() {
        fullScreen = !fullScreen;
        for (YouTubePlayerFullScreenListener l : new ArrayList<>(fullScreenListeners)) {
            if (fullScreen) {
                l.onYouTubePlayerEnterFullScreen();
            } else {
                l.onYouTubePlayerExitFullScreen();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!ready) {
            ready = true;
            for (AbstractYouTubePlayerListener l : new ArrayList<>(listeners)) {
                l.onReady(player);
            }
        }
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        player.pause();
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        listeners.clear();
        fullScreenListeners.clear();
        playerUiController.getMenu().dismiss();
    }

    private final class Player implements YouTubePlayer {
        String videoId;
        float seconds;
        boolean playing;

        @Override
        public void loadVideo(String videoId, float startSeconds) {
            this.videoId = videoId;
            seconds = startSeconds;
            playing = true;
            show();
        }

        @Override
        public void cueVideo(String videoId, float startSeconds) {
            this.videoId = videoId;
            seconds = startSeconds;
            playing = false;
            show();
        }

        @Override
        public void pause() {
            playing = false;
            show();
        }

        void togglePlay() {
            if (videoId != null) {
                playing = !playing;
                show();
            }
        }

        /**
         * The shown second stays at the start value while "playing", since this stub never
         * advances the time the way the library's player does.
         */
        void show() {
            if (videoId == null) {
                screen.setText("YouTube player");
            } else {
                screen.setText("YouTube video " + videoId + "\n" + (playing ? "playing" : "paused")
                        + " from " + (int) seconds + " s");
            }
        }
    }
}
