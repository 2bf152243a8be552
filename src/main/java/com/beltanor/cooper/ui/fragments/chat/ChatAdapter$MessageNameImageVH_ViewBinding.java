/*
 * Connects a MessageNameImageVH holder to its inflated row and later releases it. The constructor
 * resolves nine views by id from the source view into the holder's fields: the content views, the
 * profile picture, the name and time labels, and the file link, with no date label. unbind clears
 * the stored target and then each of those nine fields.
 */
package com.beltanor.cooper.ui.fragments.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class ChatAdapter$MessageNameImageVH_ViewBinding implements Unbinder {
  private ChatAdapter.MessageNameImageVH target;

  public ChatAdapter$MessageNameImageVH_ViewBinding(ChatAdapter.MessageNameImageVH target,
      View source) {
    this.target = target;

    // Every lookup is required: a missing id, or a view of a different class, stops binding with
    // an exception that names the field.
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'messageTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", ConstraintLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", ImageView.class);
    target.profilePictureImageView = Utils.findRequiredViewAsType(source, R.id.profile_picture_image_view, "field 'profilePictureImageView'", ImageView.class);
    target.time_text_view = Utils.findRequiredViewAsType(source, R.id.time_text_view, "field 'time_text_view'", TextView.class);
    target.nameTextView = Utils.findRequiredViewAsType(source, R.id.name_text_view, "field 'nameTextView'", TextView.class);
    target.fileLinkLayout = Utils.findRequiredViewAsType(source, R.id.file_link_layout, "field 'fileLinkLayout'", ConstraintLayout.class);
    target.file_name_text_view = Utils.findRequiredViewAsType(source, R.id.file_name_text_view, "field 'file_name_text_view'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.MessageNameImageVH target = this.target;
    // Unbinding is one-shot; the null target left by the first call makes any repeat throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;
    target.imageView = null;
    target.videoLayout = null;
    target.videoView = null;
    target.profilePictureImageView = null;
    target.time_text_view = null;
    target.nameTextView = null;
    target.fileLinkLayout = null;
    target.file_name_text_view = null;
  }
}
