/*
 * Runs the sign-in screen: email and password sign-in through SignInVM, password reset through
 * Firebase, and SSO sign-in through a Cognito hosted login page shown in a WebView. onCreate binds
 * views and gets the view model, while onResume styles the screen with the organization color and
 * wires the buttons each time the activity returns to the front. Password sign-in feeds
 * NetworkAwareData states to processResponse, which routes onward on success. The SSO path builds
 * the login URL from the organization's AWS credentials and pulls id_token from the redirect. It
 * then exchanges the token with the backend for an access token, stores it, loads the user in
 * meRequest and routes onward.
 */
package com.beltanor.cooper.ui.activities;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.beltanor.cooper.data.model.Organization;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.ui.fragments.sign_in.SignInVM;
import com.beltanor.cooper.utils.HardwareSoftwareCheck;
import com.beltanor.cooper.utils.Routing;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.ThemeColors;
import com.beltanor.cooper.utils.ui.UIutils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Sign in screen with email/password and SSO sign in.
 */

public class LoginActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Obtained in onCreate from ViewModelProviders, so it is scoped to this activity and outlives
     * configuration changes.
     */
    private SignInVM signInVM;

    /**
     * Views and Strings
     */
    @BindView(R.id.submit_button)
    Button submitButton;

    @BindView(R.id.emailEditText)
    EditText emailEditText;

    @BindView(R.id.passwordEditText)
    EditText passwordEditText;

    @BindView(R.id.forgot_password_text_view)
    TextView forgotPassword;

    @BindString(R.string.action_send)
    String action_send;

    @BindString(R.string.action_cancel)
    String action_cancel;

    @BindString(R.string.msg_fill_credentials)
    String msg_fill_credentials;

    @BindString(R.string.msg_check_email_inbox_for_reset)
    String msg_check_email_inbox_for_reset;

    @BindString(R.string.msg_reset_feedback)
    String msg_reset_feedback;

    @BindString(R.string.msg_reset_email)
    String msg_reset_email;

    @BindString(R.string.msg_need_valid_email)
    String msg_need_valid_email;

    @BindView(R.id.qAppBarConstraintLayout)
    public ConstraintLayout appBarConstraintLayout;

    @BindView(R.id.screenTitleTextView)
    TextView screenTitleTextView;

    @BindView(R.id.backButton)
    Button backButton;

    @BindView(R.id.organization_image_view)
    ImageView organizationImageView;

    @BindView(R.id.sign_in_sso_button)
    Button ssoSignInButton;

    @BindView(R.id.sign_in_sso_layout)
    LinearLayout signInDividerLayout;

    /**
     * Hidden until openUpWebView shows it over the form; a submit tap or a soft error from
     * signInWithSSO hides it again.
     */
    @BindView(R.id.sign_in_sso_webview)
    WebView webview;

    /**
     * To find the height when keyboard is up
     */
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindView(R.id.sign_in_progress_bar)
    ProgressBar signInProgressBar;

    /**
     * Set from InstanceSingleton in onResume and then replaced by the Hawk copy in setSSOView when
     * that key exists; getSSOButtonText reads whichever was set last.
     */
    private Organization organization;
    /**
     * Shared between the web view and the submit button: while it is true, a submit tap only
     * closes the web view.
     */
    private boolean ssoWebviewIsOpen;
    /**
     * These three are refilled by getSSOJSignInUrl on each call and used only to build the login
     * URL.
     */
    private String userPoolRegion;
    private String appClientId;
    private String domainName;

    /**
     * Inflates the view hierarchy associated with the activities
     * Handles click events
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        new ThemeColors(this);

        setContentView(R.layout.fragment_sign_in);

        Timber.v("onCreate");

        ButterKnife.bind(this);

        signInVM = ViewModelProviders.of(this).get(SignInVM.class);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When InstanceSingleton has no organization, the field and the logo are left as they
        // were.
        if (InstanceSingleton.getInstance().getOrganization() != null) {

            organization = InstanceSingleton.getInstance().getOrganization();

            if (organization.getImageUrl() != null) {
                Glide.with(this)
                        .load(organization.getImageUrl())
                        .into(organizationImageView);
            } else {
                Glide.with(this)
                        .load(R.mipmap.ic_launcher)
                        .into(organizationImageView);
            }
        }

        // set the title screen
        screenTitleTextView.setText(R.string.action_sign_in);

        // coloring the forgot password
        forgotPassword.setTextColor(ColorUtils.getOrganizationColorInt(this));

        // coloring the sign in buttons
        GradientDrawable buttonDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.green_generic_button);
        // One drawable object, colored with the organization color, backs both buttons;
        // enableSubmitButton later gives the submit button a separately loaded drawable.
        buttonDrawable.setColor(ColorUtils.getOrganizationColorInt(this));
        submitButton.setBackground(buttonDrawable);
        ssoSignInButton.setBackground(buttonDrawable);

        // setting the color of the top bar based on organization
        setOrganizationColor();

        // setting the sso view based on state
        setSSOView();

        // code alters linear layout with attached onGlobalLayoutListener()
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // MULTIPLY tints the indeterminate spinner with the organization color.
        signInProgressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getOrganizationColorInt(this), PorterDuff.Mode.MULTIPLY);

        // logging in
        submitButton.setOnClickListener(view -> {

            // close the webview if it is open
            if (ssoWebviewIsOpen) {
                // While the SSO web view is showing, a tap here only closes it and no sign-in is
                // attempted.
                webview.setVisibility(View.GONE);
                ssoWebviewIsOpen = false;
                return;
            }

            // sign in analytics
            QooperApp.mFirebaseAnalytics.logEvent("actn_sign_in", null);

            // check that they entered credentials
            if (passwordEditText.getText().toString().isEmpty() ||
                    emailEditText.getText().toString().isEmpty()) {

                // Either field empty stops here; if both are filled but Google Play Services is
                // unavailable, neither branch runs and the tap has no visible effect.
                Toast.makeText(this, msg_fill_credentials, Toast.LENGTH_LONG).show();
                return;
            } else if (HardwareSoftwareCheck.isGooglePlayServicesAvailable(this)) {

                // disable submit button
                enableSubmitButton(false);

                // The button stays disabled until processResponse sees SUCCESS or ERROR; each
                // LiveData emission is delivered to processResponse while this activity is at
                // least started.
                signInVM.attemptSignIn(this,
                        emailEditText.getText().toString(),
                        passwordEditText.getText().toString()).
                        observe(this, this::processResponse);

            }
        });

        // sign in with sso
        ssoSignInButton.setText(getSSOButtonText());
        // The label was built just above from organization, so that field must be set by this
        // point; each tap reloads the SSO login page.
        ssoSignInButton.setOnClickListener(view -> openUpWebView());
    }

    @Override
    public void onPause() {
        Timber.d("onStop");
        // The keyboard is hidden whenever the activity leaves the foreground.
        UIutils.hideSoftKeyboard(this);
        super.onPause();
    }

    @Override
    public void onDestroy() {

        Timber.d("onDestroy");
        super.onDestroy();
    }

    /**
     * Handling the visibility of the sso view
     */
    private void setSSOView() {
        // get organization to check if it has sso enabled
        if (Hawk.contains("organization")) {
            // The stored organization replaces the field set in onResume; with no stored
            // organization the divider layout keeps its layout-file visibility.
            organization = Hawk.get("organization");
            if (organization.isSSOEnabled()) {
                signInDividerLayout.setVisibility(View.VISIBLE);
            } else {
                signInDividerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * @return Return the string for sso federated sign in provider
     */
    private String getSSOButtonText() {
        // A provider name P yields "Sign In with P"; a null name falls back to the generic SSO
        // label.
        return organization.getAwsCredentials().getProviderName() != null
                ? String.format("%s %s", "Sign In with", organization.getAwsCredentials().getProviderName())
                : "Sign In with SSO";
    }

    /**
     * Disable the submit button after a call is made and attended
     * to by the asynchronous of this class
     *
     * @param status
     */
    private void enableSubmitButton(boolean status) {
        // true restores the green drawable resource and enables the button; false shows the
        // disabled drawable and blocks taps so a second sign-in cannot start while one is running.
        if (status) {
            submitButton.setBackground(getDrawable(R.drawable.green_generic_button));
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackground(this.getDrawable(R.drawable.disabled_generic_button));
            submitButton.setEnabled(false);
        }
    }

    /**
     * Opens up a dialog screen to enter their email to reset their password
     */
    @OnClick(R.id.forgot_password_text_view)
    public void forgotPasswordClick() {

        // Without Google Play Services no dialog is shown and only a warning is logged.
        if (HardwareSoftwareCheck.isGooglePlayServicesAvailable(this)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // A new EditText is made for each dialog, so each opening starts empty.
            final EditText emailResetEditText = new EditText(this);
            emailResetEditText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

            // prompt the user to enter their email address
            builder.setTitle(msg_reset_email);
            builder.setMessage(msg_reset_feedback);
            builder.setView(emailResetEditText);

            // attempt to send them an email with the reset link
            AlertDialog alert = builder.setPositiveButton(action_send, (dialog, which) -> {

                // Only emptiness is checked; any nonempty text is sent to Firebase as the address.
                if (emailResetEditText.getText().toString().isEmpty()) {
                    Timber.v("user entered empty email");
                    Toast.makeText(this, msg_need_valid_email, Toast.LENGTH_SHORT).show();

                } else {
                    // The inbox message is shown as soon as the request is sent, before Firebase
                    // answers.
                    Toast.makeText(this, msg_check_email_inbox_for_reset, Toast.LENGTH_LONG).show();
                    // Uses the FirebaseAuth instance stored statically by
                    // JoinSignInActivity.onCreate, so that activity must have been created earlier
                    // in this process.
                    JoinSignInActivity.mFirebaseAuth.sendPasswordResetEmail(emailResetEditText.getText().toString()).addOnCompleteListener(task -> {
                        if (task.isSuccessful()) {
                            Timber.v("completed forgot password");
                        }
                    });
                }
            }).setNegativeButton(action_cancel, (dialog, which) -> {
                dialog.dismiss();
            }).create();
            // AlertDialog.getButton returns the buttons only once the dialog is shown, which is
            // why the colors are applied after show().
            alert.show();
            // editing cancel button color
            alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.light_grey));

            // editing positive/next button color
            alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ColorUtils.getOrganizationColorInt(this));
        } else {
            Timber.w("Google Play Services not available");
        }
    }

    /**
     * Processes the sign in response: shows progress while loading,
     * routes onward on success and shows the error message on failure
     * @param loginResource
     */
    private void processResponse(NetworkAwareData<Boolean> loginResource) {
        // LOADING only shows the spinner; the submit button stays disabled until a SUCCESS or
        // ERROR state arrives.
        switch (loginResource.getNetworkStatus()) {
            case LOADING:
                signInProgressBar.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                signInProgressBar.setVisibility(View.GONE);
                enableSubmitButton(true);
                // Same routing call, with the same 500 argument, that meRequest makes after an SSO
                // sign-in.
                Routing.router(LoginActivity.this, LoginActivity.this, 500);
                break;
            case ERROR:
                enableSubmitButton(true);
                signInProgressBar.setVisibility(View.GONE);
                Toast.makeText(LoginActivity.this, loginResource.getMessage(), Toast.LENGTH_LONG).show();
                // Only the password is cleared, so a retry keeps the typed email.
                clearFields();
                break;
        }
    }

    /**
     * Clear the fields on retry
     */
    private void clearFields() {
        // The email field is kept so the user only retypes the password.
        passwordEditText.setText("");
    }

    /**
     * Get organization info in order to check SSO (Federated sign in)
     */
    private void getOrganizationInfo() {

        // The response is only logged: whether SSO is enabled is written to the log, and nothing
        // is stored or shown.
        new CompositeDisposable().add(
                QooperApp
                        .apiEndpoints
                        .getOrganizations(getString(R.string.organization_id))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            Timber.d("getOrganizationInfo success " + response.getData().isSSOEnabled());
                        }, e -> Timber.d("getOrganizationInfo error %s", e.getMessage())));

    }

    /**
     * Set the status bar color
     *
     * @param colorString the hex string color
     */
    private void setStatusBarColor(String colorString) {
        Window window = getWindow();
        // Clearing the translucent flag and adding the system-bar-background flag are both needed
        // for setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.parseColor(colorString));
    }

    /**
     * Opens the SSO sign in page in the web view
     */
    private void openUpWebView() {

        // hide keyboard
        UIutils.hideSoftKeyboard(LoginActivity.this);

        // Set before the page loads, so a submit tap while it loads closes the web view.
        ssoWebviewIsOpen = true;

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setVisibility(View.VISIBLE);
        webview.loadUrl(getSSOJSignInUrl());

        webview.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                Log.d("WebView", "your current url when webpage loading.. finish");

                // Any finished page whose URL contains id_token starts the SSO sign-in, whatever
                // its host.
                if (url.contains("id_token")) {
                    String sso_idToken = getQueryItemsFromUrl(url, "id_token");
                    // The raw token is kept under sso_id_token before the backend exchange starts.
                    Hawk.put("sso_id_token", sso_idToken);
                    signInWithSSO(sso_idToken);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // The redirect back to the app carries the token; sign in with it here.
                if (url.startsWith(getString(R.string.host) + "://") && url.contains("id_token")) {
                    String sso_idToken = getQueryItemsFromUrl(url, "id_token");
                    Hawk.put("sso_id_token", sso_idToken);
                    signInWithSSO(sso_idToken);
                    // Returning true keeps the web view from navigating to the redirect URL.
                    return true;
                }

                // Returning false lets the web view load http and https URLs itself.
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }

                // For any other scheme, the part before '#' is looked up as a package name; the
                // URL is opened with an ACTION_VIEW intent only if that package is installed, and
                // the web view never loads it either way.
                if (appInstalledOrNot(url.split("#")[0])) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }

                return true;
            }

            // Maps NameNotFoundException to false; any package PackageManager knows counts as
            // installed.
            private boolean appInstalledOrNot(String uri) {
                PackageManager pm = getPackageManager();
                boolean app_installed = false;
                try {
                    pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                } catch (PackageManager.NameNotFoundException e) {
                    Log.d("appInstalledOrNot", ": " + e.getLocalizedMessage());
                    app_installed = false;
                }
                return app_installed;
            }
        });
    }

    /**
     * Get the oauth url
     *
     * @return the oauth url
     */
    private String getSSOJSignInUrl() {

        // The stored organization is preferred; otherwise InstanceSingleton's organization
        // supplies the credentials.
        if (Hawk.contains("organization")) {

            Organization organization = Hawk.get("organization");

            domainName = organization.getAwsCredentials().getDomainName();
            appClientId = organization.getAwsCredentials().getAppClientId();
            userPoolRegion = organization.getAwsCredentials().getUserPoolRegion();
        } else {

            domainName = InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getDomainName();
            appClientId = InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getAppClientId();
            userPoolRegion = InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getUserPoolRegion();
        }

        Uri.Builder builder = new Uri.Builder();
        // Example: domain d and region r give host d.auth.r.amazoncognito.com with path /login,
        // response_type=token, the client id, and a redirect_uri of the R.string.host value
        // followed by ://aws-cognito-sign-in.
        builder.scheme("https")
                .authority(domainName.concat(".auth.").concat(userPoolRegion.concat(".amazoncognito.com")))
                .appendPath("login")
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("client_id", appClientId)
                .appendQueryParameter("redirect_uri", getString(R.string.host) + "://aws-cognito-sign-in");

        // The scope is appended by hand so its '+' separators stay as written, since
        // appendQueryParameter would percent-encode them.
        String url = builder.build().toString() + "&scope=openid+email+profile+aws.cognito.signin.user.admin";
        return url;
    }

    /**
     * Signs in the user with federated identity, jwt token from aws cognito
     *
     * @param idToken jwt token from aws cognito
     */
    private void signInWithSSO(String idToken) {

        // The organization id comes from InstanceSingleton even when the login URL was built from
        // the Hawk copy.
        Organization organization = InstanceSingleton.getInstance().getOrganization();

        new CompositeDisposable().add(
                QooperApp.apiEndpoints
                        .signInUserWithSSO(idToken, organization.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {

                            Timber.d("signInWithSSO success");

                            // hide web view if you have a soft error
                            if (response.getSoftError() != null) {
                                Toast.makeText(LoginActivity.this, response.getSoftError().getRetMessage(), Toast.LENGTH_LONG).show();
                                ssoWebviewIsOpen = false;
                                webview.setVisibility(View.GONE);

                            } else {

                                // TokenSingleton receives the new token from the response.
                                TokenSingleton
                                        .getInstance(getApplicationContext())
                                        .setAccessToken(response.getData().getAccessToken());


                                // The access token is kept both in TokenSingleton and in shared
                                // preferences under access_token, and only then does meRequest
                                // load the user.
                                SharedPreferencesHelper.getInstance(this).setSharedPreferenceString("access_token", response.getData().getAccessToken());

                                Timber.d("access token set");
                                meRequest();
                            }
                        }, e -> {
                            // A failed exchange is only logged, and the web view stays as it is.
                            Timber.d("signInWithSSO error %s", e.getMessage());
                        }));
    }

    /**
     * Get the query params from the url
     *
     * @param url       the url we are trying to get a param from
     * @param paramName the name of the param we are looking for
     * @return the param value, or an empty string if not found
     */
    private String getQueryItemsFromUrl(String url, String paramName) {

        String param = "";
        String[] pairs = url.split("#");

        String[] items = pairs[pairs.length - 1].split("&");

        for (String item : items) {
            if (item.contains(paramName)) {
                String[] paramPairs = item.split("=");
                param = paramPairs[paramPairs.length - 1];
                return param;
            }
        }

        return param;
    }

    /**
     * Gets the details of the user
     */
    public void meRequest() {

        new CompositeDisposable().add(
                QooperApp.apiEndpoints.getMe()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(userResponse -> {
                            Timber.i("getMe success");
                            // The fetched user is cached in InstanceSingleton before
                            // Routing.router runs; on failure only an error is logged and no
                            // routing happens.
                            InstanceSingleton.setInstanceSingletonInstance(userResponse.getData());
                            Routing.router(LoginActivity.this, LoginActivity.this, 500);
                        }, e -> Timber.e("getMe Request failure: " + e.getMessage())));
    }

    /**
     * Scrolls the content up when the keyboard hides the button
     */
    @Override
    public void onGlobalLayout() {
        // Example: root height 1920 and layout height 1100 give a difference of 820, over 100, so
        // the scroll view scrolls down by its bottom coordinate; heights are measured 250 ms after
        // the layout pass.
        new Handler().postDelayed(() -> {
            int heightDiff = linearLayout.getRootView().getHeight() - linearLayout.getHeight();
            if (heightDiff > 100) {
                scrollView.scrollBy(0, scrollView.getBottom());
            }
        }, 250);
    }


    /**
     * Set the organization color for activity
     */
    public void setOrganizationColor() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            // The status bar gets a darkened organization color and the app bar the plain one;
            // both parse the color string, so it must be in a form Color.parseColor accepts, such
            // as #RRGGBB.
            getWindow().setStatusBarColor(
                    ColorUtils.darkenColor(
                            Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor())));
        }
        appBarConstraintLayout.setBackgroundColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));

        // refresh the organization theme when flagged
        if (Hawk.contains("should_reload_theme") && Hawk.get("should_reload_theme").equals(true)) {
            // The flag is deleted after use, so the theme refresh runs once each time
            // should_reload_theme is set.
            ThemeColors.setNewThemeColor(this, InstanceSingleton.getInstance().getOrganization().getColor(), true);
            Hawk.delete("should_reload_theme");
        }

        // backButton behavior
        backButton.setVisibility(View.VISIBLE);
        // Here the back button finishes this activity and returns to whatever started it.
        backButton.setOnClickListener(view -> {
            LoginActivity.this.finish();
        });
    }
}
