/*
 * Shows the detail screen for one learning resource, given its id in the fragment arguments. A
 * ResourceDetailViewModel is built through the nested factory and observed: each non-null resource
 * redraws the image, title, date line, publisher, tags, description and the lessons or sections
 * list, and the error message stream shows or dismisses a Snackbar. The lesson and section lists
 * are sorted by position, and the sorted sections are also stored in LocalDataSingleton. Tapping a
 * section replaces this fragment with ResourceSectionDetailFragment on the back stack.
 */
package com.beltanor.cooper.ui.fragments.learning

import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.beltanor.cooper.R
import com.beltanor.cooper.data.cache.LocalDataSingleton
import com.beltanor.cooper.data.model.Resource
import com.beltanor.cooper.data.model.ResourceSection
import com.beltanor.cooper.databinding.FragmentResourceDetailBinding
import com.beltanor.cooper.ui.adapters.TopicAdapter
import com.beltanor.cooper.ui.fragments.learning.adapter.LessonAdapter
import com.beltanor.cooper.ui.fragments.learning.adapter.ResourceSectionAdapter
import com.beltanor.cooper.utils.ResourceFilters
import com.beltanor.cooper.utils.TimeUtils
import com.beltanor.cooper.utils.strings.StringUtils
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.google.android.material.snackbar.Snackbar
import com.ms.square.android.expandabletextview.ExpandableTextView
import com.orhanobut.hawk.Hawk
import java.io.Serializable

class ResourceDetailFragment : Fragment() {
    companion object {
        val RESOURCE_ID = "resource_id"
    }

    /**
     * Read from the arguments in onActivityCreated; it stays null until then, and onResume depends
     * on it having been set there.
     */
    var resourceId: Int? = null
    private var lessonAdapter: LessonAdapter? = null
    private var resourceSectionAdapter: ResourceSectionAdapter? = null
    private var tagsAdapter: TopicAdapter? = null
    private lateinit var viewModel: ResourceDetailViewModel
    private var errorBar: Snackbar? = null
    private lateinit var binding: FragmentResourceDetailBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_resource_detail, container, false)
        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val arguments = this.arguments
        arguments?.let {
            if (it.containsKey(RESOURCE_ID)) {
                resourceId = it.getInt(RESOURCE_ID)
            }
        }

        // The id is required: if the arguments lack RESOURCE_ID, the !! throws
        // NullPointerException before any view model exists.
        val viewModelFactory = ResourceDetailViewModelFactory(activity as AppCompatActivity, resourceId!!)
        viewModel = ViewModelProvider(this, viewModelFactory).get(ResourceDetailViewModel::class.java)

        // Null emissions are ignored, so the screen keeps whatever it last drew.
        viewModel.resource.observe(viewLifecycleOwner, Observer<Resource> { resource: Resource? ->
            resource?.let { updateUI(it) }
        })

        // A non-null message opens the error bar; a null one dismisses any bar that is showing.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer { errorMessage ->
            errorMessage?.let { showError(it) } ?: hideError()
        })

        binding.viewModel = viewModel
    }

    override fun onResume() {
        super.onResume()
        // When the "should_resource_reload" key is present in Hawk, the same id is assigned to the
        // view model again. The key is only checked here and is not removed.
        if (Hawk.contains("should_resource_reload")) {
            viewModel.resourceId = resourceId!!
        }
    }

    private fun updateUI(resource: Resource) {
        // The image view is made visible and loaded only when imageUrl is non-null; otherwise it
        // is hidden, so the layout takes no space for it.
        resource.imageUrl?.let {
            requireView().findViewById<ImageView>(R.id.resource_image_view).visibility = View.VISIBLE
            Glide.with(activity as AppCompatActivity).load(resource.imageUrl)
                    .fitCenter()
                    .into(requireView().findViewById<ImageView>(R.id.resource_image_view))
        } ?: run { requireView().findViewById<ImageView>(R.id.resource_image_view).visibility = View.GONE }

        requireView().findViewById<TextView>(R.id.resource_title_text_view).text = resource.title
        // The date prefix depends on the user's progress: in progress shows the started time, ALL
        // shows the publish date, and completed shows the completion time.
        requireView().findViewById<TextView>(R.id.resource_date_text_view).text =
                when (getResourceCategory(resource)) {
                    // The !! on userResourceTracker cannot throw here, because getResourceCategory
                    // returns INPROGRESS only when the tracker is non-null.
                    ResourceFilters.INPROGRESS ->
                        String.format("%s • %s Achiever(s)", TimeUtils.displayRelativeTime("Started", resource.userResourceTracker!!.startedAt), resource.completedUserCount,
                                StringUtils.getSingularPluralText(resource.completedUserCount, context?.getString(R.string.achiever_title_text)))
                    ResourceFilters.ALL ->
                        String.format("%s • %s Achiever(s)", TimeUtils.displayRelativeTime("Posted", resource.publishDate), resource.completedUserCount,
                                StringUtils.getSingularPluralText(resource.completedUserCount, context?.getString(R.string.achiever_title_text)))
                    else ->
                        String.format("%s • %s Achiever(s)", TimeUtils.displayRelativeTime("Completed", resource.userResourceTracker?.completedAt), resource.completedUserCount,
                                StringUtils.getSingularPluralText(resource.completedUserCount, context?.getString(R.string.achiever_title_text)))
                }

        //Set publisher details
        Glide.with(activity as AppCompatActivity).load(resource.publisher.imageUrl)
                .fitCenter()
                .apply(RequestOptions().placeholder(R.drawable.me_placeholder))
                .into(requireView().findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.resource_publisher_image_view))
        // The publisher's first and last names are joined with one space.
        requireView().findViewById<TextView>(R.id.resource_publisher_name_tv).text = String.format("%s %s", resource.publisher.firstName, resource.publisher.lastName)

        //Set tags recyclerview
        setResourceTagsRecyclerview(resource, requireView().findViewById(R.id.resource_tags_recyclerview))

        //Set the description
        if (!resource.description.isNullOrEmpty()) {
            // The description is rendered as HTML markup. A null or empty description leaves the
            // view's existing text as it is.
            requireView().findViewById<ExpandableTextView>(R.id.resource_description_expandable_text_view).text = Html.fromHtml(resource.description)
        }

        // The external "see more" label forwards its tap to the expand_collapse button inside the
        // ExpandableTextView. The state listener then switches the label between the see-more and
        // see-less strings.
        requireView().findViewById<TextView>(R.id.see_more_text_view).setOnClickListener { requireView().findViewById<ImageButton>(R.id.expand_collapse).performClick() }
        requireView().findViewById<ExpandableTextView>(R.id.resource_description_expandable_text_view).setOnExpandStateChangeListener { textView, isExpanded ->
            requireView().findViewById<TextView>(R.id.see_more_text_view).text = if (isExpanded) getString(R.string.see_less_text) else getString(R.string.see_more_text)
        }

        //Set section title
        requireView().findViewById<TextView>(R.id.lessons_title_text_view).text = getInProgressText(resource)

        //Set lessons/sections recyclerview
        setResourceLessonsRecyclerview(resource, requireView().findViewById(R.id.lessons_recyclerview))
    }

    //resource category is wrt to the current logged in user
    private fun getResourceCategory(resource: Resource): ResourceFilters {
        // Classifies the resource from the current user's tracker. No tracker, or a tracker with
        // neither timestamp, gives ALL. Started without completedAt gives INPROGRESS, and both
        // timestamps give COMPLETED. A tracker with completedAt but no startedAt matches no branch
        // and falls through to ALL.
        if (resource.userResourceTracker != null) {
            if (resource.userResourceTracker?.startedAt == null && resource.userResourceTracker?.completedAt == null) {
                return ResourceFilters.ALL
            }
            if (resource.userResourceTracker?.startedAt != null && resource.userResourceTracker?.completedAt == null) {
                return ResourceFilters.INPROGRESS
            }
            if (resource.userResourceTracker?.startedAt != null && resource.userResourceTracker?.completedAt != null) {
                return ResourceFilters.COMPLETED
            }
        } else {
            return ResourceFilters.ALL
        }
        return ResourceFilters.ALL
    }

    private fun setResourceTagsRecyclerview(resource: Resource, view: RecyclerView) {
        // Tags are shown as a flex-wrapping list through TopicAdapter. The RecyclerView is given a
        // default FlexboxLayoutManager.
        tagsAdapter = TopicAdapter(context, resource.tags, activity, true, false)
        val layoutManager = FlexboxLayoutManager(context, FlexDirection.ROW)
        layoutManager.justifyContent = JustifyContent.FLEX_START
        view.layoutManager = FlexboxLayoutManager(context)
        view.itemAnimator = DefaultItemAnimator()
        view.setHasFixedSize(true)
        view.adapter = tagsAdapter
    }

    private fun setResourceLessonsRecyclerview(resource: Resource, view: RecyclerView) {
        // The lessons are ordered by ascending position. For example, positions 3, 1, 2 display as
        // 1, 2, 3.
        val sortedResourcesList = resource.resources.sortedBy { it.position }
        lessonAdapter = LessonAdapter(sortedResourcesList, context, activity)

        //Set resource sections recyclerview
        LocalDataSingleton.getInstance().currentResourceSectionsList = resource.resourceSections.sortedBy { it.position }
        resourceSectionAdapter = ResourceSectionAdapter(LocalDataSingleton.getInstance().currentResourceSectionsList, context, activity) { updateViewOnClick(it) }

        view.layoutManager = LinearLayoutManager(context)
        view.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // Both adapters are built, but only one is attached: lessons for a path resource, sections
        // otherwise. Only the section adapter routes clicks to updateViewOnClick.
        view.adapter = if (resource.isPath) lessonAdapter else resourceSectionAdapter

    }

    private fun updateViewOnClick(section: ResourceSection) {
        val resourceSectionDetailFragment = ResourceSectionDetailFragment()
        val bundle = Bundle()
        bundle.putInt(ResourceSectionDetailFragment.SECTION_ID, section.id)
        // Under the RESOURCE_ID key, the whole current Resource object is passed as a
        // Serializable, not an id.
        bundle.putSerializable(ResourceSectionDetailFragment.RESOURCE_ID, viewModel.resource.value as Serializable?)
        resourceSectionDetailFragment.arguments = bundle
        // The section detail screen replaces this fragment in fragmentContainter with a fade. It
        // is added to the back stack, so Back returns here. If the fragment is detached, the
        // null-safe chain does nothing.
        activity?.supportFragmentManager?.beginTransaction()?.replace(R.id.fragmentContainter, resourceSectionDetailFragment)
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                ?.addToBackStack(resourceSectionDetailFragment.javaClass.simpleName)
                ?.commit()
    }

    private fun getInProgressText(item: Resource?): CharSequence {
        // Builds the list heading from the completion counters. A path with 2 of 5 lessons done
        // gives "LESSONS (2 of 5 Completed)". A non-path with 1 of 4 sections done gives "SECTIONS
        // (1 of 4 Completed)". A null item throws at the !!.
        return if (item!!.isPath) String.format("LESSONS (%s of %s Completed)", item.completedResourcesCount, item.resourcesCount) else String.format("SECTIONS (%s of %s Completed)", item.completedResourceSectionsCount, item.resourceSectionsCount)
    }

    private fun showError(errorMessage: String) {
        // The bar stays until it is dismissed, because it is created with LENGTH_INDEFINITE. Its
        // "Try again" action is delegated to the view model's errorClickListener.
        errorBar = Snackbar.make(requireView().findViewById<RelativeLayout>(R.id.resource_detail_root_layout), errorMessage, Snackbar.LENGTH_INDEFINITE)
        errorBar?.setAction("Try again", viewModel.errorClickListener)
        errorBar?.show()
    }

    private fun hideError() {
        errorBar?.dismiss()
    }


    /**
     * Passes the resource id into the view model's constructor. It builds only
     * ResourceDetailViewModel, and the activity it receives is not used in create.
     */
    class ResourceDetailViewModelFactory(private val activity: AppCompatActivity, private val resourceId: Int) : ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(ResourceDetailViewModel::class.java)) {
                return ResourceDetailViewModel(resourceId) as T
            }
            // Any other requested view model class is rejected with IllegalArgumentException.
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }
}
