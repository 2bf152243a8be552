/*
 * Loads upcoming events, a single event, RSVP changes and news over the network and keeps the
 * shared event list up to date. Each request is built on QooperApp.apiEndpoints and runs on the
 * RxJava io scheduler. Its callbacks return on the Android main thread, where they change the list
 * held by InstanceSingleton and then post a NetworkAwareData with status LOADING, SUCCESS or ERROR
 * into eventsList. getEvents has to run first, because every status post writes to eventsList,
 * which only getEvents creates. Subscriptions are gathered in one CompositeDisposable.
 */
package com.beltanor.cooper.ui.fragments.events;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Event;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.beltanor.cooper.utils.object_finder.ObjectFound;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

/**
 * Extends AndroidViewModel so the view model takes the Application in its constructor.
 */
public class EventsVM extends AndroidViewModel {

    /**
     * Stays null until the first getEvents call, and that null check is what tells a first load
     * apart from a repeat visit.
     */
    private MutableLiveData<NetworkAwareData<List<Event>>> eventsList;

    /**
     * Replaced by a new object on every status post rather than changed in place, so each value an
     * observer receives is its own instance.
     */
    private NetworkAwareData<List<Event>> mNetworkAwareData;

    private NetworkAwareData mNetworkAwareDataNews;

    public EventsVM(final Application application) {
        super(application);
        // The field is declared further down with no initializer, so it is still null here and
        // this check always creates the container.
        if (mCompositeDisposable == null) {
            mCompositeDisposable = new CompositeDisposable();
        }
    }



    /**
     * On the first call it creates the LiveData and starts a network load, so observers first get
     * LOADING and then SUCCESS or ERROR. On later calls it fetches nothing and at once posts the
     * list already cached in InstanceSingleton as SUCCESS. A fragment that observes again
     * therefore sees the cached events with no spinner.
     */
    public MutableLiveData<NetworkAwareData<List<Event>>> getEvents() {
        if (eventsList == null) {
            eventsList = new MutableLiveData<>();
            Timber.v("eventsList initialized");
            loadEvents();
        } else {
            mNetworkAwareData = new NetworkAwareData<>();
            mNetworkAwareData.setData(InstanceSingleton.getInstance().getEventsList());
            mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
            eventsList.setValue(mNetworkAwareData);
        }
        return eventsList;
    }

    public void loadEvents() {
        // Posted synchronously before the request starts, so the loading state comes before any
        // result.
        showLoading();
        mCompositeDisposable.add(QooperApp.apiEndpoints
                .getEvents("upcoming")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            //save events to upcoming events list
                            Timber.v("load events successful: " + String.valueOf(response.getData().size()));
                            // Stored before showSuccess because observers read the list back from
                            // InstanceSingleton, not from the posted data.
                            InstanceSingleton.getInstance().
                              setEventsList(response.getData());
                            showSuccess(response.getData());
                        },

                        throwable -> {
                            Timber.e("loadEvents error: "+throwable.getMessage());
                            showError(throwable.getMessage());
                        }
                )
        );
    }

    /**
     * Does nothing until getEvents has created eventsList. On success the fetched event replaces
     * the matching entry in place, for example id 7 at position 3 becomes set(3, event). If id 7
     * is not in the list, it is inserted at index 0 and shifts every other entry down by one.
     */
    public void getSingleEvent(int id) {
        if (eventsList != null) {
            showLoading();
            mCompositeDisposable.add(QooperApp.apiEndpoints
                    .getSingleEvent(id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            //replace the event in the list or add it to the beginning
                            response -> {
                                // The lookup runs inside the callback, so it matches against the
                                // list as it is when the response arrives.
                                if (findEvent(id).isObjectFound()) {
                                    //replace current value at position
                                    Timber.v("getSingleEvent, event replaced");
                                    InstanceSingleton.getInstance().
                                      getEventsList().set(
                                      findEvent(id).getPosition(), response.getData());
                                } else {
                                    //add as first in list if new event
                                    Timber.v("getSingleEvent, new event added");
                                    InstanceSingleton.getInstance()
                                      .getEventsList().add(0, response.getData());
                                }
                                showSuccess(InstanceSingleton.getInstance().getEventsList());
                            },
                            throwable -> {
                                Timber.e("getSingleEvent error: " + throwable.getMessage());
                                showError(throwable.getMessage());
                            }
                    )
            );
        }
    }

    /**
     * Changes only the local list: nothing is sent to the server and nothing is posted, so
     * observers see the removal only on their next status post.
     */
    public void removeSingleEvent(int id) {
        if (eventsList != null && findEvent(id).isObjectFound()) {
            InstanceSingleton.getInstance().
              getEventsList().remove(findEvent(id).getPosition());
        }
    }

    /**
     * Posts no LOADING state. On success it stores the attendance id from the response on the
     * matching event. If that event has left the list, it still posts SUCCESS with the list
     * unchanged.
     */
    void rsvpToEvent(final int eventId) {
        mCompositeDisposable.add(QooperApp.apiEndpoints
                .rsvpToEvent(eventId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.v("rsvp to event successful: " + String.valueOf(eventId));
                            if (findEvent(eventId).isObjectFound()) {
                                InstanceSingleton.getInstance().getEventsList()
                                        .get(findEvent(eventId).getPosition())
                                        .setAttendanceId(response.getData().getId());
                            }
                            showSuccess(InstanceSingleton.getInstance().getEventsList());
                        },
                        throwable -> {
                            Timber.v("rsvp to event error: " + String.valueOf(eventId) + throwable.getMessage());
                            showError(throwable.getMessage());
                        }
                )
        );
    }

    /**
     * The server call is keyed by attendanceId, but the local update is keyed by eventId. Setting
     * the attendance id back to null is how an event is marked as no longer attended.
     */
    void removeRsvpToEvent(final int eventId, int attendanceId) {
        mCompositeDisposable.add(QooperApp.apiEndpoints
                .removeRsvpToEvent(attendanceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.v("remove rsvp to event successful: " + String.valueOf(eventId));
                            if (findEvent(eventId).isObjectFound()) {
                                InstanceSingleton.getInstance().getEventsList()
                                        .get(findEvent(eventId).getPosition())
                                        .setAttendanceId(null);
                            }
                            showSuccess(InstanceSingleton.getInstance().getEventsList());
                        },
                        throwable -> {
                            Timber.v("remove rsvp to event error: " + String.valueOf(eventId) + throwable.getMessage());
                            showError(throwable.getMessage());
                        }
                )
        );
    }

    /**
     * Holds every subscription made by this view model.
     */
    private CompositeDisposable mCompositeDisposable;
    @Override
    protected void onCleared() {
        Timber.v("onCleared");
        super.onCleared();
    }

    // network status methods
    private void showLoading() {
        // Carries no data, so observers must not read the data on LOADING.
        mNetworkAwareData = new NetworkAwareData<>();
        mNetworkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        eventsList.setValue(mNetworkAwareData);
    }

    private void showSuccess(List<Event> response) {
        mNetworkAwareData = new NetworkAwareData<>();
        mNetworkAwareData.setData(response);
        mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
        eventsList.setValue(mNetworkAwareData);
    }

    /**
     * Carries only the message, with no data, so the list shown before the failure is not part of
     * this value.
     */
    private void showError(String message) {
        mNetworkAwareData = new NetworkAwareData<>();
        mNetworkAwareData.setMessage(message);
        mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
        eventsList.setValue(mNetworkAwareData);
    }

    /**
     * Looks the id up in the shared event list. getPosition is only meaningful when isObjectFound
     * is true, which is why every caller checks that first.
     */
    private ObjectFound findEvent(int eventId) {
        return ObjectFinder.findEvent(eventId, InstanceSingleton.getInstance().getEventsList());
    }

    /**
     * Empties the news list before the request, so it stays empty while the request is pending and
     * after a failure. On success it appends the results but posts nothing. A failure is reported
     * through eventsList as ERROR, the same channel the events screen observes.
     */
    public void loadNews() {
        InstanceSingleton.getInstance().getNewsList().clear();
        mCompositeDisposable.add(QooperApp.apiEndpoints
                .getNews(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.v("load news successful: " + String.valueOf(response.getData().size()));
                            //set news in instance singleton
                            InstanceSingleton.getInstance().
                              getNewsList().addAll(response.getData());
                        },
                        throwable -> {
                            Timber.e("loadNews error: "+throwable.getMessage());
                            showError(throwable.getMessage());
                        }
                )
        );
    }
}
