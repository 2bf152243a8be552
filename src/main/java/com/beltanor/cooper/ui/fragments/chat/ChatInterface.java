/*
 * Paging callback that receives the position reached in the message list.
 */
package com.beltanor.cooper.ui.fragments.chat;

public interface ChatInterface {

    void loadMoreMessages(int position);
}
