/*
 * Shows the legal links screen and passes each tap to the onboarding fragment's static helpers,
 * which open the matching page using this fragment's context. ButterKnife binds the two text views
 * and the click methods when onCreateView binds the inflated view. onCreate only logs a view
 * event.
 */
package com.beltanor.cooper.ui.fragments.me.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.ui.fragments.intro.ApplyLoginOnboardingFragment;

import timber.log.Timber;

/**
 * Lists the terms of use and the privacy policy; each opens its web page in the browser.
 */
public class LegalFragment extends Fragment {

    @BindView(R.id.terms_of_use_text_view)
    TextView termsOfUse;
    @BindView(R.id.privacy_policy_text_view)
    TextView privacyPolicy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        QooperApp.mFirebaseAnalytics.logEvent("vw_legal", null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_legal, container, false);
        // Binding has to follow inflation. Until it runs, the @BindView fields are null and the
        // @OnClick methods are not connected.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.terms_of_use_text_view)
    public void termsOfUseClick() {
        ApplyLoginOnboardingFragment.routeToTermsAndConditionsWebpage(getContext());
    }

    @OnClick(R.id.privacy_policy_text_view)
    public void privacyPolicyClick() {
        ApplyLoginOnboardingFragment.routeToPrivacyPolicyWebpage(getContext());
    }
}
