/*
 * Shows one group's learning resources in three horizontal lists (in progress, all, completed) and
 * a vertical search-results list, or a join prompt when the user is not in the group.
 * onActivityCreated reads the group id from the arguments and checks membership against
 * LocalDataSingleton's joined groups. It then builds a LearningViewModel for that id and observes
 * its LiveData. Resource maps from the view model pass through updateRecyclerView into the
 * adapters and into LocalDataSingleton's group caches, and loadLocalData replays those caches on
 * each resume. Search text goes to the view model, and its results come back to
 * updateSearchRecyclerView.
 */
package com.beltanor.cooper.ui.fragments.learning.main

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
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
import com.beltanor.cooper.data.model.Resource
import com.beltanor.cooper.databinding.FragmentLearningBinding
import com.beltanor.cooper.ui.fragments.learning.ResourceDetailFragment
import com.beltanor.cooper.ui.fragments.learning.adapter.ResourceRecyclerViewAdapter
import com.beltanor.cooper.ui.fragments.learning.resourcelist.ResourceListDisplayFragment
import com.beltanor.cooper.utils.ResourceFilters
import com.beltanor.cooper.utils.ui.ColorUtils
import com.google.android.material.snackbar.Snackbar
import com.orhanobut.hawk.Hawk

/**
 * All four adapters are built in onActivityCreated after the observers are registered. LiveData
 * delivers only once the view lifecycle is started, so the adapters exist before any map reaches
 * updateRecyclerView or updateSearchRecyclerView.
 */
class GroupLearningFragment : Fragment() {

    private var completedResourcesAdapter: ResourceRecyclerViewAdapter? = null
    private var inProgressAdapter: ResourceRecyclerViewAdapter? = null
    private var allResourcesAdapter: ResourceRecyclerViewAdapter? = null
    /**
     * Adapter for the vertical search-results list; it is the only adapter built with the third
     * constructor argument set to true.
     */
    private var resultAdapter: ResourceRecyclerViewAdapter? = null

    /**
     * Stays 0 when the arguments lack GROUP_ID, so membership and view-model queries then use id
     * 0.
     */
    private var groupId = 0
    /**
     * Computed once in onActivityCreated from the joined-group cache, then overwritten by each
     * isJoinedToGroup emission from the view model. Every observer, onResume and setSearchLayout
     * branch on it.
     */
    private var isJoinedToGroup: Boolean = false
    private lateinit var viewModel: LearningViewModel
    /**
     * Holds only the most recently shown error snackbar, so hideError dismisses that one.
     */
    private var errorBar: Snackbar? = null
    private lateinit var binding: FragmentLearningBinding
    /**
     * Both views belong to the activity, not this fragment's layout; setSearchLayout assigns them
     * on every resume so onGroupJoined can reveal them.
     */
    private var searchCard: CardView? = null
    private var searchView: SearchView? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_learning, container, false)

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Only an argument bundle that contains GROUP_ID changes groupId. Otherwise the default 0
        // is kept.
        if(arguments != null) {
            if(requireArguments().containsKey(GROUP_ID)) {
                groupId = requireArguments().getInt(GROUP_ID)
            }
        }

        // Marks the fragment as joined when any cached joined group has the same id; with no match
        // the flag stays false.
        LocalDataSingleton.getInstance().joinedGroupList.forEach {
            when (it.id) {
                groupId -> isJoinedToGroup = true
            }
        }

        // The factory passes groupId into the view model's constructor. Because the provider is
        // scoped to this fragment, an existing LearningViewModel is returned instead when one is
        // already stored, and its original groupId is kept.
        val learningViewModelFactory = LearningViewModelFactory(activity as AppCompatActivity, groupId)

        viewModel =
            ViewModelProvider(this, learningViewModelFactory)
                .get(LearningViewModel::class.java)

        // Each emitted map holds one or more filter keys. A non-member gets the join layout
        // instead, whatever the map holds.
        viewModel.mapOfResources.observe(viewLifecycleOwner, Observer { map ->
            if(isJoinedToGroup) {
                if (map != null) {
                    updateRecyclerView(map)
                }
            }
            else {
                showJoinLayout()
            }
        })

        viewModel.searchMapOfResources.observe(viewLifecycleOwner, Observer { searchMap ->
            if(isJoinedToGroup) {
                if(searchMap != null)
                    updateSearchRecyclerView(searchMap)
            }
            else {
                showJoinLayout()
            }
        })

        // A non-null message opens an indefinite snackbar; a null message dismisses the current
        // one.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { errorMessage ->
            if (errorMessage != null) showError(errorMessage)
            else hideError()
        })

        // Emissions reach onGroupJoined, which force-unwraps the value, so this LiveData must
        // never carry null.
        viewModel.isJoinedToGroup.observe(viewLifecycleOwner, Observer {
            onGroupJoined(it)
        })

        if(!isJoinedToGroup) {
            viewModel.completedResourcesCollectionVisibility.value
            viewModel.allResourcesCollectionVisibility.value
            viewModel.inProgressCollectionVisibility.value
        }

        // Set up the recycler views
        val inProgressRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.in_progress_recycler_view)
        setupInProgressRecyclerView(inProgressRecyclerView)

        val allRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.all_resources_recycler_view)
        setupAllResourcesRecyclerView(allRecyclerView)

        val completedRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.completed_resources_recycler_view)
        setupCompletedResourcesRecyclerView(completedRecyclerView)

        val searchRecyclerView =
            requireView().findViewById<RecyclerView>(R.id.learning_search_results_recycler_view)
        setupSearchResultsRecyclerView(searchRecyclerView)

        setOnClickListeners()

        // Assigned last so the layout's bindings see the view model once all observers and
        // adapters are in place.
        binding.viewModel = viewModel
    }

    /**
     * Hides all three resource sections and reuses the no-results message area as a join prompt
     * tinted with the organization colour. The button's only action assigns groupId to the view
     * model; the joined state itself changes only through the isJoinedToGroup observer.
     */
    private fun showJoinLayout() {
        viewModel.completedResourcesCollectionVisibility.value = View.GONE
        viewModel.allResourcesCollectionVisibility.value = View.GONE
        viewModel.inProgressCollectionVisibility.value = View.GONE
        viewModel.noSearchResourcesVisibility.value = View.VISIBLE

        val resourceTV = requireView().findViewById<TextView>(R.id.resources_message_text_view)
        resourceTV.text = getString(R.string.join_resources_text)

        val joinButton = requireView().findViewById<Button>(R.id.resources_message_button)
        joinButton.visibility = View.VISIBLE
        requireView().findViewById<Button>(R.id.resources_message_button)!!.backgroundTintList =
            ColorStateList.valueOf(
                ColorUtils.getOrganizationColorInt(
                    requireActivity()
                )
            )
        requireView().findViewById<Button>(R.id.resources_message_button)!!.setOnClickListener {
            viewModel.groupId = groupId
        }
    }

    /**
     * Updates the flag and shows the search UI, and stores groupId in Hawk under "joinedGroup". It
     * does not reload any list; the next map emission or onResume picks up the new state.
     */
    private fun onGroupJoined(isJoined: Boolean?) {
        isJoinedToGroup = isJoined!!
        searchCard?.visibility = View.VISIBLE
        searchView?.visibility = View.VISIBLE
        Hawk.put("joinedGroup", groupId)
    }

    /**
     * Runs after onActivityCreated on first display and again on each return from the back stack.
     * Members see the cached lists at once, and the search views are fetched and re-wired here.
     */
    override fun onResume() {
        super.onResume()

        if(isJoinedToGroup) {
            loadLocalData()
        }
        else {
            showJoinLayout()
        }

        setSearchLayout()
    }

    /**
     * The in-progress, all and completed setups differ only in filter and adapter field. Each
     * click on a card opens the detail screen through updateView.
     */
    private fun setupInProgressRecyclerView(recyclerView: RecyclerView) {
        inProgressAdapter =
            ResourceRecyclerViewAdapter(
                activity as AppCompatActivity,
                ResourceFilters.INPROGRESS.filter, false
            ) { resource, i -> updateView(resource, i) }
        recyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView!!.adapter = inProgressAdapter
    }

    private fun setupAllResourcesRecyclerView(recyclerView: RecyclerView) {
        allResourcesAdapter = ResourceRecyclerViewAdapter(
            activity as AppCompatActivity, ResourceFilters.ALL.filter, false
        ) { resource, i -> updateView(resource, i) }
        recyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView!!.adapter = allResourcesAdapter
    }

    private fun setupCompletedResourcesRecyclerView(recyclerView: RecyclerView) {
        completedResourcesAdapter = ResourceRecyclerViewAdapter(
            activity as AppCompatActivity,
            ResourceFilters.COMPLETED.filter, false
        ) { resource, i -> updateView(resource, i) }
        recyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        recyclerView!!.adapter = completedResourcesAdapter
    }

    private fun setupSearchResultsRecyclerView(recyclerView: RecyclerView) {
        resultAdapter = ResourceRecyclerViewAdapter(
            activity as AppCompatActivity, ResourceFilters.ALL.filter, true
        ) { resource, i -> updateView(resource, i) }
        recyclerView!!.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView!!.adapter = resultAdapter
    }

    /**
     * Only the SEARCH key is read. For example, an empty result list shows the no-results message
     * and hides the message button; three results hide the message and fill the result adapter.
     */
    private fun updateSearchRecyclerView(resourceMap: Map<String, List<Resource>>) {

        if (resourceMap.containsKey(ResourceFilters.SEARCH.filter)) {

            val resources = resourceMap[ResourceFilters.SEARCH.filter]
            if (resources != null) {
                viewModel.noSearchResourcesVisibility.value =
                    if (resourceMap[ResourceFilters.SEARCH.filter].isNullOrEmpty()) View.VISIBLE else View.GONE
                requireView().findViewById<Button>(R.id.resources_message_button).visibility =
                    View.GONE
                resultAdapter?.updateResourceList(resources)
            }
        }
    }

    /**
     * The else-if chain handles only the first key present, in the order in progress, all,
     * completed, so a map with several keys updates just one section. For example, a map {ALL -> 5
     * items} shows the all section, formats its title with "5", caches the list and refreshes the
     * adapter. An empty list hides its section and formats the count as "0".
     */
    private fun updateRecyclerView(resourceMap: Map<String, List<Resource>>) {

        if (resourceMap.containsKey(ResourceFilters.INPROGRESS.filter)) {
            viewModel.inProgressCollectionVisibility.value =
                if (resourceMap[ResourceFilters.INPROGRESS.filter].isNullOrEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.in_progress_all_title_tv).text =
                context?.getString(
                    R.string.resource_count_title_all,
                    resourceMap[ResourceFilters.INPROGRESS.filter]?.size.toString()
                )
            val resources = resourceMap[ResourceFilters.INPROGRESS.filter]
            if (resources != null) {
                // Caching here lets loadLocalData restore this section on resume without waiting
                // for the view model.
                LocalDataSingleton.getInstance().setGroupInProgressResourcesList(resources)
                inProgressAdapter?.updateResourceList(resources)
            }
        } else if (resourceMap.containsKey(ResourceFilters.ALL.filter)) {
            viewModel.allResourcesCollectionVisibility.value =
                if (resourceMap[ResourceFilters.ALL.filter].isNullOrEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.all_resources_all_title_tv).text =
                context?.getString(
                    R.string.resource_count_title_all,
                    resourceMap[ResourceFilters.ALL.filter]?.size.toString()
                )
            val resources = resourceMap[ResourceFilters.ALL.filter]
            if (resources != null) {
                LocalDataSingleton.getInstance().setGroupAllResourcesList(resources)
                allResourcesAdapter?.updateResourceList(resources)
            }
        } else if (resourceMap.containsKey(ResourceFilters.COMPLETED.filter)) {
            viewModel.completedResourcesCollectionVisibility.value =
                if (resourceMap[ResourceFilters.COMPLETED.filter].isNullOrEmpty()) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.completed_resources_all_title_tv).text =
                context?.getString(
                    R.string.resource_count_title_all,
                    resourceMap[ResourceFilters.COMPLETED.filter]?.size.toString()
                )
            val resources = resourceMap[ResourceFilters.COMPLETED.filter]
            if (resources != null) {
                LocalDataSingleton.getInstance().setGroupCompletedResourcesList(resources)
                completedResourcesAdapter?.updateResourceList(resources)
            }
        }

        // The no-resources message depends solely on the all-resources adapter. If it is empty,
        // the message reads "no resources" and the join button is hidden, even when other sections
        // have items. The !! throws if this runs before setupAllResourcesRecyclerView.
        if(allResourcesAdapter?.itemCount!! > 0) {
            viewModel.noSearchResourcesVisibility.value = View.GONE
        }
        else {
            viewModel.noSearchResourcesVisibility.value = View.VISIBLE
            val resourceTV = requireView().findViewById<TextView>(R.id.resources_message_text_view)
            resourceTV.text = getString(R.string.no_resources_text)
            val joinButton = requireView().findViewById<Button>(R.id.resources_message_button)
            joinButton.visibility = View.GONE
        }
    }

    /**
     * Replays each non-empty cached list through updateRecyclerView as a single-key map, so the
     * else-if chain handles each list. Empty caches just hide their section.
     */
    private fun loadLocalData() {
        if(LocalDataSingleton.getInstance().groupInProgressResourcesList.isNotEmpty()) {
            updateRecyclerView(mapOf(ResourceFilters.INPROGRESS.filter to LocalDataSingleton.getInstance().groupInProgressResourcesList))
        }
        else {
            viewModel.inProgressCollectionVisibility.value = View.GONE
        }

        if(LocalDataSingleton.getInstance().groupAllResourcesList.isNotEmpty()) {
            updateRecyclerView(mapOf(ResourceFilters.ALL.filter to LocalDataSingleton.getInstance().groupAllResourcesList))
        }
        else {
            viewModel.allResourcesCollectionVisibility.value = View.GONE
        }

        if(LocalDataSingleton.getInstance().groupCompletedResourcesList.isNotEmpty()) {
            updateRecyclerView(mapOf(ResourceFilters.COMPLETED.filter to LocalDataSingleton.getInstance().groupCompletedResourcesList))
        }
        else {
            viewModel.completedResourcesCollectionVisibility.value = View.GONE
        }
    }

    /**
     * Replaces the shared container with the detail screen for the tapped resource's id. The
     * back-stack entry lets Back return to this fragment, which then runs onResume again. Nothing
     * happens if the fragment is detached from its activity.
     */
    private fun updateView(resource: Resource, position: Int) {
        val resourceDetailFragment = ResourceDetailFragment()

        val bundle = Bundle()
        bundle.putInt(ResourceDetailFragment.RESOURCE_ID, resource.id)
        resourceDetailFragment.arguments = bundle
        val fragmentManager = activity?.supportFragmentManager

        fragmentManager?.beginTransaction()
            ?.replace(R.id.fragmentContainter, resourceDetailFragment)
            ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            ?.addToBackStack(resourceDetailFragment.javaClass.simpleName)
            ?.commit()
    }

    /**
     * Opens the full list for one section, passing the filter string and this group's id as
     * arguments.
     */
    private fun displayGroupResourceList(filter: String, groupId: Int) {
        val fragment = ResourceListDisplayFragment()
        val args = Bundle()
        args.putString(ResourceListDisplayFragment.FILTER_ID, filter)
        args.putInt(ResourceListDisplayFragment.GROUP_ID, groupId)
        fragment.arguments = args

        val fragmentManager = activity?.supportFragmentManager

        fragmentManager?.beginTransaction()?.replace(R.id.fragmentContainter, fragment)
            ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            ?.addToBackStack(fragment.javaClass.simpleName)
            ?.commit()
    }

    /**
     * LENGTH_INDEFINITE keeps the bar until hideError runs or the user taps OK, which runs the
     * view model's errorClickListener.
     */
    private fun showError(errorMessage: String) {
        errorBar = Snackbar.make(
            requireView().findViewById<LinearLayout>(R.id.learning_fragment_root_layout),
            errorMessage,
            Snackbar.LENGTH_INDEFINITE
        )

        errorBar?.setAction("OK", viewModel.errorClickListener)
        errorBar?.show()
    }

    private fun hideError() {
        errorBar?.dismiss()
    }

    /**
     * Called on every resume, so each call replaces the query listener on the shared activity
     * search view with one bound to this fragment.
     */
    private fun setSearchLayout() {
        searchCard = activity!!.findViewById<View>(R.id.search_card) as CardView
        searchView = activity!!.findViewById<View>(R.id.learning_search_view) as SearchView

        searchCard!!.visibility = if(isJoinedToGroup) View.VISIBLE else View.GONE
        searchView!!.visibility = if(isJoinedToGroup) View.VISIBLE else View.GONE

        searchView!!.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning true marks submission as handled; results come only from text changes.
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            // Does nothing until the all-resources adapter has items. Otherwise non-empty text
            // hides the three sections and shows the results list, then hands groupId and the text
            // to the view model, which answers through searchMapOfResources. Clearing the text
            // restores the sections and replays the cached lists.
            override fun onQueryTextChange(newText: String): Boolean {
                if (allResourcesAdapter?.itemCount!! > 0) {
                    viewModel.inProgressCollectionVisibility.value =
                        if (newText.isNotEmpty()) View.GONE else View.VISIBLE
                    viewModel.allResourcesCollectionVisibility.value =
                        if (newText.isNotEmpty()) View.GONE else View.VISIBLE
                    viewModel.completedResourcesCollectionVisibility.value =
                        if (newText.isNotEmpty()) View.GONE else View.VISIBLE

                    viewModel.searchResultsRvVisibility.value =
                        if (newText.isNotEmpty()) View.VISIBLE else View.GONE
                    viewModel.groupId = groupId
                    viewModel.searchText = newText

                    if (newText.isEmpty()) {
                        loadLocalData()
                    }

                }

                return true
            }
        })
    }

    /**
     * Shows the search card unconditionally; the later setSearchLayout call in onResume hides it
     * again for non-members. Each section title opens that section's full list.
     */
    private fun setOnClickListeners() {
        val searchCard = activity!!.findViewById<View>(R.id.search_card) as CardView
        val searchView = activity!!.findViewById<View>(R.id.learning_search_view) as SearchView

        searchCard.visibility = View.VISIBLE

        searchCard.setOnClickListener {
            searchView.requestFocus()
        }

        val inprogress = requireView().findViewById<TextView>(R.id.in_progress_all_title_tv)
        inprogress.setOnClickListener {
                displayGroupResourceList(
                    ResourceFilters.INPROGRESS.filter,
                    groupId
                )
        }

        val all = requireView().findViewById<TextView>(R.id.all_resources_all_title_tv)
        all.setOnClickListener {
                displayGroupResourceList(
                    ResourceFilters.ALL.filter,
                    groupId
                )
        }

        val completed = requireView().findViewById<TextView>(R.id.completed_resources_all_title_tv)
        completed.setOnClickListener {
                displayGroupResourceList(
                    ResourceFilters.COMPLETED.filter,
                    groupId
                )
        }
    }

    /**
     * Moves each cached group whose id matches from allGroupList to joinedGroupList. Removal
     * shifts later entries down by one while the loop continues over the original size.
     */
    private fun addToJoinedData(groupId: Int) {
        val max = LocalDataSingleton.getInstance().allGroupList.size


        for ( i in 0 until max) {
            if (LocalDataSingleton.getInstance().allGroupList[i].id != null && LocalDataSingleton.getInstance().allGroupList[i].id == groupId) {
                val group = LocalDataSingleton.getInstance().allGroupList[i]
                LocalDataSingleton.getInstance().allGroupList.remove(LocalDataSingleton.getInstance().allGroupList[i])
                LocalDataSingleton.getInstance().joinedGroupList.add(group)
            }
        }
    }

    companion object {
        /**
         * Argument key read in onActivityCreated to select the group.
         */
        val GROUP_ID = "group_id"
        val IS_JOINED = "is_joined"
    }

    /**
     * Only LearningViewModel is supported. Any other class requested from this factory throws
     * IllegalArgumentException.
     */
    class LearningViewModelFactory(
        private val activity: AppCompatActivity,
        private val groupId: Int
    ) : ViewModelProvider.Factory {
        /**
         * The cast is unchecked because T is erased at runtime; the isAssignableFrom test is the
         * only guard.
         */
        @Suppress("unchecked_cast")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return if (modelClass.isAssignableFrom(LearningViewModel::class.java)) {
                LearningViewModel(groupId) as T
            } else {
                throw IllegalArgumentException("Unknown ViewModel class")
            }
        }
    }
    
}
