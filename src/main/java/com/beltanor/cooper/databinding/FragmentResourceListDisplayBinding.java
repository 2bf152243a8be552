/*
 * Holds typed references to the progress bar, recycler view and root frame of the resource-list
 * layout, plus the ResourceListDisplayViewModel bound to it. The inflate methods create a new tree
 * from R.layout.fragment_resource_list_display, and bind wraps an existing one. The overloads
 * without a component delegate with DataBindingUtil.getDefaultComponent(). A subclass supplies the
 * views through the protected constructor and implements setViewModel.
 */
package com.beltanor.cooper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.R;
import com.beltanor.cooper.ui.fragments.learning.resourcelist.ResourceListDisplayViewModel;

public abstract class FragmentResourceListDisplayBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar inProgressProgressBar;

  @NonNull
  public final RecyclerView resourceListDisplayRecyclerview;

  @NonNull
  public final FrameLayout resourceListFragmentRootLayout;

  /**
   * Null until setViewModel is called, so getViewModel may return null.
   */
  @Bindable
  protected ResourceListDisplayViewModel mViewModel;

  /**
   * The list implementation passes 1 as _localFieldCount, for the single LiveData it observes.
   * Views are stored as given.
   */
  protected FragmentResourceListDisplayBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar inProgressProgressBar,
      RecyclerView resourceListDisplayRecyclerview, FrameLayout resourceListFragmentRootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inProgressProgressBar = inProgressProgressBar;
    this.resourceListDisplayRecyclerview = resourceListDisplayRecyclerview;
    this.resourceListFragmentRootLayout = resourceListFragmentRootLayout;
  }

  /**
   * Abstract so the implementation can flag the model as dirty and request a rebind; null is
   * accepted.
   */
  public abstract void setViewModel(@Nullable ResourceListDisplayViewModel viewModel);

  @Nullable
  public ResourceListDisplayViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies layout params; with attachToRoot true, the new tree is also added to root.
   */
  @NonNull
  public static FragmentResourceListDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceListDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentResourceListDisplayBinding>inflateInternal(inflater, R.layout.fragment_resource_list_display, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static FragmentResourceListDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceListDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentResourceListDisplayBinding>inflateInternal(inflater, R.layout.fragment_resource_list_display, null, false, component);
  }

  /**
   * view must be the root of a fragment_resource_list_display tree, since the result is cast to
   * this binding type.
   */
  public static FragmentResourceListDisplayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResourceListDisplayBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (FragmentResourceListDisplayBinding)bind(component, view, R.layout.fragment_resource_list_display);
  }
}
