/*
 * Lets the user pick a meeting duration in hours and minutes on a 24-hour TimePicker whose inner
 * number pickers are narrowed to 0 to 8 hours and 15-minute steps. onCreateView binds the picker
 * and OK button, and onActivityCreated then resets the picker to 0:00 and narrows it. On OK, the
 * values go to the parent fragment through DurationDialogFragmentListener and the dialog closes.
 * The minuteIntervalApplied flag is shared by the setup and the click, and it tells whether the
 * minute picker holds a step index or real minutes.
 */
package com.beltanor.cooper.ui.fragments.meeting.request;

import android.app.TimePickerDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.R;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class DurationDialogFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {

    /**
     * Minute step of the picker, which gives 60 / 15 = 4 minute positions, labelled 00, 15, 30 and
     * 45.
     */
    private static final int TIME_PICKER_INTERVAL = 15;
    /**
     * Highest hour on offer, so the longest duration that can be picked is 8 hours 45 minutes.
     */
    private static final int TIME_PICKER_MAX_HOURS = 8;

    @BindView(R.id.duration_time_picker)
    TimePicker timePicker;
    @BindView(R.id.ok_button)
    Button okButton;

    DurationDialogFragmentListener durationDialogFragmentListener;

    private boolean minuteIntervalApplied = false;

    @OnClick(R.id.ok_button)
    public void okButtonOnClickBehavior() {
        // The parent fragment is cast to the listener on each click, so whatever fragment hosts
        // this dialog must implement DurationDialogFragmentListener.
        durationDialogFragmentListener = (DurationDialogFragmentListener) getParentFragment();
        // When the interval is applied, the minute picker holds an index, not minutes, so it is
        // scaled back: index 2 becomes 2 * 15 = 30 minutes.
        durationDialogFragmentListener.onDurationSelected(timePicker.getCurrentHour(), minuteIntervalApplied ? timePicker.getCurrentMinute() * TIME_PICKER_INTERVAL : timePicker.getCurrentMinute());
        dismiss();
    }

    public DurationDialogFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_duration_dialog, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        timePicker.setIs24HourView(true);
        timePicker.setMinute(0);
        timePicker.setHour(0);
        setTimePickerInterval(timePicker);
    }

    private void setTimePickerInterval(TimePicker timePicker) {
        // The flag is reset first, so that if a lookup below throws before the minute picker is
        // changed, the click handler reads the minute value as plain minutes.
        minuteIntervalApplied = false;
        try {

            // The TimePicker's inner NumberPickers are found by the platform's own "minute" and
            // "hour" view ids, and a failed lookup ends in the catch below.
            NumberPicker minutePicker = timePicker.findViewById(Resources.getSystem().getIdentifier("minute", "id", "android"));
            minutePicker.setMinValue(0);
            minutePicker.setMaxValue((60 / TIME_PICKER_INTERVAL) - 1);
            List<String> displayedValues = new ArrayList<>();
            for (int i = 0; i < 60; i += TIME_PICKER_INTERVAL) {
                displayedValues.add(String.format("%02d", i));
            }
            minutePicker.setDisplayedValues(displayedValues.toArray(new String[0]));
            // Set only once the minute picker is fully changed, and it stays true even if the hour
            // setup below fails, because the minutes are already indexes by then.
            minuteIntervalApplied = true;

            NumberPicker hourPicker = timePicker.findViewById(Resources.getSystem().getIdentifier("hour", "id", "android"));
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(TIME_PICKER_MAX_HOURS);
            List<String> hourDisplayedValues = new ArrayList<>();
            for (int i = 0; i <= TIME_PICKER_MAX_HOURS; i++) {
                hourDisplayedValues.add(String.format("%02d", i));
            }
            hourPicker.setDisplayedValues(hourDisplayedValues.toArray(new String[0]));
        } catch (Exception e) {
            // On failure the error is only logged, and the dialog still opens with whatever ranges
            // were already applied.
            Timber.e("Exception: " + e);
        }
    }

    /**
     * The duration is read from the picker when OK is tapped, so this callback does nothing.
     */
    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // No need to implement
    }

    public interface DurationDialogFragmentListener {
        void onDurationSelected(int hours, int minutes);
    }
}
