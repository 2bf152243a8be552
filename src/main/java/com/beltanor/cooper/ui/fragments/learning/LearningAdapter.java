/*
 * Shows a list of Resource items in a RecyclerView, one resource_item row per entry. Each row's
 * image is loaded with Glide, and completed resources are marked with a label. Tapping a row asks
 * MainActivity to open the details screen, passing the group id as well when the adapter was built
 * for a group and only the resource id otherwise. updateData swaps the whole list and redraws
 * every row.
 */
package com.beltanor.cooper.ui.fragments.learning;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Resource;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.TimeUtils;
import com.bumptech.glide.Glide;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import timber.log.Timber;

public class LearningAdapter extends RecyclerView.Adapter<LearningAdapter.LearningViewHolder> {
    /**
     * Chooses which MainActivity.switchToLearningDetails overload a row click calls.
     */
    private boolean isGroup;
    /**
     * Only the four-argument constructor sets this; it stays 0 with the three-argument one and is
     * read only when isGroup is true.
     */
    private int groupId;
  private Context context;
  /**
   * Held by reference, not copied. getItemCount and onBindViewHolder read it directly, so a null
   * list throws on first use.
   */
  private List<Resource> resourcesList;
  private CompositeDisposable mCompositeDisposable;

  public LearningAdapter(Context context, List<Resource> resourcesList, boolean isGroup) {
    Timber.v("created");
    this.context = context;
    this.resourcesList = resourcesList;
    this.isGroup = isGroup;
  }

    public LearningAdapter(Context context, List<Resource> resourcesList, boolean isGroup, int groupId) {
        Timber.v("created");
        this.context = context;
        this.resourcesList = resourcesList;
        this.isGroup = isGroup;
        this.groupId = groupId;
    }

  /**
   * Replaces the reference and calls notifyDataSetChanged, so every visible row rebinds; no
   * per-item change is computed.
   */
  public void updateData(List<Resource> resourcesList) {
    this.resourcesList = resourcesList;
    this.notifyDataSetChanged();
  }

  @NonNull
  @Override
  public LearningViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    // attachToRoot is false so RecyclerView can add the row itself while the parent's layout
    // params still apply.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.resource_item, parent, false);
    return new LearningViewHolder(view);
  }

  @Override
  public void onBindViewHolder(@NonNull LearningViewHolder holder, int position) {
    Resource resource = resourcesList.get(position);
    Glide.with(context).load(resource.getImageUrl()).into(holder.learningImage);
    holder.resourceTitleText.setText(resource.getTitle());
    // TimeUtils builds the date text from the localized title_posted string and the resource's
    // publish date.
    holder.postedDateText.setText(TimeUtils.displayRelativeTime(holder.title_posted, resource.getPublishDate()));
    // The label shows only when the tracker exists and has a completedAt. If either is null the
    // label is GONE, so it takes no space.
    holder.completedLabel.setVisibility(resource.getUserResourceTracker() != null
            && resource.getUserResourceTracker().getCompletedAt() != null ? View.VISIBLE : View.GONE);

    // The listener is set again on every bind, so a recycled holder opens the resource it
    // currently shows, not the one it showed before.
    holder.itemView.setOnClickListener(v -> {
      if (isGroup) {
          MainActivity.switchToLearningDetails(groupId, resourcesList.get(position).getId());

      } else {
          MainActivity.switchToLearningDetails(resource.getId());
      }
      });
  }

    @Override
  public int getItemCount() {
    return resourcesList.size();
  }

    /**
     * Holds one row's views, which ButterKnife binds in the constructor, plus the title_posted
     * string used by onBindViewHolder.
     */
    class LearningViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.learning_image)
        ImageView learningImage;
        @BindView(R.id.posted_date_text_view)
        TextView postedDateText;
        @BindView(com.beltanor.cooper.sliconnect.R.id.resource_title_text_view)
        TextView resourceTitleText;
        @BindView(R.id.completed_label_text_view)
        TextView completedLabel;
        @BindString(R.string.title_posted)
        String title_posted;

        LearningViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
