// Stand-in for Twilio Video's RemoteDataTrackPublication: no media leaves the device, so no remote data
// track is published; the type is only named by the participant listener.
package com.twilio.video;

public class RemoteDataTrackPublication {
}
