/*
 * Connects ChatFragment to its inflated layout. The constructor looks up each required view by id,
 * casts it into the fragment's fields, wires the send and media buttons to their handler methods
 * and loads four strings from resources. unbind reverses this by nulling the view fields and
 * removing both click listeners, and it may run only once.
 */
package com.beltanor.cooper.ui.fragments.chat;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

public class ChatFragment_ViewBinding implements Unbinder {
  private ChatFragment target;

  private View sendMessageButtonView;
  private View imageVideoPickerImageButtonView;

  /**
   * Each lookup throws an exception naming the field if the id is missing from the layout or the
   * view has the wrong type.
   */
  public ChatFragment_ViewBinding(final ChatFragment target, View source) {
    this.target = target;

    View view;
    target.loadingProgressBar = Utils.findRequiredViewAsType(source, R.id.loading_progress_bar, "field 'loadingProgressBar'", ProgressBar.class);
    target.messagesRecyclerView = Utils.findRequiredViewAsType(source, R.id.messages_recycler_view, "field 'messagesRecyclerView'", RecyclerView.class);
    target.noChatMessagesFound = Utils.findRequiredViewAsType(source, R.id.no_chat_messages_found, "field 'noChatMessagesFound'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.error_text_view, "field 'errorTextView'", TextView.class);
    target.messageEditText = Utils.findRequiredViewAsType(source, R.id.message_edit_text, "field 'messageEditText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.send_message_button, "field 'sendMessageButton' and method 'onSendMessageButtonClick'");
    target.sendMessageButton = Utils.castView(view, R.id.send_message_button, "field 'sendMessageButton'", Button.class);
    // The raw view is kept so that unbind can remove its click listener later.
    sendMessageButtonView = view;
    // DebouncingOnClickListener ignores clicks that follow the first one too closely, so a rapid
    // double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSendMessageButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.image_video_picker_image_button, "field 'imageVideoPickerImageButton' and method 'mediaPickerButtonClick'");
    target.imageVideoPickerImageButton = Utils.castView(view, R.id.image_video_picker_image_button, "field 'imageVideoPickerImageButton'", ImageView.class);
    imageVideoPickerImageButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.mediaPickerButtonClick();
      }
    });
    target.buttonsLayout = Utils.findRequiredViewAsType(source, R.id.buttons_layout, "field 'buttonsLayout'", LinearLayout.class);

    // The strings are read through the layout's own context, so they follow its locale and
    // configuration.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.networkError = res.getString(R.string.error_network);
    target.title_share_media = res.getString(R.string.title_share_media);
    target.msg_permission_for_media = res.getString(R.string.msg_permission_for_media);
    target.error_general = res.getString(R.string.error_general);
  }

  @Override
  public void unbind() {
    ChatFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingProgressBar = null;
    target.messagesRecyclerView = null;
    target.noChatMessagesFound = null;
    target.errorTextView = null;
    target.messageEditText = null;
    target.sendMessageButton = null;
    target.imageVideoPickerImageButton = null;
    target.buttonsLayout = null;

    // Removing the listeners means these views no longer hold a reference to the fragment.
    sendMessageButtonView.setOnClickListener(null);
    sendMessageButtonView = null;
    imageVideoPickerImageButtonView.setOnClickListener(null);
    imageVideoPickerImageButtonView = null;
  }
}
