// Stand-in for Twilio Video's LocalAudioTrack: the microphone track, which can be muted
// (disabled) and released.
package com.twilio.video;

import android.content.Context;

public class LocalAudioTrack {
    private boolean enabled;
    private boolean released;

    private LocalAudioTrack(boolean enabled) {
        this.enabled = enabled;
    }

    public static LocalAudioTrack create(Context context, boolean enabled) {
        return new LocalAudioTrack(enabled);
    }

    public void enable(boolean enabled) {
        if (!released) {
            this.enabled = enabled;
        }
    }

    public boolean isEnabled() {
        return enabled && !released;
    }

    public void release() {
        released = true;
    }
}
