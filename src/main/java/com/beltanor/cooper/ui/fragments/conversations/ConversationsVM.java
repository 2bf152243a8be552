/*
 * Holds the conversation-list status for the conversations screen as LiveData: LOADING while the
 * server call runs, then SUCCESS with the list or ERROR with the throwable's message. The first
 * call to getConversations creates the LiveData and starts a load. Later calls re-emit the list
 * cached in InstanceSingleton if the last value was SUCCESS. A successful load stores the list in
 * InstanceSingleton before emitting, and the fragment relies on that order.
 */
package com.beltanor.cooper.ui.fragments.conversations;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Conversation;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class ConversationsVM extends ViewModel {

    private MutableLiveData<NetworkAwareData<List<Conversation>>> conversations;
    private Disposable conversationsDisposable;
    /**
     * Latest emitted value; a new object is built for every state change instead of editing the
     * old one.
     */
    private NetworkAwareData networkAwareData;

    public MutableLiveData<NetworkAwareData<List<Conversation>>> getConversations() {
        Timber.d("created");
        if (conversations == null) {
            conversations = new MutableLiveData<>();
            loadConversations();
        } else if (conversations.getValue().getNetworkStatus() == NetworkStatus.SUCCESS) {
            NetworkAwareData<List<Conversation>> networkAwareData = new NetworkAwareData<>();
            networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
            networkAwareData.setData(InstanceSingleton.getInstance().getConversationsList());
            conversations.setValue(networkAwareData);

        }
        return conversations;
    }

    public void loadConversations() {
        if (conversations == null) {
            conversations = new MutableLiveData<>();
        }

        networkAwareData = new NetworkAwareData<>();
        networkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        // setValue must run on the main thread, so loadConversations has to be called from it.
        conversations.setValue(networkAwareData);

        // The request runs on an io thread, and results are moved to the main thread because the
        // callbacks below call setValue.
        conversationsDisposable = QooperApp.apiEndpoints.getConversations()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        response -> {
                            Timber.i("loadConversations successful: %s", response.getData().size());
                            // The cache is set before SUCCESS is emitted, so an observer that
                            // reads InstanceSingleton on SUCCESS sees the new list.
                            InstanceSingleton.getInstance().setConversationsList(response.getData());
                            networkAwareData = new NetworkAwareData<>();
                            networkAwareData.setData(response.getData());
                            networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
                            conversations.setValue(networkAwareData);
                        }, throwable -> {
                            Timber.e("loadConversations failed: %s", throwable.getMessage());
                            networkAwareData = new NetworkAwareData<>();
                            // The throwable's message is stored, although the fragment shows its
                            // own general error string instead.
                            networkAwareData.setMessage(throwable.getMessage());
                            networkAwareData.setNetworkStatus(NetworkStatus.ERROR);
                            conversations.setValue(networkAwareData);
                        }
                );
    }


    @Override
    protected void onCleared() {
        Timber.v("onCleared");
        super.onCleared();
    }
}
