/*
 * Shows one goal of a match: its title, due date, description, topic tags and milestones, with
 * buttons to complete, edit or delete it. onCreate reads the goal and match from the arguments and
 * starts a detail request. When that request answers, the handler fills the views, copies tags and
 * description into the cached goal list in LocalDataSingleton, then starts a milestone request
 * whose result is also cached and rendered. onResume repaints from that cache, so values already
 * in the cache appear when the user comes back. Requests other than getMatchGoals are held in
 * mCompositeDisposable and cancelled in onDestroy; responses arrive on the main thread, so their
 * handlers update views directly.
 */
package com.beltanor.cooper.ui.fragments.goals;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.MatchGoal;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.MilestoneAdapter;
import com.beltanor.cooper.ui.adapters.TopicAdapter;
import com.beltanor.cooper.utils.TimeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class GoalDetailFragment extends Fragment implements TopicAdapter.TagDeleteCallback {

    /**
     * Filled from the inflated layout by GoalDetailFragment_ViewBinding when onCreateView calls
     * ButterKnife.bind, and set back to null by its unbind.
     */
    @BindView(R.id.goal_title_edit_text)
    TextView titleEditText;

    @BindView(R.id.buttonsLinearLayout)
    LinearLayout buttonLinearLayout;

    @BindView(R.id.selected_tags_layout)
    RelativeLayout selectedTagsLayout;

    @BindView(R.id.selected_tags_rv)
    RecyclerView selectedTagsRv;

    @BindView(R.id.space_rv)
    Space spaceRv;

    @BindView(R.id.topics_title)
    TextView topicsTitle;

    @BindView(R.id.goal_due_date)
    TextView dueDate;

    @BindView(R.id.goal_description_text)
    TextView description;

    @BindView(R.id.milestones_title)
    TextView milestonesTitle;

    @BindView(R.id.no_milestones_tv)
    TextView noMilestones;

    @BindView(R.id.milestones_recyclerview)
    RecyclerView milestonesRv;

    @BindView(R.id.description_title)
    TextView descriptionTitle;

    @BindView(R.id.delete_button)
    Button deleteButton;

    @BindView(R.id.edit_button)
    Button editButton;

    @BindView(R.id.complete_button)
    Button completeButton;

    /**
     * Both come from the arguments; on the notification path goal is a placeholder that holds only
     * the id.
     */
    private Match match;
    private MatchGoal goal;

    private CompositeDisposable mCompositeDisposable;

    private MilestoneAdapter mAdapter;

    private TopicAdapter topicsAdapter;

    private Button backButton;

    private TextView actionTextView;

    /**
     * Values last shown, overwritten both by onResume from the cache and by the detail response.
     */
    private String title, dueDateStr, descriptionStr;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // The goal arrives under "setGoals" and its match under "goals"; a null goal selects
            // the notification path below.
            goal = (MatchGoal) getArguments().getSerializable("setGoals");
            match = (Match) getArguments().getSerializable("goals");
        }
        backButton = getActivity().findViewById(R.id.backButton);
        // Created before any request, so getGoalDetailRequest and getMilestones have a container
        // to add their subscriptions to.
        mCompositeDisposable = new CompositeDisposable();
        if (goal != null) {
            getGoalDetailRequest(goal.getId());
        } else {
            // opened from a notification: only the goal id is passed
            int notificationGoalId = getArguments().getInt("notBoolean");
            // Fills the cached goal list for this match in the background, so later onResume
            // passes can find the goal by id.
            getMatchGoals(match);
            goal = new MatchGoal();
            goal.setId(notificationGoalId);
            getGoalDetailRequest(goal.getId());
            // Clears the stored notification route once this screen has been opened from it.
            NotificationTrackerSingleton.getInstance(getActivity()).setRouteToScreen(null);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Looked up again on each resume; tapping it opens milestone creation for this goal's id.
        actionTextView = getActivity().findViewById(R.id.action_text_view);
        actionTextView.setOnClickListener(v -> MainActivity.switchToSetMilestone(goal.getId()));
        // Repaints from the cached list, not the server; if no cached goal has this id, nothing
        // here is updated, which can happen while getMatchGoals is still in flight.
        for (MatchGoal currentGoal : LocalDataSingleton.getInstance().getGoalList()) {
            if (currentGoal.getId().equals(goal.getId())) {

                title = currentGoal.getTitle();
                dueDateStr = currentGoal.getDueDate();
                descriptionStr = currentGoal.getDescription();
                // The display string is split on commas and its first two parts are joined without
                // the separator, so "X,Y,Z" shows as "XY"; index 1 needs at least one comma.
                String[] timeFormat = TimeUtils.displayAvailability(getContext(), dueDateStr).split(",");
                titleEditText.setText(title);
                dueDate.setText(String.format("%s%s", timeFormat[0], timeFormat[1]));
                description.setText(descriptionStr);

                // Null tags leave the topics section as it was; an empty list hides it.
                if (currentGoal.getTags() != null) {

                    if (currentGoal.getTags().size() > 0) {
                        showTagsRv(currentGoal);
                    } else {
                        topicsTitle.setVisibility(View.GONE);
                        selectedTagsLayout.setVisibility(View.GONE);
                    }

                }

                if (currentGoal.getStatus().equals("completed")) {
                    disableButtons();
                } else {
                    enableButtons();
                }

                // mAdapter is set only after a milestone response has been rendered once, so on
                // the first resume after creation the milestones are left to getMilestones.
                if (mAdapter != null) {
                    showRecyclerView(currentGoal);
                    setMilestonesRecyclerView();
                }


            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        // Cancels outstanding detail, milestone, complete and delete requests so their handlers do
        // not run after the fragment is destroyed.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goal_detail, container, false);
        // Binding here fills the @BindView fields before the view is handed back as the fragment's
        // root.
        ButterKnife.bind(this, view);
        return view;
    }

    private void getMatchGoals(Match notificationMatch) {

        // Uses its own local container instead of mCompositeDisposable, so onDestroy does not
        // cancel this request.
        CompositeDisposable disposables = new CompositeDisposable();
        disposables.add(QooperApp.apiEndpoints.getMatchGoals(notificationMatch.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.d("getMatchGoals success %s", response.getData());
                            // Replaces the whole cached goal list with the server's list for this
                            // match.
                            LocalDataSingleton.getInstance().setGoalList(response.getData());
                        },
                        throwable -> Timber.d("getMatchGoals error %s", throwable.getMessage())
                ));

    }

    /**
     * Fetches one goal by id and renders it. On success it also refreshes the cache and then
     * requests milestones for the same id, so milestones load only after the goal detail. Failures
     * are only logged, and the views stay as they were.
     */
    private void getGoalDetailRequest(final int id) {

        mCompositeDisposable.add(QooperApp.apiEndpoints.getGoalDetail(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.d("getGoalDetail success %s", response.getData());
                            title = response.getData().getTitle();
                            dueDateStr = response.getData().getDueDate();
                            descriptionStr = response.getData().getDescription();
                            String[] timeFormat = TimeUtils.displayAvailability(getContext(), dueDateStr).split(",");
                            titleEditText.setText(title);
                            dueDate.setText(String.format("%s%s", timeFormat[0], timeFormat[1]));
                            dueDate.setText(String.format("%s%s", timeFormat[0], timeFormat[1]));
                            description.setText(descriptionStr);

                            // Both branches show the description block; a null description shows
                            // placeholder text in light grey instead.
                            if (descriptionStr != null) {
                                descriptionTitle.setVisibility(View.VISIBLE);
                                description.setVisibility(View.VISIBLE);
                                description.setText(response.getData().getDescription());
                            } else {
                                descriptionTitle.setVisibility(View.VISIBLE);
                                description.setVisibility(View.VISIBLE);
                                description.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
                                description.setText(R.string.no_description_text);
                            }

                            // As in onResume, null tags are guarded; they hide the topics
                            // section.
                            if (response.getData().getTags() != null && response.getData().getTags().size() > 0) {
                                showTagsRv(response.getData());
                            } else {
                                topicsTitle.setVisibility(View.GONE);
                                selectedTagsLayout.setVisibility(View.GONE);
                            }

                            // Only tags and description are copied into the cached entry; the
                            // cached title, due date and status keep their earlier values.
                            updateLocalData(response.getData());

                            // Started here, so milestone loading begins only after a successful
                            // detail response.
                            getMilestones(id);

                            if (response.getData().getStatus().equals("completed")) {
                                disableButtons();
                            } else {
                                enableButtons();
                            }
                        },
                        throwable -> Timber.d("getGoalDetail error %s", throwable.getMessage())
                ));

    }

    /**
     * Shows the tags as a horizontal list and builds a new TopicAdapter on each call, with this
     * fragment as its delete callback.
     */
    private void showTagsRv(MatchGoal currentGoal) {
        selectedTagsLayout.setVisibility(View.VISIBLE);
        topicsTitle.setVisibility(View.VISIBLE);
        selectedTagsRv.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        selectedTagsRv.setLayoutManager(layoutManager);
        selectedTagsRv.setItemAnimator(new DefaultItemAnimator());
        topicsAdapter = new TopicAdapter(getContext(), currentGoal.getTags(), getActivity(), true, false, this);
        selectedTagsRv.setAdapter(topicsAdapter);
    }

    private void updateLocalData(MatchGoal currentGoal) {
        // The loop variable shadows the goal field; every cached entry with a matching id is
        // updated, not just the first.
        for (MatchGoal goal : LocalDataSingleton.getInstance().getGoalList()) {

            if (goal.getId().equals(currentGoal.getId())) {
                goal.setTags(currentGoal.getTags());
                goal.setDescription(currentGoal.getDescription());

            }
        }

    }

    /**
     * Caches the goal's milestones in LocalDataSingleton and renders them; a null data payload
     * leaves the cache and views untouched.
     */
    private void getMilestones(int id) {

        mCompositeDisposable.add(QooperApp.apiEndpoints.getMileStones(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.d("getMilestones success %s", response.getData());
                            if (response.getData() != null) {
                                LocalDataSingleton.getInstance().setMilestoneList(response.getData());
                                // The status used for the empty-list message is read from the goal
                                // field, not from the detail response.
                                showRecyclerView(goal);
                                setMilestonesRecyclerView();
                            }

                        },
                        throwable -> Timber.d("getMilestones error %s", throwable.getMessage())
                ));

    }

    /**
     * Used for completed goals: hides both the add-milestone action and the complete/edit/delete
     * row.
     */
    private void disableButtons() {
        actionTextView.setVisibility(View.GONE);
        buttonLinearLayout.setVisibility(View.GONE);
    }

    /**
     * Only the button row is shown again; actionTextView keeps whatever visibility it had.
     */
    private void enableButtons() {
        buttonLinearLayout.setVisibility(View.VISIBLE);
    }

    private void putDescription(String desc) {
        for (MatchGoal goal : LocalDataSingleton.getInstance().getGoalList()) {

            if (this.goal.getId().equals(goal.getId())) {
                goal.setDescription(desc);

            }
        }

    }

    @OnClick(R.id.complete_button)
    public void completeGoal() {

        // Sends the request at once, with no confirmation step as in deleteGoal.
        completeRequest();

    }

    @OnClick(R.id.edit_button)
    public void editGoal() {

        MainActivity.switchToEditGoal(match, goal);

    }

    @OnClick(R.id.delete_button)
    public void deleteGoal() {
        // Asks for confirmation first; only the positive button sends the delete request.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getContext().getString(R.string.confirm_action));
        builder.setMessage(getContext().getString(R.string.match_goals_delete_msg));
        final AlertDialog dialog;
        dialog = builder.setPositiveButton("Delete", (dialogInterface, i) -> sendDeleteRequest()).setNegativeButton(R.string.action_dismiss, (dialogInterface, i) -> dialogInterface.dismiss()).create();
        dialog.show();
        // getButton returns the buttons only after the dialog has been shown, so the colours are
        // applied after show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
    }

    private void completeRequest() {
        // On success it moves to the matches list and then to that match's goals. It uses the
        // match stored on the goal and falls back to the fragment's match. Failures are only
        // logged.
        mCompositeDisposable.add(QooperApp.apiEndpoints.completeMatchGoal(goal.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.d("completeRequest success %s", response.getData());
                            Toast.makeText(getContext(), "Goal completed successfully", Toast.LENGTH_SHORT).show();
                            MainActivity.switchToMatchesListFromTabClick();
                            MainActivity.switchToGoals(goal.getMatch() != null ? goal.getMatch() : match);
                        },
                        throwable -> Timber.d("completeRequest error %s", throwable.getMessage())
                ));
    }

    private void sendDeleteRequest() {

        // Works like completeRequest, but always returns to the goals of the fragment's own match.
        mCompositeDisposable.add(QooperApp.apiEndpoints.deleteGoal(goal.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        body -> {
                            Timber.d("deleteGoal success");
                            Toast.makeText(getContext(), "Goal deleted successfully", Toast.LENGTH_SHORT).show();
                            MainActivity.switchToMatchesListFromTabClick();
                            MainActivity.switchToGoals(match);
                        },
                        throwable -> Timber.d("deleteGoal error %s", throwable.getMessage())
                ));

    }

    /**
     * Chooses one of three states. A non-empty cached milestone list shows the list with a count
     * in the title. A pending goal with no milestones shows a message that opens milestone
     * creation when tapped. Any other status shows the message for a completed goal.
     */
    private void showRecyclerView(MatchGoal currentGoal) {

        if (LocalDataSingleton.getInstance().getMilestoneList().size() > 0) {
            noMilestones.setVisibility(View.GONE);
            milestonesRv.setVisibility(View.VISIBLE);
            spaceRv.setVisibility(View.VISIBLE);
            // With 3 cached milestones, the title becomes the milestones string, a space, then
            // "(3)".
            milestonesTitle.setText(String.format("%s %s%s%s", getContext().getString(R.string.title_milestones), '(', LocalDataSingleton.getInstance().getMilestoneList().size(), ')'));
        } else if ("pending".equals(currentGoal.getStatus())) {
            milestonesRv.setVisibility(View.GONE);
            noMilestones.setVisibility(View.VISIBLE);
            noMilestones.setText(R.string.no_milestone);
            noMilestones.setOnClickListener(v -> MainActivity.switchToSetMilestone(currentGoal.getId()));
        } else {
            milestonesRv.setVisibility(View.GONE);
            noMilestones.setVisibility(View.VISIBLE);
            noMilestones.setText(R.string.no_milestone_completed);
        }

    }

    /**
     * Builds a fresh MilestoneAdapter over the cached list; setting mAdapter here lets onResume
     * refresh the milestones afterwards.
     */
    private void setMilestonesRecyclerView() {

        mAdapter = new MilestoneAdapter(getContext(), LocalDataSingleton.getInstance().getMilestoneList(), getActivity());
        milestonesRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        milestonesRv.setItemAnimator(new DefaultItemAnimator());
        milestonesRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        milestonesRv.setHasFixedSize(true);
        milestonesRv.setNestedScrollingEnabled(true);
        milestonesRv.setAdapter(mAdapter);

    }

    @Override
    public void onItemDelete(int pos) {

    }
}
