/*
 * Builds ChatVM instances for a ViewModelProvider, keeping the application, user id and
 * conversation given at construction and passing them to ChatVM's constructor on every create
 * call.
 */
package com.beltanor.cooper.ui.fragments.chat;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.beltanor.cooper.data.model.Conversation;

public class ChatViewModelFactory extends ViewModelProvider.NewInstanceFactory {
    private Application application;
    /**
     * Passed on as ChatVM's userIdToCreateConversation, which it uses to find the match when
     * creating a conversation.
     */
    private Integer userId;
    private Conversation conversation;

    ChatViewModelFactory(Application application, Integer userIdToCreateConversation, Conversation conversation) {
        this.application = application;
        this.userId = userIdToCreateConversation;
        this.conversation = conversation;
    }

    /**
     * Returns a new ChatVM cast unchecked to T, whatever modelClass names.
     */
    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        //noinspection unchecked
        return (T) new ChatVM(application, userId, conversation);
    }
}
