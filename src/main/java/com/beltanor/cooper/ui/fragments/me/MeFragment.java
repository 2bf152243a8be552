/*
 * Shows the user's profile screen: the selected program's name, that program's form sections split
 * into personal, mentee and mentor lists, a help contact, an availabilities link and an editable
 * mentee match limit. onActivityCreated wires the buttons and shows the program name, fetching the
 * program when LocalDataSingleton has none. Each onResume rebuilds the three section lists from
 * that cached program and the user profiles held in InstanceSingleton. The section lists are
 * fields that outlive a single pass, so de-duplication by id and the isFeedbackAdded flag keep
 * repeated passes from adding the same entries again. The mentee limit dialog sends changes to the
 * API and, on success, updates both the cached limit and the label.
 */
package com.beltanor.cooper.ui.fragments.me;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.AppSetting;
import com.beltanor.cooper.data.model.FormSection;
import com.beltanor.cooper.data.model.FormSectionCredential;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.data.model.enums.AppSettings;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.MeAdapter;
import com.beltanor.cooper.ui.fragments.availability.AvailabilitiesFragment;
import com.beltanor.cooper.utils.ProgramUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MeFragment extends Fragment {


    @BindView(R.id.selected_program_text_view)
    TextView selectedProgramTextView;

    @BindView(R.id.personal_recycler_view)
    RecyclerView personalRecyclerView;

    @BindView(R.id.mentee_recycler_view)
    RecyclerView menteeRecyclerView;

    @BindView(R.id.mentor_recycler_view)
    RecyclerView mentorRecyclerView;

    @BindView(R.id.contact_program_manager_text_view)
    TextView contactManagerTextView;

    @BindView(R.id.me_help_title_text_view)
    TextView helpTitleTextView;

    @BindView(R.id.me_availabilities_title_text_view)
    TextView availabilitiesTitleTextView;

    @BindView(R.id.me_availabilities_text_view)
    TextView availabilitiesTextView;

    @BindView(R.id.me_help_divider)
    ImageView helpDivider;

    @BindView(R.id.mentee_title_text_view)
    TextView menteeTitle;

    @BindView(R.id.mentor_title_text_view)
    TextView mentorTitle;

    @BindView(R.id.mentee_limit_text_view)
    TextView menteeLimitTextView;

    @BindString(R.string.msg_my)
    String msg_my;

    @BindString(R.string.error_no_email_clients)
    String error_no_email_clients;

    /**
     * Kept across onResume passes, so sections from earlier passes stay in these lists;
     * isAlreadyAdded skips a section whose id is already present.
     */
    ArrayList<FormSection> personalSections = new ArrayList<>();
    ArrayList<FormSection> menteeSections = new ArrayList<>();
    ArrayList<FormSection> mentorSections = new ArrayList<>();
    /**
     * Set once a synthetic Feedback entry sits in personalSections, so later passes never insert a
     * second one.
     */
    private boolean isFeedbackAdded;

    private MeAdapter menteeAdapter;
    private MeAdapter mentorAdapter;
    private MeAdapter personalAdapter;

    private FragmentManager mFragmentManager;
    /**
     * Application context taken in onCreate; the mentee limit callbacks use it for strings and
     * toasts instead of the fragment's own context.
     */
    private Context mContext;
    /**
     * Created only when setProgramName has to fetch the program, and holds that one subscription.
     */
    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.v("onCreate");

        Bundle bundle = null;
        // Logs the screen view with no extra event parameters.
        QooperApp.mFirebaseAnalytics.logEvent("vw_manage_app", bundle);

        // getContext() is non-null here because onCreate runs after the fragment is attached.
        mContext = getContext().getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_me, container, false);
        // Fills the @BindView and @BindString fields and the click handlers; every view field is
        // usable only after this call.
        ButterKnife.bind(this, view);
        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The action button belongs to the host activity's layout, not this fragment's, so it is
        // looked up through getActivity(); tapping it opens settings.
        Button action_button = getActivity().findViewById(R.id.action_button);
        action_button.setOnClickListener( view -> {
            MainActivity.switchToSettings();
        });

        availabilitiesTitleTextView.setVisibility(View.VISIBLE);
        availabilitiesTextView.setVisibility(View.VISIBLE);

        setProgramName();

        // Help views follow the organization's support email; with no organization loaded they
        // keep the visibility set in the layout.
        if (InstanceSingleton.getInstance().getOrganization() != null) {
            if (InstanceSingleton.getInstance().getOrganization().getSupportEmail() != null) {
                contactManagerTextView.setVisibility(View.VISIBLE);
                helpTitleTextView.setVisibility(View.VISIBLE);
                helpDivider.setVisibility(View.VISIBLE);
            } else {
                contactManagerTextView.setVisibility(View.GONE);
                helpTitleTextView.setVisibility(View.GONE);
                helpDivider.setVisibility(View.GONE);
            }
        }

        menteeLimitTextView.setOnClickListener( view -> {
            showMenteeLimitDialog();
        });

        selectedProgramTextView.setOnClickListener( view -> {
            MainActivity.switchToPrograms();
        });

        // A pending notification route is handled only after the screen is set up.
        if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen() != null) {
            routeToScreen();
        }



    }

    /**
     * Acts only when the pending route names this class: it opens the feedback list for the
     * current user and clears the route so it fires once. A route naming any other screen is left
     * in place. The caller has already checked that a route exists.
     */
    private void routeToScreen() {
        String route = NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getRouteTo();

        if (route.equals(MeFragment.class.getSimpleName())) {
            MainActivity.switchToFeedbacks(InstanceSingleton.getInstance().getId());
            NotificationTrackerSingleton.getInstance(getActivity()).setRouteToScreen(null);
        }
    }

    private void setProgramName() {
        if (LocalDataSingleton.getInstance().getSelectedProgram() == null) {
            // Only created when the program has to be fetched; the subscription result is cached
            // in LocalDataSingleton so later views read the name without a request. The section
            // lists, built empty before it arrived, are built again from it (by onResume if the
            // screen is not showing).
            mCompositeDisposable = new CompositeDisposable();
            mCompositeDisposable.add(QooperApp.apiEndpoints.getProgram(InstanceSingleton.getInstance().getProgramId())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    value -> {
                                        Timber.d("setProgramName success");
                                        LocalDataSingleton.getInstance().setSelectedProgram(value.getData());
                                        selectedProgramTextView.setText(value.getData().getName());
                                        if (isResumed()) initializeRecyclerView();
                                    },
                                    throwable -> Timber.d("setProgramName error %s", throwable.getMessage())
                            )
            );
        } else {
            selectedProgramTextView.setText(LocalDataSingleton.getInstance().getSelectedProgram().getName());
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilds all three lists on every resume, so changes to the profiles or the cached
        // program since the last pass are picked up.
        initializeRecyclerView();
    }

    @OnClick(R.id.contact_program_manager_text_view)
    public void sendEmailToProgramManager() {

        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        // The address goes in EXTRA_EMAIL as a one-element array, the form email apps read for
        // recipients.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] { InstanceSingleton.getInstance().getOrganization().getSupportEmail() });

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), error_no_email_clients, Toast.LENGTH_LONG).show();
        }
    }

    @OnClick(R.id.me_availabilities_text_view)
    public void showAvailabilities() {
        // Replaces the activity's whole fragment container, not a child of this fragment, and adds
        // the change to the back stack under the class name so Back returns here.
        mFragmentManager = getActivity().getSupportFragmentManager();
        AvailabilitiesFragment fragment = new AvailabilitiesFragment();

        mFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, fragment)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     *  ###########################################
     *  #################### Set up functions   ###########
     *  ###########################################
     */
    // set up recyclerView here
    private void initializeRecyclerView() {

        // Copied from the cached program's form on every pass. It stays empty while no program is
        // cached; then only the toast runs and the lists keep what they already had.
        ArrayList<FormSection> currentSection = new ArrayList<>();

        if (LocalDataSingleton.getInstance().getSelectedProgram() != null) {
            for (int i = 0; i < LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections().size(); i++) {
                currentSection.add(LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections().get(i));
            }
        } else {
            Toast.makeText(getContext(), "Check program or form information", Toast.LENGTH_LONG).show();
        }

        // get personal/mentee/mentor sections

        /**
         *  this method gets section by role and display accordingly
         */
        for (FormSection section : currentSection) {
            // Each section is sorted by its profile kind, and kinds other than the three roles are
            // dropped. Mentee and mentor sections are taken only while the matching profile is
            // onboard, so a role that is not onboard gets its placeholder later instead.
            if (section.getUserProfileKind().equals(Role.PERSONAL.getRole())) {

                if (!isAlreadyAdded(personalSections, section)) {
                    personalSections.add(section);
                }
            } else if (section.getUserProfileKind().equals(Role.MENTEE.getRole())) {

                if (isMenteeOnboard()) {
                    if (!isAlreadyAdded(menteeSections, section)) {
                        menteeSections.add(section);
                    }
                }
            } else if (section.getUserProfileKind().equals(Role.MENTOR.getRole())) {

                if (isMentorOnboard()) {
                    if (!isAlreadyAdded(mentorSections, section)) {
                        mentorSections.add(section);
                    }
                }
            }
        }

        // Runs after the personal sections are gathered, because it places Feedback according to
        // their count.
        addRatingSectionAsFormSection();

        showMenteeLimitLayout();

        // With multiple profiles enabled, both role lists show. Otherwise only the list for the
        // main profile type shows, and the other list is cleared and its title hidden. Example:
        // main type mentor gives the personal and mentor lists, with the mentee list hidden.
        if (AppSetting.checkIfEnabled(AppSettings.MULTIPLE_USER_PROFILE)) {
            preparePersonalData();
            prepareMenteeData(true);
            prepareMentorData(true);
        } else {
            if (ProgramUtils.getMainProfileType().equals(Role.MENTOR.getRole())) {
                preparePersonalData();
                prepareMenteeData(false);
                prepareMentorData(true);
            } else {
                preparePersonalData();
                prepareMenteeData(true);
                prepareMentorData(false);
            }
        }

    }

    /**
     * Builds a Feedback row with no id on every call, but adds it to the personal list only while
     * the flag is unset.
     */
    private void addRatingSectionAsFormSection() {

        FormSection feedback = new FormSection();
        FormSectionCredential credential = new FormSectionCredential();
        credential.setLabel("Feedback");
        feedback.setFormSectionCredential(credential);

        if (!isFeedbackAdded) {
            // Feedback goes at index 1, after the first personal section, when there are two or
            // more; with exactly one it is appended, which also lands at index 1. With no personal
            // sections nothing is inserted and the flag stays unset, so a later pass with loaded
            // sections adds the entry.
            if (personalSections.size() > 1) {
                personalSections.add(1, feedback);
            } else if (personalSections.size() == 1) {
                personalSections.add(feedback);
            }
            isFeedbackAdded = personalSections.size() > 0;
        }

    }

    /**
     * Entries whose id is null, such as the synthetic feedback or "not available" entry, match no
     * candidate.
     */
    private boolean isAlreadyAdded(ArrayList<FormSection> currentSections, FormSection nextSection) {

        // Linear scan by id for each candidate. A candidate with a null id is never found, so it
        // is always added.
        for (FormSection section : currentSections) {
            if (section.getId() != null && section.getId().equals(nextSection.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Prepares the mentor list. When not shown it is emptied and its title hidden. When the mentor
     * profile is not onboard it holds a single placeholder. Otherwise it holds the gathered
     * sections minus any leftover placeholder.
     */
    private void prepareMentorData(boolean shouldShow) {

        if (!shouldShow) {
            mentorSections.clear();
            mentorTitle.setVisibility(View.GONE);
            return;
        }

        // if not onboard put a "not available" message
        if (!isMentorOnboard()) {
            // Cleared first so the placeholder is the only row, even when sections from an earlier
            // pass remain.
            mentorSections.clear();
            FormSection notAvailable = new FormSection();
            FormSectionCredential credential1 = new FormSectionCredential();
            credential1.setLabel(getString(R.string.enable_mentor));
            notAvailable.setFormSectionCredential(credential1);
            mentorSections.add(notAvailable);
        } else if (!mentorSections.isEmpty() && mentorSections.get(0).getId() == null) {
            // the "not available" entry left from before onboarding
            mentorSections.remove(0);
        }

        // A new layout manager and adapter are set on each pass rather than notifying the old
        // adapter, so the list shows whatever mentorSections holds now.
        mentorRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mentorRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mentorRecyclerView.setHasFixedSize(true);

        mentorAdapter = new MeAdapter(getActivity(), getContext(), mentorSections, Role.MENTOR.getRole());
        mentorRecyclerView.setAdapter(mentorAdapter);

    }

    /**
     * Same steps as prepareMentorData, applied to the mentee list and its own placeholder text.
     */
    private void prepareMenteeData(boolean shouldShow) {

        if (!shouldShow) {
            menteeSections.clear();
            menteeTitle.setVisibility(View.GONE);
            return;
        }

        // if not onboard put a "not available" message
        if (!isMenteeOnboard()) {
            menteeSections.clear();
            FormSection notAvailable = new FormSection();
            FormSectionCredential credential1 = new FormSectionCredential();
            credential1.setLabel(getString(R.string.enable_mentee));
            notAvailable.setFormSectionCredential(credential1);
            menteeSections.add(notAvailable);
        } else if (!menteeSections.isEmpty() && menteeSections.get(0).getId() == null) {
            // the "not available" entry left from before onboarding
            menteeSections.remove(0);
        }

        menteeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        menteeRecyclerView.setItemAnimator(new DefaultItemAnimator());
        menteeRecyclerView.setHasFixedSize(true);

        menteeAdapter = new MeAdapter(getActivity(), getContext(), menteeSections, Role.MENTEE.getRole());
        menteeRecyclerView.setAdapter(menteeAdapter);

    }

    /**
     * Personal rows are always shown; there is no placeholder or hidden case here.
     */
    private void preparePersonalData() {

        if (personalAdapter != null) {
            personalAdapter.notifyDataSetChanged();
        }

        personalRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        personalRecyclerView.setItemAnimator(new DefaultItemAnimator());
        personalRecyclerView.setHasFixedSize(true);

        personalAdapter = new MeAdapter(getActivity(), getContext(), personalSections, Role.PERSONAL.getRole());
        personalRecyclerView.setAdapter(personalAdapter);

    }

    /**
     * True if any profile of kind mentee is onboard; false when the profile list is null or has no
     * such profile.
     */
    private boolean isMenteeOnboard() {
        if (InstanceSingleton.getInstance().getUserProfiles() != null) {
            for (UserProfile userProfile : InstanceSingleton.getInstance().getUserProfiles()) {
                if (userProfile.getKind().equals(Role.MENTEE.getRole()) && userProfile.isOnboard()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True if any profile of kind mentor is onboard; false when the profile list is null or has no
     * such profile.
     */
    private boolean isMentorOnboard() {
        if (InstanceSingleton.getInstance().getUserProfiles() != null) {
            for (UserProfile userProfile : InstanceSingleton.getInstance().getUserProfiles()) {
                if (userProfile.getKind().equals(Role.MENTOR.getRole()) && userProfile.isOnboard()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Logic for showing mentee limit
     * Only show if the user has an onboard mentor profile
     * set the content for the TextView if the above true
     */
    private void showMenteeLimitLayout() {

        // Same test as isMentorOnboard, written out inline. The loop keeps scanning after a match,
        // but that does not change the result.
        boolean isMentorOnboard = false;

        if (InstanceSingleton.getInstance().getUserProfiles() != null) {
            for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
                if (InstanceSingleton.getInstance().getUserProfiles().get(i).getKind().equals(Role.MENTOR.getRole())) {
                    if (InstanceSingleton.getInstance().getUserProfiles().get(i).isOnboard()) {
                        isMentorOnboard = true;
                    }
                }
            }
        }

        if (isMentorOnboard) {

            menteeLimitTextView.setVisibility(View.VISIBLE);

            // A null cached limit is shown as 0. Example: a limit of 5 shows the title followed by
            // "(5)", and a null limit shows "(0)".
            int menteeLimit = InstanceSingleton.getInstance().getMenteeMatchLimit() == null ? 0 : InstanceSingleton.getInstance().getMenteeMatchLimit();

            menteeLimitTextView.setText(String.format("%s (%s)", getString(R.string.title_mentee_limit), menteeLimit));

        } else {
            menteeLimitTextView.setVisibility(View.GONE);
        }

    } // END showMenteeLimitLayout

    /**
     * The dialog has three buttons. Submit checks and saves a number, Dismiss does nothing, and
     * Clear sends an empty value. Each save is a Retrofit call whose success updates
     * InstanceSingleton and the label, while failures are only logged.
     */
    private void showMenteeLimitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.mentee_limit_title);
        builder.setMessage(R.string.mentee_limit_message);

        final EditText input = new EditText(getActivity());
        // The number class without the signed flag, so the keyboard offers digits only.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);

        builder.setView(input);

        builder.setPositiveButton(R.string.action_submit, (dialog, which) -> {
            // Blank input is refused before parsing. The number input type blocks a minus sign, so
            // the negative check mostly guards other input paths, while a digit string larger than
            // an int is refused like a negative number.
            if (input.getText().toString().length() > 0) {
                final int num;
                try {
                    // Example: "007" parses to 7, while "99999999999" exceeds int and throws,
                    // which shows the error dialog.
                    num = Integer.valueOf(input.getText().toString());
                } catch (NumberFormatException e) {
                    showErrorDialog("Enter a valid number for the match limit.");
                    return;
                }
                if ((num < 0)) {
                    showErrorDialog("Enter a valid number for the match limit.");
                } else {

                    // The callback captures num for the toast and the label. Example: 3 gives a
                    // toast ending "successfully set to 3" and a label ending "(3)".
                    QooperApp.apiEndpoints.saveMenteeLimit(num)
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(final Call<Void> call, final Response<Void> response) {

                                    if (response.isSuccessful()) {
                                        Timber.v("menteeLimit successful");

                                        // The application context, as the user may have left
                                        // this screen before the answer.
                                        Toast.makeText(mContext, String.format("%s successfully set to %s", mContext.getString(R.string.title_mentee_limit), num), Toast.LENGTH_SHORT).show();

                                        // Caching the new limit keeps the label correct when
                                        // showMenteeLimitLayout runs on the next resume.
                                        InstanceSingleton.getInstance().setMenteeMatchLimit(num);
                                        menteeLimitTextView.setText(String.format("%s (%s)", mContext.getString(R.string.title_mentee_limit), num));
                                    }
                                }

                                @Override
                                public void onFailure(final Call<Void> call, final Throwable t) {
                                    // Transport failures are only logged. A response that is not
                                    // successful reaches onResponse instead and changes nothing.
                                    Timber.e("menteeLimit error " + t.getMessage());
                                }
                            });

                } // END else
            } else {

                Toast.makeText(getContext(), "This value cannot be left blank", Toast.LENGTH_SHORT).show();
            }

        });

        // Pressing any dialog button closes the dialog by default, so an empty handler just
        // dismisses it.
        builder.setNeutralButton(R.string.action_dismiss, (dialog, which) -> {
            // do nothing. dismiss dialog
        });

        builder.setNegativeButton(R.string.action_clear, (dialog, which) -> {
            // clear the number
            final String num = "";
            // Clearing sends an empty string rather than a number; on success the cached limit
            // is cleared and the label shows it as 0, as showMenteeLimitLayout does.
            QooperApp.apiEndpoints.saveMenteeLimit(num)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(final Call<Void> call, final Response<Void> response) {

                            if (response.isSuccessful()) {
                                Timber.v("menteeLimit successful");
                                InstanceSingleton.getInstance().setMenteeMatchLimit(null);
                                menteeLimitTextView.setText(String.format("%s (%s)", mContext.getString(R.string.title_mentee_limit), 0));
                            }
                        }

                        @Override
                        public void onFailure(final Call<Void> call, final Throwable t) {
                            // As with submit, a failed clear is only logged, and the cached limit
                            // and label stay as they were.
                            Timber.e("menteeLimit error " + t.getMessage());
                        }
                    });
        });
        builder.show();
    }

    /**
     * One-button alert shown on the activity; pressing OK only closes it.
     */
    private void showErrorDialog(final String msg) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.error_general);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", (dialog1, which) -> {
        });
        builder.show();

    }

}
