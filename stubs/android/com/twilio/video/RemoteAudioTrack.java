// Stand-in for Twilio Video's RemoteAudioTrack: no media leaves the device, so no remote audio
// track is published; the type is only named by the participant listener.
package com.twilio.video;

public class RemoteAudioTrack {
}
