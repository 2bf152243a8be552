package com.beltanor.cooper.ui.fragments.announcements;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

/**
 * Binds AnnouncementsViewHolder's views by id; findRequiredViewAsType throws if an id is missing
 * or has the wrong type.
 */
public class AnnouncementsAdapter$AnnouncementsViewHolder_ViewBinding implements Unbinder {
    private AnnouncementsAdapter.AnnouncementsViewHolder target;

    public AnnouncementsAdapter$AnnouncementsViewHolder_ViewBinding(AnnouncementsAdapter.AnnouncementsViewHolder target, View source) {
        this.target = target;

        target.announcementDateTextView = Utils.findRequiredViewAsType(source, R.id.announcement_date_text_view, "field 'announcementDateTextView'", TextView.class);
        target.titleTextView = Utils.findRequiredViewAsType(source, R.id.title_text_view, "field 'titleTextView'", TextView.class);
        target.announcementDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.announcement_description_text_view, "field 'announcementDescriptionTextView'", TextView.class);
        target.badge = Utils.findRequiredViewAsType(source, R.id.badge_text_view, "field 'badge'", TextView.class);
        target.announcementBadgeTv = Utils.findRequiredViewAsType(source, R.id.announcement_badge_tv, "field 'announcementBadgeTv'", TextView.class);

        // This is only the default; onBindViewHolder replaces it with the organization's colour.
        target.colorPrimary = ContextCompat.getColor(source.getContext(), R.color.colorPrimary);
    }

    @Override
    public void unbind() {
        AnnouncementsAdapter.AnnouncementsViewHolder target = this.target;
        // Unbinding twice throws, so each binding is cleared exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only view fields are nulled; colorPrimary is a primitive and holds no view.
        target.announcementDateTextView = null;
        target.titleTextView = null;
        target.announcementDescriptionTextView = null;
        target.badge = null;
        target.announcementBadgeTv = null;
    }
}
