/*
 * Exercises the settings screens end to end: each test signs in a seeded account, opens Me and
 * then the settings cog, answers dialogs through Robolectric's latest AlertDialog, and checks the
 * UI alongside FirebaseAuth, local token storage and the backend. The dialog helpers always act on
 * the newest dialog, so each must run after the dialog it expects has appeared. The tests cover
 * e-mail change, logout, account deletion by password or SSO, the support mails and legal links,
 * and the per-kind push notification switches.
 */
package com.beltanor.cooper.ui.fragments.me.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.preference.SwitchPreferenceCompat;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.beltanor.cooper.data.model.PushNotificationSetting;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** Settings: change e-mail, log out, delete account, support/legal/version, notification preferences. */
public class SettingsJobsTest extends MainScreenTest {

    /**
     * The seeded account used by most tests here.
     */
    private static final String TOM = "tom.becker@example.com";

    /** Launches the app and opens Me, then its settings cog. */
    private SettingsFragment openSettings() throws Exception {
        // launch with no arguments relies on a token already stored, so a sign-in helper must run
        // first.
        launch();
        tab("Me");
        click(R.id.action_button);
        // The cast fails fast if the cog opened any screen other than settings.
        return (SettingsFragment) screen();
    }

    /**
     * Robolectric tracks the most recently created dialog, so this returns whichever dialog
     * appeared last.
     */
    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** A seeded account that also has a password in the sign-in stand-in, as sign-up leaves it. */
    private void tomWithPassword() {
        // Gives FirebaseAuth a password for the account, so the e-mail change and delete flows
        // have one to check.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(TOM, "secret-pass");
        signedIn(TOM);
    }

    /** Types into the e-mail dialog and submits it. */
    private void changeEmail(String email, String password) throws InterruptedException {
        click(R.id.email_settings_layout);
        // The dialog's custom view holds the e-mail field as its first child and the password
        // field as its second; reordering that layout breaks this helper.
        ViewGroup form = (ViewGroup) shadowOf(dialog()).getView();
        ((EditText) form.getChildAt(0)).setText(email);
        ((EditText) form.getChildAt(1)).setText(password);
        answer(DialogInterface.BUTTON_POSITIVE);
    }

    private String errorShown() {
        // Validation errors appear as the message of a new dialog, so this reads the one shown
        // after the submit.
        return shadowOf(dialog()).getMessage().toString();
    }

    @Test
    public void changeEmail() throws Exception {
        tomWithPassword();
        openSettings();
        assertEquals(TOM, text(R.id.email_text_view));

        changeEmail("tom.b@example.com", "secret-pass");
        // Waits for the new address on screen, then checks that the toast, FirebaseAuth and the
        // backend all agree on it.
        waitFor(() -> "tom.b@example.com".equals(text(R.id.email_text_view)));
        assertEquals("Email successfully changed to tom.b@example.com", toast());
        assertEquals("tom.b@example.com", FirebaseAuth.getInstance().getCurrentUser().getEmail());
        assertEquals("tom.b@example.com", QooperApp.apiEndpoints.getMe().blockingFirst().getData().getEmail());
    }

    @Test
    public void changeEmailRefusesWrongPasswordBadEmailAndBlanks() throws Exception {
        tomWithPassword();
        openSettings();

        changeEmail("tom.b@example.com", "wrong-pass");
        // Each failed attempt leaves an error dialog, and the next changeEmail opens the form
        // again from the settings row.
        assertEquals("The password is incorrect.", errorShown());
        changeEmail("not-an-email", "secret-pass");
        assertEquals("The email address is badly formatted.", errorShown());
        changeEmail("", "secret-pass");
        // A blank field is reported with a message that starts with this text.
        assertTrue(errorShown().startsWith("Email field cannot be blank!"));
        changeEmail("tom.b@example.com", "");
        assertTrue(errorShown().startsWith("Password field cannot be blank!"));
        // another account's e-mail: the server refuses it and the screen keeps the old one
        changeEmail("maria.lopez@example.com", "secret-pass");
        // Lets the server's refusal arrive before checking that the screen and backend still hold
        // the old address.
        settle();
        assertEquals(TOM, text(R.id.email_text_view));
        assertEquals(TOM, QooperApp.apiEndpoints.getMe().blockingFirst().getData().getEmail());
    }

    @Test
    public void logOut() throws Exception {
        tomWithPassword();
        openSettings();
        // Kept so the test can later prove the server rejects the token after logout.
        String token = TokenSingleton.getInstance(app).getAccessToken();

        click(R.id.logout_text_view);
        answer(DialogInterface.BUTTON_POSITIVE);
        // follow resolves the activity the main screen started, which must be the join and sign-in
        // screen.
        assertEquals(JoinSignInActivity.class, follow(main).getClass());
        // Logout clears the in-memory token, the stored access_token, the organization kept in
        // Hawk and the FirebaseAuth user.
        assertNull(TokenSingleton.getInstance(app).getAccessToken());
        assertNull(SharedPreferencesHelper.getInstance(app).getSharedPreferenceString("access_token", null));
        assertFalse(Hawk.contains("organization"));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // the server no longer takes the old token
        TokenSingleton.getInstance(app).setAccessToken(token);
        // Maps success to 200 and an HttpException to its status code so one number is asserted;
        // 401 means the server rejected the old token.
        assertEquals(401, QooperApp.apiEndpoints.getPushNotificationSetting()
                .map(r -> 200).onErrorReturn(e -> ((retrofit2.HttpException) e).code()).blockingFirst().intValue());
    }

    @Test
    public void deleteAccountWithPassword() throws Exception {
        tomWithPassword();
        openSettings();

        // Deletion asks twice: first a confirmation, then a dialog whose view is the password
        // field.
        click(R.id.delete_account_text_view);
        answer(DialogInterface.BUTTON_POSITIVE);
        ((EditText) shadowOf(dialog()).getView()).setText("wrong-pass");
        answer(DialogInterface.BUTTON_POSITIVE);
        // A wrong password shows an error and keeps the account, so the flow can be started again.
        assertEquals("The password is incorrect.", errorShown());

        click(R.id.delete_account_text_view);
        answer(DialogInterface.BUTTON_POSITIVE);
        ((EditText) shadowOf(dialog()).getView()).setText("secret-pass");
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(JoinSignInActivity.class, follow(main).getClass());
        assertNull(TokenSingleton.getInstance(app).getAccessToken());
        // After deletion FirebaseAuth no longer signs the account in, and the backend's sign-in
        // answers with a soft error.
        assertFalse(FirebaseAuth.getInstance().signInWithEmailAndPassword(TOM, "secret-pass").isSuccessful());
        assertEquals("No account found for this e-mail, please join with an invite code first",
                QooperApp.noHeaderApiEndpoints.signIn(TOM, "local:" + TOM).blockingFirst().getSoftError().getRetMessage());
    }

    @Test
    public void anAccountDeleteTheServerDoesNotTakeIsShown() throws Exception {
        tomWithPassword();
        openSettings();
        click(R.id.delete_account_text_view);
        answer(DialogInterface.BUTTON_POSITIVE);
        ((EditText) shadowOf(dialog()).getView()).setText("secret-pass");
        // With the backend stopped, the delete request fails after the password is accepted.
        backend.stop();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The failure shows the general error dialog, and no activity is started, so the user
        // stays on settings.
        waitFor(() -> dialog().isShowing() && string(R.string.error_general).equals(shadowOf(dialog()).getTitle().toString()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void deleteAccountWithSso() throws Exception {
        // an account joined through SSO that has finished onboarding
        String email = "nina.sso@example.com";
        // Joins with an SSO token built from the e-mail, then stores the returned token under the
        // same access_token key that logout clears.
        String token = QooperApp.apiEndpoints.joinUserWithSSO("local:" + email, 1, "COOPER1").blockingFirst().getData().getAccessToken();
        SharedPreferencesHelper.getInstance(app).setSharedPreferenceString("access_token", token);
        for (UserProfile profile : QooperApp.apiEndpoints.getMe().blockingFirst().getData().getUserProfiles()) {
            QooperApp.apiEndpoints.updateUserProfile(String.valueOf(profile.getId()), true).blockingFirst();
        }
        openSettings();
        // An SSO account has no password, so the e-mail row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.email_settings_layout).getVisibility());

        click(R.id.delete_account_text_view);
        answer(DialogInterface.BUTTON_POSITIVE);
        // For an SSO account the second dialog names the SSO sign-in instead of asking for a
        // password.
        assertTrue(shadowOf(dialog()).getMessage().toString().contains("CooperSSO"));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Confirming loads the hosted sign-in page in a WebView inside the screen.
        WebView web = main.findViewById(R.id.delete_sso_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        String signIn = shadowOf(web).getLastLoadedUrl();
        assertTrue(signIn, signIn.startsWith("https://cooper-local.auth.eu-west-1.amazoncognito.com/login?response_type=token&client_id=local-client"));

        // the hosted sign-in redirects back with the token in the fragment; another account's is refused
        String redirect = main.getString(R.string.host) + "://aws-cognito-sign-in#id_token=x&access_token=local:";
        // Calling the WebViewClient directly plays the redirect; this token belongs to another
        // seeded account, so deletion is refused with the general error and the account survives.
        shadowOf(web).getWebViewClient().onPageFinished(web, redirect + TOM + "&token_type=Bearer");
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(string(R.string.error_general), shadowOf(dialog()).getTitle().toString());
        assertEquals(email, QooperApp.apiEndpoints.getMe().blockingFirst().getData().getEmail());
        // A redirect carrying the account's own token completes the deletion and returns to
        // sign-in.
        shadowOf(web).getWebViewClient().onPageFinished(web, redirect + email + "&token_type=Bearer");
        assertEquals(JoinSignInActivity.class, follow(main).getClass());
        assertNull(TokenSingleton.getInstance(app).getAccessToken());
        assertEquals("No account found for this e-mail, please join with an invite code first",
                QooperApp.noHeaderApiEndpoints.signIn(email, "local:" + email).blockingFirst().getSoftError().getRetMessage());
    }

    @Test
    public void supportLegalAndVersion() throws Exception {
        signedIn(TOM);
        openSettings();
        assertEquals("version 2.18.20", text(R.id.version_text_view));

        click(R.id.request_data_text_view);
        // Requesting data opens a mail composer through ACTION_SENDTO with the support address,
        // subject and body from string resources.
        Intent mail = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@cooper.example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(main.getString(R.string.title_request_data), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(main.getString(R.string.body_request_data), mail.getStringExtra(Intent.EXTRA_TEXT));

        click(R.id.feedback_text_view);
        mail = shadowOf(main).getNextStartedActivity();
        assertEquals("support@cooper.example.com", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(main.getString(R.string.title_feedback), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // With activity checking on, Robolectric fails to resolve the mail intent, so the app
        // shows its no-email-client toast; checking is turned off again after.
        shadowOf(app).checkActivities(true);
        click(R.id.feedback_text_view);
        assertEquals(main.getString(R.string.error_no_email_clients), toast());
        shadowOf(app).checkActivities(false);

        click(R.id.legal_text_view);
        assertTrue(screen() instanceof LegalFragment);
        click(R.id.terms_of_use_text_view);
        // Each legal link starts a view intent whose data is the URL from string resources.
        assertEquals(main.getString(R.string.qooper_terms_of_use), shadowOf(main).getNextStartedActivity().getDataString());
        click(R.id.privacy_policy_text_view);
        assertEquals(main.getString(R.string.qooper_privacy_policy), shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void notificationPreferences() throws Exception {
        signedIn(TOM);
        // Turns news off on the server before the screen loads; execute runs the call
        // synchronously.
        QooperApp.apiEndpoints.setPushNotificationSetting("disable", "news").execute();
        openSettings();
        click(R.id.notification_settings_text_view);
        NotificationsSettingsFragment screen = (NotificationsSettingsFragment) screen();
        // The match switch turning on marks the server's settings as loaded into the screen.
        waitFor(() -> switchOf(screen, "match").isChecked());
        // Every kind is on except news, matching the server state set above.
        for (String kind : KINDS) assertEquals(kind, !kind.equals("news"), switchOf(screen, kind).isChecked());

        click(row(screen.getListView(), string(R.string.title_matches)));
        click(row(screen.getListView(), string(R.string.title_news)));
        // Clicking the rows flips both switches, and the server must then report match off and
        // news on.
        waitFor(() -> !serverSettings().get("match") && serverSettings().get("news"));
        assertFalse(switchOf(screen, "match").isChecked());
        assertTrue(switchOf(screen, "news").isChecked());
    }

    /**
     * The notification kinds, each with a preference keyed as kind plus "_preference_key".
     */
    private static final String[] KINDS = {"match", "meeting", "message", "event", "news", "announcement", "learning", "goals"};

    private static SwitchPreferenceCompat switchOf(NotificationsSettingsFragment screen, String kind) {
        return screen.findPreference(kind + "_preference_key");
    }

    private static Map<String, Boolean> serverSettings() {
        Map<String, Boolean> settings = new HashMap<>();
        for (PushNotificationSetting setting : QooperApp.apiEndpoints.getPushNotificationSetting().blockingFirst().getData()) {
            // The map holds one entry per kind; if the server repeated a kind, the later entry
            // would replace the earlier one.
            settings.put(setting.getKind(), setting.getIsEnabled());
        }
        return settings;
    }
}
