/*
 * Gives typed access to the mentoring agreement layout's views, including a rich text editor, a
 * web view and two value pickers, and holds the MentoringAgreementViewModel they show. Every
 * inflate and bind overload ends in the data binding library with this layout id, using
 * DataBindingUtil's default component when none is given. The constructor stores each view once in
 * a final field. The model is kept in mViewModel, read through getViewModel, and set only through
 * the abstract setViewModel of a subclass.
 */
package com.beltanor.cooper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.beltanor.cooper.R;
import com.beltanor.cooper.ui.fragments.mentoring_agreement.MentoringAgreementViewModel;
import com.paulrybitskyi.valuepicker.ValuePickerView;

import jp.wasabeef.richeditor.RichEditor;

/**
 * Subclasses supply setViewModel; the view references cannot change after construction.
 */
public abstract class FragmentMentoringAgreementBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout agreementFormLayout;

  @NonNull
  public final EditText confidentialityEditText;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final ValuePickerView durationPicker;

  @NonNull
  public final Button durationPickerButton;

  @NonNull
  public final LinearLayout durationPickerLayout;

  @NonNull
  public final TextView durationTextView;

  @NonNull
  public final RichEditor notesHtmlEditor;

  @NonNull
  public final WebView notesWebView;

  @NonNull
  public final ValuePickerView numberPicker;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Null until a model is set; setViewModel in a subclass is the only writer.
   */
  @Bindable
  protected MentoringAgreementViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots; the agreement subclass passes 3, one per
   * visibility LiveData.
   */
  protected FragmentMentoringAgreementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout agreementFormLayout, EditText confidentialityEditText,
      LinearLayout durationLayout, ValuePickerView durationPicker, Button durationPickerButton,
      LinearLayout durationPickerLayout, TextView durationTextView, RichEditor notesHtmlEditor,
      WebView notesWebView, ValuePickerView numberPicker, ProgressBar progressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.agreementFormLayout = agreementFormLayout;
    this.confidentialityEditText = confidentialityEditText;
    this.durationLayout = durationLayout;
    this.durationPicker = durationPicker;
    this.durationPickerButton = durationPickerButton;
    this.durationPickerLayout = durationPickerLayout;
    this.durationTextView = durationTextView;
    this.notesHtmlEditor = notesHtmlEditor;
    this.notesWebView = notesWebView;
    this.numberPicker = numberPicker;
    this.progressBar = progressBar;
  }

  /**
   * Implementations store the model and schedule a rebind; a null model leaves the bound LiveData
   * references null.
   */
  public abstract void setViewModel(@Nullable MentoringAgreementViewModel viewModel);

  @Nullable
  public MentoringAgreementViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * attachToRoot false only borrows the parent's layout parameters and does not add the root view
   * to root.
   */
  @NonNull
  public static FragmentMentoringAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * A null component means binding adapters are invoked statically rather than through a component
   * instance.
   */
  @NonNull
  @Deprecated
  public static FragmentMentoringAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentMentoringAgreementBinding>inflateInternal(inflater, R.layout.fragment_mentoring_agreement, root, attachToRoot, component);
  }

  /**
   * No parent is given, so the inflated root has no container layout parameters.
   */
  @NonNull
  public static FragmentMentoringAgreementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMentoringAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentMentoringAgreementBinding>inflateInternal(inflater, R.layout.fragment_mentoring_agreement, null, false, component);
  }

  /**
   * The view must be the root of the mentoring agreement layout, since the lookup uses that layout
   * id.
   */
  public static FragmentMentoringAgreementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMentoringAgreementBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the layout id selects this binding type.
    return (FragmentMentoringAgreementBinding)bind(component, view, R.layout.fragment_mentoring_agreement);
  }
}
