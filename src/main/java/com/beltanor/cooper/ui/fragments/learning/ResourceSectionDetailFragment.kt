/*
 * Shows one section of a learning resource, built from a section id and a serialized Resource
 * passed in the fragment arguments. onActivityCreated reads those arguments, builds the ViewModel
 * through the nested factory and observes its section data and error message. Each non-null
 * section value is rendered by updateSectionData, which tracks progress, fills in the title,
 * header image and completion button, and rebuilds the component list. Taps on components come
 * back through the adapter listener into updateView, which either opens a fullscreen image dialog
 * or launches an external view intent. SECTION_ID must be present in the arguments, since
 * sectionId is force-unwrapped when the factory is built.
 */
package com.beltanor.cooper.ui.fragments.learning

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.beltanor.cooper.R
import com.beltanor.cooper.data.model.Resource
import com.beltanor.cooper.data.model.ResourceComponent
import com.beltanor.cooper.data.model.ResourceSection
import com.beltanor.cooper.databinding.FragmentLessonDetailBinding
import com.beltanor.cooper.ui.fragments.learning.adapter.SectionContentAdapter
import com.beltanor.cooper.utils.ui.ColorUtils
import com.google.android.material.snackbar.Snackbar

class ResourceSectionDetailFragment : Fragment() {

    /**
     * Filled only from the SECTION_ID argument; it stays null if the key is absent.
     */
    var sectionId: Int? = null
    var resource: Resource? = null
    private lateinit var viewModel: ResourceSectionDetailViewModel
    private var contentAdapter: SectionContentAdapter? = null
    private lateinit var binding: FragmentLessonDetailBinding
    private var errorBar: Snackbar? = null
    /**
     * Found in the activity's layout rather than the fragment's, so the fragment can trigger the
     * activity's own back action.
     */
    var backButton: TextView? = null

    companion object {
        /**
         * Argument keys: SECTION_ID holds an Int and RESOURCE_ID holds a serialized Resource.
         */
        val SECTION_ID = "section_id"
        val RESOURCE_ID = "resource_id"
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = DataBindingUtil.inflate(
            inflater,
            R.layout.fragment_lesson_detail,
            container,
            false
        )

        return binding.root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        if (arguments != null) {
            if (requireArguments().containsKey(SECTION_ID)) {
                sectionId = requireArguments().getInt(SECTION_ID)
            }
            if (requireArguments().containsKey(RESOURCE_ID)) {
                resource = requireArguments().getSerializable(RESOURCE_ID) as Resource?
            }
        }

        // The unchecked cast throws if the activity has no backButton view or that view is not a
        // TextView.
        backButton = requireActivity().findViewById<View>(R.id.backButton) as TextView

        val viewModelFactory = ResourceSectionDetailViewModelFactory(
            requireActivity() as AppCompatActivity,
            sectionId!!
        )

        viewModel =
            ViewModelProvider(this, viewModelFactory).get(ResourceSectionDetailViewModel::class.java)

        // Observing with viewLifecycleOwner ties delivery to the current view, so
        // updateSectionData's view!! lookups run only while a view exists; null values are
        // skipped.
        viewModel.sectionData.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                updateSectionData(it)
            }
        })

        // A null message is treated as "no error" and dismisses any shown bar.
        viewModel.errorMessage.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                showError(it)
            } else {
                hideError()
            }
        })

        binding.viewModel = viewModel
    }

    override fun onResume() {
        super.onResume()
        // Re-renders from the last cached value, because onPause detached the adapter from the
        // list.
        viewModel.sectionData.value?.let { updateSectionData(it) }
    }

    override fun onPause() {
        super.onPause()
        // Clears the adapter so the list drops its item views while paused; onResume builds a new
        // adapter.
        view!!.findViewById<RecyclerView>(R.id.section_content_recycler_view).adapter = null
    }

    class ResourceSectionDetailViewModelFactory(
        private val activity: AppCompatActivity,
        private val sectionId: Int
    ) :
        ViewModelProvider.Factory {
        @Suppress("unchecked_cast")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Only ResourceSectionDetailViewModel can be created; any other requested class
            // reaches the exception below.
            if (modelClass.isAssignableFrom(ResourceSectionDetailViewModel::class.java)) {
                return ResourceSectionDetailViewModel(
                    sectionId
                ) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    private fun setupContentRecyclerView(
        recyclerView: RecyclerView,
        components: List<ResourceComponent>
    ) {
        // A new adapter is built on every section update, and its listener sends each tapped
        // component to updateView.
        contentAdapter = SectionContentAdapter(
            requireActivity() as AppCompatActivity,
            (requireActivity() as AppCompatActivity).lifecycle,
            components,
            listener = { component, isInternal ->
                updateView(component, isInternal)
            }
        )

        recyclerView.setHasFixedSize(false)
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.layoutManager = LinearLayoutManager(this.context, RecyclerView.VERTICAL, false)
        recyclerView.adapter = contentAdapter
    }

    private fun updateView(component: ResourceComponent, isInternal: Boolean) {
        if (isInternal) {
            // For internal taps, only image types react; a null or any other content type does
            // nothing.
            component.contentType?.let {
                when (it) {
                    "image", "image_link" -> {
                        showImageFullscreen(component.content)
                    }
                    else -> {}
                }
            }
        } else {
            // Link content has the form "[text](url)": take the part after "]" without its parentheses
            val parsedContent: String = if (component.contentType == "embed") {
                component.content
            } else {
                component.content.split("]").last().subSequence(1, component.content.split("]").last().length-1) as String
            }

            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(parsedContent))
            startActivity(intent)
        }
    }

    private fun updateSectionData(resourceSection: ResourceSection) {
        if (resourceSection.userResourceSectionTracker == null) {
            // A section without a tracker has never been started, so opening it asks the ViewModel
            // to start it.
            viewModel.startSection(resourceSection.id)
        }

        // The completion layout is shown only when the section is started but not yet completed;
        // not started or already completed hides it.
        if (resourceSection.userResourceSectionTracker?.startedAt != null && resourceSection.userResourceSectionTracker?.completedAt == null) {
            viewModel.completeLayoutVisibility.value = View.VISIBLE
        } else {
            viewModel.completeLayoutVisibility.value = View.GONE
        }

        view!!.findViewById<ImageView>(R.id.complete_button_iv).drawable.setTint(
            ColorUtils.getOrganizationColorInt(requireActivity())
        )

        view!!.findViewById<TextView>(R.id.section_complete_layout_title)
            .setTextColor(ColorUtils.getOrganizationColorInt(requireActivity()))

        view!!.findViewById<LinearLayout>(R.id.section_complete_layout_button)
            .setOnClickListener {
                // Completion is requested first, then after a 1000 ms delay the activity's back
                // button is tapped programmatically to leave the section.
                viewModel.completeSection(resourceSection.id)
                val handler = Handler()
                handler.postDelayed({
                    backButton?.performClick()
                }, 1000)
            }

        // The resource's header image appears only on the section at position 1, and only when the
        // resource has an image URL.
        if (resourceSection.position == 1 && resource?.imageUrl != null) {
            Glide.with(requireActivity())
                .load(resource?.imageUrl)
                .fitCenter()
                .into(view!!.findViewById(R.id.section_image_view))

            viewModel.sectionImageVisibility.value = View.VISIBLE
        } else {
            viewModel.sectionImageVisibility.value = View.GONE
        }

        view!!.findViewById<TextView>(R.id.section_title_text_view).text = resource?.title

        // Without a section title, the subtitle becomes the lesson label followed by the position,
        // for example "<lesson label> 3" for position 3.
        view!!.findViewById<TextView>(R.id.section_subtitle_text_view).text =
            resourceSection.title ?: "%s %s".format(
                getString(R.string.lesson_title_text),
                resourceSection.position
            )

        view!!.findViewById<TextView>(R.id.section_complete_layout_title).text =
            resourceSection.title

        val contentRecyclerView =
            view!!.findViewById<RecyclerView>(R.id.section_content_recycler_view)

        setupContentRecyclerView(
            contentRecyclerView,
            resourceSection.resourceComponents.sortedBy { comp -> comp.position }
        )
    }

    private fun showImageFullscreen(content: String) {
        val dialogBuilder = AlertDialog.Builder(
            context
        )

        dialogBuilder.setPositiveButton(
            getString(R.string.action_dismiss),
            DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })

        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.image_content_dialog, null)
        dialogBuilder.setView(dialogLayout)

        val caption = dialogLayout.findViewById<TextView>(com.beltanor.cooper.sliconnect.R.id.image_captions_text_view)
        val imageView = dialogLayout.findViewById<ImageView>(R.id.image_content_image_view)

        // Image content has the form "[caption](url)"
        Glide.with(requireContext())
            .load(
                content.split("]").last().subSequence(1, content.split("]").last().length - 1)
            )
            .into(imageView)

        val captionText = if (content.split("(").first().isNotEmpty()) {
            content.split("(").first().subSequence(1, content.split("(").first().length - 1)
        } else {
            activity?.getString(R.string.image_caption)
        }

        caption.text = captionText


        // The dialog shows the inflated layout with the loaded image and caption, plus a single
        // dismiss button.
        dialogBuilder.show()
    }

    private fun hideError() {
        errorBar?.dismiss()
    }

    private fun showError(errorMessage: String?) {

    }
}
