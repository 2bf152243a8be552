/*
 * Checks a passcode with the server and reports the result to the screen through a LiveData of
 * LOADING, then SUCCESS or ERROR. verifyPasscode creates the LiveData on first use and returns the
 * same instance on every call, so an observer attached once also sees later checks. The isProgram
 * flag picks either the plain check or the program check. Both run the call on the io scheduler
 * and handle the reply on the main thread. On success they store the returned organization in Hawk
 * and in InstanceSingleton. Each new request replaces the subscription held in mDisposable.
 */
package com.beltanor.cooper.ui.fragments.pass_code;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.PassCode;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class PasscodeVM extends ViewModel{



    /**
     * Stays null until the first verifyPasscode call; both private request methods call setValue
     * on it, so they are only reached through verifyPasscode.
     */
    private MutableLiveData<NetworkAwareData<PassCode>> passcodeVerified;

    private Disposable mDisposable;
    /**
     * Holds the wrapper most recently posted. On success the LOADING wrapper is changed in place
     * rather than replaced, so anything still holding that object sees its status turn to SUCCESS.
     */
    private NetworkAwareData mNetworkAwareData;

    /**
     * programId is only passed on when isProgram is true; otherwise it is ignored.
     */
    MutableLiveData<NetworkAwareData<PassCode>> verifyPasscode(String email, String passHash, String token, int programId, boolean isProgram) {
        Timber.d("created");
        if (passcodeVerified == null) {
            passcodeVerified = new MutableLiveData<>();
        }
        // Whatever is created here is replaced straight away by the request method below.
        if (mNetworkAwareData == null) {
            mNetworkAwareData = new NetworkAwareData<>();
        }


        if (!isProgram) {
            checkPasscodeRequest(email, passHash, token);
        } else {
            checkPasscodeRequestProgram(email, passHash, token, programId);
        }


        // Returned before the reply arrives. It already holds LOADING, and LiveData hands that
        // latest value to a newly attached observer.
        return passcodeVerified;
    }


    private void checkPasscodeRequest(String email, String passHash, String token) {
        mNetworkAwareData = new NetworkAwareData<>();
        mNetworkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        // setValue must run on the main thread, so verifyPasscode has to be called from the main
        // thread too.
        passcodeVerified.setValue(mNetworkAwareData);

        mDisposable = QooperApp.noHeaderApiEndpoints.checkPassCode(email, passHash, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A soft error means the server answered but rejected the check; its own
                    // message is passed on to the screen.
                    if (response.getSoftError() != null) {
                        Timber.w("checkPasscodeRequest soft error: " + response.getSoftError().getRetMessage());
                        mNetworkAwareData = new NetworkAwareData<>();
                        mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                        mNetworkAwareData.setMessage(response.getSoftError().getRetMessage());
                        passcodeVerified.setValue(mNetworkAwareData);
                    } else {
                        Timber.v("checkPassCodeRequest success");
                        mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
                        mNetworkAwareData.setData(response.getData());
                        passcodeVerified.setValue(mNetworkAwareData);

                        // setValue has already notified active observers, so a SUCCESS observer
                        // runs before the organization is stored here.
                        Hawk.put("organization", response.getData().getOrganization());
                        InstanceSingleton.getInstance().setOrganization(response.getData().getOrganization());
                    }
                }, throwable -> {
                    // Transport or parsing failures reach this handler. The screen gets a fixed
                    // message, and the throwable's text goes only to the log.
                    Timber.e("checkPasscodeRequest failed: " + throwable.getMessage());
                    mNetworkAwareData = new NetworkAwareData<>();
                    mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                    mNetworkAwareData.setMessage("Oops! Something went wrong");
                    passcodeVerified.setValue(mNetworkAwareData);

                });
    }

    /**
     * Same flow as checkPasscodeRequest, but it calls the program endpoint with programId.
     */
    private void checkPasscodeRequestProgram(String email, String passHash, String token, int programId) {
        mNetworkAwareData = new NetworkAwareData<>();
        mNetworkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        passcodeVerified.setValue(mNetworkAwareData);

        mDisposable = QooperApp.noHeaderApiEndpoints.checkPassCodeProgram(email, passHash, token, programId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getSoftError() != null) {
                        Timber.w("checkPasscodeRequest soft error: " + response.getSoftError().getRetMessage());
                        mNetworkAwareData = new NetworkAwareData<>();
                        mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                        mNetworkAwareData.setMessage(response.getSoftError().getRetMessage());
                        passcodeVerified.setValue(mNetworkAwareData);
                    } else {
                        Timber.v("checkPassCodeRequest success");
                        mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
                        mNetworkAwareData.setData(response.getData());
                        passcodeVerified.setValue(mNetworkAwareData);

                        Hawk.put("organization", response.getData().getOrganization());
                        InstanceSingleton.getInstance().setOrganization(response.getData().getOrganization());
                    }
                }, throwable -> {
                    Timber.e("checkPasscodeRequest failed: " + throwable.getMessage());
                    mNetworkAwareData = new NetworkAwareData<>();
                    mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                    mNetworkAwareData.setMessage("Oops! Something went wrong");
                    passcodeVerified.setValue(mNetworkAwareData);

                });
    }


    @Override
    protected void onCleared() {
        Timber.v("onCleared");
        super.onCleared();
    }

}
