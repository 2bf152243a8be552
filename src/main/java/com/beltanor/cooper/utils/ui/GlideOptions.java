package com.beltanor.cooper.utils.ui;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.beltanor.cooper.R;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * The app's Glide request options (written by hand; the app has no Glide module).
 */
public class GlideOptions {

    /**
     * Keeps both the original and the resized image on disk.
     */
    public static RequestOptions getJustCache() {
        // ALL keeps the downloaded source and the transformed result, so a later load at another
        // size can skip the network.
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
    }

    /**
     * Photos and video frames, cropped to fill their view.
     */
    public static RequestOptions getMediaOptions() {
        // The cropped result is cached as well, so a view of the same size reloads it from disk.
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop();
    }

    /**
     * Profile pictures: the placeholder picture while loading and when there is none. No
     * animation, as the round image views don't support it.
     */
    public static RequestOptions getProfileOptions(Context context) {
        // Glide also shows the error drawable for a null url when no fallback is set, so a user
        // without a picture sees the placeholder too.
        return new RequestOptions()
                .placeholder(ContextCompat.getDrawable(context, R.drawable.me_placeholder))
                .error(ContextCompat.getDrawable(context, R.drawable.me_placeholder))
                .dontAnimate();
    }
}
