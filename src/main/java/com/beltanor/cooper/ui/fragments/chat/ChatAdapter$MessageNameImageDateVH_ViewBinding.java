/*
 * Connects a MessageNameImageDateVH holder to its inflated row and later releases it. The
 * constructor resolves ten views by id from the source view into the holder's fields: the message
 * content views plus the profile picture, the name, time and date labels, and the file link.
 * unbind reverses this by clearing the stored target and then each field. The same ten fields are
 * set and cleared, so a field added to the holder needs a line in both methods.
 */
package com.beltanor.cooper.ui.fragments.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class ChatAdapter$MessageNameImageDateVH_ViewBinding implements Unbinder {
  private ChatAdapter.MessageNameImageDateVH target;

  public ChatAdapter$MessageNameImageDateVH_ViewBinding(ChatAdapter.MessageNameImageDateVH target,
      View source) {
    this.target = target;

    // Each required lookup throws, citing the quoted field name, when the layout lacks the id or
    // holds a view of another class. The row's layout must therefore contain all ten ids.
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'messageTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", ConstraintLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", ImageView.class);
    target.profilePictureImageView = Utils.findRequiredViewAsType(source, R.id.profile_picture_image_view, "field 'profilePictureImageView'", ImageView.class);
    target.time_text_view = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'time_text_view'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.dateTextView = Utils.findRequiredViewAsType(source, R.id.date_text_view, "field 'dateTextView'", TextView.class);
    target.fileLinkLayout = Utils.findRequiredViewAsType(source, R.id.file_link_layout, "field 'fileLinkLayout'", ConstraintLayout.class);
    target.fileNameTextView = Utils.findRequiredViewAsType(source, R.id.file_name_text_view, "field 'fileNameTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.MessageNameImageDateVH target = this.target;
    // Because target is cleared before the fields, any later unbind call fails with this exception
    // rather than nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;
    target.imageView = null;
    target.videoLayout = null;
    target.videoView = null;
    target.profilePictureImageView = null;
    target.time_text_view = null;
    target.nameTextView = null;
    target.dateTextView = null;
    target.fileLinkLayout = null;
    target.fileNameTextView = null;
  }
}
