package com.beltanor.cooper.ui.fragments.sign_in;

import android.app.Activity;
import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Drives a four-step sign in: Firebase sign in, Firebase ID token, Qooper sign in, then the
 * profile and program fetches; each step starts only after the previous one succeeds.
 */
public class SignInVM extends AndroidViewModel {

    private CompositeDisposable mCompositeDisposable;
    /**
     * Every update sets a fresh NetworkAwareData rather than mutating the old one, so observers
     * always receive a new object.
     */
    private MutableLiveData<NetworkAwareData<Boolean>> signInAttempted; //LiveData to notify SignInFragment when updates are made by the logic in the VM
    private NetworkAwareData mNetworkAwareData;

    public SignInVM(Application application) {
        super(application);
        Timber.d("created");

        //Create CompositeDisposable instance to handle RxJava
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }

    /**
     * Attempt Firebase authentication, then complete sign in with Qooper's API.
     * @param email email input by user
     * @param password password input by user
     * @return LiveData that reports the progress and result of the sign in
     */
    public MutableLiveData<NetworkAwareData<Boolean>> attemptSignIn(final Activity activity, String email, String password) {
        // The same LiveData is reused across attempts, so an observer added on an earlier attempt
        // also sees the states of later ones.
        if (signInAttempted == null) {
            signInAttempted = new MutableLiveData<>();
        }
        if (mNetworkAwareData == null) {
            mNetworkAwareData = new NetworkAwareData();
        }
        // LOADING is posted synchronously inside this call, before the LiveData is returned, so a
        // caller that observes afterwards gets it as the current value.
        firebaseSignIn(activity, email, password);

        return signInAttempted;
    }

    /**
     * Firebase authentication sign in
     * @param email email input by user
     * @param password password input by user
     */
    private void firebaseSignIn(final Activity activity, final String email, String password) {

        // Replaces any earlier result so a retry starts from LOADING and not from a previous
        // ERROR.
        mNetworkAwareData = new NetworkAwareData();
        mNetworkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        signInAttempted.setValue(mNetworkAwareData);

        JoinSignInActivity.mFirebaseAuth.signInWithEmailAndPassword(email,password)
                .addOnCompleteListener(activity, task -> {
                    if(task.isSuccessful()){
                        Timber.i("login successful");
                        // Uses the email Firebase reports for the signed-in user, not the typed
                        // one, for the later steps.
                        String userEmail = JoinSignInActivity.mFirebaseAuth.getCurrentUser().getEmail();
                        retrieveIdToken(userEmail);
                    }
                    else {
                        mNetworkAwareData = new NetworkAwareData();
                        mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                        mNetworkAwareData.setData(false);
                        mNetworkAwareData.setMessage(task.getException().getMessage());
                        signInAttempted.setValue(mNetworkAwareData);
                        Timber.e("login error: " + task.getException().getMessage());
                    }
                });
    }

    /**
     * Retrieves the Firebase token for authentication
     * @param email email of the signed in user
     */
    private void retrieveIdToken(String email) {
        // Passing true forces a token refresh instead of returning a cached one.
        JoinSignInActivity.mFirebaseAuth.getCurrentUser().getIdToken(true)
                .addOnCompleteListener(task -> {
                    if(task.isSuccessful()){
                        String idToken = task.getResult().getToken();
                        Timber.d("idToken retrieved");
                        signInRequest(email, idToken);
                    } else {
                        Timber.e(task.getException().getMessage());
                        mNetworkAwareData = new NetworkAwareData();
                        mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                        mNetworkAwareData.setData(false);
                        mNetworkAwareData.setMessage(task.getException().getMessage());
                        signInAttempted.setValue(mNetworkAwareData);
                    }
                });
    }

    /**
     * Completes the sign in request by federating the Firebase account authentication to Qooper's database
     * @param email email of the signed in user
     * @param idToken Firebase authentication token
     */
    private void signInRequest(String email, String idToken) {
        mCompositeDisposable.add(QooperApp.noHeaderApiEndpoints.signIn(email, idToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // A soft error arrives as a normal response, so it must be checked
                            // here; onError only covers transport failures.
                            if (response.getSoftError() != null) {
                                Timber.w("signInRequest soft error: " + response.getSoftError().getRetMessage());
                                mNetworkAwareData = new NetworkAwareData();
                                mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                                mNetworkAwareData.setData(false);
                                mNetworkAwareData.setMessage(response.getSoftError().getRetMessage());
                                signInAttempted.setValue(mNetworkAwareData);
                            } else {
                                // Save access token for network calls
                                SharedPreferencesHelper.getInstance(getApplication().getApplicationContext())
                                        .setSharedPreferenceString("access_token", response.getData().getAccessToken());
                                // Logs only whether a token is present, never the token itself.
                                Timber.d("access token set: " + (TokenSingleton.getInstance(getApplication().getApplicationContext()).getAccessToken() != null));

                                // meRequest sends no token itself and depends on the access token
                                // saved just above being stored first.
                                meRequest();
                            }
                        },
                        //onError
                        e -> {
                            Timber.e("signIn failed:" + e.getMessage());
                            postSignInError();
                        }
                )
        );
    }

    private void postSignInError() {
        mNetworkAwareData = new NetworkAwareData();
        mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
        mNetworkAwareData.setData(false);
        // Transport errors show a generic message instead of the exception text.
        mNetworkAwareData.setMessage("Oops! Something went wrong");
        signInAttempted.setValue(mNetworkAwareData);
    }

    /**
     * Qooper Request
     * Retrieves a comprehensive list of details associated with the user's profile
     */
    private void meRequest() {
        // On failure an ERROR state is posted so the LiveData does not stay in LOADING.
        mCompositeDisposable.add(QooperApp.apiEndpoints.getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.i("getMe success");
                            InstanceSingleton.setInstanceSingletonInstance(response.getData());
                            getProgramInfo();
                        },
                        e -> {
                            Timber.e("getMe Request failure: " + e.getMessage());
                            postSignInError();
                        }
                )
        );
    }

    /**
     * Qooper Request
     * Retrieves the user's program and saves it as the selected program
     */
    private void getProgramInfo() {
        // This subscription goes into a throwaway container, not mCompositeDisposable, so it is
        // not tracked with the others.
        new CompositeDisposable()
                .add(QooperApp.apiEndpoints.getProgram(InstanceSingleton.getInstance().getProgramId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    Timber.d("getProgramInfo success");
                                    LocalDataSingleton.getInstance().setSelectedProgram(response.getData());
                                    mNetworkAwareData = new NetworkAwareData();
                                    mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
                                    mNetworkAwareData.setData(true);
                                    // SUCCESS is posted only here, after the selected program is
                                    // stored; an error in this request posts ERROR.
                                    signInAttempted.setValue(mNetworkAwareData);
                                },
                                e -> {
                                    Timber.d("getProgramInfo error %s", e.getMessage());
                                    postSignInError();
                                }
                                ));
    }

    /**
     * onCleared
     * Called when view model is finally destroyed
     */
    @Override
    protected void onCleared() {
        // mCompositeDisposable is not disposed here, so its requests may still complete after the
        // model is cleared.
        Timber.v( "onCleared");
        super.onCleared();
    }
}
