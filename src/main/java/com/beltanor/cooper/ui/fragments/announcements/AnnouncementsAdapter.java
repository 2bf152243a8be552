package com.beltanor.cooper.ui.fragments.announcements;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.Announcement;
import com.beltanor.cooper.utils.ExistenceChecker;
import com.beltanor.cooper.utils.TimeUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Calendar;
import java.util.List;

/**
 * Lists announcements with their date, text and an unread badge driven by the FCM tracker's id
 * list.
 */
public class AnnouncementsAdapter extends RecyclerView.Adapter<AnnouncementsAdapter.AnnouncementsViewHolder> {

    private List<Announcement> announcements;
    private Context mContext;
    private CompositeDisposable mCompositeDisposable;
    /**
     * One Calendar is reused for every row, so it is only read while the row is being bound.
     */
    private Calendar mCalendar;

    AnnouncementsAdapter(List<Announcement> announcementList, Context context) {
        this.announcements = announcementList;
        this.mContext = context;
        mCalendar = Calendar.getInstance();
    }
    /**
     * Provides a reference to the views for each data item
     */
    class AnnouncementsViewHolder extends RecyclerView.ViewHolder {

        @BindColor(R.color.colorPrimary)
        int colorPrimary;

        @BindView(R.id.title_text_view)
        TextView titleTextView;
        @BindView(R.id.announcement_description_text_view)
        TextView announcementDescriptionTextView;
        @BindView(R.id.announcement_date_text_view)
        TextView announcementDateTextView;

        @BindView(R.id.badge_text_view)
        TextView badge;

        @BindView(R.id.announcement_badge_tv)
        TextView announcementBadgeTv;

        AnnouncementsViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public AnnouncementsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.announcement_item, parent, false);
        return new AnnouncementsViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final AnnouncementsViewHolder holder, int position) {

        // get a specific Announcement object
        Announcement announcement = announcements.get(position);

        // The organization colour replaces the bound colorPrimary for each row; parseColor throws
        // if the colour string cannot be parsed.
        holder.colorPrimary = Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor());

        // The same Calendar is reset for each row before its date is formatted.
        mCalendar.setTimeInMillis(TimeUtils.toMiliseconds(announcement.getPublishDate(), true));
        holder.announcementDateTextView.setText(TimeUtils.displayDateCorrectly(mCalendar));
        holder.titleTextView.setText(announcement.getTitle());
        holder.announcementDescriptionTextView.setText(announcement.getDescription());
        holder.announcementDescriptionTextView.setLinkTextColor(holder.colorPrimary);

        // display badge if the Announcement has not been viewed yet
        // check if this announcement is in the associated FCM list
        if (ExistenceChecker.checkIfInTheList(NotificationTrackerSingleton.getInstance(mContext).
                getAnnouncementIdList(), announcement.getId()))
            holder.badge.setVisibility(View.VISIBLE);
        else
            holder.badge.setVisibility(View.INVISIBLE);

        holder.itemView.setOnClickListener(v -> {
            // Only an unread row does anything when tapped: its id leaves the tracker and a full
            // rebind hides the badge.
            if (holder.badge.getVisibility() == View.VISIBLE) {
                // remove Announcement id from FCM list
                NotificationTrackerSingleton.getInstance(mContext).removeAnnouncementId(announcement.getId());
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return announcements.size();

    }
}
