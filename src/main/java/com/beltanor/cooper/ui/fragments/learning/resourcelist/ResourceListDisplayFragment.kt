/*
 * Shows a vertical list of resources for one filter and group, both read from the fragment's
 * arguments, and opens a detail screen when an item is tapped. Once the activity exists, the
 * fragment reads its arguments, sets the activity's title, builds its view model through the
 * nested factory, and observes the view model's resource list and error message. List updates go
 * into the adapter. A non-null error shows an indefinite snackbar whose action is the view model's
 * click listener, and a null error dismisses it. The binding from onCreateView must exist before
 * onActivityCreated assigns the view model to it.
 */
package com.beltanor.cooper.ui.fragments.learning.resourcelist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.beltanor.cooper.R
import com.beltanor.cooper.data.model.Resource
import com.beltanor.cooper.databinding.FragmentResourceListDisplayBinding
import com.beltanor.cooper.ui.fragments.learning.ResourceDetailFragment
import com.beltanor.cooper.ui.fragments.learning.adapter.ResourceRecyclerViewAdapter
import com.beltanor.cooper.utils.ResourceFilters
import com.google.android.material.snackbar.Snackbar

class ResourceListDisplayFragment : Fragment() {
    private lateinit var binding: FragmentResourceListDisplayBinding
    private var adapter: ResourceRecyclerViewAdapter? = null
    private lateinit var viewModel: ResourceListDisplayViewModel
    private var errorBar: Snackbar? = null
    /**
     * The default stays when the arguments lack FILTER_ID; the value goes to both the view model
     * and the adapter.
     */
    var filter: String = ""
    /**
     * The default 0 stays when the arguments lack GROUP_ID; the value goes only to the view model.
     */
    var groupId: Int = 0

    /**
     * Bundle keys under which callers store the filter string and the group id.
     */
    companion object {
        val FILTER_ID = "filter_type"
        val GROUP_ID = "group_id"
    }

    /**
     * Needed because the view model takes constructor arguments, which the default provider cannot
     * supply.
     */
    class ResourceListDisplayViewModelFactory(
        private val activity: AppCompatActivity,
        private val filter: String,
        private val groupId: Int
    ):
        ViewModelProvider.Factory {
        /**
         * Any other requested class throws; the unchecked cast holds because the class test has
         * just passed.
         */
        override fun <T: ViewModel?> create(modelClass: Class<T>): T {
            if(modelClass.isAssignableFrom(ResourceListDisplayViewModel::class.java)) {
                return ResourceListDisplayViewModel(
                    filter,
                    groupId
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated through data binding so that onActivityCreated can set binding.viewModel later;
        // attachToRoot is false because the fragment manager adds the view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_resource_list_display, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Only keys that are present overwrite the defaults; a FILTER_ID key that holds null
        // throws at the double-bang.
        if(arguments != null) {
            if(requireArguments().containsKey(FILTER_ID)) {
                this.filter = requireArguments().getString(FILTER_ID)!!
            }

            if(requireArguments().containsKey(GROUP_ID)) {
                this.groupId = requireArguments().getInt(GROUP_ID)
            }
        }
        // Must run after the arguments are read, because the title depends on filter.
        setScreenTitle()
        val activity = activity as AppCompatActivity
        val viewModelFactory = ResourceListDisplayViewModelFactory(activity, filter, groupId)
        // The view model is scoped to this fragment, so the factory runs only when no view model
        // exists for it yet; later calls get the stored one, with its original filter and group.
        viewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[ResourceListDisplayViewModel::class.java]
        // Delivery waits until the view lifecycle has started, which comes after setupRecyclerView
        // below has created the adapter; null lists are skipped.
        viewModel.listOfResources.observe(
            viewLifecycleOwner, Observer {
                if(it != null) {
                    updateRecyclerView(it)
                }
            }
        )
        // Setting the message to null dismisses the current snackbar.
        viewModel.errorMessage.observe(
            viewLifecycleOwner, Observer {
                if(it != null) {
                    showError(it)
                } else {
                    hideError()
                }
            }
        )
        binding.viewModel = viewModel
        val rootView: View = requireView()
        val resourceRecyclerView: RecyclerView = rootView.findViewById(R.id.resource_list_display_recyclerview)
        setupRecyclerView(resourceRecyclerView)
    }

    /**
     * The adapter gets the same filter and a click callback that forwards the tapped resource and
     * its position to updateView.
     */
    private fun setupRecyclerView(recyclerView: RecyclerView) {
        val activity = activity as AppCompatActivity
        adapter = ResourceRecyclerViewAdapter(
            activity,
            filter,
            isVertical = true,
            listener = { resource, i -> updateView(resource, i) }
        )
        recyclerView.layoutManager =
            LinearLayoutManager(
                context, LinearLayoutManager.VERTICAL, false
            )
        recyclerView.adapter = adapter
    }

    /**
     * Sends only the resource id, under RESOURCE_ID, and adds the transaction to the back stack so
     * that Back returns to this list; if the fragment has no activity, nothing happens.
     */
    private fun updateView(resource: Resource, i: Int) {
        // 1. Create new fragment
        val newFragment = ResourceDetailFragment()
        val bundle = Bundle()
        bundle.putInt(ResourceDetailFragment.RESOURCE_ID, resource.id)
        newFragment.arguments = bundle
        // 2. Access the FragmentManager
        val transaction = activity?.supportFragmentManager?.beginTransaction()
        // 3. Replace the fragment in the container with the new fragment instance
        transaction?.replace(R.id.fragmentContainter, newFragment)
            ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            ?.addToBackStack(newFragment.javaClass.simpleName)
            ?.commit()
    }

    private fun updateRecyclerView(list: List<Resource>) {
        // Does nothing if the adapter has not been created yet.
        adapter?.updateResourceList(list)
    }

    /**
     * Writes into a TextView that belongs to the activity; a filter that matches none of the three
     * ResourceFilters values leaves the text as it was.
     */
    private fun setScreenTitle() {
        val activity = activity!!
        val textView = activity.findViewById<TextView>(R.id.screenTitleTextView)
        when(filter) {
            ResourceFilters.INPROGRESS.filter -> {
                textView.text = context?.getString(R.string.in_progress_title)
            }
            ResourceFilters.ALL.filter -> {
                textView.text = context?.getString(R.string.all_resource_title)
            }
            ResourceFilters.COMPLETED.filter -> {
                textView.text = context?.getString(R.string.completed_resources_title)
            }
        }
    }

    private fun showError(errorMessage: String) {
        val rootView: View = requireView()
        val frameLayout = rootView.findViewById<FrameLayout>(R.id.resource_list_fragment_root_layout)
        // Each call makes a new snackbar and keeps only the latest one in errorBar, and that is
        // the one hideError dismisses.
        errorBar = Snackbar.make(frameLayout, errorMessage, Snackbar.LENGTH_INDEFINITE)
        errorBar?.setAction("Try again", viewModel.errorClickListener)
        errorBar?.show()
    }

    private fun hideError() {
        // Does nothing if no error has been shown.
        errorBar?.dismiss()
    }

}
