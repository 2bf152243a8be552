/*
 * Shows a list of skills as RecyclerView rows and reports each tapped skill to a callback. The
 * list passed in is kept and read on every count and bind, and the search fragment replaces whole
 * adapters instead of changing this list. Each row shows the skill name with its cancel button
 * hidden.
 */
package com.beltanor.cooper.ui.fragments.feedback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Skill;

import java.util.List;

import timber.log.Timber;

class FeedbackSelectionArrayAdapter
        extends RecyclerView.Adapter<FeedbackSelectionArrayAdapter.ViewHolder> {
    private Context mContext;
    private List<Skill> predefinedSkills;
    /**
     * Receives each tapped Skill; in this package it is the search fragment, which adds the name
     * to the shared selection.
     */
    private MultipleSelectionCallback mSkillCallback;

    FeedbackSelectionArrayAdapter(Context context, List<Skill> list,
                                  MultipleSelectionCallback skillCallback) {
        Timber.v("MultipleSelectionArrayAdapter for SkillsSearchFragment initialized");
        mContext = context;
        predefinedSkills = list;
        mSkillCallback = skillCallback;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.skill_item, parent, false);
        return new FeedbackSelectionArrayAdapter.ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return predefinedSkills.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // INVISIBLE rather than GONE, so the hidden button still keeps its space in the row
        // layout.
        holder.cancelButton.setVisibility(View.INVISIBLE);
        holder.skillTextView.setText(predefinedSkills.get(position).getName());
        // Holders are recycled, so a new listener is set on each bind, reading the skill at the
        // position that was bound.
        holder.itemView.setOnClickListener(v -> {
            mSkillCallback.onItemClick(predefinedSkills.get(position));
        });
    }

    /**
     * Implemented by the hosting fragment and called on the main thread, from a row's click
     * listener.
     */
    interface MultipleSelectionCallback {
        void onItemClick(Skill item);
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.skillTextView)
        TextView skillTextView;
        @BindView(R.id.cancelButton)
        Button cancelButton;

        @BindString(R.string.error_network)
        String error_network;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
