/*
 * Runs a step-by-step profile onboarding form. It loads the program from the API, keeps the form
 * sections that fit the user's profile kind, and shows them one at a time, either as a
 * RecyclerView of inputs or as a fragment for multiple-selection and availability sections. The
 * action text sends the current section's values through FormInputAdapter, marks that section's
 * tracker complete and moves the shared index on; after the last section it refreshes the "me"
 * data and routes to the main activity. With the "isDetail" extra, only the section chosen by
 * sectionId is shown and saved. State is shared through InstanceSingleton, LocalDataSingleton and
 * Hawk keys, and the static fragment manager is set in onCreate, which must happen before any
 * static switch method runs.
 */
package com.beltanor.cooper.ui.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.FormSection;
import com.beltanor.cooper.data.model.FormSectionTracker;
import com.beltanor.cooper.data.model.Location;
import com.beltanor.cooper.data.model.Program;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.ui.adapters.AutoCompleteAdapter;
import com.beltanor.cooper.ui.adapters.FormInputAdapter;
import com.beltanor.cooper.ui.fragments.availability.AddMeetingSlotF;
import com.beltanor.cooper.ui.fragments.availability.AvailabilitiesFragment;
import com.beltanor.cooper.ui.fragments.skills.MultipleSelectionFragment;
import com.beltanor.cooper.utils.ProgramUtils;
import com.beltanor.cooper.utils.Routing;
import com.beltanor.cooper.utils.ui.ImageUtils;
import com.beltanor.cooper.utils.ui.ThemeColors;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.FetchPlaceResponse;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.orhanobut.hawk.Hawk;
import com.theartofdev.edmodo.cropper.CropImage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class OnboardingActivity extends AppCompatActivity implements FormInputAdapter.AdapterCallback {

    /**
     * Bound to the availabilities text view; both list-style layouts hide it.
     */
    @BindView(R.id.availabilities_text_view)
    TextView submitButton;
    @BindView(R.id.backButton)
    Button backButton;

    @BindView(R.id.action_button)
    Button actionButton;

    @BindView(R.id.onboarding_recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.screenTitleTextView)
    TextView screenTitleTextView;

    @BindView(R.id.action_text_view)
    TextView actionTextView;

    @BindString(R.string.title_profile_information)
    String title_profile_information;
    @BindString(R.string.title_diversity)
    String title_diversity;
    @BindString(R.string.title_availability)
    String title_availability;
    @BindString(R.string.title_search)
    String title_search;
    @BindString(R.string.title_step_2)
    String title_step_2;
    @BindString(R.string.title_step_3)
    String title_step_3;
    @BindString(R.string.title_optional)
    String title_optional;
    @BindString(R.string.title_add_meeting_slot)
    String title_add_meeting_slot;
    @BindString(R.string.action_next)
    String action_next;
    @BindString(R.string.action_save)
    String action_save;
    @BindString(R.string.action_submit)
    String action_submit;

    @BindDrawable(R.drawable.back)
    Drawable backArrow;

    @BindDrawable(R.drawable.ic_arrow_downward_black_24dp)
    Drawable downwardArrow;

    @BindView(R.id.qAppBarConstraintLayout)
    ConstraintLayout appBarConstraintLayout;
    @BindView(R.id.frameLayout)
    FrameLayout onboardingFrameLayout;

    /**
     * Read from the "isMultiple" extra. When true, onBoardingProcess keeps only sections of the
     * role opposite the main profile type, and the back button stays visible on the first section.
     */
    private boolean isMultiple;
    private Context mContext;
    /**
     * Read from the "isDetail" extra. When true, one section chosen by sectionId is edited, the
     * back button finishes the activity, and the action text saves that section instead of
     * advancing.
     */
    private boolean isDetail;
    /**
     * Id of the section edited in detail mode, matched against the selected program's form
     * sections.
     */
    private int sectionId;
    /**
     * Profile matched to the section most recently sent or shown; each send and each detail switch
     * overwrites it.
     */
    private UserProfile userProfile;
    private FormInputAdapter formInputAdapter;
    /**
     * Set by a successful crop in onActivityResult; profile_image inputs upload only while this is
     * non-null.
     */
    private Uri selectedImageUri;
    /**
     * Last section whose id matched in sendFormRequestDetail.
     */
    private FormSection detailFormSection;
    private HashSet<Integer> requiredFieldSet;
    private ImageView profilePictureImageView;
    /**
     * Profiles searched for the one whose kind matches a section. In program onboarding they come
     * from the InstanceSingleton stored in Hawk under "newProgramMeData", and the field stays null
     * if that key is absent; otherwise they come from InstanceSingleton.
     */
    private List<UserProfile> userProfiles;
    private boolean isMultipleUserProfile;
    /**
     * Static so the static switch methods can replace fragments without an activity reference; it
     * is only assigned in onCreate.
     */
    static FragmentManager mFragmentManager;

    /**
     * Set by the first system back press and cleared by a handler 2000 ms later; a second press
     * inside that window closes the task.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * Sections shown in normal mode, in the program form's order; index points into this list. It
     * stays empty in detail mode.
     */
    private List<FormSection> visibleFormSections = new ArrayList<>();
    /**
     * Position of the section on screen, from 0 to visibleFormSections.size() - 1. The action text
     * raises it and the back button lowers it.
     */
    private int index = 0;
    private boolean isAvailability;
    private boolean isMentorOnBoarding;

    /**
     * True when joining a new program; it changes where the profiles, the program id and the role
     * come from.
     */
    private boolean isProgramOnboarding;
    private int programId;

    @BindString(R.string.msg_current_location)
    String currentLocationHint;
    static GoogleApiClient mGoogleApiClient;
    /**
     * Created in onMethodCallback; the place click listener uses it, so a location input must be
     * bound before a prediction is picked.
     */
    private PlacesClient placesClient;
    private AutoCompleteAdapter adapter;

    //calls and receive responses from google places
    private AdapterView.OnItemClickListener autocompleteClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            // Builds a fetch only when the chosen prediction and its place id are non-null,
            // otherwise the click does nothing. On success it stores a Location with the place's
            // address and coordinates in InstanceSingleton. Fetch failures are only logged, and
            // exceptions thrown while preparing the request are printed and swallowed.
            try {
                final AutocompletePrediction item = adapter.getItem(i);
                String placeID = null;
                if (item != null) {
                    placeID = item.getPlaceId();
                }

                // Only these four fields are requested; the success handler reads the name,
                // address and coordinates from them.
                List<Place.Field> placeFields = Arrays.asList
                        (Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);

                FetchPlaceRequest placeRequest = null;

                if (placeID != null) {
                    placeRequest = FetchPlaceRequest.builder(placeID, placeFields).build();
                }

                if (placeRequest != null) {
                    placesClient.fetchPlace(placeRequest).addOnSuccessListener(new OnSuccessListener<FetchPlaceResponse>() {
                        @Override
                        public void onSuccess(FetchPlaceResponse fetchPlaceResponse) {
                            Log.d("onSuccess: ", fetchPlaceResponse.getPlace().getName() + "\n" + fetchPlaceResponse.getPlace().getAddress());

                            Place place = fetchPlaceResponse.getPlace();
                            place.getName();

                            String address = place.getAddress();

                            LatLng latLng = place.getLatLng();

                            Location location = new Location();
                            location.setLatitude(latLng.latitude);
                            location.setLongitude(latLng.longitude);
                            location.setAddress(address);

                            // The most recently picked place replaces any earlier location held by
                            // the singleton.
                            InstanceSingleton.getInstance().setLocation(location);


                        }
                    }).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            e.printStackTrace();
                            Log.d("onFailure: ", e.getLocalizedMessage());
                        }
                    });

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new ThemeColors(this);
        setContentView(R.layout.activity_onboarding);
        Timber.v("onCreate");

        // Binds the views, strings and drawables declared above; none of them may be touched
        // before this call.
        ButterKnife.bind(this);
        // get context
        mContext = getApplicationContext();

        this.requiredFieldSet = new HashSet<>();

        backButton.setVisibility(View.VISIBLE);
        // Extras are optional. Without them every flag stays false, and sectionId and programId
        // stay 0.
        if (getIntent().getExtras() != null) {
            isDetail = getIntent().getExtras().getBoolean("isDetail");
            isMultiple = getIntent().getExtras().getBoolean("isMultiple");
            sectionId = getIntent().getExtras().getInt("sectionId");
            isProgramOnboarding = getIntent().getExtras().getBoolean("isProgramOnboarding");
            programId = getIntent().getExtras().getInt("programId");
        }


        // Needs the organization already present in InstanceSingleton, since its color string is
        // parsed here.
        setOrganizationColor();
        // Reassigns programId. In program onboarding it comes from the extra, and getExtras() is
        // non-null there because the flag could only be read from extras. Otherwise it comes from
        // the selected program or from InstanceSingleton.
        programId = isProgramOnboarding ? getIntent().getExtras().getInt("programId") : getProgramId();

        actionTextView.setEnabled(true);
        mFragmentManager = getSupportFragmentManager();

        if (isProgramOnboarding) {
            if (Hawk.contains("newProgramMeData")) {
                userProfiles = ((InstanceSingleton) Hawk.get("newProgramMeData")).getUserProfiles();
            }
        } else {
            userProfiles = InstanceSingleton.getInstance().getUserProfiles();
        }

        // Sends the current section first (or the detail section), then advances or finishes.
        // Example with three visible sections: clicks at index 0 and 1 move to sections 1 and 2; a
        // click at index 2 disables the button, clears the stored multiple-choice profile and
        // requests me data with routing. In detail mode the list is empty, so size() - 1 is -1,
        // neither branch runs, and only the save happens.
        actionTextView.setOnClickListener(view -> {
            if (!isDetail) {
                sendFormRequest(index);
            } else {
                sendFormRequestDetail(sectionId);
            }
            if (index < visibleFormSections.size() - 1) {
                switchToFirstFormSection(++index);
            } else if (index == visibleFormSections.size() - 1) {
                actionTextView.setEnabled(false);
                Hawk.delete("multipleChoiceUserProfile");
                meRequest(true, false);
            }
        });
        // get Program Info
        getProgramInfo();
    }

    /**
     * Color.parseColor throws IllegalArgumentException on an unrecognized string, so the
     * organization color must be a valid color string. The status bar is only colored on Lollipop
     * and later; the app bar is always colored. The Hawk flag "should_reload_theme" is deleted
     * after use, so the new theme color is applied once per set.
     */
    public void setOrganizationColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
        }

        appBarConstraintLayout.setBackgroundColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
        if (Hawk.contains("should_reload_theme") && Hawk.get("should_reload_theme").equals(true)) {
            ThemeColors.setNewThemeColor(this, InstanceSingleton.getInstance().getOrganization().getColor(), true);
            Hawk.delete("should_reload_theme");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Does nothing while the static client is null.
        if (mGoogleApiClient != null &&
                !mGoogleApiClient.isConnected()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops auto-management for this activity before disconnecting.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.stopAutoManage(this);
            mGoogleApiClient.disconnect();
        }
    }


    @Override
    public void onBackPressed() {
        // System back never steps between sections; it goes through the double-press exit, while
        // the on-screen back button steps back.
        clickAgainToExit();
    }

    @OnClick(R.id.backButton)
    public void onBackButtonClickedBehavior() {
        // Steps back one section in normal mode; on the first section, or in detail mode, it
        // closes the activity.
        if (index > 0 && !isDetail) {
            switchToFirstFormSection(--index);
        } else {
            finish();
        }

    }

    /**
     * Returns the profiles whose onboard flag is false, in list order. When userProfiles is null
     * it starts a me request, whose result arrives later on the main thread and replaces
     * InstanceSingleton without assigning this field; the second loop therefore adds nothing
     * unless userProfiles was set in the meantime.
     */
    private List<UserProfile> getIncompleteUserProfiles() {
        List<UserProfile> returnedUserProfileList = new ArrayList<>();

        if (userProfiles != null) {
            for (UserProfile userProfile : userProfiles) {
                if (!userProfile.isOnboard()) {
                    returnedUserProfileList.add(userProfile);
                }
            }
        } else {
            meRequest(false, false);
            if (userProfiles != null) {
                for (UserProfile userProfile : userProfiles) {
                    if (!userProfile.isOnboard()) {
                        returnedUserProfileList.add(userProfile);
                    }
                }
            }
        }
        return returnedUserProfileList;
    }

    //TODO need to fix and optimize
    private void sendFormRequestDetail(int index1) {
        for (FormSection formSection : LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections()) {
            if (formSection.getId().equals(index1)) {
                detailFormSection = formSection;
            }
        }
        userProfile = getUserProfile(detailFormSection.getUserProfileKind());


        if (userProfile == null) {
            return;
        }
        for (int j = 0; j < detailFormSection.getFormInputs().size(); j++) {
            FormInput formInput = detailFormSection.getFormInputs().get(j);
            int key = formInput.getId();

            String entryKind = detailFormSection.getFormInputs().get(j).getEntryKind();
            // Dispatches on entry kind: "text" and "string" share the string update, and kinds
            // without a case are skipped.
            switch (entryKind) {
                case "integer":
                    formInputAdapter.updateIntegerFormInputRequest(userProfile, formInput);
                    break;
                case "text":
                    formInputAdapter.updateStringFormInputRequest(userProfile, formInput);
                    break;
                case "string":
                    formInputAdapter.updateStringFormInputRequest(userProfile, formInput);
                    break;
                case "date":
                    formInputAdapter.updateDateFormInputRequest(userProfile, formInput);
                    break;
                case "link":
                    formInputAdapter.updateLinkFormInputRequest(userProfile, formInput);
                    break;
                case "profile_image":
                    // Uploads only when a new crop exists. The last argument is true when no
                    // profile holds a stored value for this input (for example "" gives length 0,
                    // so true) and false when one does.
                    if (selectedImageUri != null) {
                        if (getTextValueFromUserProfile(key).length() > 0) {
                            ImageUtils.uploadProfileImage(this,
                                    selectedImageUri, userProfile, key, false);
                        } else {
                            ImageUtils.uploadProfileImage(this,
                                    selectedImageUri, userProfile, key, true);
                        }
                    }

                    break;
                case "single_choice":
                    formInputAdapter.updateSingleChoiceFormInputRequest(userProfile, formInput);
                    break;


            }
        }
        // since this is a section update get the latest me data
        meRequest(false, true);
    }

    /**
     * Sends every input of the section at index, keyed by input id, for the profile whose kind
     * matches the section, then marks that section's tracker complete. When no profile matches,
     * nothing is sent and no tracker changes.
     */
    private void sendFormRequest(int index) {

        // The profile found here is kept in the field.
        userProfile = getUserProfile(visibleFormSections.get(index).getUserProfileKind());


        if (userProfile == null) {
            return;
        }
        for (int j = 0; j < visibleFormSections.get(index).getFormInputs().size(); j++) {

            int key = visibleFormSections.get(index).getFormInputs().get(j).getId();
            String entryKind = visibleFormSections.get(index).getFormInputs().get(j).getEntryKind();

            // Same dispatch as the detail save but through the adapter's send methods; "location"
            // inputs are handled only here.
            switch (entryKind) {

                case "integer":
                    formInputAdapter.sendIntegerFormInputRequest(userProfile, key);
                    break;
                case "string":
                    formInputAdapter.sendStringFormInputRequest(userProfile, key);
                    break;
                case "text":
                    formInputAdapter.sendStringFormInputRequest(userProfile, key);
                    break;
                case "date":
                    formInputAdapter.sendDateFormInputRequest(userProfile, key);
                    break;
                case "link":
                    formInputAdapter.sendLinkFormInputRequest(userProfile, key);
                    break;
                case "profile_image":
                    if (selectedImageUri != null) {
                        if (getTextValueFromUserProfile(key).length() > 0) {
                            ImageUtils.uploadProfileImage(this,
                                    selectedImageUri, userProfile, key, false);
                        } else {
                            ImageUtils.uploadProfileImage(this,
                                    selectedImageUri, userProfile, key, true);
                        }
                    }

                    break;
                case "single_choice":
                    formInputAdapter.sendSingleChoiceFormInputRequest(userProfile, key);
                    break;
                case "location":
                    formInputAdapter.sendLocationFormInputRequest(userProfile, key);
            }
        }

        // set formSectionTracker
        setFormTracker(visibleFormSections.get(index).getId(), userProfile);

    }

    /**
     * True when every tracker is completed, which includes a profile with no trackers at all.
     */
    private boolean checkIfOnboardingCompletedForUserProfile(UserProfile userProfile) {

        for (FormSectionTracker formSectionTracker : userProfile.getFormSectionTrackers()) {
            if (!formSectionTracker.isCompleted()) {
                return false;
            }
        }

        return true;
    }

    //  getFormTracker and set to complete and call on boarding completely
    private void setFormTracker(int formSectionId, UserProfile userProfile) {
        // An id of -1 means no uncompleted tracker exists, so no request is made. On success the
        // tracker is also marked completed in the in-memory profile, and once all of that
        // profile's trackers are complete, onboarding completion is posted. Errors are only
        // logged.
        int formTrackerId = getFormTrackerId(formSectionId, userProfile);
        if (formTrackerId < 0) {
            return;
        }

        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add
                (QooperApp.apiEndpoints.updateFormSectionTracker(formTrackerId, true)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                                    Timber.i("FormTracker successful: " + response);

                                    // Updates the local copy so the completion check sees this
                                    // section as done without fetching again.
                                    for (int i = 0; i < userProfile.getFormSectionTrackers().size(); i++) {
                                        if (userProfile.getFormSectionTrackers().get(i).getId().equals(formTrackerId)) {
                                            userProfile.getFormSectionTrackers().get(i).setCompleted(true);
                                        }
                                    }

                                    if (checkIfOnboardingCompletedForUserProfile(userProfile)) {
                                        onboardingComplete(userProfile);
                                    }

                                },
                                e -> {
                                    Timber.e("FormTracker error: " + e.getMessage());
                                }));

    }

    // return Id of formSectionTracker for the current userProfile
    private int getFormTrackerId(int formId, UserProfile userProfile) {

        // Takes the first tracker for this form section that is not yet completed; returns -1 when
        // there is none, so finished sections are never updated a second time.
        for (FormSectionTracker formSectionTracker : userProfile.getFormSectionTrackers()) {
            if (formSectionTracker.getFormSectionId().equals(formId) && !formSectionTracker.isCompleted()) {
                return formSectionTracker.getId();
            }
        }

        return -1;
    }

    //get userProfile for a give role
    private UserProfile getUserProfile(String role) {
        // Returns the first profile whose kind equals role, in list order; null when no profiles
        // are loaded or none matches.
        if (userProfiles == null) {
            return null;
        }
        for (UserProfile userProfile : userProfiles) {
            if (userProfile.getKind().equals(role)) {
                return userProfile;
            }
        }
        return null;
    }

    private String getTextValueFromUserProfile(int key) {

        // Returns the "value" member of the first entry for input key that has a non-null entry
        // object, searching all profiles in order, as a string; returns "" when none is found. Its
        // only use is choosing the upload flag for profile images.
        for (int i = 0; i < userProfiles.size(); i++) { // loop thorough my userProfiles
            for (int j = 0; j < userProfiles.get(i).getFormInputEntries().size(); j++) { // get my FormInputEntries for each userProfile

                if (userProfiles.get(i).getFormInputEntries().get(j).getFormInputId().equals(key)
                        && userProfiles.get(i).getFormInputEntries().get(j).getEntryObject() != null) { // check for the Id of passed in key and return entry object value

                    return userProfiles.get(i).getFormInputEntries().get(j).getEntryObject().get("value").getAsString();

                }
            }
        }
        return "";
    }

    private void customOnBoardingRouter(Program program) {
        // Detail mode shows each section whose id equals sectionId, so the last match is what
        // stays on screen. It reads LocalDataSingleton's program, which getProgramInfo stores just
        // before calling this method.
        if (isDetail) {
            // check if view is detail
            for (FormSection formSection : LocalDataSingleton.getInstance().getSelectedProgram().getForm().getFormSections()) {
                if (formSection.getId().equals(sectionId)) {
                    switchToDetailFormSection(formSection);
                }
            }
        } else {
            // loops through the FormSections and sets up on boarding
            onBoardingProcess(program);
        }
    }

    private int getProgramId() {

        // check if Program Id is present
        if (LocalDataSingleton.getInstance().getSelectedProgram() != null) {
            return LocalDataSingleton.getInstance().getSelectedProgram().getId();
        } else { // Check if program Id is on me From Instance Singleton
            return InstanceSingleton.getInstance().getProgramId();
        }

    }

    // get Program Info with programID
    private void getProgramInfo() {
        // Fetches the program on the io scheduler and handles it on the main thread: it stores the
        // program as selected, then routes. Errors are only logged, which leaves the screen
        // without sections.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(QooperApp.apiEndpoints.getProgram(programId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Timber.d("getProgramInfo success");
                            LocalDataSingleton.getInstance().setSelectedProgram(response.getData());
                            customOnBoardingRouter(response.getData());

                        },
                        e -> Timber.d("getProgramInfo error %s", e.getMessage())));
    }

    private void onBoardingProcess(Program program) {

        // Fills visibleFormSections. With a single role, it keeps sections for programRole plus
        // "personal". With isMultiple, it keeps only sections of the opposite role; for example,
        // if the main type is mentor, only mentee sections remain. Program onboarding also stores
        // programId in Hawk as "programUpdate".
        List<FormSection> formSections = program.getForm().getFormSections();
        String programRole = isProgramOnboarding ? getNewProgramRole() : getRole();
        // Mentee when the main profile type is mentor; mentor for any other type.
        String oppositeRole = ProgramUtils.getMainProfileType().equals(Role.MENTOR.getRole()) ? Role.MENTEE.getRole() : Role.MENTOR.getRole();
        if (formSections != null) {
            if (!isMultiple) {
                if (isProgramOnboarding) {
                    Hawk.put("programUpdate", programId);
                    for (int i = 0; i < formSections.size(); i++) {
                        if (formSections.get(i).getUserProfileKind().equals(programRole) || formSections.get(i).getUserProfileKind().equals("personal")) {
                            visibleFormSections.add(formSections.get(i));
                        }
                    }


                } else {
                    for (int i = 0; i < formSections.size(); i++) {
                        if (formSections.get(i).getUserProfileKind().equals(programRole) || formSections.get(i).getUserProfileKind().equals("personal")) {
                            visibleFormSections.add(formSections.get(i));
                        }
                    }
                }

            } else {
                for (int i = 0; i < formSections.size(); i++) {

                    if (formSections.get(i).getUserProfileKind().equals(oppositeRole)) {
                        visibleFormSections.add(formSections.get(i));
                    }
                }
            }
        }

        // visibleFormSections is created with the field, so this reduces to !isDetail; index is
        // still 0 on this first load.
        if (visibleFormSections != null && !isDetail) {
            switchToFirstFormSection(index);
        }
    }

    private String getNewProgramRole() {
        // Returns the kind of the first non-personal profile in InstanceSingleton, or null when
        // every profile is personal. It reads the singleton, not the Hawk copy that userProfiles
        // holds during program onboarding.
        for (UserProfile userProfile : InstanceSingleton.getInstance().getUserProfiles()) {
            if (!userProfile.getKind().equals(Role.PERSONAL.getRole())) {
                return userProfile.getKind();
            }
        }
        return null;
    }

    private String getRole() {
        // check the first userProfile of the incomplete if its not personal return role
        for (UserProfile userProfile : getIncompleteUserProfiles()) {
            if (!userProfile.getKind().equals("personal")) {
                return userProfile.getKind();
            }
        }
        return ProgramUtils.getMainProfileType().equals(Role.MENTOR.getRole()) ? Role.MENTOR.getRole() : Role.MENTEE.getRole();
    }

    private void switchToDetailFormSection(FormSection formSection) {
        // Picks one of three layouts. A single multiple_selection input opens
        // MultipleSelectionFragment in the frame; a section with no inputs and kind
        // "availabilities" opens AvailabilitiesFragment; anything else becomes a RecyclerView of
        // inputs with a Save label. The screen is left as it is when no profile matches the
        // section's kind.
        userProfile = getUserProfile(formSection.getUserProfileKind());

        if (userProfile == null) {
            return;
        }

        if (formSection.getFormInputs().size() == 1
                && formSection.getFormInputs().get(0).getEntryKind().equals("multiple_selection")) {
            mRecyclerView.setVisibility(View.GONE);
            onboardingFrameLayout.setVisibility(View.VISIBLE);

            screenTitleTextView.setText(formSection.getFormSectionCredential().getLabel());

            switchToSpecialties(formSection.getFormInputs().get(0), userProfile, false);

        } else if (formSection.getFormInputs().size() == 0
                && formSection.getKind().equals("availabilities")) {
            mRecyclerView.setVisibility(View.GONE);
            onboardingFrameLayout.setVisibility(View.VISIBLE);
            screenTitleTextView.setText(formSection.getFormSectionCredential().getLabel());

            switchToAvailability();
        } else {
            // change header title
            screenTitleTextView.setText(formSection.getFormSectionCredential().getLabel());
            onboardingFrameLayout.setVisibility(View.GONE);

            // This local lookup hides the bound field of the same name; both resolve
            // R.id.action_button.
            Button actionButton = findViewById(R.id.action_button);
            actionButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);


            actionTextView.setText(action_save);
            actionTextView.setEnabled(true);
            // setup rec view
            mRecyclerView.setVisibility(View.VISIBLE);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setHasFixedSize(true);
            // setup adapter
            formInputAdapter = new FormInputAdapter(this, formSection.getFormInputs(), this);
            mRecyclerView.setAdapter(formInputAdapter);


        }
    }

    private void switchToFirstFormSection(int index) {
        // The back button shows from the second section on; on the first it is hidden unless
        // isMultiple. The layouts match the detail version but use the Next label, and the
        // multiple_selection branch leaves the action text as it was.
        if (index > 0) {
            backButton.setVisibility(View.VISIBLE);
        } else if (!isMultiple) {
            backButton.setVisibility(View.GONE);
        }

        if (visibleFormSections.get(index).getFormInputs().size() == 1
                && visibleFormSections.get(index).getFormInputs().get(0).getEntryKind().equals("multiple_selection")) {
            mRecyclerView.setVisibility(View.GONE);
            onboardingFrameLayout.setVisibility(View.VISIBLE);


            screenTitleTextView.setText(visibleFormSections.get(index).getFormSectionCredential().getLabel());

            // Passes the profile whose kind matches this section.
            switchToSpecialties(visibleFormSections.get(index).getFormInputs().get(0),
                    getUserProfile(visibleFormSections.get(index).getUserProfileKind()), isProgramOnboarding);

        } else if (visibleFormSections.get(index).getFormInputs().size() == 0
                && visibleFormSections.get(index).getKind().equals("availabilities")) {
            mRecyclerView.setVisibility(View.GONE);
            onboardingFrameLayout.setVisibility(View.VISIBLE);
            actionTextView.setText(action_next);
            actionTextView.setEnabled(true);
            screenTitleTextView.setText(visibleFormSections.get(index).getFormSectionCredential().getLabel());

            switchToAvailability();
        } else {

            // change header title
            screenTitleTextView.setText(visibleFormSections.get(index).getFormSectionCredential().getLabel());

            onboardingFrameLayout.setVisibility(View.GONE);

            Button actionButton = findViewById(R.id.action_button);
            actionButton.setVisibility(View.GONE);
            submitButton.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            actionTextView.setText(action_next);
            actionTextView.setEnabled(true);
            // setup rec view
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.setHasFixedSize(true);
            // setup adapter
            formInputAdapter = new FormInputAdapter(this, visibleFormSections.get(index).getFormInputs(), this);
            mRecyclerView.setAdapter(formInputAdapter);


        }
    }


    private void clickAgainToExit() {
        // A second press within 2000 ms of the first finishes this activity and all activities
        // below it in the task. Example: presses at 0 ms and 1500 ms exit; presses at 0 ms and
        // 2500 ms only show the toast again.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "click again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }


    /**
     * Replaces fragments
     *
     * @param multipleChoiceFormInput //the form input items to add
     * @param multipleChoiceUserProfile
     */
    public static void switchToSpecialties(FormInput multipleChoiceFormInput, UserProfile multipleChoiceUserProfile, boolean isProgramOnboarding) {
        // Creates the fragment without arguments, so the input, profile and flag travel through
        // Hawk keys the fragment is expected to read. It replaces the frameLayout content and is
        // pushed on the back stack under its class's simple name. Being static, it relies on
        // mFragmentManager set by onCreate.
        MultipleSelectionFragment multipleSelectionFragment = new MultipleSelectionFragment();
        Hawk.put("multipleChoiceFormInput", multipleChoiceFormInput);
        Hawk.put("multipleChoiceUserProfile", multipleChoiceUserProfile);
        Hawk.put("isProgramOnboarding", isProgramOnboarding);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.frameLayout, multipleSelectionFragment)
                .addToBackStack(multipleSelectionFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToAvailability() {
        AvailabilitiesFragment availabilitiesFragment = new AvailabilitiesFragment();

        // Same replace-and-push as the selection fragment, with no data passed.
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.frameLayout, availabilitiesFragment)
                .addToBackStack(availabilitiesFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToAdMeetingSlot(Availability availability) {
        AddMeetingSlotF addMeetingSlotF = new AddMeetingSlotF();

        // A non-null availability is passed as a Serializable argument; with null, the fragment
        // gets no arguments at all.
        if (availability != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("availability", availability);
            addMeetingSlotF.setArguments(bundle);
        }

        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.frameLayout, addMeetingSlotF)
                .addToBackStack(addMeetingSlotF.getClass().getSimpleName())
                .commit();
    }


    // post to OnBoarding Complete
    private void onboardingComplete(UserProfile userProfile) {
        // don't perform onboarding complete if already completed
        if (userProfile.isOnboard()) {
            return;
        }
        // Posts the onboard flag for this profile. On success it sets Hawk "newOnBoarded" for
        // non-personal profiles and marks onboard on the InstanceSingleton profile whose id
        // matches the response. Errors are only logged.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(QooperApp.apiEndpoints.updateUserProfile(userProfile.getId().toString(), true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Timber.i("onboardingComplete successful: " + response);

                            if (!userProfile.getKind().equals(Role.PERSONAL.getRole())) {
                                Hawk.put("newOnBoarded", true);
                            }

                            for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {

                                if (InstanceSingleton.getInstance().getUserProfiles().get(i).getId()
                                        .equals(response.getData().getId())) {

                                    InstanceSingleton.getInstance().getUserProfiles().get(i).setOnboard(true);
                                }
                            }

                        },
                        e -> {
                            Timber.e("onboardingComplete error: " + e.getMessage());
                        }));

    }

    @Override
    public void onMethodCallback(AutoCompleteTextView autoCompleteTextView) {

        // create a place client
        placesClient = Places.createClient(this);

        // Predictions start once two characters are typed.
        autoCompleteTextView.setThreshold(2);
        autoCompleteTextView.setHint(currentLocationHint);
        // OnItemClickListener for predictions
        autoCompleteTextView.setOnItemClickListener(autocompleteClickListener);

        adapter = new AutoCompleteAdapter(this, placesClient, true);
        autoCompleteTextView.setAdapter(adapter);

        autoCompleteTextView.setTextSize(18);
    }

    /**
     * Result of the crop library for image
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only crop results. A successful crop stores the uri here and in
        // InstanceSingleton and redraws the adapter so the picture input can show it; the upload
        // itself waits for submit. A failed crop only logs.
        super.onActivityResult(requestCode, resultCode, data);
        Timber.v("onActivityResult");
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                selectedImageUri = result.getUri();
                InstanceSingleton.getInstance().setProfilePictureUri(selectedImageUri);
                if (formInputAdapter != null) {
                    formInputAdapter.notifyDataSetChanged();
                }
            } else {
                Timber.e("error on cropping photo");
            }
        }
    }


    //method called after onBoardingCompleted and updatingUserProfiles
    private void meRequest(boolean shouldRouteToMainActivity, boolean shouldFinishActivity) {
        // Replaces InstanceSingleton with the fetched me data and sets "newOnBoarded", then routes
        // to the main activity (this flag is checked first) or finishes. Example: (true, false)
        // routes, (false, true) finishes, (false, false) only refreshes. It does not assign
        // userProfiles, and the subscription is not kept.
        QooperApp.apiEndpoints.getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                            Timber.i("getMe success");

                            InstanceSingleton.setInstanceSingletonInstance(response.getData());

                            Hawk.put("newOnBoarded", true);


                            if (shouldRouteToMainActivity) {
                                Routing.routeToMainActivity(this, getApplicationContext(), 1);
                            } else if (shouldFinishActivity) {
                                finish();
                            }
                        }, e -> Timber.e("getMe Request failure: %s", e.getMessage())
                );
    }

    //Pushes a program ID to the API
    private void saveProgramId(int id) {
        // Uses a Retrofit callback rather than Rx. A successful response refreshes me data without
        // leaving the screen; an unsuccessful response does nothing, and a network failure is only
        // logged.
        QooperApp.apiEndpoints.saveProgramId(id).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    Timber.v("saveProgramId successful");
                    meRequest(false, false);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Timber.e("saveProgramId error " + t.getMessage());
            }
        });
    }

}
