/*
 * Shows a list of strings as tag chips in the organization color, optionally with a cancel button
 * that removes the tag. The feedback flag fixes the row layout when holders are created. Each bind
 * sets the text, hides the cancel button when the adapter is not cancellable, applies the color,
 * and sizes the chip by the fragment that currently sits in the activity's fragmentContainter.
 * Removing a tag edits the caller's list in place, reports the new count to the optional
 * TagDeleteCallback and rebinds all rows.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Skill;
import com.beltanor.cooper.ui.fragments.feedback.FeedbacksFragment;
import com.beltanor.cooper.ui.fragments.groups.DiscussionDetailFragment;
import com.beltanor.cooper.ui.fragments.learning.ResourceDetailFragment;
import com.beltanor.cooper.utils.ui.ColorUtils;

import java.util.List;

public class TopicAdapter  extends RecyclerView.Adapter<TopicAdapter.TopicAdapterViewHolder>{
    /**
     * The caller's list itself, not a copy; cancel clicks remove items from it directly.
     */
    List<String> tags;
    Context context;
    boolean isFeedback, isCancellable;
    FragmentActivity activity;
    List<Skill> tagSelectedList;
    /**
     * Null when built with the five-argument constructor; removals are then not reported.
     */
    private TagDeleteCallback tagDeleteCallback;

    public TopicAdapter(Context mContext, List<String> tagSelectedList, FragmentActivity activity, boolean isFeedback, boolean isCancellable) {
        this.activity = activity;
        this.tags = tagSelectedList;
        this.context = mContext;
        this.isFeedback = isFeedback;
        this.isCancellable = isCancellable;
    }

    public TopicAdapter(Context mContext, List<String> tagSelectedList, FragmentActivity activity, boolean isFeedback, boolean isCancellable, TagDeleteCallback tagDeleteCallback) {
        this.activity = activity;
        this.tags = tagSelectedList;
        this.context = mContext;
        this.isFeedback = isFeedback;
        this.isCancellable = isCancellable;
        this.tagDeleteCallback = tagDeleteCallback;
    }

    @NonNull
    @Override
    public TopicAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Fixed at construction, so every holder of one adapter uses the same layout; both layouts
        // need tag_textView, cancelButton and feedback_item_rl for the binding to succeed.
        if (isFeedback) {
            View view = inflater.inflate(R.layout.tags_item_feedback, parent, false);

            return new TopicAdapterViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.tags_item, parent, false);

            return new TopicAdapterViewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull TopicAdapterViewHolder holder, int position) {
        holder.tagTextView.setText(tags.get(position));
        // Visibility is only ever set to GONE here, so in a cancellable adapter the button appears
        // as the layout declares it.
        if (!isCancellable) {
            holder.cancelButton.setVisibility(View.GONE);
        }
        setOrganizationColor(holder);

        // The container is checked again on every bind, so chip size follows whichever fragment is
        // showing at that moment.
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainter);
        int heightInPixels;

        // Feedback, discussion detail and resource detail screens get compact 28dp chips with 12sp
        // text; any other fragment, or none, gets 42dp with 14sp. The non-short-circuit |
        // evaluates all three checks but gives the same result as ||.
        if (fragment instanceof FeedbacksFragment | fragment instanceof DiscussionDetailFragment | fragment instanceof ResourceDetailFragment){
            // Converts dp to pixels using the screen density and truncates the result; for
            // example, 28dp at density 2.0 gives 56 px.
            heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, activity.getResources().getDisplayMetrics());
            holder.tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            ViewGroup.LayoutParams params = holder.feedbackRl.getLayoutParams();
            params.height = heightInPixels;
            holder.feedbackRl.requestLayout();
        } else {
            heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, activity.getResources().getDisplayMetrics());
            holder.tagTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            ViewGroup.LayoutParams params = holder.feedbackRl.getLayoutParams();
            params.height = heightInPixels;
            holder.feedbackRl.requestLayout();
        }

        // Removes the tag at the bind-time position, then reports the remaining count: with 3
        // tags, removal leaves 2 and onItemDelete(2) is called. notifyDataSetChanged then rebinds
        // every row, so each listener picks up its new position.
        holder.cancelButton.setOnClickListener(view -> {
            tags.remove(position);
            if (tagDeleteCallback != null) {
                tagDeleteCallback.onItemDelete(tags.size());
            }
            notifyDataSetChanged();
        });
    }

    /**
     * Puts a 1dp border in the organization color around the chip and tints the cancel button's
     * background and the text with the same color.
     */
    private void setOrganizationColor(TopicAdapterViewHolder holder) {

        GradientDrawable myGrad = (GradientDrawable) activity.getResources().getDrawable(R.drawable.tag_textview_bg);
        int heightInPixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, activity.getResources().getDisplayMetrics());
        myGrad.setStroke(heightInPixels, ColorUtils.getOrganizationColorInt(activity));

        holder.feedbackRl.setBackground(myGrad);
        holder.cancelButton.getBackground().setTint(ColorUtils.getOrganizationColorInt(activity));
        holder.tagTextView.setTextColor(ColorUtils.getOrganizationColorInt(activity));
    }

    @Override
    public int getItemCount() {
        return tags.size();
    }

    public class TopicAdapterViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tag_textView)
        TextView tagTextView;

        @BindView(R.id.cancelButton)
        Button cancelButton;

        @BindView(R.id.feedback_item_rl)
        RelativeLayout feedbackRl;

        public TopicAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * Receives the number of tags left after each removal.
     */
    public interface TagDeleteCallback {
        void onItemDelete(int currentTotal);
    }
}
