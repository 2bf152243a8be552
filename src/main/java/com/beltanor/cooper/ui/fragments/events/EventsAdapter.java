/*
 * Shows a list of events in a RecyclerView, one row per event, and lets the user add or cancel an
 * RSVP from the row. It runs in one of two modes chosen by constructor: group mode sends RSVP
 * requests straight to QooperApp.apiEndpoints, then patches its own list and redraws on success,
 * while the other mode hands requests to the activity-scoped EventsVM. onBindViewHolder fills the
 * date fields from a shared Calendar, loads the image with Glide, shows one of two RSVP buttons
 * depending on attendanceId, badges events listed by NotificationTrackerSingleton, and sends row
 * taps to MainActivity.
 */
package com.beltanor.cooper.ui.fragments.events;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.Event;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.ExistenceChecker;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;
import com.beltanor.cooper.utils.ui.UIutils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.List;

import timber.log.Timber;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.EventViewHolder> {

    /**
     * Used for the organization color and the badge drawable; the first constructor gets it by
     * casting the context.
     */
    private FragmentActivity activity;
    private List<Event> events;
    private Context mContext;
    /**
     * One Calendar reused for every bind instead of allocating one per row; each bind sets its
     * time before the display calls read it.
     */
    private Calendar mCalendar;
    /**
     * Set only by the second constructor; setRsvp and removeRsvp read it only when isGroup is
     * false.
     */
    private EventsVM eventsVM;
    private CompositeDisposable mCompositeDisposable;
    /**
     * isGroup and groupId are set only by the first constructor; the second leaves isGroup false,
     * so all RSVP traffic goes through eventsVM.
     */
    private boolean isGroup;
    private int groupId;

    // Adapter for e.g. group events, where the response is not observed by a vm
    public EventsAdapter(Context context, List<Event> eventList, boolean isGroup, int groupId) {
        this.events = eventList;
        this.mContext = context;
        this.isGroup = isGroup;
        this.groupId = groupId;
        // The context must be a FragmentActivity, or this cast throws ClassCastException.
        this.activity = (FragmentActivity) context;
        mCalendar = Calendar.getInstance();
    }

    // Adapter for events handled through EventsVM
    public EventsAdapter(List<Event> eventList, FragmentActivity activity, Context context) {
        Timber.v("created");
        this.events = eventList;
        this.mContext = context;
        this.activity = activity;
        mCalendar = Calendar.getInstance();
        // Scoped to the activity, so this adapter shares its EventsVM instance with every other
        // caller in the same activity.
        eventsVM = ViewModelProviders.of(activity).get(EventsVM.class);
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; passing parent still
        // lets the row's layout params be resolved.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.events_item, parent, false);
        return new EventViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {

        final Event event = events.get(position);

        // The start time is converted to milliseconds and loaded into the shared calendar, which
        // the month, day and date calls below all read.
        long timeInMillis = TimeUtils.toMiliseconds(event.getStartTime(), true);
        mCalendar.setTimeInMillis(timeInMillis);

        holder.monthTextView.setText(TimeUtils.displayEventMonth(mCalendar));
        holder.monthTextView.setTextColor(ColorUtils.getOrganizationColorInt(activity));

        holder.dayOfMonthTextView.setText(TimeUtils.displayEventDayOfMonth(mCalendar));
        holder.dateTextView.setText(TimeUtils.displayEventDate(mContext, mCalendar));

        Glide.with(mContext.getApplicationContext())
                .load(event.getImageUrl())
                .apply(GlideOptions.getJustCache())
                .into(holder.eventImageView);

        // Set RSVP UI. Show the ImageButton to cancel the RSVP or to RSVP
        if (event.getAttendanceId() != null) {
            // Both branches set the visibility of both buttons, because a recycled holder may
            // still carry the other state; with attendanceId 42 the tinted cancel button shows,
            // and with null the plain RSVP button shows.
            holder.activeRsvpButton.setVisibility(View.VISIBLE);
            // The cast assumes the drawable resource is a shape drawable, since only
            // GradientDrawable has setColor; any other drawable type would throw here.
            GradientDrawable bgDrawable = (GradientDrawable) activity.getResources().getDrawable(R.drawable.circular_badge_text_view);
            bgDrawable.setColor(ColorUtils.getOrganizationColorInt(activity));
            holder.activeRsvpButton.setBackground(bgDrawable);
            holder.rsvpButton.setVisibility(View.GONE);
            // The active button appears only when attendanceId is non-null, so removeRsvp can rely
            // on an attendance id being present.
            holder.activeRsvpButton.setOnClickListener(view -> removeRsvp(holder, event));
        } else {
            holder.activeRsvpButton.setVisibility(View.GONE);
            holder.rsvpButton.setVisibility(View.VISIBLE);
            holder.rsvpButton.setOnClickListener(view -> setRsvp(holder, event));
        }

        holder.eventTitleTextView.setText(event.getTitle());

        // With no location, the text view is cleared so a recycled holder shows no old text.
        if (event.getLocation() != null) {
            // The note is appended straight onto the address, and only when it is non-null and
            // non-empty.
            String location = event.getLocation().getAddress();
            if (event.getLocation().getNote() != null && !event.getLocation().getNote().isEmpty()) {
                location = location + event.getLocation().getNote();
            }
            holder.locationTextView.setText(location);
        } else {
            holder.locationTextView.setText(null);
        }

        // Get the list of new events.
        NotificationTrackerSingleton notificationTrackerSingleton
                = NotificationTrackerSingleton.getInstance(mContext);
        // Ids of events flagged as new by notifications; a row whose event id is in this list gets
        // the badge.
        List<Integer> newEventsIdsList = notificationTrackerSingleton.getEventsIdList();


        if (ExistenceChecker.checkIfInTheList(newEventsIdsList, event.getId())) {
            holder.badge.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout, so rows with and
            // without a badge line up the same.
            holder.badge.setVisibility(View.INVISIBLE);
        }

        // Group mode navigates by group id plus the event id found at the position captured when
        // the row was bound; otherwise the whole Event object is passed.
        holder.itemView.setOnClickListener(v -> {
            if (isGroup) {
                MainActivity.switchToEventDetails(groupId, events.get(position).getId());
            } else {
                MainActivity.switchToEventDetails(event);
            }
        });
    }

    /**
     * Chooses the direct API call in group mode and EventsVM otherwise; the confirmation toast is
     * shown as soon as the request is issued, not when it completes.
     */
    private void setRsvp(@NonNull EventViewHolder holder, Event event) {
        if (isGroup) {
            attendToGroupEvent(event.getId());
        } else {
            eventsVM.rsvpToEvent(event.getId());
        }
        // Casting mContext to Activity requires the adapter's context to be an Activity.
        UIutils.neutralToast((Activity) mContext, holder.msg_event_confirmed);
    }

    /**
     * Sends both the event id and its attendance id; in group mode the Integer attendance id is
     * unboxed to int, which works here because this path is reached only from the active button.
     */
    private void removeRsvp(@NonNull EventViewHolder holder, Event event) {
        if (isGroup) {
            removeRsvpToGroupEvent(event.getId(), event.getAttendanceId());
        } else {
            eventsVM.removeRsvpToEvent(event.getId(), event.getAttendanceId());
        }
        // The cancellation toast is shown at once, whatever the server later answers.
        UIutils.neutralToast((Activity) mContext, holder.msg_event_rsvp_cancel);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    private void removeRsvpToGroupEvent(int eventId, int attendanceId) {
        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the list changes and notifyDataSetChanged below happen on the UI thread.
        new CompositeDisposable().add(QooperApp.apiEndpoints.removeAttendGroupEvent(groupId, eventId, attendanceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            Timber.d("removeRsvpToGroupEvent success");
                            // Remove RSVP from UI
                            for (int i = 0; i < events.size(); i++) {
                                if (events.get(i).getId() == eventId) {
                                    events.get(i).setAttendanceId(null);
                                }
                            }
                            notifyDataSetChanged();
                        },
                        error -> {
                            // A failed request is only logged; the list and the buttons stay
                            // unchanged.
                            Timber.d("removeRsvpToGroupEvent error %s", error.getMessage());
                        })
        );
    }

    private void attendToGroupEvent(int eventId) {
        new CompositeDisposable().add(QooperApp.apiEndpoints.attendGroupEvent(groupId, eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                            Timber.d("attendToGroupEvent success %s", res.getData());
                            // Update UI
                            for (int i = 0; i < events.size(); i++) {
                                if (events.get(i).getId() == eventId) {
                                    // The id returned by the server becomes the event's attendance
                                    // id, which a later cancellation sends back to
                                    // removeAttendGroupEvent.
                                    events.get(i).setAttendanceId(res.getData().getId());
                                }
                            }
                            // A full redraw re-runs onBindViewHolder, which now shows the active
                            // button for the updated event.
                            notifyDataSetChanged();
                        },
                        error -> {
                            Timber.d("attendToGroupEvent error %s", error.getMessage());
                        })
        );
    }

    /**
     * Holds one row's views plus colors and strings resolved for that row; its fields are filled
     * by the generated binding class during construction.
     */
    class EventViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.event_layout)
        ConstraintLayout eventLayout;
        @BindView(R.id.event_image_view)
        ImageView eventImageView;
        @BindView(R.id.active_rsvp_button)
        ImageButton activeRsvpButton;
        @BindView(R.id.rsvp_button)
        ImageButton rsvpButton;
        @BindView(R.id.month_text_view)
        TextView monthTextView;
        @BindView(R.id.day_of_month_text_view)
        TextView dayOfMonthTextView;
        @BindView(R.id.event_title_text_view)
        TextView eventTitleTextView;
        @BindView(R.id.date_text_view)
        TextView dateTextView;
        @BindView(R.id.location_text_view)
        TextView locationTextView;
        @BindView(R.id.badge_text_view)
        TextView badge;

        @BindColor(R.color.colorPrimary)
        int colorPrimary;
        @BindColor(R.color.grey)
        int gray;
        @BindColor(R.color.white)
        int white;


        @BindString(R.string.action_rsvp)
        String action_rsvp;
        @BindString(R.string.action_cancel_rsvp)
        String action_cancel_rsvp;
        @BindString(R.string.msg_event_confirmed)
        String msg_event_confirmed;
        @BindString(R.string.msg_event_rsvp_cancel)
        String msg_event_rsvp_cancel;

        EventViewHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means each holder resolves its views once, and
            // onBindViewHolder can then use the fields with no further lookups.
            ButterKnife.bind(this, itemView);
        }
    }
}
