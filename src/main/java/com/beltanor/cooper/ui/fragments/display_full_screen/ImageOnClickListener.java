/*
 * Opens the image display for one fixed URL when the view is tapped, by handing that URL to
 * MainActivity's static switch method.
 */
package com.beltanor.cooper.ui.fragments.display_full_screen;

import android.view.View;

import com.beltanor.cooper.ui.activities.main.MainActivity;

/**
 * Click handler that passes the given URL to MainActivity.switchToImageDisplay.
 */
public class ImageOnClickListener implements View.OnClickListener {
    private String url;

    @Override
    public void onClick(View v) {
        MainActivity.switchToImageDisplay(url);
    }

    public ImageOnClickListener(String url) {
        this.url = url;
    }
}
