/*
 * Plays one video whose URL comes in the "video" argument, shown as a dialog fragment. Once the
 * layout is inflated and the VideoView bound, onActivityCreated reads the argument, and playVideo
 * attaches a media controller, keeps the screen on, sets the URI and starts playback. With no
 * arguments, or no "video" key, it pops the fragment manager's back stack instead of playing.
 */
package com.beltanor.cooper.ui.fragments.display_full_screen;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.utils.ui.ImageUtils;

import timber.log.Timber;

public class VideoPlay extends DialogFragment {

    @BindView(R.id.playVideo)
    VideoView playVideo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Analytics
        QooperApp.mFirebaseAnalytics.logEvent("vw_video_play", null);
        Timber.v("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_video_play, container, false);
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("video")) {
                Timber.v("video passed in");
                playVideo(getArguments().getString("video"));
            } else {
                Timber.w("no video passed in");
                exitScreen();
            }
        } else {
            Timber.w("no argument passed in");
            exitScreen();
        }
    }

    private void playVideo(String url) {
        MediaController mediaController = new MediaController(getContext());
        // The controller is anchored to the video view so that its playback controls appear over
        // it.
        mediaController.setAnchorView(playVideo);
        playVideo.setMediaController(mediaController);
        // The screen stays on only while this view is shown in a window.
        playVideo.setKeepScreenOn(true);
        playVideo.setVideoURI(Uri.parse(url));
        // The URL is parsed a second time only to log its size through ImageUtils.getUriSize.
        Timber.d("video size: " + ImageUtils.getUriSize(Uri.parse(url)));
        playVideo.start();
    }

    private void exitScreen() {
        getFragmentManager().popBackStack();
    }

}
