/*
 * Loads one resource section from the API as soon as the view model is built, and exposes it along
 * with screen visibility states as LiveData. startSection and completeSection send the matching
 * request on an IO thread and handle the reply on the main thread. On success they set the
 * section's status in the cached section list and tell MainActivity. All three requests are stored
 * in one subscription field, so onCleared disposes whichever was assigned last. Loading shows
 * progress and hides the root layout, finishing reverses this, and an error publishes its message.
 */
package com.beltanor.cooper.ui.fragments.learning

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.beltanor.cooper.QooperApp
import com.beltanor.cooper.data.cache.LocalDataSingleton
import com.beltanor.cooper.data.model.Resource
import com.beltanor.cooper.data.model.ResourceSection
import com.beltanor.cooper.ui.activities.main.MainActivity
import com.beltanor.cooper.ui.fragments.learning.adapter.ResourceSectionAdapter
import com.orhanobut.hawk.Hawk
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * sectionId is used only once, by the init block, to fetch that section.
 */
class ResourceSectionDetailViewModel(sectionId: Int) : ViewModel() {

    val sectionData = MutableLiveData<ResourceSection>()
    val resourceData = MutableLiveData<Resource>()
    val errorMessage = MutableLiveData<String>()
    /**
     * getSection assigns this from init, so it is always set by the time onCleared disposes it.
     */
    private lateinit var subscription: Disposable
    val errorClickListener = View.OnClickListener {}
    val progressLoadingVisibility = MutableLiveData<Int>()
    val completeLayoutVisibility = MutableLiveData<Int>()
    val sectionImageVisibility = MutableLiveData<Int>()
    val rootLayoutVisibility = MutableLiveData<Int>()

    private fun getSection(sectionId: Int){

        // fromCallable emits a single Unit, so the API call inside concatMap runs once, on the
        // scheduler chosen by subscribeOn.
        subscription = Observable.fromCallable{}
            .concatMap {

                // The response's data field is unwrapped so that onFetchSectionItem receives the
                // ResourceSection itself.
                QooperApp.apiEndpoints.getResourceSection(sectionId)
                           .concatMap{ dbSectionsList ->
                               Observable.just(dbSectionsList.data)
                           }

            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe{ onFetchItemsStart() }
            .doOnTerminate{ onFetchItemsFinish() }
            .subscribe(
                { result -> onFetchSectionItem(result) },
                { error -> onFetchItemsError(error)}
            )
    }

    init{
        getSection(sectionId)
    }

    fun startSection(resourceSectionId: Int){

        // doOnSubscribe hides the root layout while the start is sent; doOnTerminate shows it again.
        subscription = Observable.fromCallable{}
            .concatMap {

                // The response is passed on unchanged, and onSectionStart ignores its contents.
                QooperApp.apiEndpoints.startResourceSection(resourceSectionId)
                    .concatMap{ dbSectionsList ->
                        Observable.just(dbSectionsList)
                    }

            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe{ onFetchItemsStart() }
            .doOnTerminate{ onFetchItemsFinish() }
            .subscribe(
                { _ -> onSectionStart(resourceSectionId) },
                { error -> onFetchItemsError(error)}
            )
    }

    fun completeSection(resourceSectionId: Int){

        // Unlike startSection, the loading state set on subscribe is cleared only on error, where
        // this chain calls onFetchItemsFinish; on success the screen goes back a second later anyway.
        subscription = Observable.fromCallable{}
            .concatMap {

                QooperApp.apiEndpoints.completeResourceSection(resourceSectionId)
                    .concatMap{ dbSectionsList ->
                        Observable.just(dbSectionsList)
                    }

            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe{ onFetchItemsStart() }
            .doOnTerminate{  }
            .doOnError{ onFetchItemsFinish() }
            .subscribe(
                { _ -> onSectionComplete(resourceSectionId) },
                { error -> onFetchItemsError(error)}
            )
    }

    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
    }

    /**
     * If no cached section has this id, firstOrNull gives null and nothing is changed, but
     * MainActivity is still notified.
     */
    private fun onSectionStart(resourceSectionId: Int){
        // show complete section button
        completeLayoutVisibility.value = View.VISIBLE
        val instance = LocalDataSingleton.getInstance()
        val currentResourceSectionsList: MutableList<ResourceSection> = instance.currentResourceSectionsList
        val section = currentResourceSectionsList.firstOrNull { it.id == resourceSectionId }
        section?.status = ResourceSectionAdapter.ResourceSectionStatus.IN_PROGRESS
        MainActivity.startResourceSectionData(resourceSectionId)
    }

    private fun onSectionComplete(resourceSectionId: Int){
        completeLayoutVisibility.value = View.GONE
        val instance = LocalDataSingleton.getInstance()
        val currentResourceSectionsList: MutableList<ResourceSection> = instance.currentResourceSectionsList
        val section = currentResourceSectionsList.firstOrNull { it.id == resourceSectionId }
        section?.status = ResourceSectionAdapter.ResourceSectionStatus.COMPLETED
        MainActivity.completeResourceSectionData(resourceSectionId)
        // The flag is written to Hawk's persistent key-value storage, so it lasts beyond this view
        // model.
        Hawk.put("should_resource_reload", true)
    }

    private fun onFetchSectionItem(resourceSection: ResourceSection){
        sectionData.value = resourceSection
    }

    private fun onFetchItemsError(error: Throwable){
        // The throwable's message may be null, and null is also the value onFetchItemsStart uses
        // to clear the error.
        errorMessage.value = error.message
    }


    private fun onFetchItemsStart(){
        progressLoadingVisibility.value = View.VISIBLE
        rootLayoutVisibility.value = View.GONE
        // Clears any earlier error before the new request runs.
        errorMessage.value = null
    }

    private fun onFetchItemsFinish(){
        progressLoadingVisibility.value = View.GONE
        rootLayoutVisibility.value = View.VISIBLE
    }

}
