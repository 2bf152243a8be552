// Stand-in for Twilio's WebRTC MediaCodecVideoDecoder: tells whether the device has a hardware
// H.264 decoder, from the platform's MediaCodecList.
package tvi.webrtc;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

public class MediaCodecVideoDecoder {
    public static boolean isH264HwSupported() {
        return hasHardwareH264(false);
    }

    /**
     * Any hardware H.264 codec passes here; WebRTC's class accepts only names from its own
     * vendor-prefix list.
     */
    static boolean hasHardwareH264(boolean encoder) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (info.isEncoder() != encoder) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase("video/avc")) {
                    boolean hardware = Build.VERSION.SDK_INT >= 29 ? info.isHardwareAccelerated()
                            : !info.getName().startsWith("OMX.google.") && !info.getName().startsWith("c2.android.");
                    if (hardware) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
