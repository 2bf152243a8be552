/*
 * Fills the shared goal form with a milestone fetched by id and sends the edits to the milestone
 * edit endpoint once that fetch has succeeded. The id is read in onCreate, and the fetch runs each
 * time the view is created. A flag set by the fetch gates save. After a successful save the cached
 * milestone list is updated before GoalFormFragment goes back.
 */
package com.beltanor.cooper.ui.fragments.goals;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Milestone;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.network.QResponse;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import timber.log.Timber;

/**
 * Loads the milestone whose id is passed under "milestoneIdKey" into the form and saves the edits.
 * MilestoneDetailFragment fetches it again on resume.
 */
public class EditMilestoneFragment extends GoalFormFragment<Milestone> {

    private int milestoneId;
    /**
     * True only after the latest fetch has filled the form; while it is false, save refuses to
     * send, so empty fields or a due date still set to now are never posted.
     */
    private boolean milestoneLoaded;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        milestoneId = getArguments().getInt("milestoneIdKey");
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reset so a newly created view counts as unloaded until its own fetch returns.
        milestoneLoaded = false;
        mCompositeDisposable.add(QooperApp.apiEndpoints.getSingleMilestone(milestoneId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.d("getSingleMilestone success %s", response.getData());
                            titleEditText.setText(response.getData().getTitle());
                            descriptionEditText.setText(response.getData().getDescription());
                            // Replaces the now value the form started with by the milestone's due
                            // date, converted to milliseconds, and shows it.
                            dueCalendar.setTimeInMillis(TimeUtils.toMiliseconds(response.getData().getDueDate(), true));
                            showDueDate();
                            milestoneLoaded = true;
                        },
                        throwable -> Timber.d("getSingleMilestone error %s", throwable.getMessage())
                ));
    }

    @Override
    boolean hasTags() {
        return false;
    }

    @Override
    int screenTitle() {
        return R.string.title_edit_milestone;
    }

    @Override
    int actionText() {
        return R.string.action_save;
    }

    @Override
    Observable<QResponse<Milestone>> save(Map<String, Object> params) {
        // Covers a fetch that is still pending or that failed: the error goes to submit's error
        // handler, which shows "Milestone not loaded" as a toast.
        if (!milestoneLoaded) {
            return Observable.error(new IllegalStateException("Milestone not loaded"));
        }
        return QooperApp.apiEndpoints.editMilestone(params, milestoneId);
    }

    @Override
    void onSaved(Milestone saved) {
        // Keeps the goal detail's milestone list in step; MilestoneDetailFragment only syncs the
        // description.
        for (Milestone cached : LocalDataSingleton.getInstance().getMilestoneList()) {
            // Every cached entry with the same id gets the saved title, description and due date.
            if (cached.getId().equals(saved.getId())) {
                cached.setTitle(saved.getTitle());
                cached.setDescription(saved.getDescription());
                cached.setDueDate(saved.getDueDate());
            }
        }
    }
}
