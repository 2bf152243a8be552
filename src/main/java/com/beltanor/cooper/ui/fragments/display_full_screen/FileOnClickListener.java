/*
 * Click listener that stores a context and a file URL at construction and, on every click of its
 * view, passes both unchanged to UIutils.readFile.
 */
package com.beltanor.cooper.ui.fragments.display_full_screen;

import android.content.Context;
import android.view.View;

import com.beltanor.cooper.utils.ui.UIutils;

public class FileOnClickListener implements View.OnClickListener {

    private Context mContext;
    private String fileUrl;

    @Override
    public void onClick(View v) {
        UIutils.readFile(mContext, fileUrl);
    }

    public FileOnClickListener(Context context, String fileUrl) {
        mContext = context;
        this.fileUrl = fileUrl;
    }
}
