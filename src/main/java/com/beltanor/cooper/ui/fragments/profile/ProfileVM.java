/*
 * Sends match and unmatch requests for a profile and keeps InstanceSingleton's match list in step
 * with the results. Adding a match reports through postMatchMutableLiveData. Deleting reports
 * through mutableLiveData. With a non-empty reason, the unmatch reason is posted first, and only
 * when that succeeds is the match deleted. One delete with a reason can therefore post LOADING
 * twice before SUCCESS or ERROR. All calls run on io, are handled on the main thread and are
 * collected in compositeDisposable.
 */
package com.beltanor.cooper.ui.fragments.profile;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class ProfileVM extends ViewModel {

    /**
     * Raw type; the delete flow only sends status and message, never data.
     */
    private MutableLiveData<NetworkAwareData> mutableLiveData;
    private MutableLiveData<NetworkAwareData<Match>> postMatchMutableLiveData;
    /**
     * Written by both the add and the delete flows. postUnmatch's error handler changes whatever
     * wrapper this field holds at that moment instead of making a new one.
     */
    private NetworkAwareData networkAwareData;

    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * The fields are always null at this point, so both LiveData objects exist before any request
     * method can run.
     */
    public ProfileVM(){
        if (mutableLiveData == null){
            mutableLiveData = new MutableLiveData<>();
        }
        if (postMatchMutableLiveData == null){
            postMatchMutableLiveData = new MutableLiveData<>();
        }
    }

    /**
     * On success, shouldReload is also saved to Hawk under "should_reload_recommended".
     */
    public MutableLiveData<NetworkAwareData<Match>> addMatch(Integer matchId, String shouldReload){
        postMatch(matchId, shouldReload);
        return postMatchMutableLiveData;
    }

    /**
     * reason must not be null, since isEmpty is called on it. An empty string such as "" skips the
     * unmatch post and deletes directly.
     */
    public MutableLiveData<NetworkAwareData> deleteMatch(Integer matchId, String reason){
        if (!reason.isEmpty()){
            postUnmatch(matchId, reason);
        }else {
            deleteMatch(matchId);
        }
        return mutableLiveData;
    }

    private void postMatch(Integer matchId, String shouldReload){

        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        // Set before the LiveData is returned; LiveData passes this latest LOADING value to the
        // caller's observer when it attaches.
        postMatchMutableLiveData.setValue(networkAwareData);
        compositeDisposable.add(QooperApp.apiEndpoints.postMatch(matchId, shouldReload)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getSoftError() != null){

                        networkAwareData = new NetworkAwareData<>();
                        networkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                        networkAwareData.setMessage(response.getSoftError().getRetMessage());
                        postMatchMutableLiveData.setValue(networkAwareData);
                        Timber.v("postMatch successful but has soft error: " + response.getSoftError().getRetMessage());

                    } else {

                        // The success branch reads getData().getUser() without null checks.
                        Timber.v("postMatch successful: " + response.getData().getUser().getFirstName());
                        Hawk.put("should_reload_recommended", shouldReload);
                        // The server's Match object is appended to the in-memory list shared
                        // through InstanceSingleton.
                        InstanceSingleton.getInstance().getMatchList().add(response.getData());

                        networkAwareData = new NetworkAwareData<>();
                        networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
                        networkAwareData.setData(response.getData());
                        postMatchMutableLiveData.setValue(networkAwareData);

                    }
                }, throwable -> {
                    Timber.e("postMatch error: "+throwable.getMessage());

                    networkAwareData = new NetworkAwareData<>();
                    networkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                    // Unlike the soft-error branch, the throwable's own message is shown to the
                    // screen.
                    networkAwareData.setMessage(throwable.getMessage());
                    postMatchMutableLiveData.setValue(networkAwareData);

                }));
    }

    private void postUnmatch(Integer matchId, String reason){
        showLoading();
        compositeDisposable.add(QooperApp.apiEndpoints.postUnmatch(matchId, reason)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.v("postUnmatch successful");

                    // Runs only after the server accepts the reason; deleteMatch then posts its
                    // own LOADING and final state.
                    deleteMatch(matchId);
                }, throwable -> {
                    Timber.e("postUnmatch error: "+throwable.getMessage());
                    // Changes the wrapper set by showLoading above, unless postMatch has replaced
                    // the field in between.
                    networkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                    networkAwareData.setMessage(throwable.getMessage());
                    mutableLiveData.setValue(networkAwareData);
                }));
    }

    private void deleteMatch(Integer matchId){
        showLoading();
        compositeDisposable.add(QooperApp.apiEndpoints.deleteMatch(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.v("deleteMatch successful");
                    // findMatch is run twice, once to test presence and once to get the position.
                    // If the match is not cached, the list is left as it is.
                    if (ObjectFinder.findMatch(matchId, InstanceSingleton.getInstance().getMatchList()).isObjectFound()) {
                        InstanceSingleton.getInstance().getMatchList().remove(ObjectFinder.findMatch(matchId, InstanceSingleton.getInstance().getMatchList()).getPosition());
                    }
                    // Reports SUCCESS whether or not the match was found in the local list.
                    showSuccess();
                }, throwable -> {
                    Timber.e("deleteMatch error: "+throwable.getMessage());
                    showError(throwable.getMessage());
                }));
    }

    /**
     * Each helper builds a new wrapper, so earlier values already handed to observers are not
     * changed.
     */
    private void showLoading() {
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        mutableLiveData.setValue(networkAwareData);
    }

    private void showSuccess() {
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
        mutableLiveData.setValue(networkAwareData);
    }

    private void showError(String errorMessage) {
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setMessage(errorMessage);
        networkAwareData.setNetworkStatus(NetworkStatus.ERROR);
        mutableLiveData.setValue(networkAwareData);
    }

    @Override
    protected void onCleared() {
        Timber.v("onCleared");
        super.onCleared();
    }
}
