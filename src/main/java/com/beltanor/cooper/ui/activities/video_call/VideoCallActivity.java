package com.beltanor.cooper.ui.activities.video_call;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.VideoCall;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.QResponse;
import com.beltanor.cooper.utils.ui.SoundUtils;
import com.beltanor.cooper.utils.ui.UIutils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.twilio.video.CameraCapturer;
import com.twilio.video.ConnectOptions;
import com.twilio.video.LocalAudioTrack;
import com.twilio.video.LocalVideoTrack;
import com.twilio.video.RemoteAudioTrack;
import com.twilio.video.RemoteAudioTrackPublication;
import com.twilio.video.RemoteDataTrack;
import com.twilio.video.RemoteDataTrackPublication;
import com.twilio.video.RemoteParticipant;
import com.twilio.video.RemoteVideoTrack;
import com.twilio.video.RemoteVideoTrackPublication;
import com.twilio.video.Room;
import com.twilio.video.TwilioException;
import com.twilio.video.Video;
import com.twilio.video.VideoView;

import java.util.Collections;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import timber.log.Timber;

/**
 * A two-person video call for a meeting ("meeting_id") or a match ("match_id"). With
 * "i_am_calling_key" it places the call: it joins the room and rings the other side. Otherwise it
 * shows an incoming call ("room_name", "caller_name") to answer or decline.
 */
public class VideoCallActivity extends AppCompatActivity implements Room.Listener {

    // How long the other side has to join (outgoing) or the user to answer (incoming).
    private static final int RING_TIMEOUT_MS = 30000;
    // How long the final state stays on screen before the screen closes.
    private static final int CLOSE_DELAY_MS = 1500;
    /**
     * onRequestPermissionsResult acts only on this code and ignores any other request.
     */
    private static final int CALL_PERMISSIONS_REQUEST = 17;
    /**
     * Both permissions must be granted. hasCallPermissions fails if either is missing, and a
     * partial grant closes the screen.
     */
    private static final String[] CALL_PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @BindView(R.id.video_call_coordinator_layout)
    CoordinatorLayout videoCallCoordinatorLayout;
    @BindView(R.id.switch_camera_action_fab)
    FloatingActionButton switchCameraFAB;
    @BindView(R.id.local_video_action_fab)
    FloatingActionButton localVideoActionFAB;
    @BindView(R.id.mute_action_fab)
    FloatingActionButton muteActionFAB;
    @BindView(R.id.connect_action_fab)
    FloatingActionButton connectActionFAB;
    @BindView(R.id.disconnect_action_fab)
    FloatingActionButton disconnectActionFAB;
    @BindView(R.id.video_call_frame_layout)
    FrameLayout videoCallFrameLayout;
    @BindView(R.id.thumbnail_video_view)
    VideoView thumbnailVideoView;
    @BindView(R.id.primary_video_view)
    VideoView primaryVideoView;
    @BindView(R.id.status_linear_layout)
    LinearLayout statusLinearLayout;
    @BindView(R.id.video_status_text_view)
    TextView videoStatusTextView;

    @BindString(R.string.msg_calling)
    String calling;
    @BindString(R.string.msg_incoming_call)
    String incoming_call;
    @BindString(R.string.msg_connecting)
    String connecting;
    @BindString(R.string.msg_call_not_answered)
    String call_not_answered;
    @BindString(R.string.msg_in_call)
    String in_call;
    @BindString(R.string.msg_call_ended)
    String call_ended;
    @BindString(R.string.msg_declined)
    String declined;
    @BindString(R.string.msg_missed_call)
    String missed_call;

    private Unbinder unbinder;
    private VideoCallVM videoCallVM;
    /**
     * A single object, changed in place and pushed to the LiveData again on every change, so the
     * observer always receives the same instance.
     */
    private final CallStatus callStatus = new CallStatus();
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private boolean iAmCalling;
    private VideoCallType videoCallType;
    private String callId;
    private String roomName;
    private String callerName;
    /**
     * Makes endCall run once and tells late room callbacks to do nothing. onDestroy sets it too,
     * so callbacks arriving during teardown are ignored.
     */
    private boolean callEnded;
    /**
     * Reads iAmCalling when the runnable fires. Timing out an outgoing call shows "not answered";
     * timing out an incoming call shows "missed".
     */
    private final Runnable noAnswer = () -> endCall(iAmCalling ? Status.CALL_NOT_ANSWERED : Status.MISSED);

    private CameraCapturer cameraCapturer;
    private LocalAudioTrack localAudioTrack;
    private LocalVideoTrack localVideoTrack;
    private VideoView localVideoView;
    private Room room;
    private MediaPlayer mediaPlayer;

    // Shows the other side's video in the main view as its tracks arrive.
    private final RemoteParticipant.Listener remoteParticipantListener = new RemoteParticipant.Listener() {
        @Override
        public void onVideoTrackSubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack) {
            // Covers tracks subscribed after the listener was set. Tracks already subscribed at
            // that point are attached in showRemoteVideo.
            remoteVideoTrack.addRenderer(primaryVideoView);
        }

        @Override
        public void onVideoTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, RemoteVideoTrack remoteVideoTrack) {
            remoteVideoTrack.removeRenderer(primaryVideoView);
        }

        @Override
        public void onAudioTrackPublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
        }

        @Override
        public void onAudioTrackUnpublished(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
        }

        @Override
        public void onAudioTrackSubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack) {
        }

        @Override
        public void onAudioTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, TwilioException twilioException) {
        }

        @Override
        public void onAudioTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication, RemoteAudioTrack remoteAudioTrack) {
        }

        @Override
        public void onVideoTrackPublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
        }

        @Override
        public void onVideoTrackUnpublished(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
        }

        @Override
        public void onVideoTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication, TwilioException twilioException) {
        }

        @Override
        public void onDataTrackPublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication) {
        }

        @Override
        public void onDataTrackUnpublished(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication) {
        }

        @Override
        public void onDataTrackSubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack) {
        }

        @Override
        public void onDataTrackSubscriptionFailed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, TwilioException twilioException) {
        }

        @Override
        public void onDataTrackUnsubscribed(RemoteParticipant remoteParticipant, RemoteDataTrackPublication remoteDataTrackPublication, RemoteDataTrack remoteDataTrack) {
        }

        @Override
        public void onAudioTrackEnabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
        }

        @Override
        public void onAudioTrackDisabled(RemoteParticipant remoteParticipant, RemoteAudioTrackPublication remoteAudioTrackPublication) {
        }

        @Override
        public void onVideoTrackEnabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
        }

        @Override
        public void onVideoTrackDisabled(RemoteParticipant remoteParticipant, RemoteVideoTrackPublication remoteVideoTrackPublication) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QooperApp.mFirebaseAnalytics.logEvent("vw_video_call", null);
        setContentView(R.layout.activity_video_call);
        unbinder = ButterKnife.bind(this);
        // Set before the permission check. Even a screen that closes at once clears the flag again
        // in onDestroy.
        InstanceSingleton.getInstance().setVideoCallHappeningRightNow(true);

        Intent intent = getIntent();
        iAmCalling = intent.getBooleanExtra("i_am_calling_key", false);
        // The presence of meeting_id alone picks the type. Without it, match_id is read, and
        // callId is null if that extra is missing too.
        videoCallType = intent.hasExtra("meeting_id") ? VideoCallType.MEETING : VideoCallType.MATCH;
        callId = intent.getStringExtra(videoCallType == VideoCallType.MEETING ? "meeting_id" : "match_id");
        roomName = intent.getStringExtra("room_name");
        callerName = intent.getStringExtra("caller_name");

        // For a meeting, Integer.valueOf throws NumberFormatException when meeting_id is null or
        // not a decimal number.
        videoCallVM = ViewModelProviders.of(this, new VideoCallViewModelFactory(getApplication(), iAmCalling,
                videoCallType == VideoCallType.MEETING ? Integer.valueOf(callId) : null, roomName, callerName))
                .get(VideoCallVM.class);
        videoCallVM.getCallStatus().observe(this, this::showCallStatus);

        // Only an incoming call gets the answer button.
        connectActionFAB.setVisibility(iAmCalling ? View.GONE : View.VISIBLE);

        // With both permissions already granted the call starts at once. Otherwise
        // onRequestPermissionsResult either starts it or closes the screen.
        if (hasCallPermissions()) {
            startCall();
        } else {
            ActivityCompat.requestPermissions(this, CALL_PERMISSIONS, CALL_PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CALL_PERMISSIONS_REQUEST) {
            if (hasCallPermissions()) {
                startCall();
            } else {
                Toast.makeText(this, R.string.msg_permission_for_video_call, Toast.LENGTH_LONG).show();
                // Closes without placing or declining anything. An incoming caller is not told and
                // will hit their own ring timeout.
                finish();
            }
        }
    }

    private boolean hasCallPermissions() {
        for (String permission : CALL_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void startCall() {
        // The local tracks must exist before connectToRoom, because ConnectOptions publishes them.
        // connectActionFabOnClick checks localVideoTrack for this reason.
        cameraCapturer = new CameraCapturer(this, CameraCapturer.CameraSource.FRONT_CAMERA);
        localAudioTrack = LocalAudioTrack.create(this, true);
        localVideoTrack = LocalVideoTrack.create(this, true, cameraCapturer);
        // The own camera fills the screen until the other side is there.
        showLocalVideoIn(primaryVideoView);

        setCallStatus(Status.CALLING);
        // One timeout covers both directions. Answering, declining, the other side joining and
        // endCall each cancel it.
        handler.postDelayed(noAnswer, RING_TIMEOUT_MS);
        // The caller joins the room first. It rings the other side only once onConnected finds the
        // room empty.
        if (iAmCalling) {
            playSound(SoundUtils.getOutgoingUri(this), true);
            connectToRoom();
        } else {
            playSound(SoundUtils.getIncomingCallUri(this), true);
        }
    }

    private void connectToRoom() {
        Observable<QResponse<VideoCall>> accessToken = videoCallType == VideoCallType.MEETING
                ? QooperApp.apiEndpoints.getTwilioAccessTokenAndConnect(callId)
                : QooperApp.apiEndpoints.getMatchTwilioAccessTokenAndConnect(callId);
        compositeDisposable.add(accessToken
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            // A soft error ends the call after its message is shown. Room
                            // connection is not attempted.
                            if (response.getSoftError() != null) {
                                Timber.w("access token soft error: " + response.getSoftError().getRetMessage());
                                UIutils.showCustomToast(this, response.getSoftError().getRetMessage());
                                endCall(Status.CALL_ENDED);
                                return;
                            }
                            // Taken as non-null whenever softError is null.
                            VideoCall videoCall = response.getData();
                            // An incoming call joins the room its push named.
                            ConnectOptions connectOptions = new ConnectOptions.Builder(videoCall.getAccessToken())
                                    .roomName(roomName != null ? roomName : videoCall.getRoomName())
                                    .audioTracks(Collections.singletonList(localAudioTrack))
                                    .videoTracks(Collections.singletonList(localVideoTrack))
                                    .build();
                            // Room events come back to this activity through the Room.Listener
                            // methods below.
                            room = Video.connect(this, connectOptions, this);
                        },
                        throwable -> {
                            Timber.e("access token failure: " + throwable.getMessage());
                            endCall(Status.CALL_ENDED);
                        }
                ));
    }

    // Tells the backend to ring the other side (a VIDEO_CALLING or MATCH_VIDEO_CALLING push).
    private void ringOtherSide() {
        Observable<QResponse<ResponseBody>> ring = videoCallType == VideoCallType.MEETING
                ? QooperApp.apiEndpoints.calling(callId)
                : QooperApp.apiEndpoints.callingMatch(callId);
        // Success only logs. The call then waits in the room until the other side joins or
        // noAnswer fires.
        compositeDisposable.add(ring
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> Timber.v("calling success"),
                        throwable -> {
                            Timber.e("calling failure: " + throwable.getMessage());
                            endCall(Status.CALL_ENDED);
                        }
                ));
    }

    private void declineCall() {
        // The timer is stopped first, so noAnswer can't switch the screen to MISSED while the
        // decline request is running.
        handler.removeCallbacks(noAnswer);
        stopSound();
        // Keeps a second tap from sending another decline request.
        disconnectActionFAB.setEnabled(false);
        Observable<ResponseBody> decline = videoCallType == VideoCallType.MEETING
                ? QooperApp.apiEndpoints.declineCall(callId)
                : QooperApp.apiEndpoints.declineMatchCall(callId);
        // The screen closes once the backend has heard, so the request is not cut off.
        compositeDisposable.add(decline
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        responseBody -> endCall(Status.DECLINED),
                        throwable -> {
                            Timber.e("decline failure: " + throwable.getMessage());
                            // Ends as DECLINED even if the backend request failed, so the screen
                            // still closes.
                            endCall(Status.DECLINED);
                        }
                ));
    }

    private void startInCall() {
        // Both onConnected and onParticipantConnected can get here. The guard keeps a second
        // arrival from moving the views again or reviving an ended call.
        if (callEnded || callStatus.getCurrentCallStatus() == Status.IN_CALL) {
            return;
        }
        handler.removeCallbacks(noAnswer);
        stopSound();
        setCallStatus(Status.IN_CALL);
        // The other side takes the main view; the own camera moves to the thumbnail.
        showLocalVideoIn(thumbnailVideoView);
        if (room != null && !room.getRemoteParticipants().isEmpty()) {
            // Only the first participant is shown, since the call has two people.
            showRemoteVideo(room.getRemoteParticipants().get(0));
        }
    }

    private void showRemoteVideo(RemoteParticipant remoteParticipant) {
        for (RemoteVideoTrackPublication publication : remoteParticipant.getRemoteVideoTracks()) {
            if (publication.isTrackSubscribed() && publication.getRemoteVideoTrack() != null) {
                publication.getRemoteVideoTrack().addRenderer(primaryVideoView);
            }
        }
        // Tracks already subscribed are attached above. Later subscriptions reach the view through
        // this listener.
        remoteParticipant.setListener(remoteParticipantListener);
    }

    private void endCall(Status status) {
        if (callEnded) {
            return;
        }
        // Set before any other step, so re-entrant calls, such as room callbacks during
        // disconnect, return at once.
        callEnded = true;
        handler.removeCallbacks(noAnswer);
        // Drops pending token and ring requests, so their callbacks can't act after the end.
        compositeDisposable.clear();
        setCallStatus(status);
        // Not looped. playSound stops any ringing tone first.
        playSound(SoundUtils.getDisconnectedUri(this), false);
        if (room != null) {
            room.disconnect();
        }
        // Gives the final status 1500 ms on screen before the screen closes. If the activity is
        // destroyed sooner, onDestroy removes this callback.
        handler.postDelayed(this::finish, CLOSE_DELAY_MS);
    }

    private void showLocalVideoIn(VideoView videoView) {
        if (localVideoView != null) {
            // Removed from the previous view first, so the own camera is never drawn in two views
            // at once.
            localVideoTrack.removeRenderer(localVideoView);
        }
        localVideoView = videoView;
        // Mirrored only for the front camera.
        localVideoView.setMirror(cameraCapturer.getCameraSource() == CameraCapturer.CameraSource.FRONT_CAMERA);
        localVideoTrack.addRenderer(localVideoView);
    }

    private void setCallStatus(Status status) {
        callStatus.setCurrentCallStatus(status);
        NetworkAwareData<CallStatus> networkAwareData = new NetworkAwareData<>();
        networkAwareData.setData(callStatus);
        // LiveData.setValue must be called on the main thread.
        videoCallVM.getCallStatus().setValue(networkAwareData);
    }

    private void showCallStatus(NetworkAwareData<CallStatus> networkAwareData) {
        String text;
        switch (networkAwareData.getData().getCurrentCallStatus()) {
            case CALLING:
                text = (iAmCalling ? calling : incoming_call) + "\n" + callerName;
                break;
            case CONNECTING:
                text = connecting;
                break;
            case IN_CALL:
                text = in_call;
                break;
            case DECLINED:
                text = declined;
                break;
            case CALL_NOT_ANSWERED:
                text = call_not_answered;
                break;
            case MISSED:
                text = missed_call;
                break;
            // Covers CALL_ENDED and any status without its own text.
            default:
                text = call_ended;
        }
        videoStatusTextView.setText(text);
    }

    private void playSound(Uri uri, boolean loop) {
        // Releases any previous player first, so the ringing and disconnect sounds never overlap
        // and no player is left unreleased.
        stopSound();
        mediaPlayer = MediaPlayer.create(this, uri);
        // create gives null when the sound can't be prepared; the call goes on without it.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(loop);
            mediaPlayer.start();
        }
    }

    private void stopSound() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    //region clicks
    @OnClick(R.id.switch_camera_action_fab)
    void setSwitchCameraFABOnClick() {
        if (cameraCapturer != null) {
            cameraCapturer.switchCamera();
            // localVideoView is set whenever cameraCapturer is, since startCall sets both. The
            // mirror follows the camera now in use.
            localVideoView.setMirror(cameraCapturer.getCameraSource() == CameraCapturer.CameraSource.FRONT_CAMERA);
        }
    }

    @OnClick(R.id.local_video_action_fab)
    void localVideoActionFABOnClick() {
        if (localVideoTrack != null) {
            boolean enable = !localVideoTrack.isEnabled();
            localVideoTrack.enable(enable);
            // Half opacity marks the camera as off.
            localVideoActionFAB.setAlpha(enable ? 1f : 0.5f);
        }
    }

    @OnClick(R.id.mute_action_fab)
    void muteActionFABOnClick() {
        if (localAudioTrack != null) {
            boolean enable = !localAudioTrack.isEnabled();
            localAudioTrack.enable(enable);
            // Half opacity marks the microphone as muted.
            muteActionFAB.setAlpha(enable ? 1f : 0.5f);
        }
    }

    // Answers the incoming call.
    @OnClick(R.id.connect_action_fab)
    void connectActionFabOnClick() {
        // localVideoTrack is null until permissions are granted and startCall has run. Answering
        // before that does nothing.
        if (callEnded || localVideoTrack == null) {
            return;
        }
        handler.removeCallbacks(noAnswer);
        stopSound();
        connectActionFAB.setVisibility(View.GONE);
        // Only answering shows CONNECTING. A caller stays at CALLING until the other side joins.
        setCallStatus(Status.CONNECTING);
        connectToRoom();
    }

    // Declines an incoming call that hasn't been answered; otherwise hangs up.
    @OnClick(R.id.disconnect_action_fab)
    void disconnectActionFabOnClick() {
        if (callEnded) {
            return;
        }
        // Only an unanswered incoming call is declined. An outgoing call, or one already answered,
        // ends as CALL_ENDED.
        if (!iAmCalling && callStatus.getCurrentCallStatus() == Status.CALLING) {
            declineCall();
        } else {
            endCall(Status.CALL_ENDED);
        }
    }
    //endregion

    //region Room.Listener
    @Override
    public void onConnected(Room room) {
        // A connection completing after the call ended is ignored. endCall has already
        // disconnected the room if it existed.
        if (callEnded) {
            return;
        }
        // Someone already in the room means the call starts at once. That is either the caller
        // found by the answering side or the other side found by the caller.
        if (!room.getRemoteParticipants().isEmpty()) {
            startInCall();
        } else if (iAmCalling) {
            ringOtherSide();
        } else {
            // The caller left before the call was answered.
            endCall(Status.MISSED);
        }
    }

    @Override
    public void onConnectFailure(Room room, TwilioException twilioException) {
        Timber.e("room connect failure: " + twilioException.getMessage());
        // Any failure to join ends the call for both directions.
        endCall(Status.CALL_ENDED);
    }

    @Override
    public void onDisconnected(Room room, TwilioException twilioException) {
        // null when this screen left the room itself.
        if (twilioException != null) {
            endCall(Status.CALL_ENDED);
        }
    }

    @Override
    public void onParticipantConnected(Room room, RemoteParticipant remoteParticipant) {
        startInCall();
    }

    @Override
    public void onParticipantDisconnected(Room room, RemoteParticipant remoteParticipant) {
        // With two people, anyone leaving ends the call.
        endCall(Status.CALL_ENDED);
    }
    //endregion

    @Override
    protected void onDestroy() {
        callEnded = true;
        // A null token removes every pending callback, both noAnswer and the delayed finish.
        handler.removeCallbacksAndMessages(null);
        compositeDisposable.clear();
        if (room != null) {
            room.disconnect();
        }
        if (localVideoTrack != null) {
            // Both tracks are created together in startCall, so checking the video track covers
            // the audio track too.
            localVideoTrack.release();
            localAudioTrack.release();
        }
        stopSound();
        // Cleared even when no call ever started, matching the set in onCreate.
        InstanceSingleton.getInstance().setVideoCallHappeningRightNow(false);
        unbinder.unbind();
        super.onDestroy();
    }
}
