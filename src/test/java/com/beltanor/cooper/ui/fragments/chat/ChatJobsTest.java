/*
 * Tests the chat screen opened from a match row's chat button, checking each step both on screen
 * and through the backend API. Before each test the mentee account's main screen is launched and
 * waited on until a chat button exists; openChat taps it, waits for a ChatFragment in the fragment
 * container and keeps it in opened, which the After method uses to clear its view model store. The
 * other side's messages are posted with callAs to the REST API, and newest reads the first item of
 * a conversation's page 1 as the latest stored message. Media tests answer the app's permission
 * request themselves and drive the crop activity with a JPEG encoded from a bitmap.
 */
package com.beltanor.cooper.ui.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Message;
import com.beltanor.cooper.ui.MainScreenTest;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

/** Chat with a match, from the match row's chat button. */
public class ChatJobsTest extends MainScreenTest {
    /**
     * Set by openChat; stays null when a test fails before a chat opens, which the After method
     * checks.
     */
    private ChatFragment opened;

    @Before
    public void matchesList() throws Exception {
        launch("tom.becker@example.com");
        waitFor(() -> main.findViewById(R.id.chat_button) != null);
    }

    /** The first match row's chat button; the chat is open once its messages (or none) are shown. */
    private ChatFragment openChat() throws Exception {
        main.findViewById(R.id.chat_button).performClick();
        // The fragment is looked up through MainActivity's static fragment manager, not through
        // the activity instance.
        waitFor(() -> MainActivity.mFragmentManager.findFragmentById(R.id.fragmentContainter) instanceof ChatFragment);
        opened = (ChatFragment) MainActivity.mFragmentManager.findFragmentById(R.id.fragmentContainter);
        settle();
        return opened;
    }

    /** The system clears a closed screen's view model, which closes its chat socket. */
    @After
    public void leaveChat() {
        if (opened != null) opened.getViewModelStore().clear();
    }

    private static boolean shows(ChatFragment chat, String text) {
        return texts(chat.messagesRecyclerView).contains(text);
    }

    private void send(ChatFragment chat, String text) throws Exception {
        chat.messageEditText.setText(text);
        chat.sendMessageButton.performClick();
        // A send counts as done once the text appears in the message list.
        waitFor(() -> shows(chat, text));
    }

    /** The other side writes through the backend's REST API, as its own device would. */
    private void postAs(String email, int conversationId, String type, String content) throws Exception {
        // The content is URL-encoded as form data, so spaces and the brackets of file links reach
        // the server intact.
        callAs(email, "POST", "v1/messages", "conversation_id=" + conversationId + "&content_type=" + type
                + "&content=" + URLEncoder.encode(content, StandardCharsets.UTF_8));
    }

    private static Message newest(int conversationId) {
        // Throws when the conversation has no messages, since get(0) is taken on page 1's data.
        return QooperApp.apiEndpoints.getPastMessages(conversationId, 1).blockingFirst().getData().get(0);
    }

    @Test
    public void chatShowsTheHistorySendsAndReceives() throws Exception {
        ChatFragment chat = openChat();
        assertTrue(shows(chat, "Great, I sent a meeting request."));

        send(chat, "See you on Monday");
        assertEquals("See you on Monday", newest(1).getContent());
        // User id 5 is the signed-in mentee who sent the message.
        assertEquals(5, (int) newest(1).getUserId());

        postAs("maria.lopez@example.com", 1, "text", "Perfect, talk then");
        waitFor(() -> shows(chat, "Perfect, talk then"));

        backend.stop();                           // a message the server can't take is reported
        chat.messageEditText.setText("Are you there?");
        chat.sendMessageButton.performClick();
        // With the server down the send fails and the fragment's networkError text is shown as a
        // toast.
        waitForToast(chat.networkError);
    }

    @Test
    public void aFirstMessageTheServerCannotTakeIsReported() throws Exception {
        // The peers tab lists a match with no conversation yet, so this chat starts empty.
        click(R.id.peers_title_layout);
        ChatFragment chat = openChat();
        backend.stop();
        chat.messageEditText.setText("Hi Sara");
        chat.sendMessageButton.performClick();
        waitForToast(chat.networkError);
    }

    @Test
    public void theFirstMessageCreatesTheConversationAndItsRoom() throws Exception {
        click(R.id.peers_title_layout);
        ChatFragment chat = openChat();
        assertEquals(View.VISIBLE, chat.noChatMessagesFound.getVisibility());

        send(chat, "Hi Sara");
        assertEquals(View.GONE, chat.noChatMessagesFound.getVisibility());
        // The conversation exists only after the first send; it is looked up with
        // getSingleConversation(2).
        int conversationId = QooperApp.apiEndpoints.getSingleConversation(2).blockingFirst().getData().getId();
        assertEquals("Hi Sara", newest(conversationId).getContent());

        postAs("sara.novak@example.com", conversationId, "text", "Hi Tom!");
        waitFor(() -> shows(chat, "Hi Tom!"));
    }

    @Test
    public void scrollingUpLoadsOlderPagesUntilTheLastOne() throws Exception {
        // 25 new messages on top of the 3 already in conversation 1 make 28 in all.
        for (int i = 1; i <= 25; i++) {
            postAs("maria.lopez@example.com", 1, "text", "Note " + i);
        }
        ChatFragment chat = openChat();
        // The first page holds 20 messages, the newest ones.
        assertEquals(20, ChatFragment.messagesList.size());
        assertTrue(shows(chat, "Note 25"));

        // Scrolling to position 19, the oldest loaded row, asks for page 2, which brings the
        // remaining 8: 20 + 8 = 28.
        chat.messagesRecyclerView.scrollToPosition(19);
        waitFor(() -> ChatFragment.messagesList.size() == 28);
        chat.messagesRecyclerView.scrollToPosition(27);
        settle();
        assertTrue(shows(chat, "Hi Maria, thanks for accepting!"));
        // Page 2 was the last: no third page is asked for.
        assertEquals(3, new ViewModelProvider(chat).get(ChatVM.class).getPageNumber());
    }

    @Test
    public void sharedPhotosAndVideosOpenFullScreenAndFilesInAViewer() throws Exception {
        ChatFragment chat = openChat();
        // Without the camera and storage the media button asks for them; refused, it tells why.
        press(chat.imageVideoPickerImageButton);
        // Every requested permission is denied, so the app shows the media permission message
        // instead of the choices.
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertEquals(app.getString(R.string.msg_permission_for_media), toast());
        press(chat.imageVideoPickerImageButton);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // The permissions are granted in the shadow before the answer, so checks made after it
        // find them held.
        answerPermissions(PackageManager.PERMISSION_GRANTED);

        sharePhoto();
        // The list grows from 3 to 4 once the image message is stored.
        waitFor(() -> "image".equals(newest(1).getContentType()) && ChatFragment.messagesList.size() == 4);
        row(chat, R.id.imageView).performClick();
        settle();
        // The full-screen fragment receives the stored image content as its image argument.
        assertEquals(newest(1).getContent(), MainActivity.mFragmentManager.findFragmentByTag("ImageDisplay").getArguments().getString("image"));

        // Pick From Library: a video from the device.
        chooseMedia(chat, 2);
        File video = new File(app.getCacheDir(), "clip.mp4");
        // 2048 zero bytes give the video a size; the test never reads them back.
        Files.write(video.toPath(), new byte[2048]);
        // Answers the picker the app started for a result with the local video file.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        waitFor(() -> "video".equals(newest(1).getContentType()) && ChatFragment.messagesList.size() == 5);
        row(chat, R.id.video_layout).performClick();
        settle();
        assertEquals(newest(1).getContent(), MainActivity.mFragmentManager.findFragmentByTag("VideoPlay").getArguments().getString("video"));

        // A file the other side shared opens in a viewer.
        postAs("maria.lopez@example.com", 1, "file", "[Agenda](https://files.example.com/agenda.pdf)");
        waitFor(() -> shows(chat, "Agenda"));
        row(chat, R.id.file_link_layout).performClick();
        // The file content is markdown link text; the viewer intent carries only the URL part.
        Intent viewer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("https://files.example.com/agenda.pdf", viewer.getDataString());
    }

    @Test
    public void aPhotoCanBeTheFirstMessage() throws Exception {
        click(R.id.peers_title_layout);
        ChatFragment chat = openChat();
        press(chat.imageVideoPickerImageButton);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        sharePhoto();
        waitFor(() -> ChatFragment.messagesList.size() == 1);
        int conversationId = QooperApp.apiEndpoints.getSingleConversation(2).blockingFirst().getData().getId();
        assertEquals("image", newest(conversationId).getContentType());
    }

    /** Share Photo in the media choices: the cropper lets the user pick an image and hands back its copy. */
    private void sharePhoto() throws Exception {
        // Item 0 of the media choices is Share Photo.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        settle();
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        // The main activity receives the crop activity's own result as the answer to the crop
        // request.
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    /** The user's answer to the permission dialog the app opened. */
    private void answerPermissions(int result) {
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        // Every requested permission gets the same result, and the answer goes straight to
        // onRequestPermissionsResult with the request code the app used.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, result);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    private void chooseMedia(ChatFragment chat, int option) throws Exception {
        press(chat.imageVideoPickerImageButton);
        AlertDialog choices = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(choices).clickOnItem(option);
        settle();
    }

    /** A view of the newest message's row. */
    private static View row(ChatFragment chat, int id) {
        // Adapter position 0 is used as the newest message's row.
        return chat.messagesRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(id);
    }

    private File photo() throws Exception {
        File file = new File(app.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 40x30 ARGB bitmap encoded at JPEG quality 90.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
