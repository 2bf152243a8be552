/*
 * Lets a user create an account in the organization cached in InstanceSingleton, either with email
 * and password through JoinVM or through an SSO login page shown in a WebView. onResume reads that
 * organization, closes the screen when it is absent, themes the views with its color and wires the
 * buttons, so the organization must be set there before any click handler runs. The password path
 * validates the fields, then observes the LiveData that JoinVM returns and hands each
 * NetworkAwareData to processResponse. The SSO path loads the URL from getSSOJoinUrl; once a URL
 * carrying id_token appears, the token goes to Hawk and joinWithSSO, which stores the access token
 * and calls meRequest. meRequest fills InstanceSingleton and routes to onboarding.
 */
package com.beltanor.cooper.ui.activities;

import android.content.Context;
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
import android.util.Log;
import android.view.View;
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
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
import com.beltanor.cooper.ui.fragments.join.JoinVM;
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

import retrofit2.HttpException;

import timber.log.Timber;

/**
 * Acts as its own OnGlobalLayoutListener: onResume registers it on linearLayout so onGlobalLayout
 * can scroll the form up while the keyboard is open.
 */
public class JoinActivity extends AppCompatActivity implements ViewTreeObserver.OnGlobalLayoutListener
{
	/**
	 * Set to this in onCreate; the SSO callbacks take its application context for
	 * SharedPreferencesHelper and TokenSingleton.
	 */
	private Context mContext;

	@BindView(R.id.qAppBarConstraintLayout)
	public ConstraintLayout appBarConstraintLayout;

	@BindView(R.id.backButton)
	Button backButton;

	@BindView(R.id.screenTitleTextView)
	TextView screenTitleTextView;

	@BindView(R.id.organization_image_view)
	ImageView organizationImageView;

	@BindView(R.id.welcome_text_view)
	TextView welcomeTextView;

	@BindView(R.id.emailEditText)
	EditText emailEditText;

	@BindView(R.id.passwordEditText)
	EditText passwordEditText;

	@BindView(R.id.confirmPasswordEditText)
	EditText confirmPasswordEditText;

	@BindView(R.id.join_progress_bar)
	ProgressBar joinProgressBar;

	// used to display the horizontal SSO Line on SSO enabled orgs
	@BindView(R.id.join_sso_layout)
	LinearLayout joinDividerLayout;

	// used to display and perform create Account with 'SSO channel' clicked
	@BindView(R.id.join_sso_button)
	Button ssoJoinButton;

	@BindView(R.id.submit_button)
	Button submitButton;

	@BindView(R.id.join_sso_webview)
	WebView webview;

	@BindString(R.string.msg_welcome)
	String msg_welcome;

	@BindString(R.string.msg_passwords_dont_match)
	String msg_passwords_dont_match;

	@BindString(R.string.msg_enter_password)
	String msg_enter_password;

	@BindString(R.string.msg_enter_valid_email)
	String msg_enter_valid_email;

	private JoinVM joinVM;

	/**
	 * True while the SSO WebView is shown: openUpWebView sets it and closeWebview clears it.
	 */
	private boolean ssoWebviewIsOpen;

	private Organization organization;

	/**
	 * Invitation passcode from the launching intent, sent with both the password join and the SSO
	 * join.
	 */
	private String passcode;

	@BindView(R.id.scrollView)
	ScrollView scrollView;

	@BindView(R.id.linearLayout)
	LinearLayout linearLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mContext = this;
		new ThemeColors(this);
		setContentView(R.layout.fragment_join);
		Timber.v("onCreate");
		ButterKnife.bind(this);

		// getStringExtra returns null when the intent has no "pass_code" extra, and that null is
		// then passed on to both joins.
		passcode = getIntent().getStringExtra("pass_code");

		// The ViewModel is scoped to this activity, so the same JoinVM instance is returned again
		// after a configuration change.
		joinVM = ViewModelProviders.of(this).get(JoinVM.class);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// When no organization is cached, the screen is closed.
		if (InstanceSingleton.getInstance().getOrganization() == null)
		{
			finish();
			return;
		}
		if (InstanceSingleton.getInstance().getOrganization() != null)
		{
			organization = InstanceSingleton.getInstance().getOrganization();
			if (organization.getImageUrl() != null)
			{
				Glide.with(this).load(organization.getImageUrl()).into(organizationImageView);
			} else
			{
				Glide.with(this).load(R.mipmap.ic_launcher).into(organizationImageView);
			}
		}

		screenTitleTextView.setText(R.string.title_join_organization);

		setOrganizationColor();

		// For example, with msg_welcome "Welcome" and organization name "Acme", the text reads
		// "Welcome Acme".
		welcomeTextView.setText(msg_welcome + " " + organization.getName());

		// One drawable object is tinted and set on both buttons, so the submit and SSO buttons
		// share the organization color.
		GradientDrawable loginButtonDrawable = (GradientDrawable) getResources().getDrawable(R.drawable.green_generic_button);
		loginButtonDrawable.setColor(ColorUtils.getOrganizationColorInt(this));

		submitButton.setBackground(loginButtonDrawable);
		ssoJoinButton.setBackground(loginButtonDrawable);

		// Only SSO-enabled organizations make the divider layout visible; otherwise it keeps the
		// visibility from the layout file.
		if (organization.isSSOEnabled())
		{
			joinDividerLayout.setVisibility(View.VISIBLE);
		}

		linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

		joinProgressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getOrganizationColorInt(this), PorterDuff.Mode.MULTIPLY);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			emailEditText.getTextCursorDrawable().setTint(ColorUtils.getOrganizationColorInt(this));
			passwordEditText.getTextCursorDrawable().setTint(ColorUtils.getOrganizationColorInt(this));
		} else {
			ColorUtils.setEditTextCursorColor(emailEditText, ColorUtils.getOrganizationColorInt(this));
			ColorUtils.setEditTextCursorColor(passwordEditText, ColorUtils.getOrganizationColorInt(this));
			ColorUtils.setEditTextCursorColor(confirmPasswordEditText, ColorUtils.getOrganizationColorInt(this));
		}

		// Checks run in order (email not empty, password not empty, password equals confirmation,
		// Play Services present), and only the first failing check shows its toast.
		submitButton.setOnClickListener(view ->
				{
					QooperApp.mFirebaseAnalytics.logEvent("actn_join", null);

					if (!emailEditText.getText().toString().isEmpty())
					{
						if (!passwordEditText.getText().toString().isEmpty())
						{
							if (passwordEditText.getText().toString().equals(confirmPasswordEditText.getText().toString()))
							{
								// When Play Services is unavailable, the click ends here with no
								// message.
								if (HardwareSoftwareCheck.isGooglePlayServicesAvailable(this))
								{
									enableSubmitButton(false);

									UIutils.hideSoftKeyboard(this);
									// The activity is the lifecycle owner, so emissions reach
									// processResponse only while the screen is active; the button
									// stays disabled until processResponse re-enables it.
									joinVM.attemptJoin(
											this,
											emailEditText.getText().toString(),
											passwordEditText.getText().toString(),
											passcode).observe(this, (NetworkAwareData<Boolean> data) -> processResponse(data));
								}
							} else
							{
								Toast.makeText(this, msg_passwords_dont_match, Toast.LENGTH_SHORT).show();
								clearPasswordFields();
							}
						} else
						{
							Toast.makeText(this, msg_enter_password, Toast.LENGTH_SHORT).show();
						}

					} else
					{
						Toast.makeText(this, msg_enter_valid_email, Toast.LENGTH_SHORT).show();
					}
				}
		);

		// used to load and display sso page.
		ssoJoinButton.setText(getSSOButtonText());
		ssoJoinButton.setOnClickListener(view ->
				{
					openUpWebView();
				}
		);
	}


	/**
	 * Swaps the background drawable together with the enabled flag, so a disabled button also
	 * looks disabled.
	 */
	private void enableSubmitButton(boolean isEnabled)
	{
		if (isEnabled)
		{
			submitButton.setBackground(getDrawable(R.drawable.green_generic_button));
			submitButton.setEnabled(true);
		} else
		{
			submitButton.setBackground(getDrawable(R.drawable.disabled_generic_button));
			submitButton.setEnabled(false);
		}
	}

	/**
	 * With provider name "Acme", the text changes from "Create Account with SSO" to "Create
	 * Account with" and then to "Create Account with Acme"; with no provider name it stays
	 * unchanged.
	 */
	private String getSSOButtonText()
	{
		String ssoButtonText = "Create Account with SSO";
		if (organization.getAwsCredentials().getProviderName() != null)
		{
			ssoButtonText = String.format("%s %s", ssoButtonText.replace(" SSO", ""), organization.getAwsCredentials().getProviderName());
		}

		return ssoButtonText;
	}

	private void closeWebview()
	{
		webview.setVisibility(View.GONE);
		ssoWebviewIsOpen = false;
	}

	@Override
	public void onStop()
	{
		Timber.v("onStop");
		UIutils.hideSoftKeyboard(this);
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		Timber.v("onDestroy");
		super.onDestroy();
	}

	/**
	 * LOADING only shows the spinner. ERROR shows the server message, clears both password fields
	 * and re-enables submit. SUCCESS routes to onboarding with argument 1. Any other status does
	 * nothing.
	 */
	private void processResponse(NetworkAwareData<Boolean> data)
	{
		switch (data.getNetworkStatus())
		{
			case ERROR:
			{
				Toast.makeText(this, data.getMessage(), Toast.LENGTH_SHORT).show();
				clearPasswordFields();
				enableSubmitButton(true);
				joinProgressBar.setVisibility(View.GONE);
				break;
			}
			case SUCCESS:
			{
				joinProgressBar.setVisibility(View.GONE);
				enableSubmitButton(true);
				Routing.routeToOnboardingActivity(this, 1);
				break;
			}
			case LOADING:
			{
				joinProgressBar.setVisibility(View.VISIBLE);
				break;
			}
		}
	}

	/**
	 * JavaScript is turned on before loading because the hosted login page runs scripts; the
	 * client below handles token redirects and non-web schemes.
	 */
	private void openUpWebView()
	{
		ssoWebviewIsOpen = true;
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setVisibility(View.VISIBLE);
		webview.loadUrl(getSSOJoinUrl());
		webview.setWebViewClient(new WebViewClient()
		{
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				Log.d("WebView", "your current url when webpage loading.. finish" + url);
				// Any finished page whose URL contains "id_token" triggers the SSO join with the
				// token taken from that URL.
				if (url.contains("id_token"))
				{
					// grab id token from url
					String idToken = getQueryItemsFromUrl(url, "id_token");

					// save id token to hawk
					Hawk.put("sso_id_token", idToken);
					joinWithSSO(idToken);
				}
				super.onPageFinished(view, url);
			}

			@Override
			public void onLoadResource(WebView view, String url)
			{
				super.onLoadResource(view, url);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// The redirect back to the app carries the token; join with it here.
				if (url.startsWith(getString(R.string.host) + "://") && url.contains("id_token"))
				{
					String idToken = getQueryItemsFromUrl(url, "id_token");
					Hawk.put("sso_id_token", idToken);
					joinWithSSO(idToken);
					return true;
				}
				// http and https URLs return false, so the WebView itself loads them.
				if (URLUtil.isNetworkUrl(url))
				{
					return false;
				}
				// For other schemes, the part before '#' is checked as an installed package name;
				// if one is found, the URL opens in an external app, and the URL is consumed
				// either way.
				if (appInstalledOrNot(url.split("#")[0]))
				{
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				}
				return true;
			}

			// getPackageInfo throws NameNotFoundException for unknown packages, which this turns
			// into false.
			private boolean appInstalledOrNot(String uri)
			{
				PackageManager pm = getPackageManager();
				try
				{
					pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
					return true;
				} catch (PackageManager.NameNotFoundException e)
				{
					Log.d("appInstalledOrNot", ": " + e.getLocalizedMessage());
				}

				return false;
			}
		});
	}

	/**
	 * getSSOJoinUrl overwrites these on every call; they hold the values of the last URL it built.
	 */
	private String domainName;
	private String appClientId;
	private String userPoolRegion;

	/**
	 * Hawk's stored "organization" takes priority over InstanceSingleton. For example, domain
	 * "acme" and region "eu-west-1" give the authority "acme.auth.eu-west-1.amazoncognito.com",
	 * with the login path and query appended after it.
	 */
	private String getSSOJoinUrl()
	{
		if (Hawk.contains("organization"))
		{
			Organization organizationTemp = Hawk.get("organization");
			domainName = organizationTemp.getAwsCredentials().getDomainName();
			appClientId = organizationTemp.getAwsCredentials().getAppClientId();
			userPoolRegion = organizationTemp.getAwsCredentials().getUserPoolRegion();
		} else
		{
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

		Uri uri = builder.build();
		// The scope is appended after build() so its '+' separators stay literal;
		// appendQueryParameter would encode them.
		return uri.toString() + "&scope=openid+email+profile+aws.cognito.signin.user.admin";
	}

	/**
	 * Create sso account with id token
	 *
	 * @param idToken auth id token gotten from login
	 */
	private void joinWithSSO(String idToken)
	{
		// Posts the token with the organization id and passcode on the io scheduler and handles
		// the result on the main thread. On success it stores the access token before meRequest,
		// so that request can use it.
		CompositeDisposable disposable = new CompositeDisposable();
		disposable.add(QooperApp.apiEndpoints.joinUserWithSSO(idToken, organization.getId(), passcode)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						identityServerTokenResponse ->
						{
							Timber.d("joinWithSSO success");
							// save access token in shared prefs
							SharedPreferencesHelper.getInstance(mContext.getApplicationContext()).setSharedPreferenceString("access_token", identityServerTokenResponse.getData().getAccessToken());
							Timber.d("token: " + TokenSingleton.getInstance(mContext.getApplicationContext()).getAccessToken());
							// call the me endpoint
							meRequest();
						},
						throwable ->
						{
							// HTTP 422 means this SSO account is already registered: the user sees
							// a toast and the WebView closes. Other errors are only logged.
							if (throwable instanceof HttpException && (((HttpException) throwable).code()) == 422)
							{
								Toast.makeText(this, "You have already signed up with this SSO account", Toast.LENGTH_LONG).show();
								closeWebview();
							}
							Timber.d("joinWithSSO error %s", throwable.getMessage());
						})
		);
	}

	/**
	 * @param url         webpage url
	 * @param queryParams query parameters to find
	 * @return query parameter value
	 */
	private String getQueryItemsFromUrl(String url, String queryParams)
	{
		String[] urlParts = url.split("#");
		String[] splitUpParameters = urlParts[urlParts.length - 1].split("&");
		for (String parts : splitUpParameters)
		{
			if (parts.contains(queryParams))
			{
				String[] splitUpParams = parts.split("=");
				return splitUpParams[splitUpParams.length - 1];
			}
		}
		return "";
	}

	private void clearPasswordFields()
	{
		passwordEditText.setText("");
		confirmPasswordEditText.setText("");
	}

	/**
	 * Loads the current user after the SSO join. It stores the user data in InstanceSingleton and
	 * the profile list under "ssoProfiles" before routing to onboarding. On failure it only logs.
	 */
	public void meRequest()
	{
		CompositeDisposable compositeDisposable = new CompositeDisposable();
		compositeDisposable.add(QooperApp.apiEndpoints.getMe()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(
						MeResponse ->
						{
							Timber.i("getMe success");
							// set instance singleton
							InstanceSingleton.setInstanceSingletonInstance(MeResponse.getData());
							// set user profiles in hawk for switch profiles
							Hawk.put("ssoProfiles", MeResponse.getData().getUserProfiles());
							// call join event
							Routing.routeToOnboardingActivity(this, 1);
						},
						throwable -> Timber.e("getMe Request failure: " + throwable.getMessage())
				));

	}

	@Override
	public void onGlobalLayout()
	{
		// Runs on every layout pass and checks again 250 ms later. For example, root 1920 px and
		// layout 1100 px give a difference of 820, which is above 100, so the scroll view moves
		// down by its bottom coordinate.
		Handler handler = new Handler();
		handler.postDelayed(() ->
		{
			int heightDiff = linearLayout.getRootView().getHeight() - linearLayout.getHeight();
			if (heightDiff > 100)
			{ // a large height difference is treated as the soft keyboard being open
				scrollView.scrollBy(0, scrollView.getBottom());
			}
		}, 250);
	}

	/*
	 * This method sets the color of the app bar to the organization color
	 */
	public void setOrganizationColor()
	{
		// Set organization color on status bar
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			// Color.parseColor throws IllegalArgumentException when the organization color string
			// is not a valid color.
			getWindow().setStatusBarColor(ColorUtils.darkenColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor())));
		}

		// Set organization color on the app bar
		appBarConstraintLayout.setBackgroundColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));

		// Reload the theme if requested
		if (Hawk.contains("should_reload_theme") && Hawk.get("should_reload_theme").equals(true))
		{
			// The "should_reload_theme" flag applies the new theme color once and is then deleted,
			// so later screens do not reload it.
			ThemeColors.setNewThemeColor(this, InstanceSingleton.getInstance().getOrganization().getColor(), true);

			Hawk.delete("should_reload_theme");
		}

		// Show the back button
		backButton.setVisibility(View.VISIBLE);

		// add click listener for back button
		backButton.setOnClickListener((View view) -> finish());
	}
}
