/*
 * Loads learning resources for the in-progress, all and completed lists, either for one group or
 * for the user in general, and runs free-text searches and group joins. Each load is an RxJava
 * chain that does its network or cache work on the io scheduler and reports back on the main
 * thread. Start and finish hooks toggle per-list loading visibilities, and results or errors go
 * into LiveData for the screen to observe. Joining a group triggers a fresh load of all three
 * group lists.
 */
package com.beltanor.cooper.ui.fragments.learning.main

import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.beltanor.cooper.QooperApp
import com.beltanor.cooper.data.cache.LocalDataSingleton
import com.beltanor.cooper.data.model.Group
import com.beltanor.cooper.data.model.Resource
import com.beltanor.cooper.utils.ResourceFilters
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The constructor argument only chooses between group loads and general loads during init; it is
 * not copied into the groupId property, which starts at 0 until set from outside.
 */
class LearningViewModel(groupId: Int) : ViewModel() {
    /**
     * The order here is the order in which init and onJoinedToGroup start their three loads.
     */
    private val filtersForResources =
        listOf(ResourceFilters.INPROGRESS, ResourceFilters.ALL, ResourceFilters.COMPLETED)
    /**
     * Each emission is a one-entry map keyed by a filter string, so the three lists arrive as
     * three separate values rather than one combined map.
     */
    val mapOfResources = MutableLiveData<Map<String, List<Resource>>>()
    val searchMapOfResources = MutableLiveData<Map<String, List<Resource>>>()
    /**
     * Assigning a positive id starts a join request, while zero or a negative id only stores the
     * value.
     */
    var groupId: Int = 0
    set(value) {
        field = value
        if(value > 0) {
            joinGroup(value)
        }
    }

    /**
     * An empty string hides the no-results view without a request; any other text starts a search
     * scoped by the groupId property.
     */
    var searchText = ""
        set(value) {
            field = value
            if(value.isEmpty()) {
                noSearchResourcesVisibility.value = View.GONE
            } else {
                getSearchResultResources(groupId)
            }
        }
    val errorClickListener = View.OnClickListener {}
    val errorMessage = MutableLiveData<String>()
    val isJoinedToGroup = MutableLiveData<Boolean>()
    val inProgressLoadingVisibility = MutableLiveData<Int>()
    var inProgressCollectionVisibility = MutableLiveData<Int>()
    val allResourcesLoadingVisibility = MutableLiveData<Int>()
    var allResourcesCollectionVisibility = MutableLiveData<Int>()
    val completedResourcesLoadingVisibility = MutableLiveData<Int>()
    var completedResourcesCollectionVisibility = MutableLiveData<Int>()
    /**
     * These start as GONE through postValue, which delivers the value asynchronously on the main
     * thread rather than during construction.
     */
    val searchResourcesLoadingVisibility = MutableLiveData<Int>().apply {
        postValue(View.GONE)
    }
    val searchResultsRvVisibility = MutableLiveData<Int>().apply {
        postValue(View.GONE)
    }
    var noSearchResourcesVisibility: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        postValue(View.GONE)
    }
    var groupNotJoinedLayoutVisibility: MutableLiveData<Int> = MutableLiveData<Int>().apply {
        postValue(View.GONE)
    }

    private lateinit var subscription: Disposable

    private var searchSubscription: Disposable? = null

    /**
     * Every pass through the loop assigns subscription, so the lateinit field is set before
     * onCleared can read it.
     */
    init {
        for(filter in filtersForResources) {
            if(groupId > 0) {
                getGroupResources(filter, groupId)
            } else {
                getResources(filter)
            }
        }
    }

    /**
     * The empty third argument means no search text, so the API returns the full list for this
     * filter within the group.
     */
    fun getGroupResources(resourceFilter: ResourceFilters, groupId: Int) {
        subscription = Observable.fromCallable { }
            .concatMap {
                QooperApp.apiEndpoints.getGroupResources(
                    resourceFilter.filter, groupId, ""
                ).concatMap { dbPostsResponse -> Observable.just(dbPostsResponse.data) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onFetchItemsStart(resourceFilter.filter) }
            .doOnTerminate { onFetchItemsFinish(resourceFilter.filter) }
            .subscribe(
                { posts -> onFetchItemsSuccess(mapOf(Pair(resourceFilter.filter, posts))) },
                { error -> onFetchItemsError(error) }
            )
    }

    // Uses the cached list when available, otherwise loads it from the API
    private fun getResources(resourceFilter: ResourceFilters) {
        // The callable runs on the io scheduler and picks the cached list that matches the filter;
        // any filter other than INPROGRESS or ALL reads the completed list.
        subscription = Observable.fromCallable {
            when (resourceFilter) {
                ResourceFilters.INPROGRESS -> {
                    LocalDataSingleton.getInstance().inProgressResourcesList
                }
                ResourceFilters.ALL -> {
                    LocalDataSingleton.getInstance().allResourcesList
                }
                else -> {
                    LocalDataSingleton.getInstance().completedResourcesList
                }
            }
        }
            .concatMap { resourceList ->
                if(resourceList.isEmpty()){
                    QooperApp
                        .apiEndpoints
                        .getResources(
                            resourceFilter.filter, ""
                        )
                        .concatMap { dbPostsResponse -> Observable.just(dbPostsResponse.data) }
                } else {
                    Observable.just(resourceList)
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onFetchItemsStart(resourceFilter.filter) }
            .doOnTerminate { onFetchItemsFinish(resourceFilter.filter) }
            .subscribe(
                { posts -> onFetchItemsSuccess(mapOf(Pair(resourceFilter.filter, posts))) },
                { error -> onFetchItemsError(error) }
            )
    }

    private fun getSearchResultResources(groupId: Int) {
        // Disposing the previous search means a slower earlier query cannot emit after a newer one
        // and overwrite its results.
        searchSubscription?.dispose()
        // This string goes to the start and finish hooks, which reach their else branch as long as
        // it differs from the three list filter strings, so only the search loading view is
        // toggled.
        val filter = ResourceFilters.SEARCH.filter
        subscription = Observable.fromCallable {}
            .concatMap {
                // Here the filter argument is empty and the search text narrows the results
                // instead.
                if(groupId > 0) {
                    QooperApp.apiEndpoints.getGroupResources(
                        "", groupId, searchText
                    ).concatMap { dbPostsResponse -> Observable.just(dbPostsResponse.data) }
                } else {
                    QooperApp.apiEndpoints.getResources(
                        "", searchText
                    ).concatMap { dbPostsResponse -> Observable.just(dbPostsResponse.data) }
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { onFetchItemsStart(filter) }
            .doOnTerminate { onFetchItemsFinish(filter) }
            .subscribe(
                { posts -> onSearchFetchItemsSuccess(mapOf(Pair(filter, posts))) },
                { error -> onFetchItemsError(error) }
            )
        // Keeping its own reference lets the next search and onCleared dispose of this stream even
        // after subscription has been reassigned.
        searchSubscription = subscription
    }

    private fun joinGroup(groupId: Int) {
        subscription = Observable.fromCallable { }
            .concatMap {
                QooperApp
                    .apiEndpoints
                    .joinToGroup(groupId)
                    .concatMap { dbPostsResponse -> Observable.just(dbPostsResponse) }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { }
            .doOnTerminate { }
            .subscribe(
                { posts ->
                    val errorModel = posts.softError
                    // A response can succeed at the transport level and still carry a soft error;
                    // in that case its message is shown and the group lists are not reloaded.
                    if (errorModel != null) {
                        onJoinSoftError(errorModel.retMessage)
                    } else {
                        onJoinedToGroup()
                    }
                },
                { error -> onFetchItemsError(error) }
            )
    }

    private fun onJoinSoftError(retMessage: String) {
        errorMessage.value = retMessage
    }

    /**
     * The join changes what the group endpoints return, so all three lists are fetched again, and
     * the groupId property is read at this point.
     */
    private fun onJoinedToGroup() {
        groupNotJoinedLayoutVisibility.value = View.GONE
        isJoinedToGroup.value = true
        filtersForResources.forEach {
            if(groupId > 0){
                getGroupResources(it, groupId)
            }
        }
    }

    /**
     * Transport and parsing failures from every chain end up here, and the throwable's message may
     * be null.
     */
    private fun onFetchItemsError(error: Throwable) {
        errorMessage.value = error.message
    }

    /**
     * Disposing stops pending callbacks from writing to LiveData after the view model has been
     * cleared.
     */
    override fun onCleared() {
        super.onCleared()
        subscription.dispose()
        searchSubscription?.dispose()
    }

    private fun onFetchItemsSuccess(resourceMap: Map<String, List<Resource>>) {
        mapOfResources.value = resourceMap
    }

    private fun onSearchFetchItemsSuccess(resourceMap: Map<String, List<Resource>>) {
        searchMapOfResources.value = resourceMap
    }

    private fun onFetchItemsStart(filter: String) {
        // Clearing the message first means an error from an earlier load does not stay on screen
        // while a new load runs.
        errorMessage.value = null
        when {
            filter == ResourceFilters.INPROGRESS.filter -> {
                inProgressLoadingVisibility.value = View.VISIBLE
            }
            filter == ResourceFilters.ALL.filter -> {
                allResourcesLoadingVisibility.value = View.VISIBLE
            }
            filter == ResourceFilters.COMPLETED.filter -> {
                completedResourcesLoadingVisibility.value = View.VISIBLE
            }
            else -> searchResourcesLoadingVisibility.value = View.VISIBLE
        }
    }

    /**
     * This runs from doOnTerminate, so the loading view is hidden on success and on error alike.
     */
    private fun onFetchItemsFinish(filter: String) {
        when {
            filter == ResourceFilters.INPROGRESS.filter -> {
                inProgressLoadingVisibility.value = View.GONE
            }
            filter == ResourceFilters.ALL.filter -> {
                allResourcesLoadingVisibility.value = View.GONE
            }
            filter == ResourceFilters.COMPLETED.filter -> {
                completedResourcesLoadingVisibility.value = View.GONE
            }
            else -> searchResourcesLoadingVisibility.value = View.GONE
        }
    }

    /**
     * Moves the first group whose id matches from the all-groups cache to the joined-groups cache.
     */
    private fun addToJoinedData(groupId: Int) {
        for (i in 0 until LocalDataSingleton.getInstance().allGroupList.size) {
            if (LocalDataSingleton.getInstance().allGroupList[i].id != null && LocalDataSingleton.getInstance().allGroupList[i].id == groupId) {
                val group: Group = LocalDataSingleton.getInstance().allGroupList[i]
                LocalDataSingleton.getInstance().allGroupList
                    .remove(LocalDataSingleton.getInstance().allGroupList[i])
                LocalDataSingleton.getInstance().joinedGroupList.add(group)
                // Stopping after the removal avoids reading an index that has shifted because the
                // list just shrank.
                break
            }
        }
    }
}
