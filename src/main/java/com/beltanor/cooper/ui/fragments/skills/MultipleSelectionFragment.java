/*
 * Shows the values a user profile holds for one multiple-selection form input, and adds new picks
 * to that profile through the API. onCreate reads the form input, the current profile and the
 * profile list from Hawk or InstanceSingleton. onActivityCreated then builds the list and calls
 * meRequest, which refreshes the profiles, finds the profile whose kind owns the input, and fills
 * entryNameList and entryIdMap for the adapter. Focusing the text field opens
 * SearchSelectionFragment, and its pick comes back through skillPickFromSearch. addSkill either
 * creates the profile's entry for the input first (createFirstRequest) or goes straight to adding
 * the value (createSecondRequest); each success mirrors the change into the cached profiles.
 */
package com.beltanor.cooper.ui.fragments.skills;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.FormInputEntry;
import com.beltanor.cooper.data.model.FormSection;
import com.beltanor.cooper.data.model.MultipleSelectionFormInputOption;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.ui.activities.OnboardingActivity;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.ui.UIutils;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class MultipleSelectionFragment extends Fragment {

    @BindString(R.string.msg_skills_needed)
    String msg_skills_needed;

    @BindString(R.string.msg_enter_specialty)
    String msg_enter_specialty;

    @BindString(R.string.msg_enter_interest)
    String msg_enter_interest;


    @BindView(R.id.multiple_selection_title) TextView enterSkillTitle;
    @BindView(R.id.multiple_selection_edittext) EditText skillToAddEditText;
    @BindView(R.id.skillsRecyclerView) RecyclerView multipleSelectionRecyclerView;
    // Option picked in SearchSelectionFragment, consumed in onResume
    static MultipleSelectionFormInputOption skillPickFromSearch;
    private SkillsVM skillsVM;
    private MultipleSelectionArrayAdapter multipleSelectionArrayAdapter;
    /**
     * Taken from Hawk's "isProgramOnboarding" flag; it decides whether profiles come from the
     * stored "newProgramMeData" snapshot or from the live InstanceSingleton.
     */
    private boolean isProgram;

    /**
     * Profile whose values are listed; it starts as the Hawk copy and is replaced by the matching
     * cached profile in meRequest and addSkill.
     */
    private UserProfile currentUserProfile;
    private List<UserProfile> userProfiles;
    private FormInput formInput;
    /**
     * The profile's entry for formInput that new values are posted to; containsValue reads its
     * entry list, so it must be assigned before createSecondRequest runs.
     */
    private FormInputEntry formInputEntry;
    /**
     * Set in addSkill once the profile is found to have an entry for formInput; nothing here
     * resets it, so it stays true for every later pick.
     */
    private boolean isAlreadyCreated;
    private TextView actionTextView;
    /**
     * Values shown in the list; getEntriesFromProfile adds each value at most once, and entryIdMap
     * maps each value to its entry id.
     */
    private ArrayList<String> entryNameList = new ArrayList<>();
    private HashMap<String, Integer> entryIdMap = new HashMap<>();
    private boolean isMultipleUserProfile;
    private int userProfileId;
    /**
     * Kind of the form section that contains formInput, as found by getUserProfileFromFormInput.
     */
    private String userProfileKind;
    /**
     * Starts true and gates the focus listener that opens the search screen.
     */
    private boolean thereArePredefinedSkills = true;
    private boolean lockedPredefinedSkills = false;

    public MultipleSelectionFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        QooperApp.mFirebaseAnalytics.logEvent("vw_specialties",null);
        skillsVM = ViewModelProviders.of(this).get(SkillsVM.class);
        // Each Hawk read is guarded, so a missing key leaves the field null or false; formInput
        // must still be present, because onActivityCreated dereferences it.
        if (Hawk.contains("multipleChoiceFormInput")) {
            formInput = Hawk.get("multipleChoiceFormInput");
        }
        if (Hawk.contains("multipleChoiceUserProfile")) {
            currentUserProfile = Hawk.get("multipleChoiceUserProfile");
        }
        if (Hawk.contains("isProgramOnboarding")) {
            isProgram = Hawk.get("isProgramOnboarding");
        }
        // Program onboarding takes the profile list from a stored InstanceSingleton snapshot,
        // other flows from the live singleton; if the snapshot key is missing, userProfiles stays
        // null until meRequest sets it.
        if (isProgram) {
            if (Hawk.contains("newProgramMeData")) {
                userProfiles = ((InstanceSingleton)Hawk.get("newProgramMeData")).getUserProfiles();
            }
        } else {
            userProfiles = InstanceSingleton.getInstance().getUserProfiles();
        }
        // The view model is scoped to this fragment, not to the activity.
        skillsVM.getPredefinedSkills();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_skills, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Title and hint come from the credential's label and placeholder.
        enterSkillTitle.setText(formInput.getFormInputCredential().getLabel());
        skillToAddEditText.setHint(formInput.getFormInputCredential().getPlaceholder());

        if (thereArePredefinedSkills) {
            // The field is not used for typing here; gaining focus only swaps in the search
            // screen.
            skillToAddEditText.setOnFocusChangeListener((view, hasFocus) -> {
                if (hasFocus) {
                    switchToSearchSkills();
                }
            });
        }

        multipleSelectionRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        multipleSelectionRecyclerView.setLayoutManager(linearLayoutManager);
        multipleSelectionRecyclerView.setItemAnimator(new DefaultItemAnimator());
        multipleSelectionRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // This first adapter uses the Hawk profile and the current contents of entryNameList;
        // meRequest replaces it once fresh profiles arrive.
        multipleSelectionArrayAdapter = new MultipleSelectionArrayAdapter(getContext(), currentUserProfile, entryNameList, entryIdMap,formInput);
        multipleSelectionRecyclerView.setAdapter(multipleSelectionArrayAdapter);

        meRequest();

        // The back button and action text belong to the activity; SearchSelectionFragment hides
        // them, so they are made visible again here.
        Button backButton = getActivity().findViewById(R.id.backButton);
        backButton.setVisibility(View.VISIBLE);


        actionTextView = getActivity().findViewById(R.id.action_text_view);
        actionTextView.setVisibility(View.VISIBLE);
    }

    /**
     * Collects the values of every entry the profile holds for formInput, and each JSON element
     * needs a "value" and an "id". Example: elements {id 4, value Java} and {id 9, value Java}
     * give the list [Java] and the map {Java=4}, because the first id seen for a value is kept.
     */
    private void getEntriesFromProfile(UserProfile userProfile) {
        for (FormInputEntry formInputEntry : userProfile.getFormInputEntries()) {
            if (formInputEntry.getFormInputId().equals(formInput.getId())) {
                for (int i = 0; i<formInputEntry.getEntryArrayList().size();i++) {
                    if (!entryNameList.contains(formInputEntry.getEntryArrayList().get(i).getAsJsonObject().get("value").getAsString())) {
                        entryNameList.add(formInputEntry.getEntryArrayList().get(i).getAsJsonObject().get("value").getAsString());
                    }
                    if (!entryIdMap.containsKey(formInputEntry.getEntryArrayList().get(i).getAsJsonObject().get("value").getAsString())) {
                        entryIdMap.put(formInputEntry.getEntryArrayList().get(i).getAsJsonObject().get("value").getAsString(), formInputEntry.getEntryArrayList().get(i).getAsJsonObject().get("id").getAsInt());
                    }
                }
            }
        }
    }

    /**
     * Finds the section holding formInput (the last one, if several do), keeps its user-profile
     * kind, and returns the first profile of that kind, or null. If no section holds the input,
     * userProfileKind keeps the value from an earlier call.
     */
    private UserProfile getUserProfileFromFormInput(FormInput formInput) {
        List<FormSection> formSectionList = LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections();
        for (FormSection section : formSectionList) {
            for (FormInput formInput1 : section.getFormInputs()) {
                if (formInput1.getId().equals(formInput.getId())) {
                    userProfileKind = section.getUserProfileKind();
                }
            }
        }
        // Reads the userProfiles field, which meRequest points at the list it has just stored.
        for (UserProfile userProfile : userProfiles) {
            if (userProfile.getKind().equals(userProfileKind)) {
                return userProfile;
            }
        }
        return null;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Redraws the list first, then posts any option handed back by SearchSelectionFragment and
        // clears it, so a later resume does not post it again.
        multipleSelectionArrayAdapter.notifyDataSetChanged();

        if (skillPickFromSearch != null) {
            addSkill(skillPickFromSearch);
            skillPickFromSearch = null;
        }
    }

    @Override
    public void onPause() {
        // Closes any soft keyboard the text field opened before the fragment pauses.
        UIutils.hideSoftKeyboard(getActivity());
        super.onPause();
    }

    /**
     * Replaces the host's container with a new SearchSelectionFragment, choosing the container id
     * by activity type, and records a back-stack entry named after that class so popping it
     * returns here; in any other host activity nothing happens.
     */
    private void switchToSearchSkills() {
        SearchSelectionFragment searchSelectionFragment = new SearchSelectionFragment();
        if (getActivity() instanceof MainActivity) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.no_animation).replace(R.id.fragmentContainter, searchSelectionFragment).addToBackStack(searchSelectionFragment.getClass().getSimpleName()).commit();
        } else if (getActivity() instanceof OnboardingActivity) {
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.no_animation).replace(R.id.frameLayout, searchSelectionFragment).addToBackStack(searchSelectionFragment.getClass().getSimpleName()).commit();
        }
    }

    /**
     * Re-reads the current profile from userProfiles by id, so entries added by earlier requests
     * are seen, and looks for its entry for formInput (the last match wins). If an entry exists,
     * only the value is posted; otherwise the entry is created first.
     */
    private void addSkill(MultipleSelectionFormInputOption skillPickFromSearch) {
        for (int i = 0; i<userProfiles.size();i++) {
            if (userProfiles.get(i).getId().equals(currentUserProfile.getId())) {
                currentUserProfile = userProfiles.get(i);
                for (int j = 0; j<currentUserProfile.getFormInputEntries().size();j++) {
                    if (currentUserProfile.getFormInputEntries().get(j).getFormInputId().equals(formInput.getId())) {
                        isAlreadyCreated = true;
                        formInputEntry = currentUserProfile.getFormInputEntries().get(j);
                    }
                }
            }
        }
        if (isAlreadyCreated) {
            createSecondRequest(formInputEntry.getId(),skillPickFromSearch);
        } else {
            createFirstRequest(skillPickFromSearch);
        }
    }

    /**
     * Creates the profile's entry for formInput, then chains into createSecondRequest with the new
     * entry id. Errors are only logged, so the pick is dropped.
     */
    private void createFirstRequest(MultipleSelectionFormInputOption skillPickFromSearch) {
        CompositeDisposable disposables = new CompositeDisposable();

        disposables.add(
                QooperApp.apiEndpoints.createFormInputEntryForMultiple(formInput.getId(), currentUserProfile.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    Timber.d("formInputEntry - multiple1  success %s", response);
                                    // Assigned before the chained call because containsValue reads
                                    // this field.
                                    formInputEntry = response.getData();
                                    updateUserProfile(currentUserProfile, response.getData());
                                    createSecondRequest(response.getData().getId(), skillPickFromSearch);
                                },
                                error -> {
                                    Timber.d("formInputEntry - multiple1  error %s", error.getMessage());
                                }
                        )
        );
    }

    /**
     * Appends the new entry to every cached profile with the same id, so the next addSkill finds
     * it and takes the createSecondRequest path.
     */
    private void updateUserProfile(UserProfile currentUserProfile, FormInputEntry formInputEntry) {
        for (int i = 0; i<userProfiles.size();i++) {
            if (userProfiles.get(i).getId().equals(currentUserProfile.getId())) {
                userProfiles.get(i).getFormInputEntries().add(formInputEntry);
            }
        }
    }

    /**
     * Posts the picked value to the entry unless it already holds it. On success the value joins
     * the displayed list and the id map, and a JSON element carrying the same "id" and "value"
     * keys that getEntriesFromProfile reads is added to the cached profile.
     */
    private void createSecondRequest(Integer formInputEntryId, MultipleSelectionFormInputOption skillPickFromSearch) {
        if (!containsValue(skillPickFromSearch)) {
            CompositeDisposable disposables = new CompositeDisposable();

            disposables.add(
                    QooperApp.apiEndpoints.createMultiFormInputEntry(formInputEntryId, skillPickFromSearch.getValue())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    response -> {
                                        Timber.d("formInputEntry - multiple2  success %s", response);

                                        JsonObject jsonObject = new JsonObject();
                                        jsonObject.addProperty("id", response.getData().getId());
                                        jsonObject.addProperty("value", response.getData().getValue());
                                        jsonObject.addProperty("form_input_id", response.getData().getFormInputEntryId());
                                        entryNameList.add(response.getData().getValue());
                                        entryIdMap.put(response.getData().getValue(), response.getData().getId());
                                        updateUserProfile(currentUserProfile,jsonObject);
                                    },
                                    error -> {
                                        Timber.d("formInputEntry - multiple2  error %s", error.getMessage());
                                    }
                            )
            );
        }
    }

    /**
     * Appends the element to each of the matching profile's entries for formInput, and redraws the
     * adapter after every append.
     */
    private void updateUserProfile(UserProfile currentUserProfile, JsonObject jsonObject) {
        for (int i = 0; i<userProfiles.size();i++) {
            if (userProfiles.get(i).getId().equals(currentUserProfile.getId())) {
                for (int j = 0; j<userProfiles.get(i).getFormInputEntries().size();j++) {
                    if (userProfiles.get(i).getFormInputEntries().get(j).getFormInputId().equals(formInput.getId())) {
                        userProfiles.get(i).getFormInputEntries().get(j).getEntryArrayList().add(jsonObject);
                        multipleSelectionArrayAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }



    /**
     * Uses equals, so "java" and "Java" count as different values; formInputEntry must be non-null
     * when this runs.
     */
    private boolean containsValue(MultipleSelectionFormInputOption skillPickFromSearch) {
        for (int k = 0; k<formInputEntry.getEntryArrayList().size();k++) {
            if (formInputEntry.getEntryArrayList().get(k).getAsJsonObject().get("value").getAsString().equals(skillPickFromSearch.getValue())) {
                return true;
            }
        }
        return false;
    }





    /**
     * Fetches profiles through getMe, stores them in InstanceSingleton, and rebuilds the list from
     * the profile that owns formInput. If no profile matches, the list and the adapter stay as
     * they were; failures are only logged.
     */
    private void meRequest() {
        QooperApp.apiEndpoints
                .getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.i("getMe success");
                            InstanceSingleton.getInstance().setUserProfiles(response.getData().getUserProfiles());
                            userProfiles = InstanceSingleton.getInstance().getUserProfiles();
                            // Both calls read the same freshly stored list, so they return the
                            // same profile.
                            if (getUserProfileFromFormInput(formInput) != null) {
                                currentUserProfile = getUserProfileFromFormInput(formInput);
                                getEntriesFromProfile(currentUserProfile);
                                // The adapter gets the cached profile, not the copy read back from
                                // Hawk (which lacks the parsed entry lists its removals update).
                                multipleSelectionArrayAdapter = new MultipleSelectionArrayAdapter(getContext(), currentUserProfile, entryNameList, entryIdMap, formInput);
                                multipleSelectionRecyclerView.setAdapter(multipleSelectionArrayAdapter);
                            }
                        },
                        error -> Timber.e("getMe Request failure: %s", error.getMessage())
                );
    }
}
