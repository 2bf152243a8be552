/*
 * Shows a list of availability slots as rows that give a time range and, in some modes, a
 * recurrence line. Each row's look and tap action depend on whether a match was passed in and
 * which role getMatchRole resolves for it. With no match, or when the role is mentee, rows show
 * recurrence and a tap opens the add-slot screen on the hosting activity. For any other role, free
 * slots are black and open a meeting request, while taken slots are grey and show a toast.
 */
package com.beltanor.cooper.ui.fragments.availability;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.ui.activities.OnboardingActivity;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.TimeUtils;

import java.util.List;

public class AvailabilityAdapter extends RecyclerView.Adapter<AvailabilityAdapter.AvailabilityViewHolder> {
    /**
     * Row text and item count come from this list, but add-slot taps read LocalDataSingleton's
     * list at the same position. Both lists must therefore be in the same order.
     */
    private List<Availability> availabilities;
    private Context mContext;
    private Match match;

    /**
     * Both colours are resolved once in the constructor so that binding a row does not look them
     * up again.
     */
    private int black;
    private int grey;

    public AvailabilityAdapter(Context context, Match data, List<Availability> availabilities){
        this.availabilities = availabilities;
        this.mContext = context;
        match = data;

        black = ContextCompat.getColor(context, R.color.black);
        grey = ContextCompat.getColor(mContext, R.color.light_grey);
    }

    @Override
    public AvailabilityViewHolder onCreateViewHolder(@NonNull ViewGroup parentView, int itemType) {
        View itemView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.availability_item, parentView, false);
        return new AvailabilityViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AvailabilityViewHolder holder, int position) {
        holder.meetingTimeTextView.setText(availabilityDisplayString(availabilities.get(position)));

        // A null match means the list is shown without a matched user, and every row then behaves
        // like the mentee case.
        if (match != null){
            if (getMatchRole().equals(Role.MENTEE.getRole())){
                holder.recurrenceTextView.setVisibility(View.VISIBLE);
                holder.recurrenceTextView.setText(holder.repeats+": "+availabilities.get(position).getRecursion());
                // Decides whether the add-slot screen opens through MainActivity or
                // OnboardingActivity, based on the activity that hosts the adapter.
                if ((Activity) mContext instanceof MainActivity){
                    holder.itemView.setOnClickListener(view -> MainActivity.switchToAddMeetingSlot((LocalDataSingleton.getInstance().getAvailabilities().get(position))));
                } else {
                    holder.itemView.setOnClickListener(view -> OnboardingActivity.switchToAdMeetingSlot((LocalDataSingleton.getInstance().getAvailabilities().get(position))));
                }
            } else {
                // Other roles never see recurrence. Color and listener are set in both branches,
                // so a recycled holder does not keep the previous row's state.
                holder.recurrenceTextView.setVisibility(View.GONE);
                if (availabilities.get(position).isAvailable()){
                    holder.meetingTimeTextView.setTextColor(black);
                    // The lambda reads the list when tapped, not when bound, so it uses whatever
                    // entry sits at that position then.
                    holder.itemView.setOnClickListener(view -> MainActivity.switchToRequestMeeting(match, availabilities.get(position)));

                } else {
                    holder.meetingTimeTextView.setTextColor(grey);
                    holder.itemView.setOnClickListener(view -> Toast.makeText(mContext, holder.msg_meeting_slot_taken, Toast.LENGTH_SHORT).show());
                }
            }
        } else {
            holder.recurrenceTextView.setVisibility(View.VISIBLE);
            holder.recurrenceTextView.setText(holder.repeats + ": " + availabilities.get(position).getRecursion());
            if ((Activity) mContext instanceof MainActivity){
                holder.itemView.setOnClickListener(view -> MainActivity.switchToAddMeetingSlot((LocalDataSingleton.getInstance().getAvailabilities().get(position))));
            } else {
                holder.itemView.setOnClickListener(view -> OnboardingActivity.switchToAdMeetingSlot((LocalDataSingleton.getInstance().getAvailabilities().get(position))));
            }
        }
    }

    @Override
    public int getItemCount() {
        return availabilities.size();
    }

    /**
     * The string fields are filled by the ButterKnife.bind call in the constructor, so they can be
     * used as soon as the holder is created.
     */
    class AvailabilityViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.meeting_time_text_view) TextView meetingTimeTextView;
        @BindView(R.id.recurrence_text_view) TextView recurrenceTextView;

        @BindString(R.string.msg_repeats) String repeats;
        @BindString(R.string.msg_meeting_slot_taken) String msg_meeting_slot_taken;

        AvailabilityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Joins the formatted start and end with " - ", so start S and end E give "S - E". The two
     * ends go through different TimeUtils methods.
     */
    private String availabilityDisplayString(Availability availability) {
        return TimeUtils.displayAvailability(mContext, availability.getStartTime()) + " - "
                + TimeUtils.displayTimeCorrectly(mContext, availability.getEndTime());
    }

    /**
     * Compares the user's id first with matchedUserId and then with lookedUserId, and returns the
     * role on the side that matches. For example, if the user id equals lookedUserId but not
     * matchedUserId, the looked user's role is returned. If neither id matches, the role is PEER.
     */
    private String getMatchRole() {
        if (match.getUser().getId().equals(match.getMatchedUserId())) {
            return match.getMatchedUserRole();
        } else if (match.getUser().getId().equals(match.getLookedUserId())){
            return match.getLookedUserRole();
        } else {
            return Role.PEER.getRole();
        }
    }

}
