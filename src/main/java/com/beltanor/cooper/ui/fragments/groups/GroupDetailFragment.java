/*
 * Shows one group's detail screen. It fetches the group by id from the API, fills in the header,
 * counters, tags and HTML description, and lets the user join or leave. The id and the joined flag
 * arrive as fragment arguments in onCreate. onActivityCreated starts the fetch and wires the
 * section tiles, each of which passes both values to MainActivity. Join and leave requests update
 * isJoined, swap the join button for the activity's action button, and move the group between
 * LocalDataSingleton's all-groups and joined-groups lists. onResume picks up a join made on
 * another screen through a Hawk flag.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Group;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.TopicAdapter;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;
import com.beltanor.cooper.utils.ui.UIutils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Objects;

import timber.log.Timber;

public class GroupDetailFragment extends Fragment {

    @BindView (R.id.group_detail_scroll)
    ScrollView scrollView;

    @BindView (R.id.discussions_layout)
    RelativeLayout discussionLayout;
    @BindView (R.id.resources_layout)
    RelativeLayout resourcesLayout;
    @BindView (R.id.events_layout)
    RelativeLayout eventsLayout;
    @BindView (R.id.group_image)
    ImageView groupTopImage;
    @BindView(R.id.group_title)
    TextView groupTitle;
    @BindView(R.id.group_item_date)
    TextView groupDate;
    @BindView (R.id.discussions_number_badge)
    TextView discussionsNumber;
    @BindView (R.id.resources_number_badge)
    TextView resourcesNumber;
    @BindView(R.id.events_number_badge)
    TextView eventsNumber;
    @BindView (R.id.discussion_iv)
    ImageView discussionsImage;
    @BindView (R.id.learning_iv)
    ImageView learningImage;
    @BindView (R.id.events_iv)
    ImageView eventsImage;
    @BindView (R.id.member_number_text_view)
    TextView memberNumber;
    @BindView (R.id.member_count_rl)
    RelativeLayout memberCountLayout;
    @BindView(R.id.topic_recyclerview)
    RecyclerView topicRv;
    @BindView(R.id.group_description_web_view)
    WebView groupDescriptionWebView;
    @BindView (R.id.join_button)
    Button joinButton;

    /**
     * Read from the "groupId" argument and used for every request and navigation call. It stays 0
     * when the fragment has no arguments.
     */
    private int groupId;
    /**
     * Set only once the detail request succeeds and stays null before that. removeJoinedData falls
     * back to groupId for that case.
     */
    private Group group;
    private TopicAdapter mAdapter;
    /**
     * Starts from the "isJoined" argument and changes after a join, a leave, or the Hawk flag in
     * onResume. It decides whether joinButton or actionButton is shown.
     */
    private boolean isJoined;
    /**
     * These buttons belong to the host activity's layout, not this fragment's view, so they are
     * looked up through getActivity() rather than bound by ButterKnife.
     */
    private Button backButton, actionButton;
    /**
     * Holds the screen's network subscriptions so onDestroyView can dispose of them together.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();


    public GroupDetailFragment() {

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, groupId stays 0 and isJoined stays false.
        if (getArguments() != null){
            groupId = getArguments().getInt("groupId");
            isJoined = getArguments().getBoolean("isJoined");
        }

        // findViewById returns null if the activity's current layout has no view with these ids,
        // so the activity must already show them by this point.
        backButton = getActivity().findViewById(R.id.backButton);
        actionButton = getActivity().findViewById(R.id.action_button);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The fetch starts only after onCreateView has bound the views that setUI writes to when
        // the response arrives.
        getGroupDetailData(groupId);

        // Each tile passes isJoined as it is at click time, so a join made on this screen carries
        // over to the opened sub-screen.
        discussionLayout.setOnClickListener(v -> {

            MainActivity.switchToDiscussion(groupId, isJoined);
        });

        resourcesLayout.setOnClickListener(v -> {

            MainActivity.switchToGroupResources(groupId, isJoined);
        });

        eventsLayout.setOnClickListener(v -> {

            MainActivity.switchToGroupEvents(groupId, isJoined);
        });

        memberCountLayout.setOnClickListener(v ->  MainActivity.switchToMemberList(groupId, isJoined));
    }



    @Override
    public void onResume() {
        super.onResume();

        // Flag left behind when the group was joined from another screen
        if (Hawk.contains("joinedGroup")){

            // The "joinedGroup" key is written by GroupEventsFragment.joinToGroup. It is deleted
            // right after it is read, so each join flips this screen to the joined state once.
            isJoined = true;
            joinButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            Hawk.delete("joinedGroup");
        }

        // Clears the cached discussions list on every resume.
        LocalDataSingleton.getInstance().setDiscussionsList(null);

        // Runs after the Hawk check so the action button's visibility matches the updated
        // isJoined.
        setActionButton();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_detail, container, false);
        // Fills every @BindView field through GroupDetailFragment_ViewBinding. Those fields are
        // null until this call.
        ButterKnife.bind(this, view);

        return view;

    }

    @Override
    public void onDestroyView() {
        // Disposes of pending requests so their callbacks do not reach views of a destroyed view
        // hierarchy.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    /**
     * Turns the activity's shared action button into an options icon that opens the leave dialog.
     * The button is visible only to members.
     */
    private void setActionButton(){
        actionButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.options));
        if (isJoined){
            actionButton.setVisibility(View.VISIBLE);
        } else {
            actionButton.setVisibility(View.GONE);
        }

        actionButton.setOnClickListener(v -> openLeaveGroupPopup());
    }

    /**
     * Fills every bound view from the fetched group and only at the end makes the scroll view
     * visible.
     */
    private void setUI(Group group){
        if (isJoined){
            joinButton.setVisibility(View.GONE);
        } else {
            joinButton.setVisibility(View.VISIBLE);
        }
        joinButton.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        Glide.with(getActivity())
                .load(group.getImageUrl())
                .apply(GlideOptions.getJustCache())
                .into(groupTopImage);

       groupTitle.setText(group.getName());

       groupDate.setText(TimeUtils.displayRelativeTime(getContext().getString(R.string.created_text), group.getCreatedAt()));

       // "Member" is singular only for exactly one: a count of 1 gives "1 Member", while 0 and 5
       // give "0 Members" and "5 Members".
       String memberText = group.getMemberCount() == 1 ? "Member" : "Members";
       memberNumber.setText(String.format("%s %s", group.getMemberCount(), memberText));

        setTopicRecyclerView();

        // With JavaScript off, the description is rendered as static markup. The empty base URL
        // and empty history URL load the string itself as the page.
        groupDescriptionWebView.getSettings().setJavaScriptEnabled(false);
        groupDescriptionWebView.loadDataWithBaseURL("", group.getDescription(), "text/html", "UTF-8", "");

        // All three section icons take the organization color from ColorUtils. setTint changes the
        // drawable instance each ImageView currently holds.
        learningImage.getDrawable().setTint(ColorUtils.getOrganizationColorInt(getActivity()));
        discussionsImage.getDrawable().setTint(ColorUtils.getOrganizationColorInt(getActivity()));
        eventsImage.getDrawable().setTint(ColorUtils.getOrganizationColorInt(getActivity()));

        // The "%s" format turns each count into plain decimal text, so 12 becomes "12".
        discussionsNumber.setText(String.format("%s", group.getDiscussionCount()));
        resourcesNumber.setText(String.format("%s", group.getResourcesCount()));
        eventsNumber.setText(String.format("%s", group.getEventCount()));

        scrollView.setVisibility(View.VISIBLE);

        // The join listener is attached only after the group has loaded, so sendGroupJoinRequest
        // can read group.getName().
        joinButton.setOnClickListener(v -> sendGroupJoinRequest());

    }

    /**
     * Shows the group's tags as a horizontal strip. The adapter is rebuilt from the group field
     * each time setUI runs. setHasFixedSize tells RecyclerView that adapter changes do not alter
     * its own size.
     */
    private void setTopicRecyclerView(){
        mAdapter = new TopicAdapter(getContext(), group.getTags(), getActivity(), false, false);
        topicRv.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        topicRv.setItemAnimator(new DefaultItemAnimator());
        topicRv.setHasFixedSize(true);
        topicRv.setAdapter(mAdapter);
    }

    private void getGroupDetailData(int groupId){

        // The request is held in the fragment's CompositeDisposable, which is cleared when the
        // view is destroyed.
        compositeDisposable.add(
                QooperApp.apiEndpoints.getSingleGroup(groupId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
            .subscribe(response -> {

                Timber.d("getGroupDetailData success %s", response.getData());

               if (response != null){
                     // The field is assigned before setUI runs, because setTopicRecyclerView reads
                     // tags from the field rather than from the parameter.
                     group = response.getData();
                     setUI(group);
               }


            }, error -> {

                // On failure setUI is never called, so the screen stays unfilled and nothing
                // retries.
                Timber.d("getGroupDetailData error %s", error.getMessage());
            })
        );
    }

    /**
     * A soft error in the response is shown as a toast and leaves all state unchanged. Otherwise
     * the group moves to the joined cache and the two buttons swap roles.
     */
    private void sendGroupJoinRequest(){
        compositeDisposable.add(
                QooperApp.apiEndpoints.joinToGroup(groupId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {

                            Timber.d("joinToGroup success");
                            if (response.getSoftError() != null){
                                Toast.makeText(getContext(), response.getSoftError().getRetMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                UIutils.neutralToast(getActivity(), String.format("Joined! You have joined to the %s.", group.getName()));

                                // Moves the entry with this id from LocalDataSingleton's
                                // all-groups list to its joined-groups list.
                                addToJoinedData(groupId);
                                isJoined = true;
                                joinButton.setVisibility(View.GONE);
                                actionButton.setVisibility(View.VISIBLE);
                            }

                        }, error -> {

                            Timber.d("joinToGroup error %s", error.getMessage());
                        })
        );
    }

    /**
     * Asks the user to confirm leaving. The button colors are set after show() because
     * AlertDialog.getButton returns the buttons only once the dialog has been shown.
     */
    private void openLeaveGroupPopup() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(getContext().getString(R.string.msg_leave_group));

        AlertDialog dialog = builder
                .setPositiveButton("Leave Group", (dialog1, which) -> leaveRequest())
                .setNegativeButton("Dismiss", (dialog12, which) -> dialog12.dismiss())
                .create();

        dialog.show();

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
    }

    /**
     * The success branch does not inspect the response: any completed call moves the group back to
     * the all-groups cache and shows the join button again.
     */
    private void leaveRequest(){

        compositeDisposable.add(
                QooperApp.apiEndpoints.leaveGroup(groupId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {

                            Timber.d("leaveGroupRequest success");
                            // Passes the loaded group. removeJoinedData uses groupId instead when
                            // this is still null.
                            removeJoinedData(group);
                            isJoined = false;
                            joinButton.setVisibility(View.VISIBLE);
                            actionButton.setVisibility(View.GONE);

                        }, error -> {

                            Timber.d("leaveGroupRequest error %s", error.getMessage());
                        })
        );

    }

    /**
     * Matches entries by id, taking the id from joinedGroup or from the groupId field when
     * joinedGroup is null. Each match is removed from the joined list and appended to the
     * all-groups list. Objects.equals compares the values, so a listed id of 42 matches
     * Integer.valueOf(42).
     */
    private void removeJoinedData(Group joinedGroup){
        for (int i = 0; i < LocalDataSingleton.getInstance().getJoinedGroupList().size(); i++) {
            if (Objects.equals(LocalDataSingleton.getInstance().getJoinedGroupList().get(i).getId(), joinedGroup != null ? joinedGroup.getId() : Integer.valueOf(groupId))) {
                Group group = LocalDataSingleton.getInstance().getJoinedGroupList().get(i);
                LocalDataSingleton.getInstance().getJoinedGroupList().remove(LocalDataSingleton.getInstance().getJoinedGroupList().get(i));
                LocalDataSingleton.getInstance().getAllGroupList().add(group);
            }
        }
    }

    /**
     * The reverse of removeJoinedData. Each all-groups entry whose id equals joinedGroupId is
     * removed and appended to the joined-groups list.
     */
    private void addToJoinedData(int joinedGroupId){

        for (int groupIndex = 0; groupIndex < LocalDataSingleton.getInstance().getAllGroupList().size(); groupIndex++){

            if (LocalDataSingleton.getInstance().getAllGroupList().get(groupIndex).getId() == joinedGroupId){
                Group group = LocalDataSingleton.getInstance().getAllGroupList().get(groupIndex);
                LocalDataSingleton.getInstance().getAllGroupList().remove(LocalDataSingleton.getInstance().getAllGroupList().get(groupIndex));
                LocalDataSingleton.getInstance().getJoinedGroupList().add(group);
            }

        }

    }
}
