/*
 * Feeds a list of conversations into a RecyclerView, filling each row with the name, the last
 * message text and its time, and showing a badge when the conversation id is among those the
 * notification tracker has recorded. A tap logs an analytics event, drops the id from the tracker
 * if the badge was showing, and hands the conversation to MainActivity. A long press vibrates and
 * asks whether to delete; confirming removes the row by position from the conversations list kept
 * in InstanceSingleton, redraws the whole list and then sends a delete request to the server.
 */
package com.beltanor.cooper.ui.fragments.conversations;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.Conversation;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.UIutils;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

class ConversationsAdapter extends RecyclerView.Adapter<ConversationsAdapter.ConversationHolder> {

    /**
     * Rows read by position; the adapter keeps the reference it was given, and deletions go
     * through InstanceSingleton's list instead.
     */
    private List<Conversation> conversationObjectsList;
    private Context mContext;
    /**
     * Ids with pending notifications, read once in the constructor and not reloaded when a row is
     * tapped.
     */
    private List<Integer> notificationsList;


    ConversationsAdapter(Context context, List<Conversation> conversationsObjectList) {
        mContext = context;
        conversationObjectsList = conversationsObjectList;
        notificationsList = NotificationTrackerSingleton.getInstance(mContext.getApplicationContext()).getConversationIdList();
    }

    @Override
    public @NonNull
    ConversationHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_conversation, parent, false);
        return new ConversationHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ConversationHolder conversationHolder, int position) {

        final Conversation conversation = conversationObjectsList.get(position);
        // Row position captured at bind time and later used as the index to delete; after a
        // delete, notifyDataSetChanged rebinds every row, so each one picks up its new index.
        final int w = position;

        conversationHolder.nameTextView.setText(conversation.getName());
        // The last message must be non-null, since its content and creation time are read without
        // a check.
        conversationHolder.lastMessageTextView.setText(conversation.getLastMessage().getContent());
        conversationHolder.dateTextview.setText(TimeUtils.timeToDisplay(conversation.getLastMessage().getCreatedAt(), true));

        // A badged row is hidden with INVISIBLE rather than GONE, so the badge keeps its space and
        // the row layout does not shift.
        if (existsInList(conversation.getId())) {
            conversationHolder.badge.setVisibility(View.VISIBLE);
        } else {
            conversationHolder.badge.setVisibility(View.INVISIBLE);
        }

        conversationHolder.conversationConstraintLayout.setOnClickListener(view -> {
            QooperApp.mFirebaseAnalytics.logEvent("actn_view_conversation", null);
            // The badge's current visibility decides whether the tracker entry is removed, so
            // tapping an unbadged row makes no tracker call.
            if (conversationHolder.badge.getVisibility() == View.VISIBLE) {
                NotificationTrackerSingleton.getInstance(mContext.getApplicationContext()).removeConversationId(conversation.getId());
            }
            MainActivity.switchToChat(conversation);
        });

        conversationHolder.conversationConstraintLayout.setOnLongClickListener(view -> {
            UIutils.vibrate(mContext, 10);
            deleteConversationDialog(conversation.getId(), w);
            // Returning true consumes the long press, so the click listener does not also fire and
            // open the chat.
            return true;
        });
    }

    /**
     * Linear scan comparing by value with equals; a null id or a null list gives false. Example:
     * id 7 against [3, 7] returns true. The loop does not stop at the first match.
     */
    private boolean existsInList(@Nullable Integer id) {
        boolean exists = false;
        if (id != null) {
            if (notificationsList != null) {
                for (int i = 0; i < notificationsList.size(); i++) {
                    if (id.equals(notificationsList.get(i))) {
                        exists = true;
                    }
                }
            }
        }
        return exists;
    }

    @Override
    public int getItemCount() {
        return conversationObjectsList.size();
    }

    class ConversationHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.conversationConstraintLayout)
        ConstraintLayout conversationConstraintLayout;
        @BindView(R.id.pictureImageView)
        ImageView pictureImageView;
        @BindView(R.id.nameEditText)
        TextView nameTextView;
        @BindView(R.id.dateTextView)
        TextView dateTextview;
        @BindView(R.id.lastMessageTextView)
        TextView lastMessageTextView;
        @BindView(R.id.badge_text_view)
        TextView badge;

        ConversationHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Shows a Yes/No dialog; only Yes changes anything, and No just dismisses it.
     */
    private void deleteConversationDialog(final int id, int w) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Would you like to delete this conversation?");

        final int i = w;

        builder.setPositiveButton("Yes", (dialog, which) -> {
            QooperApp.mFirebaseAnalytics.logEvent("actn_delete_skill", null);
            for (int q = 0; q < InstanceSingleton.getInstance().getMatchList().size(); q++) {
            }

            // An int argument selects List.remove(int), so this removes the element at row index
            // i, not the item whose value is i.
            InstanceSingleton.getInstance().getConversationsList().remove(i);
            // The list is redrawn before the server call, so the row disappears without waiting
            // for the result, and a failed request is only logged.
            notifyDataSetChanged();
            deleteConversationRequest(id);
        });

        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        builder.show();
    }


    /**
     * An id of 0 sends nothing; for example, deleting a conversation whose id is 0 only removes it
     * locally.
     */
    private void deleteConversationRequest(int id) {
        if (id != 0) {
            QooperApp.apiEndpoints.deleteConversation(id).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Unsuccessful HTTP responses reach this branch too but are neither logged nor
                    // acted on.
                    if (response.isSuccessful()) {
                        Timber.i("deleteConversaiton success");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Timber.e("deleteConversation failed: %s", t.getMessage());
                }
            });
        }
    }

}
