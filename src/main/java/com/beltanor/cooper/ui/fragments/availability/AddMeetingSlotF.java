/*
 * Lets the user create a new meeting-availability slot, and shows an existing one passed in as the
 * "availability" argument. onCreate loads any existing start and end times into two Calendars.
 * onActivityCreated uses the host activity's action text view as the submit control, fills the
 * recurrence spinner and fills in the start and end labels. Picking a start runs a date dialog and
 * then a time dialog, and sets both calendars to that moment. Picking an end only chooses a time
 * on the start's date. Submit checks the times and asks AvailabilityVM to create the slot, delete
 * asks it to delete, and both results go to processResponse, which shows a toast and pops the back
 * stack.
 */
package com.beltanor.cooper.ui.fragments.availability;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.data.model.enums.Recursion;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.ui.UIutils;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import timber.log.Timber;

public class AddMeetingSlotF extends Fragment {

    /**
     * These belong to the host activity's layout, not this fragment's view, and are looked up in
     * onActivityCreated.
     */
    TextView actionTextView, submitTextView;
    private AvailabilityVM availabilityVM;
    private Availability availability;
    private Calendar startCalendar, endCalendar;
    /**
     * A snapshot taken in onCreate; the past-time check and the date picker's minimum compare
     * against it, not the time at submit.
     */
    private Date todayDate;

    @BindView(R.id.end_display_text_view) TextView endDisplayTextView;
    @BindView(R.id.start_display_text_view) TextView startDisplayTextView;
    @BindView(R.id.repeat_title_text_view) TextView repeatTitleTextView;
    @BindView(R.id.recurrence_selector_spinner) Spinner recurrenceSpinner;
    @BindView(R.id.delete_button) Button deleteButton;

    @BindString(R.string.msg_availability_deleted) String msg_availability_deleted;
    @BindString(R.string.msg_availability_submitted) String msg_availability_submitted;
    @BindString(R.string.msg_availability_updated) String msg_availability_updated;
    @BindString(R.string.msg_availability_cant_be_in_the_past) String msg_availability_cant_be_in_the_past;
    @BindString(R.string.msg_end_time_before_start) String msg_end_time_before_start;
    @BindString(R.string.actn_choose_start) String actn_choose_start;
    @BindString(R.string.actn_choose_end) String actn_choose_end;
    @BindString(R.string.error_network) String network_error;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        QooperApp.mFirebaseAnalytics.logEvent("vw_add_meeting_slot", null);
        todayDate = new Date(Calendar.getInstance(Locale.getDefault()).getTimeInMillis());
        startCalendar = Calendar.getInstance(Locale.getDefault());
        endCalendar = Calendar.getInstance(Locale.getDefault());
        //Get the availability being edited
        if (getArguments() != null) {
            if (getArguments().containsKey("availability")) {
                availability = (Availability) getArguments().getSerializable("availability");
                // Converts the stored start and end strings into millis so that both pickers open
                // on the existing values.
                startCalendar.setTimeInMillis(TimeUtils.toMiliseconds(availability.getStartTime(),true));
                endCalendar.setTimeInMillis(TimeUtils.toMiliseconds(availability.getEndTime(),true));
            }
        }
        // Scoped to this fragment, so the ViewModel survives configuration changes for as long as
        // the fragment does.
        availabilityVM = ViewModelProviders.of(this)
                .get(AvailabilityVM.class);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_meeting_slot, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        submitTextView = getActivity().findViewById(R.id.availabilities_text_view);
        actionTextView = getActivity().findViewById(R.id.action_text_view);
        // Hidden at start; processResponse makes it visible again after a success or error result.
        actionTextView.setVisibility(View.GONE);

        actionTextView.setOnClickListener((v) -> {
            // Checks run in order: first the start must be after todayDate, then the end must be
            // strictly after the start. Because picking a start sets the end to the same moment, a
            // submit before picking an end shows the end-before-start message, since equal times
            // are rejected.
            if (startCalendar.getTimeInMillis() <= todayDate.getTime()) {
                Toast.makeText(getContext(), msg_availability_cant_be_in_the_past, Toast.LENGTH_SHORT).show();
            }else if(startCalendar.getTimeInMillis() >= endCalendar.getTimeInMillis()) {
                Toast.makeText(getContext(), msg_end_time_before_start, Toast.LENGTH_SHORT).show();}
            else {if (availability == null) {
                    availabilityVM.createAvailability(TimeUtils.toSimpleDateFormat(startCalendar.getTimeInMillis(), false),
                            TimeUtils.toSimpleDateFormat(endCalendar.getTimeInMillis(), false),
                            recurrenceSpinner.getSelectedItem().toString()).observe(this, this::processResponse);
                }
            }
        });

        // The index mapping below relies on Recursion.getRecursions() listing NEVER, WEEKLY,
        // BIWEEKLY and MONTHLY at positions 0 to 3.
        ArrayAdapter DataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, Recursion.getRecursions());
        DataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        recurrenceSpinner.setAdapter(DataAdapter);
        recurrenceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Empty on purpose: the selection is read only at submit time.
            @Override public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {}
            @Override public void onNothingSelected(AdapterView<?> parent) {}});

        if (availability!=null) {
            startDisplayTextView.setText(TimeUtils.displayAvailability(getContext(),availability.getStartTime()));
            endDisplayTextView.setText(TimeUtils.displayAvailability(getContext(),availability.getEndTime()));
            deleteButton.setVisibility(View.VISIBLE);
            // A recurrence value matching none of the four leaves the spinner on its default first
            // item.
            if (availability.getRecursion().equals(Recursion.NEVER.getRecursion())){
                recurrenceSpinner.setSelection(0);
            }else if (availability.getRecursion().equals(Recursion.WEEKLY.getRecursion())){
                recurrenceSpinner.setSelection(1);
            }else if (availability.getRecursion().equals(Recursion.BIWEEKLY.getRecursion())){
                recurrenceSpinner.setSelection(2);
            }else if (availability.getRecursion().equals(Recursion.MONTHLY.getRecursion())){
                recurrenceSpinner.setSelection(3);
            }
        }else {
            startDisplayTextView.setText(actn_choose_start);
            endDisplayTextView.setText(actn_choose_end);
            deleteButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.start_display_text_view) public void onStartDisplayClick() {
        // The time dialog opens only after a date is chosen. Both dialogs start from
        // startCalendar's current values.
        DatePickerDialog date_picker_dialog = new DatePickerDialog(getContext(), (datepicker, year, month, day) -> {
            TimePickerDialog timePickerDialog = new TimePickerDialog(getContext(), TimePickerDialog.THEME_HOLO_LIGHT,
                    (timePicker, hour, minute) -> {
                        // Seconds and milliseconds are not reset by this set call. The end label
                        // goes back to its prompt so the user picks an end again.
                        startCalendar.set(year, month, day, hour, minute);
                        endCalendar.set(year, month, day, hour, minute);
                        startDisplayTextView.setText(TimeUtils.displayAvailability(getContext(), startCalendar));
                        endDisplayTextView.setText(actn_choose_end);
                    }, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE),
                    DateFormat.is24HourFormat(getContext()));
            timePickerDialog.show();
        }, startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH), startCalendar.get(Calendar.DATE));
        // Subtracting one second keeps today selectable even though todayDate lies earlier in the
        // day.
        date_picker_dialog.getDatePicker().setMinDate(todayDate.getTime() - 1000);
        date_picker_dialog.show();}

    @OnClick(R.id.end_display_text_view) public void onEndDisplayClick() {
        TimePickerDialog endPickerDialog = new TimePickerDialog(getContext(), TimePickerDialog.THEME_HOLO_LIGHT,
                (timePicker, hour, minute) -> {
                    // The end always takes the start's date, so a slot cannot cross midnight. For
                    // example, start 23:00 and end 01:00 gives an end before the start, which
                    // submit rejects.
                    endCalendar.set(startCalendar.get(Calendar.YEAR), startCalendar.get(Calendar.MONTH),
                            startCalendar.get(Calendar.DATE), hour, minute);
                    endDisplayTextView.setText(TimeUtils.displayAvailability(getContext(), endCalendar));
                }, startCalendar.get(Calendar.HOUR_OF_DAY), startCalendar.get(Calendar.MINUTE),
                DateFormat.is24HourFormat(getContext()));
        endPickerDialog.show();}

    @OnClick(R.id.delete_button) public void deleteButton() {
        deleteButton.setVisibility(View.GONE);
        // Relies on availability being non-null; the button is shown only when an existing
        // availability was passed in. Hiding it first stops repeat taps while the request runs.
        availabilityVM.deleteAvailability(availability.getId()).observe(this, this::processResponse);
    }

    /**
     * Observed by both create and delete requests, so the handler tells them apart from the
     * result.
     */
    private void processResponse(NetworkAwareData<Availability> response) {
        switch (response.getNetworkStatus()) {
            case SUCCESS:
                submitTextView.setVisibility(View.GONE);
                actionTextView.setVisibility(View.VISIBLE);
                // Null data on SUCCESS is taken as the answer to a delete. Otherwise the message
                // depends on whether this was a new slot or an existing one.
                if (response.getData()==null){
                    UIutils.neutralToast(getActivity(), msg_availability_deleted);
                    deleteButton.setVisibility(View.VISIBLE);
                }else if (availability == null) {
                    UIutils.neutralToast(getActivity(), msg_availability_submitted);
                } else {
                    UIutils.neutralToast(getActivity(), msg_availability_updated);
                }
                // Both SUCCESS and ERROR leave the screen; LOADING only hides the submit view.
                getFragmentManager().popBackStack();
                break;
            case LOADING:
                submitTextView.setVisibility(View.GONE);
                break;
            case ERROR:
                actionTextView.setVisibility(View.VISIBLE);
                Toast.makeText(getContext(), network_error, Toast.LENGTH_SHORT).show();
                getFragmentManager().popBackStack();
                break;
        }
    }
}
