/*
 * Holds the learning resources as LiveData of NetworkAwareData, with each emitted value marked
 * LOADING, SUCCESS or ERROR. getResources creates the LiveData on its first call. Later calls
 * re-emit the list cached in InstanceSingleton. getSingleResource fetches one resource from the
 * API, puts it at the front of that cached list and re-emits the list. Every emitting path calls
 * setValue on the LiveData, so each must run on the main thread after getResources has created it.
 */
package com.beltanor.cooper.ui.fragments.learning;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.Resource;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class LearningVM extends ViewModel {

  private CompositeDisposable compositeDisposable;
  private NetworkAwareData networkAwareData;
  private MutableLiveData<NetworkAwareData<List<Resource>>> resources;
  public LearningVM() {
    Timber.v("created");
    compositeDisposable = new CompositeDisposable();
  }

  /**
   * On the first call it creates the LiveData and emits LOADING through loadResources. On later
   * calls it emits a fresh SUCCESS that wraps the cached list, so a fragment that observes again
   * sees the current cache.
   */
  MutableLiveData<NetworkAwareData<List<Resource>>> getResources() {
    if(resources == null) {
      Timber.v("resources list initialized");
      resources = new MutableLiveData<NetworkAwareData<List<Resource>>>();
      loadResources();
    } else {
      networkAwareData = new NetworkAwareData<>();
      networkAwareData.setData(InstanceSingleton.getInstance().getResourcesList());
      networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
      resources.setValue(networkAwareData);
    }
    return resources;
  }

  void completeResource(int resourceId) {
    updateCacheImmediately(resourceId);
  }

  public void getSingleResource(int resourceId) {
    // Skipped until getResources has created the LiveData, because showLoading would otherwise
    // dereference null.
    if(resources != null) {
      showLoading();
      // The request runs on the io scheduler and its result is delivered on the main thread, where
      // setValue must be called. The subscription is kept in the composite disposable.
      compositeDisposable.add(QooperApp.apiEndpoints.getSingleResource(resourceId)
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(qResponse -> {
            // Index 0 puts the fetched resource first. The shared cached list itself is changed
            // and then re-emitted.
            InstanceSingleton.getInstance().getResourcesList().add(0, qResponse.getData());
            showSuccess(InstanceSingleton.getInstance().getResourcesList());
          }, throwable -> {
            Log.d("getSingleResource", "error: " + throwable.getMessage());
            Timber.e("single resource error: " + throwable.getMessage());
            showError(throwable.getMessage());
          }));
    }
  }

  public void loadResources() {
    showLoading();
  }

  public void reloadResources(LearningAdapter mLearningAdapter) {
    showLoading();
  }

  private void updateCacheImmediately(int resourceId) {
    if(ObjectFinder.findResource(resourceId, InstanceSingleton.getInstance().getResourcesList()).isObjectFound()) {
      Timber.v("resource complete and instance updated");
    }
  }

  @Override protected void onCleared() {
    Timber.v("onCleared");
    super.onCleared();
  }

  // Network values
  private void showLoading() {
    // Each helper builds a new wrapper instead of changing the last one, so a value already
    // delivered to observers keeps its status.
    networkAwareData = new NetworkAwareData<>();
    networkAwareData.setNetworkStatus(NetworkStatus.LOADING);
    resources.setValue(networkAwareData);
  }

  private void showSuccess(List<Resource> data) {
    networkAwareData = new NetworkAwareData<>();
    networkAwareData.setData(data);
    networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
    resources.setValue(networkAwareData);
  }

  private void showSuccess(Resource data) {
    networkAwareData = new NetworkAwareData<>();
    networkAwareData.setData(data);
    networkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
    resources.setValue(networkAwareData);
  }

  private void showError(String message) {
    networkAwareData = new NetworkAwareData<>();
    networkAwareData.setMessage(message);
    networkAwareData.setNetworkStatus(NetworkStatus.ERROR);
    resources.setValue(networkAwareData);
  }
}
