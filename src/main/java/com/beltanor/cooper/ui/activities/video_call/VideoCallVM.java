/*
 * Holds a video call's setup values, which come in through the constructor, and hands out the call
 * status as LiveData. getCallStatus creates that LiveData, together with a NetworkAwareData, on
 * its first call and returns the same LiveData object on every later call. Until something posts
 * to it, observers receive no value.
 */
package com.beltanor.cooper.ui.activities.video_call;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import com.beltanor.cooper.utils.network.NetworkAwareData;

public class VideoCallVM extends AndroidViewModel {

    private boolean iAmCalling;
    private String roomName;
    private String callerName;
    private Integer meetingId;
    private String accessToken;

    private MutableLiveData<NetworkAwareData<CallStatus>> mCallStatus;
    private NetworkAwareData mNetworkAwareData;

    public VideoCallVM(Application application, boolean iAmCalling, Integer meetingId, String roomName, String callerName) {
        super(application);
        this.iAmCalling = iAmCalling;
        this.meetingId = meetingId;
        this.roomName = roomName;
        this.callerName = callerName;
    }

    public MutableLiveData<NetworkAwareData<CallStatus>> getCallStatus() {
        if(mCallStatus == null) {
            mCallStatus = new MutableLiveData<>();
        }

        if(mNetworkAwareData == null) {
            mNetworkAwareData = new NetworkAwareData();
        }

        return mCallStatus;
    }
}
