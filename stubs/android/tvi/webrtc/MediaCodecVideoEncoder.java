// Stand-in for Twilio's WebRTC MediaCodecVideoEncoder: tells whether the device has a hardware
// H.264 encoder, from the platform's MediaCodecList.
package tvi.webrtc;

public class MediaCodecVideoEncoder {
    public static boolean isH264HwSupported() {
        return MediaCodecVideoDecoder.hasHardwareH264(true);
    }
}
