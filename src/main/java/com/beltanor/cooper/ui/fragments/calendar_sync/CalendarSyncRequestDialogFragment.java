/*
 * Asks the user whether to sync meetings with a device calendar. "Yes" opens the calendar
 * selection dialog as a child when calendar permission is already held, otherwise it requests that
 * permission and a later tap must be made. "No" closes the dialog. Toggling the checkbox stores
 * the don't-ask flag and closes. As the selection dialog's parent, this fragment receives the
 * chosen calendar, saves its id through CalendarSync and syncs any upcoming meetings before
 * closing.
 */
package com.beltanor.cooper.ui.fragments.calendar_sync;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.beltanor.cooper.utils.CalendarSync;
import com.beltanor.cooper.utils.ui.ColorUtils;

import me.everything.providers.android.calendar.Calendar;

import timber.log.Timber;

public class CalendarSyncRequestDialogFragment extends DialogFragment
        implements CalendarOptionsAdapter.CalendarSelectionListener {
    @BindView(R.id.yes_text_view) TextView yesTextView;
    @BindView(R.id.no_text_view) TextView noTextView;
    @BindView(R.id.dont_ask_again_check_box) CheckBox dontAskAgainCheckBox;
    private CalendarSync mCalendarSync;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.v("onCreate");

        QooperApp.mFirebaseAnalytics.logEvent("vw_calendar_request", null);
        // The CalendarSync here is given this fragment as its listener.
        mCalendarSync = new CalendarSync(getContext(), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_calendar_sync_request_dialog, container, false);
        ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The "yes" label takes the organization's colour from ColorUtils.
        yesTextView.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        yesTextView.setOnClickListener(view -> {
            // The permission is checked on every tap, so after a grant the same button opens the
            // selection dialog.
            if (mCalendarSync.hasCalendarSyncPermission()) {
                CalendarSelectionsDialogFragment choicesDialog = new CalendarSelectionsDialogFragment();
                // The child fragment manager makes this fragment the selection dialog's
                // getParentFragment(), which is how onCalendarSelected below gets called.
                choicesDialog.show(getChildFragmentManager(), CalendarSelectionsDialogFragment.class.getSimpleName());
            } else {
                mCalendarSync.requestCalendarPermission();
            }
        });
        noTextView.setOnClickListener(view -> dismiss());
        dontAskAgainCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Any toggle, checking or unchecking, stores true, since isChecked is not read.
            SharedPreferencesHelper.getInstance(getContext()).setSharedPreferenceBoolean("calendar_sync_request_dont_ask_again_key", true);
            Toast.makeText(getContext(), "Available in Me screen if you change your mind", Toast.LENGTH_LONG).show();
            dismiss();
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 18 is the calendar permission request code
        if (requestCode == 18) {
            // An empty grantResults array, as when the request is cancelled, is treated like a
            // denial and shows the explanation toast.
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), R.string.msg_why_calendar_permission_needed, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCalendarSelected(Calendar calendar) {
        // A null calendar skips saving and syncing, but the dialog still closes.
        if (calendar != null) {
            mCalendarSync.saveToSharedPreferences(calendar.id);

            // The sync runs only when the cached upcoming-meetings list holds at least one
            // meeting; with zero meetings only the calendar id is saved.
            if (InstanceSingleton.getInstance().getUpcomingMeetingsList().size() > 0) {
                mCalendarSync.syncCalendarForMeetings(InstanceSingleton.getInstance().getUpcomingMeetingsList(), true);
            }
        }

        dismiss();
    }
}
