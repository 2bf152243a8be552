/*
 * Holds the announcements list for the screen as LiveData that wraps each state (LOADING, SUCCESS
 * or ERROR) in a fresh NetworkAwareData. The first getAnnouncements call creates the LiveData and
 * starts a network load. Later calls republish the list cached in InstanceSingleton as SUCCESS
 * without going to the network. loadAnnouncements fills that cache, and getSingleAnnouncement
 * patches it in place by replacing or prepending one announcement. Network work runs on the io
 * scheduler and results come back on the main thread, where the LiveData is written.
 */
package com.beltanor.cooper.ui.fragments.announcements;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Announcement;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.beltanor.cooper.utils.object_finder.ObjectFound;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class AnnouncementsVM extends ViewModel {
    private MutableLiveData<NetworkAwareData<List<Announcement>>> announcementsList;
    private CompositeDisposable mCompositeDisposable;
    private NetworkAwareData mNetworkAwareData;

    public AnnouncementsVM() {Timber.v("created");
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();}
    }

    /**
     * The LiveData must exist before loadAnnouncements runs, because showLoading calls setValue on
     * it. On later calls the else branch republishes whatever list the singleton currently holds.
     */
    MutableLiveData<NetworkAwareData<List<Announcement>>> getAnnouncements() {

        if (announcementsList == null) {
            announcementsList = new MutableLiveData<>();
            Timber.v("announcementsList initialized");
            loadAnnouncements();
        }else {
            mNetworkAwareData = new NetworkAwareData<>();
            mNetworkAwareData.setData(InstanceSingleton.getInstance().getAnnouncementsList());
            mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
            announcementsList.setValue(mNetworkAwareData);
        }
        return announcementsList;
    }


    /**
     * Must only be called after getAnnouncements has created the LiveData, or showLoading fails on
     * the null field.
     */
    public void loadAnnouncements() {
        showLoading();
        // observeOn mainThread is needed because LiveData.setValue may only be called on the main
        // thread.
        mCompositeDisposable.add(QooperApp.apiEndpoints.getAnnouncements()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.i("load announcements successful: " + String.valueOf(response.getData().size()));
                            // Caching the list lets a later getAnnouncements call and
                            // getSingleAnnouncement work on it without refetching.
                            InstanceSingleton.getInstance().setAnnouncementsList(response.getData());
                            showSuccess(response.getData());
                        },
                        throwable -> {
                            Timber.e( "load announcements error: " + throwable.getMessage());
                            showError(throwable.getMessage());
                        }
                )
        );

    }

    /**
     * Does nothing until the LiveData exists, since showSuccess writes to it. A failure is only
     * logged, so observers keep the last published state.
     */
    public void getSingleAnnouncement(Integer announcement) {
        if (announcementsList != null) {
            mCompositeDisposable.add(QooperApp.apiEndpoints.getSingleAnnouncement(announcement)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            response -> {
                                // Matches by id against the cached list. For example, id 42 found
                                // at position 3 replaces element 3; if it is not found, the result
                                // is inserted at index 0 and the list grows by one. The list
                                // returned by the singleton is modified directly.
                                if (findAnnouncement(announcement).isObjectFound()) {
                                    Timber.v("getSingleAnnouncement, announcement replaced");
                                    InstanceSingleton.getInstance().getAnnouncementsList().set(
                                            findAnnouncement(announcement).getPosition(), response.getData());
                                } else {
                                    Timber.v("getSingleAnnouncement, new announcement added");
                                    InstanceSingleton.getInstance().getAnnouncementsList().add(0, response.getData());
                                }
                                // Republishes the whole cached list, not just the one fetched
                                // item.
                                showSuccess(InstanceSingleton.getInstance().getAnnouncementsList());
                            },throwable ->
                            Timber.e("getSingleAnnouncement error: " + throwable.getMessage())
                    ));
        }
    }


    @Override
    protected void onCleared() {
        Timber.v("onCleared");
        super.onCleared();
    }

    /**
     * Each helper builds a new wrapper instead of changing the previous one, so observers get a
     * distinct object per state. A loading state carries no data.
     */
    private void showLoading() {
        mNetworkAwareData = new NetworkAwareData<>();
        mNetworkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        announcementsList.setValue(mNetworkAwareData);
    }

    private void showSuccess(List<Announcement> response) {
        mNetworkAwareData = new NetworkAwareData<>();
        mNetworkAwareData.setData(response);
        mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
        announcementsList.setValue(mNetworkAwareData);
    }

    private void showError(String response) {
        mNetworkAwareData = new NetworkAwareData<>();
        mNetworkAwareData.setMessage(response);
        mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
        announcementsList.setValue(mNetworkAwareData);
    }

    /**
     * Searches the singleton's current list; the result carries a found flag and the matching
     * position.
     */
    private ObjectFound findAnnouncement(int announcementId){
        return ObjectFinder.findAnnouncement(announcementId,
                InstanceSingleton.getInstance().getAnnouncementsList());
    }

}
