/*
 * Shows a list of resources as clickable rows in a RecyclerView, one inflated row layout per item.
 * Each bind treats the item as a Resource, loads its image with Glide, and works out a started,
 * in-progress or completed status from the item's tracker timestamps. That status sets which of
 * the completed icon, chevron and progress bar are shown, and it also picks the subtitle format.
 * Tapping a row swaps in a ResourceDetailFragment that carries the resource id and is placed on
 * the back stack.
 */
package com.beltanor.cooper.ui.fragments.learning.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransaction
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.beltanor.cooper.R
import com.beltanor.cooper.data.model.Resource
import com.beltanor.cooper.data.model.ResourceSection
import com.beltanor.cooper.ui.fragments.learning.ResourceDetailFragment
import com.beltanor.cooper.utils.strings.StringUtils
import com.makeramen.roundedimageview.RoundedImageView

/**
 * Every element of items must be a Resource, because onBindViewHolder casts each one. Context and
 * activity may be null; that skips image loading and navigation and leaves the section label null.
 */
class LessonAdapter(private val items: List<Any>,  private val context: Context?, private val activity: FragmentActivity?) :
    RecyclerView.Adapter<LessonAdapter.ViewHolder>() {



    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ViewHolder {
        // The parent supplies layout params only; attachToRoot is false because RecyclerView
        // attaches the row itself.
        val view: View = LayoutInflater.from(context).inflate(
            R.layout.resource_item_row,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val resourceItem: Resource = items[position] as Resource

        activity?.let { Glide.with(it).load(resourceItem.imageUrl).fitCenter().into(holder.resourceImageView) }
        holder.resourceTitleTextView.text = resourceItem.title
        holder.resourceSubtitleTextView.text = getSubtitleText(resourceItem)
        // The completed icon and the chevron are always opposite to each other, and the bar
        // appears only while a resource is in progress.
        holder.lessonCompletedImageView.visibility = if(getResourceStatus(resourceItem) == ResourceStatus.COMPLETED) View.VISIBLE else View.GONE
        holder.rowChevronImageView.visibility = if(getResourceStatus(resourceItem) == ResourceStatus.COMPLETED) View.GONE else View.VISIBLE
        holder.progressBar.visibility = if(getResourceStatus(resourceItem) == ResourceStatus.IN_PROGRESS) View.VISIBLE else View.GONE
        // For example, 2 of 5 sections done gives progress 2 on a bar whose max is 5.
        holder.progressBar.progress = resourceItem.completedResourceSectionsCount
        holder.progressBar.max = resourceItem.resourceSectionsCount

        // The listener is set again on every bind, so a recycled row opens the id of the item it
        // now shows.
        holder.itemView.setOnClickListener{
            val resourceDetailFragment = ResourceDetailFragment()
            val bundle = Bundle()
            bundle.putInt(ResourceDetailFragment.RESOURCE_ID, resourceItem.id)
            resourceDetailFragment.arguments = bundle
            // With a null activity the whole safe-call chain is skipped and the tap does nothing.
            // The back-stack entry lets Back return to this list.
            activity?.supportFragmentManager?.beginTransaction()
                ?.replace(R.id.fragmentContainter, resourceDetailFragment)
                ?.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                ?.addToBackStack(resourceDetailFragment.javaClass.simpleName)
                ?.commit()
        }

    }

    /**
     * A completedAt value always means COMPLETED, even when startedAt is null. Only startedAt
     * without completedAt gives IN_PROGRESS, and a missing tracker counts as NOT_STARTED.
     */
    private fun getResourceStatus(resourceItem: Resource) : ResourceStatus {
        return if(resourceItem.userResourceTracker == null)
            ResourceStatus.NOT_STARTED
        else
        if(resourceItem.userResourceTracker.startedAt == null && resourceItem.userResourceTracker.completedAt == null)
            ResourceStatus.NOT_STARTED
        else if(resourceItem.userResourceTracker.startedAt != null && resourceItem.userResourceTracker.completedAt == null)
            ResourceStatus.IN_PROGRESS
        else
            ResourceStatus.COMPLETED
    }

    /**
     * With 2 of 5 sections done and the resource in progress, this gives "2 of 5" followed by the
     * section label from StringUtils and "Completed". Any other status gives "5" and the label.
     */
    private fun getSubtitleText(item: Resource?): CharSequence {
        val resourceStatus = item?.let { getResourceStatus(it) }
        if(item != null && resourceStatus == ResourceStatus.IN_PROGRESS){
            return String.format("%s of %s %s Completed",  item.completedResourceSectionsCount, item.resourceSectionsCount, StringUtils.getSingularPluralText(item.resourceSectionsCount, context?.getString(
                R.string.section_title_text)))
        }

        // When item is null, both arguments are null and String.format prints the word null in
        // each slot.
        return String.format("%s %s", item?.resourceSectionsCount, if(item != null && item.resourceSectionsCount != null) StringUtils.getSingularPluralText(item.resourceSectionsCount,
            context?.getString(R.string.section_title_text)
        ) else null)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Looks up the row's views once per inflation, so later binds reuse them without searching
     * again.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val resourceImageView: ImageView = view.findViewById<RoundedImageView>(R.id.lesson_image_view)
        val resourceTitleTextView: TextView = view.findViewById(R.id.lessons_title_text_view)
        val resourceSubtitleTextView : TextView = view.findViewById(R.id.lessons_subtitle_text_view)
        val lessonCompletedImageView: ImageView = view.findViewById(R.id.lesson_completed_image_view)
        val rowChevronImageView: ImageView = view.findViewById(R.id.row_chevron_image_view)
        val progressBar : ProgressBar = view.findViewById(R.id.lessons_progress_bar)
    }

    /**
     * Uses the same timestamp rules as getResourceStatus, applied to a section's tracker instead.
     */
    private fun getResourceSectionStatus(sectionItem: ResourceSection) : ResourceSectionStatus {
        return if(sectionItem.userResourceSectionTracker == null)
            ResourceSectionStatus.NOT_STARTED
        else
        if(sectionItem.userResourceSectionTracker.startedAt == null && sectionItem.userResourceSectionTracker.completedAt == null)
            ResourceSectionStatus.NOT_STARTED
        else if(sectionItem.userResourceSectionTracker.startedAt != null && sectionItem.userResourceSectionTracker.completedAt == null)
            ResourceSectionStatus.IN_PROGRESS
        else
            ResourceSectionStatus.COMPLETED
    }

    /**
     * The decisions in this adapter compare the enum constants themselves; the status strings are
     * not read here.
     */
    internal enum class ResourceStatus(val status: String) {
        IN_PROGRESS("in_progress"),
        NOT_STARTED("not_started"),
        COMPLETED("completed")
    }

    internal enum class ResourceSectionStatus(val status: String) {
        IN_PROGRESS("RESUME"),
        NOT_STARTED("START"),
        COMPLETED("COMPLETED")
    }
}
