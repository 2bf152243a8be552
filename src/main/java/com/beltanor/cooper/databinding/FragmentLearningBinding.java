/*
 * Typed holder for the views of the fragment_learning layout and its single LearningViewModel
 * variable, with static factories that create it or attach it to an existing view. Every inflate
 * and bind overload ends in ViewDataBinding with R.layout.fragment_learning, so the library
 * returns the concrete binding for that layout. The overloads without a component argument supply
 * DataBindingUtil's default component. setViewModel is abstract: the concrete subclass stores
 * mViewModel, marks itself dirty and schedules a rebind. Callers therefore inflate or bind first
 * and set the view model afterwards.
 */
package com.beltanor.cooper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.R;
import com.beltanor.cooper.ui.fragments.learning.main.LearningViewModel;

/**
 * Each public final field holds one view of the layout that has an id. The fields are assigned
 * once in the constructor and never reassigned, so callers can keep references to them for the
 * life of the binding.
 */
public abstract class FragmentLearningBinding extends ViewDataBinding {
  @NonNull
  public final TextView allResourcesAllTitleTv;

  @NonNull
  public final FrameLayout allResourcesFrameLayout;

  @NonNull
  public final ProgressBar allResourcesProgressBar;

  @NonNull
  public final RecyclerView allResourcesRecyclerView;

  @NonNull
  public final TextView allResourcesTitleTv;

  @NonNull
  public final ScrollView collectionsScrollview;

  @NonNull
  public final TextView completedResourcesAllTitleTv;

  @NonNull
  public final FrameLayout completedResourcesFrameLayout;

  @NonNull
  public final ProgressBar completedResourcesProgressBar;

  @NonNull
  public final RecyclerView completedResourcesRecyclerView;

  @NonNull
  public final TextView completedResourcesTitleTv;

  @NonNull
  public final TextView inProgressAllTitleTv;

  @NonNull
  public final FrameLayout inProgressFrameLayout;

  @NonNull
  public final ProgressBar inProgressProgressBar;

  @NonNull
  public final RecyclerView inProgressRecyclerView;

  @NonNull
  public final TextView inProgressTitleTv;

  @NonNull
  public final LinearLayout learningFragmentRootLayout;

  @NonNull
  public final RecyclerView learningSearchResultsRecyclerView;

  @NonNull
  public final Button resourcesMessageButton;

  @NonNull
  public final ImageView resourcesMessageIv;

  @NonNull
  public final LinearLayout resourcesMessageLl;

  @NonNull
  public final TextView resourcesMessageTextView;

  @NonNull
  public final ProgressBar searchResourcesProgressBar;

  /**
   * Holds the model last passed to setViewModel. In the code shown, only the subclass's
   * setViewModel writes it, so getViewModel returns null until a model has been set.
   */
  @Bindable
  protected LearningViewModel mViewModel;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass may register;
   * the subclass passes 9. The view arguments are copied to the fields in declaration order. Many
   * share a type, so swapping two TextView or ProgressBar arguments would still compile but would
   * wire the wrong view to a field.
   */
  protected FragmentLearningBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView allResourcesAllTitleTv, FrameLayout allResourcesFrameLayout,
      ProgressBar allResourcesProgressBar, RecyclerView allResourcesRecyclerView,
      TextView allResourcesTitleTv, ScrollView collectionsScrollview,
      TextView completedResourcesAllTitleTv, FrameLayout completedResourcesFrameLayout,
      ProgressBar completedResourcesProgressBar, RecyclerView completedResourcesRecyclerView,
      TextView completedResourcesTitleTv, TextView inProgressAllTitleTv,
      FrameLayout inProgressFrameLayout, ProgressBar inProgressProgressBar,
      RecyclerView inProgressRecyclerView, TextView inProgressTitleTv,
      LinearLayout learningFragmentRootLayout, RecyclerView learningSearchResultsRecyclerView,
      Button resourcesMessageButton, ImageView resourcesMessageIv, LinearLayout resourcesMessageLl,
      TextView resourcesMessageTextView, ProgressBar searchResourcesProgressBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.allResourcesAllTitleTv = allResourcesAllTitleTv;
    this.allResourcesFrameLayout = allResourcesFrameLayout;
    this.allResourcesProgressBar = allResourcesProgressBar;
    this.allResourcesRecyclerView = allResourcesRecyclerView;
    this.allResourcesTitleTv = allResourcesTitleTv;
    this.collectionsScrollview = collectionsScrollview;
    this.completedResourcesAllTitleTv = completedResourcesAllTitleTv;
    this.completedResourcesFrameLayout = completedResourcesFrameLayout;
    this.completedResourcesProgressBar = completedResourcesProgressBar;
    this.completedResourcesRecyclerView = completedResourcesRecyclerView;
    this.completedResourcesTitleTv = completedResourcesTitleTv;
    this.inProgressAllTitleTv = inProgressAllTitleTv;
    this.inProgressFrameLayout = inProgressFrameLayout;
    this.inProgressProgressBar = inProgressProgressBar;
    this.inProgressRecyclerView = inProgressRecyclerView;
    this.inProgressTitleTv = inProgressTitleTv;
    this.learningFragmentRootLayout = learningFragmentRootLayout;
    this.learningSearchResultsRecyclerView = learningSearchResultsRecyclerView;
    this.resourcesMessageButton = resourcesMessageButton;
    this.resourcesMessageIv = resourcesMessageIv;
    this.resourcesMessageLl = resourcesMessageLl;
    this.resourcesMessageTextView = resourcesMessageTextView;
    this.searchResourcesProgressBar = searchResourcesProgressBar;
  }

  /**
   * Implementations must store the model in mViewModel and trigger a rebind. Null is accepted; the
   * subclass then fetches no LiveData and drops its observers from the previous model.
   */
  public abstract void setViewModel(@Nullable LearningViewModel viewModel);

  @Nullable
  public LearningViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * The parent root supplies layout parameters for the inflated root view. When attachToRoot is
   * true, the inflated view is also added to that parent.
   */
  @NonNull
  public static FragmentLearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same inflation, but with an explicit binding component that the library hands to binding
   * adapters; the component may be null.
   */
  @NonNull
  @Deprecated
  public static FragmentLearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentLearningBinding>inflateInternal(inflater, R.layout.fragment_learning, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout's root is not attached anywhere and no parent layout
   * parameters are applied to it.
   */
  @NonNull
  public static FragmentLearningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentLearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentLearningBinding>inflateInternal(inflater, R.layout.fragment_learning, null, false, component);
  }

  /**
   * Use this for a view that was already inflated from fragment_learning, such as a fragment's
   * root view, to obtain its binding without inflating again.
   */
  public static FragmentLearningBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentLearningBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having come from R.layout.fragment_learning; passing a view from
    // any other layout breaks that assumption.
    return (FragmentLearningBinding)bind(component, view, R.layout.fragment_learning);
  }
}
