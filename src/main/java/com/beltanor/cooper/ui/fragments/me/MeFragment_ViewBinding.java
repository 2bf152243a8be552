/*
 * Connects MeFragment's annotated fields to views in its inflated layout and to string resources,
 * and hooks two of those views to its click methods. The constructor looks up each view by id as
 * required, so a missing id or a view of the wrong type fails with the quoted field description.
 * It keeps the two clicked views so that unbind can remove their listeners. unbind clears every
 * view field and both listeners, and may run only once.
 */
package com.beltanor.cooper.ui.fragments.me;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class MeFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MeFragment target;

    /**
     * These two fields hold the views given click listeners, so unbind can detach them.
     */
    private View view7f0a00e4;
    private View view7f0a0255;

    public MeFragment_ViewBinding(final MeFragment target, View source) {
        this.target = target;

        View view;
        target.personalRecyclerView = Utils.findRequiredViewAsType(source, R.id.personal_recycler_view, "field 'personalRecyclerView'", RecyclerView.class);
        target.menteeRecyclerView = Utils.findRequiredViewAsType(source, R.id.mentee_recycler_view, "field 'menteeRecyclerView'", RecyclerView.class);
        target.mentorRecyclerView = Utils.findRequiredViewAsType(source, R.id.mentor_recycler_view, "field 'mentorRecyclerView'", RecyclerView.class);
        target.selectedProgramTextView = Utils.findRequiredViewAsType(source, R.id.selected_program_text_view, "field 'selectedProgramTextView'", TextView.class);
        // One lookup serves both the field and the click handler, hence the combined description
        // used in any error.
        view = Utils.findRequiredView(source, R.id.contact_program_manager_text_view, "field 'contactManagerTextView' and method 'sendEmailToProgramManager'");
        target.contactManagerTextView = Utils.castView(view, R.id.contact_program_manager_text_view, "field 'contactManagerTextView'", TextView.class);
        view7f0a00e4 = view;
        // DebouncingOnClickListener ignores repeat clicks that come too close together, so a quick
        // double tap calls sendEmailToProgramManager once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.sendEmailToProgramManager();
            }
        });
        target.helpTitleTextView = Utils.findRequiredViewAsType(source, R.id.me_help_title_text_view, "field 'helpTitleTextView'", TextView.class);
        target.availabilitiesTitleTextView = Utils.findRequiredViewAsType(source, R.id.me_availabilities_title_text_view, "field 'availabilitiesTitleTextView'", TextView.class);
        view = Utils.findRequiredView(source, R.id.me_availabilities_text_view, "field 'availabilitiesTextView' and method 'showAvailabilities'");
        target.availabilitiesTextView = Utils.castView(view, R.id.me_availabilities_text_view, "field 'availabilitiesTextView'", TextView.class);
        view7f0a0255 = view;
        // Same pattern for the availabilities link, which calls showAvailabilities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showAvailabilities();
            }
        });
        target.helpDivider = Utils.findRequiredViewAsType(source, R.id.me_help_divider, "field 'helpDivider'", ImageView.class);
        target.menteeTitle = Utils.findRequiredViewAsType(source, R.id.mentee_title_text_view, "field 'menteeTitle'", TextView.class);
        target.mentorTitle = Utils.findRequiredViewAsType(source, R.id.mentor_title_text_view, "field 'mentorTitle'", TextView.class);
        target.menteeLimitTextView = Utils.findRequiredViewAsType(source, R.id.mentee_limit_text_view, "field 'menteeLimitTextView'", TextView.class);

        // The strings are read once, at bind time, from the resources of the view's context.
        Resources res = source.getContext().getResources();
        target.msg_my = res.getString(R.string.msg_my);
        target.error_no_email_clients = res.getString(R.string.error_no_email_clients);
    }

    @Override
    public void unbind() {
        MeFragment target = this.target;
        // Refuses a second unbind instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.personalRecyclerView = null;
        target.menteeRecyclerView = null;
        target.mentorRecyclerView = null;
        target.selectedProgramTextView = null;
        target.contactManagerTextView = null;
        target.helpTitleTextView = null;
        target.availabilitiesTitleTextView = null;
        target.availabilitiesTextView = null;
        target.helpDivider = null;
        target.menteeTitle = null;
        target.mentorTitle = null;
        target.menteeLimitTextView = null;

        // The listeners are removed so these views no longer reach the fragment through the
        // anonymous listener classes.
        view7f0a00e4.setOnClickListener(null);
        view7f0a00e4 = null;
        view7f0a0255.setOnClickListener(null);
        view7f0a0255 = null;
    }
}
