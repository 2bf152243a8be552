/*
 * Shows feedback entries in a RecyclerView, one card each with title, relative date, giver name
 * and avatar, rating, tag chips and an optional description. Each bind reads its values from the
 * shared feedbackList and builds a nested tag list for the row. When the signed-in user from
 * InstanceSingleton gave the entry, an options icon opens a dialog. Its edit choice hands off to
 * MainActivity, and its delete choice asks MainActivity to delete the entry, then drops it from
 * feedbackList so getItemCount shrinks.
 */
package com.beltanor.cooper.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Feedback;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;
import java.util.List;

import per.wsj.library.AndRatingBar;

public class FeedbackAdapter extends RecyclerView.Adapter<FeedbackAdapter.FeedbackViewHolder>{
    private final Context mContext;
    /**
     * Used as the Glide request scope and handed to each row's TopicAdapter.
     */
    private final FragmentActivity activity;
    private final List<Feedback> feedbackList;
    /**
     * Passed unchanged to MainActivity.switchToGiveFeedback when the edit choice is picked.
     */
    private final int userId;

    /**
     * feedbackList is stored by reference, so the removals made on delete also change the list the
     * caller passed in.
     */
    public FeedbackAdapter(Context mContext, List<Feedback>feedbackList, FragmentActivity activity, int userId) {
        this.activity = activity;
        this.feedbackList = feedbackList;
        this.mContext = mContext;
        this.userId = userId;
    }

    @NonNull
    @Override
    public FeedbackAdapter.FeedbackViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflates the cell layout from xml when needed
        View cellView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.feedback_item_layout, parent, false);
        return new FeedbackAdapter.FeedbackViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(@NonNull final FeedbackAdapter.FeedbackViewHolder holder, final int position) {
        // Bind the data efficiently with the holder
        holder.title.setText(feedbackList.get(position).getTitle());

        holder.date.setText(TimeUtils.displayRelativeTime("", feedbackList.get(position).getCreatedAt()));
        holder.publisherName.setText(feedbackList.get(position).getGiverUser().getName());
        holder.ratingBar.setRating(feedbackList.get(position).getRating());

        // Loads the giver's image with the options from GlideOptions.getJustCache, showing the
        // me_placeholder drawable until the image is ready.
        RequestOptions requestOptions = GlideOptions.getJustCache();
        Glide.with(activity.getApplicationContext())
                .load(feedbackList.get(position).getGiverUser().getImageUrl())
                .apply(requestOptions)
                .placeholder(ContextCompat.getDrawable(mContext, R.drawable.me_placeholder))
                .into(holder.publisherImage);

        // A fresh tag adapter and layout manager are set on every bind, so a recycled row never
        // shows the tags of its previous entry.
        initializeTagRecyclerview(holder, feedbackList.get(position).getTags());

        // The description view is shown only for non-null text with at least one character; a null
        // or empty description is set to GONE, so it takes no space in the card.
        if (feedbackList.get(position).getDescription() != null){
            if (feedbackList.get(position).getDescription().length() > 0){
                holder.description.setText(feedbackList.get(position).getDescription());
                holder.description.setVisibility(View.VISIBLE);
            }else {
                holder.description.setVisibility(View.GONE);
            }
        }else {
            holder.description.setVisibility(View.GONE);
        }

        // Views are recycled, so each bind restores the options icon, the description and the
        // date rule that an earlier row may have hidden or changed.
        if (!feedbackList.get(position).getGiverUser().getId().equals(InstanceSingleton.getInstance().getId())){
            // Entries given by someone else get no options icon, and the date is pinned to the
            // parent's end edge instead.
            holder.feedbackOptions.setVisibility(View.GONE);

            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.date.getLayoutParams();
            rp.addRule(RelativeLayout.ALIGN_PARENT_END);
            holder.date.setLayoutParams(rp);
        }else {
            holder.feedbackOptions.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) holder.date.getLayoutParams();
            // For the user's own entry the end rule is removed, so the date falls back to the
            // placement set in the layout XML.
            rp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.date.setLayoutParams(rp);
        }

        // The lambda captures the position from this bind, so the dialog acts on the row as it was
        // when last bound.
        holder.feedbackOptions.setOnClickListener(view -> showEditPopup(feedbackList.get(position), position));
    }

    /**
     * Tags are laid out by a FlexboxLayoutManager in rows starting from the start edge, wrapping
     * to a new line when a row fills.
     */
    private void initializeTagRecyclerview(@NonNull FeedbackAdapter.FeedbackViewHolder holder, ArrayList<String>tags) {
        RecyclerView.Adapter adapter = new TopicAdapter(mContext, tags, activity, true, false);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);

        holder.tagsRecyclerview.setLayoutManager(flexboxLayoutManager);
        holder.tagsRecyclerview.setItemAnimator(new DefaultItemAnimator());
        holder.tagsRecyclerview.setHasFixedSize(true);
        holder.tagsRecyclerview.setAdapter(adapter);
    }

    /**
     * Builds a confirm dialog whose positive button edits the given entry and whose negative
     * button deletes it.
     */
    private void showEditPopup(Feedback feedback, int position){
        AlertDialog alertDialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(mContext.getString(R.string.confirm_action));
        builder.setMessage(mContext.getString(R.string.feedback_action_msg));

        alertDialog = builder.
                setPositiveButton(R.string.action_edit, (dialogInterface, i) -> {
                    // Editing re-reads the entry from feedbackList at the captured position and
                    // opens the give-feedback screen with the flag true and the adapter's userId.
                    MainActivity.switchToGiveFeedback(userId, true, feedbackList.get(position));
                }).
                setNegativeButton(R.string.action_delete, (dialogInterface, i) -> {
                    // Delete feedback
                    MainActivity.deleteFeedback(feedback);
                    // After MainActivity is asked to delete the entry, it is removed from the
                    // local list and the whole list is rebound, so later rows shift up one place
                    // and rebind at their new indexes.
                    feedbackList.remove(position);
                    notifyDataSetChanged();
                }).
                create();

        // The dialog is shown before its buttons are fetched, since AlertDialog.getButton returns
        // them only once the dialog's views exist; the edit button is then greyed and the delete
        // button turned red.
        alertDialog.show();
        AlertDialog finalAlertDialog = alertDialog;
        Button cancelBtn = finalAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        cancelBtn.setTextColor(ContextCompat.getColor(mContext, R.color.light_grey));
        Button okBtn = finalAlertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        okBtn.setTextColor(ContextCompat.getColor(mContext, R.color.red));
    }

    @Override
    public int getItemCount() {
        return feedbackList.size();
    }

    class FeedbackViewHolder extends RecyclerView.ViewHolder{
        TextView date, title;
        ImageView publisherImage, feedbackOptions;
        TextView publisherName, description;
        AndRatingBar ratingBar;
        RecyclerView tagsRecyclerview;

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            date = itemView.findViewById(R.id.feedbacks_item_date);
            title = itemView.findViewById(R.id.feedbacks_item_title);
            publisherImage = itemView.findViewById(R.id.publisher_image_view);
            publisherName = itemView.findViewById(R.id.publisher_name_tv);
            ratingBar = itemView.findViewById(R.id.rating_bar);
            tagsRecyclerview = itemView.findViewById(R.id.tags_recyclerview);
            description = itemView.findViewById(R.id.feedback_description_text);
            feedbackOptions = itemView.findViewById(R.id.feedback_options);
        }
    }
}
