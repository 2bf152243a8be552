/*
 * Holds the form shared by the goal and milestone set and edit screens. Subclasses decide whether
 * topic tags are shown, which title and action text the activity bar gets, and which request saves
 * the form. Views are bound in onCreateView, and each onResume sets up the activity bar and
 * redraws the selected tags. Tapping the action text runs submit, which builds the parameter map,
 * calls save, then onSaved, then clicks the activity's back button. Pending requests are held in
 * one CompositeDisposable that is cleared on destroy.
 */
package com.beltanor.cooper.ui.fragments.goals;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.ui.adapters.TopicAdapter;
import com.beltanor.cooper.ui.fragments.feedback.FeedbackSearchSelectionFragment;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.network.QResponse;
import com.beltanor.cooper.utils.ui.UIutils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import timber.log.Timber;

/**
 * The form the set and edit screens of goals and milestones share: title, description, due date
 * and, for goals, topic tags kept in LocalDataSingleton's selected tag list (filled by
 * FeedbackSearchSelectionFragment). The activity's action text sends it; after a save the screen
 * goes back, so the goal list or detail shows the change.
 */
abstract class GoalFormFragment<T> extends Fragment implements TopicAdapter.TagDeleteCallback {

    /**
     * Package-visible so subclasses can fill them with loaded or cached values once the view
     * exists.
     */
    EditText titleEditText;
    EditText descriptionEditText;
    private TextView dueDateTextView;
    private View selectedTagsLayout;
    private RecyclerView selectedTagsRv;

    /** The due date sent; now until a date is picked or loaded. */
    final Calendar dueCalendar = Calendar.getInstance(Locale.getDefault());
    /**
     * Subclasses add their own load requests here too, so onDestroy cancels those along with the
     * saves.
     */
    final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    abstract boolean hasTags();

    abstract int screenTitle();

    abstract int actionText();

    /**
     * Returns the request that sends the map built in submit; any error it emits is shown as a
     * toast.
     */
    abstract Observable<QResponse<T>> save(Map<String, Object> params);

    /** Runs on a successful save, before going back. */
    void onSaved(T saved) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_goal_form, container, false);
        titleEditText = view.findViewById(R.id.title_edit_text);
        descriptionEditText = view.findViewById(R.id.description_text);
        dueDateTextView = view.findViewById(R.id.due_date_text_view);
        selectedTagsLayout = view.findViewById(R.id.selected_tags_layout);
        selectedTagsRv = view.findViewById(R.id.selected_tags_rv);
        View tagsLayout = view.findViewById(R.id.tags_layout);
        // hasTags decides both whether this section shows and whether submit sends tags.
        tagsLayout.setVisibility(hasTags() ? View.VISIBLE : View.GONE);
        tagsLayout.setOnClickListener(v -> switchToSearchSkills());
        dueDateTextView.setOnClickListener(v -> pickDueDate());
        // Shows the current dueCalendar, which subclasses may already have set in onCreate.
        showDueDate();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title and action views belong to the activity, so they are set again on every
        // resume, after other screens such as the topic search have used them.
        TextView screenTitleTextView = getActivity().findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText(screenTitle());
        TextView actionTextView = getActivity().findViewById(R.id.action_text_view);
        actionTextView.setText(actionText());
        actionTextView.setVisibility(View.VISIBLE);
        actionTextView.setOnClickListener(v -> submit());
        // Redrawn here so that tags chosen in the topic search appear on return.
        if (hasTags()) {
            showSelectedTags();
        }
    }

    @Override
    public void onPause() {
        UIutils.hideSoftKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Disposes pending load and save subscriptions so their callbacks no longer run once the
        // fragment is gone.
        mCompositeDisposable.clear();
        super.onDestroy();
    }

    void showDueDate() {
        dueDateTextView.setText(TimeUtils.displayDateCorrectly(dueCalendar));
    }

    private void pickDueDate() {
        UIutils.hideSoftKeyboard(getActivity());
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (view, year, month, date) -> {
            // The month arrives zero-based, as Calendar expects, so picking 5 March sets month 2;
            // the time-of-day fields keep their earlier values.
            dueCalendar.set(year, month, date);
            showDueDate();
        }, dueCalendar.get(Calendar.YEAR), dueCalendar.get(Calendar.MONTH), dueCalendar.get(Calendar.DATE));
        // Dates before today cannot be picked.
        dialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        dialog.show();
    }

    private void switchToSearchSkills() {
        FeedbackSearchSelectionFragment fragment = new FeedbackSearchSelectionFragment();
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.slide_up, R.animator.no_animation)
                .replace(R.id.fragmentContainter, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    private void showSelectedTags() {
        List<String> tags = LocalDataSingleton.getSelectedTagsList();
        selectedTagsLayout.setVisibility(tags.size() > 0 ? View.VISIBLE : View.GONE);
        selectedTagsRv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter gets the shared selected list and this fragment as its delete callback.
        selectedTagsRv.setAdapter(new TopicAdapter(getContext(), tags, getActivity(), true, true, this));
    }

    @Override
    public void onItemDelete(int currentTotal) {
        // currentTotal is the number of tags left, and the section hides when it reaches zero.
        selectedTagsLayout.setVisibility(currentTotal > 0 ? View.VISIBLE : View.GONE);
    }

    private void submit() {
        // Only the trimmed title must be non-empty: "   " is refused, while " Run " is sent
        // untrimmed; the description may be empty.
        if (titleEditText.getText().toString().trim().isEmpty()) {
            Toast.makeText(getContext(), R.string.msg_enter_title, Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("title", titleEditText.getText().toString());
        params.put("description", descriptionEditText.getText().toString());
        // The picked date, with whatever time of day it kept, is formatted by TimeUtils for the
        // request.
        params.put("due_date", TimeUtils.toSimpleDateFormat(dueCalendar.getTimeInMillis(), false));
        if (hasTags()) {
            params.put("tags", LocalDataSingleton.getSelectedTagsList());
        }
        mCompositeDisposable.add(save(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.d("save success %s", response.getData());
                            // Subclasses update cached lists before the back click, so the screen
                            // shown next reads the new values.
                            onSaved(response.getData());
                            getActivity().findViewById(R.id.backButton).performClick();
                        },
                        throwable -> {
                            Timber.d("save error %s", throwable.getMessage());
                            Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                ));
    }
}
