/*
 * Wires the RequestMeeting screen to its layout. Each required view is found and stored in the
 * matching RequestMeeting field, five of them get click handlers that call RequestMeeting methods,
 * and a color and a set of strings are read from resources into fields. unbind clears the view
 * fields and detaches the five listeners but leaves the resource values in place.
 */
package com.beltanor.cooper.ui.fragments.meeting.request;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

import info.hoang8f.android.segmented.SegmentedGroup;

public class RequestMeeting_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then uses the null as its guard against a second call.
   */
  private RequestMeeting target;

  /**
   * Each view field here keeps a clickable view so unbind can remove its listener; this one holds
   * the video-call radio button.
   */
  private View view7f0a0450;

  private View view7f0a01fe;

  private View view7f0a03b5;

  private View view7f0a0316;

  private View view7f0a0315;

  public RequestMeeting_ViewBinding(final RequestMeeting target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the exception raised when the view is missing or
    // has the wrong type.
    target.segmentedGroup = Utils.findRequiredViewAsType(source, R.id.segmentedGroup, "field 'segmentedGroup'", SegmentedGroup.class);
    // The view is found and cast in two steps because the same instance is needed both for the
    // field and for the listener below.
    view = Utils.findRequiredView(source, R.id.videoCallRadioButton, "field 'videoCallRadioButton' and method 'videoCallRadioButtonClickBehavior'");
    target.videoCallRadioButton = Utils.castView(view, R.id.videoCallRadioButton, "field 'videoCallRadioButton'", RadioButton.class);
    view7f0a0450 = view;
    // A plain click listener on a radio button fires on every tap, including a tap on the button
    // that is already checked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.videoCallRadioButtonClickBehavior();
      }
    });
    view = Utils.findRequiredView(source, R.id.inPersonRadioButton, "field 'inPersonRadioButton' and method 'inPersonRadioButtonClickBehavior'");
    target.inPersonRadioButton = Utils.castView(view, R.id.inPersonRadioButton, "field 'inPersonRadioButton'", RadioButton.class);
    view7f0a01fe = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.inPersonRadioButtonClickBehavior();
      }
    });
    // Tapping the availabilities text calls selectFromAvailabilitiesClick on the fragment.
    view = Utils.findRequiredView(source, R.id.select_from_availabilities, "field 'selectFromAvailabilities' and method 'selectFromAvailabilitiesClick'");
    target.selectFromAvailabilities = Utils.castView(view, R.id.select_from_availabilities, "field 'selectFromAvailabilities'", TextView.class);
    view7f0a03b5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectFromAvailabilitiesClick();
      }
    });
    target.meetingTitleEditText = Utils.findRequiredViewAsType(source, R.id.meeting_title_edit_text, "field 'meetingTitleEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.pick_start_time_textView, "field 'pickStartTimeTextView' and method 'pickStartTimeClick'");
    target.pickStartTimeTextView = Utils.castView(view, R.id.pick_start_time_textView, "field 'pickStartTimeTextView'", TextView.class);
    view7f0a0316 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickStartTimeClick();
      }
    });
    // The end-time view calls pickEndTime, which lacks the Click suffix the other handlers have.
    view = Utils.findRequiredView(source, R.id.pick_end_time_text_view, "field 'pickEndTimeTextView' and method 'pickEndTime'");
    target.pickEndTimeTextView = Utils.castView(view, R.id.pick_end_time_text_view, "field 'pickEndTimeTextView'", TextView.class);
    view7f0a0315 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickEndTime();
      }
    });
    // The views from here on are only assigned to fields and get no listener.
    target.topicsTextView = Utils.findRequiredViewAsType(source, R.id.meeting_topics_text, "field 'topicsTextView'", TextView.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", RelativeLayout.class);
    target.selectedTagsLayout = Utils.findRequiredViewAsType(source, R.id.selected_tags_layout, "field 'selectedTagsLayout'", RelativeLayout.class);
    target.selectedTagsRv = Utils.findRequiredViewAsType(source, R.id.selected_tags_rv, "field 'selectedTagsRv'", RecyclerView.class);
    target.placePickerTextView = Utils.findRequiredViewAsType(source, R.id.placePickerTextView, "field 'placePickerTextView'", TextView.class);
    target.autoCompleteTextView = Utils.findRequiredViewAsType(source, R.id.locationAutoCompleteTextView, "field 'autoCompleteTextView'", AutoCompleteTextView.class);
    target.addLocationNoteEditText = Utils.findRequiredViewAsType(source, R.id.add_location_note_edit_text, "field 'addLocationNoteEditText'", EditText.class);
    target.videoCallEnabledTextView = Utils.findRequiredViewAsType(source, R.id.video_call_enabled_text_view, "field 'videoCallEnabledTextView'", TextView.class);
    target.videoCallThirdPartyEditText = Utils.findRequiredViewAsType(source, R.id.video_call_third_party_edit_text, "field 'videoCallThirdPartyEditText'", EditText.class);
    // Resources come from the layout's own context and are read once at bind time, so the fields
    // hold the values of the configuration in effect then.
    Context context = source.getContext();
    Resources res = context.getResources();
    // ContextCompat.getColor resolves the color the same way on old and new API levels.
    target.colorPrimary = ContextCompat.getColor(context, R.color.colorPrimary);
    // Each string resource is copied into a plain field on the fragment under the same name.
    target.actn_request = res.getString(R.string.actn_request);
    target.actn_change = res.getString(R.string.actn_change);
    target.actn_choose_end = res.getString(R.string.actn_choose_end);
    target.actn_choose_start = res.getString(R.string.actn_choose_start);
    target.msg_choose_place_hint = res.getString(R.string.msg_choose_place_hint);
    target.msg_meeting_title = res.getString(R.string.msg_meeting_title);
    target.msg_meeting_date_not_past = res.getString(R.string.msg_meeting_date_not_past);
    target.msg_meeting_end_time = res.getString(R.string.msg_meeting_end_time);
    target.msg_end_time_start_time = res.getString(R.string.msg_end_time_start_time);
    target.msg_meeting_type = res.getString(R.string.msg_meeting_type);
    target.msg_third_party_video_call = res.getString(R.string.msg_third_party_video_call);
    target.msg_pick_location = res.getString(R.string.msg_pick_location);
    target.msg_success = res.getString(R.string.msg_success);
  }

  @Override
  public void unbind() {
    RequestMeeting target = this.target;
    // The target is copied and cleared first, so a repeated unbind throws instead of clearing an
    // already released fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view field lets the fragment outlive its view without holding on to it.
    target.segmentedGroup = null;
    target.videoCallRadioButton = null;
    target.inPersonRadioButton = null;
    target.selectFromAvailabilities = null;
    target.meetingTitleEditText = null;
    target.pickStartTimeTextView = null;
    target.pickEndTimeTextView = null;
    target.topicsTextView = null;
    target.tagsLayout = null;
    target.selectedTagsLayout = null;
    target.selectedTagsRv = null;
    target.placePickerTextView = null;
    target.autoCompleteTextView = null;
    target.addLocationNoteEditText = null;
    target.videoCallEnabledTextView = null;
    target.videoCallThirdPartyEditText = null;

    // Listeners are removed before the stored views are dropped, so the views stop referring to
    // the fragment through the anonymous listeners.
    view7f0a0450.setOnClickListener(null);
    view7f0a0450 = null;
    view7f0a01fe.setOnClickListener(null);
    view7f0a01fe = null;
    view7f0a03b5.setOnClickListener(null);
    view7f0a03b5 = null;
    view7f0a0316.setOnClickListener(null);
    view7f0a0316 = null;
    view7f0a0315.setOnClickListener(null);
    view7f0a0315 = null;
  }
}
