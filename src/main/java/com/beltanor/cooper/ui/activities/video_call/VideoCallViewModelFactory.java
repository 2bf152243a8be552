/*
 * Builds VideoCallVM with the call values given to this factory, because the plain new-instance
 * factory can only use a no-argument constructor.
 */
package com.beltanor.cooper.ui.activities.video_call;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

public class VideoCallViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    Application application;
    private Integer meetingId;
    private String roomName;
    private String callerName;
    private boolean iAmCalling;

    VideoCallViewModelFactory(Application application, boolean iAmCalling, Integer meetingId, String roomName, String callerName) {
        this.application = application;
        this.iAmCalling = iAmCalling;
        this.meetingId = meetingId;
        this.roomName = roomName;
        this.callerName = callerName;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        // modelClass is not consulted: a VideoCallVM is returned for any requested class through
        // an unchecked cast to T.
        return (T) new VideoCallVM(application, iAmCalling, meetingId, roomName, callerName);
    }
}
