/*
 * Shows a sign-in screen tinted with the organization's color, takes an email and password, and
 * passes them to SignInVM. The LiveData that SignInVM returns drives the progress bar and the
 * submit button state, and on success it hands navigation to Routing. onCreate reads the
 * Organization from the arguments and gets the view model, and onCreateView inflates and binds the
 * views. onActivityCreated runs after both, so it relies on those views and that organization: it
 * tints the views, sets SSO visibility from a Hawk-stored organization and wires the submit
 * button. Other members send a Firebase password-reset email, build a Cognito hosted-login URL,
 * pull a token out of a URL fragment, and exchange an SSO code for an access token before fetching
 * the current user and routing.
 */
package com.beltanor.cooper.ui.fragments.sign_in;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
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
import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.beltanor.cooper.utils.HardwareSoftwareCheck;
import com.beltanor.cooper.utils.Routing;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.UIutils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Implements OnGlobalLayoutListener so that onGlobalLayout can scroll the form into view when a
 * layout change, such as the soft keyboard, shrinks the content.
 */
public class SignInFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.organization_image_view)
    ImageView organizationImageView;
    @BindView(R.id.emailEditText)
    EditText emailEditText;
    @BindView(R.id.passwordEditText)
    EditText passwordEditText;
    @BindView(R.id.forgot_password_text_view)
    TextView forgotPassword;
    @BindView(R.id.sign_in_progress_bar)
    ProgressBar signInProgressBar;
    @BindView(R.id.sign_in_sso_layout)
    LinearLayout signInDividerLayout;
    @BindView(R.id.sign_in_sso_button)
    Button ssoSignInButton;
    @BindView(R.id.submit_button)
    Button submitButton;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    @BindString(R.string.msg_fill_credentials)
    String msg_fill_credentials;
    @BindString(R.string.msg_reset_email)
    String msg_reset_email;
    @BindString(R.string.msg_reset_feedback)
    String msg_reset_feedback;
    @BindString(R.string.action_send)
    String action_send;
    @BindString(R.string.msg_need_valid_email)
    String msg_need_valid_email;
    @BindString(R.string.msg_check_email_inbox_for_reset)
    String msg_check_email_inbox_for_reset;
    @BindString(R.string.action_cancel)
    String action_cancel;

    /**
     * These three fields are filled each time getSSOJSignInUrl runs and are read back at once to
     * build the Cognito host and query.
     */
    private String domainName;
    private String appClientId;
    private String userPoolRegion;
    private boolean needToPass;
    private Context mContext;
    private boolean isContainerApp;
    /**
     * Holds this fragment so the submit click lambda can pass it as the LifecycleOwner when it
     * observes the sign-in LiveData.
     */
    private Fragment mFragment;
    /**
     * Comes from the arguments at first. setSSOView may replace it with the Hawk-stored copy, and
     * getSSOButtonText reads whichever copy is current.
     */
    private Organization organization;
    private SignInVM signInVM;
    /**
     * While true, the next submit tap only clears this flag and does not sign in. A soft error
     * from signInWithSSO also resets it to false.
     */
    private boolean ssoWebviewIsOpen;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QooperApp.mFirebaseAnalytics.logEvent("vw_sign_in", null);
        Timber.v("onCreate");

        // The Context is captured once here and reused later for Glide and for toasts shown from
        // asynchronous callbacks.
        mContext = getContext();
        mFragment = this;

        // The arguments must carry an Organization under "organization_key", because
        // onActivityCreated dereferences it without a null check.
        if (getArguments() != null) {
            organization = (Organization) getArguments().getSerializable("organization_key");
        }

        // ViewModelProviders.of(this) scopes SignInVM to this fragment, so the same instance
        // survives a configuration change.
        signInVM = ViewModelProviders.of(this).get(SignInVM.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        // Fills every @BindView and @BindString field through SignInFragment_ViewBinding, so those
        // fields are usable only after this line.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Glide.with(mContext).load(organization.getImageUrl()).into(organizationImageView);
        forgotPassword.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));

        // One GradientDrawable is tinted and set on both buttons, so the submit and SSO buttons
        // share this instance and its color.
        GradientDrawable drawable = (GradientDrawable) getActivity().getResources().getDrawable(R.drawable.green_generic_button);
        drawable.setColor(ColorUtils.getOrganizationColorInt(getActivity()));
        submitButton.setBackground(drawable);
        ssoSignInButton.setBackground(drawable);

        // set the organization color on the host activity
        ((JoinSignInActivity)getActivity()).setOrganizationColor();

        // Runs before getSSOButtonText, so the button label at the end of this method reflects any
        // organization loaded from Hawk.
        setSSOView();

        // onGlobalLayout is registered here and then runs on every layout pass of linearLayout,
        // not only once.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        signInProgressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getOrganizationColorInt(getActivity()),
                PorterDuff.Mode.MULTIPLY);

        // getTextCursorDrawable exists only from API 29, so older versions tint the cursor through
        // the ColorUtils helper.
        if (Build.VERSION.SDK_INT >= 29) {
            Log.d("VERSION", ": ********");
            emailEditText.getTextCursorDrawable().setTint(ColorUtils.getOrganizationColorInt(getActivity()));
            passwordEditText.getTextCursorDrawable().setTint(ColorUtils.getOrganizationColorInt(getActivity()));
        } else {
            Log.d("VERSION", ": ------");
            ColorUtils.setEditTextCursorColor(emailEditText, ColorUtils.getOrganizationColorInt(getActivity()));
            ColorUtils.setEditTextCursorColor(passwordEditText, ColorUtils.getOrganizationColorInt(getActivity()));
        }

        submitButton.setOnClickListener(v -> {
            if (ssoWebviewIsOpen) {
                ssoWebviewIsOpen = false;
            } else {
                QooperApp.mFirebaseAnalytics.logEvent("actn_sign_in", null);

                // Both fields must be non-empty, or a toast asks for credentials. If Google Play
                // Services is unavailable, the tap does nothing visible.
                if (!passwordEditText.getText().toString().isEmpty() && !emailEditText.getText().toString().isEmpty()) {
                    if (HardwareSoftwareCheck.isGooglePlayServicesAvailable(getActivity())) {
                        // Disabling the button before the request stops repeated taps from
                        // starting parallel sign-ins. processResponse re-enables it on SUCCESS or
                        // ERROR, but not on LOADING.
                        enableSubmitButton(false);

                        // Each accepted tap makes a new attemptSignIn call and a new observation,
                        // owned by this fragment, that feeds each status update to
                        // processResponse.
                        signInVM.attemptSignIn(getActivity(),
                                emailEditText.getText().toString(),
                                passwordEditText.getText().toString())
                                .observe(mFragment, data -> processResponse(data));
                    }
                } else {
                    Toast.makeText(getContext(), msg_fill_credentials, Toast.LENGTH_LONG).show();
                }
            }
        });

        ssoSignInButton.setText(getSSOButtonText());
    }

    @Override
    public void onPause() {
        Timber.d("onStop");
        // Hides the soft keyboard whenever the fragment pauses, so it does not stay open over the
        // next screen.
        UIutils.hideSoftKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onDestroy() {
        Timber.d("onDestroy");

        super.onDestroy();
    }

    private void setSSOView () {
        // When Hawk holds no "organization", both the argument organization and the layout's
        // default SSO visibility stay unchanged.
        if (Hawk.contains("organization")) {
            organization = Hawk.get("organization");
            if (organization.isSSOEnabled()) {
                signInDividerLayout.setVisibility(View.VISIBLE);
            } else {
                signInDividerLayout.setVisibility(View.GONE);
            }
        }
    }

    private String getSSOButtonText() {
        String signInButtonText;
        // getAwsCredentials must be non-null. For example, provider name "Corp" gives "Sign In
        // with Corp", and a null name gives "Sign In with SSO".
        if (organization.getAwsCredentials().getProviderName() != null) {
            signInButtonText = String.format("%s %s", "Sign In with", organization.getAwsCredentials().getProviderName());
        } else {
            signInButtonText = "Sign In with SSO";
        }
        return signInButtonText;
    }

    /**
     * Enabling loads a fresh green_generic_button drawable from the activity rather than reusing
     * the tinted instance set in onActivityCreated.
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
     * SignInFragment_ViewBinding calls this through a debouncing click listener on the
     * forgot-password text.
     */
    @OnClick (R.id.forgot_password_text_view)
    public void forgotPasswordClick() {
        if (HardwareSoftwareCheck.isGooglePlayServicesAvailable(getActivity())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            final EditText edittext = new EditText(getActivity());
            // Asks for an email keyboard, but the positive button checks only that the text is
            // non-empty, not that it is a valid address.
            edittext.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            builder.setTitle(msg_reset_email);
            builder.setMessage(msg_reset_feedback);

            builder.setView(edittext);
            // An empty field shows a toast. Otherwise the confirmation toast appears before
            // Firebase answers, and only a successful send is logged. AlertDialog dismisses itself
            // after either branch.
            final AlertDialog dialog = builder.setPositiveButton(action_send, (dialog1, which) -> {
                if (edittext.getText().toString().isEmpty()) {
                    // user entered nothing in the field
                    Timber.v("user entered empty email");
                    Toast.makeText(getContext(), msg_need_valid_email, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), msg_check_email_inbox_for_reset, Toast.LENGTH_LONG).show();
                    // send reset email
                    JoinSignInActivity.mFirebaseAuth.sendPasswordResetEmail(edittext.getText().toString())
                            .addOnCompleteListener(task -> {
                                if (task.isSuccessful()) {
                                    Timber.v("completed forgot password");
                                }
                            });
                }
            })
                    .setNegativeButton(action_cancel, (dialog12, which) -> dialog12.dismiss())
                    .create();
            // getButton returns the dialog buttons only after show(), so the button colors are set
            // after this call.
            dialog.show();
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(getContext(), R.color.light_grey));
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        } else {
            Timber.w("Google Play Services not available");
        }
    }

    /**
     * Maps each network status to the UI: LOADING shows the spinner, SUCCESS hides it and routes
     * on, and ERROR hides it, toasts the message and clears the password.
     */
    private void processResponse(NetworkAwareData<Boolean> response) {
        switch (response.getNetworkStatus()) {
            case LOADING:
                signInProgressBar.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                signInProgressBar.setVisibility(View.GONE);
                enableSubmitButton(true);
                Routing.router(getActivity(), getContext(), 500);
                break;
            case ERROR:
                enableSubmitButton(true);
                signInProgressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_LONG).show();
                // Only the password is wiped, so the email stays filled in for a retry.
                clearFields();
                break;
        }
    }

    private void clearFields () {
        passwordEditText.setText("");
    }

    @Override
    public void onGlobalLayout() {
        // The 250 ms delay lets the layout settle first. For example, with a root height of 1920
        // and a linearLayout height of 1200, the difference is 720, which is above 100, so the
        // view scrolls by scrollView.getBottom().
        new Handler().postDelayed(() -> {
            int heightDiff = linearLayout.getRootView().getHeight() - linearLayout.getHeight();
            if (heightDiff > 100) { // the soft keyboard is probably shown
                scrollView.scrollBy(0, scrollView.getBottom());
            }
        }, 250);
    }

    /**
     * Fetches the organization whose id is in R.string.organization_id and only logs the SSO flag
     * or the error. The CompositeDisposable is local and is not kept.
     */
    private void getOrganizationInfo(){
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(QooperApp.apiEndpoints.getOrganizations(getString(R.string.organization_id))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // onNext
                        response -> Timber.d("getOrganizationInfo success " + response.getData().isSSOEnabled()),
                        // onError
                        error -> Timber.d("getOrganizationInfo error %s", error.getMessage())));
    }

    /**
     * Color.parseColor throws IllegalArgumentException for strings it cannot parse, such as a
     * color name it does not know.
     */
    private void setStatusBarColor(String colorString) {
        Window window = getActivity().getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.parseColor(colorString));
    }

    private String getSSOJSignInUrl() {
        // The Hawk-stored organization takes priority. Otherwise InstanceSingleton must already
        // hold an organization, or this line throws.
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
        builder.scheme("https")
                .authority(domainName.concat(".auth.").concat(userPoolRegion.concat(".amazoncognito.com")))
                .appendPath("login")
                .appendQueryParameter("response_type", "token")
                .appendQueryParameter("client_id", appClientId)
                .appendQueryParameter("redirect_uri", getString(R.string.host) + "://aws-cognito-sign-in");
        String intermediateUrl = builder.build().toString();
        return intermediateUrl + "&scope=openid+email+profile+aws.cognito.signin.user.admin";
    }

    /**
     * A soft error shows its message and reopens normal submit handling. Otherwise the access
     * token goes into TokenSingleton and SharedPreferences before meRequest routes on, so later
     * requests already carry the token. Network errors are only logged.
     */
    private void signInWithSSO(String authCode) {
        Organization organization = InstanceSingleton.getInstance().getOrganization();
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(QooperApp.apiEndpoints.signInUserWithSSO(
                authCode,
                organization.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // onNext
                        response -> {
                            Timber.d("signInWithSSO success");
                            if (response.getSoftError() != null) {
                                Toast.makeText(mContext, response.getSoftError().getRetMessage(), Toast.LENGTH_LONG).show();
                                ssoWebviewIsOpen = false;
                            } else {
                                // TokenSingleton receives the new token from the response.
                                TokenSingleton.getInstance(mContext.getApplicationContext()).setAccessToken(response.getData().getAccessToken());
                                SharedPreferencesHelper.getInstance(getContext()).setSharedPreferenceString("access_token", response.getData().getAccessToken());
                                Timber.d("access token stored");
                                meRequest();
                            }
                        },
                        // onError
                        error -> {
                            Timber.d("signInWithSSO error %s", error.getMessage());
                        })
        );
    }

    /**
     * Reads the part after the last '#'; with no '#', it reads the whole string. For
     * "x#id_token=a&access_token=b" and "access_token", the result is "b", and "" means no item
     * matched.
     */
    private String getQueryItemsFromUrl(String inputUrl, String tokenType) {
        String[] tokenArray = inputUrl.split("#");
        tokenArray = tokenArray[tokenArray.length - 1].split("&");
        for (String i : tokenArray) {
            // The check uses contains, so the first item whose text includes tokenType wins. For
            // example, "token" would match "id_token=a" before "access_token=b".
            if (i.contains(tokenType)) {
                String[] tokenParam = i.split("=");
                return tokenParam[tokenParam.length-1];
            }
        }
        return "";
    }

    /**
     * Stores the returned user in InstanceSingleton, then routes only if the fragment is still
     * attached, because getActivity is null after detach.
     */
    public void meRequest(){
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(QooperApp.apiEndpoints.getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        // success
                        response -> {
                            Timber.i("getMe success");
                            InstanceSingleton.setInstanceSingletonInstance(response.getData());
                            if (getActivity() != null) {
                                Routing.router(getActivity(), getContext(), 500);
                            }
                        },
                        // failure
                        error -> {
                            Timber.e("getMe Request failure: " + error.getMessage());
                        })
        );
    }
}
