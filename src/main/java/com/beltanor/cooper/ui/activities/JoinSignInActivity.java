package com.beltanor.cooper.ui.activities;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.ui.fragments.intro.ApplyLoginOnboardingFragment;
import com.beltanor.cooper.ui.fragments.pass_code.PasscodeFragment;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.google.firebase.auth.FirebaseAuth;

import timber.log.Timber;

/**
 * Hosts the onboarding and passcode fragments of the login flow.
 */
public class JoinSignInActivity extends AppCompatActivity {

    private boolean doubleBackToExitPressedOnce = false;

    /**
     * Static so the static switch methods can reach it; it holds the manager of the most recently
     * created instance.
     */
    public static FragmentManager mFragmentManager;

    //FireBase auth object
    public static FirebaseAuth mFirebaseAuth;

    @BindView(R.id.frameLayout)
    FrameLayout cooperLoginFrameLayout;

    @BindView(R.id.qAppBarConstraintLayout)
    public ConstraintLayout appBarConstraintLayout;

    @BindView(R.id.backButton)
    Button backButton;

    @BindView(R.id.screenTitleTextView)
    TextView screenTitleTextView;

    @BindView(R.id.action_button)
    Button actionButton;

    @BindView(R.id.action_text_view)
    TextView actionTextView;

    @BindString(R.string.action_submit)
    String submit;

    @BindString(R.string.action_join)
    String join;

    @BindString(R.string.action_sign_in)
    String sign_in;

    /**
     * Inflates the view hierarchy associated with the activities
     * Handles click events
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cooper_login);
        Timber.v("onCreate");

        // hooking up view
        ButterKnife.bind(this);

        // back button pops the fragment back stack
        backButton.setOnClickListener(view -> {
            // The listener runs only on click, after the field below is assigned, so the static is
            // set by then.
            mFragmentManager.popBackStack();
        });

        // instantiating shared fragment manager
        mFragmentManager = getSupportFragmentManager();

        // instantiating FireBase auth object
        mFirebaseAuth = FirebaseAuth.getInstance();

        // subscribe to backstack changes to determine what frame layout is visible
        mFragmentManager.addOnBackStackChangedListener (() -> {
            // Fires after every commit and pop, including the first onboarding commit, so the app
            // bar state follows whichever fragment now fills the container.
            JoinSignInActivity.this.onBackStackChangedBehavior();
        });

        // replacing container frame view with onboarding, unless fragments were restored
        if (savedInstanceState == null) {
            switchToApplyLoginOnboarding();
        } else {
            onBackStackChangedBehavior();
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Back press requires a second press to exit
     */
    @Override
    public void onBackPressed() {
        clickAgainToExit();
    }

    /**
     * Callback that hides the back button when visible frames visible
     * match what a user should see on the onboarding/legal screen
     */
    private void onBackStackChangedBehavior() {
        Fragment currentFragment = getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        // Reset to visible first so the final branch, which changes nothing, leaves the bar shown.
        appBarConstraintLayout.setVisibility(View.VISIBLE);
        if (currentFragment instanceof ApplyLoginOnboardingFragment) {
            appBarConstraintLayout.setVisibility(View.GONE);
            screenTitleTextView.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
        } else if (currentFragment instanceof PasscodeFragment) {
            appBarConstraintLayout.setVisibility(View.VISIBLE);
            screenTitleTextView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
        } else {
            // Any other fragment keeps whatever visibility the views already had, apart from the
            // app bar reset above.
            Timber.w("user is in a screen he shouldn't be in");
        }
    }

    /**
     * User must click twice within 2000ms to register a call to "close" the app
     */
    private void clickAgainToExit() {

        // if back is quickly pressed twice : close
        if (doubleBackToExitPressedOnce) {
            // Closes this activity and every activity below it in the same task, not just this
            // screen.
            finishAffinity();
            return;
        }

        // The flag lasts 2000 ms; a second back press inside that window exits, a later one starts
        // the window again.
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "click again to exit", Toast.LENGTH_SHORT).show();
        // delay to hide exit message
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);

    }

    /**
     * Public method to allow other child fragments to replace view
     */
    public static void switchToApplyLoginOnboarding() {

        // inflating the first destination of the login manager
        ApplyLoginOnboardingFragment applyLoginOnboardingFragment = new ApplyLoginOnboardingFragment();

        // replace the container content with the onboarding fragment
        mFragmentManager.beginTransaction()
                .replace(R.id.frameLayout, applyLoginOnboardingFragment)
                .addToBackStack(applyLoginOnboardingFragment.getClass().getName())
                .commit();
    }

    /**
     * Public method to allow other fragments to replace view
     */
    public static void switchToPasscodeFragment(boolean isSignIn) {

        PasscodeFragment passcodeFragment = new PasscodeFragment();

        // Pass an argument to tell the next fragment which layout to inflate
        Bundle bundle = new Bundle();
        // The key "isSignIn" must match what PasscodeFragment reads from its arguments.
        bundle.putBoolean("isSignIn", isSignIn);
        passcodeFragment.setArguments(bundle);

        // Onboarding is tagged with its full class name and passcode with its simple name, so a
        // pop by name must use the matching form.
        mFragmentManager.beginTransaction()

                // animate the underlying views
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)

                // add the passcode fragment
                .replace(R.id.frameLayout, passcodeFragment)
                .addToBackStack(passcodeFragment.getClass().getSimpleName())

                // push the transaction onto the stack
                .commit();
    }

    /**
     * Set the organization color for activity
     */
    public void setOrganizationColor() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The organization color string must be in a form Color.parseColor accepts, or it
            // throws IllegalArgumentException; a null organization throws NullPointerException.
            getWindow().setStatusBarColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
        }
        appBarConstraintLayout.setBackgroundColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
    }

    /**
     * Set the generic app color for activity
     */
    public void setGenericColor() {

        // Status bar gets a darkened primary while the app bar gets the plain primary.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ColorUtils.darkenColor(getResources().getColor(R.color.colorPrimary)));
        }
        appBarConstraintLayout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }
}
