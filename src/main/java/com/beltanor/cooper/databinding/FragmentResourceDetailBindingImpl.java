/*
 * Keeps the progress bar and the scroll view of the resource-detail layout in step with two
 * LiveData<Integer> visibility values of ResourceDetailViewModel. A long bitmask, mDirtyFlags,
 * records what changed: 0x1 for the progress LiveData, 0x2 for the root-layout LiveData, 0x4 for
 * the view model and 0x8 for a full invalidation. setViewModel and the LiveData callbacks routed
 * through onFieldChange only set bits and request a rebind. executeBindings later takes and clears
 * the mask, refreshes only the views whose bits are set, and re-registers observers. Each method
 * that touches mDirtyFlags does so inside synchronized(this).
 */
package com.beltanor.cooper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltanor.cooper.R;

public class FragmentResourceDetailBindingImpl extends FragmentResourceDetailBinding  {

    /**
     * Null, so mapBindings resolves no included layouts for this tree.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to slots in the bindings array. Slots 0 to 3 are not listed; those are the
     * views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.resource_publisher_profile_rl, 4);
        sViewsWithIds.put(com.beltanor.cooper.sliconnect.R.id.resource_publisher_image_view, 5);
        sViewsWithIds.put(com.beltanor.cooper.sliconnect.R.id.resource_publisher_name_tv, 6);
        sViewsWithIds.put(com.beltanor.cooper.sliconnect.R.id.resource_tags_recyclerview, 7);
        sViewsWithIds.put(com.beltanor.cooper.sliconnect.R.id.resource_description_expandable_text_view, 8);
        sViewsWithIds.put(R.id.expandable_text, 9);
        sViewsWithIds.put(com.beltanor.cooper.sliconnect.R.id.see_more_text_view, 10);
        sViewsWithIds.put(com.beltanor.cooper.sliconnect.R.id.expand_collapse, 11);
        sViewsWithIds.put(com.beltanor.cooper.sliconnect.R.id.lessons_title_text_view, 12);
        sViewsWithIds.put(com.beltanor.cooper.sliconnect.R.id.lessons_recyclerview, 13);
    }
    /**
     * Progress bar from slot 1, whose visibility follows progressLoadingVisibility; it has no
     * public field in the base class.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView3;

    /**
     * 14 is the size of the bindings array, covering slots 0 to 13 used by the constructor below.
     */
    public FragmentResourceDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    /**
     * The 2 passed to super is the count of observed fields, matching local field ids 0 and 1 in
     * onFieldChange. Each slot is cast to the matching parameter type; for example, slot 0 is the
     * root RelativeLayout and slot 2 is the scroll view.
     */
    private FragmentResourceDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 2
            , (android.widget.ImageButton) bindings[11]
            , (android.widget.TextView) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[13]
            , (android.widget.TextView) bindings[12]
            , (com.ms.square.android.expandabletextview.ExpandableTextView) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.core.widget.NestedScrollView) bindings[2]
            , (de.hdodenhof.circleimageview.CircleImageView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the tag on each view taken from slots 0 to 3 once it is held in a field.
        this.mboundView1 = (android.widget.ProgressBar) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.resourceDetailRootLayout.setTag(null);
        this.resourceDetailScrollView.setTag(null);
        // Records this binding on the root view so it can be looked up from that view.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings pass reads both LiveData values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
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
            setViewModel((com.beltanor.cooper.ui.fragments.learning.ResourceDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x4 lies in both 0xd and 0xe, so the next pass re-reads both LiveData from the new model
     * and moves the observers to them. The field is assigned outside the lock.
     */
    public void setViewModel(@Nullable com.beltanor.cooper.ui.fragments.learning.ResourceDetailViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetProgressLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelGetRootLayoutVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks bit 0x1; any other id returns false, so no rebind follows.
     */
    private boolean onChangeViewModelGetProgressLoadingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetProgressLoadingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule as the progress handler, but it sets bit 0x2.
     */
    private boolean onChangeViewModelGetRootLayoutVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetRootLayoutVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetProgressLoadingVisibility = null;
        com.beltanor.cooper.ui.fragments.learning.ResourceDetailViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetRootLayoutVisibility = null;
        java.lang.Integer viewModelGetRootLayoutVisibilityGet = null;
        java.lang.Integer viewModelGetProgressLoadingVisibilityGet = null;

        if ((dirtyFlags & 0xfL) != 0) {
            // 0xd is 0x1|0x4|0x8, so the progress LiveData is re-read when it fired, when the
            // model changed, or after invalidateAll. A change to rootLayoutVisibility alone sets
            // only 0x2, fails this test and skips this block.
            if ((dirtyFlags & 0xdL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.progressLoadingVisibility
                        viewModelGetProgressLoadingVisibility = viewModel.getProgressLoadingVisibility();
                    }
                    // Runs even when viewModel is null; registering null on slot 0 drops the
                    // observer on the previous LiveData.
                    updateLiveDataRegistration(0, viewModelGetProgressLoadingVisibility);

                    if (viewModelGetProgressLoadingVisibility != null) {
                        // read viewModel.progressLoadingVisibility.get()
                        viewModelGetProgressLoadingVisibilityGet = viewModelGetProgressLoadingVisibility.getValue();
                    }
            }
            // 0xe is 0x2|0x4|0x8, applying the same rule to the root-layout LiveData.
            if ((dirtyFlags & 0xeL) != 0) {
                    if (viewModel != null) {
                        // read viewModel.rootLayoutVisibility
                        viewModelGetRootLayoutVisibility = viewModel.getRootLayoutVisibility();
                    }
                    updateLiveDataRegistration(1, viewModelGetRootLayoutVisibility);

                    if (viewModelGetRootLayoutVisibility != null) {
                        // read viewModel.rootLayoutVisibility.get()
                        viewModelGetRootLayoutVisibilityGet = viewModelGetRootLayoutVisibility.getValue();
                    }
            }
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // setMutableVisibility receives the LiveData itself, not its value, and receives null
            // when there is no model.
            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.mboundView1, viewModelGetProgressLoadingVisibility);
        }
        if ((dirtyFlags & 0xeL) != 0) {
            // The root-layout visibility is applied to the scroll view, not to
            // resourceDetailRootLayout.
            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.resourceDetailScrollView, viewModelGetRootLayoutVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.progressLoadingVisibility
        flag 1 (0x2L): viewModel.rootLayoutVisibility
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
