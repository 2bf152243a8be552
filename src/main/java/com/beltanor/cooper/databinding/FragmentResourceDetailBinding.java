/*
 * Holds typed references to the views of the resource-detail layout and to the
 * ResourceDetailViewModel bound to it, so a fragment can use them without looking views up by id.
 * The static inflate methods build a new view tree from R.layout.fragment_resource_detail, while
 * bind wraps a tree that already exists. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the ones that take one. A subclass fills the final view
 * fields through the protected constructor and implements setViewModel, and getViewModel returns
 * whatever that setter last stored.
 */
package com.beltanor.cooper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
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
import com.beltanor.cooper.ui.fragments.learning.ResourceDetailViewModel;
import com.ms.square.android.expandabletextview.ExpandableTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class FragmentResourceDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton expandCollapse;

  @NonNull
  public final TextView expandableText;

  @NonNull
  public final RecyclerView lessonsRecyclerview;

  @NonNull
  public final TextView lessonsTitleTextView;

  @NonNull
  public final ExpandableTextView resourceDescriptionExpandableTextView;

  @NonNull
  public final RelativeLayout resourceDetailRootLayout;

  @NonNull
  public final NestedScrollView resourceDetailScrollView;

  @NonNull
  public final CircleImageView resourcePublisherImageView;

  @NonNull
  public final TextView resourcePublisherNameTv;

  @NonNull
  public final RelativeLayout resourcePublisherProfileRl;

  @NonNull
  public final RecyclerView resourceTagsRecyclerview;

  @NonNull
  public final TextView seeMoreTextView;

  /**
   * Null until setViewModel is called, so getViewModel can return null; protected so the subclass
   * setter can assign it.
   */
  @Bindable
  protected ResourceDetailViewModel mViewModel;

  protected FragmentResourceDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton expandCollapse, TextView expandableText, RecyclerView lessonsRecyclerview,
      TextView lessonsTitleTextView, ExpandableTextView resourceDescriptionExpandableTextView,
      RelativeLayout resourceDetailRootLayout, NestedScrollView resourceDetailScrollView,
      CircleImageView resourcePublisherImageView, TextView resourcePublisherNameTv,
      RelativeLayout resourcePublisherProfileRl, RecyclerView resourceTagsRecyclerview,
      TextView seeMoreTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.expandCollapse = expandCollapse;
    this.expandableText = expandableText;
    this.lessonsRecyclerview = lessonsRecyclerview;
    this.lessonsTitleTextView = lessonsTitleTextView;
    this.resourceDescriptionExpandableTextView = resourceDescriptionExpandableTextView;
    this.resourceDetailRootLayout = resourceDetailRootLayout;
    this.resourceDetailScrollView = resourceDetailScrollView;
    this.resourcePublisherImageView = resourcePublisherImageView;
    this.resourcePublisherNameTv = resourcePublisherNameTv;
    this.resourcePublisherProfileRl = resourcePublisherProfileRl;
    this.resourceTagsRecyclerview = resourceTagsRecyclerview;
    this.seeMoreTextView = seeMoreTextView;
  }

  /**
   * Abstract so the implementation can mark its own dirty state and request a rebind along with
   * storing the model; null is accepted.
   */
  public abstract void setViewModel(@Nullable ResourceDetailViewModel viewModel);

  @Nullable
  public ResourceDetailViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * root supplies layout params for the new tree; with attachToRoot true, the inflated view is
   * also added to root.
   */
  @NonNull
  public static FragmentResourceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentResourceDetailBinding>inflateInternal(inflater, R.layout.fragment_resource_detail, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the root view takes no layout params from a
   * container.
   */
  @NonNull
  public static FragmentResourceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentResourceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentResourceDetailBinding>inflateInternal(inflater, R.layout.fragment_resource_detail, null, false, component);
  }

  /**
   * view must be the root of a tree inflated from fragment_resource_detail, since the result is
   * cast to this binding type.
   */
  public static FragmentResourceDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentResourceDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentResourceDetailBinding)bind(component, view, R.layout.fragment_resource_detail);
  }
}
