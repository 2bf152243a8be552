/*
 * Shows a fixed list of sections, each row with its title and a status label derived from the
 * section's tracker timestamps. The list is typed List<Any>, but every element is cast to
 * ResourceSection on bind. Binding also writes the derived status back onto the section object,
 * and a tap passes that section to listener.
 */
package com.beltanor.cooper.ui.fragments.learning.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView

import com.beltanor.cooper.R
import com.beltanor.cooper.data.model.ResourceSection

class ResourceSectionAdapter(
    private val items: List<Any>,
    private val context: Context?,
    private val activity: FragmentActivity?,
    val listener: (resource: ResourceSection) -> Unit
) : RecyclerView.Adapter<ResourceSectionAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflates with the constructor's context rather than parent.context.
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.resource_section_item_row, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val itemAny = items[position]
        // Throws ClassCastException if an element is not a ResourceSection.
        val resourceSectionItem = itemAny as ResourceSection

        holder.resourceSectionTitleTextView.text = resourceSectionItem.title

        // Overwrites the section's stored status on every bind so that it matches its tracker.
        resourceSectionItem.status = getResourceSectionStatus(resourceSectionItem)
        // Completed sections show an empty label; the others show START or RESUME from the enum's
        // status text.
        holder.resourceSectionStatusTitleTextView.text =
            if (resourceSectionItem.status == ResourceSectionStatus.COMPLETED) {
                ""
            } else {
                getResourceSectionStatus(resourceSectionItem).status
            }

        holder.itemView.setOnClickListener {
            listener(resourceSectionItem)
        }
    }

    /**
     * No tracker, or neither timestamp set, gives NOT_STARTED. Only startedAt set gives
     * IN_PROGRESS. Any completedAt, even without startedAt, gives COMPLETED.
     */
    private fun getResourceSectionStatus(resourceSectionItem: ResourceSection): ResourceSectionStatus {
        val tracker = resourceSectionItem.userResourceSectionTracker ?: return ResourceSectionStatus.NOT_STARTED
        if (tracker.startedAt == null && tracker.completedAt == null) {
            return ResourceSectionStatus.NOT_STARTED
        } else if (tracker.startedAt != null && tracker.completedAt == null) {
            return ResourceSectionStatus.IN_PROGRESS
        }
        return ResourceSectionStatus.COMPLETED
    }

    override fun getItemCount(): Int {
        return items.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val resourceSectionTitleTextView: TextView =
            view.findViewById(R.id.lesson_section_title_text_view)
        val resourceSectionStatusTitleTextView: TextView =
            view.findViewById(R.id.lesson_section_status_text_view)
    }

    /**
     * status holds the label text that onBindViewHolder shows in the row.
     */
    enum class ResourceSectionStatus(val status: String) {
        IN_PROGRESS("RESUME"),
        NOT_STARTED("START"),
        COMPLETED("COMPLETED")
    }
}
