/*
 * Binds the lesson detail views to four visibility LiveData values of
 * ResourceSectionDetailViewModel. Each LiveData owns one observer slot and one dirty bit. The view
 * model and a full invalidation have their own bits. onFieldChange and setViewModel only set bits
 * and ask for a rebind, and executeBindings later takes and clears the bits under the object lock
 * and updates just the views whose mask matches. mDirtyFlags is the only state shared between
 * observer callbacks and the binding pass, so every access to it is synchronized.
 */
package com.beltanor.cooper.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.beltanor.cooper.sliconnect.R;

/**
 * Reads ResourceSectionDetailViewModel through its getters, which come from the abstract base, and
 * pushes each LiveData to a view through setMutableVisibility.
 */
public class FragmentLessonDetailBindingImpl extends FragmentLessonDetailBinding {

  /**
   * Null, so mapBindings resolves no included layouts for this binding.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to binding slots 5 to 10. Slots 0 to 4 are the root and the views that carry
   * bindings, which mapBindings finds another way.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.section_title_text_view, 5);
    sViewsWithIds.put(R.id.section_subtitle_text_view, 6);
    sViewsWithIds.put(R.id.section_content_recycler_view, 7);
    sViewsWithIds.put(com.beltanor.cooper.R.id.divider, 8);
    sViewsWithIds.put(R.id.section_complete_layout_title, 9);
    sViewsWithIds.put(R.id.complete_button_iv, 10);
  }

  // views
  @NonNull
  private final android.widget.ProgressBar mboundView1;

  public FragmentLessonDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 11 is the size of the slot array, indices 0 to 10, matching the largest index in
    // sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }
  private FragmentLessonDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order: 0 root layout, 2 scroll view, 3 section image, 4 complete button; the id-mapped
    // slots follow.
    super(bindingComponent, root, 4
        , (android.widget.ImageView) bindings[10]
        , (android.widget.ImageView) bindings[8]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.TextView) bindings[9]
        , (androidx.recyclerview.widget.RecyclerView) bindings[7]
        , (android.widget.RelativeLayout) bindings[0]
        , (androidx.core.widget.NestedScrollView) bindings[2]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        );
    this.mboundView1 = (android.widget.ProgressBar) bindings[1];
    // Clears the tags that located these views during mapping, leaving the tags free for other
    // uses.
    this.mboundView1.setTag(null);
    this.sectionCompleteLayoutButton.setTag(null);
    this.sectionDetailRootLayout.setTag(null);
    this.sectionDetailScrollView.setTag(null);
    this.sectionImageView.setTag(null);
    setRootTag(root);
    // Makes sure the first pass reads every value from whatever model is set by then.
    invalidateAll();
  }

  /**
   * Replaces all bits with 0x20 rather than OR-ing it in. Every mask in executeBindings (0x31,
   * 0x32, 0x34, 0x38) contains 0x20, so all four views are rebound.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  /**
   * True whenever any dirty bit is still set, meaning executeBindings has not yet consumed it.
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
    boolean variableSet = true;
    if (1 == variableId) {
      setViewModel((com.beltanor.cooper.ui.fragments.learning.ResourceSectionDetailViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.beltanor.cooper.ui.fragments.learning.ResourceSectionDetailViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x10L;
    }
    // Tells observers of this binding that property 1 changed, before the rebind is queued.
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelGetCompleteLayoutVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 1 :
        return onChangeViewModelGetSectionImageVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 2 :
        return onChangeViewModelGetProgressLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 3 :
        return onChangeViewModelGetRootLayoutVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelGetCompleteLayoutVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetCompleteLayoutVisibility, int fieldId) {
    // Field id 0 means the whole LiveData value changed; any other id is ignored and reported as
    // not handled.
    if (fieldId == 0) {
      synchronized(this) {
            mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelGetSectionImageVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetSectionImageVisibility, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
            mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelGetProgressLoadingVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetProgressLoadingVisibility, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
            mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelGetRootLayoutVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetRootLayoutVisibility, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
            mDirtyFlags |= 0x8L;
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
    // field declarations
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetProgressLoadingVisibility = null;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetRootLayoutVisibility = null;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetSectionImageVisibility = null;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetCompleteLayoutVisibility = null;
    java.lang.Integer viewModelGetProgressLoadingVisibilityGetValue = null;
    com.beltanor.cooper.ui.fragments.learning.ResourceSectionDetailViewModel viewModel = mViewModel;
    java.lang.Integer viewModelGetSectionImageVisibilityGetValue = null;
    java.lang.Integer viewModelGetCompleteLayoutVisibilityGetValue = null;
    java.lang.Integer viewModelGetRootLayoutVisibilityGetValue = null;

    // 0x3f covers all six bits; with none set, no LiveData is read.
    if ((dirtyFlags & 0x3fL) != 0) {

        // 0x31 is 0x1 | 0x10 | 0x20. For example, if only sectionImageVisibility changed, the
        // flags are 0x2, so only the 0x32 blocks run and the other three views are left alone.
        if ((dirtyFlags & 0x31L) != 0) {
            // read viewModel.completeLayoutVisibility
            viewModelGetCompleteLayoutVisibility = ((viewModel != null) ? viewModel.getCompleteLayoutVisibility() : null);
            // Moves slot 0's observer from the previous LiveData to this one. Passing null when
            // there is no model drops the observer.
            updateLiveDataRegistration(0, viewModelGetCompleteLayoutVisibility);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // read viewModel.sectionImageVisibility
            viewModelGetSectionImageVisibility = ((viewModel != null) ? viewModel.getSectionImageVisibility() : null);
            updateLiveDataRegistration(1, viewModelGetSectionImageVisibility);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // read viewModel.progressLoadingVisibility
            viewModelGetProgressLoadingVisibility = ((viewModel != null) ? viewModel.getProgressLoadingVisibility() : null);
            updateLiveDataRegistration(2, viewModelGetProgressLoadingVisibility);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // read viewModel.rootLayoutVisibility
            viewModelGetRootLayoutVisibility = ((viewModel != null) ? viewModel.getRootLayoutVisibility() : null);
            updateLiveDataRegistration(3, viewModelGetRootLayoutVisibility);
        }
        if ((dirtyFlags & 0x31L) != 0) {
            // read viewModel.completeLayoutVisibility.getValue()
            viewModelGetCompleteLayoutVisibilityGetValue = ((viewModelGetCompleteLayoutVisibility != null) ? viewModelGetCompleteLayoutVisibility.getValue() : null);
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // read viewModel.sectionImageVisibility.getValue()
            viewModelGetSectionImageVisibilityGetValue = ((viewModelGetSectionImageVisibility != null) ? viewModelGetSectionImageVisibility.getValue() : null);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            // read viewModel.progressLoadingVisibility.getValue()
            viewModelGetProgressLoadingVisibilityGetValue = ((viewModelGetProgressLoadingVisibility != null) ? viewModelGetProgressLoadingVisibility.getValue() : null);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // read viewModel.rootLayoutVisibility.getValue()
            viewModelGetRootLayoutVisibilityGetValue = ((viewModelGetRootLayoutVisibility != null) ? viewModelGetRootLayoutVisibility.getValue() : null);
        }
    }
    // The adapter gets the LiveData object itself, not its current value, and gets null when no
    // view model is set.
    if ((dirtyFlags & 0x34L) != 0) {
        com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.mboundView1, viewModelGetProgressLoadingVisibility);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.sectionCompleteLayoutButton, viewModelGetCompleteLayoutVisibility);
    }
    if ((dirtyFlags & 0x38L) != 0) {
        com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.sectionDetailScrollView, viewModelGetRootLayoutVisibility);
    }
    if ((dirtyFlags & 0x32L) != 0) {
        com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.sectionImageView, viewModelGetSectionImageVisibility);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.completeLayoutVisibility
      flag 1 (0x2L): viewModel.sectionImageVisibility
      flag 2 (0x4L): viewModel.progressLoadingVisibility
      flag 3 (0x8L): viewModel.rootLayoutVisibility
      flag 4 (0x10L): viewModel
      flag 5 (0x20L): null
    flag mapping end*/
}
