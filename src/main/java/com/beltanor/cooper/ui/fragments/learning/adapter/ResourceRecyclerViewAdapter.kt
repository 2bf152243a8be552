/*
 * Binds a list of Resource objects into RecyclerView rows, filling each row's title, image,
 * subtitle and progress text. The row layout is chosen once at construction: vertical or default.
 * The filter string decides which timestamp the subtitle reports and whether progress shows totals
 * or completed-of-total counts. A filter matching none of the three known values leaves subtitle
 * and progress unset. The list is empty until updateResourceList supplies one, and row taps go
 * back to the caller through listener with the resource and its position.
 */
package com.beltanor.cooper.ui.fragments.learning.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.beltanor.cooper.R
import com.beltanor.cooper.data.model.Resource
import com.beltanor.cooper.utils.ResourceFilters
import com.beltanor.cooper.utils.TimeUtils
import com.beltanor.cooper.utils.strings.StringUtils

class ResourceRecyclerViewAdapter(
    private val parentActivity: AppCompatActivity,
    private val filter: String,
    private val isVertical: Boolean,
    val listener: (resource: Resource, index: Int) -> Unit
) : RecyclerView.Adapter<ResourceRecyclerViewAdapter.ViewHolder>() {

    /**
     * Null until updateResourceList is first called, so getItemCount reports 0 and no row is bound
     * before then.
     */
    private var itemsList: List<Resource>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // isVertical is fixed for the adapter's life, so every row uses the same one of the two
        // layouts, and viewType is never consulted.
        return if (isVertical) {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.resource_item_list_content_vertical, parent, false)
            ViewHolder(view)
        } else {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.resource_item_list_content, parent, false)
            ViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = itemsList?.get(position)
        holder.resourceTitleTextView.text = item?.title

        // Glide ties the image request to parentActivity's lifecycle rather than to the row view.
        Glide.with(parentActivity)
            .load(item?.imageUrl)
            .fitCenter()
            .into(holder.resourceImageView)

        // Each branch builds the subtitle as relative time, a bullet, then the achiever count and
        // its label. They differ only in the verb and the timestamp: startedAt here, publishDate
        // for ALL, and completedAt for COMPLETED.
        if (filter == ResourceFilters.INPROGRESS.filter) {
            holder.resourceSubtitleTextView.text =
                "${TimeUtils.displayRelativeTime(
                    "Started",
                    item?.userResourceTracker?.startedAt
                )} • ${item?.completedUserCount} ${
                    item?.completedUserCount?.let {
                        StringUtils.getSingularPluralText(
                            it,
                            parentActivity.getString(R.string.achiever_title_text)
                        )
                    }
                }"

            // In-progress rows report completed-of-total counts, while the other two filters
            // report plain totals.
            holder.resourceProgressTextView.text = getInProgressText(item)
        } else if (filter == ResourceFilters.ALL.filter) {
            holder.resourceSubtitleTextView.text =
                "${
                    TimeUtils.displayRelativeTime(
                        "Posted",
                        item?.publishDate
                    )
                } • ${item?.completedUserCount} ${
                    item?.completedUserCount?.let {
                        StringUtils.getSingularPluralText(
                            it,
                            parentActivity.getString(R.string.achiever_title_text)
                        )
                    }
                }"

            holder.resourceProgressTextView.text = getProgressText(item)
        } else if (filter == ResourceFilters.COMPLETED.filter) {
            holder.resourceSubtitleTextView.text =
                "${TimeUtils.displayRelativeTime(
                    "Completed",
                    item?.userResourceTracker?.completedAt
                )} • ${item?.completedUserCount} ${
                    item?.completedUserCount?.let {
                        StringUtils.getSingularPluralText(
                            it,
                            parentActivity.getString(R.string.achiever_title_text)
                        )
                    }
                }"

            holder.resourceProgressTextView.text = getProgressText(item)
        }

        // itemData is non-null whenever a row is bound, because getItemCount is 0 until itemsList
        // is set.
        val itemData = item
        with(holder.itemView) {
            // The reported index is the position captured at bind time, not a position looked up
            // at tap time.
            setOnClickListener { listener(itemData!!, position) }
        }
    }

    /**
     * Paths count their lessons through resourcesCount, and other resources count their sections.
     * The label comes from StringUtils.getSingularPluralText with that same count. For example, 3
     * lessons gives 3 followed by that helper's text for the lesson string. item must be non-null
     * or the !! throws.
     */
    private fun getProgressText(item: Resource?): CharSequence {
        return if (item!!.isPath) {
            String.format(
                "%s %s",
                item.resourcesCount,
                StringUtils.getSingularPluralText(
                    item.resourcesCount,
                    parentActivity.getString(R.string.lesson_title_text)
                )
            )
        } else {
            String.format(
                "%s %s",
                item.resourceSectionsCount,
                StringUtils.getSingularPluralText(
                    item.resourceSectionsCount,
                    parentActivity.getString(R.string.section_title_text)
                )
            )
        }
    }

    /**
     * A path yields text like "2 of 5 Completed" with no unit word. Other resources add the
     * section label, chosen from the total resourceSectionsCount rather than the completed count.
     */
    private fun getInProgressText(item: Resource?): CharSequence {
        return if (item!!.isPath) {
            String.format(
                "%s of %s Completed",
                item.completedResourcesCount,
                item.resourcesCount
            )
        } else {
            String.format(
                "%s of %s %s Completed",
                item.completedResourceSectionsCount,
                item.resourceSectionsCount,
                StringUtils.getSingularPluralText(
                    item.resourceSectionsCount,
                    parentActivity.getString(R.string.section_title_text)
                )
            )
        }
    }

    override fun getItemCount(): Int {
        return itemsList?.size ?: 0
    }

    /**
     * Replaces the whole list and calls notifyDataSetChanged, so every visible row is rebound with
     * no diffing.
     */
    fun updateResourceList(itemList: List<Resource>) {
        this.itemsList = itemList
        notifyDataSetChanged()
    }

    /**
     * Looks up the four views once per inflated row. Both layouts must define all four ids, or
     * assigning null to these non-null fields throws when the holder is built.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val resourceImageView: ImageView = view.findViewById(R.id.resource_image_view)
        val resourceTitleTextView: TextView = view.findViewById(R.id.resource_title_text_view)
        val resourceSubtitleTextView: TextView = view.findViewById(R.id.resource_subtitle_text_view)
        val resourceProgressTextView: TextView = view.findViewById(R.id.resource_progress_text_view)
    }
}
