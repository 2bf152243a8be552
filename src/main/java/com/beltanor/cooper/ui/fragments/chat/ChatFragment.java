/*
 * Shows one match's chat. onCreate reads the Match argument, points the shared messagesList at
 * this instance's list and fetches the conversation; when that fetch succeeds, configureViewModel
 * builds the ChatVM. The view model's past-message and new-message LiveData feed
 * processPastMessagesResponse and processNewMessage, which fill messagesList and switch between
 * the loading, chat and error views. Text is sent from the send button or the keyboard's send
 * action. Images and videos pass through a permission check, a picker dialog and onActivityResult
 * before the view model uploads them, and ensureViewModel lets sending and uploads proceed even
 * when the conversation fetch has not succeeded.
 */
package com.beltanor.cooper.ui.fragments.chat;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.AppSetting;
import com.beltanor.cooper.data.model.Conversation;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Message;
import com.beltanor.cooper.data.model.enums.AppSettings;
import com.beltanor.cooper.data.model.enums.ChatContentType;
import com.beltanor.cooper.utils.Permissions;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.ui.ImageUtils;
import com.beltanor.cooper.utils.ui.UIutils;
import com.orhanobut.hawk.Hawk;
import com.theartofdev.edmodo.cropper.CropImage;

import id.zelory.compressor.Compressor;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * ChatInterface supplies the paging hook loadMoreMessages, and the fragment passes itself to
 * ChatAdapter when it creates the adapter.
 */
public class ChatFragment extends Fragment implements ChatInterface {

    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.messages_recycler_view)
    RecyclerView messagesRecyclerView;
    @BindView(R.id.no_chat_messages_found)
    TextView noChatMessagesFound;
    @BindView(R.id.error_text_view)
    TextView errorTextView;
    @BindView(R.id.message_edit_text)
    EditText messageEditText;
    @BindView(R.id.send_message_button)
    Button sendMessageButton;
    @BindView(R.id.image_video_picker_image_button)
    ImageView imageVideoPickerImageButton;
    @BindView(R.id.buttons_layout)
    LinearLayout buttonsLayout;

    /**
     * These four strings are filled from resources when the view is bound, so they are null before
     * onCreateView runs.
     */
    @BindString(R.string.error_network)
    String networkError;

    @BindString(R.string.title_share_media)
    String title_share_media;

    @BindString(R.string.msg_permission_for_media)
    String msg_permission_for_media;

    @BindString(R.string.error_general)
    String error_general;

    /**
     * The order of these labels is the "which" index that shareMedia's switch maps to photo crop
     * (0), video capture (1) and library pick (2), so reordering them changes which action runs.
     */
    String options[] = {"Share Photo", "Record Video", "Pick From Library"};

    /**
     * Stays null until the fetch succeeds, or becomes an empty Conversation when sending or
     * uploading needs a view model first.
     */
    private Conversation mConversation = null;
    /**
     * Null until configureViewModel runs; sendMessage and loadMoreMessages expect it to be set.
     */
    private ChatVM mChatVM;

    /**
     * Holds the conversation request so that onDestroy can cancel it.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Created on the first successful page of past messages and null before then.
     */
    private ChatAdapter chatAdapter;

    /**
     * Taken from the match's user and handed to the view model factory together with the
     * conversation.
     */
    private Integer userIdToCreateConversation;
    private String otherUserImageUrl;
    private String otherUserName;

    /**
     * Read from the "match" argument; its id drives the conversation lookup, and the match itself
     * is passed with every sent message.
     */
    private Match match;

    /**
     * Static, so it is shared by every instance of this fragment; it points at the messages of
     * the chat that opened or resumed last.
     */
    static List<Message> messagesList;

    /**
     * This instance's own message list, which messagesList is pointed at in onCreate and onResume;
     * the newest message sits at index 0.
     */
    private final List<Message> chatMessages = new ArrayList<>();

    public ChatFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Logs a chat-view analytics event every time the fragment is created.
        QooperApp.mFirebaseAnalytics.logEvent("vw_chat",null);

        // Without a "match" argument, match and the three user fields stay null and only a warning
        // is logged.
        if (getArguments() != null){
            if (getArguments().get("match") != null){
                match = (Match) getArguments().get("match");
                otherUserImageUrl = match.getImageUrl();
                otherUserName = match.getName();
                userIdToCreateConversation = match.getUser().getId();
            }else Timber.w("code shouldn't have come here but it did 1");
        }else Timber.w("code shouldn't have come here but it did 2");

        // The list is pointed at this chat's own before the fetch so messages from an earlier
        // chat never show up in this one.
        messagesList = chatMessages;
        // The result arrives asynchronously on the main thread, after onCreate has returned.
        getConversation(match);

    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    /**
     * The request is kept in disposables and cancelled in onDestroy. On success the view model
     * is built from the returned conversation. On failure the error is only logged, and mChatVM
     * stays null until the send button or a media upload creates it.
     */
    private void getConversation(Match match) {
        // The call runs on the io scheduler and delivers its result on the main thread, where the
        // callback can touch views and the view model.
        disposables
                .add(QooperApp.apiEndpoints.getSingleConversation(match.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {
                            Timber.d("getConversation for matchId %s %s",match.getId(),response);
                            mConversation = response.getData();
                            configureViewModel();

                        },e->{
                            Timber.d("getConversation %s",e.getLocalizedMessage());
                        }));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        UIutils.hideSoftKeyboard(getActivity());

        // The keyboard is hidden only when dy is below -1; a dy of -1, 0 or any positive value
        // leaves it open.
        messagesRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy < -1)
                    UIutils.hideSoftKeyboard(getActivity());
            }
        });

        // Returning true consumes every editor action, not just send, so the default handling of
        // other actions is skipped as well.
        messageEditText.setOnEditorActionListener( (textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendMessage(ChatContentType.TEXT);
            }
            return true;
        });


        // mConversation is set only by the fetch callback or by ensureViewModel, so the
        // placeholder shows until one of them runs; configureViewModel sets this visibility again
        // afterwards.
        if(mConversation == null) {
            noChatMessagesFound.setVisibility(View.VISIBLE);
        } else noChatMessagesFound.setVisibility(View.GONE);

        // The media button's visibility follows the CHAT_MEDIA_SHARING app setting and is checked
        // once each time the activity is created.
        if (AppSetting.checkIfEnabled(AppSettings.CHAT_MEDIA_SHARING))
            imageVideoPickerImageButton.setVisibility(View.VISIBLE);
        else imageVideoPickerImageButton.setVisibility(View.GONE);
    }

    private void configureViewModel(){
        // ViewModelProviders returns the ChatVM already stored for this fragment if there is one,
        // so the factory's user id and conversation take effect only on the first call; a later
        // call that passes a new Conversation keeps the old view model.
        mChatVM = ViewModelProviders.of(this, new ChatViewModelFactory(
                getActivity().getApplication(), userIdToCreateConversation, mConversation)).get(ChatVM.class);

        MutableLiveData<NetworkAwareData<List<Message>>> pastMessages = mChatVM.getPastMessages();
        // configureViewModel can run more than once (after the fetch succeeds and from
        // ensureViewModel), and these hasObservers checks prevent a second observer that would
        // handle each update twice.
        if (!pastMessages.hasObservers()) {
            pastMessages.observe(this, this::processPastMessagesResponse);
        }

        if (!mChatVM.newMessage().hasObservers()) {
            mChatVM.newMessage().observe(this, this::processNewMessage);
        }

        if(mConversation == null) {
            noChatMessagesFound.setVisibility(View.VISIBLE);
        } else noChatMessagesFound.setVisibility(View.GONE);
    }

    /**
     * A chat opened meanwhile elsewhere (from a notification's main screen) has pointed the shared
     * list at its own messages; this chat takes its own back.
     */
    @Override
    public void onResume() {
        super.onResume();
        messagesList = chatMessages;
        // The adapter stays null until the first page has loaded, so nothing is redrawn before
        // then.
        if (chatAdapter != null) chatAdapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        UIutils.hideSoftKeyboard(getActivity());
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Sets a persisted Hawk flag to true on every stop; nothing in this class clears it.
        Hawk.put("came_from_conversation", true);
    }

    @Override
    public void onDestroy() {
        // clear() disposes the pending fetch so its callback never runs on a destroyed fragment,
        // and the container remains usable.
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Gives sending and uploads a view model when the fetch failed or has not returned yet: an
     * empty Conversation and userIdToCreateConversation go to the factory.
     */
    private void ensureViewModel() {
        if (mChatVM == null) {
            mConversation = new Conversation();
            configureViewModel();
        }
    }

    @OnClick(R.id.send_message_button)
    public void onSendMessageButtonClick() {
        QooperApp.mFirebaseAnalytics.logEvent("actn_send_message",null);

        // This is the same fallback as ensureViewModel, written inline before sending.
        if(mChatVM != null) {
            sendMessage(ChatContentType.TEXT);
        } else {
            mConversation = new Conversation();
            configureViewModel();
            sendMessage(ChatContentType.TEXT);
        }
    }

    private void processNewMessage(NetworkAwareData<Message> messageNetworkAwareData) {

        // Any other status, such as LOADING, is ignored.
        if (messageNetworkAwareData.getNetworkStatus().equals(NetworkStatus.SUCCESS)) {
            if (noChatMessagesFound.getVisibility() == View.VISIBLE) noChatMessagesFound.setVisibility(View.GONE);
            // The reverse layout draws index 0 at the bottom, so the newest message lands below
            // the older ones, and scrolling to 0 brings it into view.
            messagesList.add(0 ,messageNetworkAwareData.getData());
            Timber.v("adding new message");
            // chatAdapter is created only when past messages load successfully, so a new message
            // that arrives before that is only kept in the list until the adapter exists.
            if (chatAdapter != null) chatAdapter.notifyItemInserted(0);
            messagesRecyclerView.scrollToPosition(0);
        } else if (messageNetworkAwareData.getNetworkStatus().equals(NetworkStatus.ERROR)) {
            Toast.makeText(getContext(), networkError, Toast.LENGTH_SHORT).show();
        }

    }

    private void processPastMessagesResponse(NetworkAwareData<List<Message>> response) {

        switch (response.getNetworkStatus()) {
            case LOADING:
                // Only the first load shows the spinner; later pages arrive while messages are on
                // screen, so the chat is not hidden during paging.
                if (messagesList.size() == 0) {
                    showLoading();
                } break;
            case SUCCESS:

                // Older pages are appended at the end of the list, which the reverse layout draws
                // above what is already shown. A null payload adds nothing but still shows the
                // chat.
                if (response.getData() != null) messagesList.addAll(response.getData());

                // The layout manager and adapter are set up once; later pages only refresh the
                // existing adapter.
                if (messagesRecyclerView.getAdapter() == null) {
                    LinearLayoutManager mLayoutManager =
                            new LinearLayoutManager(getActivity().getApplicationContext());

                    mLayoutManager.setReverseLayout(true);      //most recent at the bottom
                    messagesRecyclerView.setLayoutManager(mLayoutManager);
                    chatAdapter = new ChatAdapter(getContext(), ChatFragment.this, otherUserImageUrl, otherUserName);
                    messagesRecyclerView.setAdapter(chatAdapter);
                } else {
                    chatAdapter.notifyDataSetChanged();
                }

                showChatView();

                break;
            case ERROR:
                // An error on any page, including a later one, hides both the messages and the
                // input buttons.
                showError();
                break;
        }
    }

    private void showChatView() {
        loadingProgressBar.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        messagesRecyclerView.setVisibility(View.VISIBLE);
        buttonsLayout.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        messagesRecyclerView.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showError() {
        loadingProgressBar.setVisibility(View.GONE);
        messagesRecyclerView.setVisibility(View.GONE);
        buttonsLayout.setVisibility(View.GONE);
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(networkError);
    }

    private void sendMessage(ChatContentType chatContentType) {
        // Empty text is dropped, and the field is cleared only after its text has been handed to
        // the view model.
        if (!messageEditText.getText().toString().isEmpty()) {
            mChatVM.sendMessage(messageEditText.getText().toString(), chatContentType, match);
            messageEditText.setText("");
        }
    }

    @Override
    public void loadMoreMessages(int position) {

        // The next page is requested only when the view model reports that more pages remain and
        // that no request is in flight.
        if ((!mChatVM.getIsLastMessage()) && (!mChatVM.isDidARequest())) {
            // Pages are counted in tens. On page 1 the threshold is 1*10-8 = 2, so position 3
            // triggers a load; on page 2 the threshold is 12.
            if (position > mChatVM.getPageNumber() * 10 - 8) {
                Timber.v("time to load more messages");
                mChatVM.loadMessages();
            }
        }
    }


    @OnClick(R.id.image_video_picker_image_button)
    public void mediaPickerButtonClick() {
        // If permissions are already held, the dialog opens at once; otherwise it opens from
        // onRequestPermissionsResult after they are granted.
        if (Permissions.checkMediaSharingPermissions(getContext())) {
            //Permissions are granted
            shareMedia();
        } else {
            Permissions.requestMediaPermissions(this);
        }
    }



    private void shareMedia() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title_share_media);
        builder.setItems(options, (dialog, which) -> {
            switch (which) {
                case 0:
                    // The photo goes through the crop screen, and its result comes back under
                    // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
                    ImageUtils.cropImageForMediaSharing(getContext(),this);
                    break; //Open crop activity for proper image pick and then do upload after that
                case 1:
                    Intent videoRecordIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                    // Request codes 22 (record) and 21 (pick) must match the cases in
                    // onActivityResult.
                    startActivityForResult(videoRecordIntent, 22);
                    break;
                case 2:
                    // This picks from the external video collection, so only videos are offered.
                    Intent videoPickerIntent = new Intent(Intent.ACTION_PICK,MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(videoPickerIntent, 21);
                    break;
            }
        });
        builder.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Timber.v("onActivityResult");

        switch (requestCode) {
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                // The crop result is read before the result code is checked, but it is used only
                // when the code is RESULT_OK.
                CropImage.ActivityResult result = CropImage.getActivityResult(intent);
                if (resultCode == Activity.RESULT_OK) {
                    Timber.e("pick image result okay");
                    // The cropped image is compressed before upload, while a cancelled crop is
                    // only logged.
                    compressImageAndUpload(result.getUri());
                } else Timber.w("pick image result NOT okay");
                break;
            case 22:
                Timber.v("take video request code");
                if (resultCode == Activity.RESULT_OK) {
                    Timber.v("record video result okay");
                    Uri uri = intent.getData();
                    Timber.d("size: " + ImageUtils.getUriSize(uri));
                    // ensureViewModel must run first because the upload goes through mChatVM.
                    ensureViewModel();
                    mChatVM.uploadMediaContent(uri, ChatContentType.VIDEO);
                } else Timber.w("record video result NOT okay");
                break;
            case 21:
                Timber.v("video picker request code");
                if (resultCode == Activity.RESULT_OK) {
                    Timber.v("video picker result okay");
                    Uri uri = intent.getData();
                    Timber.d("size: " + ImageUtils.getUriSize(uri));
                    ensureViewModel();
                    mChatVM.uploadMediaContent(uri, ChatContentType.VIDEO);
                } else Timber.w("video picker result NOT okay");
                break;
            // Any other request code only logs a warning.
            default:
                Timber.w("code shouldn't have come here but it did");
                break;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only request code 16 is handled; results for any other code are ignored.
            case 16:

                //check if granted
                boolean permissionsAllTrue = true;

                // This ANDs every result together, so one denial makes it false. An empty
                // grantResults array leaves it true, which opens the dialog.
                for (int gResult : grantResults) {
                    permissionsAllTrue &= (gResult == PackageManager.PERMISSION_GRANTED);
                }
                if (permissionsAllTrue) {
                    //permission has been granted
                    Timber.v("permissions are granted");
                    shareMedia();
                } else {
                    Timber.v("permissions not granted");
                    Toast.makeText(getContext(), msg_permission_for_media, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }



    private void compressImageAndUpload(Uri uri) {

        try {
            // The image is read through the URI's path, so the URI must refer to a local file.
            File actualImage = new File(uri.getPath());
            File compressedFile;
            Uri compressedUri;
            // The compressed image is written to a new file, and that file is uploaded instead of
            // the original.
            compressedFile = new Compressor(getContext()).compressToFile(actualImage);
            compressedUri = Uri.fromFile(compressedFile);

            Timber.d("image size: " + ImageUtils.getUriSize(compressedUri));
            ensureViewModel();
            mChatVM.uploadMediaContent(compressedUri, ChatContentType.IMAGE);

        } catch (IOException e) {
            Toast.makeText(getContext(), error_general,Toast.LENGTH_SHORT).show();
            Timber.e("image compression error: %s", e.getMessage());
        }
    }
}
