/*
 * Binds a list of discussions into RecyclerView rows, each showing the title, relative posting
 * time, publisher image and name, and the upvote and comment counts. onCreateViewHolder inflates
 * discussions_item, and the holder looks up its views once. onBindViewHolder fills those views
 * from discussionsList at the given position. Upvote text and icon take the organization color
 * when the discussion has a positive upvote id. Tapping a row asks MainActivity to open that
 * discussion within groupId.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Discussion;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;

import java.util.List;

public class DiscussionAdapter extends RecyclerView.Adapter<DiscussionAdapter.DiscussionAdapterViewHolder> {

    /**
     * Held by reference from the constructor; getItemCount reads its size directly, so it must not
     * be null.
     */
    List<Discussion> discussionsList;
    Context context;
    /**
     * Passed on to the discussion details screen when a row is tapped.
     */
    int groupId;

    /**
     * Used only to look up the organization color for upvoted rows.
     */
    FragmentActivity activity;

    public DiscussionAdapter(Context context, List<Discussion> discussions, FragmentActivity activity, int groupId) {
        this.activity = activity;
        discussionsList = discussions;
        this.context = context;
        this.groupId = groupId;
    }

    @NonNull
    @Override
    public DiscussionAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the XML layout params apply.
        View view = inflater.inflate(R.layout.discussions_item, parent, false);

        return new DiscussionAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DiscussionAdapterViewHolder holder, int position) {
        holder.title.setText(discussionsList.get(position).getTitle());

        // The posted_text string and the creation time are passed together to build the relative
        // date label.
        holder.date.setText(TimeUtils.displayRelativeTime(context.getString(R.string.posted_text), discussionsList.get(position).getCreatedAt()));

        // Loading with the application context ties the image request to the application's
        // lifecycle instead of a screen's.
        Glide.with(context.getApplicationContext())
                .load(discussionsList.get(position).getPublishedUser().getImageUrl())
                .apply(GlideOptions.getJustCache())
                .into(holder.publisherImage);

        // With %s, a null name prints as the text null instead of throwing.
        holder.publisherName.setText(String.format("%s", discussionsList.get(position).getPublishedUser().getName()));

        String upVotesLabel;
        // Counts below 2 use the literal singular label: 0 shows "0 Upvote" and 1 shows "1
        // Upvote", while 3 shows 3 followed by the upVotes string.
        if (discussionsList.get(position).getUpvotesCount() < 2) {
            upVotesLabel = "Upvote";
        } else {
            upVotesLabel = context.getString(R.string.upVotes);
        }

        String commentsLabel;
        // Only a count of exactly one takes the singular label, so 0 comments use the plural
        // string like any larger count.
        if (discussionsList.get(position).getCommentsCount() == 1) {
            commentsLabel = "Comment";
        } else {
            commentsLabel = context.getString(R.string.comments);
        }

        holder.upVotes.setText(String.format("%s %s", discussionsList.get(position).getUpvotesCount(), upVotesLabel));
        holder.comments.setText(String.format("%s %s", discussionsList.get(position).getCommentsCount(), commentsLabel));

        // A positive upvote id tints both text and icon with the organization color; otherwise
        // both go black, the icon through a MULTIPLY filter.
        if (discussionsList.get(position).getUpVoteId() > 0) {
            holder.upVotes.setTextColor(ColorUtils.getOrganizationColorInt(activity));
            holder.upVotesIcon.setColorFilter(ColorUtils.getOrganizationColorInt(activity));
        } else {
            holder.upVotes.setTextColor(context.getColor(R.color.black));
            holder.upVotesIcon.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.MULTIPLY);
        }

        // The listener captures the position at bind time, so the opened discussion is whichever
        // sat at that index when the row was bound.
        holder.itemView.setOnClickListener(v -> {
            MainActivity.switchToDiscussionDetails(groupId, discussionsList.get(position).getId());
        });

    }

    @Override
    public int getItemCount() {
        return discussionsList.size();
    }

    /**
     * Caches the row's views so binding does not search the layout on every bind.
     */
    public class DiscussionAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        TextView title, publisherName;
        ImageView publisherImage, upVotesIcon;
        TextView upVotes, comments;
        RelativeLayout upVoteLayout;


        public DiscussionAdapterViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);

            date = itemView.findViewById(R.id.discussions_item_date);
            title = itemView.findViewById(R.id.discussions_item_title);
            publisherImage = itemView.findViewById(R.id.publisher_image_view);
            publisherName = itemView.findViewById(R.id.publisher_name_tv);
            upVotes = itemView.findViewById(R.id.upVotes_tv);
            upVotesIcon = itemView.findViewById(R.id.upVote_icon);
            comments = itemView.findViewById(R.id.comments_tv);
            upVoteLayout = itemView.findViewById(R.id.upVote_rl);
        }
    }


}
