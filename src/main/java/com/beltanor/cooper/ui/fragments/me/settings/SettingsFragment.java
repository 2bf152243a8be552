/*
 * Drives the settings screen: it binds views with ButterKnife, reads and writes session state held
 * in InstanceSingleton, TokenSingleton, LocalDataSingleton, SharedPreferencesHelper and Hawk, and
 * reaches the backend through QooperApp.apiEndpoints. The calendar row leads to a single-choice
 * dialog. The Google option goes through CalendarSync: a permission check, then
 * CalendarSelectionsDialogFragment, then onCalendarSelected. The Outlook option makes an
 * interactive MSAL token request instead. Email change and password-based account deletion both
 * re-authenticate with Firebase using the cached email before updating or deleting the backend
 * record. SSO deletion loads a hosted sign-in page in the embedded WebView and deletes the account
 * with the access token from its redirect.
 */
package com.beltanor.cooper.ui.fragments.me.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.beltanor.cooper.data.model.Organization;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.data.model.enums.CalendarType;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.fragments.calendar_sync.CalendarOptionsAdapter;
import com.beltanor.cooper.ui.fragments.calendar_sync.CalendarSelectionsDialogFragment;
import com.beltanor.cooper.utils.CalendarSync;
import com.beltanor.cooper.utils.OutlookUtils;
import com.beltanor.cooper.utils.Routing;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.EmailAuthProvider;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.microsoft.identity.client.AuthenticationCallback;
import com.microsoft.identity.client.IAuthenticationResult;
import com.microsoft.identity.client.exception.MsalClientException;
import com.microsoft.identity.client.exception.MsalException;
import com.microsoft.identity.client.exception.MsalServiceException;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import me.everything.providers.android.calendar.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Implements CalendarSelectionListener so that the CalendarSync created in onCreate, which
 * receives this fragment, can hand back the calendar the user picks through onCalendarSelected.
 */
public class SettingsFragment extends Fragment implements CalendarOptionsAdapter.CalendarSelectionListener {

    /**
     * Stays hidden until the SSO deletion path calls openUpWebView, which makes it visible and
     * loads the sign-in page into it.
     */
    @BindView(R.id.delete_sso_webview)
    WebView webView;
    @BindView(R.id.email_settings_layout)
    ConstraintLayout emailSettingsLayout;
    @BindView(R.id.sync_calendar_layout)
    ConstraintLayout syncCalendarLayout;
    @BindView(R.id.selected_calendar_text_view)
    TextView selectedCalendarTextView;
    @BindView(R.id.logout_text_view)
    TextView logoutTextView; @BindView(R.id.legal_text_view)
    TextView legalTextView;
    @BindView(R.id.request_data_text_view)
    TextView requestDataTextView;
    @BindView(R.id.feedback_text_view)
    TextView feedbackTextView;
    @BindView(R.id.delete_account_text_view)
    TextView deleteAccountTextView;
    @BindView(R.id.email_text_view)
    TextView emailTextView;
    @BindView(R.id.version_text_view)
    TextView versionTextView;
    @BindView(R.id.notification_settings_text_view)
    TextView notificationSettingsTextView;

    @BindString(R.string.body_request_data)
    String body_request_data;
    @BindString(R.string.title_request_data)
    String title_request_data;
    @BindString(R.string.title_feedback)
    String title_feedback;
    @BindString(R.string.error_no_email_clients)
    String error_no_email_clients;
    @BindString(R.string.action_yes)
    String action_yes;
    @BindString(R.string.action_no)
    String action_no;
    /**
     * Bound from resources by ButterKnife, then overwritten in onActivityCreated with the
     * organization's color.
     */
    @BindColor(R.color.colorPrimary)
    int colorPrimary;



    /**
     * Labels for the calendar-type dialog, loaded once in onCreate. The click handler lowercases
     * each label and matches it against "off", "google" and "outlook", and getSelectedIndex
     * indexes into the same array.
     */
    String[] calendarListItems;
    /**
     * Shared by the whole email-change chain: shown in showEmailChangeDialog and dismissed later
     * by whichever async callback ends the chain, whether by success or failure.
     */
    ProgressDialog emailProgressDialog;

    /**
     * Built in onCreate with this fragment as its listener; used for the calendar permission
     * check, the saved Google calendar choice and meeting sync.
     */
    CalendarSync mCalendarSync;
    private boolean ssoWebviewIsOpen;
    /**
     * These three are filled as a side effect of getSSOJSignInUrl, from the Hawk copy of the
     * organization when present, otherwise from InstanceSingleton.
     */
    private String domainName;
    private String appClientId;
    private String userPoolRegion;

    /**
     * Runs before the view exists, so it only loads resources and creates the CalendarSync helper;
     * anything touching bound views waits for onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        QooperApp.mFirebaseAnalytics.logEvent("vw_settings", null);
        calendarListItems = getResources().getStringArray(R.array.calendar_type_item);
        // getContext() is non-null here because onCreate runs after the fragment is attached.
        mCalendarSync = new CalendarSync(getContext(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View  view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Must run before any bound field is touched; every view and resource field above is null
        // until this call fills it from the inflated layout.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Replaces the resource color bound by ButterKnife with the color derived from the current
        // organization.
        colorPrimary = ColorUtils.getOrganizationColorInt(getActivity());
        // SAML-authenticated users get no email row. The email change flow re-authenticates with
        // the cached email and a password, which only the non-SAML branch offers.
        if (InstanceSingleton.getInstance().isSamlAuthenticated()) {
            emailSettingsLayout.setVisibility(View.GONE);
        } else {
            emailTextView.setText(InstanceSingleton.getInstance().getEmail());
            // set on click listener
            emailSettingsLayout.setOnClickListener(v -> showEmailChangeDialog());
        }
        // Restores the active organization from Hawk into InstanceSingleton. The support-email
        // intents and SSO deletion later read the organization from there.
        if (Hawk.contains("organization")) {
            // set active organization
            InstanceSingleton.getInstance().setOrganization((Organization) Hawk.get("organization"));
        }
        // White-label builds leave the calendar row in its layout state; only the other builds
        // show it, fill in the current account name and attach the chooser.
        if (!QooperApp.isWhiteLabelApp()) {
            syncCalendarLayout.setVisibility(View.VISIBLE);
            displayCalendarAccountName();
            syncCalendarLayout.setOnClickListener(v -> {
                // show calendar type choices
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("Choose a calendar type");
                // getSelectedIndex preselects the row matching the stored calendar type. Picking
                // any row runs the switch below and then always dismisses the dialog, including
                // for labels that match no case.
                builder.setSingleChoiceItems(calendarListItems, getSelectedIndex(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int index) {
                        // The labels are lowercased before matching, so "Google" in the array
                        // still hits the "google" case.
                        switch (calendarListItems[index].toLowerCase()) {
                            case "off":
                                selectedCalendarTextView.setText("Off");
                                logoutCurrentCalendar();
                                break;
                            case "google":
                                // Switching from Outlook to Google signs out of Outlook first.
                                // Then the chooser opens at once if calendar permission is already
                                // granted; otherwise permission is requested and the chooser opens
                                // from onRequestPermissionsResult.
                                if (QooperApp.getSelectedCalendarType().equals(CalendarType.OUTLOOK.getCalendarType())) {
                                    // sign out with outlook
                                    OutlookUtils.outlookSignOut();
                                }
                                // requestCalendarPermissionOrLaunchCalendarChooser
                                if (!mCalendarSync.hasCalendarSyncPermission()) {
                                    mCalendarSync.requestCalendarPermission();
                                } else {
                                    // open calendar choices
                                    CalendarSelectionsDialogFragment dialogFragment = new CalendarSelectionsDialogFragment();
                                    dialogFragment.show(getChildFragmentManager(), CalendarSelectionsDialogFragment.class.getSimpleName());
                                }
                                break;
                            case "outlook":
                                // Switching from Google to Outlook removes the saved Google
                                // calendar choice before starting the Outlook sign-in.
                                if (QooperApp.getSelectedCalendarType().equals(CalendarType.GOOGLE.getCalendarType())) {
                                    // delete calendar from shared preference
                                    mCalendarSync.deleteFromSharedPreferences();
                                }
                                // Only starts the interactive sign-in. The stored type and the
                                // label change later, in the callback's onSuccess.
                                acquireOutlookToken(getActivity());
                                break;

                        }
                        // Closes the choice dialog right away; permission prompts, the chooser
                        // fragment and the MSAL sign-in continue on their own.
                        di.dismiss();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            });
        }
        String version = "version 2.18.20";
        versionTextView.setText(version);
    }

    /**
     * Builds the email-change form in code: an email field and a password field stacked
     * vertically. Submitting starts the chain reauthenticate, then changeUserEmailAddress, then
     * changeMailOnDatabase.
     */
    private void showEmailChangeDialog() {
        AlertDialog.Builder emailBuilder = new AlertDialog.Builder(getActivity());
        emailBuilder.setTitle(R.string.email_change_title);
        emailBuilder.setMessage(R.string.email_change_message);
        LinearLayout emailLayout = new LinearLayout(getActivity());
        emailLayout.setOrientation(LinearLayout.VERTICAL);
        final EditText newEmailField = new EditText(getActivity());
        // Only the email variation flag is set, with no TYPE_CLASS_TEXT.
        newEmailField.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        newEmailField.setHint(R.string.msg_email);
        emailLayout.addView(newEmailField);
        final EditText passwordField = new EditText(getActivity());
        passwordField.setHint(R.string.msg_password);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        emailLayout.addView(passwordField);
        emailBuilder.setView(emailLayout);
        // The AlertDialog closes when this button is pressed, so a validation failure shows a
        // separate error dialog and the user must reopen the form to retry.
        emailBuilder.setPositiveButton(R.string.action_submit, (dialog, i) -> {
            String newEmail = newEmailField.getText().toString();
            String currentPassword = passwordField.getText().toString();
            // An empty field is rejected before any network work, so no progress dialog is shown
            // for it.
            if (newEmail.equals("")) {
                showErrorDialog("Email field cannot be blank!\nPlease make sure that you have entered your new email address.");
                return;
            }
            if (currentPassword.equals("")) {
                showErrorDialog("Password field cannot be blank!\nPlease make sure that you have entered your password.");
                return;
            }
            // Shown before re-authentication starts. Each later branch must dismiss it: the reauth
            // failure, the Firebase update failure, and both outcomes of the backend call.
            emailProgressDialog = ProgressDialog.show(getActivity(), "Loading",
                    "Changing email address. Please wait...", true);

            // Re-authentication uses the email cached in InstanceSingleton, not the new one typed
            // in, because the credential must match the current sign-in.
            final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // Get auth credentials from the user for re-authentication
            AuthCredential credential = EmailAuthProvider
                    .getCredential(InstanceSingleton.getInstance().getEmail(), currentPassword);

            // Prompt the user to re-provide their sign-in credentials
            user.reauthenticate(credential)
                    .addOnSuccessListener(aVoid -> {
                        Timber.d("User re-authenticated. ");
                        // Firebase updates the email only after a fresh re-authentication, which
                        // is why the update is chained inside this success listener.
                        changeUserEmailAddress(user, newEmail);
                    })
                    .addOnFailureListener(e -> {
                        // Ends the chain on failure: the progress dialog is dismissed and the
                        // Firebase message is shown.
                        Timber.d("User re-authentication failed. ");
                        emailProgressDialog.dismiss();
                        showErrorDialog(e.getLocalizedMessage());
                    });
        });
        emailBuilder.setNegativeButton(R.string.action_dismiss, (dialog, i) -> {
            // do nothing
        });
        emailBuilder.show();
    }

    /**
     * Undoes the current calendar connection according to the stored type: an Outlook sign-out, or
     * removal of the saved Google calendar id. It then writes "off" to Hawk whatever the previous
     * type was.
     */
    final void logoutCurrentCalendar() {
        // logout current calendar
        if (QooperApp.getSelectedCalendarType().equals(CalendarType.OUTLOOK.getCalendarType())) {
            // sign out
            OutlookUtils.outlookSignOut();
        } else if (QooperApp.getSelectedCalendarType().equals(CalendarType.GOOGLE.getCalendarType())) {
            // delete calendar from shared preference
            mCalendarSync.deleteFromSharedPreferences();
        }
        // clear selected calendar type
        Hawk.put("selected_calendar_type", "off");
    }

    /**
     * Method used to get the array index of current calendar's type
     *
     * @return int
     */
    private int getSelectedIndex() {
        // The dialog uses the returned value as the preselected position in calendarListItems. For
        // example, a stored "google" returns 1, and any value other than "outlook" or "google"
        // returns 0.
        switch (QooperApp.getSelectedCalendarType()) {
            case "outlook":
                return 2;
            case "google":
                return 1;
            default:
                return 0;
        }
    }

    /**
     * Shows the account behind the stored calendar type: the MSAL account mail for Outlook, the
     * saved Google calendar's account name for Google, and "Off" for anything else.
     */
    private void displayCalendarAccountName() {
        selectedCalendarTextView.setVisibility(View.VISIBLE);
        if (QooperApp.getSelectedCalendarType().equals(CalendarType.OUTLOOK.getCalendarType())) {
            selectedCalendarTextView.setText(OutlookUtils.getAccountMail());
        } else if (QooperApp.getSelectedCalendarType().equals(CalendarType.GOOGLE.getCalendarType())) {
            // Looks up the calendar by the id CalendarSync saved, as onCalendarSelected does, and
            // shows its accountName.
            selectedCalendarTextView.setText(mCalendarSync.getCurrentCalendar(mCalendarSync.getCalendarChoiceIdFromSharedPreferences()).accountName);
        } else {
            selectedCalendarTextView.setText("Off");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 18 is handled here; other codes go to the superclass call above. An
        // empty grantResults array counts as denied and shows the explanation toast.
        if (requestCode == 18) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission included, open calendar choice dialog
                CalendarSelectionsDialogFragment dialogFragment = new CalendarSelectionsDialogFragment();
                dialogFragment.show(getChildFragmentManager(), CalendarSelectionsDialogFragment.class.getSimpleName());
            } else {
                // Permission denied. Show user why this permission is necessary.
                Toast.makeText(getContext(), R.string.msg_why_calendar_permission_needed, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onCalendarSelected(Calendar calendar) {
        // A null selection is ignored, so the label and saved choice stay as they were.
        if (calendar != null) {
            selectedCalendarTextView.setText(calendar.accountName);
            // The id is saved before the sync starts, so the sync and displayCalendarAccountName
            // both see the new choice.
            mCalendarSync.saveToSharedPreferences(calendar.id);
            mCalendarSync.syncCalendarForMeetings(null, true);
        }
    }

    @OnClick(R.id.notification_settings_text_view)
    public void manageNotificationsTextViewClick() {
        QooperApp.mFirebaseAnalytics.logEvent("actn_notifications", null);
        NotificationsSettingsFragment settingsFragment = new NotificationsSettingsFragment();
        // The replace is added to the back stack, so pressing back pops the notification settings
        // and returns to this fragment.
        getFragmentManager().beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, settingsFragment)
                .addToBackStack(NotificationsSettingsFragment.class.getSimpleName())
                .commit();
    }

    /**
     * Both email actions send to the organization's support address. This one adds a prepared
     * body; the feedback action below sends only a subject.
     */
    @OnClick(R.id.request_data_text_view)
    public void sendRequestDataTextViewClickBehavior() {
        QooperApp.mFirebaseAnalytics.logEvent("actn_request_my_data", null);
        sendRequestDataEmail(title_request_data,body_request_data);
    }

    @OnClick(R.id.feedback_text_view)
    public void sendFeedbackTextViewClickBehavior() {
        QooperApp.mFirebaseAnalytics.logEvent("actn_feedback", null);
        sendFeedbackEmail(title_feedback);
    }

    @OnClick(R.id.legal_text_view)
    public void legalTextViewClick() {
        QooperApp.mFirebaseAnalytics.logEvent("actn_legal", null);
        MainActivity.switchToLegal();
    }

    @OnClick(R.id.logout_text_view)
    public void logoutTextViewClickBehavior() {
        QooperApp.mFirebaseAnalytics.logEvent("actn_logout", null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getContext().getString(R.string.msg_logout));
        // The yes button only starts logoutRequest. All local clearing waits for the server's
        // answer.
        AlertDialog dialog = builder.setPositiveButton(action_yes, (dialogInterface, i) -> {
            //call log out network call
            logoutRequest();
        })
        .setNegativeButton(action_no, (dialogInterface, i)-> {
            dialogInterface.dismiss();
        })
        .create();
        dialog.show();
        // getButton returns the buttons only once the dialog is shown, so the colors are applied
        // after dialog.show().
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
    }

    @OnClick(R.id.delete_account_text_view)
    public void deleteAccountTextViewClickBehavior() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getContext().getString(R.string.title_delete_account));
        builder.setMessage(getContext().getString(R.string.msg_delete_account));
        AlertDialog dialog = builder.setPositiveButton(R.string.action_delete_account, (dialogInterface, i) -> {
            // SAML users have no password to re-enter, so they confirm by signing in through SSO
            // instead of the password dialog.
            if (InstanceSingleton.getInstance().isSamlAuthenticated()) {
                showSSODeleteConfirmationDialog();
            } else {
                showDeleteConfirmationDialog();
            }
        })
        .setNegativeButton(R.string.action_dismiss, (dialogInterface, i)-> {
            dialogInterface.dismiss();
        })
        .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
    }

    /**
     * Second confirmation for password accounts: the typed password re-authenticates the user,
     * then the chain runs deleteUserFromFirebase and then deleteUserFromDatabase.
     */
    private void showDeleteConfirmationDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle(R.string.action_confirm);
        alertDialogBuilder.setMessage(R.string.msg_password_delete_account);
        final EditText passwordField = new EditText(getActivity());
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        alertDialogBuilder.setView(passwordField);
        // As in the email form, the dialog closes on press, so a blank password shows an error and
        // the user starts again from the delete row.
        AlertDialog dialog = alertDialogBuilder.setPositiveButton(R.string.action_delete_account, (dialogInterface, i)-> {
            String currentPassword = passwordField.getText().toString();
            if (currentPassword.equals("")) {
                showErrorDialog("Password field cannot be blank!\nPlease make sure that you have entered your password.");
                return;
            }
            // Firebase allows deleting the account only after re-authentication, so the delete is
            // chained inside the reauthenticate success listener.
            final FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
            // Get auth credentials from the user for re-authentication
            AuthCredential credential = EmailAuthProvider
                    .getCredential(InstanceSingleton.getInstance().getEmail(), currentPassword);
            // Prompt the user to re-provide their sign-in credentials
            user.reauthenticate(credential)
                    .addOnSuccessListener(aVoid -> {
                        Timber.d("User re-authenticated. ");
                        deleteUserFromFirebase(user);
                    })
                    .addOnFailureListener(e -> {
                        Timber.d("User re-authentication failed. ");
                        showErrorDialog(e.getLocalizedMessage());
                    });
        })
        .setNegativeButton(R.string.action_dismiss, (dialogInterface, i)-> {
            // do nothing
        })
        .create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
    }

    /**
     * Offers an SSO sign-in as confirmation. The positive button opens the WebView, and the token
     * from that sign-in drives deleteAccountWithSSO.
     */
    private void showSSODeleteConfirmationDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        String providerName = InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getProviderName();
        // When a provider name exists, every "SSO" in the message and button text is replaced by
        // it. For example, "Sign in with SSO" becomes "Sign in with X" for provider X. A null name
        // leaves the plain strings.
        String msg = providerName != null ? getActivity().getString(R.string.msg_sso_delete_account).replace("SSO", InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getProviderName()):getActivity().getString(R.string.msg_sso_delete_account);
        alertDialogBuilder.setTitle(R.string.title_sso_delete);
        alertDialogBuilder.setMessage(msg);
        alertDialogBuilder.setPositiveButton(providerName != null ? getActivity().getString(R.string.action_sign_in_sso).replace("SSO", InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getProviderName()):getActivity().getString(R.string.action_sign_in_sso), (dialogInterface, i)-> {
           // dismiss dialog and open sso signin page
            openUpWebView();
        });
        alertDialogBuilder.setNegativeButton(R.string.action_dismiss, (dialogInterface, i)-> {
            // do nothing
        });
        alertDialogBuilder.show();
    }

    /**
     * Step after re-authentication: Firebase updates the address first, and only on success is the
     * backend record changed. A Firebase failure dismisses the progress dialog and shows its
     * message.
     */
    private void changeUserEmailAddress(FirebaseUser user, String newEmail) {
        user.updateEmail(newEmail)
                .addOnSuccessListener(aVoid -> {
                    Timber.d("User mail address changed.");
                    changeMailOnDatabase(newEmail);
                })
                .addOnFailureListener(e -> {
                    Timber.d("User mail address change failed.");
                    emailProgressDialog.dismiss();
                    showErrorDialog(e.getLocalizedMessage());
                });
    }

    /**
     * The last step of the email change. Only a successful response updates the label and the
     * cached email, so later re-authentications in this screen use the new address.
     */
    private void changeMailOnDatabase(final String emailValue) {
        QooperApp.apiEndpoints.saveEmail(emailValue).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
                if (response.isSuccessful()) {
                    Timber.v("changeMailOnDatabase successful");
                    Toast.makeText(getContext(),"Email successfully changed to " +emailValue ,Toast.LENGTH_LONG).show();
                    emailTextView.setText(emailValue);
                    // InstanceSingleton's email feeds the credential in both re-authentication
                    // flows, so it must follow the change.
                    InstanceSingleton.getInstance().setEmail(emailValue);
                    emailProgressDialog.dismiss();
                } else {
                    // Non-2xx responses and onFailure both just close the progress dialog; the
                    // screen keeps showing the old address.
                    emailProgressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {
                emailProgressDialog.dismiss();
                Timber.e("changeMailOnDatabase error " + t.getMessage());
            }
        });
    }

    /**
     * Runs after re-authentication. The backend record is removed only once the Firebase account
     * is gone; a Firebase failure stops the chain with an error dialog.
     */
    private void deleteUserFromFirebase(FirebaseUser user) {
        user.delete()
                .addOnSuccessListener(aVoid -> {
                    Timber.d("User account deleted.");
                    deleteUserFromDatabase();
                })
                .addOnFailureListener(e -> {
                    Timber.d("User account deletion failed.");
                    showErrorDialog(e.getLocalizedMessage());
                });
    }

    /**
     * Clears all local session state only after the backend confirms deletion; on error the user
     * is told and stays on this screen.
     */
    private void deleteUserFromDatabase() {
        // The CompositeDisposable is created inline and not stored, so nothing disposes this
        // subscription when the fragment goes away.
        new CompositeDisposable().add(
                QooperApp.apiEndpoints.deleteUser()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(body -> {
                            Timber.d("User deleted from database %s", body);
                            QooperApp.mFirebaseAnalytics.logEvent("account_deleted", null);
                            //set it to null
                            TokenSingleton.getInstance(getContext().getApplicationContext()).setAccessToken(null);
                            // Clears, in order, the access token, the instance cache, local data,
                            // shared preferences and every Hawk entry, including "organization"
                            // and the calendar keys, before routing away.
                            InstanceSingleton.getInstance().clearInstanceSingleton();
                            LocalDataSingleton.getInstance().clearLocalSingleton();
                            SharedPreferencesHelper.getInstance(getContext()).clearSharedPreferences();
                            Hawk.deleteAll();
                            // route to joinSignIn activity
                            Routing.routeToJoinSignInActivity(getActivity(), getContext(), 1);
                        }, throwable -> {
                            Timber.d("User deletion from database is failed %s", throwable.getLocalizedMessage());
                            showErrorDialog(throwable.getLocalizedMessage());
                        })
        );
    }

    /**
     * Generic error popup used by every failure path here; the OK button only closes it.
     */
    private void showErrorDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.error_general);
        builder.setMessage(message);
        builder.setPositiveButton("OK", (dialogInterface, i) -> {

        });
        builder.show();
    }

    /**
     * Server-first logout: local state is cleared only when the logout call succeeds. On error it
     * only logs, leaving the user signed in on this screen.
     */
    private void logoutRequest() {
        QooperApp.apiEndpoints.logout().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(body -> {
                    QooperApp.mFirebaseAnalytics.logEvent("logout", null);
                    //set it to null
                    TokenSingleton.getInstance(getContext().getApplicationContext()).setAccessToken(null);
                    InstanceSingleton.getInstance().clearInstanceSingleton();
                    LocalDataSingleton.getInstance().clearLocalSingleton();
                    SharedPreferencesHelper.getInstance(getContext()).clearSharedPreferences();
                    Hawk.deleteAll();
                    // Unlike the deletion paths, logout also signs out of FirebaseAuth, since the
                    // Firebase account still exists.
                    FirebaseAuth.getInstance().signOut();
                    // route to joinSignIn activity
                    Routing.routeToJoinSignInActivity(getActivity(), getContext(), 1);
                    Timber.i("logoutRequest successful");
                }, throwable -> {
                    Timber.e("logout failed: " + throwable.getMessage());
                });
    }

    /**
     * Opens an email app addressed to the organization's support email, with the given subject and
     * body. When no app handles mailto:, a toast replaces the crash.
     */
    private void sendRequestDataEmail(String emailSubject, String emailBody ) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{InstanceSingleton.getInstance().getOrganization().getSupportEmail()});
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        intent.putExtra(Intent.EXTRA_TEXT, emailBody);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getContext(), error_no_email_clients, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same intent as sendRequestDataEmail, but without EXTRA_TEXT, so the user writes the body.
     */
    private void sendFeedbackEmail(String emailSubject) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:")); // only email apps should handle this
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{InstanceSingleton.getInstance().getOrganization().getSupportEmail()});
        intent.putExtra(Intent.EXTRA_SUBJECT, emailSubject);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getContext(), error_no_email_clients, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts an interactive MSAL sign-in for OutlookUtils.SCOPES. The result arrives in
     * getAuthInteractiveCallback.
     */
    public void acquireOutlookToken(final Activity activity) {
        /* Request a token to sign in the user. */
        QooperApp.outlookApp.acquireToken(activity, OutlookUtils.SCOPES, getAuthInteractiveCallback());
    }

    /* Callback used for interactive request. */
    private AuthenticationCallback getAuthInteractiveCallback() {
        // On success it records the Outlook choice, token expiry and account name in Hawk, hands
        // the token to OutlookUtils and updates the label. Errors and cancellation only log, so
        // the stored type and label stay unchanged.
        return new AuthenticationCallback() {

            @Override
            public void onSuccess(IAuthenticationResult authenticationResult) {
                /* Successfully got a token, store the outlook account and pass the token on */
                Hawk.put("selected_calendar_type", "outlook");
                // displayCalendarAccountName reads the stored type, and it only shows the Outlook
                // account once this value is "outlook".
                Hawk.put("outlook_token_expiration", authenticationResult.getExpiresOn());
                Hawk.put("outlook_account_name", authenticationResult.getAccount().getUsername());
                OutlookUtils.updateMeWithOutlookAccessToken(authenticationResult.getAccessToken());
                selectedCalendarTextView.setText(authenticationResult.getAccount().getUsername());
            }

            @Override
            public void onError(MsalException exception) {
                /* Failed to acquireToken */
                Log.d("getAuthIntCallback", "Authentication failed: " + exception.toString());

                if (exception instanceof MsalClientException) {
                    /* Exception inside MSAL */
                } else if (exception instanceof MsalServiceException) {
                    /* Exception when communicating with the service */
                }
            }

            @Override
            public void onCancel() {
                Log.d("getAuthIntCallback", "User cancelled login.");
                /* User canceled the authentication */
            }
        };
    }

    // SSO sign-in section
    private void openUpWebView() {
        // Shows the WebView over the screen, enables JavaScript for the hosted sign-in page and
        // loads the URL built by getSSOJSignInUrl.
        ssoWebviewIsOpen = true;
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVisibility(View.VISIBLE);
        // The client is attached right after loadUrl, on the same main-thread call, so it is in
        // place before any page callbacks arrive.
        webView.loadUrl(getSSOJSignInUrl());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebView", "your current url when webpage loading.. finish" + url.split("#")[0]);
                // Catches a token in the URL of a page that finished loading in the WebView. The
                // app-scheme redirect is handled by shouldOverrideUrlLoading, which returns true
                // so that page does not load here.
                if (url.contains("access_token")) {
                    // user signed in, delete the account with the received token
                    String accessToken = getQueryItemsFromUrl(url, "access_token");
                    Hawk.put("sso_access_token", accessToken);
                    deleteAccountWithSSO(accessToken);
                }
                super.onPageFinished(view, url);
            }
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The redirect back to the app carries the token; delete the account with it here.
                if (url.startsWith(getString(R.string.host) + "://") && url.contains("access_token")) {
                    // The token is kept in Hawk under "sso_access_token" and passed straight to
                    // the deletion call; returning true stops the WebView from loading the
                    // app-scheme URL.
                    String accessToken = getQueryItemsFromUrl(url, "access_token");
                    Hawk.put("sso_access_token", accessToken);
                    deleteAccountWithSSO(accessToken);
                    return true;
                }
                // network urls stay in the webview, others go to an installed app
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                // strip the fragment
                String mainUrl = url.split("#")[0];
                // A non-network URL without its fragment is opened with ACTION_VIEW only when
                // appInstalledOrNot finds a match. Either way true is returned, so the WebView
                // never loads it.
                if (appInstalledOrNot(mainUrl)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                return true;
            }
            // Treats the given string as a package name. getPackageInfo throws
            // NameNotFoundException when no installed package has that name, which gives false.
            private boolean appInstalledOrNot(String uri) {
                android.content.pm.PackageManager pm = getActivity().getPackageManager();
                try {
                    pm.getPackageInfo(uri, android.content.pm.PackageManager.GET_ACTIVITIES);
                    return true;
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    Log.d("appInstalledOrNot", ": " + e.getLocalizedMessage());
                }

                return false;
            }
        });
    }

    private String getSSOJSignInUrl() {
        // set values
        if (Hawk.contains("organization")) {
            // The Hawk copy of the organization takes priority over InstanceSingleton when both
            // exist.
            Organization organization = (Organization) Hawk.get("organization");
            domainName = organization.getAwsCredentials().getDomainName();
            appClientId = organization.getAwsCredentials().getAppClientId();
            userPoolRegion = organization.getAwsCredentials().getUserPoolRegion();
        } else {
            domainName = InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getDomainName();
            appClientId = InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getAppClientId();
            userPoolRegion = InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getUserPoolRegion();
        }
        Uri.Builder builder = new Uri.Builder();
        builder.scheme("https")
                .authority(domainName.concat(".auth.").concat(userPoolRegion.concat(".amazoncognito.com")))
                .appendPath("login")
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("client_id", appClientId)
                .appendQueryParameter("redirect_uri", getString(R.string.host) + "://aws-cognito-sign-in");
        // The scope is appended after build(), so Uri.Builder does not encode the "+" separators
        // between scopes.
        return builder.build().toString() + "&scope=openid+email+profile+aws.cognito.signin.user.admin";
    }

    /**
     * Runs only after an SSO sign-in in the WebView returns a token. On success it clears the
     * stored token, the cached instance, the shared preferences and all Hawk data, then routes to
     * the sign-in screen; on error it tells the user. Unlike the password path it does not clear
     * LocalDataSingleton.
     */
    private void deleteAccountWithSSO(String token) {
        // The organization id comes from InstanceSingleton, which onActivityCreated sets from Hawk
        // when a stored organization exists.
        Organization organization  = InstanceSingleton.getInstance().getOrganization();
        new CompositeDisposable().add(
                QooperApp.apiEndpoints.deleteUserWithSSO(token, organization.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(emptyResponse -> {
                            Timber.d("deleteAccountWithSSO success");
                            QooperApp.mFirebaseAnalytics.logEvent("account_deleted", null);
                            //set it to null
                            TokenSingleton.getInstance(getContext().getApplicationContext()).setAccessToken(null);
                            InstanceSingleton.getInstance().clearInstanceSingleton();
                            SharedPreferencesHelper.getInstance(getContext()).clearSharedPreferences();
                            Hawk.deleteAll();
                            // route to joinSignIn activity
                            Routing.routeToJoinSignInActivity(getActivity(), getContext(), 1);
                        }, throwable -> {
                            Timber.d("deleteAccountWithSSO error %s", throwable.getMessage());
                            showErrorDialog(throwable.getLocalizedMessage());
                        }));
    }

    private String getQueryItemsFromUrl(String url, String item) {
        String[] splitByHash = url.split("#");
        // A URL without "#" yields one piece, so the whole URL is searched as the query string.
        String[] queries = splitByHash[splitByHash.length - 1].split("&");
        for (String query : queries) {
            // Matching is by substring, so the first piece whose text contains the item name
            // anywhere wins.
            if (query.contains(item)) {
                String[] splitByEqualSign = query.split("=");
                return splitByEqualSign[splitByEqualSign.length-1];
            }
        }
        // No matching piece returns an empty string rather than null.
        return "";
    }

}
