/*
 * Three named kinds of chat item, with no fields or methods.
 */
package com.beltanor.cooper.ui.fragments.chat;

public enum ChatItemType {
    JUST_MESSAGE, MESSAGE_NAME_IMAGE, MESSAGE_NAME_IMAGE_DATE
}
