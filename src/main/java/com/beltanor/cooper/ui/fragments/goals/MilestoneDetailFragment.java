/*
 * Shows one milestone, identified by the "milestone_id" argument, and lets the user complete, edit
 * or delete it. Every resume fetches the milestone, fills in title, due date and description,
 * copies the description into LocalDataSingleton's milestone list, and hides the action row once
 * the status is "completed". Complete and delete call the API, update the shared milestone list to
 * match, and then leave by clicking the host activity's back button; edit passes the id to
 * MainActivity. All requests share one CompositeDisposable, created in onCreate and cleared in
 * onDestroyView.
 */
package com.beltanor.cooper.ui.fragments.goals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Milestone;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.MilestoneAdapter;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.network.QResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import timber.log.Timber;

public class MilestoneDetailFragment extends Fragment {


    @BindView(R.id.milestone_title_edit_text)
    TextView titleEditText;

    @BindView(R.id.buttonsLinearLayout)
    LinearLayout buttonLinearLayout;

    @BindView(R.id.milestone_due_date)
    TextView dueDate;

    @BindView(R.id.milestone_description_text)
    TextView description;

    @BindView(R.id.description_title)
    TextView descriptionTitle;

    @BindView(R.id.delete_button)
    Button deleteButton;

    @BindView(R.id.edit_button)
    Button editButton;

    @BindView(R.id.complete_button)
    Button completeButton;

    /**
     * Stays 0 when no arguments are given, and getInt also returns 0 when the key is absent.
     */
    private int milestoneId;

    /**
     * Taken from the host activity in onCreate and clicked programmatically to leave after a
     * completed or deleted milestone.
     */
    private Button backButton;

    private String title;
    private String dueDateStr;
    private String descriptionStr;
    private Match match;

    /**
     * Cleared rather than disposed in onDestroyView, so it still accepts requests if the view is
     * created again.
     */
    private CompositeDisposable mCompositeDisposable;
    private MilestoneAdapter mAdapter;


    public MilestoneDetailFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            milestoneId = getArguments().getInt("milestone_id");
        }
        // Requires the activity's layout to already contain backButton when this fragment is
        // created.
        backButton = getActivity().findViewById(R.id.backButton);
        mCompositeDisposable = new CompositeDisposable();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from the edit screen shows the stored values.
        getMilestoneDetailRequest(milestoneId);
        NotificationTrackerSingleton.getInstance(getActivity()).setRouteToScreen(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_milestone_detail, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Cancels pending requests before the view goes away, so no callback writes into the views
        // of a destroyed layout.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    private void getMilestoneDetailRequest(int id) {
        mCompositeDisposable.add(QooperApp.apiEndpoints.getSingleMilestone(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (QResponse<Milestone> responseBody) -> {
                            Timber.d("getSingleMilestone success %s", responseBody.getData());
                            title = responseBody.getData().getTitle();
                            dueDateStr = responseBody.getData().getDueDate();
                            descriptionStr = responseBody.getData().getDescription();
                            // Uses only the first two comma-separated parts, joined with no
                            // separator; for example "A,B,C" becomes "AB". The formatted text
                            // needs at least one comma for index 1 to exist.
                            String[] dateSplitted = TimeUtils.displayAvailability(getContext(), dueDateStr).split(",");
                            titleEditText.setText(title);
                            dueDate.setText(String.format("%s%s", dateSplitted[0], dateSplitted[1]));
                            description.setText(descriptionStr);
                            // Both branches make the description title and body visible; a null
                            // description is replaced by a placeholder in light grey.
                            if (descriptionStr != null) {
                                descriptionTitle.setVisibility(View.VISIBLE);
                                description.setVisibility(View.VISIBLE);
                                description.setText(responseBody.getData().getDescription());
                            } else {
                                descriptionTitle.setVisibility(View.VISIBLE);
                                description.setVisibility(View.VISIBLE);
                                description.setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
                                description.setText(R.string.no_description_text);
                            }

                            // update item in localDataSingleton's milestone list
                            updateLocalData(responseBody.getData());

                            // Hiding the whole row removes complete, edit and delete together;
                            // getStatus must be non-null for equals to run.
                            if (responseBody.getData().getStatus().equals("completed")) {
                                disableButtons();
                            } else {
                                enableButtons();
                            }
                        },
                        throwable -> {
                            Timber.d("getSingleMilestone error %s", throwable.getMessage());
                        }
                )
        );
    }

    // method to update the local list of an item modified on detail fragment screen
    private void updateLocalData(Milestone milestone) {
        // Matches entries by id and copies only the description; every matching entry is updated
        // and its other fields are left as they were.
        for (Milestone item : LocalDataSingleton.getInstance().getMilestoneList()) {
            if (item.getId().equals(milestone.getId())) {
                item.setDescription(milestone.getDescription());
            }
        }
    }

    // method to disable buttons
    private void disableButtons() {
        buttonLinearLayout.setVisibility(View.GONE);
    }

    // method to enable buttons
    private void enableButtons() {
        buttonLinearLayout.setVisibility(View.VISIBLE);
    }


    /**
     * Wired up through the binding class, which calls these handlers from its click listeners.
     */
    @OnClick(R.id.complete_button)
    public void completeMilestone() {
        completeRequest();
    }

    @OnClick(R.id.edit_button)
    public void editMilestone() {
        // Passes only the id; the fragment refetches on its next resume.
        MainActivity.switchToEditMilestone(milestoneId);
    }

    @OnClick(R.id.delete_button)
    public void deleteMilestone() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle(getContext().getString(R.string.confirm_action));
        dialog.setMessage(getContext().getString(R.string.milestones_delete_msg));

        // Nothing is sent unless the user confirms; the negative button only closes the dialog.
        final AlertDialog alert = dialog.setPositiveButton("Delete", (dialog1, which) -> sendDeleteRequest())
                .setNegativeButton(R.string.action_dismiss, (dialog12, which) -> dialog12.dismiss())
                .create();

        // AlertDialog creates its buttons only when shown, so their colours are set after show().
        alert.show();
        alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.red));
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
    }

    private void completeRequest(){
        mCompositeDisposable.add(QooperApp.apiEndpoints.completeMilestone(milestoneId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (QResponse<Milestone> responseBody) -> {
                            Timber.d("completeRequest success %s", responseBody.getData());
                            Toast.makeText(getContext(), "Milestone completed successfully", Toast.LENGTH_SHORT).show();
                            // update item in localDataSingleton's milestone list
                            for (Milestone milestone : LocalDataSingleton.getInstance().getMilestoneList()) {
                                // Marks the shared entry completed without another fetch, so
                                // screens reading LocalDataSingleton see the new status.
                                if (milestone.getId().equals(milestoneId)) {
                                    milestone.setStatus("completed");
                                }
                            }
                            // Leaves only after the shared list is updated.
                            backButton.performClick();
                        },
                        throwable -> Timber.d("completeRequest error %s", throwable.getMessage())
                )
        );
    }

    private void sendDeleteRequest() {
        mCompositeDisposable.add(QooperApp.apiEndpoints.deleteMilestone(milestoneId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        (ResponseBody body) -> {
                            Timber.d("deleteMilestone success");
                            Toast.makeText(getContext(), "Milestone deleted successfully", Toast.LENGTH_SHORT).show();
                            // delete item from localDataSingleton's milestone list
                            for (int i = 0; i < LocalDataSingleton.getInstance().getMilestoneList().size(); i++) {
                                if (LocalDataSingleton.getInstance().getMilestoneList().get(i).getId().equals(milestoneId)) {
                                    LocalDataSingleton.getInstance().getMilestoneList().remove(i);
                                }
                            }
                            backButton.performClick();
                        },
                        throwable -> {
                            // On failure the screen stays open and the shared list is unchanged.
                            Timber.d("deleteMilestone error %s", throwable.getMessage());
                        }
                )
        );
    }
}
