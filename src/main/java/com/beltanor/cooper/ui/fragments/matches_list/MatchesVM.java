/*
 * Holds the match list for the matches screen as LiveData, with each result wrapped in a loading,
 * success or error status. getMatches creates the LiveData and the disposable container on first
 * use and decides whether to load. loadMatches fetches the full list, and getSingleMatch merges
 * one fetched match into it; both cache the list in InstanceSingleton. Every result is published
 * on the main thread as a new wrapper.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class MatchesVM extends ViewModel {

    /**
     * Null until getMatches runs, and the show methods write to it, so getMatches must come before
     * loadMatches or getSingleMatch.
     */
    private MutableLiveData<NetworkAwareData<List<Match>>> matchesList;
    private CompositeDisposable mCompositeDisposable;
    private NetworkAwareData networkAwareData;

    MutableLiveData<NetworkAwareData<List<Match>>> getMatches(int page) {
        Timber.d("created");
        if (this.mCompositeDisposable == null)
            this.mCompositeDisposable = new CompositeDisposable();

        // The first call hits the network; later calls reload after an error, keep a pending load,
        // or republish the cached InstanceSingleton list as success without refreshing.
        if (matchesList == null) {
            matchesList = new MutableLiveData<>();
            loadMatches(page);
        } else if (matchesList.getValue().getNetworkStatus() == NetworkStatus.ERROR) {
            loadMatches(page);
        } else if (matchesList.getValue().getNetworkStatus() == NetworkStatus.SUCCESS) {
            // Publishes the cached list, which getSingleMatch may have changed since the last
            // load.
            networkAwareData = new NetworkAwareData<>();
            networkAwareData.setData(InstanceSingleton.getInstance().getMatchList());
            networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
            matchesList.setValue(networkAwareData);
        }

        return matchesList;
    }

    /**
     * Observers see LOADING at once, then SUCCESS with the server list or ERROR with the
     * throwable's message.
     */
    public void loadMatches(int pageIndex) {
        showLoading();

        this.mCompositeDisposable.add(
                QooperApp.apiEndpoints.getMatches()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(reservationsListResponse -> {
                                    Timber.i("load matches successful: " + String.valueOf(reservationsListResponse.getData().size()));

                                    // Cached so a later getMatches can publish it again without a
                                    // request, and getSingleMatch can merge into it.
                                    InstanceSingleton.getInstance().setMatchList(reservationsListResponse.getData());

                                    showSuccess(reservationsListResponse.getData());
                                },
                                throwable -> {
                                    Timber.e("loadMatches error: " + throwable.getMessage());
                                    showError(throwable.getMessage());
                                }));
    }

    /**
     * Does nothing until getMatches has created the LiveData. A fetched match already in the
     * cached list replaces the entry at its position, e.g. found at position 3 it replaces entry
     * 3. Otherwise it is inserted at index 0, so it comes first. The whole cached list is then
     * published.
     */
    public void getSingleMatch(int id) {
        if (matchesList != null) {
            showLoading();
            this.mCompositeDisposable.add(
                    QooperApp.apiEndpoints.getSingleMatch(id)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(matchResponse -> {
                                        if (ObjectFinder.findMatch(matchResponse.getData(),
                                                InstanceSingleton.getInstance().getMatchList()).isObjectFound()) {
                                            Timber.i("getSingleMatch, match replaced");

                                            InstanceSingleton.getInstance().getMatchList().set(
                                                    ObjectFinder.findMatch(matchResponse.getData(),
                                                            InstanceSingleton.getInstance().getMatchList()).getPosition(), matchResponse.getData());
                                        } else {
                                            Timber.i("getSingleMatch, new match added");
                                            InstanceSingleton.getInstance().getMatchList().add(0, matchResponse.getData());
                                        }

                                        showSuccess(InstanceSingleton.getInstance().getMatchList());
                                    },
                                    throwable -> {
                                        Timber.e("getSingleMatch error: " + throwable.getMessage());
                                        showError(throwable.getMessage());
                                    }));
        }
    }

    @Override
    protected void onCleared() {
        Timber.v("onCleared");
        super.onCleared();
    }

    /**
     * Each status goes out as a fresh wrapper rather than a change to the previous one. setValue
     * must run on the main thread, and the subscriptions' observeOn(mainThread) ensures that.
     */
    private void showLoading() {
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        matchesList.setValue(networkAwareData);
    }

    private void showSuccess(List<Match> matchList) {
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setData(matchList);
        networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
        matchesList.setValue(networkAwareData);
    }

    private void showError(String message) {
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setMessage(message);
        networkAwareData.setNetworkStatus(NetworkStatus.ERROR);
        matchesList.setValue(networkAwareData);
    }

}
