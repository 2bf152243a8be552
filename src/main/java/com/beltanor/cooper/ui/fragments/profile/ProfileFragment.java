/*
 * Shows another person's profile, either as an existing match or as a candidate user, built from
 * the selected program's form and that person's filled-in form entries. onCreate reads a match or
 * a user, plus a role, from the arguments. onActivityCreated fetches the person's profiles from
 * the API, and the result, delivered on the main thread, drives showViewForMatch or
 * showViewForUser. Each of those picks form sections by profile kind and role, drops sections with
 * no data through getDataFromEntries, and hands the rest to a ProfileAdapter. The activity's
 * shared action button then becomes an unmatch or add-match button that calls the ViewModel and
 * switches to the matches tab.
 */
package com.beltanor.cooper.ui.fragments.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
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
import com.beltanor.cooper.data.model.AppSetting;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.FormSection;
import com.beltanor.cooper.data.model.FormSectionCredential;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.data.model.enums.AppSettings;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.ProfileAdapter;
import com.beltanor.cooper.utils.ProgramUtils;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.beltanor.cooper.utils.ui.UIutils;
import com.google.gson.JsonArray;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * onCreate sets at most one of match and user. userProfileList stays null until the fetch
 * succeeds, so everything that reads it runs from the fetch callback or later.
 */
public class ProfileFragment extends Fragment {

    /**
     * String resources injected by ButterKnife.bind in onCreateView; they are read only while
     * building views and in button callbacks, which run after that.
     */
    @BindString(R.string.msg_new_match_part1) String msg_new_match_part1;
    @BindString(R.string.msg_new_match_part2) String msg_new_match_part2;
    @BindString(R.string.msg_unmatch) String msg_unmatch;
    @BindString(R.string.msg_unmatch_feedback) String msg_unmatch_feedback;
    @BindString(R.string.msg_unmatch_reason) String msg_unmatch_reason;
    @BindString(R.string.action_unmatch) String action_unmatch;
    @BindString(R.string.action_cancel) String action_cancel;
    @BindString(R.string.title_peer) String title_peer;
    @BindString(R.string.error_network) String networkError;

    /**
     * Not bound by ButterKnife, because these views live in the hosting activity's layout and are
     * looked up with getActivity().findViewById once data arrives. unmatchButton and
     * addMatchButton refer to the same action_button view; which field gets set depends on whether
     * a match or a user is shown.
     */
    TextView screenTitleTextView;
    Button unmatchButton;
    Button addMatchButton;

    @BindView(R.id.profile_detail_recyclerview) RecyclerView detailRecyclerView;

    private ProfileAdapter profileAdapter;

    private User user;

    private Match match;

    private UserProfile userProfile;
    /**
     * Profiles of the viewed person from the API response. getDataFromEntries and the adapter both
     * read it, so it is assigned before either showView method runs.
     */
    private List<UserProfile> userProfileList;

    /**
     * Role passed in the arguments. It is used only on the user path: showViewForUser compares it
     * with section kinds, and addMatch sends it to the server.
     */
    private String userRole;

    private Context mContext;

    private FormSection basicFormSection;

    private ProfileVM profileVM;
    /**
     * Final, so the same container survives view recreation; clear() in onDestroyView disposes the
     * current entries but still allows new ones to be added.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        // Logs one analytics event each time the fragment is created, including recreation after a
        // configuration change.
        QooperApp.mFirebaseAnalytics.logEvent("vw_profile", null);

        // match takes precedence, so if both keys are present only the match is read. userRole is
        // read whichever key is present and stays null when it is absent.
        if(getArguments() != null) {
            if (getArguments().containsKey("match")) {
                this.match = (Match) getArguments().getSerializable("match");
            } else if (getArguments().containsKey("user")) {
                this.user = (User) getArguments().getSerializable("user");
            }

            Bundle bundle = this.getArguments();
            if (bundle != null) {
                userRole = bundle.getString("userRole");
            }
        }
        // Scoped to this fragment, so the ViewModel and its LiveData survive configuration changes
        // but go away with the fragment.
        profileVM = ViewModelProviders.of(this).get(ProfileVM.class);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Timber.v("onActivityCreated");

        // The arguments must have carried a match or a user. For a match, the id fetched is that
        // of match.getUser().
        if(match != null) {
            fetchUserDetailData(match.getUser().getId());
        }else {
            fetchUserDetailData(user.getId());
        }
    }

    private void fetchUserDetailData(int userId) {
        // The network call runs on the IO scheduler and its result is delivered on the main
        // thread, so views can be touched inside the success lambda.
        Disposable disposable = QooperApp.apiEndpoints.getSingleUser(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Stored before showViewForMatch or showViewForUser runs, because their
                    // empty-section check and the adapter read this field.
                    this.userProfileList = result.getData().getUserProfiles();
                    screenTitleTextView = getActivity().findViewById(R.id.screenTitleTextView);

                    if(match != null) {
                        // Capitalises only the first letter of the looked-at user's role, e.g.
                        // "mentor" becomes "Mentor"; the role must be non-empty for substring(0,
                        // 1).
                        screenTitleTextView.setText(String.format("%s%s", match.getLookedUserRole().substring(0, 1).toUpperCase(),
                                                                          match.getLookedUserRole().substring(1)));
                        showViewForMatch(match);
                    }else if (user != null) {
                        showViewForUser(user);
                    }
                }, error -> {
                    // Failures are only logged; the list and the action button are then left as
                    // they were.
                    Timber.e("fetchUserDetailData error: " + error.getMessage());
                });

        // The disposable is held in the fragment's container, which is cleared when the view is
        // destroyed; onActivityCreated fetches again when it is rebuilt.
        compositeDisposable.add(disposable);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Binds the @BindView and @BindString fields; the recycler view and the strings can be
        // used only after this point.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancels a fetch still in flight, before the view is torn down, so its callback cannot
        // reach views of a destroyed hierarchy.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The action button belongs to the activity and keeps its state after this fragment goes,
        // so it is hidden here. The fields stay null when neither button method ran, for example
        // after a failed fetch.
        if(unmatchButton != null) {
            unmatchButton.setVisibility(View.GONE);
        }
        if(addMatchButton != null) {
            addMatchButton.setVisibility(View.GONE);
        }
        super.onDestroy();
    }

    /**
     * Builds the section list for a matched person in three groups: personal first, then mentee,
     * then mentor, each group in form order. Example: a form [MentorA, Personal, MenteeB], with
     * shown inputs everywhere and both profiles onboarded, yields [Personal, MenteeB, MentorA]
     * before empty sections are dropped and the agreement row is inserted.
     */
    private void showViewForMatch(Match match) {
        //FormSections that will be added
        List<FormSection> selectedFormSectionList = new ArrayList<>();
        // Local list, not the field of the same name; it collects only personal-kind sections.
        List<FormSection> basicFormSection = new ArrayList<>();
        List<FormSection> menteeFormSection = new ArrayList<>();
        List<FormSection> mentorFormSection = new ArrayList<>();

        String peerUserRole;

        // The peer role is the role of the side of the match the viewed user is on. If the viewed
        // user's id equals the looked user id, the looked role is used; otherwise the matched role
        // is used.
        if (match.getUser().getId().equals(match.getLookedUserId())) {
            peerUserRole = match.getLookedUserRole();
        } else {
            peerUserRole = match.getMatchedUserRole();
        }

        // For peers the sections shown depend on the multiple-profile program setting, on how many
        // profiles were fetched and on how many of the signed-in side's profiles are onboarded.
        if(peerUserRole.equals(Role.PEER.getRole())) {
            // Both conditions must hold: the multiple-profile setting is on and the fetched person
            // has more than one profile. Otherwise the else branch below uses only the main
            // profile type.
            if (AppSetting.checkIfEnabled(AppSettings.MULTIPLE_USER_PROFILE) && userProfileList.size() > 1) {
                // isBothProfileOnboarded checks the cached profiles in InstanceSingleton, not
                // userProfileList. When it is true, every section with a shown input is bucketed
                // by its kind, with no kind filter.
                if(isBothProfileOnboarded()) {
                    for (FormSection formSection : LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections()) {
                        // The break after the first shown input adds a section at most once.
                        // Sections whose kind is none of personal, mentee or mentor are never
                        // added.
                        for (FormInput formInput : formSection.getFormInputs()) {
                            if(formInput.isShouldShowInProfiles()) {
                                if (formSection.getUserProfileKind().equals(Role.PERSONAL.getRole())) {
                                    basicFormSection.add(formSection);
                                    break;
                                } else if(formSection.getUserProfileKind().equals(Role.MENTEE.getRole())) {
                                    menteeFormSection.add(formSection);
                                    break;
                                } else if(formSection.getUserProfileKind().equals(Role.MENTOR.getRole())) {
                                    mentorFormSection.add(formSection);
                                    break;
                                }
                            }
                        }
                    }
                }else {
                    String mainProfileType = ProgramUtils.getMainProfileType();
                    // Any main profile type other than mentor maps to mentee, so the filter is
                    // always mentor plus personal, or mentee plus personal.
                    String profileType = mainProfileType.equals(Role.MENTOR.getRole()) ? Role.MENTOR.getRole() : Role.MENTEE.getRole();
                    for (FormSection formSection : LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections()) {
                        if(formSection.getUserProfileKind().equals(profileType) || formSection.getUserProfileKind().equals(Role.PERSONAL.getRole())) {
                            for(FormInput formInput : formSection.getFormInputs()) {
                                if(formInput.isShouldShowInProfiles()) {
                                    if (formSection.getUserProfileKind().equals(Role.PERSONAL.getRole())) {
                                        basicFormSection.add(formSection);
                                        break;
                                    } else if(formSection.getUserProfileKind().equals(Role.MENTEE.getRole())) {
                                        menteeFormSection.add(formSection);
                                        break;
                                    } else if(formSection.getUserProfileKind().equals(Role.MENTOR.getRole())) {
                                        mentorFormSection.add(formSection);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Same selection as the not-onboarded branch above: sections of the main profile
                // type plus personal sections.
                String mainProfileType = ProgramUtils.getMainProfileType();
                String profileType = mainProfileType.equals(Role.MENTOR.getRole()) ? Role.MENTOR.getRole() : Role.MENTEE.getRole();
                for (FormSection formSection : LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections()) {
                    if(formSection.getUserProfileKind().equals(profileType) || formSection.getUserProfileKind().equals(Role.PERSONAL.getRole())) {
                        for(FormInput formInput : formSection.getFormInputs()) {
                            if(formInput.isShouldShowInProfiles()) {
                                if (formSection.getUserProfileKind().equals(Role.PERSONAL.getRole())) {
                                    basicFormSection.add(formSection);
                                    break;
                                } else if(formSection.getUserProfileKind().equals(Role.MENTEE.getRole())) {
                                    menteeFormSection.add(formSection);
                                    break;
                                } else if(formSection.getUserProfileKind().equals(Role.MENTOR.getRole())) {
                                    mentorFormSection.add(formSection);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }else {
            // Non-peer roles show sections whose kind equals the peer role, plus personal
            // sections.
            for (FormSection formSection : LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections()) {
                if(formSection.getUserProfileKind().equals(peerUserRole) || formSection.getUserProfileKind().equals(Role.PERSONAL.getRole())) {
                    for(FormInput formInput : formSection.getFormInputs()) {
                        if(formInput.isShouldShowInProfiles()) {
                            if (formSection.getUserProfileKind().equals(Role.PERSONAL.getRole())) {
                                basicFormSection.add(formSection);
                                break;
                            } else if(formSection.getUserProfileKind().equals(Role.MENTEE.getRole())) {
                                menteeFormSection.add(formSection);
                                break;
                            } else if(formSection.getUserProfileKind().equals(Role.MENTOR.getRole())) {
                                mentorFormSection.add(formSection);
                                break;
                            }
                        }
                    }
                }
            }
        }

        // The order of concatenation fixes the display order: personal, mentee, mentor.
        selectedFormSectionList.addAll(basicFormSection);
        selectedFormSectionList.addAll(menteeFormSection);
        selectedFormSectionList.addAll(mentorFormSection);

        // Drop sections that have no filled-in data
        for(int a = 0; a < selectedFormSectionList.size(); a++) {
            int sectionListSize = 0;
            // A section survives if at least one of its inputs yields non-empty text. All of its
            // inputs count here, not only those flagged for profiles.
            for (int i = 0; i < selectedFormSectionList.get(a).getFormInputs().size(); i++) {
                FormInput formInput = selectedFormSectionList.get(a).getFormInputs().get(i);
                String data = getDataFromEntries(formInput);
                if(data.length() > 0) {
                    sectionListSize++;
                }
            }
            if(sectionListSize == 0) {
                // Removing at index a shifts later sections left, so a is decremented to re-check
                // the same index. Example: with [A, B, C] and B empty, B is removed at a = 1, a
                // becomes 0, and the loop increments it to 1, which is now C.
                selectedFormSectionList.remove(a);
                a--;
            }
        }

        //Mentoring Agreement fake form section
        FormSection mentoringAgreement = new FormSection();
        FormSectionCredential mentoringAgreementCredentials = new FormSectionCredential();
        mentoringAgreementCredentials.setLabel("Mentoring Agreement");
        mentoringAgreement.setFormSectionCredential(mentoringAgreementCredentials);
        // Built in code rather than taken from the program form, and added after the empty-section
        // pass so that pass never inspects it.
        mentoringAgreement.setKind("mentoring_agreement");
        // add(1, ...) needs at least one element, hence the size check; the agreement row lands
        // right after the first section. Example: [Personal, MenteeB] becomes [Personal,
        // Agreement, MenteeB]; with a single section the row is appended at the end.
        if(selectedFormSectionList.size() > 0) {
            selectedFormSectionList.add(1, mentoringAgreement);
        }
        //End Mentoring agreement

        detailRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        detailRecyclerView.setHasFixedSize(true);
        // Only the match view adds a divider; showViewForUser sets the same layout manager without
        // one.
        detailRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

        // The adapter receives the match, the fetched profiles, the final section list and the
        // hosting activity.
        profileAdapter = new ProfileAdapter(mContext, match, userProfileList, selectedFormSectionList, getActivity());
        detailRecyclerView.setAdapter(profileAdapter);

        // Turns the activity's shared action button into the unmatch button.
        showUnmatchButton();
    }

    /**
     * Get the data from each of the FormInputEntries that match this FormInput's InputId
     *
     * @param formInput FormInput that is being used to find the data in the user's form entries
     * @return String the data entered in the form
     */
    private String getDataFromEntries(FormInput formInput) {
        // Profiles are scanned in list order. The first entry whose form input id matches and
        // whose kind is known is returned; an entry of an unknown kind is logged and the scan goes
        // on. The match and user branches perform the same lookup, and the result is empty text if
        // neither is set or nothing matches.
        if (match != null) {
            for (int i = 0; i < userProfileList.size(); i++) {
                for (int form_input_index = 0; form_input_index < userProfileList.get(i).getFormInputEntries().size(); form_input_index++) {
                    if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getFormInputId().equals(formInput.getId())) {
                        if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("string") ||
                                userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("text") ||
                                userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("single_choice") ||
                                userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("link")) {
                            // Text-like kinds keep their text under "value" in the entry object.
                            return userProfileList.get(i).getFormInputEntries().get(form_input_index).getEntryObject().get("value").getAsString();

                        } else if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("multiple_selection")) {
                            return returnFromArray(userProfileList.get(i).getFormInputEntries().get(form_input_index).getEntryArrayList());

                        } else if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("date")) {
                            // Keeps only the part before the first "T", so a value of the form
                            // dayTtime shows only its day part; a value without "T" is returned
                            // whole.
                            return userProfileList.get(i).getFormInputEntries().get(form_input_index).getEntryObject().get("value").getAsString().split("T")[0];

                        } else if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("location")) {
                            // Locations show the "address" field rather than "value".
                            return userProfileList.get(i).getFormInputEntries().get(form_input_index).getEntryObject().get("address").getAsString();

                        } else if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("integer")) {
                            // Read as an int and printed back, so a stored 7 becomes "7".
                            return String.valueOf(userProfileList.get(i).getFormInputEntries().get(form_input_index).getEntryObject().get("value").getAsInt());

                        } else {
                            Log.d("else getDataFrom", ": " + userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind());
                        }
                    }
                }
            }
        }else if (user != null) {
            for (int i = 0; i < userProfileList.size(); i++) {
                for (int form_input_index = 0; form_input_index < userProfileList.get(i).getFormInputEntries().size(); form_input_index++) {
                    if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getFormInputId().equals(formInput.getId())) {
                        if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("string") ||
                                userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("text") ||
                                userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("single_choice") ||
                                userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("link")) {
                            return userProfileList.get(i).getFormInputEntries().get(form_input_index).getEntryObject().get("value").getAsString();

                        } else if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("multiple_selection")) {
                            return returnFromArray(userProfileList.get(i).getFormInputEntries().get(form_input_index).getEntryArrayList());

                        } else if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("date")) {
                            return userProfileList.get(i).getFormInputEntries().get(form_input_index).getEntryObject().get("value").getAsString().split("T")[0];

                        } else if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("location")) {
                            return userProfileList.get(i).getFormInputEntries().get(form_input_index).getEntryObject().get("address").getAsString();

                        } else if (userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind().equals("integer")) {
                            return String.valueOf(userProfileList.get(i).getFormInputEntries().get(form_input_index).getEntryObject().get("value").getAsInt());

                        } else {
                            Log.d("else getDataFrom", ": " + userProfileList.get(i).getFormInputEntries().get(form_input_index).getKind());
                        }
                    }
                }
            }
        }
            // Empty text means no data; callers treat a length of 0 as an empty input.
            return "";
    }

    /**
     * Joins each element's "value" with a leading space, a comma after every item but the last,
     * and a period after the last. Example: values a and b give " a, b.". An empty array gives
     * empty text, which the empty-section check counts as no data. Each element must be an object
     * with a "value" field.
     */
    public String returnFromArray(JsonArray jsonArray) {
        String newString = "";

        for(int i = 0; i < jsonArray.size(); i++) {
            if (i + 1 != jsonArray.size()) {
                newString+= " " + jsonArray.get(i).getAsJsonObject().get("value").getAsString() + ",";
            }else {
                newString+= " " + jsonArray.get(i).getAsJsonObject().get("value").getAsString() + ".";
            }
        }
        return newString;
    }

    /**
     * Same selection rules as showViewForMatch, but the sections stay in form order in one list,
     * with no grouping by kind and no agreement row. displayUserRole is the role from the
     * arguments and must be non-null for the equals calls.
     */
    private void showViewForUser(User user) {
        String displayUserRole = userRole;
        List<FormSection> selectedFormSectionList = new ArrayList<>();

        if(displayUserRole.equals(Role.PEER.getRole())) {
            if (AppSetting.checkIfEnabled(AppSettings.MULTIPLE_USER_PROFILE) && userProfileList.size() > 1) {
                // When both own profiles are onboarded, every section with a shown input is
                // included, whatever its kind.
                if(isBothProfileOnboarded()) {
                    for (FormSection formSection : LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections()) {
                        for(FormInput formInput: formSection.getFormInputs()) {
                            if (formInput.isShouldShowInProfiles()) {
                                selectedFormSectionList.add(formSection);
                                break;
                            }
                        }
                    }
                }else {
                    String mainProfileType = ProgramUtils.getMainProfileType();
                    String profileType = mainProfileType.equals(Role.MENTOR.getRole()) ? Role.MENTOR.getRole() : Role.MENTEE.getRole();
                    for (FormSection formSection : LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections()) {
                        if(formSection.getUserProfileKind().equals(profileType) || formSection.getUserProfileKind().equals(Role.PERSONAL.getRole())) {
                            for(FormInput formInput: formSection.getFormInputs()) {
                                if (formInput.isShouldShowInProfiles()) {
                                    selectedFormSectionList.add(formSection);
                                    break;
                                }
                            }
                        }
                    }
                }
            } else {
                String mainProfileType = ProgramUtils.getMainProfileType();
                String profileType = mainProfileType.equals(Role.MENTOR.getRole()) ? Role.MENTOR.getRole() : Role.MENTEE.getRole();
                for (FormSection formSection : LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections()) {
                    if (formSection.getUserProfileKind().equals(profileType) || formSection.getUserProfileKind().equals(Role.PERSONAL.getRole())) {
                        for(FormInput formInput: formSection.getFormInputs()) {
                            if (formInput.isShouldShowInProfiles()) {
                                selectedFormSectionList.add(formSection);
                                break;
                            }
                        }
                    }
                }
            }
        }else {
            // Other roles show sections of that role plus personal ones.
            for (FormSection formSection : LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections()) {
                if(formSection.getUserProfileKind().equals(displayUserRole) || formSection.getUserProfileKind().equals(Role.PERSONAL.getRole())) {
                    for(FormInput formInput: formSection.getFormInputs()) {
                        if (formInput.isShouldShowInProfiles()) {
                            selectedFormSectionList.add(formSection);
                            break;
                        }
                    }
                }
            }
        }

        // Drop sections that have no filled-in data
        for(int a = 0; a < selectedFormSectionList.size(); a++) {
            int sectionListSize = 0;
            for (int i = 0; i < selectedFormSectionList.get(a).getFormInputs().size(); i++) {
                FormInput formInput = selectedFormSectionList.get(a).getFormInputs().get(i);
                String data = getDataFromEntries(formInput);
                if(data.length() > 0) {
                    sectionListSize++;
                }
            }
            // Same in-place removal with a decrement of the index as in showViewForMatch.
            if(sectionListSize == 0) {
                selectedFormSectionList.remove(a);
                a--;
            }
        }

        detailRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        detailRecyclerView.setHasFixedSize(true);

        profileAdapter = new ProfileAdapter(mContext, user, userProfileList, selectedFormSectionList, getActivity());
        detailRecyclerView.setAdapter(profileAdapter);

        // Turns the activity's shared action button into the add-match button.
        showMatchButton();
    }

    /**
     * Counts onboarded profiles in the cached InstanceSingleton list, which the local name keeps
     * apart from the fetched userProfileList field. Returns true only when more than one is
     * onboarded: two onboarded gives true, while one or an empty list gives false.
     */
    private boolean isBothProfileOnboarded() {
        boolean onboarded = false;
        int onboardCount = 0;
        List<UserProfile> userProfileList = InstanceSingleton.getInstance().getUserProfiles();
        for(int i = 0; i < userProfileList.size(); i++) {
            if(userProfileList.get(i).isOnboard()) {
                onboardCount++;
            }
        }
        if(onboardCount > 1) {
            onboarded = true;
        }
        return onboarded;
    }

    private class FormInputComparator implements Comparator<FormInput> {

        @Override
        public int compare(FormInput o, FormInput t1) {
                return o.getOrderValue().compareTo(t1.getOrderValue());
        }
    }

    private void showMatchButton() {
        // Posted to the main looper with a 1 ms delay, so it runs after the current callback has
        // finished rather than inline. The button is looked up in the activity each time.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                addMatchButton = getActivity().findViewById(R.id.action_button);
                addMatchButton.setVisibility(View.VISIBLE);
                addMatchButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.add_match));
                addMatchButton.setEnabled(true);
                addMatchButton.setOnClickListener(view -> {
                    // Each tap starts a new request with a new observer bound to this fragment's
                    // lifecycle, sending the user id and the role from the arguments.
                    profileVM.addMatch(user.getId(), userRole).observe(ProfileFragment.this, response -> {
                        switch (response.getNetworkStatus()) {
                            // The button is hidden while the request is loading and shown again on
                            // error, so another attempt can be made; on success the app moves to
                            // the matches tab.
                            case LOADING:
                                addMatchButton.setVisibility(View.GONE);
                                break;
                            case SUCCESS:
                                // The toast text is part1, then the first name, a space, and
                                // part2.
                                UIutils.neutralToast(getActivity(),msg_new_match_part1 + user.getFirstName() + " " + msg_new_match_part2);
                                //Switch tabs to the matches list
                                MainActivity.switchToMatchesListFromTabClick();
                                break;
                            case ERROR:
                                // Shows the server's message when there is one, otherwise the
                                // generic network error string.
                                if(response.getMessage() != null ) {
                                    Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), networkError, Toast.LENGTH_SHORT).show();
                                }
                                addMatchButton.setVisibility(View.VISIBLE);
                                break;
                        }
                    });
                });
        }, 1);
    }

    private void showUnmatchButton() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Same delayed lookup of the activity's action button as in showMatchButton, here
                // with the options drawable.
                unmatchButton = getActivity().findViewById(R.id.action_button);
                unmatchButton.setVisibility(View.VISIBLE);
                unmatchButton.setBackground(ContextCompat.getDrawable(getContext(),R.drawable.options));
                unmatchButton.setEnabled(true);
                unmatchButton.setOnClickListener(view -> {
                    AlertDialog.Builder deleteDialog = new AlertDialog.Builder(getActivity());
                    // Free-text reason field inside the dialog; the sentence-capitalisation flag
                    // only affects the keyboard.
                    final EditText unmatchReason = new EditText(getActivity());
                    unmatchReason.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
                    deleteDialog.setTitle(msg_unmatch);
                    deleteDialog.setMessage(msg_unmatch_reason);
                    deleteDialog.setView(unmatchReason);
                    AlertDialog alert = deleteDialog.setPositiveButton(action_unmatch, (dialog, whichButton) -> {
                        String reason = "";
                        // An empty field sends an empty reason.
                        if(!unmatchReason.getText().toString().isEmpty()) {
                            reason = unmatchReason.getText().toString();
                        }

                        // Observed with this fragment as lifecycle owner. LOADING hides the
                        // button; ERROR shows it again with the network error toast; SUCCESS
                        // confirms, hides the keyboard and switches tabs.
                        profileVM.deleteMatch(match.getId(), reason).observe(ProfileFragment.this, response -> {

                            switch (response.getNetworkStatus()) {
                                case SUCCESS:
                                    UIutils.neutralToast(getActivity(),msg_unmatch_feedback);
                                    UIutils.hideSoftKeyboard(getActivity());
                                    MainActivity.switchToMatchesListFromTabClick();

                                    break;

                                case ERROR:
                                    unmatchButton.setVisibility(View.VISIBLE);
                                    Toast.makeText(getContext(), networkError, Toast.LENGTH_SHORT).show();
                                    break;

                                case LOADING:
                                    unmatchButton.setVisibility(View.GONE);
                                    break;

                            }
                        });

                        // Runs right after the request is started rather than from the observer.
                        // The match is looked up in the cached list twice, once to test for it and
                        // once for its position, and then removed at that position before the
                        // matches tab is shown.
                        if(ObjectFinder.findMatch(match, InstanceSingleton.getInstance().getMatchList()).isObjectFound()) {
                            int position = ObjectFinder.findMatch(match, InstanceSingleton.getInstance().getMatchList()).getPosition();
                            InstanceSingleton.getInstance().getMatchList().remove(position);
                        }
                        MainActivity.switchToMatchesListFromTabClick();

                    }).setNegativeButton(action_cancel, (dialog, whichButton) -> {
                        dialog.dismiss();
                    }).create();

                    // Both dismiss and cancel hide the soft keyboard opened for the reason field.
                    alert.setOnDismissListener(dialog -> UIutils.hideSoftKeyboard(getActivity()));
                    alert.setOnCancelListener(dialog -> UIutils.hideSoftKeyboard(getActivity()));
                    alert.show();

                    // AlertDialog creates its buttons in show(), so getButton is called only after
                    // it; before that it returns null.
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.light_red));
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));


                });
        }, 1);
    }

    private void switchScreenTitleToPeers() {
        new Handler(Looper.getMainLooper()).postDelayed(() -> screenTitleTextView.setText(title_peer), 1);
    }

    private UserProfile getMenteeUserProfile(Match profileType) {
        for (UserProfile userProfile : userProfileList) {
            if (!userProfile.isMentor()) {
                return userProfile;
            }
        }

        return userProfileList.get(0);
    }

    private UserProfile getMentorUserProfile(Match profileType) {
        for (UserProfile userProfile : userProfileList) {
            if (userProfile.isMentor()) {
                return userProfile;
            }
        }

        return userProfileList.get(0);
    }

    private UserProfile getPeerUserProfile(Match profileType, boolean isPeerMentor) {

        for (UserProfile userProfile : userProfileList) {
            if (userProfile.isMentor() == isPeerMentor) {
                return userProfile;
            }
        }

        return userProfileList.get(0);
    }

    private List<UserProfile> getPeerUserProfileList(Match profileType) {
        return userProfileList;
    }

    private List<UserProfile> getUserProfilesList(User profileType) {
        return userProfileList;
    }

    private UserProfile getUserMentorUserProfile(User profileType) {
        for (UserProfile userProfile : userProfileList) {
            if (userProfile.isMentor()) {
                return userProfile;
            }
        }

        return userProfileList.get(0);
    }

    private UserProfile getUserMenteeUserProfile(User profileType) {
        for (UserProfile userProfile : userProfileList) {
            if (!userProfile.isMentor()) {
                return userProfile;
            }
        }

        return userProfileList.get(0);
    }

    private UserProfile getPersonalUserProfile(User profileType) {
        for(UserProfile userProfile : userProfileList) {
            if(userProfile.getKind().equals(Role.PERSONAL.getRole())) {
                return userProfile;
            }
        }
        return null;
    }

    private UserProfile getPersonalUserProfile(Match profileType) {
        for(UserProfile userProfile : userProfileList) {
            if(userProfile.getKind().equals(Role.PERSONAL.getRole())) {
                return userProfile;
            }
        }
        return null;
    }

}
