/*
 * Lets the user pick one option for the multiple-selection input stored in Hawk, either from its
 * predefined options or, when the input allows custom entries, as typed text. Each change to the
 * query filters the options and installs a fresh adapter. A tap hands the item to
 * MultipleSelectionFragment through its static skillPickFromSearch and pops the back stack, and
 * that fragment posts the item in onResume. While it is shown, the host's back button and action
 * text give way to a close button that also pops the back stack.
 */
package com.beltanor.cooper.ui.fragments.skills;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.FormInputSetting;
import com.beltanor.cooper.data.model.MultipleSelectionFormInputOption;
import com.beltanor.cooper.utils.ui.UIutils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class SearchSelectionFragment extends Fragment implements MultipleSelectionArrayAdapter.MultipleSelectionCallback {

    @BindString(R.string.msg_skills_search_hint)
    String msg_skills_search_hint;


    @BindView(R.id.skills_search_view)
    SearchView skillsSearchView;
    @BindView(R.id.search_results_recycler_view)
    RecyclerView searchResultsRecyclerView;
    @BindView(R.id.no_skill_found)
    TextView noSkillFound;

    /**
     * Full option list of the form input; each query builds a filtered copy from it.
     */
    private List<MultipleSelectionFormInputOption> predefinedSkills;
    private MultipleSelectionArrayAdapter multipleSelectionArrayAdapter;
    private TextView actionTextView;
    private Button backButton;
    private TextView closeButton;

    private FormInput formInput;

    public SearchSelectionFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        QooperApp.mFirebaseAnalytics.logEvent("vw_search_skills",null);

        SkillsVM skillsVM = ViewModelProviders.of(getActivity()).get(SkillsVM.class);
        // formInput must be stored under "multipleChoiceFormInput", or reading its options below
        // fails on null.
        if (Hawk.contains("multipleChoiceFormInput")) {
            formInput = Hawk.get("multipleChoiceFormInput");
        }
        predefinedSkills = new ArrayList<>();
        predefinedSkills = formInput.getMultipleSelectionFormInputOptions();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_skills, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The search field opens expanded, focused and with the keyboard up, so typing can start
        // at once.
        skillsSearchView.setIconifiedByDefault(false);
        skillsSearchView.requestFocus();
        UIutils.showSoftKeyboard(getActivity());

        searchResultsRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        searchResultsRecyclerView.setLayoutManager(linearLayoutManager);
        searchResultsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        searchResultsRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The fragment is passed as the callback so that taps reach onItemClick.
        multipleSelectionArrayAdapter = new MultipleSelectionArrayAdapter(getContext(), predefinedSkills, this);
        searchResultsRecyclerView.setAdapter(multipleSelectionArrayAdapter);

        skillsSearchView.setQueryHint(msg_skills_search_hint);
        skillsSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submission to the SearchView's default handling; results
                // change only as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query shows the full list. Otherwise the filtered list is shown, or the
                // no-result label if it is empty; with custom entries enabled, a non-empty query
                // always yields at least the typed option, so the label shows only when custom
                // entries are off.
                if (newText.isEmpty()) {
                    noSkillFound.setVisibility(View.GONE);
                    searchResultsRecyclerView.setVisibility(View.VISIBLE);
                    initializeAdapter(predefinedSkills);
                } else {
                    if (filterPredefinedSkills(newText).size() == 0){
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

        actionTextView = getActivity().findViewById(R.id.action_text_view);
        backButton = getActivity().findViewById(R.id.backButton);
        closeButton = getActivity().findViewById(R.id.closeButton);
        closeButton.setVisibility(View.VISIBLE);
        backButton.setVisibility(View.GONE); //Hide default buttons
        actionTextView.setVisibility(View.GONE);
        // Closing pops back without setting skillPickFromSearch, so nothing is posted.
        closeButton.setOnClickListener(view1 -> getFragmentManager().popBackStack());
    }

    @Override
    public void onPause() {
        UIutils.hideSoftKeyboard(getActivity());
        // The close button belongs to the activity, so it is hidden again when this fragment
        // pauses.
        closeButton.setVisibility(View.GONE);
        super.onPause();
    }

    @Override
    public void onItemClick(MultipleSelectionFormInputOption item) { // skill to add
        Timber.v("onItemClick");
        // The pick is set before the pop so that it is waiting when MultipleSelectionFragment
        // resumes.
        MultipleSelectionFragment.skillPickFromSearch = item;
        getFragmentManager().popBackStack();
    }

    /////////////////////////////////////////
    //private methods
    private List<MultipleSelectionFormInputOption> filterPredefinedSkills(String query) {
        // Matches substrings ignoring case in the English locale. Example: with options Java and
        // JavaScript, the query "jav" gives Java and JavaScript, plus a new option "jav" when
        // custom entries are enabled; the query "java" equals Java ignoring case, so no custom
        // option is added.
        List<MultipleSelectionFormInputOption> predefinedItemsContainingQuery = new ArrayList<>();
        for (int i = 0; i<predefinedSkills.size();i++) {
            if (predefinedSkills.get(i).getValue().toLowerCase(Locale.ENGLISH).contains(query.toLowerCase(Locale.ENGLISH))) {
                predefinedItemsContainingQuery.add(predefinedSkills.get(i));
            }
        }
        if (checkCustomEntryPermission()) {
            if (!isInTheList(predefinedItemsContainingQuery,query)) {
                MultipleSelectionFormInputOption item = new MultipleSelectionFormInputOption();

                // The custom option carries only the typed value.
                item.setValue(query);
                predefinedItemsContainingQuery.add(item);
            }
        }

        return predefinedItemsContainingQuery;
    }

    /**
     * The first setting of kind "custom_entry" decides; with no such setting, custom entries are
     * off.
     */
    private boolean checkCustomEntryPermission() {
        for (FormInputSetting setting : formInput.getFormInputSettings()) {
            if (setting.getKind().equals("custom_entry")) {
                return setting.isEnabled();
            }
        }
        return false;
    }

    private void initializeAdapter(List<MultipleSelectionFormInputOption> response) {
        // A new adapter is built for each list rather than updating the old one.
        multipleSelectionArrayAdapter = new MultipleSelectionArrayAdapter(getContext(), response, this );
        searchResultsRecyclerView.setAdapter(multipleSelectionArrayAdapter);
    }

    /**
     * Exact match ignoring case; it keeps a custom option from duplicating an option already
     * shown.
     */
    private boolean isInTheList(List<MultipleSelectionFormInputOption> formInputOptionList, String skillToAdd) {
        for (int i = 0; i<formInputOptionList.size();i++) {
            if (formInputOptionList.get(i).getValue().toLowerCase(Locale.ENGLISH).equals(skillToAdd.toLowerCase(Locale.ENGLISH))) {
                return true;
            }
        }
        return false;
    }
}
