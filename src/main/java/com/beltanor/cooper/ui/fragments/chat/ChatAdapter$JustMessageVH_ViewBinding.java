/*
 * Connects a JustMessageVH holder to the views of its inflated row and later releases them. The
 * constructor looks up six views by id in the source view and stores each one in the matching
 * holder field. unbind drops the holder reference and nulls those fields. ButterKnife.bind, called
 * from the holder's constructor, finds this class by the holder's binary name with _ViewBinding
 * appended.
 */
package com.beltanor.cooper.ui.fragments.chat;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class ChatAdapter$JustMessageVH_ViewBinding implements Unbinder {
  private ChatAdapter.JustMessageVH target;

  public ChatAdapter$JustMessageVH_ViewBinding(ChatAdapter.JustMessageVH target, View source) {
    this.target = target;

    // Throws with the quoted field description if the layout lacks the id or the view found is not
    // of the given class.
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.message_text_view, "field 'messageTextView'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.videoLayout = Utils.findRequiredViewAsType(source, R.id.video_layout, "field 'videoLayout'", ConstraintLayout.class);
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", ImageView.class);
    target.fileLinkLayout = Utils.findRequiredViewAsType(source, R.id.file_link_layout, "field 'fileLinkLayout'", ConstraintLayout.class);
    target.file_name_text_view = Utils.findRequiredViewAsType(source, R.id.file_name_text_view, "field 'file_name_text_view'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatAdapter.JustMessageVH target = this.target;
    // A second unbind call throws here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageTextView = null;
    target.imageView = null;
    target.videoLayout = null;
    target.videoView = null;
    target.fileLinkLayout = null;
    target.file_name_text_view = null;
  }
}
