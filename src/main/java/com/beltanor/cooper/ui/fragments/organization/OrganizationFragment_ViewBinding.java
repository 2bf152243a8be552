/*
 * Connects OrganizationFragment's annotated fields to its inflated layout; ButterKnife.bind
 * locates this class by the fragment's class name. The constructor finds each view by id and
 * checks its type. It also resolves the two colors against the view's context. unbind clears the
 * view fields and can be called only once.
 */
package com.beltanor.cooper.ui.fragments.organization;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class OrganizationFragment_ViewBinding implements Unbinder {
  private OrganizationFragment target;

  @UiThread
  public OrganizationFragment_ViewBinding(OrganizationFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // quoted field name is used in that error.
    target.titleGroupLayout = Utils.findRequiredViewAsType(source, R.id.title_group_layout, "field 'titleGroupLayout'", LinearLayout.class);
    target.eventsTitleLayout = Utils.findRequiredViewAsType(source, R.id.events_title_layout, "field 'eventsTitleLayout'", LinearLayout.class);
    target.newsTitleLayout = Utils.findRequiredViewAsType(source, R.id.news_title_layout, "field 'newsTitleLayout'", LinearLayout.class);
    target.announcementTitleLayout = Utils.findRequiredViewAsType(source, R.id.announcement_title_layout, "field 'announcementTitleLayout'", LinearLayout.class);
    target.eventsTitleTv = Utils.findRequiredViewAsType(source, R.id.events_title_tv, "field 'eventsTitleTv'", TextView.class);
    target.newsTitleTv = Utils.findRequiredViewAsType(source, R.id.news_title_tv, "field 'newsTitleTv'", TextView.class);
    target.announcementTitleTv = Utils.findRequiredViewAsType(source, R.id.announcement_title_tv, "field 'announcementTitleTv'", TextView.class);
    target.organizationFrame = Utils.findRequiredViewAsType(source, R.id.organization_frame_layout, "field 'organizationFrame'", FrameLayout.class);

    Context context = source.getContext();
    // Colors are resolved once, at bind time, into plain ints; unbind leaves them untouched.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    target.lightGrey = ContextCompat.getColor(context, R.color.light_grey);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrganizationFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer points at
    // the fragment.
    this.target = null;

    target.titleGroupLayout = null;
    target.eventsTitleLayout = null;
    target.newsTitleLayout = null;
    target.announcementTitleLayout = null;
    target.eventsTitleTv = null;
    target.newsTitleTv = null;
    target.announcementTitleTv = null;
    target.organizationFrame = null;
  }
}
