// Stand-in for the Google Places SDK's AutocompletePrediction: one match for the typed query.
// A style given to the text getters is set on the part of the text that matches the query.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.Locale;

public final class AutocompletePrediction {
    private final String placeId;
    private final String primary;
    private final String secondary;
    private final String query;

    public AutocompletePrediction(String placeId, String primary, String secondary, String query) {
        this.placeId = placeId;
        this.primary = primary;
        this.secondary = secondary;
        this.query = query;
    }

    public String getPlaceId() {
        return placeId;
    }

    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primary, matchStyle);
    }

    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondary, matchStyle);
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return styled(primary + ", " + secondary, matchStyle);
    }

    private SpannableString styled(String text, CharacterStyle style) {
        SpannableString s = new SpannableString(text);
        int at = text.toLowerCase(Locale.ROOT).indexOf(query);
        if (style != null && !query.isEmpty() && at >= 0) {
            s.setSpan(CharacterStyle.wrap(style), at, at + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
