/*
 * Builds the video-call settings screen from an XML preference resource and sets up two codec
 * pickers and two sender bitrate fields. Each one reads its current value from
 * SharedPreferencesHelper under the key its public constant names, falls back to the paired
 * default, and shows that value as its summary. The change listeners only refresh the summary and
 * return true, which lets the preference framework store the new value. The video codec list drops
 * H264 unless the WebRTC hardware decoder and encoder both report H264 support.
 */
package com.beltanor.cooper.ui.fragments.me.settings;

import android.os.Bundle;

import androidx.preference.EditTextPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.twilio.video.AudioCodec;
import com.twilio.video.VideoCodec;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tvi.webrtc.MediaCodecVideoDecoder;
import tvi.webrtc.MediaCodecVideoEncoder;

public class VideoCallSettingsFragment extends PreferenceFragmentCompat {
    /**
     * Each key is also passed to findPreference, so it must match a preference key declared in
     * video_call_preferences.
     */
    public static final String PREF_AUDIO_CODEC = "audio_codec";
    public static final String PREF_AUDIO_CODEC_DEFAULT = "opus";

    public static final String PREF_VIDEO_CODEC = "video_codec";
    public static final String PREF_VIDEO_CODEC_DEFAULT = "VP8";

    public static final String PREF_SENDER_MAX_AUDIO_BITRATE = "sender_max_audio_bitrate";
    /**
     * The bitrate defaults are strings rather than numbers because they are read back with
     * getSharedPreferenceString.
     */
    public static final String PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT = "0";

    public static final String PREF_SENDER_MAX_VIDEO_BITRATE = "sender_max_video_bitrate";
    public static final String PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT = "0";
    /**
     * Each name is used both as the visible entry and as the stored entry value.
     */
    private static final String[] VIDEO_CODEC_NAMES = new String[] {
            "VP8",
            "H264",
            "VP9"
    };
    private static final String[] AUDIO_CODEC_NAMES = new String[] {
            "isac",
            "opus",
            "PCMA",
            "PCMU",
            "G722"
    };

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.video_call_preferences);
        setHasOptionsMenu(true);

        // The casts require the XML to declare these keys as ListPreference and
        // EditTextPreference, and findPreference must find every key before setup runs.
        setupCodecListPreference(AudioCodec.class, PREF_AUDIO_CODEC, PREF_AUDIO_CODEC_DEFAULT, (ListPreference)findPreference(PREF_AUDIO_CODEC));
        setupCodecListPreference(VideoCodec.class, PREF_VIDEO_CODEC, PREF_VIDEO_CODEC_DEFAULT, (ListPreference)findPreference(PREF_VIDEO_CODEC));

        setupSenderBandwidthPreferences(PREF_SENDER_MAX_AUDIO_BITRATE, PREF_SENDER_MAX_AUDIO_BITRATE_DEFAULT, (EditTextPreference)findPreference(PREF_SENDER_MAX_AUDIO_BITRATE));
        setupSenderBandwidthPreferences(PREF_SENDER_MAX_VIDEO_BITRATE, PREF_SENDER_MAX_VIDEO_BITRATE_DEFAULT, (EditTextPreference)findPreference(PREF_SENDER_MAX_VIDEO_BITRATE));
    }

    /**
     * Picks the audio list when codecClass is AudioCodec.class and the video list for any other
     * class. It copies the list into an ArrayList because the list from Arrays.asList is
     * fixed-size and remove would fail on it.
     */
    private void setupCodecListPreference(Class codecClass, String preferenceKey, String defaultValue, ListPreference preference) {
        String[] entries = null;

        List supportedAudioCodecNamesList = null;
        if (codecClass == AudioCodec.class) {
            supportedAudioCodecNamesList = new ArrayList<>(Arrays.asList(AUDIO_CODEC_NAMES));
        } else {
            supportedAudioCodecNamesList = new ArrayList<>(Arrays.asList(VIDEO_CODEC_NAMES));
        }

        // H264 stays only when both hardware checks pass, so a device with just a hardware decoder
        // is offered VP8 and VP9. The audio list has no H264, so remove changes nothing there.
        if (!(MediaCodecVideoDecoder.isH264HwSupported() &&
                MediaCodecVideoEncoder.isH264HwSupported())) {
            supportedAudioCodecNamesList.remove("H264");
        }

        // Create entries.
        entries = (String[]) supportedAudioCodecNamesList.toArray(new String[0]);

        // Get the stored codec.
        String currentCodec = SharedPreferencesHelper.getInstance(this.getContext()).getSharedPreferenceString(preferenceKey,defaultValue);

        // Setup validation.
        preference.setEntries(entries);
        preference.setEntryValues(entries);
        preference.setValue(currentCodec);

        // Setup summary.
        preference.setSummary(currentCodec);
        // The summary is taken from newValue because the listener runs before the new value is
        // stored.
        preference.setOnPreferenceChangeListener((Preference p, Object newValue) -> {
            p.setSummary(newValue.toString());
            return true;
        });
    }

    /**
     * Reads the stored bitrate string only for the summary and replaces the dialog layout with a
     * number-entry layout. The preference's own text is not set by this method.
     */
    private void setupSenderBandwidthPreferences(String preferenceKey, String defaultValue, EditTextPreference preference) {
        // Get the stored value.
        String maxBandwidth = SharedPreferencesHelper.getInstance(this.getContext()).getSharedPreferenceString(preferenceKey,defaultValue);

        // Setup validation.
        preference.setDialogLayoutResource(R.layout.preference_dialog_number_edittext);

        // Setup summary.
        preference.setSummary(maxBandwidth);
        // Any text the dialog allows is accepted, and it becomes the new summary.
        preference.setOnPreferenceChangeListener((Preference p, Object newValue) -> {
            p.setSummary(newValue.toString());
            return true;
        });
    }

}
