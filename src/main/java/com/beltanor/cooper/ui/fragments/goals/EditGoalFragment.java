package com.beltanor.cooper.ui.fragments.goals;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.MatchGoal;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.network.QResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Map;

/**
 * Edits the goal passed under "setGoals". The saved values go into the cached goal list, which
 * GoalDetailFragment reads on resume.
 */
public class EditGoalFragment extends GoalFormFragment<MatchGoal> {

    private MatchGoal goal;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goal = (MatchGoal) getArguments().getSerializable("setGoals");
        // Set here rather than in onViewCreated. onCreate runs once per instance, so a date picked
        // before opening the topic search survives the return, and showDueDate in onCreateView
        // already sees it.
        dueCalendar.setTimeInMillis(TimeUtils.toMiliseconds(goal.getDueDate(), true));
        // A copy, so topics changed here reach the goal only when saved.
        LocalDataSingleton.setSelectedTagsList(goal.getTags() != null ? new ArrayList<>(goal.getTags()) : new ArrayList<>());
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On return from the topic search the views' saved state, typed text included, is
        // restored after this.
        titleEditText.setText(goal.getTitle());
        descriptionEditText.setText(goal.getDescription());
    }

    @Override
    boolean hasTags() {
        return true;
    }

    @Override
    int screenTitle() {
        return R.string.title_edit_goal;
    }

    @Override
    int actionText() {
        return R.string.action_save;
    }

    @Override
    Observable<QResponse<MatchGoal>> save(Map<String, Object> params) {
        return QooperApp.apiEndpoints.editMatchGoal(params, goal.getId());
    }

    @Override
    void onSaved(MatchGoal saved) {
        // Updates the cached goals in place so GoalDetailFragment shows the saved values on
        // resume. Every entry with the same id is changed, and nothing changes if none matches.
        for (MatchGoal cached : LocalDataSingleton.getInstance().getGoalList()) {
            if (cached.getId().equals(saved.getId())) {
                cached.setTitle(saved.getTitle());
                cached.setDescription(saved.getDescription());
                cached.setDueDate(saved.getDueDate());
                cached.setTags(saved.getTags());
            }
        }
    }
}
