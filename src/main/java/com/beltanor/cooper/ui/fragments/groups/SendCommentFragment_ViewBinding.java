/*
 * Connects SendCommentFragment's @BindView fields to views in an inflated layout and later
 * releases them. The constructor looks up each id in source and assigns the result to the matching
 * field. findRequiredViewAsType throws when a view is missing or has the wrong type, naming the
 * field in its message. unbind clears the target and every field, and it may run only once per
 * binding.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

import jp.wasabeef.richeditor.RichEditor;

public class SendCommentFragment_ViewBinding implements Unbinder {
  private SendCommentFragment target;

  public SendCommentFragment_ViewBinding(SendCommentFragment target, View source) {
    this.target = target;

    // The editor is resolved through com.beltanor.cooper.R and the toolbar buttons through the
    // sliconnect R, matching the ids in the fragment's annotations.
    target.commentHtmlEditor = Utils.findRequiredViewAsType(source, R.id.comment_html_editor, "field 'commentHtmlEditor'", RichEditor.class);
    target.actionUndo = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_undo, "field 'actionUndo'", ImageButton.class);
    target.actionRedo = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_redo, "field 'actionRedo'", ImageButton.class);
    target.actionBold = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_bold, "field 'actionBold'", ImageButton.class);
    target.actionItalic = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_italic, "field 'actionItalic'", ImageButton.class);
    target.actionUnderline = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_underline, "field 'actionUnderline'", ImageButton.class);
    target.actionHeading1 = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_heading1, "field 'actionHeading1'", ImageButton.class);
    target.actionHeading2 = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_heading2, "field 'actionHeading2'", ImageButton.class);
    target.actionHeading3 = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_heading3, "field 'actionHeading3'", ImageButton.class);
    target.actionHeading4 = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_heading4, "field 'actionHeading4'", ImageButton.class);
    target.actionHeading5 = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_heading5, "field 'actionHeading5'", ImageButton.class);
    target.actionHeading6 = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_heading6, "field 'actionHeading6'", ImageButton.class);
    target.actionInsertBullets = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_insert_bullets, "field 'actionInsertBullets'", ImageButton.class);
    target.actionInsertNumbers = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_insert_numbers, "field 'actionInsertNumbers'", ImageButton.class);
    target.actionInsertLink = Utils.findRequiredViewAsType(source, com.beltanor.cooper.sliconnect.R.id.action_insert_link, "field 'actionInsertLink'", ImageButton.class);
  }

  @Override
  public void unbind() {
    SendCommentFragment target = this.target;
    // Because target is cleared on the first call, a second unbind finds null and throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the fragment's references to the views, so a destroyed view
    // hierarchy is not kept alive through them.
    target.commentHtmlEditor = null;
    target.actionUndo = null;
    target.actionRedo = null;
    target.actionBold = null;
    target.actionItalic = null;
    target.actionUnderline = null;
    target.actionHeading1 = null;
    target.actionHeading2 = null;
    target.actionHeading3 = null;
    target.actionHeading4 = null;
    target.actionHeading5 = null;
    target.actionHeading6 = null;
    target.actionInsertBullets = null;
    target.actionInsertNumbers = null;
    target.actionInsertLink = null;
  }
}
