/*
 * Connects the fragment's @BindView fields to the views of its inflated layout and releases them
 * again. The constructor looks up every id in the source view and assigns the typed result to the
 * matching field. unbind sets each of those fields back to null so the fragment stops referencing
 * the views. Calls must be paired: bind once per inflated view, then unbind at most once.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.beltanor.cooper.R;

import jp.wasabeef.richeditor.RichEditor;

public class PostDiscussionFragment_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; null afterwards marks the binding as cleared.
   */
  private PostDiscussionFragment target;

  /**
   * Must run on the UI thread. Each lookup requires the id to exist with the given view type, and
   * the quoted field name appears in the exception thrown when it does not. A layout that lacks
   * any of these ids therefore fails here instead of later.
   */
  @UiThread
  public PostDiscussionFragment_ViewBinding(PostDiscussionFragment target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.discussion_title_text, "field 'title'", EditText.class);
    target.descriptionHtmlEditor = Utils.findRequiredViewAsType(source, R.id.discussion_description_text, "field 'descriptionHtmlEditor'", RichEditor.class);
    target.discussionFormLayout = Utils.findRequiredViewAsType(source, R.id.discussion_form_layout, "field 'discussionFormLayout'", LinearLayout.class);
    target.editorLayout = Utils.findRequiredViewAsType(source, R.id.editor_layout, "field 'editorLayout'", LinearLayout.class);
    target.selectedTagsRv = Utils.findRequiredViewAsType(source, R.id.selected_tags_rv, "field 'selectedTagsRv'", RecyclerView.class);
    target.tagsLayout = Utils.findRequiredViewAsType(source, R.id.tags_layout, "field 'tagsLayout'", RelativeLayout.class);
    target.selectedTagsLayout = Utils.findRequiredViewAsType(source, R.id.selected_tags_layout, "field 'selectedTagsLayout'", RelativeLayout.class);
    // These editor toolbar ids are resolved through com.beltanor.cooper.sliconnect.R, the class
    // the fragment's annotations import. The other ids come from com.beltanor.cooper.R.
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
    // Each lookup is independent, so the order of these assignments does not matter.
    target.descriptionWebView = Utils.findRequiredViewAsType(source, R.id.description_web_view, "field 'descriptionWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PostDiscussionFragment target = this.target;
    // A second unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any later call hits the check above.
    this.target = null;

    // Nulling every field lets the views be garbage collected while the fragment instance lives
    // on, for example on the back stack. Any use of these fields after this point throws a
    // NullPointerException.
    target.title = null;
    target.descriptionHtmlEditor = null;
    target.discussionFormLayout = null;
    target.editorLayout = null;
    target.selectedTagsRv = null;
    target.tagsLayout = null;
    target.selectedTagsLayout = null;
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
    target.descriptionWebView = null;
  }
}
