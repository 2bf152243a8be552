/*
 * Keeps the visibility of the in-progress ProgressBar in step with the progressBarVisibility
 * LiveData of ResourceListDisplayViewModel. mDirtyFlags uses 0x1 for that LiveData, 0x2 for the
 * view model and 0x4 for a full invalidation. setViewModel and onFieldChange only set bits and
 * request a rebind. executeBindings takes and clears the mask, and because there is a single
 * binding, any set bit makes it re-read the LiveData, re-register the observer and apply the
 * visibility.
 */
package com.beltanor.cooper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltanor.cooper.sliconnect.R;

public class FragmentResourceListDisplayBindingImpl extends FragmentResourceListDisplayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the recycler view, slot 2, is found by id; slots 0 and 1 are the root frame and
        // progress bar, whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.resource_list_display_recyclerview, 2);
    }

    /**
     * 3 is the size of the bindings array, covering slots 0 to 2.
     */
    public FragmentResourceListDisplayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentResourceListDisplayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 passed to super is the single observed field, local id 0 in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.ProgressBar) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.inProgressProgressBar.setTag(null);
        this.resourceListFragmentRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setViewModel((com.beltanor.cooper.ui.fragments.learning.resourcelist.ResourceListDisplayViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Sets 0x2 so the next pass reads progressBarVisibility from the new model and moves the
     * observer; notifyPropertyChanged(1) reports the change to listeners of property 1.
     */
    public void setViewModel(@Nullable com.beltanor.cooper.ui.fragments.learning.resourcelist.ResourceListDisplayViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetProgressBarVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks 0x1 dirty and returns true to request a rebind.
     */
    private boolean onChangeViewModelGetProgressBarVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetProgressBarVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetProgressBarVisibility = null;
        java.lang.Integer viewModelGetProgressBarVisibilityGet = null;
        com.beltanor.cooper.ui.fragments.learning.resourcelist.ResourceListDisplayViewModel viewModel = mViewModel;

        // 0x7 covers all three bits, so a model change, a LiveData change or invalidateAll each
        // lead to a full refresh.
        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.progressBarVisibility
                    viewModelGetProgressBarVisibility = viewModel.getProgressBarVisibility();
                }
                // Runs even when viewModel is null; registering null drops the observer on the
                // previous LiveData.
                updateLiveDataRegistration(0, viewModelGetProgressBarVisibility);


                if (viewModelGetProgressBarVisibility != null) {
                    // read viewModel.progressBarVisibility.get()
                    viewModelGetProgressBarVisibilityGet = viewModelGetProgressBarVisibility.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
            // The LiveData itself, possibly null, is handed to setMutableVisibility rather than
            // its current value.
            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.inProgressProgressBar, viewModelGetProgressBarVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progressBarVisibility
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
