/*
 * Shows a list of Comment objects as RecyclerView rows, each with the author's name, a relative
 * date, an avatar, an HTML body in a WebView and an upvote count. onCreateViewHolder inflates a
 * row, and the view holder looks up its views once. onBindViewHolder fills those views from
 * commentList at the given position and wires two click handlers. Tapping the upvote area calls
 * voteComment or cancelCommentVote, depending on whether the comment's upvote id is zero; on
 * success, each updates both the row label and the Comment in the shared list. The options icon,
 * shown only on the current user's own comments, opens a dialog that hands edit or delete to
 * static MainActivity methods.
 */
package com.beltanor.cooper.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Comment;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class DiscussionCommentsAdapter extends RecyclerView.Adapter<DiscussionCommentsAdapter.CommentsAdapterViewHolder> {

    Context context;
    /**
     * Holds the caller's list by reference, so the count and upvote id changes made by the vote
     * callbacks show up in the caller's Comment objects too.
     */
    List<Comment> commentList;
    FragmentActivity activity;
    /**
     * Identify the discussion these comments belong to; they are passed into every vote request
     * and into both dialog actions.
     */
    int groupId, discussionId;
    boolean isJoined;

    public DiscussionCommentsAdapter(Context context, List<Comment> comments, FragmentActivity activity, int groupId, int discussionId) {
        this.context = context;
        commentList = comments;
        this.activity = activity;
        this.groupId = groupId;
        this.discussionId = discussionId;
    }

    @NonNull
    @Override
    public CommentsAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        View view = inflater.inflate(R.layout.discussion_comment_item, parent, false);

        return new CommentsAdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CommentsAdapterViewHolder holder, int position) {

        holder.name.setText(commentList.get(position).getPublishedUser().getName());
        holder.date.setText(TimeUtils.displayRelativeTime("", commentList.get(position).getCreatedAt()));
        Glide.with(context.getApplicationContext())
                .load(commentList.get(position).getPublishedUser().getImageUrl())
                .apply(GlideOptions.getJustCache())
                .into(holder.publisherImage);
        // JavaScript is switched off on the WebView before any comment HTML is loaded into it.
        holder.commentDescription.getSettings().setJavaScriptEnabled(false);

        // The comment description is appended after a head block whose style gives every element
        // the same fixed light background, and the result is rendered as UTF-8 HTML.
        holder.commentDescription.loadDataWithBaseURL("", "<head><style>* {background-color:#f2f2f2;}</style></head>" + commentList.get(position).getDescription(), "text/html", "UTF-8", "");

        String upVotesLabel;
        // Counts of 0 or 1 use the literal "Upvote" label and 2 or more use the upVotes string
        // resource; for example, a count of 1 shows "1 Upvote", while 3 shows "3 " followed by the
        // resource text.
        if (commentList.get(position).getUpvotesCount() < 2) {
            upVotesLabel = "Upvote";
        } else {
            upVotesLabel = context.getString(R.string.upVotes);
        }

        holder.upVotes.setText(String.format("%s %s", commentList.get(position).getUpvotesCount(), upVotesLabel));

        // Only the author can edit or delete a comment
        if (!commentList.get(position).getPublishedUser().getId().equals(InstanceSingleton.getInstance().getId())) {
            // With the options icon gone, the date is pinned to the parent's end edge and takes
            // over the freed space.
            holder.commentOptions.setVisibility(View.GONE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.date.getLayoutParams();
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            holder.date.setLayoutParams(layoutParams);
        } else {
            holder.commentOptions.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.date.getLayoutParams();
            // Holders are recycled, so this rule must be removed explicitly; otherwise a row last
            // bound to another user's comment would keep its end alignment.
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            holder.date.setLayoutParams(layoutParams);
        }

        // A positive upvote id marks a comment the current user has upvoted and is drawn in the
        // organization colour. Both branches set a colour so a recycled row never keeps the
        // previous comment's state.
        if (commentList.get(position).getUpvoteId() > 0) {
            holder.upVotes.setTextColor(ColorUtils.getOrganizationColorInt(activity));
            holder.upVotesIcon.setColorFilter(ColorUtils.getOrganizationColorInt(activity));
        } else {
            holder.upVotes.setTextColor(context.getColor(R.color.black));
            holder.upVotesIcon.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.MULTIPLY);
        }

        holder.commentOptions.setOnClickListener(v -> {
            // Uses the position captured when the row was bound, not the position at the time of
            // the tap.
            showEditPopup(commentList.get(position).getId());
        });

        holder.upVoteLayout.setOnClickListener(v -> {
            // The layout stays disabled for 1200 ms after each tap, whichever branch runs.
            holder.upVoteLayout.setEnabled(false);
            if (!commentList.get(position).getPublishedUser().getId().equals(InstanceSingleton.getInstance().getId())) {

                // An upvote id of 0 sends a new upvote, and any other id cancels the existing one.
                // The colour changes right away, while the count text only changes when the
                // request succeeds.
                if (commentList.get(position).getUpvoteId() == 0) {
                    voteComment(holder, groupId, discussionId, commentList, position);
                    holder.upVotes.setTextColor(ColorUtils.getOrganizationColorInt(activity));
                    holder.upVotesIcon.setColorFilter(ColorUtils.getOrganizationColorInt(activity));
                } else {
                    cancelCommentVote(holder, groupId, discussionId, commentList, position);
                    holder.upVotes.setTextColor(context.getColor(R.color.black));
                    holder.upVotesIcon.setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.MULTIPLY);
                }

            } else {
                // The author gets only a toast, and no request is sent.
                Toast.makeText(context, "You cannot vote your own comment", Toast.LENGTH_SHORT).show();
            }

            // Re-enable the button after a short delay to avoid repeated taps
            new Handler().postDelayed(() -> holder.upVoteLayout.setEnabled(true), 1200);

        });

    }

    /**
     * Creates a new CompositeDisposable on every call. The request runs on the io scheduler and
     * its result is observed on the main thread, so the success lambda can update the holder's
     * views. On error it only logs, leaving the label and the list unchanged.
     */
    public void voteComment(CommentsAdapterViewHolder holder, int groupId, int discussionId, List<Comment> comments, int position) {
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(QooperApp.apiEndpoints
                .upvoteComment(groupId, discussionId, comments.get(position).getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    Timber.d("upVoteComment success");
                    // Increments from the stored count; for example, 1 becomes 2, which switches
                    // the label from "Upvote" to the resource text.
                    Integer upVotes = comments.get(position).getUpvotesCount() + 1;
                    String upVotesLabel;
                    if (upVotes < 2) {
                        upVotesLabel = "Upvote";
                    } else {
                        upVotesLabel = context.getString(R.string.upVotes);
                    }

                    holder.upVotes.setText(String.format("%s %s", upVotes, upVotesLabel));
                    comments.get(position).setUpvotesCount(upVotes);
                    // Storing the server-returned id makes the next tap take the cancel branch,
                    // and cancelCommentVote sends this id back to identify the vote.
                    comments.get(position).setUpvoteId(response.getData().getId());

                }, e -> {
                    Timber.d("upVoteComment error %s", e.getMessage());
                }));

    }


    /**
     * Sends the comment id together with the stored upvote id, following the same scheduler
     * pattern as voteComment.
     */
    public void cancelCommentVote(CommentsAdapterViewHolder holder, int groupId, int discussionId, List<Comment> comments, int position) {
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(QooperApp.apiEndpoints
                .deleteUpvoteComment(groupId, discussionId, comments.get(position).getId(), comments.get(position).getUpvoteId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    Timber.d("cancelCommentVote success");
                    // Decrements the stored count; for example, 2 becomes 1 and the label goes
                    // back to "Upvote".
                    Integer upVotes = comments.get(position).getUpvotesCount() - 1;
                    String upVotesLabel;
                    if (upVotes < 2) {
                        upVotesLabel = "Upvote";
                    } else {
                        upVotesLabel = context.getString(R.string.upVotes);
                    }

                    holder.upVotes.setText(String.format("%s %s", upVotes, upVotesLabel));
                    comments.get(position).setUpvotesCount(upVotes);
                    // Resetting to 0 means the next tap sends a fresh upvote.
                    comments.get(position).setUpvoteId(0);

                }, e -> {
                    Timber.d("cancelCommentVote error %s", e.getMessage());
                }));

    }



    /**
     * Builds a confirmation dialog whose positive button edits and whose negative button deletes.
     * Both actions use this adapter's group and discussion ids, but the delete call takes
     * discussionId before groupId.
     */
    private void showEditPopup(int commentId) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.confirm_action));
        builder.setMessage(context.getString(R.string.comment_delete_msg));
        AlertDialog alert = builder.setPositiveButton(R.string.action_edit, (dialog, which) -> {
            MainActivity.switchToDiscussionComment(groupId, discussionId, commentId);
        })
                .setNegativeButton(R.string.action_delete, (dialog, which) -> {
                    MainActivity.sendDeleteCommentRequest(discussionId, groupId, commentId);
                })
                .create();
        // The dialog is shown before the buttons are looked up, because AlertDialog only creates
        // its buttons once it is shown.
        alert.show();
        Button positiveButton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextColor(ContextCompat.getColor(context, R.color.light_grey));

        Button negativeButton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextColor(ContextCompat.getColor(context, R.color.red));
    }

    @Override
    public int getItemCount() {
        // The row count follows the current size of the shared list.
        return commentList.size();
    }

    /**
     * Caches each row's views so binding needs no lookups.
     */
    public static class CommentsAdapterViewHolder extends RecyclerView.ViewHolder {

        private final TextView name;
        private final TextView date, upVotes;
        private final ImageView publisherImage, upVotesIcon, commentOptions;
        private final WebView commentDescription;
        private final RelativeLayout upVoteLayout;

        public CommentsAdapterViewHolder(View itemView) {
            super(itemView);

            // ButterKnife is bound first; the final fields are then each assigned once through
            // findViewById.
            ButterKnife.bind(this, itemView);

            name = itemView.findViewById(R.id.comment_publisher_name);
            date = itemView.findViewById(R.id.comment_date);
            publisherImage = itemView.findViewById(R.id.publisher_image_view);
            commentDescription = itemView.findViewById(R.id.comment_description_web_view);
            upVotes = itemView.findViewById(R.id.item_upVotes_tv);
            upVotesIcon = itemView.findViewById(R.id.item_upVotes_iv);
            commentOptions = itemView.findViewById(R.id.comment_options);
            upVoteLayout = itemView.findViewById(R.id.upVote_rl);
        }
    }
}
