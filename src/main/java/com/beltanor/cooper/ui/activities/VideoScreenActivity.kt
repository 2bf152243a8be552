/*
 * Plays one YouTube video, whose id arrives in the "video_id" intent extra, on a screen locked to
 * landscape. onCreate reads the id and sets the orientation, then initYouTubePlayerView ties the
 * player view to the activity lifecycle and adds a listener that loads the video once the player
 * is ready. Configuration changes the activity handles itself only close the player's menu.
 */
package com.beltanor.cooper.ui.activities

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import com.beltanor.cooper.R
import com.beltanor.cooper.utils.FullScreenHelper
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.utils.YouTubePlayerUtils
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class VideoScreenActivity : AppCompatActivity() {

    private lateinit var youTubePlayerView: YouTubePlayerView
    private val fullScreenHelper = FullScreenHelper(this)
    private var youtubeId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_screen)

        youTubePlayerView = findViewById(com.beltanor.cooper.sliconnect.R.id.youtube_player_view)

        val intent = getIntent()
        youtubeId = intent.getStringExtra("video_id")
        // The orientation is requested before the player is set up, so the video starts in
        // landscape.
        requestedOrientation  =  ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

        initYouTubePlayerView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The menu is closed on every configuration change that reaches this activity.
        youTubePlayerView.playerUiController.menu!!.dismiss()
    }

    private fun initYouTubePlayerView() {
        // Registering the view as a lifecycle observer lets it receive the activity's lifecycle
        // events.
        lifecycle.addObserver(youTubePlayerView)

        youTubePlayerView.addYouTubePlayerListener(object : AbstractYouTubePlayerListener() {
            override fun onReady(youTubePlayer: YouTubePlayer) {
                // Loads and plays the video from 0 seconds if the lifecycle is resumed; otherwise
                // it is only cued.
                YouTubePlayerUtils.loadOrCueVideo(youTubePlayer,lifecycle,youtubeId,0f)
            }
        })
    }

    /**
     * Hides both custom action buttons on the player controls.
     */
    private fun removeCustomActionsFromPlayer() {
        youTubePlayerView.playerUiController.showCustomAction1(false)
        youTubePlayerView.playerUiController.showCustomAction2(false)
    }

    private fun addCustomActionsToPlayer() {
    }
}
