/*
 * Lets the user enter an invite passcode. Depending on its arguments, the screen serves one of
 * three modes: signing in, joining another program, or, when neither flag is set, joining an
 * organization. Submitting observes a verification LiveData from PasscodeVM, and processResponse
 * drives the spinner and button from its LOADING, SUCCESS and ERROR states. On success, the
 * sign-in and organization modes start LoginActivity or JoinActivity. The program mode instead
 * chains createUserAccount, then saveProgramId, then getMe, and finally routes to program
 * onboarding, with each step started only from the previous one's success. The fragment also
 * listens to layout passes so it can scroll the form into view when the keyboard shrinks the
 * window.
 */
package com.beltanor.cooper.ui.fragments.pass_code;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.PassCode;
import com.beltanor.cooper.data.model.Program;
import com.beltanor.cooper.ui.activities.JoinActivity;
import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.beltanor.cooper.ui.activities.LoginActivity;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.ProgramUtils;
import com.beltanor.cooper.utils.Routing;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.UIutils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class PasscodeFragment extends Fragment implements ViewTreeObserver.OnGlobalLayoutListener {

    @BindView(R.id.passcode_edit_text)
    EditText passcodeEditText;

    @BindView(R.id.submit_button)
    Button submitButton;

    @BindView(R.id.checking_passcode_progress_bar)
    ProgressBar checkingPassCodeProgressBar;

    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    @BindString(R.string.msg_enter_invite_code)
    String msg_enter_invite_code;

    @BindString(R.string.language)
    String language;

    @BindString(R.string.app_id)
    String appId;

    @BindString(R.string.organization_id)
    String organizationId;

    /**
     * This fragment itself, used as the lifecycle owner when observing the verification result.
     */
    private Fragment mFragment;
    private PasscodeVM passcodeVM;
    private boolean isFromSignIn;
    private boolean isJoiningProgram;
    /**
     * Program to join; stays 0 when no arguments are given.
     */
    private int programId;
    /**
     * Subscription for the getMe request started in meRequestForNewProgram.
     */
    private Disposable disposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QooperApp.mFirebaseAnalytics.logEvent("vw_passcode", null);
        Timber.v("onCreate");

        // Scoped to this fragment, so the same PasscodeVM is returned across configuration
        // changes.
        passcodeVM = ViewModelProviders.of(this).get(PasscodeVM.class);
        // if passcode fragment is used for signing in
        Bundle args = getArguments();
        // Bundle.getBoolean and getInt return false and 0 for missing keys, so absent arguments
        // select the organization-join mode.
        if (args != null) {
            isFromSignIn = args.getBoolean("isSignIn");
        }

        // if user is joining another program
        if (args != null) {
            isJoiningProgram = args.getBoolean("isJoiningProgram");
            programId = args.getInt("programId");
        }

        /**
         * if the user is neither signing in nor joining a program, the screen is used
         * for joining an organization
         */
        if (!isFromSignIn && !isJoiningProgram) {
            // use for screen to join new organization
            TextView title = getActivity().findViewById(R.id.screenTitleTextView);
            // The host activity may have no title view, so the lookup can return null.
            if (title != null) {
                title.setText(getString(R.string.title_join_organization));
            }
        }
        mFragment = this; // need this to pass to viewmodel observer
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_passcode, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        submitButton.setOnClickListener(v -> {

            QooperApp.mFirebaseAnalytics.logEvent("actn_passcode", null);

            // Only an empty field is rejected; whitespace still goes to the server.
            if (!passcodeEditText.getText().toString().isEmpty()) {
                // The button is disabled before the request so repeated taps cannot start parallel
                // checks; processResponse re-enables it on SUCCESS or ERROR.
                enableSubmitButton(false);
                // Sends the trimmed-free entered text with the language and organization id from
                // string resources, plus programId and the join flag. Each click observes a new
                // LiveData.
                passcodeVM.verifyPasscode(passcodeEditText.getText().toString(), language,
                        organizationId, programId, isJoiningProgram)
                        .observe(mFragment, this::processResponse);

            } else {
                Toast.makeText(getContext(), msg_enter_invite_code, Toast.LENGTH_LONG).show();
            }
        });

        // onGlobalLayout then runs on every layout pass of linearLayout.
        linearLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

    }

    @Override
    public void onResume() {
        if (getActivity() != null) {

            // Only these two host activities have their colors reset to the generic theme.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).setGenericColor();
            } else if (getActivity() instanceof JoinSignInActivity) {
                ((JoinSignInActivity) getActivity()).setGenericColor();
            }


        }

        // getTextCursorDrawable exists from API 29; older versions go through the ColorUtils
        // helper.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            passcodeEditText
                    .getTextCursorDrawable()
                    .setTint(getActivity().getResources().getColor(R.color.colorPrimary));
        } else {
            ColorUtils.setEditTextCursorColor(passcodeEditText, getActivity().getResources().getColor(R.color.colorPrimary));
        }

        // The submit button background is recolored to colorPrimary every time the screen resumes.
        GradientDrawable greenBackground = (GradientDrawable) getResources().getDrawable(R.drawable.green_generic_button);
        greenBackground.setColor(getResources().getColor(R.color.colorPrimary));
        submitButton.setBackground(greenBackground);

        super.onResume();
    }

    @Override
    public void onPause() {
        // Hides the keyboard before the screen leaves the foreground.
        UIutils.hideSoftKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void processResponse(NetworkAwareData<PassCode> passCode) {
        switch (passCode.getNetworkStatus()) {
            case LOADING:
                // The submit button was already disabled by the click handler.
                checkingPassCodeProgressBar.setVisibility(View.VISIBLE);
                break;
            case SUCCESS:
                checkingPassCodeProgressBar.setVisibility(View.INVISIBLE);
                enableSubmitButton(true);

                Bundle bundle = new Bundle();
                bundle.putSerializable("organization_key", passCode.getData().getOrganization());
                // Stores true under should_reload_theme in Hawk before any navigation.
                Hawk.put("should_reload_theme", true);

                // The program-join mode is checked first, so it wins when isSignIn is also set.
                if (isJoiningProgram) {
                    createUserAccountForProgram();
                } else if (!isFromSignIn) { // if isFromSignIn is FALSE
                    Intent intent = new Intent(getActivity(), JoinActivity.class);
                    // CLEAR_TOP finishes any activities above an existing JoinActivity in its
                    // task, and NEW_TASK starts it in a task of its own affinity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    // JoinActivity receives the entered code under pass_code.
                    intent.putExtra("pass_code", passcodeEditText.getText().toString());
                    getActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivity().startActivity(intent);
                }
                break;
            case ERROR:
                enableSubmitButton(true);
                checkingPassCodeProgressBar.setVisibility(View.INVISIBLE);
                // Shows the message carried by the failed result.
                Toast.makeText(getContext(), passCode.getMessage(), Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Creates the user's account in programId with the entered code. On success it writes the
     * returned account id into every cached Program whose id matches, with no early break. It then
     * stores the current program id as the previous one, both in Hawk and in LocalDataSingleton,
     * before moving on to saveProgramId. Errors are only logged, and the chain stops there.
     */
    private void createUserAccountForProgram() {

        CompositeDisposable compositeDisposable = new CompositeDisposable();

        compositeDisposable.add(QooperApp.apiEndpoints.createUserAccount(programId, passcodeEditText.getText().toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userAccountResponse -> {

                    for (int i = 0; i < LocalDataSingleton.getInstance().getAvailableProgramsList().size(); i++) {
                        // Entries are cast to Program, and ids are compared as int values.
                        if (((Program) LocalDataSingleton.getInstance().getAvailableProgramsList().get(i)).getId().intValue() == programId) {
                            ((Program) LocalDataSingleton.getInstance().getAvailableProgramsList().get(i))
                                    .setUserAccountId(userAccountResponse.getData().getId());
                        }
                    }

                    // save previous program id
                    Hawk.put("previousProgramId", InstanceSingleton.getInstance().getProgramId());
                    // Read here, before meRequestForNewProgram hands new data to
                    // InstanceSingleton.
                    LocalDataSingleton.getInstance().setPreviousProgramId(InstanceSingleton.getInstance().getProgramId());

                    saveProgramId(programId);

                }, error -> Timber.e("createUserAccountForProgram error: " + error.getMessage())));

    }

    /**
     * Posts the chosen program id with Retrofit's asynchronous enqueue. Only a successful (2xx)
     * response records onBoardingProgramId and continues to getMe. A non-2xx response ends the
     * chain silently, and a transport failure is logged.
     */
    private void saveProgramId(int programId) {

        QooperApp.apiEndpoints.saveProgramId(programId)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (response.isSuccessful()) {
                            Timber.v("saveProgramId successful");
                            Hawk.put("onBoardingProgramId", programId);
                            meRequestForNewProgram();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        Timber.e("saveProgramId error " + t.getMessage());
                    }
                });
    }

    /**
     * Fetches the user's profile for the new program. It stores the result in InstanceSingleton,
     * sets the main profile type for programId, and caches the result under newProgramMeData. It
     * then opens program onboarding, but only if the fragment is still attached, since getActivity
     * is null otherwise.
     */
    private void meRequestForNewProgram() {

        disposable = QooperApp.apiEndpoints.getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {

                            Timber.i("getMe success");

                            InstanceSingleton.setInstanceSingletonInstance(response.getData());
                            ProgramUtils.setMainProfileTypeForProgram(response.getData(), programId);
                            Hawk.put("newProgramMeData", response.getData());

                            if (getActivity() != null) {
                                Routing.routeToProgramOnboardingActivity(getActivity(), getContext(), 1, programId);
                            }

                        },
                        (Throwable t) -> Timber.e("getMe1 Request failure: %s", t.getMessage())
                );
    }

    /**
     * Swaps the background between the green and disabled drawables together with the enabled
     * state.
     */
    private void enableSubmitButton(boolean enabled) {
        if (enabled) {
            submitButton.setBackground(getActivity().getDrawable(R.drawable.green_generic_button));
            submitButton.setEnabled(true);
        } else {
            submitButton.setBackground(getActivity().getDrawable(R.drawable.disabled_generic_button));
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onGlobalLayout() {

                // scroll to the bottom when the keyboard takes up part of the screen
                new Handler().postDelayed(() -> {
                    // Treats a gap of more than 100 px between the root view and the layout as the
                    // keyboard being open. For example, a root of 1920 with a layout of 1200 gives
                    // a gap of 720 and scrolls, while a layout of 1850 gives 70 and does not. The
                    // 250 ms delay lets the layout settle first.
                    int heightDiff = linearLayout.getRootView().getHeight() - linearLayout.getHeight();
                    if (heightDiff > 100) {
                        // ScrollView clamps scrollBy to its maximum offset, so scrolling by its
                        // bottom coordinate lands at the end of the content.
                        scrollView.scrollBy(0, scrollView.getBottom());
                    }
                }, 250);

    }
}
