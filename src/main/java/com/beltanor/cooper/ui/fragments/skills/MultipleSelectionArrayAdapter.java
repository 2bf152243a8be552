package com.beltanor.cooper.ui.fragments.skills;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.FormInputEntry;
import com.beltanor.cooper.data.model.MultipleSelectionFormInputOption;
import com.beltanor.cooper.data.model.UserProfile;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Adapter for MultipleSelectionFragment and SkillsSearchFragment
 * since both fragments share the same layout structure and behavior
 */
class MultipleSelectionArrayAdapter extends RecyclerView.Adapter<MultipleSelectionArrayAdapter.ViewHolder>{
    /**
     * Must be a FragmentActivity: it is cast for ViewModelProviders and findViewById.
     */
    Context mContext;
    /**
     * Picks the mode for the adapter: true means predefinedSkills and the callback are used, false
     * means nameList, entryIdMap and formInput are used.
     */
    private boolean searching = false; //tells recycler view whether the adapter is in searching mode or not
    private List<MultipleSelectionFormInputOption> predefinedSkills; //predefined skill options
    private MultipleSelectionCallback mSkillCallback;
    /**
     * nameList and entryIdMap must stay in step: each shown name is a key in entryIdMap.
     */
    List<String> nameList; //list of selected multiple selection options that show up in recycler view
    HashMap<String, Integer> entryIdMap; //multi selection key-value pairs <option value, entry_id>
    private SkillsVM skillsVM;
    private UserProfile currentUserProfile;
    private FormInput formInput;
    private FormInputEntry formInputEntry;

    class ViewHolder extends RecyclerView.ViewHolder { //inner class is nested inside Adapter class
        @BindView(R.id.skillTextView) TextView skillTextView;
        @BindView(R.id.cancelButton) Button cancelButton;

        @BindString(R.string.error_network) String error_network;

        public ViewHolder(View itemView) { //ViewHolder constructor
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Constructor that is used in MultipleSelectionFragment
     * @param m_Context context parameter, bind current application state to views
     * @param nameList list of current selections in the list
     */
    MultipleSelectionArrayAdapter(Context m_Context, UserProfile currentUserProfile, List<String> nameList, HashMap<String, Integer> entryIdMap, FormInput formInput) {
        Timber.v("MultipleSelectionArrayAdapter for MultipleSelectionFragment initialized");
        this.mContext = m_Context;
        this.currentUserProfile = currentUserProfile;
        this.nameList = nameList;
        this.entryIdMap = entryIdMap;
        this.formInput = formInput;
        skillsVM = ViewModelProviders.of((FragmentActivity) m_Context).get(SkillsVM.class);
    }

    /**
     * Constructor that is used in SkillsSearchFragment
     * @param m_Context context parameter, bind current application state to views
     * @param predefinedSkills list of predefined skills
     */
    MultipleSelectionArrayAdapter(Context m_Context, List<MultipleSelectionFormInputOption> predefinedSkills, MultipleSelectionCallback mSkillCallback) {
        Timber.v("MultipleSelectionArrayAdapter for SkillsSearchFragment initialized");
        this.mContext = m_Context;
        this.predefinedSkills = predefinedSkills;
        this.mSkillCallback = mSkillCallback;
        // In this mode nameList, entryIdMap and formInput stay null, so the non-searching branches
        // must not run.
        searching = true;
    }

    @Override
    public MultipleSelectionArrayAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.skill_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MultipleSelectionArrayAdapter.ViewHolder viewHolder, final int position) {
        if(searching) { //for SkillSearchFragment
            if (predefinedSkills.get(position).getValue() != null) {
                viewHolder.skillTextView.setText(predefinedSkills.get(position).getValue());
            }
            else {
                viewHolder.skillTextView.setText(predefinedSkills.get(position).getValue());
            }
            viewHolder.cancelButton.setVisibility(View.INVISIBLE);
            viewHolder.cancelButton.setEnabled(false);

            //on item click method callbacks to Fragment
            if(predefinedSkills.get(position).getValue() != null)
                viewHolder.itemView.setOnClickListener(view -> mSkillCallback.onItemClick(predefinedSkills.get(position)));
            else
                viewHolder.itemView.setOnClickListener(view -> mSkillCallback.onItemClick(predefinedSkills.get(position)));
        } else { //for MultipleSelectionFragment
            // Dereferences nameList before the null check below, so a null list fails here.
            Log.v("nameListSize: ", nameList.size() + "");

            if (nameList != null)
                viewHolder.skillTextView.setText(nameList.get(position));

            viewHolder.cancelButton.setVisibility(View.VISIBLE);
            viewHolder.cancelButton.setEnabled(true);
            viewHolder.cancelButton.setOnClickListener(view -> {
                // Disabling the button until the delete request finishes keeps double taps from
                // sending two deletes.
                viewHolder.cancelButton.setEnabled(false);

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //make sure user cannot delete skills such that the list becomes empty
                            if (nameList.size() > 1 && position  < nameList.size())
                                deleteMultipleSelection(position, entryIdMap.get(nameList.get(position)));
                            else {
                                viewHolder.cancelButton.setEnabled(true);
                                Toast.makeText(mContext, mContext.getString(R.string.msg_skills_needed), Toast.LENGTH_LONG).show();
                            }
                    }}, 500);
            });
        }
    }

    /**
     * Qooper Request
     * In this method we delete multiple selection request from FormInputEntry
     * @param position position in adapter
     * @param entryId Qooper entry id
     */
    final void deleteMultipleSelection(final int position, int entryId) {
        new CompositeDisposable()
                .add(QooperApp.apiEndpoints.deleteMultipleSelectionFormInputEntry(entryId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                response -> {
                                    Timber.v("deleteMS successful");

                                    //remove selection from entryIdMap and nameList
                                    entryIdMap.remove(nameList.get(position));
                                    // Uses the bound position; if the list changed meanwhile, a
                                    // different item may be removed.
                                    nameList.remove(position);
                                    updateUserProfile(entryId);
                                    notifyDataSetChanged();
                                },
                                e -> {
                                    Timber.e("deleteMS error: " + e.getMessage());
                                    notifyDataSetChanged();
                                }
                        )
                );
    }

    /**
     * remove deleted entry from the current user profile
     * @param entryId Qooper entry id
     */
    private void updateUserProfile(int entryId) {
        for(int i = 0; i < currentUserProfile.getFormInputEntries().size(); i++) {
            if(((FormInputEntry) currentUserProfile.getFormInputEntries().get(i)).getFormInputId().equals(formInput.getId())) {
                formInputEntry = (FormInputEntry) currentUserProfile.getFormInputEntries().get(i);
                //remove the entry with the deleted id
                for(int j = 0; j < formInputEntry.getEntryArrayList().size(); j++) {
                    // Removing at j shifts later items down, so the item right after a match is
                    // skipped by j++. This is harmless if ids are unique.
                    if(formInputEntry.getEntryArrayList().get(j).getAsJsonObject().get("id").getAsInt() == entryId){
                        formInputEntry.getEntryArrayList().remove(j);
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        if(searching)
            return predefinedSkills.size();
        else {
            // Runs on every item count query, which also toggles the activity's action button as a
            // side effect.
            TextView actionTextView = ((FragmentActivity)mContext).findViewById(R.id.action_text_view);
            //disable the action button while a required form input has no selections
            if (formInput.isRequired()) {
                // Throws if nameList is null, even though the return below allows for it.
                if(nameList.size() > 0) {
                    actionTextView.setEnabled(true);
                } else {
                    actionTextView.setEnabled(false);
                }
            } else {
                actionTextView.setEnabled(true);
            }
            return nameList != null? nameList.size(): 0;
        }
    }

    /**
     * Nothing in this class calls it, and its subscription is never kept or disposed.
     */
    private void meRequestForMultipleTabs() {
        QooperApp.apiEndpoints.getMe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.i("getMe success");
                            InstanceSingleton.getInstance().setUserProfiles(response.getData().getUserProfiles());
                        },
                        e -> Timber.e("getMe Request failure: %s", e.getMessage())
                );
    }

    interface MultipleSelectionCallback {
        void onItemClick(MultipleSelectionFormInputOption selectedItem);
    }
}
