// Stand-in for Twilio Video's VideoCodec: the code only names its class (to tell audio from video
// codec preferences).
package com.twilio.video;

public abstract class VideoCodec {
}
