/*
 * Shows the intro screen: a join button, a sign-in button and a terms line whose two linked ranges
 * open the terms of use and the privacy policy in a browser. onCreate logs a view event,
 * onCreateView inflates the layout and binds the views through ButterKnife, and onActivityCreated
 * builds the clickable text, so the bound TextView must exist before that step. Join always moves
 * JoinSignInActivity to its passcode step with false. Sign in either starts LoginActivity for
 * white-label builds or blanks the host's title and moves to the same step with true. onResume
 * recolors the sign-in button every time the fragment returns.
 */
package com.beltanor.cooper.ui.fragments.intro;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.beltanor.cooper.ui.activities.LoginActivity;

import timber.log.Timber;

public class ApplyLoginOnboardingFragment extends Fragment {
    /**
     * Filled by the generated binding from colorPrimary; both link spans paint their text with it.
     */
    @BindColor(R.color.colorPrimary) int underlineColor;

    @BindView(R.id.join_button) Button joinButton;
    @BindView(R.id.sign_in_button) Button signInButton;
    @BindView(R.id.termsAndPolicyTextView) TextView termsAndPolicyTextView;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them after a
     * configuration change or process restart.
     */
    public ApplyLoginOnboardingFragment() {  }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = null;
        QooperApp.mFirebaseAnalytics.logEvent("vw_intro",bundle);

        Timber.v("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_apply_login_onboarding, container, false);
        // Binds the annotated fields and click methods to this view; before this call those fields
        // are null.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The spans below use fixed character offsets, so they land on the right words only while
        // this string resource, in every translation, keeps its current layout.
        SpannableString termsAndConditionsSpanString = new SpannableString(getString(R.string.msg_login_terms_and_conditions));
        ClickableSpan termsClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = null;
                QooperApp.mFirebaseAnalytics.logEvent("actn_terms_conditions",bundle);

                // getContext() is read when the link is tapped, so the browser is started from
                // whatever context the fragment is attached to at that moment.
                ApplyLoginOnboardingFragment.routeToTermsAndConditionsWebpage(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Runs after the default drawing, so the link is underlined in the primary color
                // instead of the TextView's default link color.
                ds.setUnderlineText(true);
                ds.setColor(underlineColor);
            }
        };
        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = null;
                QooperApp.mFirebaseAnalytics.logEvent("actn_privacy_policy",bundle);

                ApplyLoginOnboardingFragment.routeToPrivacyPolicyWebpage(getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(underlineColor);
            }
        };
        // Offsets are start-inclusive and end-exclusive: 39 to 51 covers 12 characters for the
        // terms link, and 56 to 70 covers 14 for the privacy link. EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the span.
        termsAndConditionsSpanString.setSpan(termsClickableSpan, 39, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndConditionsSpanString.setSpan(privacyPolicyClickableSpan, 56, 70, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndPolicyTextView.setText(termsAndConditionsSpanString);
        // Without LinkMovementMethod the ClickableSpans are drawn but never receive taps; the
        // transparent highlight hides the background flash on the pressed span.
        termsAndPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        termsAndPolicyTextView.setHighlightColor(Color.TRANSPARENT);

    }

    @OnClick(R.id.join_button)
    public void joinButtonClickBehavior() {

        Bundle bundle = null;
        String name = "sign_up";
        QooperApp.mFirebaseAnalytics.logEvent(name,bundle);


        // The passcode step gets false from join and true from sign in, which tells it which flow
        // it is in.
        JoinSignInActivity.switchToPasscodeFragment(false);
    }

    @OnClick(R.id.sign_in_button)
    public void signInButtonClickBehavior() {

        Bundle bundle = null;
        String name = "login";
        QooperApp.mFirebaseAnalytics.logEvent(name,bundle);


        if (QooperApp.isWhiteLabelApp()) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            // CLEAR_TOP removes activities above an existing LoginActivity in the task instead of
            // stacking another copy on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getActivity().startActivity(intent);
        } else {
            // Looks the title up in the host activity's layout, so this branch needs that activity
            // to contain screenTitleTextView.
            TextView tw = (TextView) getActivity().findViewById(R.id.screenTitleTextView);
            tw.setText("");
            JoinSignInActivity.switchToPasscodeFragment(true);
        }



    }

    /**
     * Static, so any screen with a Context can open the same page; ACTION_VIEW with the URL from
     * the string resource leaves the choice of browser to the system.
     */
    public static void routeToTermsAndConditionsWebpage(Context context) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(context.getString(R.string.qooper_terms_of_use)));
        context.startActivity(browserIntent);
    }

    public static void routeToPrivacyPolicyWebpage(Context context) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse(context.getString(R.string.qooper_privacy_policy)));
        context.startActivity(browserIntent);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() instanceof JoinSignInActivity) {
            ((JoinSignInActivity) getActivity()).setGenericColor();
        }

        // The cast requires the resource to be a shape drawable. Drawables loaded from one
        // resource share their state unless mutated, so this reset to colorPrimary also affects
        // the organization color JoinFragment sets on the same resource.
        GradientDrawable drawable = (GradientDrawable) getResources().getDrawable(R.drawable.green_generic_button);
        drawable.setColor(getResources().getColor(R.color.colorPrimary));
        signInButton.setBackground(drawable);
    }

}
