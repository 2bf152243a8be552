/*
 * Loads match results for the search screen and publishes them as LOADING, SUCCESS or ERROR
 * wrappers on one LiveData. A non-empty query goes to a single search request whose results are
 * also stored in InstanceSingleton. An empty query starts a recommended chain: create a
 * recommended-users file, poll it every 3 seconds until it has a URL, then fetch the matched
 * users, cache them per role and clear the Hawk reload flag. All callbacks run on the main thread,
 * and onCleared disposes subscriptions and drops pending polls.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.network.QResponse;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class MatchSearchVM extends ViewModel {

    /**
     * Holds the last published wrapper; each show helper replaces it with a new instance, not
     * mutating the one observers received.
     */
    private NetworkAwareData networkAwareData;

    /**
     * Created lazily on the first request and returned by every later call, so all observers share
     * one stream of states.
     */
    private MutableLiveData<NetworkAwareData<List<User>>> matchSearchResults;

    /**
     * Collects every subscription of the recommended chain so onCleared can dispose them together.
     */
    private CompositeDisposable compositeDisposable;

    /**
     * Holds the latest search subscription, disposed in onCleared.
     */
    private Disposable disposable;
    /**
     * Remaining polls for the file URL, kept per ViewModel and never reset, so all recommended
     * loads share the same 30 retries of 3000 ms each.
     */
    private int limitValue = 30;
    /**
     * Bound to the main looper so delayed polls run where LiveData.setValue may be called.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The LiveData must exist before loading, since showLoading calls setValue on it; only the
     * recommended path publishes LOADING, while search publishes only SUCCESS or ERROR.
     */
    MutableLiveData<NetworkAwareData<List<User>>> getMatchSearchResults(String query, String userType) {

        Timber.d("created");

        if (matchSearchResults == null) {

            matchSearchResults = new MutableLiveData<>();
        }

        if (!query.isEmpty()) {

            loadSearchResults(query, userType);
        } else {

            loadRecommendedMatchResults(userType);
        }

        return matchSearchResults;
    }

    /**
     * First of three chained requests: the response's id feeds getUsersRecommendedUsersFile, which
     * in turn leads to getUsersRecommendedMatchedData.
     */
    private void loadRecommendedMatchResults(String type) {

        showLoading();


        // Request body naming the role to match and the current program from the singleton.
        Map<String, Object> map = new HashMap<>();
        map.put("match_user_role", type);
        map.put("program_id", InstanceSingleton.getInstance().getProgramId());

        // Keeps the previous container without disposing it, so an earlier request can still
        // deliver.
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }

        compositeDisposable.add(
                QooperApp.apiEndpoints.createUsersRecommendedUsersFile(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result ->
                                {
                                    Timber.v("loadRecommendedMatchResults success: " + result.getData().getId());

                                    // With a null id nothing more is published, so observers keep
                                    // the LOADING state.
                                    if (result.getData().getId() != null) {

                                        getUsersRecommendedUsersFile(result.getData().getId(), type);
                                    }
                                },
                                error ->
                                {

                                    Timber.e("loadRecommendedMatchResults error: " + error.getMessage());

                                    showError(error.getMessage());


                                }
                        ));
    }

    private void loadSearchResults(String query, String userType) {

        // Each call subscribes again and replaces the stored reference; results are switched to
        // the main thread before publishing.
        disposable = QooperApp.apiEndpoints.getSelfMatchSearchResults(query, userType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<QResponse<List<User>>>() {
                               @Override
                               public void accept(QResponse<List<User>> result) throws Exception {

                                   Timber.v("loadSearchResults successful: " + String.valueOf(result.getData().size()));

                                   // Stored before publishing so the fragment can restore these
                                   // results when its view is recreated with a non-empty
                                   // searchedQuery.
                                   InstanceSingleton.getInstance().setSearchedMatchList(result.getData());

                                   showSuccess(result.getData());
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable error) throws Exception {

                                Timber.e("loadSearchResults error: " + error.getMessage());


                                showError(error.getMessage());
                            }
                        });
    }

    /**
     * Polls the file by id; a URL means the server has finished building it, and the matched data
     * is then fetched by role.
     */
    private void getUsersRecommendedUsersFile(int usersRecommendedFileId, String type) {

        compositeDisposable.add(
                QooperApp.apiEndpoints.getUsersRecommendedUsersFile(usersRecommendedFileId, type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result ->
                                {
                                    Timber.d("getUsersRecommendedUsersFile success %s", result.getData().getUrl());

                                    if (result.getData().getUrl() != null) {

                                        getUsersRecommendedMatchedData(type);
                                    } else {

                                        // The file is not ready yet: poll again after a delay until the retry limit runs out
                                        if (limitValue > 0) {

                                            handler.postDelayed(
                                                    () -> {

                                                        // Decremented inside the delayed runnable, so
                                                        // starting from 30 there are 30 re-polls after the
                                                        // first request, 31 requests in all, before giving
                                                        // up.
                                                        limitValue--;

                                                        getUsersRecommendedUsersFile(usersRecommendedFileId, type);

                                                    }, 3000);
                                        } else {


                                            // Publishes ERROR with an empty message; the fragment
                                            // shows its general error text anyway.
                                            showError("");

                                        }
                                    }
                                },
                                error ->
                                {

                                    // Failures here are logged and published as an error state.
                                    Timber.d("getUsersRecommendedUsersFile error %s", error.getMessage());

                                    showError(error.getMessage());
                                }
                        ));

    }

    /**
     * Fetches the matched users by role alone; the file id is used only to poll readiness.
     */
    private void getUsersRecommendedMatchedData(String type) {

        compositeDisposable.add(
                QooperApp.apiEndpoints.getUsersRecommendedMatchedData(type)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                result ->
                                {
                                    Timber.d("getUsersRecommendedMatchedData success %s", result.getData());

                                    // The cache is written before the flag is deleted, so the next
                                    // isRecommendedFetchedBefore and shouldFetchRecommended checks
                                    // in the fragment reuse this list.
                                    saveRecommendedUsersResult(type, result.getData());

                                    Hawk.delete("should_reload_recommended");

                                    showSuccess(result.getData());
                                },
                                error ->
                                {

                                    Timber.d("getUsersRecommendedMatchedData error %s", error.getMessage());

                                    showError(error.getMessage());
                                }
                        ));

    }

    private void saveRecommendedUsersResult(String userType, List<User> users) {

        if (userType.equals(Role.MENTEE.getRole())) {

            InstanceSingleton.getInstance().setMenteeRecommendedList(users);
        }

        if (userType.equals(Role.MENTOR.getRole())) {

            InstanceSingleton.getInstance().setMentorRecommendedList(users);
        }

        if (userType.equals(Role.PEER.getRole())) {

            InstanceSingleton.getInstance().setPeersRecommendedList(users);
        }
    }

    /**
     * The show helpers call setValue, which requires the main thread; every caller runs there
     * through observeOn(mainThread) or the main-looper handler.
     */
    private void showLoading() {

        networkAwareData = new NetworkAwareData();
        networkAwareData.setNetworkStatus(NetworkStatus.LOADING);

        matchSearchResults.setValue(networkAwareData);
    }

    private void showSuccess(List<User> users) {

        networkAwareData = new NetworkAwareData();
        networkAwareData.setData(users);
        networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);

        matchSearchResults.setValue(networkAwareData);
    }

    private void showError(String errorMessage) {

        networkAwareData = new NetworkAwareData();
        networkAwareData.setMessage(errorMessage);
        networkAwareData.setNetworkStatus(NetworkStatus.ERROR);

        matchSearchResults.setValue(networkAwareData);
    }

    /**
     * Disposing both subscription holders and removing queued polls stops any further callbacks
     * from publishing once the ViewModel is gone.
     */
    @Override
    protected void onCleared() {

        Timber.v("onCleared");

        if (compositeDisposable != null) {
            compositeDisposable.dispose();
        }

        if (disposable != null) {
            disposable.dispose();
        }

        handler.removeCallbacksAndMessages(null);

        super.onCleared();
    }

}
