/*
 * Wires VideoCallActivity's view fields and click handlers to its layout and fills its status
 * strings from resources. The constructor finds each view by id under the given root and casts it
 * to the field's type. For the five action buttons it also attaches debounced listeners that call
 * the matching activity method, and it keeps those five views in its own fields. unbind clears the
 * activity's view fields and detaches the listeners; it may be called once, and a second call
 * throws.
 */
package com.beltanor.cooper.ui.activities.video_call;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.twilio.video.VideoView;

public class VideoCallActivity_ViewBinding implements Unbinder {
  private VideoCallActivity target;

  private View view7f0a03fd;

  private View view7f0a0240;

  private View view7f0a02ab;

  private View view7f0a00e0;

  private View view7f0a0126;

  /**
   * Uses the window's decor view as the root, so any view in the activity's layout can be found.
   */
  public VideoCallActivity_ViewBinding(VideoCallActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: a missing id or a view of the wrong type throws, and the message
   * names the field, and the method for the buttons.
   */
  public VideoCallActivity_ViewBinding(final VideoCallActivity target, View source) {
    this.target = target;

    View view;
    target.videoCallCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.video_call_coordinator_layout, "field 'videoCallCoordinatorLayout'", CoordinatorLayout.class);
    view = Utils.findRequiredView(source, R.id.switch_camera_action_fab, "field 'switchCameraFAB' and method 'setSwitchCameraFABOnClick'");
    target.switchCameraFAB = Utils.castView(view, R.id.switch_camera_action_fab, "field 'switchCameraFAB'", FloatingActionButton.class);
    // This reference is kept here so unbind can still detach the listener after the activity's
    // field has been set to null.
    view7f0a03fd = view;
    // The debouncing listener drops a click that follows another before its reset runs on the main
    // thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSwitchCameraFABOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.local_video_action_fab, "field 'localVideoActionFAB' and method 'localVideoActionFABOnClick'");
    target.localVideoActionFAB = Utils.castView(view, R.id.local_video_action_fab, "field 'localVideoActionFAB'", FloatingActionButton.class);
    view7f0a0240 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.localVideoActionFABOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mute_action_fab, "field 'muteActionFAB' and method 'muteActionFABOnClick'");
    target.muteActionFAB = Utils.castView(view, R.id.mute_action_fab, "field 'muteActionFAB'", FloatingActionButton.class);
    view7f0a02ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.muteActionFABOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.connect_action_fab, "field 'connectActionFAB' and method 'connectActionFabOnClick'");
    target.connectActionFAB = Utils.castView(view, R.id.connect_action_fab, "field 'connectActionFAB'", FloatingActionButton.class);
    view7f0a00e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.connectActionFabOnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.disconnect_action_fab, "field 'disconnectActionFAB' and method 'disconnectActionFabOnClick'");
    target.disconnectActionFAB = Utils.castView(view, R.id.disconnect_action_fab, "field 'disconnectActionFAB'", FloatingActionButton.class);
    view7f0a0126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.disconnectActionFabOnClick();
      }
    });
    target.videoCallFrameLayout = Utils.findRequiredViewAsType(source, R.id.video_call_frame_layout, "field 'videoCallFrameLayout'", FrameLayout.class);
    target.thumbnailVideoView = Utils.findRequiredViewAsType(source, R.id.thumbnail_video_view, "field 'thumbnailVideoView'", VideoView.class);
    target.primaryVideoView = Utils.findRequiredViewAsType(source, R.id.primary_video_view, "field 'primaryVideoView'", VideoView.class);
    target.statusLinearLayout = Utils.findRequiredViewAsType(source, R.id.status_linear_layout, "field 'statusLinearLayout'", LinearLayout.class);
    target.videoStatusTextView = Utils.findRequiredViewAsType(source, R.id.video_status_text_view, "field 'videoStatusTextView'", TextView.class);

    // The strings are read through the source view's context, so they follow that context's locale
    // and configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.calling = res.getString(R.string.msg_calling);
    target.incoming_call = res.getString(R.string.msg_incoming_call);
    target.connecting = res.getString(R.string.msg_connecting);
    target.call_not_answered = res.getString(R.string.msg_call_not_answered);
    target.in_call = res.getString(R.string.msg_in_call);
    target.call_ended = res.getString(R.string.msg_call_ended);
    target.declined = res.getString(R.string.msg_declined);
    target.missed_call = res.getString(R.string.msg_missed_call);
  }

  @Override
  public void unbind() {
    // The field is copied and then cleared first, so a second unbind finds null and throws instead
    // of clearing again.
    VideoCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoCallCoordinatorLayout = null;
    target.switchCameraFAB = null;
    target.localVideoActionFAB = null;
    target.muteActionFAB = null;
    target.connectActionFAB = null;
    target.disconnectActionFAB = null;
    target.videoCallFrameLayout = null;
    target.thumbnailVideoView = null;
    target.primaryVideoView = null;
    target.statusLinearLayout = null;
    target.videoStatusTextView = null;

    // Listeners are removed through the views held here, because the activity's button fields were
    // set to null just above.
    view7f0a03fd.setOnClickListener(null);
    view7f0a03fd = null;
    view7f0a0240.setOnClickListener(null);
    view7f0a0240 = null;
    view7f0a02ab.setOnClickListener(null);
    view7f0a02ab = null;
    view7f0a00e0.setOnClickListener(null);
    view7f0a00e0 = null;
    view7f0a0126.setOnClickListener(null);
    view7f0a0126 = null;
  }
}
