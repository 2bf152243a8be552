/*
 * Shows one image passed in the fragment arguments as a dialog and closes when the image is
 * tapped. onCreate logs an analytics view event, onCreateView inflates the layout and binds the
 * image field, and onActivityCreated then reads the "image" string argument and loads it through
 * Glide with the cache-only options. When the arguments are missing, or lack the "image" key, the
 * dialog is dismissed at once.
 */
package com.beltanor.cooper.ui.fragments.display_full_screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.utils.ui.GlideOptions;

import timber.log.Timber;

public class ImageDisplay extends DialogFragment {
    @BindView(R.id.image)
    ImageView image;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Analytics
        QooperApp.mFirebaseAnalytics.logEvent("vw_image_display", null);
        Timber.v("onCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_image_display, container, false);
        // Binding has to happen here, before onActivityCreated loads into the image field.
        ButterKnife.bind(this, root);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (getArguments() != null) {
            if (getArguments().containsKey("image")) {
                Timber.v("image passed in");
                Glide.with(getContext()).load(getArguments().getString("image"))
                        .apply(GlideOptions.getJustCache())
                        .into(image);
            } else {
                Timber.w("no image passed in");
                exitScreen();
            }
        } else {
            Timber.w("no argument passed in");
            exitScreen();
        }
    }


    /**
     * Tapping the image is the only way out this class offers; the binding class wires this method
     * to the image view's click.
     */
    @OnClick(R.id.image)
    public void imageClick() {
        exitScreen();
    }

    private void exitScreen() {
        dismiss();
    }

}
