/*
 * Fetches one list of resources from the API when constructed and exposes the list, an error
 * message and a progress-bar visibility as LiveData for a view to observe. A positive groupId
 * fetches that group's resources; otherwise the general list is fetched. The network call runs on
 * the IO scheduler, and results and errors are delivered on the main thread. The one subscription
 * is kept so onCleared can dispose it.
 */
package com.beltanor.cooper.ui.fragments.learning.resourcelist

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.beltanor.cooper.QooperApp
import com.beltanor.cooper.data.model.Resource
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class ResourceListDisplayViewModel(filterType: String, groupId: Int) : ViewModel() {

    /**
     * Assigned during init by whichever fetch runs, so it is always set before onCleared disposes
     * it.
     */
    private lateinit var subscription: Disposable
    val listOfResources: MutableLiveData<List<Resource>> = MutableLiveData()
    val errorMessage = MutableLiveData<String>()
    val progressBarVisibility: MutableLiveData<Int> = MutableLiveData()
    val errorClickListener: View.OnClickListener = View.OnClickListener { }

    init {
        // A search loads the list with an empty filter
        if (groupId > 0) {
            // For example, groupId 0 or -1 falls through to the general endpoint.
            if (filterType == "search") getGroupResources("", groupId) else getGroupResources(
                filterType, groupId
            )
        } else {
            if (filterType == "search") getResources("") else getResources(filterType)
        }
    }

    private fun getResources(filter: String) {
        // fromCallable emits once, so the endpoint is called inside concatMap after subscription,
        // on the IO thread.
        subscription = Observable.fromCallable { }
            .concatMap {
                QooperApp.apiEndpoints.getResources(filter, "")
                    .concatMap { itemList ->
                        Observable.just(itemList.data)
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onFetchItemsStart() }
            .doOnTerminate { onFetchItemsFinish() }
            .subscribe(
                { result -> onFetchItemsSuccess(result) },
                { error -> onFetchItemsError(error) }
            )
    }

    private fun getGroupResources(filter: String, groupId: Int) {
        subscription = Observable.fromCallable { }
            .concatMap {
                QooperApp.apiEndpoints.getGroupResources(filter, groupId, "")
                    .concatMap { itemList ->
                        Observable.just(itemList.data)
                    }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onFetchItemsStart() }
            .doOnTerminate { onFetchItemsFinish() }
            .subscribe(
                { result -> onFetchItemsSuccess(result) },
                { error -> onFetchItemsError(error) }
            )
    }

    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }


    private fun onFetchItemsSuccess(resourceList: List<Resource>) {
        progressBarVisibility.value = View.GONE
        listOfResources.value = resourceList
    }

    private fun onFetchItemsError(error: Throwable) {
        // A throwable with no message sets null, which leaves the error cleared.
        errorMessage.value = error.message
    }

    private fun onFetchItemsStart() {
        // Clears any earlier error before a new fetch starts.
        errorMessage.value = null
        progressBarVisibility.value = View.VISIBLE
    }

    private fun onFetchItemsFinish() {
        progressBarVisibility.value = View.GONE
    }
}
