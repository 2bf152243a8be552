// Stand-in for Twilio Video's RemoteVideoTrack: another participant's camera track. Both sides run
// in this process, so its renderers show what that participant's local track shows.
package com.twilio.video;

public class RemoteVideoTrack {
    private final LocalVideoTrack publishedTrack;

    RemoteVideoTrack(LocalVideoTrack publishedTrack) {
        this.publishedTrack = publishedTrack;
    }

    public void addRenderer(VideoView videoView) {
        publishedTrack.addRenderer(videoView);
    }

    public void removeRenderer(VideoView videoView) {
        publishedTrack.removeRenderer(videoView);
    }
}
