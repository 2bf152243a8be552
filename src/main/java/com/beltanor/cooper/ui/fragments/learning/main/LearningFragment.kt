/*
 * Shows learning resources in three horizontal rows (in progress, all, completed) and a vertical
 * search-result list, and opens a detail screen or a full-list screen from them. A
 * LearningViewModel built by the nested factory publishes maps keyed by a ResourceFilters filter
 * string. The observers set up in onActivityCreated send each map to updateRecyclerView or
 * updateSearchRecyclerView, which fill the matching adapter and set the visibility values that the
 * bound layout reads. Each row list received is also stored in LocalDataSingleton, and onResume
 * replays those stored lists through the same path. Search typing switches those visibility values
 * and stores the query text on the view model.
 */
package com.beltanor.cooper.ui.fragments.learning.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.cardview.widget.CardView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltanor.cooper.R
import com.beltanor.cooper.data.cache.LocalDataSingleton
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton
import com.beltanor.cooper.data.model.Resource
import com.beltanor.cooper.databinding.FragmentLearningBinding
import com.beltanor.cooper.ui.activities.main.MainActivity
import com.beltanor.cooper.ui.fragments.learning.ResourceDetailFragment
import com.beltanor.cooper.ui.fragments.learning.adapter.ResourceRecyclerViewAdapter
import com.beltanor.cooper.ui.fragments.learning.resourcelist.ResourceListDisplayFragment
import com.beltanor.cooper.utils.ResourceFilters
import com.google.android.material.snackbar.Snackbar

class LearningFragment : Fragment() {

    private lateinit var viewModel: LearningViewModel
    private lateinit var binding: FragmentLearningBinding
    private var errorBar: Snackbar? = null
    /**
     * The four adapters are null until the setup methods in onActivityCreated run, and every
     * update reaches them through ?. so an early update is dropped rather than failing.
     */
    private var inProgressAdapter: ResourceRecyclerViewAdapter? = null
    private var allResourcesAdapter: ResourceRecyclerViewAdapter? = null
    private var completedResourcesAdapter: ResourceRecyclerViewAdapter? = null
    private var resultAdapter: ResourceRecyclerViewAdapter? = null
    /**
     * Both are looked up again from the hosting activity's layout on every resume by
     * setSearchLayout.
     */
    private var searchCard: CardView? = null
    private var searchView: SearchView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager attaches the returned root view
        // itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_learning, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        //Set up the viewModel to manage data related to this fragment.
        val activity = activity as AppCompatActivity

        // The factory hands only the group id, here 0, to the view model's constructor.
        val viewModelFactory = LearningViewModelFactory(activity, 0)
        // The provider is scoped to this fragment, so repeated calls for the same fragment return
        // the same view model instance.
        viewModel = ViewModelProvider(this, viewModelFactory).get(LearningViewModel::class.java)
        // Observers are tied to the view lifecycle, so they stop when the view is destroyed. They
        // are only dispatched once the fragment is started, which comes after the adapters below
        // are created. Null map values are ignored.
        viewModel.mapOfResources.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                updateRecyclerView(it)
            }
        })
        viewModel.searchMapOfResources.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                updateSearchRecyclerView(it)
            }
        })
        // A null message means no error, so any shown bar is dismissed.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                showError(it)
            } else {
                hideError()
            }
        })

        //Set up list adapters to display data.
        val inProgressResources = requireView().findViewById<RecyclerView>(
                R.id.in_progress_recycler_view
        )
        setupInProgressRecyclerView(inProgressResources)

        val allResources = requireView().findViewById<RecyclerView>(
                R.id.all_resources_recycler_view
        )
        setupAllResourcesRecyclerView(allResources)

        val completedResources = requireView().findViewById<RecyclerView>(
                R.id.completed_resources_recycler_view
        )
        setupCompletedResourcesRecyclerView(completedResources)

        val searchResults = requireView().findViewById<RecyclerView>(
                R.id.learning_search_results_recycler_view
        )
        setupSearchResultsRecyclerView(searchResults)

        // Click listeners look up the title views, so they are attached only after the view
        // exists.
        setOnClickListeners()

        //Bind data to the fragment's layout.
        binding.viewModel = viewModel
    }

    override fun onResume() {
        super.onResume()

        // Order matters: cached lists are redrawn first, then the search listener is attached, and
        // last a pending notification route may navigate away from this screen.
        loadLocalData()
        setSearchLayout()
        routeToLearningDetails()
    }

    /* When the fragment is created, we want to initiate the adapter to display the list of
     * in progress resources. For this we create the adapter, assign the adapter to the
     * recyclerview.
     */
    private fun setupInProgressRecyclerView(resources: RecyclerView) {
        val activity = activity as AppCompatActivity
        val filter = (ResourceFilters.INPROGRESS).filter

        // The tap callback passes the tapped resource and its position to updateView, which opens
        // its detail page. The boolean is false for the three rows and true only for the search
        // adapter.
        inProgressAdapter = ResourceRecyclerViewAdapter(activity, filter, false) { updatedResource: Resource, resourcePosition: Int ->
            updateView(updatedResource, resourcePosition)
        }

        // Each of the three collections scrolls sideways as a single row.
        resources.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        resources.adapter = inProgressAdapter
    }

    private fun setupAllResourcesRecyclerView(resources: RecyclerView) {
        val activity = activity as AppCompatActivity
        // Same as the in-progress setup, but with the ALL filter and its own adapter field.
        val filter = (ResourceFilters.ALL).filter

        allResourcesAdapter = ResourceRecyclerViewAdapter(activity, filter, false) { updatedResource: Resource, resourcePosition: Int ->
            updateView(updatedResource, resourcePosition)
        }

        resources.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        resources.adapter = allResourcesAdapter
    }

    private fun setupCompletedResourcesRecyclerView(resources: RecyclerView) {
        val activity = activity as AppCompatActivity
        // Same pattern again, for the COMPLETED filter.
        val filter = (ResourceFilters.COMPLETED).filter

        completedResourcesAdapter = ResourceRecyclerViewAdapter(activity, filter, false) { updatedResource: Resource, resourcePosition: Int ->
            updateView(updatedResource, resourcePosition)
        }

        resources.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        resources.adapter = completedResourcesAdapter
    }

    private fun setupSearchResultsRecyclerView(resources: RecyclerView) {
        val activity = activity as AppCompatActivity
        // Search results use the ALL filter and a vertical list, unlike the three rows.
        val filter = (ResourceFilters.ALL).filter

        resultAdapter = ResourceRecyclerViewAdapter(activity, filter, true) { updatedResource: Resource, resourcePosition: Int ->
            updateView(updatedResource, resourcePosition)
        }

        resources.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        resources.adapter = resultAdapter
    }

    /* When a list of resources is received, we update the resource list in the
     * recycler view.
     *
     * The update consists of:
     * 1. If the list of resources is empty or not, then we change the visibility of the
     *    RecyclerView collection:
     *    It is hidden if the list is empty.
     *    It is visible if the list has data.
     *
     * 2. Assign the list to the recyclerView using the adapter
     */
    @Suppress("ReplaceGetOrSet")
    private fun updateRecyclerView(resourceMap: Map<String, List<Resource>>) {
        // Only the first key found, in the order INPROGRESS, ALL, COMPLETED, is handled per call.
        // For example, a map holding both ALL and COMPLETED updates only the ALL row, which is why
        // loadLocalData sends one single-key map per row.
        if (resourceMap.containsKey(ResourceFilters.INPROGRESS.filter)) {
            val inProgressResources = viewModel.inProgressCollectionVisibility
            // A missing or empty list hides the whole collection, and any list with at least one
            // item shows it.
            inProgressResources.value =
                    if (resourceMap[ResourceFilters.INPROGRESS.filter].isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

            // The title shows the list size through a format string; a list of 3 items is
            // formatted with "3".
            requireView().findViewById<TextView>(R.id.in_progress_all_title_tv).text =
                    context?.getString(
                            R.string.resource_count_title_all, (resourceMap[ResourceFilters.INPROGRESS.filter]?.size).toString())

            // The list is cached so loadLocalData can redraw it on the next resume before new data
            // arrives.
            resourceMap[ResourceFilters.INPROGRESS.filter]?.let {
                LocalDataSingleton.getInstance().inProgressResourcesList = it
                inProgressAdapter?.updateResourceList(it)
            }
        } else if (resourceMap.containsKey(ResourceFilters.ALL.filter)) {
            val allResources = viewModel.allResourcesCollectionVisibility
            allResources.value =
                    if (resourceMap[ResourceFilters.ALL.filter].isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

            requireView().findViewById<TextView>(R.id.all_resources_all_title_tv).text =
                    context?.getString(
                            R.string.resource_count_title_all, (resourceMap[ResourceFilters.ALL.filter]?.size).toString())

            resourceMap[ResourceFilters.ALL.filter]?.let {
                LocalDataSingleton.getInstance().allResourcesList = it
                allResourcesAdapter?.updateResourceList(it)
            }
        } else if (resourceMap.containsKey(ResourceFilters.COMPLETED.filter)) {
            val completedResources = viewModel.completedResourcesCollectionVisibility
            completedResources.value =
                    if (resourceMap[ResourceFilters.COMPLETED.filter].isNullOrEmpty()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

            requireView().findViewById<TextView>(R.id.completed_resources_all_title_tv).text =
                    context?.getString(
                            R.string.resource_count_title_all, (resourceMap[ResourceFilters.COMPLETED.filter]?.size).toString())

            resourceMap[ResourceFilters.COMPLETED.filter]?.let {
                LocalDataSingleton.getInstance().completedResourcesList = it
                completedResourcesAdapter?.updateResourceList(it)
            }
        }

        // The "no resources" message appears only when all three collections are GONE. A
        // visibility value that has never been set is not GONE, so the message stays hidden until
        // every row has received an empty or missing list.
        if (viewModel.completedResourcesCollectionVisibility.value == View.GONE && viewModel.allResourcesCollectionVisibility.value ==
                View.GONE && viewModel.inProgressCollectionVisibility.value == View.GONE) {
            viewModel.noSearchResourcesVisibility.value = View.VISIBLE
            requireView().findViewById<Button>(R.id.resources_message_button).visibility =
                    View.GONE
        } else {
            viewModel.noSearchResourcesVisibility.value = View.GONE
        }
    }

    @Suppress("ReplaceGetOrSet")
    private fun updateSearchRecyclerView(searchResourcesMap: Map<String, List<Resource>>) {
        // Maps without the SEARCH key are ignored entirely.
        if (searchResourcesMap.containsKey(ResourceFilters.SEARCH.filter)) {
            searchResourcesMap[ResourceFilters.SEARCH.filter]?.let { searchResourceList ->
                // The "no resources" message is shown when the search yields nothing.
                viewModel.noSearchResourcesVisibility.value =
                        when (searchResourcesMap[ResourceFilters.SEARCH.filter].isNullOrEmpty()) {
                            true -> View.VISIBLE
                            else -> View.GONE
                        }
                requireView().findViewById<Button>(R.id.resources_message_button).visibility =
                        View.GONE

                // An empty list is still passed on, so the adapter receives the empty result as
                // well.
                resultAdapter?.updateResourceList(searchResourceList)
            }
        }
    }

    private fun loadLocalData() {
        // Only non-empty cached lists are replayed, so a row whose cache is empty keeps its
        // current visibility and title.
        if (LocalDataSingleton.getInstance().inProgressResourcesList.isNotEmpty()) {
            updateRecyclerView(mapOf((ResourceFilters.INPROGRESS).filter to LocalDataSingleton.getInstance().inProgressResourcesList))
        }
        if (LocalDataSingleton.getInstance().allResourcesList.isNotEmpty()) {
            updateRecyclerView(mapOf((ResourceFilters.ALL).filter to LocalDataSingleton.getInstance().allResourcesList))
        }
        if (LocalDataSingleton.getInstance().completedResourcesList.isNotEmpty()) {
            updateRecyclerView(mapOf((ResourceFilters.COMPLETED).filter to LocalDataSingleton.getInstance().completedResourcesList))
        }
    }

    /* Opens the Resource Detail page for the selected resource by replacing the
     * fragment currently on display.
     */
    private fun updateView(resource: Resource, resourcePosition: Int) {
        // Only the resource id reaches the detail page; the position is not used.
        val resourceDetailFragment = ResourceDetailFragment()
        val data = Bundle()
        data.putInt(ResourceDetailFragment.RESOURCE_ID, resource.id)
        resourceDetailFragment.arguments = data

        // The detail page replaces whatever is in the activity's container and goes on the back
        // stack, so Back returns here. The ?. chain makes this a no-op when the fragment has no
        // activity.
        activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.fragmentContainter, resourceDetailFragment)
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                ?.addToBackStack(resourceDetailFragment.javaClass.simpleName)
                ?.commit()
    }

    /**
     * Opens the full-list screen for one filter, passing the filter string under FILTER_ID in the
     * same way updateView passes the id.
     */
    private fun displayResourceList(resourceFilter: String) {
        val resourceListDisplayFragment = ResourceListDisplayFragment()
        val data = Bundle()
        data.putString(ResourceListDisplayFragment.FILTER_ID, resourceFilter)
        resourceListDisplayFragment.arguments = data

        activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.fragmentContainter, resourceListDisplayFragment)
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                ?.addToBackStack(resourceListDisplayFragment.javaClass.simpleName)
                ?.commit()
    }

    private fun showError(errorMessage: String) {
    }

    private fun hideError() {
        // Only dismisses errorBar if it has been assigned.
        errorBar?.dismiss()
    }

    private fun setSearchLayout() {
        // The search card and search view belong to the activity's layout, not this fragment's, so
        // they are found through the activity.
        val mainActivity = requireActivity()
        searchCard = mainActivity.findViewById<View>(R.id.search_card) as CardView
        searchView = mainActivity.findViewById<View>(R.id.learning_search_view) as SearchView

        searchView!!.setOnQueryTextListener(object: SearchView.OnQueryTextListener {
            override fun onQueryTextChange(newText: String): Boolean {
                // Typing has an effect only while the all-resources adapter has items. For
                // example, typing "ab" hides the three rows and shows the search list, and
                // clearing the text back to empty reverses both changes.
                if (allResourcesAdapter?.itemCount!! > 0) {
                    viewModel.inProgressCollectionVisibility.value = if (newText.isEmpty()) View.VISIBLE else View.GONE
                    viewModel.allResourcesCollectionVisibility.value = if (newText.isEmpty()) View.VISIBLE else View.GONE
                    viewModel.completedResourcesCollectionVisibility.value = if (newText.isEmpty()) View.VISIBLE else View.GONE

                    viewModel.searchResultsRvVisibility.value = if (newText.isEmpty()) View.GONE else View.VISIBLE

                    // The query text is stored on the view model only when the guard above passes.
                    viewModel.searchText = newText
                }
                // Returning true reports the change as handled by this listener.
                return true
            }

            // Submitting does nothing extra, since results follow each text change; true reports
            // the submit as handled.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }
        })
    }

    private fun setOnClickListeners() {
        val mainActivity = requireActivity()
        // These are locals that shadow the fields of the same names. The card is made visible here
        // because it sits in the activity's layout.
        val searchCard = mainActivity.findViewById<View>(R.id.search_card) as CardView
        val searchView = mainActivity.findViewById<View>(R.id.learning_search_view) as SearchView

        searchCard.visibility = View.VISIBLE
        searchCard.setOnClickListener {
            searchView.requestFocus()
        }

        // Tapping a row's count title opens the full list for that row's filter.
        requireView().findViewById<TextView>(R.id.in_progress_all_title_tv).setOnClickListener {
            displayResourceList(ResourceFilters.INPROGRESS.filter)
        }
        requireView().findViewById<TextView>(R.id.all_resources_all_title_tv).setOnClickListener {
            displayResourceList(ResourceFilters.ALL.filter)
        }
        requireView().findViewById<TextView>(R.id.completed_resources_all_title_tv).setOnClickListener {
            displayResourceList(ResourceFilters.COMPLETED.filter)
        }
    }

    private fun routeToLearningDetails() {
        // A pending notification route is acted on only when it names ResourceDetailFragment by
        // simple class name. The route is then cleared so the jump happens once, and routes to
        // other screens are left in place.
        NotificationTrackerSingleton.getInstance(activity).routeToScreen?.let {
            if (it.routeTo == ResourceDetailFragment::class.java.simpleName) {
                MainActivity.switchToLearningDetails(NotificationTrackerSingleton.getInstance(activity).routeToScreen!!.id)
                NotificationTrackerSingleton.getInstance(activity).routeToScreen = null
            }
        }
    }

    /**
     * LearningViewModel Factory is used to construct a LearningViewModel with parameters.
     */
    class LearningViewModelFactory(
            private val activity: AppCompatActivity,
            private val groupId: Int)
        : ViewModelProvider.Factory {

        /**
         * isAssignableFrom accepts LearningViewModel or any of its supertypes, and builds it from
         * groupId alone. Any other requested class throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(LearningViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return LearningViewModel(groupId) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
