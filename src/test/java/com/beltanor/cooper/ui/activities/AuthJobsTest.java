/*
 * Drives the sign-in flows end to end through Robolectric: the intro screen's links and
 * invite-code form, the join and login screens with their field checks and backend refusals, the
 * SSO web view whose redirect carries the id token, and the handling of a stored token. Most tests
 * start from the intro through launch, reach the join or login screen through afterCode, and then
 * check the screen that follow returns together with state left in Hawk, InstanceSingleton,
 * LocalDataSingleton or the backend. The login tests call signInAccount first so that the sign-in
 * service already holds the account. The me helper asks the backend directly over OkHttp, so its
 * answer does not pass through the app's own API client.
 */
package com.beltanor.cooper.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.beltanor.cooper.data.model.Organization;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.fragments.pass_code.PasscodeFragment;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Intro, invite code, sign-up, sign-in (with their SSO branches) and the session's upkeep. */
public class AuthJobsTest extends MainScreenTest {

    /**
     * The id token in the redirect is "local:" followed by an e-mail. Tests append the e-mail and
     * an access_token parameter, and the e-mail decides which account the token names: an existing
     * one for the refusal cases and a new one for the success cases.
     */
    private static final String REDIRECT = "cooper://aws-cognito-sign-in#id_token=local:";

    /**
     * performClick runs the submit listener at once on this thread. The outcome is read afterwards
     * through toast, waitForToast or follow.
     */
    private void submitCode(JoinSignInActivity intro, String code) {
        ((EditText) intro.findViewById(R.id.passcode_edit_text)).setText(code);
        intro.findViewById(R.id.submit_button).performClick();
    }

    /** Join or Sign in on the intro, then a valid invite code: the screen it opens. */
    private Activity afterCode(int button) throws Exception {
        JoinSignInActivity intro = launch();
        click(intro.findViewById(button));
        submitCode(intro, "COOPER1");
        // The screen opened by the valid code; which one it is depends on whether Join or Sign in
        // was tapped.
        Activity next = follow(intro);
        // Lets the new screen's queued work run before callers read its views. The SSO tests check
        // layout visibility right after this returns.
        settle();
        return next;
    }

    private void fill(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    private String text(Activity screen, int view) {
        return ((TextView) screen.findViewById(view)).getText().toString();
    }

    /** The account the sign-in service holds for a seeded user (created on the device, then signed out). */
    private void signInAccount(String email) {
        // Creating the user also signs it in on the device. signOut follows so the login screen
        // starts with nobody signed in while the account still exists.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "secret-pass");
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void introOpensTermsPrivacyAndTheInviteCodeScreen() throws Exception {
        JoinSignInActivity intro = launch();
        TextView terms = intro.findViewById(R.id.termsAndPolicyTextView);
        Spanned text = (Spanned) terms.getText();
        // Each clickable span in the terms text is tapped in turn. The text under the span picks
        // the expected URL: "Terms of Use" expects the terms page and any other span the privacy
        // page. If the text had no spans, the loop would assert nothing.
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(terms);
            // getNextStartedActivity takes the intent off the queue, so each pass reads the intent
            // started by that pass's click.
            String url = shadowOf(intro).getNextStartedActivity().getDataString();
            String label = text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString();
            assertEquals(label.equals("Terms of Use") ? "https://example.com/terms" : "https://example.com/privacy", url);
        }

        click(intro.findViewById(R.id.join_button));
        // Join swaps PasscodeFragment into the intro's own frame instead of starting an activity,
        // so the check looks at the fragment manager.
        assertTrue(intro.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof PasscodeFragment);
        assertEquals(intro.getString(R.string.title_join_organization), text(intro, R.id.screenTitleTextView));
    }

    @Test
    public void aValidInviteCodeCachesTheOrganizationAndOpensJoin() throws Exception {
        JoinSignInActivity intro = launch();
        // The cached organization is cleared first, so the final assert proves that the valid code
        // wrote it.
        Hawk.delete("organization");
        click(intro.findViewById(R.id.join_button));

        // An empty code is refused on the device and its toast can be read at once. "WRONG1" needs
        // a backend answer, so waitForToast polls for it.
        submitCode(intro, "");
        assertEquals(intro.getString(R.string.msg_enter_invite_code), toast());
        submitCode(intro, "WRONG1");
        waitForToast("This invite code is not valid");
        // After a refusal the submit button must be enabled again so the user can retry.
        assertTrue(intro.findViewById(R.id.submit_button).isEnabled());

        submitCode(intro, "COOPER1");
        Activity join = follow(intro);
        assertEquals(JoinActivity.class, join.getClass());
        assertEquals("COOPER1", join.getIntent().getStringExtra("pass_code"));
        assertEquals("Cooper Mentoring", ((Organization) Hawk.get("organization")).getName());
    }

    @Test
    public void signUpCreatesTheAccountAndOpensOnboarding() throws Exception {
        Activity join = afterCode(R.id.join_button);
        assertEquals("Welcome to Cooper Mentoring", text(join, R.id.welcome_text_view));
        View submit = join.findViewById(R.id.submit_button);

        // The checks run in a fixed order: e-mail, then password, then the match. Each click fills
        // one more field, so each toast names the next failing check.
        submit.performClick();
        assertEquals(join.getString(R.string.msg_enter_valid_email), toast());
        fill(join, R.id.emailEditText, "tom.becker@example.com");
        submit.performClick();
        assertEquals(join.getString(R.string.msg_enter_password), toast());
        fill(join, R.id.passwordEditText, "secret-pass");
        fill(join, R.id.confirmPasswordEditText, "other-pass");
        submit.performClick();
        assertEquals(join.getString(R.string.msg_passwords_dont_match), toast());
        // A mismatch clears both password fields, which is why the next step types them again.
        assertEquals("", text(join, R.id.passwordEditText));
        assertEquals("", text(join, R.id.confirmPasswordEditText));

        // the backend refuses an e-mail that already has an account, with its own message
        fill(join, R.id.passwordEditText, "secret-pass");
        fill(join, R.id.confirmPasswordEditText, "secret-pass");
        submit.performClick();
        waitForToast("An account with this e-mail already exists, please sign in");

        fill(join, R.id.emailEditText, "new.member@example.com");
        fill(join, R.id.passwordEditText, "secret-pass");
        fill(join, R.id.confirmPasswordEditText, "secret-pass");
        submit.performClick();
        assertEquals(OnboardingActivity.class, follow(join).getClass());
        // Reading "me" through the app's API client shows that the backend created the account and
        // that the client now carries its token.
        assertEquals("new.member@example.com", QooperApp.apiEndpoints.getMe().blockingFirst().getData().getEmail());
        assertEquals("new.member@example.com", InstanceSingleton.getInstance().getEmail());
    }

    @Test
    public void ssoSignUpTakesTheIdTokenFromTheRedirect() throws Exception {
        // The organization is marked SSO-enabled before the code lookup, so the join screen shows
        // its SSO layout.
        backend.set("organization", "is_sso_enabled", new JsonPrimitive(true));
        Activity join = afterCode(R.id.join_button);
        assertEquals(View.VISIBLE, join.findViewById(R.id.join_sso_layout).getVisibility());
        Button sso = join.findViewById(R.id.join_sso_button);
        assertEquals("Create Account with CooperSSO", sso.getText().toString());

        sso.performClick();
        WebView web = join.findViewById(R.id.join_sso_webview);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The hosted login page is asked for response_type=token, so the tokens come back in the
        // fragment of the redirect URL.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(
                "https://cooper-local.auth.eu-west-1.amazoncognito.com/login?response_type=token&client_id=local-client"));

        // an SSO account that already exists is refused and the page closes
        shadowOf(web).getWebViewClient().onPageFinished(web, REDIRECT + "tom.becker@example.com&access_token=a");
        waitForToast("You have already signed up with this SSO account");
        assertEquals(View.GONE, web.getVisibility());

        // The refusal hid the web view, so the button is tapped again to reopen it before the
        // second redirect.
        sso.performClick();
        // Feeding the redirect to onPageFinished is enough for the screen to read the id token out
        // of the URL.
        shadowOf(web).getWebViewClient().onPageFinished(web, REDIRECT + "sso.member@example.com&access_token=a");
        assertEquals(OnboardingActivity.class, follow(join).getClass());
        assertEquals("sso.member@example.com", InstanceSingleton.getInstance().getEmail());
        // An account made through SSO is flagged as SAML-authenticated on the instance.
        assertTrue(InstanceSingleton.getInstance().isSamlAuthenticated());
    }

    @Test
    public void signInReachesTheMainScreen() throws Exception {
        // Both e-mails exist in the sign-in service. The later toast shows that only the second
        // one is unknown to the backend.
        signInAccount("tom.becker@example.com");
        signInAccount("unknown@example.com");
        Activity login = afterCode(R.id.sign_in_button);
        assertEquals(LoginActivity.class, login.getClass());
        View submit = login.findViewById(R.id.submit_button);

        fill(login, R.id.emailEditText, "tom.becker@example.com");
        // With only the e-mail filled, the screen asks for both credentials.
        submit.performClick();
        assertEquals(login.getString(R.string.msg_fill_credentials), toast());
        fill(login, R.id.passwordEditText, "wrong-pass");
        submit.performClick();
        waitForToast("The password is incorrect.");
        // A wrong password clears the password field.
        assertEquals("", text(login, R.id.passwordEditText));
        // known to the sign-in service but not to the backend
        fill(login, R.id.emailEditText, "unknown@example.com");
        fill(login, R.id.passwordEditText, "secret-pass");
        submit.performClick();
        waitForToast("No account found for this e-mail, please join with an invite code first");

        fill(login, R.id.emailEditText, "tom.becker@example.com");
        fill(login, R.id.passwordEditText, "secret-pass");
        submit.performClick();
        assertEquals(MainActivity.class, follow(login).getClass());
        assertEquals("tom.becker@example.com", InstanceSingleton.getInstance().getEmail());
        // After login the program with id 1 is the selected one.
        assertEquals(1, LocalDataSingleton.getInstance().getSelectedProgram().getId().intValue());
    }

    @Test
    public void forgotPasswordSendsTheResetThroughTheSignInService() throws Exception {
        signInAccount("tom.becker@example.com");
        Activity login = afterCode(R.id.sign_in_button);

        login.findViewById(R.id.forgot_password_text_view).performClick();
        // The first dialog is confirmed with its field left empty, which gives the valid-e-mail
        // toast.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(login.getString(R.string.msg_need_valid_email), toast());

        login.findViewById(R.id.forgot_password_text_view).performClick();
        // The latest dialog is the second one opened; its custom view is the e-mail field.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("tom.becker@example.com");
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(login.getString(R.string.msg_check_email_inbox_for_reset), toast());
        // The sign-in service records the reset under "reset:<e-mail>" in its preferences. The
        // write does not happen in step with the click, so the check polls.
        waitFor(() -> app.getSharedPreferences("firebase_auth_accounts", Context.MODE_PRIVATE)
                .contains("reset:tom.becker@example.com"));
    }

    @Test
    public void ssoSignInTakesTheIdTokenFromTheRedirect() throws Exception {
        backend.set("organization", "is_sso_enabled", new JsonPrimitive(true));
        Activity login = afterCode(R.id.sign_in_button);
        assertEquals(View.VISIBLE, login.findViewById(R.id.sign_in_sso_layout).getVisibility());
        Button sso = login.findViewById(R.id.sign_in_sso_button);
        assertEquals("Sign In with CooperSSO", sso.getText().toString());

        sso.performClick();
        WebView web = login.findViewById(R.id.sign_in_sso_webview);
        // an SSO account the backend doesn't know: its message, and the page closes
        shadowOf(web).getWebViewClient().onPageFinished(web, REDIRECT + "unknown@example.com&access_token=a");
        waitForToast("No account found for this e-mail, please join with an invite code first");
        assertEquals(View.GONE, web.getVisibility());

        // the redirect back to the app is not loaded: its token signs in
        sso.performClick();
        // True from shouldOverrideUrlLoading means the web view does not load the redirect; the
        // screen takes the token from the URL instead.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, REDIRECT + "tom.becker@example.com&access_token=a"));
        assertEquals(MainActivity.class, follow(login).getClass());
        assertEquals("tom.becker@example.com", InstanceSingleton.getInstance().getEmail());
    }

    @Test
    public void aRefusedTokenClearsTheSignInAndOpensJoinOrSignIn() throws Exception {
        // Stores a token the backend refuses before launch. Startup then clears it, shows the
        // failure toast and stays on the join-or-sign-in screen.
        SharedPreferencesHelper.getInstance(app).setSharedPreferenceString("access_token", "expired-token");
        assertEquals(JoinSignInActivity.class, launch().getClass());
        assertNull(TokenSingleton.getInstance(app).getAccessToken());
        assertEquals("Authentication Failed", toast());
    }

    @Test
    public void comingToTheForegroundSendsActiveAt() throws Exception {
        signedIn("tom.becker@example.com");
        String token = TokenSingleton.getInstance(app).getAccessToken();
        // Before any foreground event, the backend holds active_at as JSON null.
        assertTrue(me(token).get("active_at").isJsonNull());

        // The process lifecycle is a LifecycleRegistry, so the test can push events into it. STOP
        // then START stands for leaving the app and coming back.
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        process.handleLifecycleEvent(Lifecycle.Event.ON_START);
        // The update reaches the backend later, so the test polls until active_at is set.
        waitFor(() -> !me(token).get("active_at").isJsonNull());
    }

    /** The backend's own answer to "me" for a token. */
    private JsonObject me(String token) {
        // The URL is base_url followed by "v5/users/me", with the token sent as "Token
        // token=<token>".
        Request request = new Request.Builder().url(app.getString(R.string.base_url) + "v5/users/me")
                .header("Authorization", "Token token=" + token).build();
        // try-with-resources closes the response. An IOException becomes an AssertionError, so a
        // network failure fails the test instead of being thrown as a checked exception.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
