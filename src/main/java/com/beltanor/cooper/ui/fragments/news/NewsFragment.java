/*
 * Shows the news list and switches between loading, list, empty and error views according to the
 * statuses emitted by NewsVM. The view model is taken from the activity, so its LiveData and the
 * list cached in InstanceSingleton outlive this fragment's view. Each resume may trigger a reload
 * from stored Hawk flags and registers the fragment for connection-loss callbacks, which onPause
 * removes. After a successful non-empty load, any pending notification route is followed once to a
 * news detail screen and then cleared.
 */
package com.beltanor.cooper.ui.fragments.news;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.model.News;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.fragments.organization.OrganizationFragment;
import com.beltanor.cooper.utils.network.InternetConnectionListener;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import timber.log.Timber;

public class NewsFragment extends Fragment implements InternetConnectionListener {
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.news_recycler_view)
    RecyclerView newsRecyclerView;
    @BindView(R.id.no_news_found_text_view)
    TextView noNewsFoundTextView;
    @BindView(R.id.error_text_view)
    TextView errorTextView;
    @BindString(R.string.error_general)
    String networkError;
    /**
     * Stays null until the first SUCCESS with a non-empty list creates it in initializeAdapter.
     */
    public NewsAdapter mNewsAdapter;
    private NewsVM newsVM;
    /**
     * Reassigned on every resume from the current parent fragment.
     */
    private OrganizationFragment parentFrag;
    private int mDy = 0;
    /**
     * Only stored and returned through the accessors at the end of the class; nothing in this
     * class acts on it.
     */
    private boolean isGoingToNewsDetail;

    public NewsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs the view event each time the fragment is created, including re-creation after
        // configuration changes.
        QooperApp.mFirebaseAnalytics.logEvent("vw_news", null);

        Timber.v("onCreate");
        // Scoping the view model to the activity lets the fragment reuse the same NewsVM and its
        // cached state when it is recreated.
        newsVM = ViewModelProviders.of(getActivity()).get(NewsVM.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        // Fills the annotated view fields; they stay null until this runs, so none of the show
        // methods may run before onCreateView.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because of the else-if, only the first matching key is removed per resume, so if both
        // keys exist the remaining one triggers another reload on the next resume.
        if(Hawk.contains("goes_background")){
            newsVM.reloadNews(mNewsAdapter);
            Hawk.delete("goes_background");
        }else if(Hawk.contains("news_update")){
            newsVM.reloadNews(mNewsAdapter);
            Hawk.delete("news_update");
        }
        // The cast throws ClassCastException unless the parent is an OrganizationFragment or there
        // is no parent.
        parentFrag = (OrganizationFragment) getParentFragment();
        ((QooperApp)getActivity().getApplication()).setInternetConnectionListener(this);
    }

    @Override
    public void onPause() {
        // Unregistering here, paired with the registration in onResume, keeps connection-loss
        // callbacks going only to the fragment while it is in front.
        super.onPause();
        ((QooperApp)getActivity().getApplication()).removeInternetConnectionListener();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        NewsFragment thisOne = this;
        // The first getNews call starts a network load, while later calls re-emit the cached list
        // as SUCCESS, so coming back to this screen redraws without a request.
        newsVM.getNews().observe(this, data -> thisOne.processResponse(data));
    }

    private void processResponse(NetworkAwareData<List<News>> networkAwareData){
        switch (networkAwareData.getNetworkStatus()){
            case LOADING:
                showLoading();
                break;
            case SUCCESS:
                // Reads the singleton cache instead of the emitted payload; the view model stores
                // responses there before emitting SUCCESS, so both hold the same list.
                if(InstanceSingleton.getInstance().getNewsList().size() == 0){
                    showNoNewsFound();
                }else {
                    // A recreated view has a RecyclerView with no adapter, so the adapter is built
                    // again; otherwise the existing adapter is only told its data changed.
                    if (newsRecyclerView.getAdapter() == null)
                        initializeAdapter(getContext(), InstanceSingleton.getInstance().getNewsList());
                    else
                        mNewsAdapter.notifyDataSetChanged();

                    showNews();

                    // The route is set to null right after use so later SUCCESS emissions, such as
                    // after a like, do not open the details screen again.
                    if(NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen() != null){
                        routeToNewsDetails();
                        NotificationTrackerSingleton.getInstance(getActivity()).setRouteToScreen(null);
                    }
                }
                break;
            case ERROR:
                showError();
                break;
        }
    }

    private void initializeAdapter(final Context context, List<News> newsList) {
        // The adapter receives the singleton's list itself, as passed in from processResponse.
        mNewsAdapter = new NewsAdapter(newsList, getActivity(), context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        newsRecyclerView.setLayoutManager(layoutManager);
        newsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        newsRecyclerView.setAdapter(mNewsAdapter);
    }

    /**
     * Each show method leaves exactly one of the four views visible and hides the other three.
     */
    private void showLoading(){
        loadingProgressBar.setVisibility(View.VISIBLE);
        newsRecyclerView.setVisibility(View.GONE);
        noNewsFoundTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showNews(){
        loadingProgressBar.setVisibility(View.GONE);
        noNewsFoundTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        newsRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showNoNewsFound(){
        loadingProgressBar.setVisibility(View.GONE);
        newsRecyclerView.setVisibility(View.GONE);
        noNewsFoundTextView.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showError(){
        loadingProgressBar.setVisibility(View.GONE);
        // Always shows the fixed network error text, whatever message came with the ERROR status.
        errorTextView.setText(getString(R.string.error_network));
        errorTextView.setVisibility(View.VISIBLE);
        noNewsFoundTextView.setVisibility(View.GONE);
        newsRecyclerView.setVisibility(View.GONE);
    }

    private void routeToNewsDetails(){
        // Routes only when the pending target equals NewsDetailsFragment's simple name and its id
        // is in the cached list; for example, id 42 found at position 3 opens details for
        // list.get(3), and an unknown id does nothing.
        if(NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getRouteTo().equals(NewsDetailsFragment.class.getSimpleName())) {
            if(ObjectFinder.findNews(NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getId(), InstanceSingleton.getInstance().getNewsList()).isObjectFound()) {
                MainActivity.switchToNewsDetails(InstanceSingleton.getInstance().getNewsList().get(ObjectFinder.findNews(NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getId(), InstanceSingleton.getInstance().getNewsList()).getPosition()));
            }
        }
    }

    @Override
    public void onInternetUnavailable() {
        showError();
    }

    public boolean isGoingToNewsDetail() {
        return isGoingToNewsDetail;
    }

    public void setGoingToNewsDetail(boolean goingToNewsDetail) {
        isGoingToNewsDetail = goingToNewsDetail;
    }
}
