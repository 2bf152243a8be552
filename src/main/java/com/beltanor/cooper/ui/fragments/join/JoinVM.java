/*
 * Runs the sign-up chain for the join screen and reports its progress through one LiveData. The
 * chain creates an account with Firebase email/password auth, fetches a fresh ID token, posts it
 * to the app's sign-up endpoint, stores the returned access token and loads the current user's
 * profile. Progress is published as fresh NetworkAwareData objects: LOADING when the chain starts,
 * ERROR with a message from whichever step fails, and SUCCESS with data true only when the profile
 * call succeeds. Every callback runs on the main thread, which is why setValue can be used
 * throughout. Each attemptJoin call returns the same LiveData object.
 */
package com.beltanor.cooper.ui.fragments.join;

import android.app.Activity;
import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.local.SharedPreferencesHelper;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.ui.activities.JoinSignInActivity;
import com.beltanor.cooper.utils.ProgramUtils;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class JoinVM extends AndroidViewModel {
  /**
   * Created only once and shared by every attempt, so observers of the returned object also see
   * the status of later attempts.
   */
  private MutableLiveData<NetworkAwareData<Boolean>> joinAttempted;
  /**
   * Holds the last published status. Each update replaces it with a new object instead of changing
   * the one observers already hold.
   */
  private NetworkAwareData mNetworkAwareData;
  /**
   * Collects the Rx subscriptions for the sign-up and profile requests. It is created lazily in
   * attemptJoin, so the request methods depend on that call having run first.
   */
  private CompositeDisposable mCompositeDisposable;

  public JoinVM(@NonNull Application application) {
    super(application);
  }

  /**
   * Lazily creates the shared state, starts the chain and returns at once. LOADING is set
   * synchronously before the return, and every later status arrives asynchronously through the
   * returned LiveData.
   */
  public MutableLiveData<NetworkAwareData<Boolean>> attemptJoin(Activity activity, String email, String password, String confirmPassword) {
    Timber.d("created");
    if (joinAttempted == null) {
      joinAttempted = new MutableLiveData<>();
    }
    if (mNetworkAwareData == null) {
      mNetworkAwareData = new NetworkAwareData();
    }
    if (mCompositeDisposable == null) {
      mCompositeDisposable = new CompositeDisposable();
    }
    firebaseSignIn(activity, email, password, confirmPassword);

    return joinAttempted;
  }

  @Override
  protected void onCleared() {
    Timber.v("onCleared");
    super.onCleared();
  }

  private void firebaseSignIn(Activity activity, String email, String password, String confirmPassword) {
    mNetworkAwareData = new NetworkAwareData();

    // LOADING is published before the Firebase call so the UI can show progress straight away;
    // this replaces the object made in attemptJoin.
    mNetworkAwareData.setNetworkStatus(NetworkStatus.LOADING);
    joinAttempted.setValue(mNetworkAwareData);

    // The listener is scoped to activity, so Firebase removes it when that activity stops, and in
    // that case no further status is posted for this attempt.
    JoinSignInActivity.mFirebaseAuth.createUserWithEmailAndPassword(email, password)
        .addOnCompleteListener(activity, task -> {
          if (task.isSuccessful()) {
            Timber.i("createUserWithEmailPassword successful");
            // On success, the email passed on is the signed-in user's email read from
            // FirebaseAuth, not the typed string, and the confirmPassword value goes on as name.
            retrieveIdToken(JoinSignInActivity.mFirebaseAuth.getCurrentUser().getEmail(), confirmPassword);
          } else {
            // On failure, the exception's message is logged and also shown to the user as the
            // ERROR message.
            Timber.w("createUserWithEmailPassword failed: " + task.getException().getMessage());
            mNetworkAwareData = new NetworkAwareData();
            mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
            mNetworkAwareData.setMessage(task.getException().getMessage());
            joinAttempted.setValue(mNetworkAwareData);
          }
        });
  }

  private void retrieveIdToken(String email, String name) {
    // Passing true to getIdToken forces a token refresh from the server instead of using a cached
    // one.
    JoinSignInActivity.mFirebaseAuth.getCurrentUser().getIdToken(true).addOnCompleteListener(task -> {
      if (task.isSuccessful()) {
        String idToken = task.getResult().getToken();
        Timber.d("idToken retrieved");
        // The arguments are passed in the order email, token, name, matching signUpRequest's
        // parameters.
        signUpRequest(email, idToken, name);
      } else {
        mNetworkAwareData = new NetworkAwareData();
        mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
        mNetworkAwareData.setMessage(task.getException().getMessage());
        joinAttempted.setValue(mNetworkAwareData);
      }
    });
  }

  private void signUpRequest(String email, String idToken, String name) {
    // The request runs on the io scheduler and results are delivered on the main thread, where
    // setValue must be called.
    mCompositeDisposable.add(QooperApp.noHeaderApiEndpoints.signUp(email, idToken, name)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
              // A response can arrive normally and still carry a soft error. In that case its
              // retMessage becomes the ERROR message and the chain stops here.
              if (response.getSoftError() != null) {
                Timber.w("signUpRequest soft error: " + response.getSoftError().getRetMessage());
                mNetworkAwareData = new NetworkAwareData();
                mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                mNetworkAwareData.setMessage(response.getSoftError().getRetMessage());
                joinAttempted.setValue(mNetworkAwareData);
              } else {
                Timber.v("signUpRequest successful");

                // The access token is saved under access_token before meRequest runs. The log line
                // below records only whether TokenSingleton returns a non-null token, never the
                // token itself.
                SharedPreferencesHelper.getInstance(getApplication().getApplicationContext())
                    .setSharedPreferenceString("access_token", response.getData().getAccessToken());

                Timber.d("token set: " +
                    (TokenSingleton.getInstance(getApplication().getApplicationContext()).getAccessToken() != null));

                meRequest();
              }
            }
            , throwable -> {
              // Transport or parsing failures get a fixed generic message instead of the
              // throwable's text.
              Timber.e("signup failed: " + throwable.getMessage());
              mNetworkAwareData = new NetworkAwareData();
              mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
              mNetworkAwareData.setMessage("Oops! Something went wrong");
              joinAttempted.setValue(mNetworkAwareData);

            }));
  }

  /**
   * Final step of the chain: loads the current user through apiEndpoints and turns the outcome
   * into SUCCESS or ERROR.
   */
  private void meRequest() {
    mCompositeDisposable.add(QooperApp.apiEndpoints.getMe()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
          if (response.getSoftError() != null) {
            Timber.w("meRequest soft error: " + response.getSoftError().getRetMessage());
            mNetworkAwareData = new NetworkAwareData();
            mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
            mNetworkAwareData.setMessage(response.getSoftError().getRetMessage());
            joinAttempted.setValue(mNetworkAwareData);
          } else {
            Timber.i("meRequest successful");
            // The profile is passed to ProgramUtils with its own program id and stored in
            // InstanceSingleton before SUCCESS is published, so observers reacting to SUCCESS find
            // it already set.
            ProgramUtils.setMainProfileTypeForProgram(response.getData(), response.getData().getProgramId());
            InstanceSingleton.setInstanceSingletonInstance(response.getData());
            mNetworkAwareData = new NetworkAwareData();
            mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
            mNetworkAwareData.setData(true);
            joinAttempted.setValue(mNetworkAwareData);
          }

        }, throwable -> {
          // As in signUpRequest, a thrown error gets the generic message and ends the chain.
          Timber.e("meRequest failed: " + throwable.getMessage());
          mNetworkAwareData = new NetworkAwareData();
          mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
          mNetworkAwareData.setMessage("Oops! Something went wrong");
          joinAttempted.setValue(mNetworkAwareData);

        }));
  }
}
