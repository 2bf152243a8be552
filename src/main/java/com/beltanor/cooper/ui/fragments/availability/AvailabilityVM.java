/*
 * Runs create, update and delete calls for availability slots against the API and reports each one
 * through a single LiveData. Every call first posts a loading state, then a success or error
 * state. On success it also updates the availability list cached in LocalDataSingleton, so other
 * screens read the change without refetching. Requests run on the io scheduler, and their results
 * are handled on the main thread.
 */
package com.beltanor.cooper.ui.fragments.availability;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.beltanor.cooper.utils.object_finder.ObjectFound;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class AvailabilityVM extends ViewModel {
    /**
     * Holds every request subscription made by this model.
     */
    private CompositeDisposable compositeDisposable;
    private NetworkAwareData networkAwareData;
    /**
     * Create, update and delete all return this same instance, so an observer of one call also
     * sees states from later calls.
     */
    private MutableLiveData<NetworkAwareData<Availability>> availability;

    public AvailabilityVM() {
        Timber.v("created");
        if (compositeDisposable == null){
            compositeDisposable = new CompositeDisposable();
        }
        if (availability == null) {
            availability = new MutableLiveData<>();
        }
    }

    /**
     * Must be called on the main thread, because showLoading sets the LiveData value
     * synchronously. The LiveData is returned at once, and its later values arrive as the request
     * finishes.
     */
    MutableLiveData<NetworkAwareData<Availability>> createAvailability(String startTime,
                                                                       String endTime,
                                                                       String recursion){
        showLoading();

        compositeDisposable.add(QooperApp.apiEndpoints.createAvailability(startTime, endTime, recursion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(availabilityQResponse -> {

                    Timber.v("createAvailability successful");

                    // The new slot goes to index 0 of the cached list, so it appears first
                    // wherever that list is shown in order.
                    LocalDataSingleton.getInstance().getAvailabilities().add(0, availabilityQResponse.getData());
                    showSuccess(availabilityQResponse.getData());

                }, error -> {
                    Timber.e("createAvailability error: " + error.getMessage());
                    showError(error.getMessage());
                }));
        return availability;
    }

    MutableLiveData<NetworkAwareData<Availability>> updateAvailability(int availabilityId,
                                                                       String startTime,
                                                                       String endTime,
                                                                       String recursion){
        showLoading();
        compositeDisposable.add(QooperApp.apiEndpoints.updateAvailability(availabilityId, startTime, endTime, recursion)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(availabilityQResponse -> {

                    Timber.v("updateAvailability successful");

                    // Update and delete change the cache only if the id is found there. A slot
                    // missing from the cache is skipped, but success is still posted.
                    if (findAvailability(availabilityId).isObjectFound()){
                        // The cached entry is replaced with the server's returned object rather
                        // than the values that were sent.
                        LocalDataSingleton.getInstance().getAvailabilities().set(findAvailability(availabilityId).getPosition(), availabilityQResponse.getData());
                    }
                    showSuccess(availabilityQResponse.getData());

                }, error -> {
                    Timber.e("updateAvailability error: " + error.getMessage());
                    showError(error.getMessage());
                }));
        return availability;
    }

    MutableLiveData<NetworkAwareData<Availability>> deleteAvailability(int availabilityId){
        showLoading();
        compositeDisposable.add(QooperApp.apiEndpoints.deleteAvailability(availabilityId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(responseBody -> {

                    Timber.v("deleteAvailability successful");

                    if (findAvailability(availabilityId).isObjectFound()){
                        LocalDataSingleton.getInstance().getAvailabilities().remove(findAvailability(availabilityId).getPosition());
                    }
                    // A delete posts SUCCESS with null data, so observers must not expect an
                    // availability in this state.
                    showSuccess(null);

                }, error -> {
                    Timber.e("deleteAvailability error: "+error.getMessage());
                    showError(error.getMessage());
                }));
        return availability;
}

    @Override
    protected void onCleared() {
        Timber.v("onCleared");
        //this is called when the VM is cleared.
        super.onCleared();
    }

    /**
     * Each state is a new wrapper object, so a value observers already received is never changed
     * afterwards.
     */
    private void showLoading(){
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        availability.setValue(networkAwareData);
    }

    private void showSuccess(Availability myAvailability){
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setData(myAvailability);
        networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
        availability.setValue(networkAwareData);
    }

    /**
     * The error message is passed on from the throwable, and it may be null if the error has no
     * message.
     */
    private void showError(String message){
        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setMessage(message);
        networkAwareData.setNetworkStatus(NetworkStatus.ERROR);
        availability.setValue(networkAwareData);
    }

    /**
     * Looks up the id in the current cached list each time it is called, so the position it gives
     * reflects the list at that moment.
     */
    private ObjectFound findAvailability(int availabilityId){
        return ObjectFinder.findAvailability(availabilityId, LocalDataSingleton.getInstance().getAvailabilities());
    }
}
