/*
 * Shows a list of meetings in a RecyclerView, one row per Meeting, with all rows tied to the same
 * Match. onCreateViewHolder inflates meeting_item, and the holder binds its views through
 * ButterKnife. onBindViewHolder fills the row from the meeting at that position: name, start time,
 * status text and color, kind icon, location, unread badge and note icon. Tapping a row logs an
 * analytics event, opens the meeting details with the meeting and the match, and removes the
 * meeting's ID from NotificationTrackerSingleton if its badge was showing.
 * setupColorsOfStatusTextView is static and needs no adapter instance.
 */
package com.beltanor.cooper.ui.fragments.meeting;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.FormSection;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.data.model.enums.MeetingStatus;
import com.beltanor.cooper.data.model.enums.MeetingType;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.ExistenceChecker;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.strings.StringUtils;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Comparator;
import java.util.List;

/**
 * Adapter for displaying information about a meeting in the {@link MeetingsFragment} view.
 */

public class MeetingsAdapter extends RecyclerView.Adapter<MeetingsAdapter.MeetingsViewHolder> {
    /**
     * The caller's list is stored without a copy, and binding and getItemCount read it directly,
     * so a change to it shows only after a notify call.
     */
    private List<Meeting> meetingObjectsList;
    private Match match;
    private Context mContext;
    private CompositeDisposable mCompositeDisposable;

    private FormSection basicFormSection;
    private Drawable videoCallDrawable;
    private Drawable inPersonDrawable;

    public MeetingsAdapter(Context context, List<Meeting> meetingObjectsList, Match match) {
        this.meetingObjectsList = meetingObjectsList;
        this.match = match;
        this.mContext = context;

        // Both icons are loaded once here and shared by every row instead of being loaded on each
        // bind.
        videoCallDrawable = ContextCompat.getDrawable(context, R.drawable.video_call);
        inPersonDrawable = ContextCompat.getDrawable(mContext, R.drawable.users);
    }

    @Override
    public MeetingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View meetingView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.meeting_item, parent, false);
        return new MeetingsViewHolder(meetingView);
    }

    @Override
    public void onBindViewHolder(MeetingsViewHolder holder, int position) {
        Meeting meetingObject = meetingObjectsList.get(position);

        holder.nameTextView.setText(meetingObject.getUser().getName());
        holder.dateAndTimeTextView.setText(TimeUtils.displayAvailability(mContext,meetingObject.getStartTime()));
        holder.meetingStatusTextView.setText(MeetingStatus.display(meetingObject.getStatus()));
        setupColorsOfStatusTextView(meetingObject, holder.meetingStatusTextView, mContext);

        // Only the two known kinds set the icon; for any other kind the row keeps the image from
        // its previous bind.
        if (meetingObject.getKind().equals(MeetingType.VIDEO_CALL.getMeetingType())) {
            holder.meetingTypeImageView.setImageDrawable(videoCallDrawable);
        } else if (meetingObject.getKind().equals(MeetingType.IN_PERSON.getMeetingType())) {
            holder.meetingTypeImageView.setImageDrawable(inPersonDrawable);
        }

        // Location is shown only for in-person meetings that have a location. Visibility is set in
        // both branches because rows are recycled and may carry the state of an earlier meeting.
        if (meetingObject.getLocation() != null && meetingObject.getKind().equals(MeetingType.IN_PERSON.getMeetingType())) {
            holder.locationImageView.setVisibility(View.VISIBLE);
            holder.locationTextView.setVisibility(View.VISIBLE);
            // With address A and note B the text reads "A (B)"; without a note it is just the
            // address.
            if (meetingObject.getLocation().getNote() != null) {
                holder.locationTextView.setText(meetingObject.getLocation().getAddress() + " (" + StringUtils.nullStringCheck(meetingObject.getLocation().getNote()) + ")");
            } else {
                holder.locationTextView.setText(meetingObject.getLocation().getAddress());
            }
        } else {
            holder.locationImageView.setVisibility(View.GONE);
            holder.locationTextView.setVisibility(View.GONE);
        }

        // The badge shows when the meeting's ID is in the tracker's meeting ID list.
        if (ExistenceChecker.checkIfInTheList(NotificationTrackerSingleton.getInstance(mContext).getMeetingIdList(), meetingObject.getId())) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            holder.badge.setVisibility(View.GONE);
        }

        // The listener captures this meeting and this holder. It is replaced on every bind, so a
        // recycled row opens the meeting it currently shows.
        holder.meetingItemConstraintLayout.setOnClickListener(v->{
            QooperApp.mFirebaseAnalytics.logEvent("actn_meeting_details", null);
            MainActivity.switchToMeetingDetails(meetingObject, match);
            // The tracker entry is removed only when the badge is visible, and that visibility was
            // set from the same list at bind time. The badge view itself stays visible until the
            // row is bound again.
            if (holder.badge.getVisibility() == View.VISIBLE) {
                NotificationTrackerSingleton.getInstance(mContext.getApplicationContext()).removeMeetingId(meetingObject.getId());
            }
        });

        // The note icon follows a null check only, so an empty note still shows it.
        if (meetingObject.getMeetingNote() != null) {
            holder.noteImageView.setVisibility(View.VISIBLE);
        } else {
            holder.noteImageView.setVisibility(View.GONE);
        }
    }

    /**
     * As a helper method for {@link #onBindViewHolder(MeetingsViewHolder, int)}.
     * Since the {@link UpcomingMeetingsFragment} and {@link PastMeetingsFragment} both show
     * {@link MeetingsAdapter}, have the color of the text for statuses of meetings consistent between both.
     * @param meetingObject an instance of {@link Meeting}.
     * @param meetingStatusTextView an instance of {@link TextView} in one of the views under
     *                              {@link MeetingsViewHolder}.
     * @param mContext the {@link Context} of the adapter.
     */
    public static void setupColorsOfStatusTextView(Meeting meetingObject, TextView meetingStatusTextView, Context mContext) {
        // Compares the status string with each enum value in turn. CANCELLED and DECLINED share
        // light red, and any other status leaves whatever color the text view already had, which
        // may come from a recycled row.
        if (meetingObject.getStatus().equals(MeetingStatus.PENDING.getMeetingStatus())) {
            meetingStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.light_grey));
        } else if (meetingObject.getStatus().equals(MeetingStatus.CONFIRMED.getMeetingStatus())) {
            meetingStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.green));
        } else if (meetingObject.getStatus().equals(MeetingStatus.COMPLETED.getMeetingStatus())) {
            meetingStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.black));
        } else if (meetingObject.getStatus().equals(MeetingStatus.IN_PROGRESS.getMeetingStatus())) {
            meetingStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
        } else if (meetingObject.getStatus().equals(MeetingStatus.CANCELLED.getMeetingStatus()) || meetingObject.getStatus().equals(MeetingStatus.DECLINED.getMeetingStatus())) {
            meetingStatusTextView.setTextColor(ContextCompat.getColor(mContext, R.color.light_red));
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the shared list's current size.
        return this.meetingObjectsList.size();
    }

    /**
     * Fetches the personal profile among the two types of {@link UserProfile}.
     * @return the personal profile, or null if there is none.
     */
    private UserProfile getPersonalUserProfile(Meeting selectedMeeting) {
        List<UserProfile> userProfileList = selectedMeeting.getUser().getUserProfiles();
        for (UserProfile profile : userProfileList) {
            if (profile.getKind().equals(Role.PERSONAL.getRole())) {
                return profile;
            }
        }
        return null;
    }

    private class FormInputComparator implements Comparator<FormInput> {
        @Override
        public int compare(FormInput firstInput, FormInput secondInput) {
            return firstInput.getOrderValue().compareTo(secondInput.getOrderValue());
        }
    }
    /**
     View Holder for the information about the meetings to be displayed to the users.
     */
    static class MeetingsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.meetingItemConstraintLayout)
        ConstraintLayout meetingItemConstraintLayout;
        @BindView(R.id.dateAndTimeTextView)
        TextView dateAndTimeTextView;
        @BindView(R.id.pictureImageView)
        ImageView pictureImageView;
        @BindView(R.id.meetingStatusTextView)
        TextView meetingStatusTextView;
        @BindView(R.id.meetingTypeImageView)
        ImageView meetingTypeImageView;
        @BindView(R.id.nameTextView)
        TextView nameTextView;
        @BindView(R.id.location_image_view)
        ImageView locationImageView;
        @BindView(R.id.location_text_view)
        TextView locationTextView;
        @BindView(R.id.badge_text_view)
        TextView badge;
        @BindView(R.id.note_image_view)
        ImageView noteImageView;


        MeetingsViewHolder(View meetingView) {
            super(meetingView);
            ButterKnife.bind(this, meetingView);
        }
    }
}
