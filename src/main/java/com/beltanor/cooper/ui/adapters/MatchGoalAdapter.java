/*
 * Lists a match's goals in a RecyclerView, with title, due date, completion icon and milestone
 * progress in each row. Each bind first sets the completed icon. It then picks either a progress
 * bar with an "x of y Completed" text or a prompt to set the first milestone, and finally hides
 * the bar and prompt again for completed goals. Tapping the prompt opens milestone setup for that
 * goal. Tapping the row opens goal detail with the goal and the adapter's match.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.MatchGoal;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;

import java.util.List;

public class MatchGoalAdapter extends RecyclerView.Adapter<MatchGoalAdapter.MatchGoalViewHolder>{
    private final Context mContext;
    private final FragmentActivity activity;
    private final List<MatchGoal> matchGoalList;
    /**
     * The same match is sent with every goal opened from a row click.
     */
    private final Match match;

    public MatchGoalAdapter(Context mContext, List<MatchGoal>matchGoalList, FragmentActivity activity, Match match) {
        this.activity = activity;
        this.matchGoalList = matchGoalList;
        this.mContext = mContext;
        this.match = match;
    }

    @NonNull
    @Override
    public MatchGoalAdapter.MatchGoalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflates the cell layout from xml when needed
        View cellView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.match_goals_item_layout, parent, false);
        return new MatchGoalAdapter.MatchGoalViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MatchGoalAdapter.MatchGoalViewHolder holder, final int position) {
        // Bind the data efficiently with the holder
        holder.title.setText(matchGoalList.get(position).getTitle());

        // The availability text is split on commas, and the first two parts are joined with
        // nothing between them, so only the text up to the second comma is shown, without the
        // first comma.
        String[] datetime = TimeUtils.displayAvailability(mContext, matchGoalList.get(position).getDueDate()).split(",");
        holder.dueDate.setText(String.format("Due: %s%s", datetime[0], datetime[1]));

        if (matchGoalList.get(position).getStatus().equals("completed")) {
            // Visibility is set on every bind, so recycled holders do not keep the completed
            // icon or milestone prompt from an earlier row.
            holder.completed.setVisibility(View.VISIBLE);
        } else {
            holder.completed.setVisibility(View.GONE);
        }

        // Both colours come from the organisation setting and are reapplied on every bind.
        holder.setFirstMilestoneText.setTextColor(ColorUtils.getOrganizationColorInt(activity));
        holder.completed.getDrawable().setTint(ColorUtils.getOrganizationColorInt(activity));

        // With milestones, the bar's max is the milestone count and its progress the completed
        // count, so 2 completed of 5 shows "2 of 5 Completed" and fills two fifths of the bar.
        if (matchGoalList.get(position).getMilestonesCount() > 0){
            holder.goalProgressBar.setVisibility(View.VISIBLE);
            holder.progressText.setVisibility(View.VISIBLE);
            holder.setFirstMilestoneRl.setVisibility(View.GONE);

            holder.progressText.setText(String.format("%s of %s Completed", matchGoalList.get(position).getCompletedCount(), matchGoalList.get(position).getMilestonesCount()));

            holder.goalProgressBar.setMax(matchGoalList.get(position).getMilestonesCount());
            holder.goalProgressBar.setProgress(matchGoalList.get(position).getCompletedCount());
        }else {
            // With no milestones the progress views are hidden and only the prompt is shown; its
            // click listener is set only in this branch.
            holder.goalProgressBar.setVisibility(View.GONE);
            holder.progressText.setVisibility(View.GONE);
            holder.setFirstMilestoneRl.setVisibility(View.VISIBLE);
            holder.setFirstMilestoneRl.setOnClickListener(view -> {
                MainActivity.switchToSetMilestone(matchGoalList.get(position).getId());
            });
        }

        // This check must stay after the milestone block because it overrides it: a completed goal
        // loses its bar and prompt, while the progress text keeps whatever visibility that block
        // gave it.
        if (matchGoalList.get(position).getStatus().equals("completed")) {
            holder.goalProgressBar.setVisibility(View.GONE);
            holder.setFirstMilestoneRl.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return matchGoalList.size();
    }

    class MatchGoalViewHolder extends RecyclerView.ViewHolder{
        TextView dueDate, title;
        ImageView completed;
        TextView progressText, setFirstMilestoneText;
        ProgressBar goalProgressBar;
        RelativeLayout setFirstMilestoneRl;

        public MatchGoalViewHolder(View itemView) {
            super(itemView);

            title = itemView.findViewById(R.id.goal_title);
            dueDate = itemView.findViewById(R.id.goal_due_date);
            completed = itemView.findViewById(R.id.goal_completed_iv);
            progressText = itemView.findViewById(R.id.goal_progress_text);
            setFirstMilestoneText = itemView.findViewById(R.id.set_milestone_tv);
            goalProgressBar = itemView.findViewById(R.id.goal_progress_bar);
            setFirstMilestoneRl = itemView.findViewById(R.id.set_milestone_rl);

            // Unlike the bind-time lambdas, this listener is set once per holder and reads
            // getAdapterPosition at click time to find the goal.
            itemView.setOnClickListener(view -> MainActivity.switchToGoalDetail(matchGoalList.get(getAdapterPosition()), match));
        }
    }
}
