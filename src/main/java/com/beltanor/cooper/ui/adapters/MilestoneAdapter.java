/*
 * Lists milestones, showing each one's title, a due-date line built from
 * TimeUtils.displayAvailability and a completed mark tinted with the organization colour. A tap on
 * a row opens that milestone's detail screen through MainActivity.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Milestone;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;

import java.util.List;

public class MilestoneAdapter extends RecyclerView.Adapter<MilestoneAdapter.MatchGoalViewHolder> {

  private final Context mContext;
  private final FragmentActivity activity;
  private final List<Milestone> milestoneList;

  public MilestoneAdapter(Context mContext, List<Milestone> milestoneList, FragmentActivity activity) {
    this.activity = activity;
    this.milestoneList = milestoneList;
    this.mContext = mContext;
  }

  @Override
  public MilestoneAdapter.MatchGoalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View view = inflater.inflate(R.layout.match_goals_item_layout, parent, false);
    MilestoneAdapter.MatchGoalViewHolder viewHolder = new MilestoneAdapter.MatchGoalViewHolder(view);
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(MatchGoalViewHolder holder, int position) {
    holder.title.setText(milestoneList.get(position).getTitle());
    // The formatted due date is split on commas and needs at least one comma, or availability[1]
    // is out of range. Text after a second comma is dropped.
    String[] availability = TimeUtils.displayAvailability(mContext, milestoneList.get(position).getDueDate()).split(",");
    // The two parts are joined with no separator, so "A, B" becomes "Due: A B"; the space stays
    // because it was after the comma.
    String dueDateText = String.format("Due: %s%s", availability[0], availability[1]);
    holder.dueDate.setText(dueDateText);
    // A milestone whose status is not "completed" hides the mark, so a recycled view does not
    // keep showing it.
    if (milestoneList.get(position).getStatus().equals("completed")) {
      holder.completed.setVisibility(View.VISIBLE);
      // The icon's drawable is tinted with the organization colour each time a completed milestone
      // is bound.
      holder.completed.getDrawable().setTint(ColorUtils.getOrganizationColorInt(activity));
    } else {
      holder.completed.setVisibility(View.GONE);
    }

  }

  @Override
  public int getItemCount() {
    return milestoneList.size();
  }

  class MatchGoalViewHolder extends RecyclerView.ViewHolder {

    TextView title;
    TextView dueDate;
    ImageView completed;

    public MatchGoalViewHolder(View itemView) {
      super(itemView);

      title = (TextView) itemView.findViewById(R.id.goal_title);
      dueDate = (TextView) itemView.findViewById(R.id.goal_due_date);
      completed = (ImageView) itemView.findViewById(R.id.goal_completed_iv);
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // The position is read when the tap happens, not when the row was bound, so a recycled
          // holder opens the milestone it shows at that moment.
          MainActivity.switchToMilestoneDetail(milestoneList.get(getAdapterPosition()).getId());
        }
      });
    }
  }
}
