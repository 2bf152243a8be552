/*
 * Shows one discussion of a group: its title, publisher, relative date, tags, HTML description,
 * upvote and comment counts, and its list of comments. onCreate reads the group and discussion ids
 * from the arguments. onResume shows the discussion stored in Hawk under "discussion_to_detail"
 * when present, otherwise fetches it and stores it there, and it always fetches the comments.
 * Tapping the vote area calls upVoteDiscussion or cancelUpvote, which update the shown discussion,
 * its Hawk copy and the matching entry of the LocalDataSingleton discussion list. All requests
 * share one CompositeDisposable, which is cleared in onDestroyView.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Comment;
import com.beltanor.cooper.data.model.Discussion;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.DiscussionCommentsAdapter;
import com.beltanor.cooper.ui.adapters.TopicAdapter;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class DiscussionDetailFragment extends Fragment implements TopicAdapter.TagDeleteCallback{

    /**
     * Created in onCreate so it exists before onResume adds requests. It is only cleared, never
     * disposed, so it can accept new requests when the view is created again.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Stays 0, like groupId, when the fragment has no arguments, because both are only assigned
     * inside that check.
     */
    private int discussionId;
    private int groupId;
    @BindView(R.id.discussions_item_title)TextView discussionTitle;
    @BindView(R.id.discussions_item_date)TextView discussionDate;
    @BindView(R.id.publisher_image_view)ImageView publisherImage;
    @BindView(R.id.publisher_name_tv)TextView publisherName;
    @BindView(R.id.discussion_description_web_view)WebView descriptionWebView;
    @BindView(R.id.detail_comments_tv) TextView comments;
    @BindView(R.id.detail_upVotes_tv)TextView upVotes;
    @BindView(R.id.vote_rl)RelativeLayout upVoteLayout;
    @BindView(R.id.loading_progress_bar)ProgressBar progressBar;
    @BindView(R.id.comments_title)TextView commentsTitle;
    @BindView(R.id.comments_recyclerview)RecyclerView commentsRv;
    @BindView(R.id.no_comment_ll)LinearLayout noCommentLayout;
    @BindView(R.id.selected_tags_rv)RecyclerView selectedTagsRv;
    @BindView(R.id.selected_tags_layout)RelativeLayout selectedTagsLayout;
    @BindView(R.id.comment_fab)FloatingActionButton commentFab;
    @BindView(R.id.upVote_icon)ImageView upvoteIcon;
    @BindView(R.id.no_comment_textview)TextView noCommentText;
    @BindString(R.string.comments)String commentString;
    private DiscussionCommentsAdapter mAdapter;
    /**
     * Replaced by the Hawk copy or by the fetch result, and changed in place by the upvote calls,
     * whose callbacks read it.
     */
    private Discussion discussion;
    /**
     * Looked up in the host activity by onActivityCreated; setDiscussionUI later shows it only to
     * the publisher.
     */
    private Button actionButton;
    private TopicAdapter topicsAdapter;

    /**
     * Default Constructor
     */
    public DiscussionDetailFragment() {
        // Required empty public constructor
    }


    /**
     * Called when the fragment is being created.
     * Reads the group and discussion ids from the arguments.
     * @param savedInstanceState previously saved state data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Init member variables
        if (getArguments() != null) {
            // Bundle.getInt returns 0 for a missing key, so an absent id becomes 0.
            discussionId = getArguments().getInt("discussionIdKey");
            groupId = getArguments().getInt("groupId");
        }
        mCompositeDisposable = new CompositeDisposable();
    }


    /**
     * The system calls this just before the fragment becomes visible, and right after OnStart().
     * It is at this point that the fragment is in a resumed state and is interacting with the user.
     * Retrieve the data and decide on whether to retrieve from Hawk
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hidden again by setDiscussionUI or setCommentRecyclerView, whichever finishes its work.
        progressBar.setVisibility(View.VISIBLE);
        // A stored discussion is shown at once without a request. Only when nothing is stored is
        // the detail fetched, and that fetch stores its result for later resumes.
        if(Hawk.contains("discussion_to_detail")){
            discussion = Hawk.get("discussion_to_detail");
            setDiscussionUI(discussion);
        }else{
            getDiscussionDetail(groupId, discussionId);
        }
        // Comments are requested on every resume, whichever way the discussion itself was
        // obtained.
        getDiscussionComments(groupId, discussionId);
    }



    /**
     * Called when the Activity's onCreate has returned
     * Good place to init the toolbar button and click
     * @param savedInstanceState savedInstanceState
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        if(getActivity() != null){
            // Assigned here, before onResume runs, because setDiscussionUI sets its visibility and
            // would otherwise find it unset.
            actionButton = getActivity().findViewById(R.id.action_button);
            actionButton.setBackgroundResource(R.drawable.options);
            actionButton.setOnClickListener(view -> showEditPopup());
        }
        commentFab.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.getOrganizationColorInt(getActivity())));
        // The comment button, the comment count label and the empty-comment text all open the same
        // comment screen with -1 as the third argument.
        commentFab.setOnClickListener(v -> MainActivity.switchToDiscussionComment(groupId, discussionId, -1));

        comments.setOnClickListener(v -> MainActivity.switchToDiscussionComment(groupId, discussionId, -1));
        noCommentText.setOnClickListener(v -> MainActivity.switchToDiscussionComment(groupId, discussionId, -1));
    }


    /**
     * Inflate the layout for this fragment and init the bindings
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState previously saved state data
     * @return the View for the fragment UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_discussion_detail, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Drops pending requests so their callbacks do not touch the destroyed views.
     */
    @Override
    public void onDestroyView() {
        mCompositeDisposable.clear();
        super.onDestroyView();
    }


    private void getDiscussionDetail(int groupId, int discussionId){
        mCompositeDisposable.add(QooperApp.apiEndpoints.getDiscussionDetail(groupId, discussionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("getDiscussionDetail success %s", response.getData());
                    discussion = response.getData();
                    // Storing the fetched discussion lets the next onResume show it directly from
                    // Hawk.
                    Hawk.put("discussion_to_detail", response.getData());
                    setDiscussionUI(discussion);
                }, throwable -> Timber.d("getDiscussionDetail error %s", throwable.getMessage())));
    }

    private void setDiscussionUI(Discussion discussion){
        String timeToUse;
    // The relative time of creation is prefixed with the posted_text string.
    timeToUse = TimeUtils.displayRelativeTime(getActivity().getString(R.string.posted_text), discussion.getCreatedAt());
        discussionDate.setText(timeToUse);
        discussionTitle.setText(discussion.getTitle());
        Glide.with(getContext().getApplicationContext()).load(discussion.getPublishedUser().getImageUrl())
                    .apply(GlideOptions.getJustCache())
                    .into(publisherImage);
        // The tags row is built only when there are tags and is hidden for an empty list.
        if(discussion.getTags().size() > 0){
            showTagsRv(discussion);
        }else{
            selectedTagsLayout.setVisibility(View.GONE);
        }
        publisherName.setText(String.format("%s", discussion.getPublishedUser().getName()));

        // JavaScript stays off, and the description HTML is loaded with an empty base URL and an
        // empty history URL.
        descriptionWebView.getSettings().setJavaScriptEnabled(false);
        descriptionWebView.loadDataWithBaseURL("", discussion.getDescription(), "text/html", "UTF-8", "");

        // This first uses the count stored in the discussion; getDiscussionComments later sets the
        // same layout again from the size of the fetched list.
        if(discussion.getCommentsCount() > 0){
            noCommentLayout.setVisibility(View.GONE);
        }else{
            noCommentLayout.setVisibility(View.VISIBLE);
        }


        // A positive upVoteId marks a vote by the current user, which is shown in the organization
        // colour; any other value is shown grey.
        if(discussion.getUpVoteId() > 0){
            upVotes.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
            upvoteIcon.setColorFilter(ColorUtils.getOrganizationColorInt(getActivity()));
        }else{
            upVotes.setTextColor(getContext().getColor(R.color.grey));
            upvoteIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        upVoteLayout.setOnClickListener(v -> {
            // The area is disabled for 1200 ms after each tap, so quick repeated taps cannot send
            // a vote and its cancel before the first response sets or clears upVoteId.
            upVoteLayout.setEnabled(false);
            // The publisher's id is compared with the current user's id, and the publisher only
            // gets a toast.
            if(!discussion.getPublishedUser().getId().equals(InstanceSingleton.getInstance().getId())){
                if(discussion.getUpVoteId() > 0){
                    cancelUpvote(groupId, discussion.getId(), discussion.getUpVoteId());
                    // Colours change at once, but the count label only changes when the request
                    // succeeds.
                    upVotes.setTextColor(getContext().getColor(R.color.grey));
                    upvoteIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.grey), android.graphics.PorterDuff.Mode.MULTIPLY);
                }else{
                    upVoteDiscussion(groupId, discussion.getId());
                    upVotes.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
                    upvoteIcon.setColorFilter(ColorUtils.getOrganizationColorInt(getActivity()));
                }
            }else{
                Toast.makeText(getContext(), "You cannot vote your own discussion", Toast.LENGTH_SHORT).show();
            }

            new Handler().postDelayed(() -> upVoteLayout.setEnabled(true), 1200);

        });
        // Counts below 2 use the singular, so 0 gives "0 Upvote" and 1 gives "1 Upvote", while 2
        // gives "2 " followed by the upVotes string. Comments use the singular only for exactly 1.
        String upvoteText = (discussion.getUpvotesCount() < 2)? "Upvote": getContext().getString(R.string.upVotes);
        String commentText = (discussion.getCommentsCount() == 1)? "Comment": getContext().getString(R.string.comments);
        upVotes.setText(String.format("%s %s", discussion.getUpvotesCount(), upvoteText));
        comments.setText(String.format("%s %s", discussion.getCommentsCount(), commentText));
        // Produces the comments string, a space and the count in parentheses: 3 gives "… (3)".
        commentsTitle.setText(String.format("%s %s%s%s", getContext().getString(R.string.comments), '(',
                discussion.getCommentsCount(), ')'));

        // Only the publisher sees the toolbar button that opens the edit dialog.
        if(discussion.getPublishedUser().getId().equals(InstanceSingleton.getInstance().getId())){
            actionButton.setVisibility(View.VISIBLE);
        }else{
            actionButton.setVisibility(View.GONE);
        }

        progressBar.setVisibility(View.GONE);
    }

    private void showTagsRv(Discussion discussion){
        selectedTagsLayout.setVisibility(View.VISIBLE);
        // This fragment is passed as the tag delete callback, and its onItemDelete does nothing.
        topicsAdapter = new TopicAdapter(getContext(), discussion.getTags(), getActivity(), true, false, this);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        selectedTagsRv.setLayoutManager(flexboxLayoutManager);
        selectedTagsRv.setItemAnimator(new DefaultItemAnimator());
        selectedTagsRv.setHasFixedSize(true);
        selectedTagsRv.setAdapter(topicsAdapter);

    }

    /**
     * The TopicAdapter constructor takes this callback, but deleting a tag has no effect on this
     * screen.
     */
    @Override
    public void onItemDelete(int id) {}

    private void getDiscussionComments(int groupId, int discussionId){
        mCompositeDisposable.add(QooperApp.apiEndpoints.getDiscussionComments(groupId, discussionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("getDiscussionComments success %s", response.getData());
                    // The fetched list replaces the comments list held in LocalDataSingleton.
                    LocalDataSingleton.getInstance().setCommentsList(response.getData());
                    if(response.getData().size() > 0){
                        noCommentLayout.setVisibility(View.GONE);
                    }else{
                        noCommentLayout.setVisibility(View.VISIBLE);
                    }
                    // The size of the fetched list overrides the counts that setDiscussionUI took
                    // from the discussion.
                    String commentText = (response.getData().size() == 1)? "Comment": getContext().getString(R.string.comments);
                    comments.setText(String.format("%s %s", response.getData().size(), commentText));
                    commentsTitle.setText(String.format("%s %s%s%s", getContext().getString(R.string.comments), '(',
                            response.getData().size(), ')'));
                    setCommentRecyclerView(response.getData());
                }, throwable -> Timber.d("getDiscussionComments error %s", throwable.getMessage())));
    }

    private void setCommentRecyclerView(List<Comment> data) {
        // Hides the progress bar even when the discussion detail request has not finished yet.
        progressBar.setVisibility(View.GONE);
        mAdapter = new DiscussionCommentsAdapter(getContext(), data, getActivity(), groupId, discussionId);
        commentsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentsRv.setItemAnimator(new DefaultItemAnimator());
        commentsRv.setHasFixedSize(true);
        commentsRv.setAdapter(mAdapter);
        commentsRv.setVisibility(View.VISIBLE);
    }

    public void updateUI(){
        // Expects the label to start with the count followed by a space, as both formatters here
        // write it. For example, "3 Comments" is read as 3 and is shown as 2 right away.
        String text = comments.getText().toString();
        String[] spl = text.split(" ");
        int cmt = Integer.parseInt(spl[0]);
        int count = cmt -1;
        if(count > 0){
            noCommentLayout.setVisibility(View.GONE);
        }else{
            noCommentLayout.setVisibility(View.VISIBLE);
        }

        // The label always uses the plural string here; the getDiscussionComments call below then
        // replaces it with the real count and the correct form.
        comments.setText(String.format("%s %s", count, commentString));
        getDiscussionComments(groupId, discussionId);
    }

    public void upVoteDiscussion(int groupId, int discussionId) {
        // Uses the fragment's disposable, so the request is cancelled when the view is destroyed.
            mCompositeDisposable.add(QooperApp.apiEndpoints.upvoteDiscussion(groupId, discussionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Timber.d("upVoteDiscussion success");
                        // The id of the new vote is kept as upVoteId, so cancelUpvote can later
                        // delete that exact vote.
                        discussion.setUpVoteId(response.getData().getId());
                        discussion.setUpvotesCount(discussion.getUpvotesCount() + 1);
                        // Writes the changed discussion back to Hawk, so the next onResume shows
                        // the new vote state.
                        Hawk.put("discussion_to_detail", discussion);
                        // Only a cached entry with this id is updated, and the label is set from
                        // that entry's count. If the cached list holds no such entry, the label
                        // keeps its old text.
                        for (int i = 0; i < LocalDataSingleton.getInstance().getDiscussionsList().size(); i++) {
                            if (LocalDataSingleton.getInstance().getDiscussionsList().get(i).getId() == discussionId) {
                                LocalDataSingleton.getInstance().getDiscussionsList().get(i).setUpvotesCount(LocalDataSingleton
                                        .getInstance().getDiscussionsList().get(i).getUpvotesCount() + 1);
                                LocalDataSingleton.getInstance().getDiscussionsList().get(i).setUpVoteId(response.getData().getId());
                                String upvoteText = (LocalDataSingleton.getInstance().getDiscussionsList().get(i).getUpvotesCount() < 2) ? "Upvote" : getContext().getString(R.string.upVotes);
                                upVotes.setText(String.format("%s %s", LocalDataSingleton.getInstance().getDiscussionsList()
                                        .get(i).getUpvotesCount(), upvoteText));
                            }
                        }
                    }, throwable -> Timber.d("upVoteDiscussion error %s", throwable.getMessage())));
    }


    public void cancelUpvote(int groupId, int discussionId, int upVoteId) {
            mCompositeDisposable.add(QooperApp.apiEndpoints.deleteUpvoteDiscussion(groupId, discussionId, upVoteId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Timber.d("cancelUpvote success");
                        // 0 marks "not voted", which matches the check setDiscussionUI makes on
                        // upVoteId.
                        discussion.setUpVoteId(0);
                        discussion.setUpvotesCount(discussion.getUpvotesCount() - 1);
                        Hawk.put("discussion_to_detail", discussion);
                        for(int i = 0; i < LocalDataSingleton.getInstance().getDiscussionsList().size(); i++){
                            // Here the ids are matched with equals; the cached entry's count and
                            // vote id are reset, and the label is set from its count.
                            if(LocalDataSingleton.getInstance().getDiscussionsList().get(i).getId().equals(discussionId)){
                                LocalDataSingleton.getInstance().getDiscussionsList().get(i).setUpvotesCount(LocalDataSingleton
                                        .getInstance().getDiscussionsList().get(i).getUpvotesCount() - 1);
                                LocalDataSingleton.getInstance().getDiscussionsList().get(i).setUpVoteId(0);
                                discussion.setUpVoteId(0);
                                String upvoteText = (LocalDataSingleton.getInstance().getDiscussionsList().get(i).getUpvotesCount() < 2)? "Upvote": getContext().getString(R.string.upVotes);
                                upVotes.setText(String.format("%s %s", LocalDataSingleton.getInstance().getDiscussionsList().get(i)
                                        .getUpvotesCount(), upvoteText));
                            }
                        }
                    }, throwable -> Timber.d("cancelUpvote error %s", throwable.getMessage())));
    }

    private void showEditPopup(){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Edit Discussion");
        builder.setMessage(getContext().getString(R.string.discussion_edit_msg));

        // The only button opens the discussion editor for this group and discussion.
        builder.setPositiveButton(R.string.action_edit, (dialog, id) ->
                MainActivity.switchToPostDiscussion(groupId, discussionId) );

        AlertDialog d = builder.create();
        d.show();
        // AlertDialog returns its buttons only after it is shown, so the positive button is
        // coloured after show().
        Button buttonA = d.getButton(DialogInterface.BUTTON_POSITIVE);
        buttonA.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
    }
}
