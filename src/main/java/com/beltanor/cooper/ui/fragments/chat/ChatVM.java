package com.beltanor.cooper.ui.fragments.chat;

import android.app.Application;
import android.net.Uri;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Conversation;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Message;
import com.beltanor.cooper.data.model.TokenSingleton;
import com.beltanor.cooper.data.model.enums.ChatContentType;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.beltanor.cooper.utils.strings.StringUtils;
import com.github.nkzawa.emitter.Emitter;
import com.github.nkzawa.engineio.client.Transport;
import com.github.nkzawa.socketio.client.IO;
import com.github.nkzawa.socketio.client.Socket;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Holds one chat's paged history, sends messages and listens on a socket for messages from other
 * users. Item types are worked out against the static ChatFragment.messagesList, so that list must
 * hold what is on screen when a page or a new message arrives.
 */
public class ChatVM extends AndroidViewModel {
    private MutableLiveData<NetworkAwareData<List<Message>>> messages;
    private List<Message> messageListToModify;
    public Boolean isLastMessage = false;
    private int pageNumber = 1;
    //Holds the last message so onCleared can set it as the preview message of the conversation item
    private Message lastMessage;
    public boolean didARequest = false;
    private NetworkAwareData mNetworkAwareData;
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    private final CompositeDisposable mPageLoadDisposable = new CompositeDisposable();
    private MutableLiveData<NetworkAwareData<Message>> newMessage;
    private Socket mSocket;
    private Integer userIdToCreateConversation;
    private Conversation mConversation;

    /**
     * The socket is only opened when a conversation is passed in; otherwise it opens after
     * createConversation succeeds. mConversation is read without a null check in loadMessages,
     * sendMessage and onCleared, so a null conversation fails there.
     */
    ChatVM(Application application, Integer userIdToCreateConversation, Conversation conversation) {
        super(application);
        Timber.v("created");
        if (conversation != null) {
            mConversation = conversation;
            initializeSocket(mConversation.getName());
        }
        this.userIdToCreateConversation = userIdToCreateConversation;

    }

    /**
     * Every call starts a new page request, so calling this again also loads the next page.
     */
    MutableLiveData<NetworkAwareData<List<Message>>> getPastMessages() {
        if (messages == null) {
            messages = new MutableLiveData<>();
        }
        loadMessages();
        return messages;
    }

    MutableLiveData<NetworkAwareData<Message>> newMessage() {
        if (newMessage == null) {
            newMessage = new MutableLiveData<>();
            Timber.v("newMessage initialized");
        }
        return newMessage;
    }

    /**
     * Drops the old LiveData, so observers of the previous instance get no further updates and
     * must observe the returned one again.
     */
    void reloadMessages() {
        pageNumber = 1;
        messages = null;
        getPastMessages();
    }

    void loadMessages() {
        // Set before the request and cleared on every outcome, so a scroll listener can skip a
        // second request while one is in flight.
        didARequest = true;
        if (messages == null) {
            messages = new MutableLiveData<>();
        }
        //this one below is called in the beginning to indicate the network call is loading
        mNetworkAwareData = new NetworkAwareData<>();
        mNetworkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        messages.setValue(mNetworkAwareData);

        // A conversation without an id has not been created on the server yet, so there are no
        // past messages to fetch.
        if (mConversation.getId() != null) {
            //If the conversation exists, fetch its past messages
            mPageLoadDisposable.add(QooperApp.apiEndpoints.getPastMessages(mConversation.getId(), pageNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(listQResponse -> {
                                Timber.i("loadMessages success, page number: %s", String.valueOf(pageNumber));
                                mNetworkAwareData = new NetworkAwareData<>();
                                mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
                                //Working on message type to put date of different days and names for basic chat items

                                messageListToModify = listQResponse.getData();
                                // Each item's type is set from its comparison with the next item,
                                // so the item at i-1 is written at step i. For a page of three,
                                // items 0 and 1 get types from the loop and item 2 is fixed below.
                                for (int i = 0; i < messageListToModify.size(); i++) {
                                    //If we're on the very first message, we want to compare it to the last of messagesList
                                    if (i == 0) {
                                        //Firstly check if there are any at all
                                        if (ChatFragment.messagesList.size() > 1) {
                                            //We check if the first message has the same day as the last one the user already obtained
                                            if (!TimeUtils.sameDay(ChatFragment.messagesList.get(ChatFragment.messagesList.size() - 1).getCreatedAt(), messageListToModify.get(i).getCreatedAt())) {
                                                //If not, the past message is the beginning of a new day so give the last message of the previous group the DATE ITEM TYPE
                                                ChatFragment.messagesList.get(ChatFragment.messagesList.size() - 1).setChatItemType(ChatItemType.MESSAGE_NAME_IMAGE_DATE);

                                                //If same day then check if same user
                                            } else if (!messageListToModify.get(i).getUserId().equals(ChatFragment.messagesList.get(ChatFragment.messagesList.size() - 1).getUserId())) {
                                                //If not, give the last item in messagesList the MESSAGE_NAME_IMAGE item
                                                ChatFragment.messagesList.get(ChatFragment.messagesList.size() - 1).setChatItemType(ChatItemType.MESSAGE_NAME_IMAGE);
                                                //If same day and same user : just the message
                                            } else {
                                                // The list's last item was marked with the date type
                                                // when its own page loaded; it is lowered here when
                                                // the new page continues the same day and user.
                                                ChatFragment.messagesList.get(ChatFragment.messagesList.size() - 1).setChatItemType(ChatItemType.JUST_MESSAGE);
                                            }
                                        } else {
                                            Timber.v("nothing to do with the first item if nothing in Chat Fragment. Let the code go to get in else statement");
                                        }
                                    } else {
                                    /*
                                    Changing all but the last item (because it doesnt have any to compare with)
                                     */
                                        //Comparing time and date
                                        if (!TimeUtils.sameDay(messageListToModify.get(i - 1).getCreatedAt(), messageListToModify.get(i).getCreatedAt())) {
                                            //I use (i-1) because date items come BEFORE the type (the day being on top of the first message group of a particular day)
                                            //We put that at i-1 because that message is the beginning of a new DAY
                                            messageListToModify.get(i - 1).setChatItemType(ChatItemType.MESSAGE_NAME_IMAGE_DATE);

                                            //If same day then check if same user
                                        } else if (!messageListToModify.get(i - 1).getUserId().equals(messageListToModify.get(i).getUserId())) {
                                            //If not, give the item the MESSAGE_NAME_IMAGE item
                                            messageListToModify.get(i - 1).setChatItemType(ChatItemType.MESSAGE_NAME_IMAGE);
                                            //If same day and same user
                                        } else {
                                            messageListToModify.get(i - 1).setChatItemType(ChatItemType.JUST_MESSAGE);
                                        }
                                    }
                                }
                                //We then make sure the last message of the sublist has the DATE ITEM TYPE for the comparison of the presumably next sublist in the case of an UP SCROLL
                                if (!messageListToModify.isEmpty()) {
                                    // With no following item to compare against, the oldest
                                    // message is given the full date header. The next older page
                                    // may lower it again.
                                    messageListToModify.get(messageListToModify.size() - 1).setChatItemType(ChatItemType.MESSAGE_NAME_IMAGE_DATE);
                                }

                                mNetworkAwareData.setData(messageListToModify);
                                messages.setValue(mNetworkAwareData);

                                if (listQResponse.getMeta() != null) {
                                    //isLastPage tells if the pagination has finished (i.e. we have retrieved all messages from all page requests)
                                    isLastMessage = listQResponse.getMeta().isLastPage();
                                    Timber.v("isLastMessage: %s", String.valueOf(isLastMessage));
                                }
                                // Only a successful response moves to the next page, so after an
                                // error the same page is asked for again.
                                pageNumber++;
                                didARequest = false;
                            }, e -> {
                                Timber.w("loadMessages error: %s", e.getMessage());
                                mNetworkAwareData = new NetworkAwareData<>();
                                mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                                messages.setValue(mNetworkAwareData);
                                didARequest = false;
                            }
                    ));
        } else {
            //If conversation doesn't exist, you notify that the load was a success
            mNetworkAwareData = new NetworkAwareData<>();
            mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
            messages.setValue(mNetworkAwareData);
            // A conversation that is not yet created loads as an empty success, leaving the data
            // null.
            didARequest = false;
        }
    }

    //Loop over matchlist to find id match then launch
    //Called only on the first message sent
    private void createConversation(String messageContent, ChatContentType chatContentType) {
        // Without a match list the first message is dropped without notice.
        if (InstanceSingleton.getInstance().getMatchList() == null) {
            return;
        }
        // Assumes the finder returns a result for this user; the conversation is created from that
        // match's id.
        Match match = InstanceSingleton.getInstance().getMatchList().get(ObjectFinder.findMatchWithUserId(userIdToCreateConversation, InstanceSingleton.getInstance().getMatchList()).getPosition());

        mCompositeDisposable.add(QooperApp.apiEndpoints.createConversation(userIdToCreateConversation, match.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qResponse -> {
                    Timber.i("createConversationRequest successful");
                    mConversation = qResponse.getData();
                    //Adding conversation to the list for updating the Conversations Fragment
                    InstanceSingleton.getInstance().getConversationsList().add(mConversation);
                    // The conversation now has an id, so this call goes straight to the send
                    // branch instead of creating the conversation again.
                    sendMessage(messageContent, chatContentType, match);
                    initializeSocket(mConversation.getName());
                }, throwable -> {
                    Timber.e("createConversation error: %s", throwable.getMessage());
                    mNetworkAwareData = new NetworkAwareData<>();
                    mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                    newMessage.setValue(mNetworkAwareData);
                }));
    }

    /**
     * The match parameter is only passed on; when the conversation has no id, the message is held
     * until the conversation exists.
     */
    void sendMessage(String messageContent, ChatContentType type, Match match) {
        if (mConversation.getId() == null) {
            createConversation(messageContent, type);
        } else {
            //The conversation exists, so send the message with the api and post it to the live data
            mCompositeDisposable.add(QooperApp.apiEndpoints.sendMessage(messageContent, type.getChatContentType(), mConversation.getId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(qResponse -> {
                        Timber.i("success on sending message");
                        lastMessage = qResponse.getData();
                        mNetworkAwareData = new NetworkAwareData<>();
                        mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
                        mNetworkAwareData.setData(setChatItemTypeForNewMessage(lastMessage));
                        // Needs newMessage() to have been called first, or newMessage is null
                        // here.
                        newMessage.setValue(mNetworkAwareData);
                    }, e -> {
                        Timber.e("newMessage error: %s", e.getMessage());
                        mNetworkAwareData = new NetworkAwareData<>();
                        mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                        newMessage.setValue(mNetworkAwareData);
                    }));
        }
    }

    /**
     * Uploads the file under a random name, then sends its download URL as a message of the same
     * content type.
     */
    void uploadMediaContent(Uri uri, ChatContentType chatContentType) {
        //Our base reference
        final StorageReference storageReference = FirebaseStorage.getInstance().getReference();

        //The reference in which we will put our media
        StorageReference mediaRef;
        if (chatContentType == ChatContentType.IMAGE) {
            mediaRef = storageReference.child("user-message-images/" + StringUtils.getAlphaNumericString() + ".jpg");
        } else if (chatContentType == ChatContentType.VIDEO) {
            mediaRef = storageReference.child("user-message-videos/" + StringUtils.getAlphaNumericString() + ".mp4");
        } else {
            Timber.w("uploadMediaContent code shouldn't have come here but it did: %s", chatContentType.getChatContentType());
            // Any other content type is still stored, with a video extension and at the bucket
            // root.
            mediaRef = storageReference.child(StringUtils.getAlphaNumericString() + ".mp4");
        }
        //Match in our match list that last message will be sent to (because it may be a new conversation)
        Match match = InstanceSingleton.getInstance().getMatchList().get(ObjectFinder.findMatchWithUserId(userIdToCreateConversation, InstanceSingleton.getInstance().getMatchList()).getPosition());
        //Getting reference to local final variable inside the inner listener class
        StorageReference finalMediaRef = mediaRef;

        /*
        Uploading the local media file into the Firebase storage
         */
        mediaRef
                .putFile(uri)
                .addOnSuccessListener(taskSnapshot -> {
                    Timber.i("uploadChatImage success");

                    //Getting the download url of the uploaded file to send it as a message
                    finalMediaRef
                            .getDownloadUrl()
                            .addOnSuccessListener(uri1 -> sendMessage(uri1.toString(), chatContentType, match));

                })
                .addOnFailureListener(throwable -> Timber.e("uploadChatImage failed: %s", throwable.toString()));
    }

    private void initializeSocket(String conversationName) {
        try {
            IO.Options options = new IO.Options();
            // A new manager per view model keeps the room query from being shared with another
            // chat's connection.
            options.forceNew = true;
            options.query = "room_name=" + conversationName;
            mSocket = IO.socket(QooperApp.socketUrl + "chat", options);

            // The token is read each time the transport builds request headers, so a refreshed
            // access token is picked up on reconnect.
            mSocket.io().on("transport",
                    args -> ((Transport) args[0]).on(Transport.EVENT_REQUEST_HEADERS, args12 -> ((Map<String, String>) args12[0]).put("authorization", "Token token=" + TokenSingleton.getInstance(getApplication().getApplicationContext()).getAccessToken())));

            mSocket.on("message-sent", onNewMessage);
            mSocket.connect();
            Timber.i("initializeSocket success");
        } catch (URISyntaxException e) {
            Timber.w("initializeSocket error: %s", e.toString());
        }
    }

    /**
     * Runs on the socket's thread, which is why postValue is used here rather than setValue. The
     * user's own messages are skipped because the send response already added them.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            JSONObject jsonObject = (JSONObject) args[0];
            try {
                if (jsonObject.getInt("user_id") != InstanceSingleton.getInstance().getId()) {
                    Timber.i("Emitter.Listener success");
                    Message message = new Message();
                    message.setId(jsonObject.getInt("id"));
                    message.setCreatedAt(jsonObject.getString("created_at"));
                    message.setContent(jsonObject.getString("content"));
                    message.setContentType(jsonObject.getString("content_type"));
                    message.setUserId(jsonObject.getInt("user_id"));

                    lastMessage = message;
                    mNetworkAwareData = new NetworkAwareData<>();
                    mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
                    mNetworkAwareData.setData(setChatItemTypeForNewMessage(lastMessage));
                    newMessage.postValue(mNetworkAwareData);
                }
            } catch (JSONException e) {
                Timber.w("Emitter.Listener error: %s", e.toString());
                // Changes the status of whatever data object was last built and publishes nothing.
                mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
            }

        }
    };

    @Override
    protected void onCleared() {
        Timber.v("onCleared");
        // Copies the last sent or received message into the cached conversation so the
        // conversation list can show it as its preview.
        if (mConversation.getId() != null) {
            if (lastMessage != null) {
                for (int i = 0; i < InstanceSingleton.getInstance().getConversationsList().size(); i++) {
                    //Matching the id of the current conversation to the one in the conversation list
                    if (InstanceSingleton.getInstance().getConversationsList().get(i).getId().equals(mConversation.getId())) {
                        InstanceSingleton.getInstance().getConversationsList().get(i).setLastMessage(lastMessage);
                    }
                }
            }
        }

        // Page loads are cancelled; a send or conversation create still running finishes so the
        // user's message is not lost. The socket is closed and its listener removed whether or
        // not it is connected yet.
        mPageLoadDisposable.dispose();
        if (mSocket != null) {
            mSocket.off("message-sent", onNewMessage);
            mSocket.disconnect();
            mSocket.close();
            Timber.v("mSocket closed");
        }
        super.onCleared();
    }

    boolean isDidARequest() {
        return didARequest;
    }

    Boolean getIsLastMessage() {
        return isLastMessage;
    }

    public int getPageNumber() {
        return pageNumber;
    }

    /**
     * Compares against item 0, the newest shown message, because new messages are put at the front
     * of the list. The message has not been added to that list yet.
     */
    private Message setChatItemTypeForNewMessage(Message newMessage) {
        if (ChatFragment.messagesList.size() > 0) {
            //Comparing the date of the new message to the first item of the messages list
            //IMPORTANT THING TO NOTE is that at this point here, newMessage is not yet added to the updated list in the published data set that the observers use.
            if (!TimeUtils.sameDay(ChatFragment.messagesList.get(0).getCreatedAt(), newMessage.getCreatedAt())) {
                //If not same day then the new message starts a new day
                newMessage.setChatItemType(ChatItemType.MESSAGE_NAME_IMAGE_DATE);

            } else if (!newMessage.getUserId().equals(ChatFragment.messagesList.get(0).getUserId())) {
                //If not then it the user with message name and image
                newMessage.setChatItemType(ChatItemType.MESSAGE_NAME_IMAGE);
            } else {
                //Only message content
                newMessage.setChatItemType(ChatItemType.JUST_MESSAGE);
            }
        } else {
            //If messagesList is 0 then it means our message will be the first thus getting the date is mandatory
            newMessage.setChatItemType(ChatItemType.MESSAGE_NAME_IMAGE_DATE);
        }
        return newMessage;
    }
}
