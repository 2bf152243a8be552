/*
 * Activity-scoped ViewModel publishing a match's upcoming meetings as NetworkAwareData with
 * LOADING, SUCCESS or ERROR status through one LiveData. getUpcomingMeetings must be called first,
 * since it creates the LiveData and the disposable container that the other methods use. It
 * decides from the remembered match id, meeting type and two flags whether to fetch, wait or
 * republish. loadUpcomingMeetings replaces the list in InstanceSingleton, getSingleMeeting merges
 * one meeting into it, and both then run calendar sync. Every publication goes through loading,
 * showSuccess or showError.
 */
package com.beltanor.cooper.ui.fragments.meeting.upcoming;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.utils.CalendarSync;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Objects;

import timber.log.Timber;

public class UpcomingMeetingsVM extends AndroidViewModel {

    private MutableLiveData<NetworkAwareData<List<Meeting>>> upcomingMeetings;
    private NetworkAwareData networkAwareData;
    private CompositeDisposable mCompositeDisposable;
    /**
     * loadedMeetingType and loadedMatchId record the key of the last request; upcomingLoading is
     * true while it runs and upcomingLoaded only after it succeeded.
     */
    private String loadedMeetingType;
    private int loadedMatchId;
    private boolean upcomingLoading;
    private boolean upcomingLoaded;


    public UpcomingMeetingsVM(@NonNull Application application) {
        super(application);
    }

    /**
     * The first call for a match hits the network; later calls for the same match republish the
     * cached list as SUCCESS once loaded, and ask again after a failure or for a different match.
     */
    MutableLiveData<NetworkAwareData<List<Meeting>>> getUpcomingMeetings(String meetingType, int matchId) {
        Timber.v("created");

        if (mCompositeDisposable == null)
            mCompositeDisposable = new CompositeDisposable();

        // The LiveData has to exist before loadUpcomingMeetings runs, because loading() calls
        // setValue on it straight away.
        if (upcomingMeetings == null) {
            upcomingMeetings = new MutableLiveData<>();
            loadUpcomingMeetings(meetingType, matchId);
        } else if (matchId != loadedMatchId || !Objects.equals(meetingType, loadedMeetingType)) {
            // clear disposes the request still running for the old key, so its late answer cannot
            // overwrite the list for the new match; the container stays usable for the new
            // request.
            mCompositeDisposable.clear();
            loadUpcomingMeetings(meetingType, matchId);
        } else if (!upcomingLoaded) {
            if (!upcomingLoading)
                loadUpcomingMeetings(meetingType, matchId);
        } else {
            // Builds a new SUCCESS wrapper around the cached list so observers receive a fresh
            // value even though nothing was refetched.
            NetworkAwareData<List<Meeting>> data = new NetworkAwareData<>();
            data.setData(InstanceSingleton.getInstance().getUpcomingMeetingsList());
            data.setNetworkStatus(NetworkStatus.SUCCESS);
            upcomingMeetings.setValue(data);
        }
        return upcomingMeetings;
    }

    public void loadUpcomingMeetings(String meetingType, int matchId) {
        // The key and flags are set before the request starts, so a repeat call for the same key
        // made meanwhile sees upcomingLoading and does not start a second request.
        loadedMeetingType = meetingType;
        loadedMatchId = matchId;
        upcomingLoading = true;
        upcomingLoaded = false;
        loading();
        mCompositeDisposable.add(QooperApp.apiEndpoints.getMeetingsForMatch(meetingType, matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.v("loadUpcomingMeetings success: " + response.getData().size());
                    InstanceSingleton.getInstance().setUpcomingMeetingsList(response.getData());
                    upcomingLoading = false;
                    upcomingLoaded = true;
                    showSuccess(response.getData());
                    syncCalendar();
                }, throwable -> {
                    Timber.e("loadUpcomingMeetings error: " + throwable.getMessage());
                    // Only the loading flag is reset on error; upcomingLoaded stays false, so the
                    // next getUpcomingMeetings call for this key retries.
                    upcomingLoading = false;
                    showError(throwable.getMessage());
                })
        );
    }

    /**
     * Does nothing until getUpcomingMeetings has created the LiveData. Example: with [A, B, C]
     * cached, an answer matching B is written back at position 1, giving [A, B', C], while an
     * unmatched D is put at the head, giving [D, A, B, C].
     */
    public void getSingleMeeting(int meetingId, String removeOrAdd) {
        if (upcomingMeetings != null) {
            loading();
            mCompositeDisposable.add(QooperApp.apiEndpoints.getSingleMeeting(meetingId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {

                        if (ObjectFinder.findMeeting(response.getData(), InstanceSingleton.getInstance().getUpcomingMeetingsList()).isObjectFound()) {
                            Timber.i("getSingleMeeting meeting updated");
                            InstanceSingleton.getInstance().getUpcomingMeetingsList().set(ObjectFinder.findMeeting(response.getData(), InstanceSingleton.getInstance().getUpcomingMeetingsList()).getPosition(), response.getData());
                        } else {
                            Timber.i("getSingleMeeting new meeting added");
                            InstanceSingleton.getInstance().getUpcomingMeetingsList().add(0, response.getData());
                        }
                        showSuccess(InstanceSingleton.getInstance().getUpcomingMeetingsList());

                        syncCalendar();

                    }, throwable -> {
                        Timber.e("getSingleMeeting error: " + throwable.getMessage());
                        showError(throwable.getMessage());
                    })
            );

        }
    }


    @Override
    protected void onCleared() {
        Timber.v("onCleared");
        super.onCleared();
    }

    private void loading() {
        // Each publication creates a new NetworkAwareData instead of changing the last one, so
        // values already delivered to observers are not changed afterwards.
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        upcomingMeetings.setValue(networkAwareData);
    }

    private void showSuccess(List<Meeting> meetingList) {
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setData(meetingList);
        networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
        upcomingMeetings.setValue(networkAwareData);
    }

    private void showError(String message) {
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setMessage(message);
        networkAwareData.setNetworkStatus(NetworkStatus.ERROR);
        upcomingMeetings.setValue(networkAwareData);
    }

    private void initialize() {
        if (upcomingMeetings == null)
            upcomingMeetings = new MutableLiveData<>();

        if (mCompositeDisposable == null)
            mCompositeDisposable = new CompositeDisposable();
    }

    private void syncCalendar() {
        // Uses the Application context the ViewModel holds and passes null as the second argument;
        // the update runs only when calendar sync is enabled.
        CalendarSync calendarSync = new CalendarSync(this.getApplication().getApplicationContext(), null);
        if (calendarSync.isCalendarSyncEnabled()) {
            calendarSync.updateCalendarForMeetings();
        }
    }
}
