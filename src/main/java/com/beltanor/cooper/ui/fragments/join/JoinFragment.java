/*
 * Lets a user create an account in an organization, either with email and password or through a
 * single sign-on page shown in a WebView. onCreate reads the organization and passcode from the
 * arguments. onActivityCreated themes the screen in the organization color and sends valid form
 * input to JoinVM, whose states drive the progress bar and submit button. The SSO path loads a
 * Cognito hosted login, catches the URL carrying id_token, exchanges that token with the API and
 * loads the user into InstanceSingleton. A global-layout listener scrolls the form when the
 * keyboard shrinks the layout.
 */
package com.beltanor.cooper.ui.fragments.join;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.beltanor.cooper.data.model.Organization;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.beltanor.cooper.utils.HardwareSoftwareCheck;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.UIutils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * Registered on linearLayout's tree observer, so onGlobalLayout runs after every layout pass of
 * the window, including each keyboard show or hide.
 */
public class JoinFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {
    @BindView(R.id.join_sso_webview) WebView webview;
    @BindView(R.id.organization_image_view) ImageView organizationImageView;
    @BindView(R.id.join_progress_bar) ProgressBar joinProgressBar;
    @BindView(R.id.join_sso_layout) LinearLayout joinDividerLayout;
    @BindView(R.id.join_sso_button) Button ssoJoinButton;
    @BindView(R.id.linearLayout) LinearLayout linearLayout;
    @BindView(R.id.submit_button) Button submitButton;
    @BindView(R.id.emailEditText) EditText emailEditText;
    @BindView(R.id.passwordEditText) EditText passwordEditText;
    @BindView(R.id.confirmPasswordEditText) EditText confirmPasswordEditText;
    @BindView(R.id.scrollView) ScrollView scrollView;
    @BindView(R.id.welcome_text_view) TextView welcomeTextView;

    @BindString(R.string.msg_enter_valid_email) String msg_enter_valid_email;
    @BindString(R.string.msg_enter_password) String msg_enter_password;
    @BindString(R.string.msg_passwords_dont_match) String msg_passwords_dont_match;
    @BindString(R.string.msg_welcome) String msg_welcome;

    /**
     * Read from the arguments under organization_key; supplies the logo, welcome name, SSO flag,
     * provider name and id for the SSO join request.
     */
    private Organization organization;
    private JoinVM joinVM;
    private Context mContext;
    private Fragment mFragment ;
    /**
     * Passcode from the arguments, sent with both the email join and the SSO join.
     */
    private String passcode;
    /**
     * These three are filled only by getSSOJoinUrl, from whichever organization copy it finds.
     */
    private String domainName;
    private String appClientId;
    private String userPoolRegion;
    private boolean ssoWebviewIsOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Timber.v("onCreate");

        Bundle savedBundle = null;
        QooperApp.mFirebaseAnalytics.logEvent("vw_join",savedBundle);


        // Arguments are not null-checked, so the fragment must be created with both keys;
        // onActivityCreated dereferences organization directly.
        organization = (Organization) getArguments().getSerializable("organization_key");
        passcode = getArguments().getString("passcode_key");
        // The application context outlives the activity, so the Glide load and the async callbacks
        // that use it do not hold on to the activity.
        mContext = getActivity().getApplicationContext();
        mFragment = this;
        // Scoped to this fragment, so the same JoinVM instance survives configuration changes for
        // as long as the fragment does.
        joinVM = ViewModelProviders.of(this).get(JoinVM.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_join, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        Glide.with(mContext).load(organization.getImageUrl()).into(organizationImageView);

        welcomeTextView.setText(msg_welcome + " " + organization.getName());
        // One drawable object is set on both buttons, so both show the organization color and
        // share any later change to it.
        GradientDrawable drawable = (GradientDrawable) getActivity().getResources().getDrawable(R.drawable.green_generic_button);
        drawable.setColor(ColorUtils.getOrganizationColorInt(getActivity()));

        submitButton.setBackground(drawable);
        ssoJoinButton.setBackground(drawable);

        ((JoinSignInActivity) getActivity()).setOrganizationColor();

        // The divider and the SSO button keep their layout's visibility unless the organization
        // has SSO enabled.
        if (organization.isSSOEnabled()) {
            joinDividerLayout.setVisibility(View.VISIBLE);
        }

        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);


        joinProgressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getOrganizationColorInt(getActivity()), PorterDuff.Mode.MULTIPLY);

        // getTextCursorDrawable exists only from API 29; older versions go through ColorUtils,
        // which on that path also tints the confirm-password field.
        if (Build.VERSION.SDK_INT >= 29) {
            emailEditText.getTextCursorDrawable().setTint(ColorUtils.getOrganizationColorInt(getActivity()));
            passwordEditText.getTextCursorDrawable().setTint(ColorUtils.getOrganizationColorInt(getActivity()));
        } else {
            ColorUtils.setEditTextCursorColor(emailEditText,ColorUtils.getOrganizationColorInt(getActivity()));
            ColorUtils.setEditTextCursorColor(passwordEditText,ColorUtils.getOrganizationColorInt(getActivity()));
            ColorUtils.setEditTextCursorColor(confirmPasswordEditText,ColorUtils.getOrganizationColorInt(getActivity()));
        }


        submitButton.setOnClickListener(v -> {
            Bundle savedBundle = null;
            String name = "actn_join";
            QooperApp.mFirebaseAnalytics.logEvent(name,savedBundle);


            // Checks run in this order: empty email, empty password, mismatch, each with its own
            // toast, and only the mismatch clears the password fields. Example: email filled,
            // passwords abc and abd gives the mismatch toast and empties both password fields.
            if (!emailEditText.getText().toString().isEmpty()) {
                if (!passwordEditText.getText().toString().isEmpty()) {
                    if (passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString())) {
                        // If this check fails, nothing is shown here and the button stays enabled.
                        if (HardwareSoftwareCheck.isGooglePlayServicesAvailable(getActivity())) {
                            // Disabled before the request so repeat taps cannot start a second
                            // join; processResponse enables it again on SUCCESS or ERROR.
                            enableSubmitButton(false);
                            UIutils.hideSoftKeyboard(getActivity());
                            // Every tap that gets this far adds another observer owned by the
                            // fragment, and each state it emits goes to processResponse.
                            joinVM.attemptJoin(getActivity(), emailEditText.getText().toString(), passwordEditText.getText().toString(), passcode).observe(mFragment, response -> processResponse(response));
                        }
                    } else {
                        Toast.makeText(getContext(), msg_passwords_dont_match, Toast.LENGTH_SHORT).show();
                        clearPasswordFields();
                    }


                } else {
                    Toast.makeText(getContext(), msg_enter_password, Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getContext(), msg_enter_valid_email, Toast.LENGTH_SHORT).show();
            }

        });

        ssoJoinButton.setText(getSSOButtonText());
        ssoJoinButton.setOnClickListener(v -> openUpWebView());

    }

    /**
     * Changes both the background and the enabled flag; enabling loads green_generic_button from
     * resources again instead of reusing the drawable colored in onActivityCreated.
     */
    private void enableSubmitButton(boolean enable) {

        if (enable) {
            submitButton.setBackground(getActivity().getDrawable(R.drawable.green_generic_button));
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackground(getActivity().getDrawable(R.drawable.disabled_generic_button));
            submitButton.setEnabled(false);
        }
    }

    /**
     * Uses the provider name from the organization's AWS credentials when it is set, so a name X
     * gives Create Account with X; null falls back to the generic SSO label, while an empty name
     * yields the prefix with a trailing space.
     */
    private String getSSOButtonText() {
        String buttonText = "";
        if (organization.getAwsCredentials().getProviderName() != null) {
            buttonText = String.format("%s %s", "Create Account with", organization.getAwsCredentials().getProviderName());
        } else {
            buttonText = "Create Account with SSO";
        }
        return buttonText;
    }

    private void closeWebview()  {
        webview.setVisibility(View.GONE);
        ssoWebviewIsOpen = false;
    }

    @Override
    public void onStop() {

        Timber.v("onStop");

        UIutils.hideSoftKeyboard(getActivity());

        super.onStop();
    }

    @Override
    public void onDestroy() {
        Timber.v("onDestroy");

        super.onDestroy();
    }

    /**
     * Handles each state JoinVM emits: LOADING only shows the progress bar, SUCCESS hides it and
     * enables submit, ERROR also toasts the message and clears both password fields; any other
     * status does nothing.
     */
    private void processResponse(NetworkAwareData<Boolean> response) {

        switch (response.getNetworkStatus()) {
            case LOADING:
                joinProgressBar.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                joinProgressBar.setVisibility(View.GONE);
                enableSubmitButton(true);

                break;
            case ERROR:
                Toast.makeText(getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                clearPasswordFields();
                enableSubmitButton(true);
                joinProgressBar.setVisibility(View.GONE);

                break;


        }
    }

    private void openUpWebView() {
        ssoWebviewIsOpen = true;
        // JavaScript stays enabled for every page this WebView loads afterwards, not just the
        // login page.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setVisibility(View.VISIBLE);

        webview.loadUrl(getSSOJoinUrl());
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.d("WebView", "your current url when webpage loading.. finish");
                // The token can show up in a finished page's URL as well as in an intercepted
                // redirect, so both callbacks extract it, save it under sso_id_token and start the
                // join.
                if (url.contains("id_token")) {
                    String ssoAccessToken = getQueryItemsFromUrl(url, "id_token");

                    Hawk.put("sso_id_token", ssoAccessToken);

                    joinWithSSO(ssoAccessToken);
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The redirect back to the app carries the token; join with it here.
                if (url.startsWith(getString(R.string.host) + "://") && url.contains("id_token")) {
                    String ssoAccessToken = getQueryItemsFromUrl(url, "id_token");
                    Hawk.put("sso_id_token", ssoAccessToken);
                    joinWithSSO(ssoAccessToken);
                    return true;
                }
                // http and https URLs return false, so the WebView loads them itself.
                if (URLUtil.isNetworkUrl(url)) {
                    return false;
                }
                // Any other scheme is treated as an app link: the part before any # goes to
                // getPackageInfo as a package name, and the URL is opened with ACTION_VIEW only if
                // that package is installed. Either way, returning true keeps the WebView from
                // loading it.
                if (appInstalledOrNot(url.split("#")[0])) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
                return true;

            }
            // Returns true only when PackageManager knows a package with exactly this name;
            // NameNotFoundException maps to false.
            private boolean appInstalledOrNot(String url) {
                PackageManager packageManager = getActivity().getPackageManager();
                boolean app_installed;
                try {
                    packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
                    app_installed = true;
                }
                catch (PackageManager.NameNotFoundException e) {
                    Log.d("appInstalledOrNot", ": " + e.getLocalizedMessage());
                    app_installed = false;
                }
                return app_installed;
            }
        });

    }

    private String getSSOJoinUrl() {

        if(Hawk.contains("organization")) {
            Organization organization = Hawk.get("organization");
            domainName = organization.getAwsCredentials().getDomainName();
            appClientId = organization.getAwsCredentials().getAppClientId();
            userPoolRegion = organization.getAwsCredentials().getUserPoolRegion();
        } else {
            domainName = InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getDomainName();
            appClientId = InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getAppClientId();
            userPoolRegion = InstanceSingleton.getInstance().getOrganization().getAwsCredentials().getUserPoolRegion();
        }
        Uri.Builder uriBuilder = new Uri.Builder();

        uriBuilder.scheme("https")
                .authority(domainName.concat(".auth.").concat(userPoolRegion.concat(".amazoncognito.com")))
                .appendPath("login")
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("client_id", appClientId)
                .appendQueryParameter("redirect_uri", getString(R.string.host) + "://aws-cognito-sign-in");

        // The scope is appended as raw text so its plus signs stay as separators;
        // appendQueryParameter would encode them as %2B.
        String fullUrl = uriBuilder.build().toString() + "&scope=openid+email+profile+aws.cognito.signin.user.admin";

        return fullUrl;
    }

    @SuppressLint("CheckResult")
    private void joinWithSSO(String ssoAccessToken) {
        CompositeDisposable disposables = new CompositeDisposable();

        // Sends the SSO id token, the organization id and the passcode; the request runs on the io
        // scheduler and its result is handled on the main thread.
        Disposable joinWithSSODisposable = QooperApp.apiEndpoints.joinUserWithSSO(ssoAccessToken, organization.getId(), passcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("joinWithSSO success");



                    // The returned access token is saved before meRequest starts; the next log
                    // line only reports whether TokenSingleton now sees a token.
                    SharedPreferencesHelper.getInstance(mContext.getApplicationContext()).setSharedPreferenceString("access_token", response.getData().getAccessToken());

                    Timber.d("token: %s", TokenSingleton.getInstance(mContext.getApplicationContext()).getAccessToken() != null ? "set" : "missing");

                    meRequest();
                }, e -> {

                    // Only HTTP 422 is shown to the user, with the already-signed-up toast and the
                    // WebView closed; any other error is only logged.
                    if (e instanceof HttpException && ((HttpException) e).code() == 422) {
                        Toast.makeText(getContext(),"You have already signed up with this SSO account", Toast.LENGTH_LONG).show();
                        closeWebview();
                    }

                    Timber.d("joinWithSSO error %s", e.getMessage());
                });

        disposables.add(joinWithSSODisposable);
    }

    /**
     * Takes the text after the last #, splits it on &, and returns whatever follows the last = in
     * the first piece containing the name, by substring match. Example: a URL ending
     * #id_token=abc&expires_in=60 with id_token returns abc. A URL without the name, or with no
     * matching piece, gives an empty string.
     */
    private String getQueryItemsFromUrl(String url, String queryParam) {
        if (url.contains(queryParam)) {
            String[] fragmentArray = url.split("#");

            String[] queryParamsArray = fragmentArray[fragmentArray.length - 1].split("&");

            for (String queryParamString : queryParamsArray) {

                if (queryParamString.contains(queryParam)) {

                    String[] safetray = queryParamString.split("=");

                    return safetray[safetray.length - 1];

                }
            }
        }
        return "";
    }



    /**
     * Called after a mismatch and after a failed join, so the user must type both passwords again.
     */
    private void clearPasswordFields() {
        passwordEditText.setText("");
        confirmPasswordEditText.setText("");
    }

    /**
     * Loads the current user after an SSO join, stores it in InstanceSingleton and saves its user
     * profiles in Hawk under ssoProfiles; a failure is only logged.
     */
    public void meRequest() {
        CompositeDisposable disposables = new CompositeDisposable();

        Disposable disposable = QooperApp.apiEndpoints.getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.i("getMe success");

                    InstanceSingleton.setInstanceSingletonInstance(response.getData());
                    Hawk.put("ssoProfiles", response.getData().getUserProfiles());

                }, e -> {

                    Timber.e("getMe Request failure: " + e.getMessage());
                });

        disposables.add(disposable);
    }

    @Override
    public void onGlobalLayout() {
        // Each layout pass posts a check 250 ms later, after the resized layout has settled.
        new Handler().postDelayed(() -> {
            // scroll to the bottom when the keyboard takes up part of the screen
            int heightDiff = linearLayout.getRootView().getHeight() - linearLayout.getHeight();
            if (heightDiff > 100) {
                // Scrolling by the ScrollView's bottom coordinate asks for at least that many
                // pixels, and the ScrollView clamps the move to the end of its content.
                scrollView.scrollBy(0, scrollView.getBottom());
            }
        }, 250);

    }

}
