/*
 * Gives typed access to the views of the lesson detail layout and holds the
 * ResourceSectionDetailViewModel they show. Each inflate and bind entry point without a component
 * fills in DataBindingUtil's default component, then hands the layout id to the data binding
 * library, which creates the binding and fills the view fields through the constructor. The view
 * model lives in mViewModel and is read back through getViewModel. It can be changed only through
 * the abstract setViewModel, so a subclass decides how a new model triggers a rebind.
 */
package com.beltanor.cooper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.R;
import com.beltanor.cooper.ui.fragments.learning.ResourceSectionDetailViewModel;

/**
 * Subclasses must implement setViewModel; the view fields are final and set once, in the
 * constructor.
 */
public abstract class FragmentLessonDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView completeButtonIv;

  @NonNull
  public final ImageView divider;

  @NonNull
  public final LinearLayout sectionCompleteLayoutButton;

  @NonNull
  public final TextView sectionCompleteLayoutTitle;

  @NonNull
  public final RecyclerView sectionContentRecyclerView;

  @NonNull
  public final RelativeLayout sectionDetailRootLayout;

  @NonNull
  public final NestedScrollView sectionDetailScrollView;

  @NonNull
  public final ImageView sectionImageView;

  @NonNull
  public final TextView sectionSubtitleTextView;

  @NonNull
  public final TextView sectionTitleTextView;

  /**
   * Written only by setViewModel in a subclass; null until a model is set or after null is passed.
   */
  @Bindable
  protected ResourceSectionDetailViewModel mViewModel;

  /**
   * _localFieldCount is the number of observable slots the subclass will register; the lesson
   * subclass passes 4, one per visibility LiveData.
   */
  protected FragmentLessonDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView completeButtonIv, ImageView divider, LinearLayout sectionCompleteLayoutButton,
      TextView sectionCompleteLayoutTitle, RecyclerView sectionContentRecyclerView,
      RelativeLayout sectionDetailRootLayout, NestedScrollView sectionDetailScrollView,
      ImageView sectionImageView, TextView sectionSubtitleTextView, TextView sectionTitleTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.completeButtonIv = completeButtonIv;
    this.divider = divider;
    this.sectionCompleteLayoutButton = sectionCompleteLayoutButton;
    this.sectionCompleteLayoutTitle = sectionCompleteLayoutTitle;
    this.sectionContentRecyclerView = sectionContentRecyclerView;
    this.sectionDetailRootLayout = sectionDetailRootLayout;
    this.sectionDetailScrollView = sectionDetailScrollView;
    this.sectionImageView = sectionImageView;
    this.sectionSubtitleTextView = sectionSubtitleTextView;
    this.sectionTitleTextView = sectionTitleTextView;
  }

  /**
   * Implementations are expected to store the model and schedule a rebind; null is allowed and
   * clears the bound values.
   */
  public abstract void setViewModel(@Nullable ResourceSectionDetailViewModel viewModel);

  @Nullable
  public ResourceSectionDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * With attachToRoot false, root supplies only layout parameters and the returned binding's root
   * view is not added to it.
   */
  @NonNull
  public static FragmentLessonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Uses the given component instead of the default; a null component means binding adapters are
   * called statically.
   */
  @NonNull
  @Deprecated
  public static FragmentLessonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLessonDetailBinding>inflateInternal(inflater, R.layout.fragment_lesson_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the root view gets no layout parameters from a container.
   */
  @NonNull
  public static FragmentLessonDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLessonDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLessonDetailBinding>inflateInternal(inflater, R.layout.fragment_lesson_detail, null, false, component);
  }

  /**
   * The view must come from the lesson detail layout, since the bind looks up views by that layout
   * id.
   */
  public static FragmentLessonDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLessonDetailBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id mapping to this binding type.
    return (FragmentLessonDetailBinding)bind(component, view, R.layout.fragment_lesson_detail);
  }
}
