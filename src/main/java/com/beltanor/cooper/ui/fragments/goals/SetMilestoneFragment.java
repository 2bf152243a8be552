package com.beltanor.cooper.ui.fragments.goals;

import android.os.Bundle;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Milestone;
import com.beltanor.cooper.utils.network.QResponse;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * Sets a new milestone for the goal whose id is passed under "match_goal_id". The new milestone is
 * added to the cached list GoalDetailFragment shows on resume.
 */
public class SetMilestoneFragment extends GoalFormFragment<Milestone> {

    private int matchGoalId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt yields 0 when the key is absent.
        matchGoalId = getArguments().getInt("match_goal_id");
    }

    @Override
    boolean hasTags() {
        // Milestones carry no topics.
        return false;
    }

    @Override
    int screenTitle() {
        return R.string.title_set_milestone;
    }

    @Override
    int actionText() {
        return R.string.action_submit;
    }

    @Override
    Observable<QResponse<Milestone>> save(Map<String, Object> params) {
        // Ties the new milestone to its goal.
        params.put("match_goal_id", matchGoalId);
        return QooperApp.apiEndpoints.createMilestone(params);
    }

    @Override
    void onSaved(Milestone saved) {
        // Null after LocalDataSingleton.resetLists until a goal detail loads milestones again.
        List<Milestone> milestones = LocalDataSingleton.getInstance().getMilestoneList();
        if (milestones != null) {
            // Appends the server's copy, so GoalDetailFragment lists it on resume without a
            // reload.
            milestones.add(saved);
        }
    }
}
