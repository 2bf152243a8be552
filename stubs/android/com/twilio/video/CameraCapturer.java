// Stand-in for Twilio Video's CameraCapturer: which camera (front or back) feeds the video tracks
// made with it; switching updates those tracks.
package com.twilio.video;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CameraCapturer {
    public enum CameraSource { FRONT_CAMERA, BACK_CAMERA }

    final List<LocalVideoTrack> tracks = new ArrayList<>();
    private CameraSource cameraSource;

    public CameraCapturer(Context context, CameraSource cameraSource) {
        this.cameraSource = cameraSource;
    }

    public CameraSource getCameraSource() {
        return cameraSource;
    }

    public void switchCamera() {
        cameraSource = cameraSource == CameraSource.FRONT_CAMERA ? CameraSource.BACK_CAMERA : CameraSource.FRONT_CAMERA;
        for (LocalVideoTrack track : tracks) {
            track.render();
        }
    }
}
