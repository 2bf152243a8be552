/*
 * Keeps the news screen's state and loads or changes news items through the API, publishing every
 * state change as a NetworkAwareData on a single LiveData. The list itself lives in
 * InstanceSingleton: each success handler updates that cache first and then emits SUCCESS, so
 * observers can read the cache directly. Requests run on the IO scheduler, and results arrive on
 * the main thread, where setValue is allowed. getNews must run before the other loaders, since
 * every emitter writes to the LiveData that getNews creates.
 */
package com.beltanor.cooper.ui.fragments.news;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.News;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.network.NetworkStatus;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.beltanor.cooper.utils.object_finder.ObjectFound;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class NewsVM extends ViewModel {
    /**
     * Created lazily by getNews and null until then.
     */
    public MutableLiveData<NetworkAwareData<List<News>>> newsList;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Replaced by a new object on every emission rather than changed, so a value that observers
     * already received never changes afterwards.
     */
    private NetworkAwareData mNetworkAwareData;
    /**
     * Starts at 1, and every list request uses it; nothing in this class changes it.
     */
    private int pageNumber = 1;
    /**
     * Set true when a list load starts and back to false only when that load fails.
     */
    private boolean didARequest = false;
    /**
     * Updated only by loadNews and only when the response carries meta.
     */
    private Boolean isLastPage = false;

    public NewsVM() {
        Timber.v("created");

        if(mCompositeDisposable == null)
            mCompositeDisposable = new CompositeDisposable();
    }

    public MutableLiveData<NetworkAwareData<List<News>>> getNews(){
        Timber.v("getNews");

        // Example: on the first call this creates the LiveData, emits LOADING and starts a
        // request; later calls emit the cached list as SUCCESS right away.
        if(newsList == null){
            newsList = new MutableLiveData<>();
            Timber.v("newsList initialized");

            loadNews();
        }else{
            mNetworkAwareData = new NetworkAwareData<>();
            mNetworkAwareData.setData(InstanceSingleton.getInstance().getNewsList());
            mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
            newsList.setValue(mNetworkAwareData);
        }

        return newsList;
    }

    public void loadNews(){
        didARequest = true;
        showLoading();

        // All subscriptions go into the composite, and the success and error handlers run on the
        // main thread because of observeOn.
        mCompositeDisposable.add(QooperApp.apiEndpoints.getNews(pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.v("load news successful: "+response.getData().size());

                    // Without meta, isLastPage keeps its previous value, not just false.
                    if(response.getMeta() != null){
                        isLastPage = response.getMeta().isLastPage();
                        Timber.v("isLastPage: "+isLastPage);
                    }else{
                        Timber.v("isLastPage: false");
                    }
                    // The cache is written before the emission so the fragment's SUCCESS branch,
                    // which reads the singleton, sees the new list.
                    InstanceSingleton.getInstance().setNewsList(response.getData());
                    showSuccess(response.getData());
                }, e -> {
                    Timber.e("loadNews error: "+ e.getMessage());
                    showError(e.getMessage());
                    didARequest = false;
                }));
    }

    /**
     * Makes the same request as loadNews but also pushes the result into the given adapter and
     * leaves isLastPage as it was; the adapter must not be null.
     */
    public void reloadNews(NewsAdapter adapter){
        didARequest = true;
        showLoading();

        mCompositeDisposable.add(QooperApp.apiEndpoints.getNews(pageNumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.v("load news successful: "+response.getData().size());

                    InstanceSingleton.getInstance().setNewsList(response.getData());
                    adapter.updateData(response.getData());
                    showSuccess(response.getData());
                }, e -> {
                    Timber.e("loadNews error: "+ e.getMessage());
                    showError(e.getMessage());
                    didARequest = false;
                }));
    }

    public void getSingleNews(int newsId){
        // Does nothing before getNews has created the LiveData, because every emitter writes to
        // it.
        if(newsList != null) {
            showLoading();

            mCompositeDisposable.add(QooperApp.apiEndpoints.getSingleNews(newsId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(response -> {
                        // Example: if id 7 is cached at position 2, entry 2 is replaced; if it is
                        // absent, the news is put at index 0 and the list grows by one.
                        if (findNews(newsId).isObjectFound()) {
                            Timber.v("getSingleNews, news replaced");
                            InstanceSingleton.getInstance().getNewsList().set(findNews(newsId).getPosition(), response.getData());
                        } else {
                            Timber.v("getSingleNews, new news added");
                            InstanceSingleton.getInstance().getNewsList().add(0, response.getData());
                        }
                        showSuccess(InstanceSingleton.getInstance().getNewsList());
                    }, e -> {
                        Timber.e("refreshSingleNews error: " + e.getMessage());
                        showError(e.getMessage());
                    }));
        }
    }

    /**
     * On success, stores the like id from the response on the matching item, raises its like count
     * by one and emits the whole cached list.
     */
    void likeNews(NewsAdapter adapter, int newsId){
        mCompositeDisposable.add(QooperApp.apiEndpoints.likeNews(newsId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( response -> {
                    Timber.v("like successful: "+String.valueOf(newsId));

                    if(findNews(newsId).isObjectFound())
                        InstanceSingleton.getInstance().getNewsList().get(findNews(newsId).getPosition()).setLikeId(response.getData().getId());

                    // update likes_count
                    for (int i = 0; i < InstanceSingleton.getInstance().getNewsList().size(); i++ ){
                        if(InstanceSingleton.getInstance().getNewsList().get(i).getId() == newsId)
                            InstanceSingleton.getInstance().getNewsList().get(i).setLikesCount(InstanceSingleton.getInstance().getNewsList().get(i).getLikesCount() + 1);
                    }

                    showSuccess(InstanceSingleton.getInstance().getNewsList());

                }, e -> {
                    Timber.e("like error: "+String.valueOf(newsId) + e.getMessage());
                    showError(e.getMessage());
                }));
    }

    /**
     * Deletes the like by its likeId, then clears likeId and lowers the count on matching cached
     * items; for example, a count of 5 becomes 4.
     */
    void dislikeNews(NewsAdapter adapter, int newsId, int likeId){
        mCompositeDisposable.add(QooperApp.apiEndpoints.dislikeNews(likeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( body -> {
                    Timber.v("dislike successful: "+String.valueOf(newsId));

                    if(findNews(newsId).isObjectFound())
                        InstanceSingleton.getInstance().getNewsList().get(findNews(newsId).getPosition()).setLikeId(null);

                    // update likes_count
                    for (int i = 0; i < InstanceSingleton.getInstance().getNewsList().size(); i++ ){
                        if(InstanceSingleton.getInstance().getNewsList().get(i).getId() == newsId)
                            InstanceSingleton.getInstance().getNewsList().get(i).setLikesCount(InstanceSingleton.getInstance().getNewsList().get(i).getLikesCount() - 1);
                    }

                    // The given adapter is notified before the SUCCESS emission, so it must not be
                    // null.
                    adapter.notifyDataSetChanged();
                    showSuccess(InstanceSingleton.getInstance().getNewsList());

                }, e -> {
                    Timber.e("dislike error: "+String.valueOf(newsId) + e.getMessage());
                    showError(e.getMessage());
                }));
    }

    @Override
    protected void onCleared() {
        Timber.v("onCleared");
        super.onCleared();
    }

    /**
     * These three helpers are the only places that set the LiveData's value after getNews, and all
     * of them need it to be created first.
     */
    private void showLoading(){
        mNetworkAwareData = new NetworkAwareData();
        mNetworkAwareData.setNetworkStatus(NetworkStatus.LOADING);
        newsList.setValue(mNetworkAwareData);
    }

    private void showSuccess(List<News> data){
        mNetworkAwareData = new NetworkAwareData();
        mNetworkAwareData.setData(data);
        mNetworkAwareData.setNetworkStatus(NetworkStatus.SUCCESS);
        newsList.setValue(mNetworkAwareData);
    }

    private void showError(String message){
        mNetworkAwareData = new NetworkAwareData();
        mNetworkAwareData.setMessage(message);
        mNetworkAwareData.setNetworkStatus(NetworkStatus.ERROR);
        newsList.setValue(mNetworkAwareData);
    }

    /**
     * Searches the current cached list each time; handlers call it twice, once to check and once
     * to get the position.
     */
    private ObjectFound findNews(int newsId){
        return ObjectFinder.findNews(newsId, InstanceSingleton.getInstance().getNewsList());
    }

    boolean isDidARequest() {
        return didARequest;
    }

    Boolean getIsLastPage() {
        return isLastPage;
    }
}
