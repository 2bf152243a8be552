/*
 * Shows a topic selection screen whose text field, once it gains focus, opens the skill search
 * screen in the main activity's fragment container. onCreate resets the static selected-topics
 * list and reads an int argument. onResume sets the activity's action text to the submit label.
 */
package com.beltanor.cooper.ui.fragments.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.R;
import com.beltanor.cooper.ui.activities.main.MainActivity;

import java.util.ArrayList;
import java.util.List;

public class FeedbackTopicsFragment extends Fragment {

    @BindView(R.id.topics_recyclerview)
    RecyclerView topicsRv;
    @BindView(R.id.selected_topics_recyclerview)
    RecyclerView selectedTopicsRv;
    @BindView(R.id.topic_selection_editText)
    EditText topicEditText;


    /**
     * Static, so it is shared by every instance and reset to a new empty list whenever any
     * instance is created.
     */
    static List<String> tagSelectedList;

    private int userId;
    private TextView actionTextView;
    private Button backButton;

    public FeedbackTopicsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tagSelectedList = new ArrayList<>();
        if (getArguments() != null) {
            // Read from the "match" key; it stays 0 when no arguments are set.
            userId = getArguments().getInt("match");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looks up views in the host activity's layout, so that layout must contain these ids.
        actionTextView = getActivity().findViewById(R.id.action_text_view);
        actionTextView.setText(getString(R.string.action_submit));
        backButton = getActivity().findViewById(R.id.backButton);
        tagSelectedList.size();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The switch is triggered by focus rather than a click, so gaining focus by touch or by
        // keyboard navigation both open the search screen.
        topicEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                switchToSearchSkills();
            }
        });
    }

    private void switchToSearchSkills() {
        FeedbackSearchSelectionFragment searchSkillsFragment =
                new FeedbackSearchSelectionFragment();
        // The replace targets a container id in MainActivity's layout, so it runs only when the
        // host is MainActivity; under any other host, focusing does nothing.
        if (getActivity() instanceof MainActivity) {
            // slide_up animates the search screen coming in while no_animation leaves this
            // fragment's exit still, and the back stack entry lets the search screen's close and
            // submit actions pop back here.
            getFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.animator.slide_up, R.animator.no_animation)
                    .replace(R.id.fragmentContainter, searchSkillsFragment)
                    .addToBackStack(searchSkillsFragment.getClass().getSimpleName())
                    .commit();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feedback_tag, container, false);
        ButterKnife.bind(this, view);
        return view;
    }
}
