/*
 * Fetches one Resource from the API and exposes it, together with loading, error and
 * layout-visibility state, as LiveData for the screen. A fetch starts in init with the constructor
 * id, and again each time resourceId is set to a positive value. Each fetch runs on the io
 * scheduler and reports on the main thread. Start shows the progress view, hides the root layout
 * and clears the error. Termination reverses the two visibilities, and then either the resource or
 * the error message is posted. onCleared disposes the latest subscription.
 */
package com.beltanor.cooper.ui.fragments.learning

import android.view.View

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.beltanor.cooper.QooperApp
import com.beltanor.cooper.data.model.Resource

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ResourceDetailViewModel(resourceId: Int) : ViewModel() {

    val resource = MutableLiveData<Resource>()
    val errorMessage = MutableLiveData<String>()
    val rootLayoutVisibility = MutableLiveData<Int>()

    val errorClickListener = View.OnClickListener { }
    val progressLoadingVisibility: MutableLiveData<Int> = MutableLiveData()

    private lateinit var subscription: Disposable

    var resourceId: Int = 0
        set(resourceId) {
            field = resourceId
            // Ids of zero or below are stored but start no request; for example, setting 0 changes
            // nothing else.
            if (resourceId > 0) {
                getResourcesDetail(resourceId)
            }
        }

    init {
        getResourcesDetail(resourceId)
    }

    private fun getResourcesDetail(resourceId:Int) {
        // fromCallable emits a single Unit, so the API call is only made inside concatMap once the
        // chain is subscribed on the io thread.
        this.subscription = Observable.fromCallable { }
            .concatMap {
                QooperApp.apiEndpoints.getSingleResource(resourceId)
                    .concatMap { resourceItem ->  Observable.just(resourceItem.data)
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onFetchItemsStart() }
            .doOnTerminate { onFetchItemsFinish() }
            .subscribe(
                { resource -> onFetchItemsSuccess(resource) }
            ) { e ->
                onFetchItemsError(
                    e
                )
            }
    }

    override fun onCleared() {
        super.onCleared()
        // init always assigns subscription, so it is set by the time this runs.
        subscription.dispose()
    }

    private fun onFetchItemsSuccess(resourceItem: Resource?) {
        this.resource.value = resourceItem
    }

    private fun onFetchItemsError(error: Throwable) {
        // If the Throwable has no message, errorMessage becomes null.
        errorMessage.value = error.message
    }

    private fun onFetchItemsStart() {
        progressLoadingVisibility.value = View.VISIBLE
        rootLayoutVisibility.value = View.GONE
        errorMessage.value = null
    }

    private fun onFetchItemsFinish() {
        progressLoadingVisibility.value = View.GONE
        rootLayoutVisibility.value = View.VISIBLE
    }

}
