/*
 * Concrete binding for fragment_learning that shows or hides nine views according to nine
 * MutableLiveData<Integer> values taken from LearningViewModel. The constructor finds views
 * through the id table and the layout's tags, then calls invalidateAll. setViewModel and the
 * LiveData change callbacks only set bits in mDirtyFlags. executeBindings later reads and clears
 * those bits, re-registers observers, and calls setMutableVisibility only for views whose bits are
 * set. Bits 0 to 8 match the LiveData local field ids 0 to 8, bit 9 stands for the view model
 * itself and bit 10 for a full invalidation. After construction, every read and write of
 * mDirtyFlags happens under this binding's monitor.
 */
package com.beltanor.cooper.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.beltanor.cooper.R;

public class FragmentLearningBindingImpl extends FragmentLearningBinding {

    /**
     * No included layouts with their own bindings exist here, so mapBindings receives null for
     * them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view that is found only by id to its slot in the bindings array, slots 10 to 23.
     * Slots 0 to 9 hold the root and the nine bound views, which mapBindings finds by their tags
     * instead.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.collections_scrollview, 10);
        sViewsWithIds.put(R.id.learning_fragment_root_layout, 11);
        sViewsWithIds.put(R.id.in_progress_title_tv, 12);
        sViewsWithIds.put(R.id.in_progress_all_title_tv, 13);
        sViewsWithIds.put(R.id.in_progress_recycler_view, 14);
        sViewsWithIds.put(R.id.all_resources_title_tv, 15);
        sViewsWithIds.put(R.id.all_resources_all_title_tv, 16);
        sViewsWithIds.put(R.id.all_resources_recycler_view, 17);
        sViewsWithIds.put(R.id.completed_resources_title_tv, 18);
        sViewsWithIds.put(R.id.completed_resources_all_title_tv, 19);
        sViewsWithIds.put(R.id.completed_resources_recycler_view, 20);
        sViewsWithIds.put(R.id.resources_message_iv, 21);
        sViewsWithIds.put(R.id.resources_message_text_view, 22);
        sViewsWithIds.put(R.id.resources_message_button, 23);
    }
    /**
     * The layout's root RelativeLayout, bindings slot 0. It is not among the id-mapped views, so
     * the parent class has no public field for it.
     */
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    /**
     * 24 is the total slot count: 10 tagged views plus 14 id-mapped views. mapBindings walks the
     * view tree under root once and fills the array.
     */
    public FragmentLearningBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    private FragmentLearningBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 is the number of LiveData local fields and matches ids 0 to 8 used with
        // updateLiveDataRegistration and onFieldChange. Each bindings index must line up with the
        // parent constructor's parameter order; for example, slot 16 becomes
        // allResourcesAllTitleTv and slot 1 becomes inProgressFrameLayout.
        super(bindingComponent, root, 9
            , (android.widget.TextView) bindings[16]
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.recyclerview.widget.RecyclerView) bindings[17]
            , (android.widget.TextView) bindings[15]
            , (android.widget.ScrollView) bindings[10]
            , (android.widget.TextView) bindings[19]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.ProgressBar) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[13]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.ProgressBar) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[14]
            , (android.widget.TextView) bindings[12]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (android.widget.Button) bindings[23]
            , (android.widget.ImageView) bindings[21]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ProgressBar) bindings[8]
            );
        // Each tagged view has its lookup tag cleared once it has been found, so the tag is free
        // afterwards. The id-mapped views were never tagged, so they are not touched here.
        this.allResourcesFrameLayout.setTag(null);
        this.allResourcesProgressBar.setTag(null);
        this.completedResourcesFrameLayout.setTag(null);
        this.completedResourcesProgressBar.setTag(null);
        this.inProgressFrameLayout.setTag(null);
        this.inProgressProgressBar.setTag(null);
        this.learningSearchResultsRecyclerView.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resourcesMessageLl.setTag(null);
        this.searchResourcesProgressBar.setTag(null);
        // Stores this binding on the root view, so that DataBindingUtil.getBinding on the same
        // root returns this instance instead of mapping the views again.
        setRootTag(root);
        // Starts the first pass. With bit 10 set, every mask in executeBindings matches, so all
        // nine views receive their first visibility call even before a view model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are replaced rather than ORed. 0x400 alone is enough because every
                // block mask in executeBindings includes bit 10 (0x600 plus the field's own bit).
                // requestRebind then schedules executeBindings instead of running it immediately.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, that is, between a change and the executeBindings pass
     * that clears the flags.
     */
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
        // Any id other than 1 returns false, which tells the caller that this layout has no such
        // variable. The cast is only reached for id 1.
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((com.beltanor.cooper.ui.fragments.learning.main.LearningViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.beltanor.cooper.ui.fragments.learning.main.LearningViewModel ViewModel) {
        // Bit 9 is part of every block mask in executeBindings. A new model, or null, therefore
        // makes all nine LiveData be fetched again and their observers move to the new instances.
        // notifyPropertyChanged(1) then informs listeners on this binding that the viewModel
        // property changed.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The base class calls this when a registered LiveData with the given local field id
        // changes. Returning true makes the base class schedule a rebind; an unknown id returns
        // false and nothing happens. The cases must stay in step with the ids passed to
        // updateLiveDataRegistration and with the flag bits.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelGetSearchResourcesLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeViewModelGetCompletedResourcesLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeViewModelGetAllResourcesCollectionVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeViewModelGetCompletedResourcesCollectionVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelGetAllResourcesLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 5 :
                return onChangeViewModelGetInProgressCollectionVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 6 :
                return onChangeViewModelGetNoSearchResourcesVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 7 :
                return onChangeViewModelGetInProgressLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 8 :
                return onChangeViewModelGetSearchResultsRvVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * Sets bit 0 only when fieldId is 0, the id used for a change to the whole observed object;
     * any other field id is ignored and returns false. The eight handlers that follow use the same
     * pattern, each with its own bit.
     */
    private boolean onChangeViewModelGetSearchResourcesLoadingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetSearchResourcesLoadingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetCompletedResourcesLoadingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetCompletedResourcesLoadingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetAllResourcesCollectionVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetAllResourcesCollectionVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetCompletedResourcesCollectionVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetCompletedResourcesCollectionVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Worked example: a new value in allResourcesLoadingVisibility arrives as localFieldId 4 and
     * sets 0x10. In the next pass, 0x10 matches the 0x610 masks, so only allResourcesProgressBar
     * is updated. 0x10 & 0x604 is 0, so allResourcesFrameLayout is left alone.
     */
    private boolean onChangeViewModelGetAllResourcesLoadingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetAllResourcesLoadingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetInProgressCollectionVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetInProgressCollectionVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetNoSearchResourcesVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetNoSearchResourcesVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetInProgressLoadingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetInProgressLoadingVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelGetSearchResultsRvVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetSearchResultsRvVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and zeroes the flags in one locked step. A change that arrives while the
            // views are being updated sets fresh bits and gets its own later pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Integer viewModelGetSearchResourcesLoadingVisibilityViewModelGetSearchResourcesLoadingVisibilityGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetSearchResourcesLoadingVisibility = null;
        java.lang.Integer viewModelGetCompletedResourcesLoadingVisibilityViewModelGetCompletedResourcesLoadingVisibilityGet = null;
        java.lang.Integer viewModelGetAllResourcesCollectionVisibilityViewModelGetAllResourcesCollectionVisibilityGet = null;
        java.lang.Integer viewModelGetCompletedResourcesCollectionVisibilityViewModelGetCompletedResourcesCollectionVisibilityGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetCompletedResourcesLoadingVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetCompletedResourcesCollectionVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetAllResourcesCollectionVisibility = null;
        java.lang.Integer viewModelGetSearchResultsRvVisibilityViewModelGetSearchResultsRvVisibilityGet = null;
        java.lang.Integer viewModelGetInProgressCollectionVisibilityViewModelGetInProgressCollectionVisibilityGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetInProgressLoadingVisibility = null;
        java.lang.Integer viewModelGetNoSearchResourcesVisibilityViewModelGetNoSearchResourcesVisibilityGet = null;
        java.lang.Integer viewModelGetAllResourcesLoadingVisibilityViewModelGetAllResourcesLoadingVisibilityGet = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetSearchResultsRvVisibility = null;
        java.lang.Integer viewModelGetInProgressLoadingVisibilityViewModelGetInProgressLoadingVisibilityGet = null;
        // The model is read once into a local, so every block in this pass uses the same instance
        // even if setViewModel runs meanwhile.
        com.beltanor.cooper.ui.fragments.learning.main.LearningViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetNoSearchResourcesVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetAllResourcesLoadingVisibility = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetInProgressCollectionVisibility = null;

        // 0x7ff covers bits 0 to 10, so this is true whenever anything is dirty. The inner masks
        // then choose which LiveData to refresh.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // 0x601 combines bit 0 with bits 9 and 10. With a null model, the LiveData local stays
            // null, and registering null drops any observer left from an earlier model, so stale
            // LiveData stop triggering rebinds.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getSearchResourcesLoadingVisibility()
                        viewModelGetSearchResourcesLoadingVisibility = viewModel.getSearchResourcesLoadingVisibility();
                    }
                    // Registration happens before the view update below, so later value changes
                    // reach onFieldChange with id 0. Registering the same LiveData again keeps the
                    // existing observer.
                    updateLiveDataRegistration(0, viewModelGetSearchResourcesLoadingVisibility);


                    if (viewModelGetSearchResourcesLoadingVisibility != null) {
                        // read viewModel.getSearchResourcesLoadingVisibility().getValue()
                        viewModelGetSearchResourcesLoadingVisibilityViewModelGetSearchResourcesLoadingVisibilityGet = viewModelGetSearchResourcesLoadingVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getCompletedResourcesLoadingVisibility()
                        viewModelGetCompletedResourcesLoadingVisibility = viewModel.getCompletedResourcesLoadingVisibility();
                    }
                    updateLiveDataRegistration(1, viewModelGetCompletedResourcesLoadingVisibility);


                    if (viewModelGetCompletedResourcesLoadingVisibility != null) {
                        // read viewModel.getCompletedResourcesLoadingVisibility().getValue()
                        viewModelGetCompletedResourcesLoadingVisibilityViewModelGetCompletedResourcesLoadingVisibilityGet = viewModelGetCompletedResourcesLoadingVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getAllResourcesCollectionVisibility()
                        viewModelGetAllResourcesCollectionVisibility = viewModel.getAllResourcesCollectionVisibility();
                    }
                    updateLiveDataRegistration(2, viewModelGetAllResourcesCollectionVisibility);


                    if (viewModelGetAllResourcesCollectionVisibility != null) {
                        // read viewModel.getAllResourcesCollectionVisibility().getValue()
                        viewModelGetAllResourcesCollectionVisibilityViewModelGetAllResourcesCollectionVisibilityGet = viewModelGetAllResourcesCollectionVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getCompletedResourcesCollectionVisibility()
                        viewModelGetCompletedResourcesCollectionVisibility = viewModel.getCompletedResourcesCollectionVisibility();
                    }
                    updateLiveDataRegistration(3, viewModelGetCompletedResourcesCollectionVisibility);


                    if (viewModelGetCompletedResourcesCollectionVisibility != null) {
                        // read viewModel.getCompletedResourcesCollectionVisibility().getValue()
                        viewModelGetCompletedResourcesCollectionVisibilityViewModelGetCompletedResourcesCollectionVisibilityGet = viewModelGetCompletedResourcesCollectionVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getAllResourcesLoadingVisibility()
                        viewModelGetAllResourcesLoadingVisibility = viewModel.getAllResourcesLoadingVisibility();
                    }
                    updateLiveDataRegistration(4, viewModelGetAllResourcesLoadingVisibility);


                    if (viewModelGetAllResourcesLoadingVisibility != null) {
                        // read viewModel.getAllResourcesLoadingVisibility().getValue()
                        viewModelGetAllResourcesLoadingVisibilityViewModelGetAllResourcesLoadingVisibilityGet = viewModelGetAllResourcesLoadingVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getInProgressCollectionVisibility()
                        viewModelGetInProgressCollectionVisibility = viewModel.getInProgressCollectionVisibility();
                    }
                    updateLiveDataRegistration(5, viewModelGetInProgressCollectionVisibility);


                    if (viewModelGetInProgressCollectionVisibility != null) {
                        // read viewModel.getInProgressCollectionVisibility().getValue()
                        viewModelGetInProgressCollectionVisibilityViewModelGetInProgressCollectionVisibilityGet = viewModelGetInProgressCollectionVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getNoSearchResourcesVisibility()
                        viewModelGetNoSearchResourcesVisibility = viewModel.getNoSearchResourcesVisibility();
                    }
                    updateLiveDataRegistration(6, viewModelGetNoSearchResourcesVisibility);


                    if (viewModelGetNoSearchResourcesVisibility != null) {
                        // read viewModel.getNoSearchResourcesVisibility().getValue()
                        viewModelGetNoSearchResourcesVisibilityViewModelGetNoSearchResourcesVisibilityGet = viewModelGetNoSearchResourcesVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getInProgressLoadingVisibility()
                        viewModelGetInProgressLoadingVisibility = viewModel.getInProgressLoadingVisibility();
                    }
                    updateLiveDataRegistration(7, viewModelGetInProgressLoadingVisibility);


                    if (viewModelGetInProgressLoadingVisibility != null) {
                        // read viewModel.getInProgressLoadingVisibility().getValue()
                        viewModelGetInProgressLoadingVisibilityViewModelGetInProgressLoadingVisibilityGet = viewModelGetInProgressLoadingVisibility.getValue();
                    }
            }
            // 0x700 is bit 8 plus bits 9 and 10 (0x100 + 0x200 + 0x400), the mask used for
            // searchResultsRvVisibility.
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getSearchResultsRvVisibility()
                        viewModelGetSearchResultsRvVisibility = viewModel.getSearchResultsRvVisibility();
                    }
                    updateLiveDataRegistration(8, viewModelGetSearchResultsRvVisibility);


                    if (viewModelGetSearchResultsRvVisibility != null) {
                        // read viewModel.getSearchResultsRvVisibility().getValue()
                        viewModelGetSearchResultsRvVisibilityViewModelGetSearchResultsRvVisibilityGet = viewModelGetSearchResultsRvVisibility.getValue();
                    }
            }
        }
        // Each view update reuses the mask of the block that fetched its LiveData. A view is
        // therefore touched only when its own LiveData, the model or the full invalidation is
        // dirty. The adapter receives the LiveData object itself, which is null when no model is
        // set.
        if ((dirtyFlags & 0x604L) != 0) {

            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.allResourcesFrameLayout, viewModelGetAllResourcesCollectionVisibility);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.allResourcesProgressBar, viewModelGetAllResourcesLoadingVisibility);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.completedResourcesFrameLayout, viewModelGetCompletedResourcesCollectionVisibility);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.completedResourcesProgressBar, viewModelGetCompletedResourcesLoadingVisibility);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.inProgressFrameLayout, viewModelGetInProgressCollectionVisibility);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.inProgressProgressBar, viewModelGetInProgressLoadingVisibility);
        }
        if ((dirtyFlags & 0x700L) != 0) {

            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.learningSearchResultsRecyclerView, viewModelGetSearchResultsRvVisibility);
        }
        // resourcesMessageLl is driven by noSearchResourcesVisibility, bit 6, through the mask
        // 0x640.
        if ((dirtyFlags & 0x640L) != 0) {

            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.resourcesMessageLl, viewModelGetNoSearchResourcesVisibility);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.searchResourcesProgressBar, viewModelGetSearchResourcesLoadingVisibility);
        }
    }
    /**
     * Starts with every bit set. This initializer runs before the constructor body, whose
     * invalidateAll call then narrows it to 0x400. Bits above 10 are never tested by the masks
     * here.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.searchResourcesLoadingVisibility
        flag 1 (0x2L): viewModel.completedResourcesLoadingVisibility
        flag 2 (0x4L): viewModel.allResourcesCollectionVisibility
        flag 3 (0x8L): viewModel.completedResourcesCollectionVisibility
        flag 4 (0x10L): viewModel.allResourcesLoadingVisibility
        flag 5 (0x20L): viewModel.inProgressCollectionVisibility
        flag 6 (0x40L): viewModel.noSearchResourcesVisibility
        flag 7 (0x80L): viewModel.inProgressLoadingVisibility
        flag 8 (0x100L): viewModel.searchResultsRvVisibility
        flag 9 (0x200L): viewModel
        flag 10 (0x400L): null
    flag mapping end*/
}
