/*
 * Holds the learning platform link for the main screen as LiveData and performs two network calls.
 * getLearningPlatformLink creates the LiveData and starts the request on first use, retries when
 * the last result had no data, and otherwise re-posts the cached link as a success. The RxJava
 * request runs on the io scheduler and delivers results on the main thread. There it writes a
 * SUCCESS or ERROR wrapper into the LiveData, and its subscription is kept in a
 * CompositeDisposable. saveUsageAndTimeZone separately sends the device's time zone through a
 * Retrofit callback and logs only success.
 */
package com.beltanor.cooper.ui.activities.main;

import android.os.Handler;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.LearningPlatformLink;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.network.QResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class MainActivityVM extends ViewModel {
    /**
     * Created lazily by the first getLearningPlatformLink call; both request callbacks call
     * setValue on it, so it must exist before a request is started.
     */
    private MutableLiveData<NetworkAwareData<LearningPlatformLink>> learningPlatformLink;
    /**
     * Shared holder for whatever is posted next; each path assigns a fresh instance before setting
     * it, so a wrapper already handed to observers is not changed afterwards.
     */
    private NetworkAwareData networkAwareData;
    /**
     * Holds each subscription started by requestLearningPlatformLink.
     */
    private CompositeDisposable compositeDisposable;

    public MainActivityVM() {
        Timber.v("MainActivityVM created");
        compositeDisposable = new CompositeDisposable();
    }

    public MutableLiveData<NetworkAwareData<LearningPlatformLink>> getLearningPlatformLink() {
        // The branches are ordered because the later ones read the value. A null LiveData means
        // first use. While the first request is still pending the value is null, so no branch
        // fires and the caller gets the same LiveData back without a second request. After an
        // ERROR result the data is null, so the next call requests again.
        if (learningPlatformLink == null) {
            learningPlatformLink = new MutableLiveData<>();
            requestLearningPlatformLink();
        } else if (learningPlatformLink.getValue() != null
                && learningPlatformLink.getValue().getData() == null) {
            // The earlier request produced no link, so request it again.
            requestLearningPlatformLink();
        } else if (learningPlatformLink.getValue() != null) {
            // Re-emit the cached link; while the first request is pending there is nothing to re-emit
            networkAwareData = new NetworkAwareData();
            // Reached only when the current value carries a link; a new wrapper with status
            // SUCCESS is set so that observers are notified again with the same link.
            networkAwareData.setData(learningPlatformLink.getValue().getData());
            networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
            learningPlatformLink.setValue(networkAwareData);

        }
        // Returned at once; results arrive later on the main thread through setValue.
        return learningPlatformLink;
    }

    /**
     * Package-private. Any caller other than getLearningPlatformLink must make sure the LiveData
     * was created first, or the callbacks will hit a null field.
     */
    void requestLearningPlatformLink() {
        compositeDisposable.add(
                QooperApp.apiEndpoints
                        .getLearningPlatformLink()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    // Runs on the main thread because of observeOn, which setValue
                                    // requires.
                                    Timber.v("requestLearningPlatformLink successful");
                                    networkAwareData = new NetworkAwareData<>();
                                    networkAwareData.setData(response.getData());
                                    networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
                                    learningPlatformLink.setValue(networkAwareData);
                                },
                                e -> {
                                    // An error posts a wrapper with no data, which makes the next
                                    // getLearningPlatformLink call take the retry branch.
                                    networkAwareData = new NetworkAwareData<>();
                                    networkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                                    learningPlatformLink.setValue(networkAwareData);
                                    Timber.e("requestLearningPlatformLink: " + e.getMessage());
                                }));
    }

    void saveUsageAndTimeZone() {
        // The no-argument Handler binds to the calling thread's Looper, so this must be called on
        // a thread that has one, such as the main thread; the body runs on a later turn of that
        // loop.
        new Handler().post(
                () -> {
                    // Only the time zone key is sent in the body.
                    Map<String, String> body = new HashMap<>();
                    body.put("timezone", TimeUtils.getCurrentTimeZoneID());

                    // enqueue runs the call in the background and delivers the callback on
                    // Retrofit's callback executor, which is the main thread on Android.
                    QooperApp.apiEndpoints
                            .saveMyInformation(body)
                            .enqueue(
                                    new Callback<QResponse<InstanceSingleton>>() {
                                        @Override
                                        public void onResponse(
                                                Call<QResponse<InstanceSingleton>> call,
                                                Response<QResponse<InstanceSingleton>> response) {
                                            // Non-2xx responses also arrive in onResponse;
                                            // isSuccessful is true only for codes 200 to 299, so
                                            // only those are logged.
                                            if (response.isSuccessful()) {
                                                Timber.v("saveUsageAndTimeZone successful");
                                            }
                                        }

                                        // Transport failures, such as no network, arrive here and
                                        // are dropped without a retry or log.
                                        @Override
                                        public void onFailure(
                                                Call<QResponse<InstanceSingleton>> call,
                                                Throwable e) {}
                                    });
                });
    }
}
