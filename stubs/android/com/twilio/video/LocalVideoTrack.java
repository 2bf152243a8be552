// Stand-in for Twilio Video's LocalVideoTrack: the camera track. With no camera frames on hand,
// each renderer (VideoView) shows which camera the track uses, or that the camera is off.
package com.twilio.video;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoTrack {
    private final CameraCapturer capturer;
    private final List<VideoView> renderers = new ArrayList<>();
    private boolean enabled;
    private boolean released;

    private LocalVideoTrack(boolean enabled, CameraCapturer capturer) {
        this.enabled = enabled;
        this.capturer = capturer;
    }

    public static LocalVideoTrack create(Context context, boolean enabled, CameraCapturer capturer) {
        LocalVideoTrack track = new LocalVideoTrack(enabled, capturer);
        capturer.tracks.add(track);
        return track;
    }

    public void enable(boolean enabled) {
        if (!released) {
            this.enabled = enabled;
            render();
        }
    }

    public boolean isEnabled() {
        return enabled && !released;
    }

    public void addRenderer(VideoView videoView) {
        if (!released && !renderers.contains(videoView)) {
            renderers.add(videoView);
            render();
        }
    }

    public void removeRenderer(VideoView videoView) {
        if (renderers.remove(videoView)) {
            videoView.setLabel(null);
        }
    }

    public void release() {
        for (VideoView view : renderers) {
            view.setLabel(null);
        }
        renderers.clear();
        capturer.tracks.remove(this);
        released = true;
    }

    void render() {
        String label = !enabled ? "Camera off"
                : capturer.getCameraSource() == CameraCapturer.CameraSource.FRONT_CAMERA ? "Front camera" : "Back camera";
        for (VideoView view : renderers) {
            view.setLabel(label);
        }
    }
}
