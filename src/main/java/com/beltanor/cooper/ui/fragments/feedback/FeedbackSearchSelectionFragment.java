/*
 * Lets the user search a tag list fetched from the API and add tags to a shared selection list.
 * onCreate starts the fetch, and once it finishes, whether it succeeds or fails, setUI wires up
 * the search box, the results list and the horizontal strip of selected tags. setUI also
 * repurposes the activity's toolbar views so that both close and submit pop this fragment. Typing
 * filters the fetched tags by case-insensitive substring, and the typed text is added as its own
 * entry when no name equals it exactly. Tapping a result puts its name at the front of
 * LocalDataSingleton's selected list unless it is already there.
 */
package com.beltanor.cooper.ui.fragments.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.Skill;
import com.beltanor.cooper.ui.adapters.TopicAdapter;
import com.beltanor.cooper.utils.ui.UIutils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class FeedbackSearchSelectionFragment extends Fragment
        implements FeedbackSelectionArrayAdapter.MultipleSelectionCallback {

    /**
     * These views belong to the host activity's layout and are looked up in setUI, not bound with
     * ButterKnife.
     */
    private TextView actionTextView;
    private Button backButton;
    private TextView closeButton;

    @BindView(R.id.skills_search_view)
    SearchView skillsSearchView;
    @BindView(R.id.search_results_recycler_view)
    RecyclerView searchResultsRecyclerView;
    @BindView(R.id.selected_horizontal_recycler_view)
    RecyclerView selectedTagsRecyclerView;
    @BindView(R.id.no_skill_found)
    TextView noSkillFound;

    @BindString(R.string.msg_skills_search_hint)
    String msg_skills_search_hint;


    private TopicAdapter topicsAdapter;
    private FormInput formInput;
    private FeedbackSelectionArrayAdapter multipleSelectionArrayAdapter;
    /**
     * Starts empty and is replaced by the fetched list; after a failed fetch it stays empty, so a
     * search only offers the typed text.
     */
    private List<Skill> tagList;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public FeedbackSearchSelectionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        // Logged once for each creation of the fragment, with no event parameters.
        QooperApp.mFirebaseAnalytics.logEvent("vw_search_skills", null);
        tagList = new ArrayList<>();
        // setUI is called only from the fetch callbacks, so the search UI is not set up until the
        // request completes.
        getTagList();
    }

    private void getTagList() {
        // The disposable is kept in a field and cleared in onDestroy, which cancels the request
        // when the fragment goes away.
        compositeDisposable.add(
                QooperApp.apiEndpoints.getProgramTags()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            Timber.v("getTagList" + String.valueOf(response.getData()));
                            // The field is replaced rather than filled in place, which is why
                            // setUI builds a fresh adapter from it.
                            tagList = response.getData();
                            setUI();
                        }, e -> {
                            Timber.e("fetchUserDetailData error: " + e.getMessage());
                            // On error the UI is still built, around whatever tagList holds, which
                            // is the initial empty list unless a fetch succeeded before.
                            setUI();
                        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_search_skills, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Needs the bound views and an attached activity, since it reads views from the host activity
     * and uses the fragment manager.
     */
    public void setUI() {

        skillsSearchView.setIconifiedByDefault(false);
        skillsSearchView.requestFocus();
        UIutils.showSoftKeyboard(getActivity());
        searchResultsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        searchResultsRecyclerView.setLayoutManager(linearLayoutManager);
        searchResultsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        searchResultsRecyclerView.addItemDecoration(
                new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        multipleSelectionArrayAdapter =
                new FeedbackSelectionArrayAdapter(getContext(), tagList, this);
        searchResultsRecyclerView.setAdapter(multipleSelectionArrayAdapter);
        skillsSearchView.setQueryHint(msg_skills_search_hint);
        skillsSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView's default behaviour;
                // results update on text change alone.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Clearing the query shows the full fetched list again in a new adapter.
                if (newText.isEmpty()) {
                    initializeAdapter(tagList);
                } else {
                    if (filterPredefinedSkills(newText).size() == 0) {
                        noSkillFound.setVisibility(View.VISIBLE);
                        searchResultsRecyclerView.setVisibility(View.GONE);
                    } else {
                        noSkillFound.setVisibility(View.GONE);
                        searchResultsRecyclerView.setVisibility(View.VISIBLE);
                        initializeAdapter(filterPredefinedSkills(newText));
                    }
                }
                return false;
            }
        });

        // Precondition: the host activity's layout must contain these ids, or the calls that
        // follow fail on a null view.
        actionTextView = getActivity().findViewById(R.id.action_text_view);
        actionTextView.setText(getString(R.string.action_submit));
        backButton = getActivity().findViewById(R.id.backButton);
        closeButton = getActivity().findViewById(R.id.closeButton);
        closeButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE);
        actionTextView.setVisibility(View.VISIBLE);
        // Close and submit both just pop this fragment, because each selection has already been
        // written to LocalDataSingleton when it was tapped.
        closeButton.setOnClickListener(view -> getFragmentManager().popBackStack());
        actionTextView.setOnClickListener(view -> getFragmentManager().popBackStack());

        setHorizontalRecyclerview();

    }

    private void setHorizontalRecyclerview() {
        selectedTagsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager
                = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedTagsRecyclerView.setLayoutManager(layoutManager);
        selectedTagsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // The strip shows the shared selected list itself, so onItemClick can change that list and
        // only needs to notify this adapter.
        topicsAdapter = new TopicAdapter(getContext(), LocalDataSingleton.getSelectedTagsList(),
                getActivity(), true, true);
        selectedTagsRecyclerView.setAdapter(topicsAdapter);
    }

    @Override
    public void onPause() {
        UIutils.hideSoftKeyboard(getActivity());
        // Hides the activity's close button again when leaving; the null check covers a pause that
        // happens before setUI has run.
        if (closeButton != null) closeButton.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // clear disposes the pending fetch, and unlike dispose it leaves the container usable for
        // later additions.
        compositeDisposable.clear();
        super.onDestroy();
    }

    @Override
    public void onItemClick(Skill item) {
        // Duplicates are detected by String equality on the name, which is case-sensitive, unlike
        // the search filter.
        if (!LocalDataSingleton.getSelectedTagsList().contains(item.getName())) {
            // Inserting at index 0 puts the newest selection first in the strip, and
            // notifyDataSetChanged redraws the whole strip.
            LocalDataSingleton.getSelectedTagsList().add(0, item.getName());
            topicsAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(getContext(), "Already added this one.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Example: with tags "Java" and "JavaScript", the query "jav" returns both tags plus a new
     * Skill named "jav", because neither name equals "jav"; the query "java" returns both tags
     * only, because "Java" equals it ignoring case. Locale.ENGLISH keeps lower-casing independent
     * of the device locale.
     */
    private List<Skill> filterPredefinedSkills(String query) {
        List<Skill> predefinedSkills = new ArrayList<>();
        for (int i = 0; i < tagList.size(); i++) {
            if (tagList.get(i).getName().toLowerCase(Locale.ENGLISH)
                    .contains(query.toLowerCase(Locale.ENGLISH))) {
                predefinedSkills.add(tagList.get(i));
            }
        }
        if (!isInTheList(predefinedSkills, query)) {
            // The typed text becomes a selectable entry of its own; the new Skill has only its
            // name set.
            Skill newQuery = new Skill();
            newQuery.setName(query);
            predefinedSkills.add(newQuery);
        }
        return predefinedSkills;
    }

    private void initializeAdapter(List<Skill> skills) {
        // A whole new adapter is swapped in on each change rather than updating the list of the
        // old one.
        multipleSelectionArrayAdapter = new FeedbackSelectionArrayAdapter(getContext(), skills, this);
        searchResultsRecyclerView.setAdapter(multipleSelectionArrayAdapter);
    }

    /**
     * Linear, case-insensitive equality check; every Skill in the list must have a non-null name.
     */
    private boolean isInTheList(List<Skill> list, String query) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getName().toLowerCase(Locale.ENGLISH)
                    .equals(query.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }
}
