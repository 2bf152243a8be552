/*
 * Feeds a RecyclerView of chat messages from the static ChatFragment.messagesList, which it reads
 * for both count and content without keeping a copy. Each message's chat item type picks one of
 * three row layouts: content only; content with sender name, picture and time; or that plus a date
 * label. onCreateViewHolder inflates the layout for the type and wraps it in the matching holder,
 * whose constructor binds its views. onBindViewHolder then shows one of the text, image, video or
 * file views for the message's content type and fills the sender details. A shared Calendar is
 * reset from each message's timestamp before formatting.
 */
package com.beltanor.cooper.ui.fragments.chat;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Message;
import com.beltanor.cooper.data.model.enums.ChatContentType;
import com.beltanor.cooper.ui.fragments.display_full_screen.FileOnClickListener;
import com.beltanor.cooper.ui.fragments.display_full_screen.ImageOnClickListener;
import com.beltanor.cooper.ui.fragments.display_full_screen.VideoOnClickListener;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.strings.StringUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;

import java.util.Calendar;

import timber.log.Timber;

public class ChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * A single Calendar is reused for every bound row; each use sets its time first, so no value
     * carries over from the previous message.
     */
    private Calendar mCalendar;
    private Context mContext;
    /**
     * These are the sender details for messages whose user id differs from the signed-in user's.
     * Messages from the current user take their name and picture from InstanceSingleton instead.
     */
    private String mOtherUserImageUrl, mOtherUserName;
    /**
     * Receives each bound position through loadMoreMessages.
     */
    private ChatInterface mChatInterface;

    /**
     * These values serve both as the chat item type stored on a message and as the RecyclerView
     * view type; getItemViewType passes them through unchanged. As final ints with literal
     * initialisers they are constant variables, which lets them appear as switch case labels.
     */
    private final int JUST_MESSAGE = 1;
    private final int MESSAGE_NAME_IMAGE = 2;
    private final int MESSAGE_NAME_IMAGE_DATE = 3;

    /**
     * Callers pass the other participant's picture URL and display name. Every message not sent by
     * the signed-in user shows them in the two layouts that display a sender.
     */
    ChatAdapter(Context context, ChatInterface chatInterface, String otherUserImageUrl, String otherUserName) {
        mContext = context;
        mOtherUserImageUrl = otherUserImageUrl;
        mOtherUserName = otherUserName;
        mCalendar = Calendar.getInstance();
        mChatInterface = chatInterface;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the message's chat item type when it is 1, 2 or 3, and 0 for any other value.
        // For example, an item type of 3 yields MESSAGE_NAME_IMAGE_DATE, so that row is inflated
        // from chat_message_name_image_date.
        int viewType;

        switch (ChatFragment.messagesList.get(position).getChatItemType()) {
            case JUST_MESSAGE:
                viewType = JUST_MESSAGE;
                break;
            case MESSAGE_NAME_IMAGE:
                viewType = MESSAGE_NAME_IMAGE;
                break;
            case MESSAGE_NAME_IMAGE_DATE:
                viewType = MESSAGE_NAME_IMAGE_DATE;
                break;
            default:
                viewType = 0;
                break;
        }

        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View v;
        switch (viewType) {
            case JUST_MESSAGE:
                // attachToRoot is false because RecyclerView attaches the row itself. Each
                // holder's constructor binds its fields at once, so they are set before
                // onBindViewHolder first touches them.
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_just_message, parent, false);
                viewHolder = new JustMessageVH(v);
                break;
            case MESSAGE_NAME_IMAGE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_name_image, parent, false);
                viewHolder = new MessageNameImageVH(v);
                break;
            case MESSAGE_NAME_IMAGE_DATE:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_message_name_image_date, parent, false);
                viewHolder = new MessageNameImageDateVH(v);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Reads the message at this position from the shared list, so the list's contents must
        // match what the adapter last reported when binding happens.
        Message message = ChatFragment.messagesList.get(position);
        Timber.d("position = " + String.valueOf(position));
        // Called on every bind, including rebinds of recycled rows, so the chat interface is told
        // each position as RecyclerView prepares it for display.
        mChatInterface.loadMoreMessages(position);
        // Switching on the holder's own view type, not the message's, keeps each cast below
        // matching the class that onCreateViewHolder created for that type.
        switch (holder.getItemViewType()) {
            case JUST_MESSAGE:
                JustMessageVH justMessageVH = (JustMessageVH) holder;
                // Holders are recycled, so each content branch sets the visibility of all four
                // content views: the one for this content type is shown and the other three are
                // hidden. Otherwise an image, video or file link left by a previously bound
                // message would stay visible.
                if (message.getContentType().equals(ChatContentType.TEXT.getChatContentType())) {
                    justMessageVH.messageTextView.setText(message.getContent());

                    justMessageVH.imageView.setVisibility(View.GONE);
                    justMessageVH.videoLayout.setVisibility(View.GONE);
                    justMessageVH.fileLinkLayout.setVisibility(View.GONE);

                    justMessageVH.messageTextView.setVisibility(View.VISIBLE);

                } else if (message.getContentType().equals(ChatContentType.IMAGE.getChatContentType())) {
                    // Glide loads the content string asynchronously into the image view; the same
                    // string is handed to ImageOnClickListener for clicks.
                    Glide.with(mContext).load(message.getContent()).apply(GlideOptions.getMediaOptions()).into(justMessageVH.imageView);

                    justMessageVH.messageTextView.setVisibility(View.GONE);
                    justMessageVH.videoLayout.setVisibility(View.GONE);
                    justMessageVH.fileLinkLayout.setVisibility(View.GONE);

                    justMessageVH.imageView.setVisibility(View.VISIBLE);
                    justMessageVH.imageView.setOnClickListener(new ImageOnClickListener(message.getContent()));

                } else if (message.getContentType().equals(ChatContentType.VIDEO.getChatContentType())) {
                    // For video, the content is parsed as a Uri and Glide draws it into videoView.
                    // The click listener sits on the enclosing videoLayout, so the whole video
                    // area responds, not just the image.
                    Glide.with(mContext).load(Uri.parse(message.getContent())).apply(GlideOptions.getMediaOptions()).into(justMessageVH.videoView);

                    justMessageVH.messageTextView.setVisibility(View.GONE);
                    justMessageVH.imageView.setVisibility(View.GONE);
                    justMessageVH.fileLinkLayout.setVisibility(View.GONE);

                    justMessageVH.videoLayout.setVisibility(View.VISIBLE);
                    justMessageVH.videoLayout.setOnClickListener(new VideoOnClickListener(message.getContent()));

                } else if (message.getContentType().equals(ChatContentType.FILE.getChatContentType())) {
                    justMessageVH.messageTextView.setVisibility(View.GONE);
                    justMessageVH.imageView.setVisibility(View.GONE);
                    justMessageVH.videoLayout.setVisibility(View.GONE);

                    justMessageVH.fileLinkLayout.setVisibility(View.VISIBLE);
                    // getChatFileLink turns the content into an array: element 0 is shown as the
                    // file name and element 1 goes to FileOnClickListener. It is called once for
                    // each use.
                    justMessageVH.file_name_text_view.setText(StringUtils.getChatFileLink(message.getContent())[0]);
                    justMessageVH.fileLinkLayout.setOnClickListener(new FileOnClickListener(mContext, StringUtils.getChatFileLink(message.getContent())[1]));
                }
                break;
            case MESSAGE_NAME_IMAGE:
                MessageNameImageVH messageNameImageVH = (MessageNameImageVH) holder;
                // Same four-way content handling as the content-only layout; this layout
                // additionally shows the sender and time below.
                if (message.getContentType().equals(ChatContentType.TEXT.getChatContentType())) {
                    messageNameImageVH.messageTextView.setVisibility(View.VISIBLE);
                    messageNameImageVH.messageTextView.setText(message.getContent());

                    messageNameImageVH.imageView.setVisibility(View.GONE);
                    messageNameImageVH.videoLayout.setVisibility(View.GONE);
                    messageNameImageVH.fileLinkLayout.setVisibility(View.GONE);

                } else if (message.getContentType().equals(ChatContentType.IMAGE.getChatContentType())) {
                    Glide.with(mContext).load(message.getContent()).apply(GlideOptions.getMediaOptions()).into(messageNameImageVH.imageView);

                    messageNameImageVH.messageTextView.setVisibility(View.GONE);
                    messageNameImageVH.videoLayout.setVisibility(View.GONE);
                    messageNameImageVH.fileLinkLayout.setVisibility(View.GONE);

                    messageNameImageVH.imageView.setVisibility(View.VISIBLE);
                    messageNameImageVH.imageView.setOnClickListener(new ImageOnClickListener(message.getContent()));

                } else if (message.getContentType().equals(ChatContentType.VIDEO.getChatContentType())) {
                    Glide.with(mContext).load(Uri.parse(message.getContent())).apply(GlideOptions.getMediaOptions()).into(messageNameImageVH.videoView);

                    messageNameImageVH.messageTextView.setVisibility(View.GONE);
                    messageNameImageVH.imageView.setVisibility(View.GONE);
                    messageNameImageVH.fileLinkLayout.setVisibility(View.GONE);

                    messageNameImageVH.videoLayout.setVisibility(View.VISIBLE);
                    messageNameImageVH.videoLayout.setOnClickListener(new VideoOnClickListener(message.getContent()));
                } else if (message.getContentType().equals(ChatContentType.FILE.getChatContentType())) {
                    messageNameImageVH.messageTextView.setVisibility(View.GONE);
                    messageNameImageVH.imageView.setVisibility(View.GONE);
                    messageNameImageVH.videoLayout.setVisibility(View.GONE);

                    messageNameImageVH.fileLinkLayout.setVisibility(View.VISIBLE);
                    messageNameImageVH.file_name_text_view.setText(StringUtils.getChatFileLink(message.getContent())[0]);
                    messageNameImageVH.fileLinkLayout.setOnClickListener(new FileOnClickListener(mContext, StringUtils.getChatFileLink(message.getContent())[1]));
                }

                // Messages from the signed-in user, matched by id against InstanceSingleton, show
                // that user's first name, or the literal "You" when none is stored, and that
                // user's picture. All other messages use the name and URL given to the
                // constructor.
                if (message.getUserId().equals(InstanceSingleton.getInstance().getId())) {
                    if (InstanceSingleton.getInstance().getFirstName() != null) {
                        messageNameImageVH.nameTextView.setText(InstanceSingleton.getInstance().getFirstName());
                    } else {
                        messageNameImageVH.nameTextView.setText("You");
                    }
                    // Profile pictures use getProfileOptions with the context, while message media
                    // above uses getMediaOptions.
                    Glide.with(mContext).load(InstanceSingleton.getInstance().getImageUrl()).apply(GlideOptions.getProfileOptions(mContext)).into(messageNameImageVH.profilePictureImageView);
                } else {
                    messageNameImageVH.nameTextView.setText(mOtherUserName);
                    Glide.with(mContext).load(mOtherUserImageUrl).apply(GlideOptions.getProfileOptions(mContext)).into(messageNameImageVH.profilePictureImageView);
                }

                // The creation time is converted to milliseconds and loaded into the shared
                // Calendar just before formatting, because the Calendar still holds whatever the
                // previous row left in it.
                mCalendar.setTimeInMillis(TimeUtils.toMiliseconds(message.getCreatedAt(), true));
                messageNameImageVH.time_text_view.setText(TimeUtils.displayTimeCorrectly(mContext, mCalendar));
                break;
            case MESSAGE_NAME_IMAGE_DATE:
                MessageNameImageDateVH messageNameImageDateVH = (MessageNameImageDateVH) holder;
                // Same content handling again, except that the IMAGE and VIDEO branches make the
                // view visible before starting the Glide load; all four visibilities are still set
                // in every branch.
                if (message.getContentType().equals(ChatContentType.TEXT.getChatContentType())) {
                    messageNameImageDateVH.imageView.setVisibility(View.GONE);
                    messageNameImageDateVH.videoLayout.setVisibility(View.GONE);
                    messageNameImageDateVH.fileLinkLayout.setVisibility(View.GONE);

                    messageNameImageDateVH.messageTextView.setVisibility(View.VISIBLE);
                    messageNameImageDateVH.messageTextView.setText(message.getContent());

                } else if (message.getContentType().equals(ChatContentType.IMAGE.getChatContentType())) {
                    messageNameImageDateVH.messageTextView.setVisibility(View.GONE);
                    messageNameImageDateVH.videoLayout.setVisibility(View.GONE);
                    messageNameImageDateVH.fileLinkLayout.setVisibility(View.GONE);

                    messageNameImageDateVH.imageView.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(message.getContent()).apply(GlideOptions.getMediaOptions()).into(messageNameImageDateVH.imageView);
                    messageNameImageDateVH.imageView.setOnClickListener(new ImageOnClickListener(message.getContent()));

                } else if (message.getContentType().equals(ChatContentType.VIDEO.getChatContentType())) {
                    messageNameImageDateVH.messageTextView.setVisibility(View.GONE);
                    messageNameImageDateVH.imageView.setVisibility(View.GONE);
                    messageNameImageDateVH.fileLinkLayout.setVisibility(View.GONE);

                    messageNameImageDateVH.videoLayout.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(Uri.parse(message.getContent())).apply(GlideOptions.getMediaOptions()).into(messageNameImageDateVH.videoView);
                    messageNameImageDateVH.videoLayout.setOnClickListener(new VideoOnClickListener(message.getContent()));

                } else if (message.getContentType().equals(ChatContentType.FILE.getChatContentType())) {
                    messageNameImageDateVH.messageTextView.setVisibility(View.GONE);
                    messageNameImageDateVH.imageView.setVisibility(View.GONE);
                    messageNameImageDateVH.videoLayout.setVisibility(View.GONE);

                    messageNameImageDateVH.fileLinkLayout.setVisibility(View.VISIBLE);
                    // This holder names its file label fileNameTextView, where the other two use
                    // file_name_text_view; all three bind it to R.id.file_name_text_view.
                    messageNameImageDateVH.fileNameTextView.setText(StringUtils.getChatFileLink(message.getContent())[0]);
                    messageNameImageDateVH.fileLinkLayout.setOnClickListener(new FileOnClickListener(mContext, StringUtils.getChatFileLink(message.getContent())[1]));
                }

                // Sender details follow the same rule as in MESSAGE_NAME_IMAGE: own messages use
                // the stored first name or "You", and others use the constructor's values.
                if (message.getUserId().equals(InstanceSingleton.getInstance().getId())) {
                    if (InstanceSingleton.getInstance().getFirstName() != null) {
                        messageNameImageDateVH.nameTextView.setText(InstanceSingleton.getInstance().getFirstName());
                    } else {
                        messageNameImageDateVH.nameTextView.setText("You");
                    }
                    Glide.with(mContext).load(InstanceSingleton.getInstance().getImageUrl()).apply(GlideOptions.getProfileOptions(mContext)).into(messageNameImageDateVH.profilePictureImageView);
                } else {
                    messageNameImageDateVH.nameTextView.setText(mOtherUserName);
                    Glide.with(mContext).load(mOtherUserImageUrl).apply(GlideOptions.getProfileOptions(mContext)).into(messageNameImageDateVH.profilePictureImageView);
                }

                // The time label is filled from the creation timestamp exactly as in
                // MESSAGE_NAME_IMAGE.
                mCalendar.setTimeInMillis(TimeUtils.toMiliseconds(message.getCreatedAt(), true));
                messageNameImageDateVH.time_text_view.setText(TimeUtils.displayTimeCorrectly(mContext, mCalendar));

                // Only this layout has a date label. The Calendar is set from the same timestamp
                // before displayDateCorrectly reads it; unlike the time formatter, that method
                // takes no context.
                mCalendar.setTimeInMillis(TimeUtils.toMiliseconds(message.getCreatedAt(), true));
                messageNameImageDateVH.dateTextView.setText(TimeUtils.displayDateCorrectly(mCalendar));
                break;
        }

    }

    @Override
    public int getItemCount() {
        // The count comes straight from the shared list. After the list changes, the adapter must
        // be notified, or RecyclerView keeps using the size it last saw.
        return ChatFragment.messagesList.size();
    }

    /**
     * Holder for content-only rows. Its six view fields are filled by ButterKnife.bind in the
     * constructor and set per message in onBindViewHolder.
     */
    class JustMessageVH extends RecyclerView.ViewHolder {
        @BindView(R.id.message_text_view)
        TextView messageTextView;

        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.video_layout)
        ConstraintLayout videoLayout;

        @BindView(R.id.video_view)
        ImageView videoView;

        @BindView(R.id.file_link_layout)
        ConstraintLayout fileLinkLayout;

        @BindView(R.id.file_name_text_view)
        TextView file_name_text_view;

        JustMessageVH(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for rows that add the sender's picture, name and time to the four content views and
     * the file-name label.
     */
    class MessageNameImageVH extends RecyclerView.ViewHolder {
        @BindView(R.id.message_text_view)
        TextView messageTextView;

        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.video_layout)
        ConstraintLayout videoLayout;

        @BindView(R.id.video_view)
        ImageView videoView;

        @BindView(R.id.profile_picture_image_view)
        ImageView profilePictureImageView;

        @BindView(R.id.name_text_view)
        TextView nameTextView;

        @BindView(R.id.time_text_view)
        TextView time_text_view;

        @BindView(R.id.file_link_layout)
        ConstraintLayout fileLinkLayout;

        @BindView(R.id.file_name_text_view)
        TextView file_name_text_view;

        MessageNameImageVH(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Holder for rows that add a date label to the views of MessageNameImageVH, with the file-name
     * label named fileNameTextView.
     */
    class MessageNameImageDateVH extends RecyclerView.ViewHolder {
        @BindView(R.id.message_text_view)
        TextView messageTextView;

        @BindView(R.id.imageView)
        ImageView imageView;

        @BindView(R.id.video_layout)
        ConstraintLayout videoLayout;

        @BindView(R.id.video_view)
        ImageView videoView;

        @BindView(R.id.profile_picture_image_view)
        ImageView profilePictureImageView;

        @BindView(R.id.time_text_view)
        TextView time_text_view;

        @BindView(R.id.name_text_view)
        TextView nameTextView;

        @BindView(R.id.date_text_view)
        TextView dateTextView;

        @BindView(R.id.file_link_layout)
        ConstraintLayout fileLinkLayout;

        @BindView(R.id.file_name_text_view)
        TextView fileNameTextView;

        MessageNameImageDateVH(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
