/*
 * Loads the predefined skills once per view model from the API on an io thread and publishes each
 * step to one LiveData on the main thread: LOADING first, then SUCCESS with the list or ERROR with
 * the throwable's message. The request's subscription is held in the composite disposable until
 * the view model is cleared.
 */
package com.beltanor.cooper.ui.fragments.skills;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.model.Skill;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

/**
 * Holds the program's predefined skills as LiveData that carries loading, success or error.
 */
public class SkillsVM extends ViewModel {

    private MutableLiveData<NetworkAwareData<List<Skill>>> predefinedSkills;
    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * The first call starts the load; later calls return the same LiveData with its last value.
     */
    public MutableLiveData<NetworkAwareData<List<Skill>>> getPredefinedSkills() {
        if (predefinedSkills == null) {
            predefinedSkills = new MutableLiveData<>();
            // This runs after the assignment above because publish writes into predefinedSkills.
            // Later calls skip this block, so the request is sent at most once per view model.
            loadPredefinedSkills();
        }
        return predefinedSkills;
    }

    private void loadPredefinedSkills() {
        publish(NetworkStatus.LOADING, null, null);
        // Results are delivered on the main thread because publish uses setValue, which LiveData
        // accepts only on the main thread.
        mCompositeDisposable.add(QooperApp.apiEndpoints.getPredefinedSkills()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Timber.i("load predefined skills successful: %s", response.getData().size());
                            publish(NetworkStatus.SUCCESS, response.getData(), null);
                        },
                        throwable -> {
                            Timber.e("loadPredefinedSkills error: %s", throwable.getMessage());
                            publish(NetworkStatus.ERROR, null, throwable.getMessage());
                        }));
    }

    private void publish(NetworkStatus status, List<Skill> skills, String message) {
        // Each step gets a new wrapper, so observers never see a value that changes after it was
        // delivered.
        NetworkAwareData<List<Skill>> networkAwareData = new NetworkAwareData<>();
        networkAwareData.setNetworkStatus(status);
        networkAwareData.setData(skills);
        networkAwareData.setMessage(message);
        predefinedSkills.setValue(networkAwareData);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Clearing here keeps a pending request from publishing into a view model that is gone.
        mCompositeDisposable.clear();
    }
}
