/*
 * Builds the form for starting a new discussion in a group or editing an existing one. The form
 * has a title field, a WebView that previews the HTML description, a rich-text editor panel that
 * replaces the form while the description is being edited, and a horizontal row of selected tags.
 * The activity's shared action text works as "close editor" or "submit", depending on which panel
 * is visible. Selected tags live in LocalDataSingleton, so they survive the trip to the tag search
 * screen and are re-read in onResume. A positive discussionId argument switches to edit mode,
 * which loads the discussion from the API to seed the title, description and tags; submitting
 * posts or edits, updates the cached discussion list and then leaves through the back button.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Discussion;
import com.beltanor.cooper.sliconnect.R;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.TopicAdapter;
import com.beltanor.cooper.ui.fragments.feedback.FeedbackSearchSelectionFragment;
import com.beltanor.cooper.utils.ui.UIutils;
import com.google.gson.JsonArray;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.richeditor.RichEditor;

import timber.log.Timber;

/**
 * Each TopicAdapter this fragment creates gets it as the tag delete callback, so removing a tag
 * reports the remaining count to onItemDelete.
 */
public class PostDiscussionFragment extends Fragment implements TopicAdapter.TagDeleteCallback {

    @BindView(R.id.discussion_title_text)
    EditText title;

    @BindView(R.id.discussion_description_text)
    RichEditor descriptionHtmlEditor;

    @BindView(R.id.description_web_view)
    WebView descriptionWebView;

    @BindView(R.id.discussion_form_layout)
    LinearLayout discussionFormLayout;

    @BindView(R.id.editor_layout)
    LinearLayout editorLayout;

    @BindView(R.id.selected_tags_rv)
    RecyclerView selectedTagsRv;

    @BindView(R.id.tags_layout)
    RelativeLayout tagsLayout;

    @BindView(R.id.selected_tags_layout)
    RelativeLayout selectedTagsLayout;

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

    private TopicAdapter topicsAdapter;
    /**
     * Static, so it is shared by every instance of this fragment. It is assigned the list
     * LocalDataSingleton returns in onCreate, onResume and when the detail loads, and the tag
     * adapter is built over it.
     */
    static List<String> tagSelectedList;
    private TextView screenTitleTextView;
    private int groupId;
    /**
     * Stays -1 for a new discussion; only a value above zero turns on edit mode.
     */
    private int discussionId = -1;
    private TextView actionTextView;
    private Button actionButton;
    private Button backButton;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Set once in onCreate; it makes a tap on the action run editDiscussionsRequest instead of
     * postDiscussionsRequest.
     */
    private boolean isEditing;
    /**
     * Set when the detail response arrives; after that, onResume restores descriptionHtml instead
     * of fetching the detail again.
     */
    private boolean detailLoaded;
    /**
     * Editor HTML captured in onPause so onResume can put it back after the view is rebuilt.
     */
    private String descriptionHtml;

    public PostDiscussionFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These toolbar views belong to the host activity, not to this fragment's layout, so they
        // are looked up there and must already exist when the fragment is created.
        screenTitleTextView = getActivity().findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText(getString(R.string.title_set_goals));
        actionTextView = getActivity().findViewById(R.id.action_text_view);
        actionTextView.setText(getString(R.string.post_string));
        actionTextView.setVisibility(View.VISIBLE);
        actionButton = getActivity().findViewById(R.id.action_button);
        actionButton.setVisibility(View.GONE);
        backButton = getActivity().findViewById(R.id.backButton);
        backButton.setVisibility(View.VISIBLE);
        mCompositeDisposable = new CompositeDisposable();
        // getInt returns 0 for a missing key. Arguments with a groupId but no discussionIdKey
        // therefore give discussionId 0, and the fragment stays in create mode; without any
        // arguments discussionId stays -1.
        if (getArguments() != null) {
            groupId = getArguments().getInt("groupId");
            discussionId = getArguments().getInt("discussionIdKey");
        }
        if (discussionId > 0) {
            isEditing = true;
            // The detail request starts here, before onCreateView has run; getDiscussionDetail
            // handles its result on the main thread.
            getDiscussionDetail(groupId, discussionId);
        }
        tagSelectedList = new ArrayList<>();
        // Replaces the empty list just created with whatever the singleton holds; onResume and
        // both requests check the singleton's list for null.
        tagSelectedList = LocalDataSingleton.getSelectedTagsList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opens the tag search screen in place of this one.
        tagsLayout.setOnClickListener(view -> switchToSearchSkills());

        actionTextView.setOnClickListener(view -> {
            // An open editor means the action reads "close": hide the editor, show the form again
            // and refresh the preview from the editor's current HTML. Otherwise the tap submits.
            if (editorLayout.getVisibility() == View.VISIBLE) {
                editorLayout.setVisibility(View.GONE);
                discussionFormLayout.setVisibility(View.VISIBLE);
                getHtmlData(descriptionHtmlEditor.getHtml());
                backButton.setVisibility(View.VISIBLE);
                actionTextView.setText(getString(R.string.post_string));
            } else {
                if (!isEditing) {
                    postDiscussionsRequest();
                } else {
                    editDiscussionsRequest();
                }
            }
        });

        // Tapping the preview opens the editor panel. Returning true consumes every touch event,
        // so the WebView itself never scrolls or follows links; only ACTION_DOWN switches panels.
        descriptionWebView.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                discussionFormLayout.setVisibility(View.GONE);
                editorLayout.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.GONE);
                actionTextView.setVisibility(View.VISIBLE);
                actionTextView.setText(getActivity().getString(R.string.action_close));
                // Configures the editor and rebinds the formatting buttons on each switch.
                setHTMLEditor();
            }
            return true;
        });

        // In edit mode the detail response fills the preview instead; a new discussion starts with
        // the placeholder.
        if (!isEditing) {
            getHtmlData("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-reads the tags on each resume, which picks up changes made in the tag search screen.
        // With zero tags the action text is hidden, so nothing can be submitted until a tag is
        // chosen.
        if (LocalDataSingleton.getSelectedTagsList() != null) {
            tagSelectedList = LocalDataSingleton.getSelectedTagsList();
            if (tagSelectedList.size() > 0) {
                showSelectedTagsRecyclerview();
                actionTextView.setVisibility(View.VISIBLE);
            } else {
                actionTextView.setVisibility(View.GONE);
                selectedTagsLayout.setVisibility(View.GONE);
            }
        }
        // The editor has no HTML after the view has been rebuilt. Once the detail has loaded, the
        // HTML kept in onPause is restored instead, so text and tags the user changed are kept.
        if (descriptionHtmlEditor.getHtml() == null) {
            if (detailLoaded) {
                descriptionHtmlEditor.setHtml(descriptionHtml);
                getHtmlData(descriptionHtml);
            } else if (discussionId > 0) {
                getDiscussionDetail(groupId, discussionId);
            }
        }
        UIutils.hideSoftKeyboard(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read here because the editor's HTML does not survive the view being rebuilt; onResume
        // uses it.
        descriptionHtml = descriptionHtmlEditor.getHtml();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_post_discussion, container, false);
        // Fills the @BindView fields from this layout; they stay null until this runs.
        ButterKnife.bind(this, v);
        return v;
    }

    /**
     * Builds a fresh horizontal adapter over tagSelectedList on each call instead of updating the
     * old one, and passes this fragment as the delete callback.
     */
    private void showSelectedTagsRecyclerview() {
        selectedTagsLayout.setVisibility(View.VISIBLE);
        selectedTagsRv.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        selectedTagsRv.setLayoutManager(linearLayoutManager1);
        selectedTagsRv.setItemAnimator(new DefaultItemAnimator());
        topicsAdapter = new TopicAdapter(getContext(),
                tagSelectedList,
                getActivity(), true, true, this);
        selectedTagsRv.setAdapter(topicsAdapter);
    }

    private void switchToSearchSkills() {
        FeedbackSearchSelectionFragment feedbackSearchSelectionFragment = new FeedbackSearchSelectionFragment();
        if (getActivity() instanceof MainActivity) {
            // Runs only when the host is MainActivity, whose container id is used. The transaction
            // is added to the back stack under the class's simple name, so going back returns here
            // and onResume re-reads the tags.
            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.slide_up, R.animator.no_animation).replace(R.id.fragmentContainter, feedbackSearchSelectionFragment).addToBackStack(feedbackSearchSelectionFragment.getClass().getSimpleName()).commit();
        }
    }

    /**
     * Fetches one discussion on the IO scheduler and handles the response on the main thread;
     * mCompositeDisposable holds the subscription. Errors are only logged.
     */
    private void getDiscussionDetail(int groupId, int discussionId) {
        mCompositeDisposable.add(QooperApp.apiEndpoints.getDiscussionDetail(groupId, discussionId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("getDiscussionDetail success %s", response.getData());
                    // Set before the views are filled, so onResume restores the paused HTML
                    // instead of requesting the detail again.
                    detailLoaded = true;
                    title.setText(response.getData().getTitle());
                    if (response.getData().getDescription() != null) {
                        // A null description leaves the preview and the editor as they were.
                        getHtmlData(response.getData().getDescription());
                        descriptionHtmlEditor.setHtml(response.getData().getDescription());
                    }
                    tagSelectedList = response.getData().getTags();
                    // The tags are also written to the singleton, because onResume and both
                    // requests read them from there.
                    LocalDataSingleton.setSelectedTagsList(response.getData().getTags());
                    if (tagSelectedList.size() > 0) {
                        showSelectedTagsRecyclerview();
                        actionTextView.setVisibility(View.VISIBLE);
                    } else {
                        actionTextView.setVisibility(View.GONE);
                        selectedTagsLayout.setVisibility(View.GONE);
                    }
                }, throwable -> Timber.d("getDiscussionDetail error %s", throwable.getMessage()))
        );
    }

    /**
     * Sends a new discussion. The title must contain something besides whitespace but is sent
     * untrimmed; for example, "  Hi " passes the check and is posted as "  Hi ".
     */
    private void postDiscussionsRequest() {
        if (title.getText().toString().trim().length() > 0) {
            Map<String, Object> discussionMap = new HashMap<>();
            discussionMap.put("title", title.getText().toString());
            // A blank description is sent as null.
            if (descriptionHtmlEditor.getHtml() != null && descriptionHtmlEditor.getHtml().trim().length() > 0) {
                discussionMap.put("description", descriptionHtmlEditor.getHtml());
            } else
                discussionMap.put("description", null);
            // The tags key is left out when the singleton list is null; an empty list is sent as
            // an empty JSON array.
            if (LocalDataSingleton.getSelectedTagsList() != null) {
                JsonArray jsonArray = new JsonArray();
                if (LocalDataSingleton.getSelectedTagsList().size() > 0) {
                    for (String skill : LocalDataSingleton.getSelectedTagsList()) {
                        jsonArray.add(skill);
                    }
                }
                discussionMap.put("tags", jsonArray);
            }
            mCompositeDisposable.add(QooperApp.apiEndpoints.createDiscussion(groupId, discussionMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Timber.d("postDiscussionsRequest success %s", response.getData());
                        // The new discussion goes to the front of the cached list, and the back
                        // button click then leaves this screen.
                        LocalDataSingleton.getInstance().getDiscussionsList().add(0, response.getData());
                        backButton.performClick();
                    }, throwable -> Timber.d("postDiscussionsRequest error %s", throwable.getMessage()))
            );
        } else
            Toast.makeText(getContext(), "Title cannot be empty", Toast.LENGTH_SHORT).show();
    }

    /**
     * Uses the same checks and map as postDiscussionsRequest, but sends them to the existing
     * discussionId in the same group.
     */
    private void editDiscussionsRequest() {
        if (title.getText().toString().trim().length() > 0) {
            Map<String, Object> discussionMap = new HashMap<>();
            discussionMap.put("title", title.getText().toString());
            if (descriptionHtmlEditor.getHtml() != null && descriptionHtmlEditor.getHtml().trim().length() > 0) {
                discussionMap.put("description", descriptionHtmlEditor.getHtml());
            } else
                discussionMap.put("description", "");
            if (LocalDataSingleton.getSelectedTagsList() != null) {
                JsonArray jsonArray = new JsonArray();
                if (LocalDataSingleton.getSelectedTagsList().size() > 0) {
                    for (String skill : LocalDataSingleton.getSelectedTagsList()) {
                        jsonArray.add(skill);
                    }
                }
                discussionMap.put("tags", jsonArray);
            }
            mCompositeDisposable.add(QooperApp.apiEndpoints.editDiscussion(groupId, discussionId, discussionMap)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        Timber.d("editDiscussionsRequest success %s", response.getData());
                        // Removes the stored discussion_to_detail entry and sets update_list in
                        // Hawk storage before the cached entry is updated and the screen is left.
                        Hawk.delete("discussion_to_detail");
                        Hawk.put("update_list", true);
                        updateDiscussionData(response.getData());
                        backButton.performClick();
                    }, throwable -> Timber.d("editDiscussionsRequest error %s", throwable.getMessage()))
            );
        } else
            Toast.makeText(getContext(), "Title cannot be empty", Toast.LENGTH_SHORT).show();
    }

    /**
     * Scans the whole cached list and updates the title and description of each entry whose id
     * equals discussionId; cached tags are left as they were. A null description is stored as an
     * empty string.
     */
    private void updateDiscussionData(Discussion discussion) {
        for (int i = 0; i < LocalDataSingleton.getInstance().getDiscussionsList().size(); i++) {
            if (LocalDataSingleton.getInstance().getDiscussionsList().get(i).getId() == discussionId) {
                LocalDataSingleton.getInstance().getDiscussionsList().get(i).setTitle(discussion.getTitle());
                if (discussion.getDescription() == null) {
                    LocalDataSingleton.getInstance().getDiscussionsList().get(i).setDescription("");
                } else
                    LocalDataSingleton.getInstance().getDiscussionsList().get(i).setDescription(discussion.getDescription());
            }
        }
    }

    /**
     * Shows the HTML in the preview, or a placeholder paragraph when the input is null or only
     * whitespace; for example, "   " trims to length 0 and shows the placeholder.
     */
    private void getHtmlData(String htmlString) {
        if (htmlString != null) {
            if (htmlString.trim().length() > 0) {
                descriptionWebView.loadDataWithBaseURL("", htmlString, "text/html", "UTF-8", "");
            } else if (htmlString.trim().trim().length() == 0) {
                descriptionWebView.loadDataWithBaseURL("", "<p> Type here..</p>", "text/html", "UTF-8", "");
            }
        } else
            descriptionWebView.loadDataWithBaseURL("", "<p> Type here..</p>", "text/html", "UTF-8", "");
    }

    @Override
    public void onItemDelete(int tagCount) {
        if (tagCount > 0) {
            selectedTagsLayout.setVisibility(View.VISIBLE);
            actionTextView.setVisibility(View.VISIBLE);
        } else {
            selectedTagsLayout.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs on every switch to the editor, so these listeners are replaced each time. The
     * long-click listener returns true, which consumes long presses on the editor.
     */
    private void setHTMLEditor() {
        descriptionHtmlEditor.setEditorHeight(200);
        descriptionHtmlEditor.setEditorFontSize(16);
        descriptionHtmlEditor.setEditorBackgroundColor(getActivity().getColor(R.color.white));
        descriptionHtmlEditor.setEditorFontColor(Color.BLACK);
        descriptionHtmlEditor.setOnLongClickListener(view -> true);
        descriptionHtmlEditor.setPadding(12, 16, 12, 8);
        descriptionHtmlEditor.setPlaceholder(getActivity().getString(R.string.type_here));
        actionUndo.setOnClickListener(view -> descriptionHtmlEditor.undo());
        actionRedo.setOnClickListener(view -> descriptionHtmlEditor.redo());
        actionBold.setOnClickListener(view -> descriptionHtmlEditor.setBold());
        actionItalic.setOnClickListener(view -> descriptionHtmlEditor.setItalic());
        actionUnderline.setOnClickListener(view -> descriptionHtmlEditor.setUnderline());
        actionHeading1.setOnClickListener(view -> descriptionHtmlEditor.setHeading(1));
        actionHeading2.setOnClickListener(view -> descriptionHtmlEditor.setHeading(2));
        actionHeading3.setOnClickListener(view -> descriptionHtmlEditor.setHeading(3));
        actionHeading4.setOnClickListener(view -> descriptionHtmlEditor.setHeading(4));
        actionHeading5.setOnClickListener(view -> descriptionHtmlEditor.setHeading(5));
        actionHeading6.setOnClickListener(view -> descriptionHtmlEditor.setHeading(6));
        actionInsertBullets.setOnClickListener(view -> descriptionHtmlEditor.setBullets());
        actionInsertNumbers.setOnClickListener(view -> descriptionHtmlEditor.setNumbers());
        actionInsertLink.setOnClickListener(view -> showLinkDialog());
    }

    /**
     * Builds a dialog with link and caption fields and inserts the link into the editor on
     * confirm. Both fields must be non-empty; they are not trimmed, so a single space counts as
     * text. There is no cancel button, so the user leaves the dialog with back or a tap outside
     * it.
     */
    private void showLinkDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage("Insert a link");

        // Layout to hold the EditTexts
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);

        final EditText linkEditText = new EditText(getActivity());
        // Input type 1 is InputType.TYPE_CLASS_TEXT, plain text.
        linkEditText.setInputType(1);
        linkEditText.setHint("Type the link here..");
        layout.addView(linkEditText);

        // Add an EditText for the link's caption
        final EditText captionEditText = new EditText(getActivity());
        captionEditText.setHint("Type the caption text..");
        captionEditText.setInputType(1);
        layout.addView(captionEditText);

        alertDialog.setView(layout);

        alertDialog.setPositiveButton(getString(R.string.confirm_action), (dialog, which) -> {
            if (!linkEditText.getText().toString().isEmpty() && !captionEditText.getText().toString().isEmpty()) {
                descriptionHtmlEditor.insertLink(linkEditText.getText().toString(), captionEditText.getText().toString());
            } else
                Toast.makeText(requireContext(), "Link or caption text cannot be empty", Toast.LENGTH_SHORT).show();
        });
        alertDialog.show();
    }
}
