/*
 * Supplies the goal-specific parts of the GoalFormFragment form: a titled screen with tags, and a
 * save call that sends the entered parameters plus the match id to the create-goal endpoint.
 * onCreate reads the match from the arguments and empties the shared selected-tags list, and save
 * needs that match.
 */
package com.beltanor.cooper.ui.fragments.goals;

import android.os.Bundle;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.MatchGoal;
import com.beltanor.cooper.utils.network.QResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

/**
 * Sets a new goal for the match passed under "goals". Going back lets GoalsFragment reload.
 */
public class SetGoalFragment extends GoalFormFragment<MatchGoal> {

    private Match match;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            match = (Match) getArguments().getSerializable("goals");
        }
        // A new goal starts with no topics.
        LocalDataSingleton.setSelectedTagsList(new ArrayList<>());
    }

    @Override
    boolean hasTags() {
        return true;
    }

    @Override
    int screenTitle() {
        return R.string.title_set_goals;
    }

    @Override
    int actionText() {
        return R.string.action_submit;
    }

    @Override
    Observable<QResponse<MatchGoal>> save(Map<String, Object> params) {
        // Writes the match id into the form's own map before the request is built.
        params.put("match_id", match.getId());
        return QooperApp.apiEndpoints.createMatchGoal(params);
    }
}
