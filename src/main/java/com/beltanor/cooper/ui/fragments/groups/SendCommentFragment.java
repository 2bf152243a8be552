/*
 * Runs a screen where the user writes a discussion comment in a rich HTML editor, either as a new
 * comment or as an edit of one already in the local cache. onCreate reads the group, discussion
 * and comment ids from the arguments and wires the activity's post action. onCreateView inflates
 * and binds the views, and onActivityCreated then chooses edit mode, preloads the cached HTML and
 * sets up the formatting toolbar, so it needs the binding done first. Posting or editing sends the
 * editor's HTML under "description" on an IO thread and handles the result on the main thread,
 * with every subscription held in a CompositeDisposable that onDestroy disposes.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Comment;
import com.beltanor.cooper.data.model.Discussion;
import com.beltanor.cooper.sliconnect.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

import timber.log.Timber;

public class SendCommentFragment extends Fragment {
    /**
     * The editor id comes from com.beltanor.cooper.R while the toolbar ids come from the
     * sliconnect R. The fields stay non-private because the generated binding class assigns them
     * directly.
     */
    @BindView(com.beltanor.cooper.R.id.comment_html_editor)
    RichEditor commentHtmlEditor;

    @BindView(R.id.action_undo)
    ImageButton actionUndo;
    @BindView(R.id.action_redo)
    ImageButton actionRedo;
    @BindView(R.id.action_bold)
    ImageButton actionBold;
    @BindView(R.id.action_italic)
    ImageButton actionItalic;
    @BindView(R.id.action_underline)
    ImageButton actionUnderline;
    @BindView(R.id.action_heading1)
    ImageButton actionHeading1;
    @BindView(R.id.action_heading2)
    ImageButton actionHeading2;
    @BindView(R.id.action_heading3)
    ImageButton actionHeading3;
    @BindView(R.id.action_heading4)
    ImageButton actionHeading4;
    @BindView(R.id.action_heading5)
    ImageButton actionHeading5;
    @BindView(R.id.action_heading6)
    ImageButton actionHeading6;
    @BindView(R.id.action_insert_bullets)
    ImageButton actionInsertBullets;
    @BindView(R.id.action_insert_numbers)
    ImageButton actionInsertNumbers;
    @BindView(R.id.action_insert_link)
    ImageButton actionInsertLink;


    /**
     * Together with groupId, this selects the discussion in the API path and the cached discussion
     * whose comment count is bumped after a post.
     */
    private int discussionId;
    private int groupId;
    /**
     * Only a positive value turns on edit mode. The -1 default remains when the fragment has no
     * arguments.
     */
    private int commentId = -1;
    /**
     * This is set once in onActivityCreated and read each time the post action is clicked.
     */
    private boolean isEditing;

    /**
     * These views belong to the activity's layout, not this fragment's, so they are looked up
     * through getActivity() in onCreate.
     */
    private Button backButton;
    private TextView closeButton, postButton;

    private CompositeDisposable mCompositeDisposable;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Bundle.getInt returns 0 for a missing key. Arguments without "commentId" therefore give
        // 0, which like -1 fails the > 0 check and leaves the screen in create mode.
        if (getArguments() != null) {
            discussionId = getArguments().getInt("discussionIdKey");
            groupId = getArguments().getInt("groupId");
            commentId = getArguments().getInt("commentId");
        }

        // The activity's view hierarchy must already contain both ids at this point. Otherwise
        // postButton is null and setting its listener throws.
        backButton = getActivity().findViewById(com.beltanor.cooper.R.id.backButton);
        postButton = getActivity().findViewById(com.beltanor.cooper.R.id.action_text_view);

        mCompositeDisposable = new CompositeDisposable();

        postButton.setOnClickListener(view -> {
            postComment();
        });

        // A view keeps a single click listener, so this one replaces the listener set just above.
        // Because isEditing is read at click time, it reflects the mode chosen later in
        // onActivityCreated.
        postButton.setOnClickListener(v -> {
            if(!isEditing)
                postComment();
            else
                editComment();
        });
    }

    /**
     * Scans the cached comments and loads the description of the entry whose id matches into the
     * editor. If nothing matches, the editor stays empty and shows its placeholder.
     */
    private void getComment(int commentId) {
        for (int i = 0; i < LocalDataSingleton.getInstance().getCommentsList().size(); i++) {
            if (LocalDataSingleton.getInstance().getCommentsList().get(i).getId() == commentId){
                commentHtmlEditor.setHtml(LocalDataSingleton.getInstance().getCommentsList().get(i).getDescription());
            }
        }
    }

    /**
     * Sends the editor's HTML as a new comment. Nothing written (no HTML yet) or whitespace-only
     * content is rejected, but the untrimmed HTML is what gets sent.
     */
    private void postComment() {
        if (commentHtmlEditor.getHtml() != null && commentHtmlEditor.getHtml().trim().length() > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("description", commentHtmlEditor.getHtml());
            // The network call runs on the IO scheduler and the callbacks run on the main thread,
            // so the cache update, click and toast happen there. Keeping the disposable lets
            // onDestroy cancel a call that is still pending.
            mCompositeDisposable.add(QooperApp.apiEndpoints.postDiscussionComment(groupId, discussionId, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Timber.d("postComment success %s", response);
                        // The cached count is bumped before navigating back, so the discussion
                        // list shows the new total without reloading.
                        updateLocalData();
                        // Success leaves the screen by clicking the activity's back button; a
                        // failure keeps the text on screen and tells the user.
                        backButton.performClick();
                    }, error -> {
                        Timber.d("postComment error %s", error.getMessage());
                        Toast.makeText(getContext(), com.beltanor.cooper.R.string.error_general, Toast.LENGTH_SHORT).show();
                    }));
        } else {
            Toast.makeText(getContext(), "Text cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds one to commentsCount of each cached discussion whose id equals discussionId; for
     * example, a count of 4 becomes 5. If no discussion matches, the cache is left unchanged.
     */
    private void updateLocalData() {
        for (int i = 0; i < LocalDataSingleton.getInstance().getDiscussionsList().size(); i++) {
            if (LocalDataSingleton.getInstance().getDiscussionsList().get(i).getId() == discussionId){
                LocalDataSingleton.getInstance().getDiscussionsList().get(i).setCommentsCount(LocalDataSingleton.getInstance().getDiscussionsList().get(i).getCommentsCount()+1);
            }
        }
    }

    /**
     * Same validation, navigation and error handling as postComment, but it targets commentId and
     * leaves the cached comment count untouched.
     */
    private void editComment() {
        if (commentHtmlEditor.getHtml().trim().length() > 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("description", commentHtmlEditor.getHtml());
            mCompositeDisposable.add(QooperApp.apiEndpoints.editDiscussionComment(groupId, discussionId, commentId, params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Timber.d("editComment success %s", response);
                        backButton.performClick();
                    }, error -> {
                        Timber.d("editComment error %s", error.getMessage());
                        Toast.makeText(getContext(), com.beltanor.cooper.R.string.error_general, Toast.LENGTH_SHORT).show();
                    }));
        } else {
            Toast.makeText(getContext(), "Text cannot be empty", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onCreateView, so commentHtmlEditor is already bound when getComment
        // writes into it.
        if (commentId > 0) {
            isEditing = true;
            getComment(commentId);
        }
        setHTMLEditor();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(com.beltanor.cooper.R.layout.fragment_send_comment, container, false);
        // ButterKnife fills the @BindView fields through SendCommentFragment_ViewBinding, which
        // fails if any id is missing from fragment_send_comment.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        // Disposing cancels in-flight requests so their callbacks do not touch views or the
        // activity after the fragment is gone.
        mCompositeDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Sets the editor's size, colours, padding and placeholder, then connects each toolbar button
     * to its editor command.
     */
    private void setHTMLEditor() {
        commentHtmlEditor.setEditorHeight(200);
        commentHtmlEditor.setEditorFontSize(16);
        commentHtmlEditor.setEditorBackgroundColor(Color.WHITE);
        commentHtmlEditor.setEditorFontColor(Color.BLACK);
        commentHtmlEditor.setPadding(12, 8, 12, 8);
        commentHtmlEditor.setPlaceholder(getActivity().getString(com.beltanor.cooper.R.string.type_here));
        // Returning true consumes the long click, so the view's default long-press handling does
        // not run.
        commentHtmlEditor.setOnLongClickListener(view -> {
            return true;
        });

        // Each toolbar button applies its command to the editor's current selection or cursor
        // position.
        actionUndo.setOnClickListener(view -> {
            commentHtmlEditor.undo();
        });

        actionRedo.setOnClickListener(view -> {
            commentHtmlEditor.redo();
        });

        actionBold.setOnClickListener(view -> {
            commentHtmlEditor.setBold();
        });

        actionItalic.setOnClickListener(view -> {
            commentHtmlEditor.setItalic();
        });
        actionUnderline.setOnClickListener(view -> {
            commentHtmlEditor.setUnderline();
        });

        // Heading levels 1 to 6 map one-to-one onto the six heading buttons.
        actionHeading1.setOnClickListener(view -> {
            commentHtmlEditor.setHeading(1);
        });

        actionHeading2.setOnClickListener(view -> {
            commentHtmlEditor.setHeading(2);
        });

        actionHeading3.setOnClickListener(view -> {
            commentHtmlEditor.setHeading(3);
        });
        actionHeading4.setOnClickListener(view -> {
            commentHtmlEditor.setHeading(4);
        });
        actionHeading5.setOnClickListener(view -> {
            commentHtmlEditor.setHeading(5);
        });
        actionHeading6.setOnClickListener(view -> {
            commentHtmlEditor.setHeading(6);
        });

        actionInsertBullets.setOnClickListener(view -> {
            commentHtmlEditor.setBullets();
        });

        actionInsertNumbers.setOnClickListener(view -> {
            commentHtmlEditor.setNumbers();
        });

        actionInsertLink.setOnClickListener(view -> {
            showLinkDialog();
        });

    }

    /**
     * Builds a dialog with stacked link and caption fields. The link is inserted only when Confirm
     * is pressed and both fields are non-empty.
     */
    private void showLinkDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("Insert a link");
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText linkInput = new EditText(getActivity());
        linkInput.setInputType(InputType.TYPE_CLASS_TEXT);
        linkInput.setHint("Type the link here..");
        layout.addView(linkInput);

        final EditText captionText = new EditText(getActivity());
        captionText.setHint("Type the caption text..");
        captionText.setInputType(InputType.TYPE_CLASS_TEXT);
        layout.addView(captionText);

        builder.setView(layout);
        builder.setPositiveButton(getString(com.beltanor.cooper.R.string.confirm_action), (dialogInterface, i) -> {
           // The check uses the raw text without trimming, so a caption made only of spaces still
           // passes and is inserted.
           if(linkInput.getText().toString().isEmpty() || captionText.getText().toString().isEmpty())
               Toast.makeText(requireContext(), "Link or caption text cannot be empty", Toast.LENGTH_SHORT).show();
           else
               commentHtmlEditor.insertLink(linkInput.getText().toString(), captionText.getText().toString());
        });
        builder.show();
    }
}
