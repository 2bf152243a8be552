/*
 * Binds three visibility LiveData values of MentoringAgreementViewModel to the form layout, the
 * notes editor container and the progress bar. Each LiveData has an observer slot and a dirty bit,
 * the model has bit 0x8, and full invalidation has bit 0x10. Observer callbacks and setViewModel
 * only set bits and request a rebind, and executeBindings takes the bits under the lock and
 * updates the views whose masks match. mDirtyFlags is the shared state, so all access to it is
 * synchronized.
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
 * Each visibility LiveData is applied with setMutableVisibility; the pickers, editors and text
 * fields are only exposed, not bound.
 */
public class FragmentMentoringAgreementBindingImpl extends FragmentMentoringAgreementBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 4 to 12; slots 0 to 3 hold the root and the bound views.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.notes_html_editor, 4);
    sViewsWithIds.put(R.id.notes_web_view, 5);
    sViewsWithIds.put(R.id.duration_layout, 6);
    sViewsWithIds.put(R.id.duration_text_view, 7);
    sViewsWithIds.put(R.id.duration_picker_layout, 8);
    sViewsWithIds.put(R.id.numberPicker, 9);
    sViewsWithIds.put(R.id.durationPicker, 10);
    sViewsWithIds.put(R.id.duration_picker_button, 11);
    sViewsWithIds.put(R.id.confidentiality_edit_text, 12);
  }

  // views
  @NonNull
  private final android.widget.ScrollView mboundView0;
  /**
   * Slot 2, the container driven by noteEditorVisibility; it has no public field in the base.
   */
  @NonNull
  private final android.widget.LinearLayout mboundView2;

  public FragmentMentoringAgreementBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 slots, indices 0 to 12, matching the highest index in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private FragmentMentoringAgreementBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Slot order: 3 agreement form, 1 progress bar; the rest come from sViewsWithIds.
    super(bindingComponent, root, 3
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.EditText) bindings[12]
        , (android.widget.LinearLayout) bindings[6]
        , (com.paulrybitskyi.valuepicker.ValuePickerView) bindings[10]
        , (android.widget.Button) bindings[11]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.TextView) bindings[7]
        , (jp.wasabeef.richeditor.RichEditor) bindings[4]
        , (android.webkit.WebView) bindings[5]
        , (com.paulrybitskyi.valuepicker.ValuePickerView) bindings[9]
        , (android.widget.ProgressBar) bindings[1]
        );
    // Clears the tags used to locate bound views during mapping.
    this.agreementFormLayout.setTag(null);
    this.mboundView0 = (android.widget.ScrollView) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.progressBar.setTag(null);
    setRootTag(root);
    // Queues a first full binding pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x10L;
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
      setViewModel((com.beltanor.cooper.ui.fragments.mentoring_agreement.MentoringAgreementViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setViewModel(@Nullable com.beltanor.cooper.ui.fragments.mentoring_agreement.MentoringAgreementViewModel ViewModel) {
    this.mViewModel = ViewModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeViewModelGetAgreementFormVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 1 :
        return onChangeViewModelGetNoteEditorVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
      case 2 :
        return onChangeViewModelGetProgressLoadingVisibility((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeViewModelGetAgreementFormVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetAgreementFormVisibility, int fieldId) {
    // Only field id 0, a whole value change, marks the view dirty.
    if (fieldId == 0) {
      synchronized(this) {
            mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeViewModelGetNoteEditorVisibility(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelGetNoteEditorVisibility, int fieldId) {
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

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // field declarations
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetProgressLoadingVisibility = null;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetNoteEditorVisibility = null;
    com.beltanor.cooper.ui.fragments.mentoring_agreement.MentoringAgreementViewModel viewModel = mViewModel;
    androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelGetAgreementFormVisibility = null;
    java.lang.Integer viewModelGetAgreementFormVisibilityGetValue = null;
    java.lang.Integer viewModelGetProgressLoadingVisibilityGetValue = null;
    java.lang.Integer viewModelGetNoteEditorVisibilityGetValue = null;

    if ((dirtyFlags & 0x1fL) != 0) {

        // 0x19 is 0x1 | 0x8 | 0x10. For example, if only progress visibility changed (0x4), only
        // the 0x1c blocks run.
        if ((dirtyFlags & 0x19L) != 0) {
            // read viewModel.agreementFormVisibility
            viewModelGetAgreementFormVisibility = ((viewModel != null) ? viewModel.getAgreementFormVisibility() : null);
            updateLiveDataRegistration(0, viewModelGetAgreementFormVisibility);
        }
        // The registration order does not matter, because each LiveData uses its own fixed slot,
        // here slot 2.
        if ((dirtyFlags & 0x1cL) != 0) {
            // read viewModel.progressLoadingVisibility
            viewModelGetProgressLoadingVisibility = ((viewModel != null) ? viewModel.getProgressLoadingVisibility() : null);
            updateLiveDataRegistration(2, viewModelGetProgressLoadingVisibility);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // read viewModel.noteEditorVisibility
            viewModelGetNoteEditorVisibility = ((viewModel != null) ? viewModel.getNoteEditorVisibility() : null);
            updateLiveDataRegistration(1, viewModelGetNoteEditorVisibility);
        }
        if ((dirtyFlags & 0x19L) != 0) {
            // read viewModel.agreementFormVisibility.getValue()
            viewModelGetAgreementFormVisibilityGetValue = ((viewModelGetAgreementFormVisibility != null) ? viewModelGetAgreementFormVisibility.getValue() : null);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // read viewModel.progressLoadingVisibility.getValue()
            viewModelGetProgressLoadingVisibilityGetValue = ((viewModelGetProgressLoadingVisibility != null) ? viewModelGetProgressLoadingVisibility.getValue() : null);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            // read viewModel.noteEditorVisibility.getValue()
            viewModelGetNoteEditorVisibilityGetValue = ((viewModelGetNoteEditorVisibility != null) ? viewModelGetNoteEditorVisibility.getValue() : null);
        }
    }
    // Passes the LiveData object to the adapter, or null when there is no view model.
    if ((dirtyFlags & 0x19L) != 0) {
        com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.agreementFormLayout, viewModelGetAgreementFormVisibility);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.mboundView2, viewModelGetNoteEditorVisibility);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
        com.beltanor.cooper.utils.BindingAdaptersKt.setMutableVisibility(this.progressBar, viewModelGetProgressLoadingVisibility);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): viewModel.agreementFormVisibility
      flag 1 (0x2L): viewModel.noteEditorVisibility
      flag 2 (0x4L): viewModel.progressLoadingVisibility
      flag 3 (0x8L): viewModel
      flag 4 (0x10L): null
    flag mapping end*/
}
