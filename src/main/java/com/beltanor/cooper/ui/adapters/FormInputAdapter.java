/*
 * Shows a list of form inputs as typed rows (string, text, integer, link, location, date, single
 * choice, profile image) and sends the user's answers to the API. getItemViewType maps each
 * input's entry kind to a view type, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder fills it with the saved answer or a hint. Binding also registers the row's
 * widget in the shared maps: requiredInputMap for required rows, inputViewMap from input id to
 * widget, and inputDateMap from input id to the date holder's Calendar. Saved answers are read
 * from the user profiles cached in InstanceSingleton. The public send and update methods read the
 * widget through those maps, compare it with the cached answer, create or update an entry, and
 * usually append the server's reply to the cached profile. An input whose row has not been bound
 * has no widget in the maps, so those methods skip it.
 */
package com.beltanor.cooper.ui.adapters;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.SingleChoiceFormInputOption;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.ui.activities.OnboardingActivity;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.ImageUtils;
import com.orhanobut.hawk.Hawk;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.annotation.Nonnull;

import timber.log.Timber;

/**
 * Holders are inner classes, so they read and change the adapter's maps, flags and formInputList
 * directly, and their checks share one picture of which fields are filled.
 */
public class FormInputAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Used for Glide loads, toasts, the date picker and the spinner's ArrayAdapter. The
     * constructor also casts it to AdapterCallback.
     */
    Context context;
    /**
     * Read by position on every call to getItemViewType, onBindViewHolder and getItemCount, so the
     * order of this list is the order of the rows.
     */
    List<FormInput> formInputList;
    /**
     * Handed to each profile-image holder so that a tap on that row can start image cropping from
     * this activity.
     */
    AppCompatActivity activity;
    /**
     * View-type ids returned by getItemViewType. Only 0 to 5, 7 and 8 have a layout in
     * onCreateViewHolder. 9 is the fallback for unknown kinds and gets an empty holder.
     */
    private static final int TYPE_STRING = 0;
    private static final int TYPE_PROFILE_IMAGE = 1;
    private static final int TYPE_LOCATION = 2;
    private static final int TYPE_INTEGER = 3;
    private static final int TYPE_DATE = 4;
    private static final int TYPE_SINGLE_CHOICE = 5;
    private static final int TYPE_MULTIPLE_SELECTION = 6;
    private static final int TYPE_TEXT = 7;
    private static final int TYPE_LINK = 8;
    private static final int TYPE_AVAILABILITY = 9;

    /**
     * Maps a required widget to "complete" or "incomplete". The key is the widget itself, so
     * rebinding a recycled holder overwrites its one entry instead of adding another.
     * AreRequiredFieldCompleted recomputes the values.
     */
    HashMap<View, String> requiredInputMap;
    /**
     * This maps input id to the widget that currently shows it. Rebinding a recycled holder
     * moves that holder's widget to the new input's id.
     */
    HashMap<Integer, View> inputViewMap;
    List<FormInput> requiredformInputs;
    boolean isAvailability;
    /**
     * Maps a date input's id to the Calendar object owned by the holder that showed it. A pick
     * changes that object, so send and update see the new date without a rebind.
     */
    HashMap<Integer, Calendar> inputDateMap;
    /**
     * Shared by all date rows. It is set to true on any pick and is checked together with
     * dateSelectedMap.
     */
    private boolean isDateSelected = false;
    /**
     * Maps a date input's id to true once the user has picked a date in its row. This file only
     * ever stores true here.
     */
    private HashMap<Integer, Boolean> dateSelectedMap = new HashMap<Integer, Boolean>();
    /**
     * The context, cast in the constructor. Each location holder passes its text view to it once,
     * when the holder is created.
     */
    private AdapterCallback adapterCallback;


    /**
     * Implemented by the hosting context, which gets a location row's AutoCompleteTextView when
     * that holder is created, not each time it is bound.
     */
    public interface AdapterCallback {
        void onMethodCallback(AutoCompleteTextView autoCompleteTextView);
    }

    /**
     * Only sets up empty maps and the callback. Rows are registered later, as onBindViewHolder
     * runs for each position.
     */
    public FormInputAdapter(Context context, List<FormInput> formInputs, AppCompatActivity activity) {
        this.context = context;
        this.activity = activity;
        this.formInputList = formInputs;
        this.isAvailability = isAvailability;
        this.requiredInputMap = new HashMap<View, String>();
        this.inputViewMap = new HashMap<Integer, View>();
        this.inputDateMap = new HashMap<Integer, Calendar>();
        // A context that does not implement AdapterCallback fails here with a ClassCastException,
        // so the adapter cannot be built for any other host.
        try {
            adapterCallback = ((FormInputAdapter.AdapterCallback) context);
        } catch (ClassCastException e) {
            throw new ClassCastException("Activity must implement AdapterCallback." + e);
        }
    }


    @Nonnull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        /**
         * THIS IS WHERE VIEW HOLDER IS INITIALIZED.
         * Here I write code to designate what View Holder is to be initialized from layout inflation
         * depending on the type of the view in the given position.
         *
         * */
        View view;
        RecyclerView.ViewHolder result = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        /*
         * This method is invoked by the layout manager / primary construct of RecyclerView.Adapter<A extends RecyclerView.ViewHolder>
         * This code is hard coded to initialize string view holder if the viewType == TYPE_STRING (which is a constant)
         * */
        if (viewType == TYPE_STRING) {
            view = inflater.inflate(R.layout.form_input_string, parent, false);
            result = new StringFormInputAdapterViewHolder(view);
        } else if (viewType == TYPE_PROFILE_IMAGE) {
            view = inflater.inflate(R.layout.form_input_profile_image, parent, false);
            // The profile-image holder gets the activity so that its click listener can start
            // cropping.
            result = new ProfileImageFormInputAdapterViewHolder(view, activity);


        } else if (viewType == TYPE_LOCATION) {
            view = inflater.inflate(R.layout.form_input_location, parent, false);
            result = new LocationFormInputAdapterViewHolder(view);

        } else if (viewType == TYPE_DATE) {
            view = inflater.inflate(R.layout.form_input_date, parent, false);
            result = new DateFormInputAdapterViewHolder(view);

        } else if (viewType == TYPE_SINGLE_CHOICE) {
            view = inflater.inflate(R.layout.form_input_single_choice, parent, false);
            result = new SingleChoiceFormInputAdapterViewHolder(view);

        } else if (viewType == TYPE_INTEGER) {
            view = inflater.inflate(R.layout.form_input_integer, parent, false);
            result = new IntegerFormInputAdapterViewHolder(view);

        } else if (viewType == TYPE_TEXT) {
            view = inflater.inflate(R.layout.form_input_text, parent, false);
            result = new TextFormInputAdapterViewHolder(view);

        } else if (viewType == TYPE_LINK) {
            view = inflater.inflate(R.layout.form_input_link, parent, false);
            result = new LinkFormInputAdapterViewHolder(view);

        }
        // A view type that has no branch above gets an empty holder that shows nothing.
        if (result == null) {
            result = new RecyclerView.ViewHolder(new View(parent.getContext())) {
            };
        }
        return result;
    }

    /**
     * Each branch casts the holder to the class that onCreateViewHolder chose for the same view
     * type, so the two methods must keep matching branches. Location and profile-image rows are
     * never put in inputViewMap. Location answers are sent from the cached location instead, and
     * date rows go through inputDateMap.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        /*  This method here defines how the view behaves
         *   When there is an action for example if there is a type that requires a spinner, this is where code is written to
         *   define how the spinner behaves
         * */
        if (getItemViewType(position) == TYPE_PROFILE_IMAGE) {
            ProfileImageFormInputAdapterViewHolder profileImageFormInputAdapterViewHolder = (ProfileImageFormInputAdapterViewHolder) holder;
            // Required status is registered before setHints so the image view is tracked even when
            // no picture is stored.
            profileImageFormInputAdapterViewHolder.setIsRequired(formInputList.get(position));
            profileImageFormInputAdapterViewHolder.setHints(formInputList.get(position));
        } else if (getItemViewType(position) == TYPE_STRING) {
            StringFormInputAdapterViewHolder stringFormInputAdapterViewHolder = (StringFormInputAdapterViewHolder) holder;
            stringFormInputAdapterViewHolder.setIsRequired(formInputList.get(position));
            stringFormInputAdapterViewHolder.setHints(formInputList.get(position));
            // Registering the widget under this input's id is what lets sendStringFormInputRequest
            // and updateStringFormInputRequest find the field later.
            stringFormInputAdapterViewHolder.putIntoViewMap(formInputList.get(position));

        } else if (getItemViewType(position) == TYPE_LOCATION) {
            LocationFormInputAdapterViewHolder locationFormInputAdapterViewHolder = (LocationFormInputAdapterViewHolder) holder;
            locationFormInputAdapterViewHolder.setIsRequired(formInputList.get(position));
            locationFormInputAdapterViewHolder.setHints(formInputList.get(position));

        } else if(getItemViewType(position) == TYPE_DATE){
            DateFormInputAdapterViewHolder dateFormInputAdapterViewHolder = (DateFormInputAdapterViewHolder) holder;
            // The Calendar is mapped before the saved date is shown, so the input has a Calendar
            // entry even if no date was ever picked.
            dateFormInputAdapterViewHolder.putIntoDateMap(formInputList.get(position));
            dateFormInputAdapterViewHolder.setText(formInputList.get(position));

        } else if(getItemViewType(position) == TYPE_SINGLE_CHOICE){

            SingleChoiceFormInputAdapterViewHolder singleChoiceFormInputAdapterViewHolder = (SingleChoiceFormInputAdapterViewHolder) holder;
            // setHints rebuilds the spinner rows before the spinner is tracked as required, so the
            // prompt row is always at position 0 when AreRequiredFieldCompleted checks it.
            singleChoiceFormInputAdapterViewHolder.setHints(formInputList.get(position));
            singleChoiceFormInputAdapterViewHolder.setIsRequired(formInputList.get(position));
            singleChoiceFormInputAdapterViewHolder.putIntoViewMap(formInputList.get(position));
        }
        else if(getItemViewType(position) == TYPE_INTEGER){

            IntegerFormInputAdapterViewHolder integerFormInputAdapterViewHolder = (IntegerFormInputAdapterViewHolder) holder;
            integerFormInputAdapterViewHolder.setHints(formInputList.get(position));
            integerFormInputAdapterViewHolder.setIsRequired(formInputList.get(position));
            integerFormInputAdapterViewHolder.putIntoViewMap(formInputList.get(position));

        }

        else if(getItemViewType(position) == TYPE_TEXT){
            TextFormInputAdapterViewHolder textFormInputAdapterViewHolder = (TextFormInputAdapterViewHolder) holder;
            // Text rows use prepareFields instead of setHints, because they also set a title and
            // use the placeholder as the hint.
            textFormInputAdapterViewHolder.prepareFields(formInputList.get(position));
            textFormInputAdapterViewHolder.setIsRequired(formInputList.get(position));
            textFormInputAdapterViewHolder.putIntoViewMap(formInputList.get(position));

        }

        else if(getItemViewType(position) == TYPE_LINK){

            LinkFormInputAdapterViewHolder linkFormInputAdapterViewHolder = (LinkFormInputAdapterViewHolder) holder;
            linkFormInputAdapterViewHolder.setHints(formInputList.get(position));
            linkFormInputAdapterViewHolder.setIsRequired(formInputList.get(position));
            linkFormInputAdapterViewHolder.putIntoViewMap(formInputList.get(position));

        }



    }

    /**
     * One row per form input. The count changes only when the list passed to the constructor
     * changes.
     */
    @Override
    public int getItemCount() {
        return formInputList.size();
    }

    /**
     * Matching is exact and case sensitive. For example "String" or "multiple_selection" falls
     * through to TYPE_AVAILABILITY, which onCreateViewHolder turns into an empty row.
     */
    @Override
    public int getItemViewType(int position) {
        /*Checks what type of view it is based on the entry kind of the form input*/
        if (formInputList.get(position).getEntryKind().equals("string")) {
            return TYPE_STRING;
        } else if (formInputList.get(position).getEntryKind().equals("profile_image")) {
            return TYPE_PROFILE_IMAGE;
        } else if (formInputList.get(position).getEntryKind().equals("location")) {
            return TYPE_LOCATION;
        } else if (formInputList.get(position).getEntryKind().equals("date")) {
            return TYPE_DATE;
        } else if (formInputList.get(position).getEntryKind().equals("single_choice")) {
            return TYPE_SINGLE_CHOICE;
        }
        else if (formInputList.get(position).getEntryKind().equals("integer")) {
            return TYPE_INTEGER;
        }
        else if (formInputList.get(position).getEntryKind().equals("text")) {
            return TYPE_TEXT;
        }
        else if (formInputList.get(position).getEntryKind().equals("link")) {
            return TYPE_LINK;
        }


        return TYPE_AVAILABILITY; // fallback for any other entry kind
    }



    /**
     * Scans every cached profile and returns the "value" of the latest entry for this input that
     * has an entry object. Returns "" when there is none. Entries appended later for the same
     * input come after earlier ones, so each profile's entries are scanned from the end.
     */
    private String getTextValueFromUserProfile(int formInputId) {
        // "" is what callers test with length() > 0 to decide between showing a saved value and
        // showing a hint.
        String value = "";

        for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
            // Counting down from size() - 1 visits the newest entry first. That lets an entry just
            // appended by a send method replace the older answer in every later lookup.
            for (int j = InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().size() - 1; j >= 0; j--) {
                if (InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().get(j).getFormInputId().equals(formInputId) && InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().get(j).getEntryObject() != null) {
                    // The first match found is returned at once, so with several cached profiles,
                    // an earlier profile in the list takes precedence over later ones.
                    value = InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().get(j).getEntryObject().get("value").getAsString();
                    return value;
                }
            }
        }

        return value;
    }

    /**
     * Like the scan above, but it runs forward and reads the "address" field of the first
     * matching entry.
     */
    private String getLocationValueFromUserProfile(int formInputId) {
        // An empty result sends sendLocationFormInputRequest down the create path instead of the
        // update path.
        String value = "";

        for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
            // This scan runs forward, so when several entries exist it returns the oldest match,
            // not the newest.
            for (int j = 0; j < InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().size(); j++) {
                if (InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().get(j).getFormInputId().equals(formInputId) && InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().get(j).getEntryObject() != null) {
                    value = InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().get(j).getEntryObject().get("address").getAsString();
                    return value;
                }
            }
        }

        return value;
    }

    /**
     * Returns the "form_input_entry_id" of the first matching entry that has an entry object, or
     * -1 if there is none. It scans forward with the same test as getLocationValueFromUserProfile,
     * so for a location input the id and the address come from the same entry. For other kinds the
     * value lookup scans backward, so once a kind has several entries the id may belong to an
     * older entry than the value.
     */
    private int getEntryIdValueFromUserProfile(int formInputId) {
        int value = -1;

        for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
            for (int j = 0; j < InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().size(); j++) {
                if (InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().get(j).getFormInputId().equals(formInputId) && InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().get(j).getEntryObject() != null) {
                    value = InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().get(j).getEntryObject().get("form_input_entry_id").getAsInt();
                    return value;
                }
            }
        }

        return value;
    }

    /**
     * Refreshes the status of every tracked required view, then reports whether all of them are
     * filled. The class is matched exactly, not with instanceof. Any view of another class is not
     * re-evaluated and keeps whatever status it last had. The profile image view becomes complete
     * once a picture has been chosen. An empty map returns true.
     */
    boolean AreRequiredFieldCompleted() {
        // Each put here replaces the value of a key that is already present, which is not a
        // structural change to the HashMap. So changing the map while looping over its entrySet
        // does not throw.
        for (Map.Entry<View, String> m : requiredInputMap.entrySet()) {
            if (m.getKey().getClass().equals(AppCompatEditText.class)) {
                if (((AppCompatEditText) m.getKey()).getText().length() > 0) {
                    requiredInputMap.put((AppCompatEditText) m.getKey(), "complete");
                } else {
                    requiredInputMap.put((AppCompatEditText) m.getKey(), "incomplete");
                }
            } else if (m.getKey().getClass().equals(AppCompatAutoCompleteTextView.class)) {
                if (((AppCompatAutoCompleteTextView) m.getKey()).getText().length() > 0) {
                    requiredInputMap.put((AppCompatAutoCompleteTextView) m.getKey(), "complete");
                } else {
                    requiredInputMap.put((AppCompatAutoCompleteTextView) m.getKey(), "incomplete");
                }
            } else if (m.getKey().getClass().equals(AppCompatSpinner.class)) {
                // Position 0 is the "Choose ..." prompt row that
                // SingleChoiceFormInputAdapterViewHolder.setHints inserts, so only a real option
                // counts as complete.
                if (((AppCompatSpinner) m.getKey()).getSelectedItemPosition() > 0) {
                    requiredInputMap.put((AppCompatSpinner) m.getKey(), "complete");
                } else {
                    requiredInputMap.put((AppCompatSpinner) m.getKey(), "incomplete");
                }
            } else if (m.getKey().getClass().equals(CircleImageView.class)) {
                if (InstanceSingleton.getInstance().getProfilePictureUri() != null) {
                    requiredInputMap.put(m.getKey(), "complete");
                }
            }
        }

        // A second pass is needed so that every status is fresh before any is read. Returning
        // inside the first loop could see stale values for entries not yet visited.
        for (Map.Entry<View, String> m : requiredInputMap.entrySet()) {

            if (m.getValue().toString().equals("incomplete")) {
                return false;
            }
        }

        return true;
    }

    /**
     * The class is matched exactly. For a spinner, position 0 (the prompt) gives "", and any other
     * position gives that row's text. Any other widget class gives "".
     */
    private String getValueFromField(View view) {
        String value = "";
        if (view.getClass().equals(AppCompatEditText.class)) {
            value = ((AppCompatEditText) view).getText().toString();
        } else if (view.getClass().equals(AppCompatSpinner.class) && ((AppCompatSpinner) view).getSelectedItemPosition() != 0) {
            value = ((AppCompatSpinner) view).getSelectedItem().toString();
        }

        return value;
    }

    /**
     * Like getValueFromField but for edit texts only. Any other widget gives "", which the link
     * methods treat as nothing to send.
     */
    private String getLinkValueFromField(View view) {
        String value = "";
        if (view.getClass().equals(AppCompatEditText.class)) {
            value = ((AppCompatEditText) view).getText().toString();
        }

        return value;
    }

    /**
     * Creates a new entry only when the field differs from the newest cached answer. For example,
     * a cached "Paris" and field "Paris" logs "no changes", while a field cleared to "" is sent as
     * "".
     */
    public void sendStringFormInputRequest(UserProfile userProfile, int formInputId) {
        final CompositeDisposable d = new CompositeDisposable();

        // An input whose row was never bound has no widget, so there is nothing to read and no
        // request is made.
        if (inputViewMap.get(formInputId) == null) {
            return;
        }
        String value = getValueFromField(inputViewMap.get(formInputId));
        String oldValue = getTextValueFromUserProfile(formInputId);

        if (!value.equals(oldValue)) {

            d.add(QooperApp.apiEndpoints.createFormInputEntry(formInputId, userProfile.getId(), value).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                Timber.d("formInputEntry - String  success " + response.getData().toString());

                // The reply is appended to the matching cached profile. Because
                // getTextValueFromUserProfile scans from the end, the new entry becomes the value
                // compared against on the next call.
                for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
                    if (InstanceSingleton.getInstance().getUserProfiles().get(i).getId().equals(userProfile.getId())) {
                        InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().add(response.getData());
                    }
                }
            }, error -> {
                Timber.d("formInputEntry - String  error %s", error.getMessage());
            }));
        } else {
            Log.d("sendStringFormInputReq", ": no changes");
        }
    }

    /**
     * Sends the device location cached in InstanceSingleton, not anything typed in the location
     * row. With a saved address it updates the existing entry, with no address but a cached
     * location it creates one, and with neither it does nothing.
     */
    public void sendLocationFormInputRequest(UserProfile userProfile, int formInputId) {
        final CompositeDisposable d = new CompositeDisposable();


        // A saved entry whose address is "" does not count as saved here, so it takes the create
        // path.
        if (getLocationValueFromUserProfile(formInputId).length() > 0) {
            updateLocationFormInput(userProfile, formInputId);

        } else if (InstanceSingleton.getInstance().getLocation() != null) {
            // Keys are the request fields that the create call receives as a map.
            Map<String, Object> values = new HashMap<>();
            values.put("user_profile_id", userProfile.getId());
            values.put("form_input_id", formInputId);
            values.put("latitude", InstanceSingleton.getInstance().getLocation().getLatitude());
            values.put("longitude", InstanceSingleton.getInstance().getLocation().getLongitude());
            // Address is included only when the cached location has one, so a location without one
            // sends only coordinates.
            if (InstanceSingleton.getInstance().getLocation().getAddress() != null) {
                values.put("address", InstanceSingleton.getInstance().getLocation().getAddress());
            }

            d.add(QooperApp.apiEndpoints.createFormInputEntry(values).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                Timber.d("formInputEntry - Location success " + response.getData().toString());

                for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
                    if (InstanceSingleton.getInstance().getUserProfiles().get(i).getId().equals(userProfile.getId())) {
                        InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().add(response.getData());
                    }
                }
            }, error -> {
                Timber.d("formInputEntry - Location  error %s", error.getMessage());
            }));
        }
    }

    /**
     * Updates the entry found by getEntryIdValueFromUserProfile, the same entry whose address led
     * here. Nothing is sent without a cached location.
     */
    private void updateLocationFormInput(UserProfile userProfile, int formInputId) {
        final CompositeDisposable d = new CompositeDisposable();

        if (InstanceSingleton.getInstance().getLocation() != null) {
            int formInputEntryId = getEntryIdValueFromUserProfile(formInputId);
            Map<String, Object> values = new HashMap<>();
            values.put("user_profile_id", userProfile.getId());
            values.put("form_input_id", formInputId);
            values.put("latitude", InstanceSingleton.getInstance().getLocation().getLatitude());
            values.put("longitude", InstanceSingleton.getInstance().getLocation().getLongitude());
            if (InstanceSingleton.getInstance().getLocation().getAddress() != null) {
                values.put("address", InstanceSingleton.getInstance().getLocation().getAddress());
            }

            // On success the cache is reloaded with meRequest instead of having the reply
            // appended, so the updated address replaces the old one in later lookups.
            d.add(QooperApp.apiEndpoints.updateLocationFormInputEntry(formInputEntryId, values).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                Timber.d("formInputEntry - Location success " + response.getData().toString());

                meRequest();
            }, error -> {
                Timber.d("formInputEntry - Location  error %s", error.getMessage());
            }));
        }
    }

    /**
     * Fetches the current user and replaces the whole cached profile list with the server's copy.
     * Any entries appended locally are dropped in favour of the server's data.
     */
    private void meRequest() {
        QooperApp.apiEndpoints.getMe().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            Timber.i("getMe success");

            InstanceSingleton.getInstance().setUserProfiles(response.getData().getUserProfiles());

        }, error -> {
            Timber.e("getMe Request failure: %s", error.getMessage());
        });

    }

    /**
     * Creates a date entry only for an input the user picked a date for, and only if that date is
     * earlier than now.
     */
    public void sendDateFormInputRequest(UserProfile userProfile, int formInputId) {
        final CompositeDisposable d = new CompositeDisposable();
        // isDateSelected is a single adapter-wide flag. It is set by whichever date holder last
        // received a pick, so dateSelectedMap is also checked to confirm this input was picked.
        if (isDateSelected && Boolean.TRUE.equals(dateSelectedMap.get(formInputId))) {
            Calendar cal_now = Calendar.getInstance(Locale.getDefault()); //Create Calendar-Object
            Calendar cal_selectedDate = inputDateMap.get(formInputId);

            // The picker keeps the holder Calendar's time of day from when the holder was created,
            // so picking today's date still gives a moment before now and is sent. A date after
            // today is skipped without a message.
            if (cal_selectedDate.getTimeInMillis() < cal_now.getTimeInMillis()) {
                //Here you know user selected a past date
                @SuppressLint("SimpleDateFormat") String pattern = "yyyy-MM-dd HH:mm:ss Z";
                // With the pattern above, a pick of 14 May 1990 gives text such as "1990-05-14
                // 10:32:07 +0200", using the default time zone and locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                String date = simpleDateFormat.format(cal_selectedDate.getTime());

                d.add(QooperApp.apiEndpoints.createFormInputEntry(formInputId, userProfile.getId(), date).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    Timber.d("formInputEntry - Date  success " + response);
                    // The reply is appended to the cached profile, so the date row's setText shows
                    // it the next time that row is bound.
                    for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
                        if (InstanceSingleton.getInstance().getUserProfiles().get(i).getId().equals(userProfile.getId())) {
                            InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().add(response.getData());
                        }
                    }
                }, error -> {
                    Timber.d("formInputEntry - Date  error %s", error.getMessage());
                }));
            }
        }
    }

    /**
     * Same flow as the string send, except an empty value is never sent, so leaving the prompt row
     * selected creates no entry.
     */
    public void sendSingleChoiceFormInputRequest(UserProfile userProfile, int formInputId) {
        final CompositeDisposable d = new CompositeDisposable();
        if (inputViewMap.get(formInputId) == null) {
            return;
        }
        String value = getValueFromField(inputViewMap.get(formInputId));
        String oldValue = getTextValueFromUserProfile(formInputId);

        // value.length() > 0 rules out the prompt row, for which getValueFromField returns "".
        if (!value.equals(oldValue) && value.length() > 0) {

            d.add(QooperApp.apiEndpoints.createFormInputEntry(formInputId, userProfile.getId(), value).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                Timber.d("formInputEntry - SC  success " + response);
                for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
                    if (InstanceSingleton.getInstance().getUserProfiles().get(i).getId().equals(userProfile.getId())) {
                        InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().add(response.getData());

                    }
                }
            }, error -> {
                Timber.d("formInputEntry - SC  error %s", error.getMessage());
            }));
        }
    }

    /**
     * Creates an integer entry when the field holds a valid int that differs from the newest
     * cached answer.
     */
    public void sendIntegerFormInputRequest(UserProfile userProfile, int formInputId) {
        final CompositeDisposable d = new CompositeDisposable();
        if (inputViewMap.get(formInputId) == null) {
            return;
        }
        // An empty field is skipped before parsing, so clearing an integer field never sends
        // anything.
        if (getValueFromField(inputViewMap.get(formInputId)).equals("")) {
            return;
        }
        // The value is parsed as an int. Non-numeric text, or a number outside the int range,
        // is not sent.
        int currentValue;
        try {
            currentValue = Integer.valueOf(getValueFromField(inputViewMap.get(formInputId)));
        } catch (NumberFormatException e) {
            Timber.d("formInputEntry - Integer  invalid value");
            return;
        }
        String oldValue = getTextValueFromUserProfile(formInputId);

        // The parsed number is compared as text. For example, a field of "007" parses to 7, and
        // against a cached "7" it counts as no change.
        if (!oldValue.equals(String.valueOf(currentValue))) {
            d.add(QooperApp.apiEndpoints.createFormInputEntry(formInputId, userProfile.getId(), Integer.valueOf(currentValue)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                Timber.d("formInputEntry - Integer  success " + response);
                for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
                    if (InstanceSingleton.getInstance().getUserProfiles().get(i).getId().equals(userProfile.getId())) {
                        InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().add(response.getData());

                    }
                }
            }, error -> {
                Timber.d("formInputEntry - Integer  error %s", error.getMessage());
            }));
        } else {
            Timber.d("formInputEntry - Integer  no change ");
        }
    }

    /**
     * Sends whenever the field is not empty. There is no comparison with the cached answer, so
     * resending an unchanged link creates another entry.
     */
    public void sendLinkFormInputRequest(UserProfile userProfile, int formInputId) {
        final CompositeDisposable d = new CompositeDisposable();
        if (inputViewMap.get(formInputId) == null) {
            return;
        }
        String link = getLinkValueFromField(inputViewMap.get(formInputId));

        if (link.length() < 1) {
            return;
        }

        d.add(QooperApp.apiEndpoints.createFormInputEntry(formInputId, userProfile.getId(), link).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            Timber.d("formInputEntry - Link  success " + response.getData().toString());
            for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
                if (InstanceSingleton.getInstance().getUserProfiles().get(i).getId().equals(userProfile.getId())) {
                    InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().add(response.getData());

                }
            }
        }, error -> {
            Timber.d("formInputEntry - Link  error %s", error.getMessage());
        }));
    }

    public boolean isValidLink(String link) {
        try {
            new URL(link).toURI();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Replaces the existing entry when the field differs from the newest cached answer. The id
     * comes from the forward scan and the old value from the backward scan.
     */
    public void updateStringFormInputRequest(UserProfile userProfile, FormInput formInput) {
        final CompositeDisposable d = new CompositeDisposable();

        if (inputViewMap.get(formInput.getId()) == null) {
            return;
        }
        String value = getValueFromField(inputViewMap.get(formInput.getId()));
        int formInputEntryId = getEntryIdValueFromUserProfile(formInput.getId());
        String oldValue = getTextValueFromUserProfile(formInput.getId());

        if (!value.equals(oldValue)) {

            // Success shows only a toast and the cache is left as it was, so
            // getTextValueFromUserProfile keeps returning the previous answer until the cache is
            // refreshed elsewhere.
            d.add(QooperApp.apiEndpoints.updateFormInputEntry(formInputEntryId, value).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                Toast.makeText(context, "Successfully updated", Toast.LENGTH_LONG).show();
            }, error -> {
                Timber.d("updateStringFormInputRequest - String  error %s", error.getMessage());
            }));
        } else {
            Log.d("updateStringFormInput", ": no changes");
        }
    }


    /**
     * Like updateStringFormInputRequest, except a prompt-row selection is never sent and the reply
     * is appended to the cache.
     */
    public void updateSingleChoiceFormInputRequest(UserProfile userProfile, FormInput formInput) {
        final CompositeDisposable d = new CompositeDisposable();
        if (inputViewMap.get(formInput.getId()) == null) {
            return;
        }
        String value = getValueFromField(inputViewMap.get(formInput.getId()));
        int formInputEntryId = getEntryIdValueFromUserProfile(formInput.getId());
        String oldValue = getTextValueFromUserProfile(formInput.getId());

        // The empty check skips position 0 of the spinner, as in sendSingleChoiceFormInputRequest.
        if (!value.equals(oldValue) && value.length() > 0) {

            d.add(QooperApp.apiEndpoints.updateFormInputEntry(formInputEntryId, value).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                Timber.d("formInputEntry - SC  success " + response);
                Toast.makeText(context, "Successfully updated", Toast.LENGTH_LONG).show();


                for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
                    if (InstanceSingleton.getInstance().getUserProfiles().get(i).getId().equals(userProfile.getId())) {
                        InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().add(response.getData());

                    }
                }
            }, error -> {
                Timber.d("formInputEntry - SC  error %s", error.getMessage());
            }));
        }
    }

    /**
     * Updates the existing link entry whenever the field is not empty, with no check against the
     * cached answer.
     */
    public void updateLinkFormInputRequest(UserProfile userProfile, FormInput formInput) {
        final CompositeDisposable d = new CompositeDisposable();
        if (inputViewMap.get(formInput.getId()) == null) {
            return;
        }

        String link = getLinkValueFromField(inputViewMap.get(formInput.getId()));

        if (link.length() < 1) {
            return;
        }
        // The entry id is looked up only after the empty check, so an empty field makes no cache
        // scan.
        int formInputEntryId = getEntryIdValueFromUserProfile(formInput.getId());

        d.add(QooperApp.apiEndpoints.updateFormInputEntry(formInputEntryId, link).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
            Timber.d("updateLinkFormInputRequest - Link  success " + response.getData().toString());
            Toast.makeText(context, "Successfully updated", Toast.LENGTH_LONG).show();

            for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
                if (InstanceSingleton.getInstance().getUserProfiles().get(i).getId().equals(userProfile.getId())) {
                    InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().add(response.getData());

                }
            }
        }, error -> {
            Timber.d("updateLinkFormInputRequest - Link  error %s", error.getMessage());
        }));
    }

    /**
     * Same selection and past-date rules as sendDateFormInputRequest, but it updates the existing
     * entry.
     */
    public void updateDateFormInputRequest(UserProfile userProfile, FormInput formInput) {
        final CompositeDisposable d = new CompositeDisposable();

        if (isDateSelected && Boolean.TRUE.equals(dateSelectedMap.get(formInput.getId()))) {
            Calendar cal_now = Calendar.getInstance(Locale.getDefault()); //Create Calendar-Object
            Calendar cal_selectedDate = inputDateMap.get(formInput.getId());
            // Despite its name this holds the entry id from getEntryIdValueFromUserProfile, which
            // is what updateFormInputEntry receives.
            int formInputId = getEntryIdValueFromUserProfile(formInput.getId());

            if (cal_selectedDate.getTimeInMillis() < cal_now.getTimeInMillis()) {
                //Here you know user selected a past date
                @SuppressLint("SimpleDateFormat") String pattern = "yyyy-MM-dd HH:mm:ss Z";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                String date = simpleDateFormat.format(cal_selectedDate.getTime());

                d.add(QooperApp.apiEndpoints.updateFormInputEntry(formInputId, date).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                    Timber.d("updateDateFormInputRequest - Date  success " + response);
                    Toast.makeText(context, "Successfully updated", Toast.LENGTH_LONG).show();

                    for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
                        if (InstanceSingleton.getInstance().getUserProfiles().get(i).getId().equals(userProfile.getId())) {
                            InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().add(response.getData());
                        }
                    }
                }, error -> {
                    Timber.d("updateDateFormInputRequest - Date  error %s", error.getMessage());
                }));
            }
        }
    }

    /**
     * Updates the integer entry, or creates one through sendIntegerFormInputRequest when no entry
     * exists yet.
     */
    public void updateIntegerFormInputRequest(UserProfile userProfile, FormInput formInput) {
        final CompositeDisposable d = new CompositeDisposable();
        if (inputViewMap.get(formInput.getId()) == null) {
            return;
        }
        if (getValueFromField(inputViewMap.get(formInput.getId())).equals("")) {
            return;
        }
        // The value is parsed as an int. Non-numeric text, or a number outside the int range,
        // is not sent.
        int currentValue;
        try {
            currentValue = Integer.valueOf(getValueFromField(inputViewMap.get(formInput.getId())));
        } catch (NumberFormatException e) {
            Timber.d("updateIntegerFormInputRequest - Integer  invalid value");
            return;
        }
        int formInputEntryid = getEntryIdValueFromUserProfile(formInput.getId());

        // A result of -1 means the cache has no entry for this input, so there is nothing to
        // update and the create path is used.
        if (formInputEntryid < 0) {
            sendIntegerFormInputRequest(userProfile, formInput.getId());
            return;
        }
        String oldValue = getTextValueFromUserProfile(formInput.getId());

        // The same text comparison as the send path, so "007" against a cached "7" is no change.
        if (!oldValue.equals(String.valueOf(currentValue))) {
            d.add(QooperApp.apiEndpoints.updateFormInputEntry(formInputEntryid, currentValue).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> {
                Timber.d("updateIntegerFormInputRequest  success " + response);
                Toast.makeText(context, "Successfully updated", Toast.LENGTH_LONG).show();


                for (int i = 0; i < InstanceSingleton.getInstance().getUserProfiles().size(); i++) {
                    if (InstanceSingleton.getInstance().getUserProfiles().get(i).getId().equals(userProfile.getId())) {
                        InstanceSingleton.getInstance().getUserProfiles().get(i).getFormInputEntries().add(response.getData());

                    }
                }
            }, error -> {
                Timber.d("updateIntegerFormInputRequest -  error %s", error.getMessage());
            }));
        } else {
            Timber.d("updateIntegerFormInputRequest - Integer  no change ");
        }
    }

    /*
     * call when there is a view that requires profile picture
     * */
    class ProfileImageFormInputAdapterViewHolder extends RecyclerView.ViewHolder {
        /**
         * This view is also the key this holder uses in requiredInputMap.
         */
        CircleImageView circleImageView;

        public ProfileImageFormInputAdapterViewHolder(View itemView, AppCompatActivity activity) {
            super(itemView);
            circleImageView = (CircleImageView) itemView.findViewById(R.id.profile_picture_image_view);

            // A tap anywhere on the row starts cropping. The picked URI is later read from
            // InstanceSingleton by setHints and AreRequiredFieldCompleted.
            itemView.setOnClickListener(l -> ImageUtils.cropImageForProfilePicture(activity));
        }


        /**
         * A picture picked in this session takes precedence over the saved image value. When there
         * is neither, the stored "profile_picture" key is removed from Hawk.
         */
        void setHints(FormInput formInput) {
            if (InstanceSingleton.getInstance().getProfilePictureUri() != null) {
                Glide.with(context).load(InstanceSingleton.getInstance().getProfilePictureUri()).into(circleImageView);
            } else if (getTextValueFromUserProfile(formInput.getId()).length() > 0) {
                // The saved value is loaded directly by Glide, so it must be something Glide can
                // load, such as an image URL.
                Glide.with(context).load(getTextValueFromUserProfile(formInput.getId())).into(circleImageView);
            } else {
                Hawk.delete("profile_picture");
            }
        }

        public void setIsRequired(FormInput formInput) {
            if (formInput.isRequired()) {
                // The image view is tracked. It starts complete when a picture is stored, and
                // AreRequiredFieldCompleted marks it complete once a picture is chosen.
                requiredInputMap.put(circleImageView, getTextValueFromUserProfile(formInput.getId()).length() > 0 ? "complete" : "incomplete");
            }
        }
    }


    /*
     * call when there is a view that requires a String or Text
     * */
    class StringFormInputAdapterViewHolder extends RecyclerView.ViewHolder {
        /*  String view holder, it shows the name of the form input*/
        private EditText editText;
        /**
         * Field initializers run after super(itemView), so itemView is already set. The action
         * view belongs to the hosting activity, and the cast fails for any context that is not an
         * OnboardingActivity.
         */
        private final TextView actionTextView = ((OnboardingActivity) itemView.getContext()).findViewById(R.id.action_text_view);

        public StringFormInputAdapterViewHolder(@Nonnull View itemView) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.editText);

            // The watcher is added once per holder, not per bind, so it keeps working after the
            // holder is rebound to another input.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The action view is enabled only when every required field is filled and this
                    // field has at least one non-space character.
                    if (AreRequiredFieldCompleted() && editText.getText().toString().trim().length() >= 1) {
                        actionTextView.setEnabled(true);
                    } else {
                        actionTextView.setEnabled(false);
                    }
                }
            });
        }


        /**
         * This Method helps the program to be able to set data from and attach it to view holder kind of.
         * It is so useful for reusing and  ListView pattern optimization and flexibility
         */
        void setHints(FormInput formInput) {
            // setText also fires the watcher above, so binding a saved value re-evaluates the
            // action view.
            if (getTextValueFromUserProfile(formInput.getId()).length() > 0) {
                editText.setText(getTextValueFromUserProfile(formInput.getId()));
            } else {
                editText.setHint(formInput.getFormInputCredential().getLabel());
            }
        }

        public void setIsRequired(FormInput formInput) {
            if (formInput.isRequired()) {
                // Starts as incomplete each bind, and the next AreRequiredFieldCompleted call sets
                // the real status from the text.
                requiredInputMap.put(editText, "incomplete");
            }
        }

        public void putIntoViewMap(FormInput formInput) {
            // Removing the widget from any older id first keeps each widget mapped to at most one
            // input.
            inputViewMap.values().remove(editText);
            inputViewMap.put(formInput.getId(), editText);
        }
    }

    /*
     * call when there is a view that requires a string or text that will have few character
     * For example, on some forms there is a required field with few minimum character to be reached
     * example: Bio, address or anything understood
     * */
    class TextFormInputAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView titleTextView;
        EditText editText;
        boolean isRequired;
        private final TextView actionTextView = ((OnboardingActivity) itemView.getContext()).findViewById(R.id.action_text_view);
        /**
         * Minimum count of non-space characters the watcher needs before it enables the action
         * view.
         */
        int minimum_summary_characters = 1;


        public TextFormInputAdapterViewHolder(View itemView) {
            super(itemView);
            titleTextView = (TextView) itemView.findViewById(R.id.title_text_view);
            editText = (EditText) itemView.findViewById(R.id.text_input_edittext);
            // The action view is disabled as soon as a text holder is created, until a watcher or
            // listener enables it again.
            actionTextView.setEnabled(false);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Same rule as the string row, with the minimum taken from
                    // minimum_summary_characters, so "   " does not count.
                    if (AreRequiredFieldCompleted() && editText.getText().toString().trim().length() >= minimum_summary_characters) {
                        actionTextView.setEnabled(true);
                    } else {
                        actionTextView.setEnabled(false);
                    }
                }
            });
        }


        /**
         * This Method helps the program to be able to set data from and attach it to view holder kind of.
         * It is so useful for reusing and  ListView pattern optimization and flexibility
         */
        void prepareFields(FormInput formInput) {

            // Text rows show the label as a title and use the placeholder as the hint, while
            // string rows use the label as the hint.
            titleTextView.setText(formInput.getFormInputCredential().getLabel());
            if (getTextValueFromUserProfile(formInput.getId()).length() > 0) {
                editText.setText(getTextValueFromUserProfile(formInput.getId()));
            } else {
                editText.setHint(formInput.getFormInputCredential().getPlaceholder());
            }
        }

        public void setIsRequired(FormInput formInput) {
            if (formInput.isRequired()) {
                requiredInputMap.put(editText, "incomplete");
            }
        }

        public void putIntoViewMap(FormInput formInput) {
            // Same rule as the other holders: the widget keeps at most one input id.
            inputViewMap.values().remove(editText);
            inputViewMap.put(formInput.getId(), editText);
        }
    }

    /*
     * call when there is a view that requires a link
     * */
    class LinkFormInputAdapterViewHolder extends RecyclerView.ViewHolder {
        private EditText editText;
        private final TextView actionTextView = ((OnboardingActivity) itemView.getContext()).findViewById(R.id.action_text_view);

        public LinkFormInputAdapterViewHolder(@Nonnull View itemView) {
            super(itemView);
            editText = (EditText) itemView.findViewById(R.id.editText);
            // Disabled on creation, like the text row.
            actionTextView.setEnabled(false);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Unlike the string row, this row's own text is not checked, so an empty
                    // optional link leaves the action view enabled when every required field is
                    // filled.
                    if (!AreRequiredFieldCompleted()) {
                        actionTextView.setEnabled(false);
                    } else {
                        actionTextView.setEnabled(true);
                    }
                }
            });


            /*
             * this is where when clicked on whatever view, something happens
             * */
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The label is taken from the item at the holder's current adapter position,
                    // so the toast names whichever input the row now shows.
                    Toast.makeText(context, formInputList.get(getAdapterPosition()).getFormInputCredential().getLabel() + " is selected", Toast.LENGTH_SHORT).show();
                }
            });

        }


        /**
         * This Method helps the program to be able to set data from and attach it to view holder kind of.
         * It is so useful for reusing and  ListView pattern optimization and flexibility
         */
        void setHints(FormInput formInput) {
            // The label hint is set before the check, so it stays as the hint behind any saved
            // link that is put into the field.
            editText.setHint(formInput.getFormInputCredential().getLabel());
            if (getTextValueFromUserProfile(formInput.getId()).length() > 0) {
                editText.setText(getTextValueFromUserProfile(formInput.getId()));
            } else {
                editText.setHint(formInput.getFormInputCredential().getLabel());
            }


        }

        public void setIsRequired(FormInput formInput) {
            if (formInput.isRequired()) {
                requiredInputMap.put(editText, "incomplete");
            }
        }

        public void putIntoViewMap(FormInput formInput) {
            inputViewMap.values().remove(editText);
            inputViewMap.put(formInput.getId(), editText);
        }
    }

    /*
     * call when there is a view that requires location for example city everything related to address
     * */
    class LocationFormInputAdapterViewHolder extends RecyclerView.ViewHolder {
        AutoCompleteTextView autoCompleteTextView;
        TextView actionTextView;

        public LocationFormInputAdapterViewHolder(@Nonnull View itemView) {
            super(itemView);
            autoCompleteTextView = (AutoCompleteTextView) itemView.findViewById(R.id.locationAutoCompleteTextView);
            actionTextView = ((OnboardingActivity) itemView.getContext()).findViewById(R.id.action_text_view);
            // The activity gets the view once, when the holder is created.
            adapterCallback.onMethodCallback(autoCompleteTextView);

            actionTextView.setEnabled(false);

            autoCompleteTextView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The action view needs every required field filled and at least one non-space
                    // character typed here.
                    if (AreRequiredFieldCompleted() && autoCompleteTextView.getText().toString().trim().length() >= 1) {
                        actionTextView.setEnabled(true);
                    } else {
                        actionTextView.setEnabled(false);
                    }
                }
            });

        }


        void setHints(FormInput formInput) {

            // The saved address fills the field, otherwise the label is shown as a hint.
            if (getLocationValueFromUserProfile(formInput.getId()).length() > 0) {
                autoCompleteTextView.setText(getLocationValueFromUserProfile(formInput.getId()));
            } else {
                autoCompleteTextView.setHint(formInput.getFormInputCredential().getLabel());
            }
        }

        /**
         * This widget is not in inputViewMap, so its text matters only for the required check. The
         * request itself sends the cached location.
         */
        public void setIsRequired(FormInput formInput) {
            if (formInput.isRequired()) {
                requiredInputMap.put(autoCompleteTextView, "incomplete");
            }
        }

    }


    /*
     * call when there is a view that requires an integer or numerical data
     * */
    class IntegerFormInputAdapterViewHolder extends RecyclerView.ViewHolder {
        private EditText editText;
        private final TextView actionTextView;

        public IntegerFormInputAdapterViewHolder(@Nonnull View itemView) {
            super(itemView);
            actionTextView = ((OnboardingActivity) itemView.getContext()).findViewById(R.id.action_text_view);
            editText = (EditText) itemView.findViewById(R.id.numberEditText);

            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only the required-field check is used, so an empty optional number leaves
                    // the action view enabled.
                    if (!AreRequiredFieldCompleted()) {
                        actionTextView.setEnabled(false);
                    } else {
                        actionTextView.setEnabled(true);
                    }
                }
            });

        }


        /**
         * This Method helps the program to be able to set data from and attach it to view holder kind of.
         * It is so useful for reusing and  ListView pattern optimization and flexibility
         */
        void setHints(FormInput formInput) {
            // A label longer than 15 characters shrinks the field's text to 18sp, since
            // setTextSize(float) takes scaled pixels.
            if (formInput.getFormInputCredential().getLabel().length() > 15) {
                editText.setTextSize(18);
            }

            if (getTextValueFromUserProfile(formInput.getId()).length() > 0) {
                editText.setText(getTextValueFromUserProfile(formInput.getId()));
            } else {
                editText.setHint(formInput.getFormInputCredential().getLabel());
            }
        }

        public void setIsRequired(FormInput formInput) {
            if (formInput.isRequired()) {
                // The next AreRequiredFieldCompleted call sets the real status from the text.
                requiredInputMap.put(editText, "incomplete");
            }
        }

        public void putIntoViewMap(FormInput formInput) {
            inputViewMap.values().remove(editText);
            inputViewMap.put(formInput.getId(), editText);
        }
    }

    /*
     * call when there is a view that requires a date picker (calendar)
     * */
    class DateFormInputAdapterViewHolder extends RecyclerView.ViewHolder {

        /**
         * Shows the chosen or saved date.
         */
        TextView dateOfBirth;
        /**
         * Starts at the moment the holder was created. Picks change only year, month and day, so
         * its time of day stays as it was.
         */
        Calendar dateOfBirthCalendar = Calendar.getInstance(Locale.getDefault());
        private TextView actionTextView;

        public DateFormInputAdapterViewHolder(@Nonnull View itemView) {
            super(itemView);
            dateOfBirth = (TextView) itemView.findViewById(R.id.date_of_birth_display_text_view);
            actionTextView = ((OnboardingActivity) itemView.getContext()).findViewById(R.id.action_text_view);


            // The dialog opens on this holder's calendar date, which is today until a pick is
            // made. Month is zero-based for both Calendar and DatePickerDialog.
            itemView.setOnClickListener(l -> {
                // Create a new instance of DatePickerDialog and returns it

                DatePickerDialog pickerDialog = new DatePickerDialog(context, android.app.AlertDialog.THEME_HOLO_LIGHT,
                        (view, year, month, dayOfMonth) -> {
                            // This method will be invoked when the user selects a date.
                            // Here we get the new selected Day, Month and Year and Display the Chosen date.
                            dateOfBirthCalendar.set(year, month, dayOfMonth);
                            // The calendar now holds the pick, and inputDateMap refers to this
                            // same object, so send and update read it directly.
                            String currentTimeText = TimeUtils.displayDateCorrectly(dateOfBirthCalendar);
                            dateOfBirth.setText(currentTimeText);

                            // The flags are set only after a pick, and sendDateFormInputRequest
                            // and updateDateFormInputRequest need both before they do anything.
                            isDateSelected = true;
                            int position = getAdapterPosition();
                            // While the row is being laid out or removed the holder can have no
                            // position, and then the id is not marked as picked.
                            if (position != RecyclerView.NO_POSITION) {
                                dateSelectedMap.put(formInputList.get(position).getId(), true);
                            }
                        },
                        // set day, month and year for the picker
                        dateOfBirthCalendar.get(Calendar.YEAR), dateOfBirthCalendar.get(Calendar.MONTH), dateOfBirthCalendar.get(Calendar.DAY_OF_MONTH));

                pickerDialog.show();
            });
        }

        public void putIntoDateMap(FormInput formInput) {
            // The map stores this holder's own Calendar object, not a copy of the date.
            inputDateMap.put(formInput.getId(), dateOfBirthCalendar);
        }

        public void setText(FormInput formInput) {
            if (getTextValueFromUserProfile(formInput.getId()).length() > 0) {
                String value = getTextValueFromUserProfile(formInput.getId());
                // Shows only the part before the first "T". For example "1990-05-14T00:00:00.000Z"
                // shows "1990-05-14", and a value without "T" is shown whole.
                String[] time = value.split("T");
                String day = time[0];
                dateOfBirth.setText(day);
            }
        }
    }

    class SingleChoiceFormInputAdapterViewHolder extends RecyclerView.ViewHolder {
        TextView singleChoiceTextView;
        Spinner singleChoiceSpinner;
        /**
         * Index into dataList of the selected row, where 0 is the prompt. It is rebuilt by
         * setHints and changed by the spinner listener.
         */
        int pickPosition = 0;
        /**
         * Row texts for the spinner: the prompt first, then each option's value in order.
         */
        List<String> dataList = new ArrayList<>();
        private final TextView actionTextView;
        private boolean itemSelected;

        public SingleChoiceFormInputAdapterViewHolder(@Nonnull View itemView) {
            super(itemView);
            actionTextView = ((OnboardingActivity) itemView.getContext()).findViewById(R.id.action_text_view);
            singleChoiceTextView = (TextView) itemView.findViewById(R.id.single_choice_title_text_view);
            singleChoiceSpinner = (Spinner) itemView.findViewById(R.id.single_choice_spinner);


            itemView.setOnClickListener(view -> {

            });
        }

        void setHints(FormInput formInput) {
            // Rows are rebuilt from scratch on each bind, so a recycled holder never keeps the
            // options of the input it showed before.
            dataList.clear();
            dataList.add(0, "Choose " + formInput.getFormInputCredential().getPlaceholder());


            // Options come from the item at the holder's adapter position, not from the formInput
            // argument.
            for (SingleChoiceFormInputOption s : formInputList.get(getAdapterPosition()).getSingleChoiceFormInputOptions()) {
                dataList.add(s.getValue());
            }
            // This preselects the row whose text equals the stored value. If several rows match,
            // the last one wins. If nothing matches, pickPosition stays 0 (the prompt).
            pickPosition = 0;
            if (getTextValueFromUserProfile(formInput.getId()).length() > 0) {

                // For example, placeholder "size", options "Small" and "Large", and saved "Large"
                // give rows "Choose size", "Small", "Large" with pickPosition 2.
                for (int i = 0; i < dataList.size(); i++) {
                    if (getTextValueFromUserProfile(formInput.getId()).equals(dataList.get(i))) {
                        pickPosition = i;
                    }
                }
            }
            // A new adapter is built on every bind from the rebuilt rows.
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, dataList);

            // Drop down layout style - list view with radio button
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            singleChoiceSpinner.setAdapter(dataAdapter);

            // Any selection, including the prompt row, re-evaluates the required fields. Choosing
            // the prompt on a required spinner therefore disables the action view.
            singleChoiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    pickPosition = position;
                    itemSelected = true;
                    if (!AreRequiredFieldCompleted()) {
                        actionTextView.setEnabled(false);
                    } else {
                        actionTextView.setEnabled(true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    pickPosition = 0;
                }
            });

            // The listener is set before the selection is applied, so restoring a saved choice
            // goes through the same code as a user pick.
            singleChoiceSpinner.setSelection(pickPosition);

            // A label longer than 10 characters shrinks the title text to 12sp.
            if (formInput.getFormInputCredential().getLabel().length() > 10) {
                singleChoiceTextView.setTextSize(12);
            }

            singleChoiceTextView.setHint(formInput.getFormInputCredential().getLabel());
        }

        public void setIsRequired(FormInput formInput) {
            if (formInput.isRequired()) {
                // The next AreRequiredFieldCompleted call marks it complete only for a selection
                // past the prompt row.
                requiredInputMap.put(singleChoiceSpinner, "incomplete");
            }
        }

        public void putIntoViewMap(FormInput formInput) {
            // The spinner keeps at most one input id, so getValueFromField reads it for the input
            // this row now shows.
            inputViewMap.values().remove(singleChoiceSpinner);
            inputViewMap.put(formInput.getId(), singleChoiceSpinner);
        }
    }


}
