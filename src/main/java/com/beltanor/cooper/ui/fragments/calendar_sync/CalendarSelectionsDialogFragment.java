/*
 * Dialog that loads the device's calendars and lets the user pick one. onCreate builds a
 * CalendarSync with this dialog as its load listener, onCreateView binds the views, and
 * onActivityCreated starts the load. Loading must come after binding because the callback reads
 * the bound views. When the load returns, a non-empty result fills the list and swaps the spinner
 * for the title and list, while an empty result closes the dialog with a toast. The adapter
 * reports a pick to the hosting parent fragment and to this dialog, which then closes itself.
 */
package com.beltanor.cooper.ui.fragments.calendar_sync;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.utils.CalendarSync;

import java.util.List;

import me.everything.providers.android.calendar.Calendar;

import timber.log.Timber;

public class CalendarSelectionsDialogFragment extends DialogFragment
        implements CalendarSync.CalendarOptionsLoadListener, CalendarOptionsAdapter.CalendarSelectionListener {
    @BindView(R.id.loading_progress_bar)
    ProgressBar loading;
    @BindView(R.id.calendar_choices_title_text_view)
    TextView calendarChoicesTextView;
    @BindView(R.id.calendar_choices_recycler_view)
    RecyclerView calendarChoicesRecyclerView;
    private CalendarSync mCalendarSync;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.v("onCreate");

        QooperApp.mFirebaseAnalytics.logEvent("vs_calendar_selections", null);
        mCalendarSync = new CalendarSync(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.calendar_sync_choices, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Called here rather than in onCreate so that loading, calendarChoicesTextView and
        // calendarChoicesRecyclerView are already bound when onCalendarOptionsLoaded runs.
        mCalendarSync.getCalendarChoices();
    }

    @Override
    public void onCalendarOptionsLoaded(List<Calendar> calendarChoices) {
        // A list of size zero takes the else branch: the dialog dismisses and the user only sees
        // the toast.
        if (calendarChoices.size() > 0) {
            calendarChoicesRecyclerView.setHasFixedSize(true);
            calendarChoicesRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
            calendarChoicesRecyclerView.setLayoutManager(layoutManager);

            // getParentFragment() is the fragment whose child manager showed this dialog; it
            // receives the chosen calendar before this dialog is told.
            CalendarOptionsAdapter adapter = new CalendarOptionsAdapter(getParentFragment(), this, calendarChoices);
            calendarChoicesRecyclerView.setAdapter(adapter);

            // The progress bar is hidden and the title and list shown only after the adapter is
            // set, so the list is never visible empty.
            loading.setVisibility(View.GONE);
            calendarChoicesTextView.setVisibility(View.VISIBLE);
            calendarChoicesRecyclerView.setVisibility(View.VISIBLE);
        } else {
            dismiss();

            Toast.makeText(getActivity().getApplicationContext(), "no Google calendars found", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCalendarSelected(Calendar calendar) {
        // The parent has already handled the calendar, so this dialog only closes.
        dismiss();
    }

    @SuppressWarnings("EmptyMethod")
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }
}
