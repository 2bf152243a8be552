/*
 * Loads the list of all groups and shows it in a RecyclerView, or an empty-state layout when there
 * are none. The list is fetched from the API only while LocalDataSingleton holds no group list;
 * the result is stored there, so later resumes rebuild the view from that cached list without a
 * request. onResume chooses between fetching and reloading from the cache, and onPause clears any
 * request still running. Both paths end in setGoalsRecyclerView when the list is non-empty.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.ui.adapters.GroupsAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class AllGroupsFragment extends Fragment {


    /**
     * These views are assigned by ButterKnife.bind in onCreateView and stay null until then, so
     * every method that touches them must run after the view exists.
     */
    @BindView(R.id.all_groups_recyclerview)RecyclerView allGroupsRv;
    @BindView(R.id.no_groups_ll)LinearLayout noGroupsLayout;
    @BindView(R.id.load_progress_bar)ProgressBar loadingBar;
    /**
     * Stays null until the first fetch; getAllGroupData creates a new one on each call.
     */
    private CompositeDisposable mCompositeDisposable;
    private GroupsAdapter mAdapter;

    /**
     * Default Constructor
     */
    public AllGroupsFragment() {
        // Required empty public constructor
    }



    /**
     * Called when the fragment is being created.
     * @param savedInstanceState previously saved state data
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    /**
     * Inflate the layout for this fragment and init the bindings
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState previously saved state data
     * @return the View for the fragment UI
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_groups_all, container, false);
        ButterKnife.bind(this,view);
        return view;
    }



    @Override
    public void onResume() {
        super.onResume();
        // A null list means no fetch has stored a result yet. An empty list counts as loaded, so a
        // fetch that returned no groups is not repeated on later resumes.
        if(LocalDataSingleton.getInstance().getAllGroupList() == null){
            getAllGroupData();
        }else{
            if(LocalDataSingleton.getInstance().getAllGroupList() != null){
                reloadData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing cancels a fetch still in flight, so its callback never touches the views while
        // paused. Because nothing was cached, the next onResume fetches again.
        if(mCompositeDisposable != null){
            mCompositeDisposable.clear();
        }
    }

    /**
     * Shows the cached list without a network call; callers must ensure the cache is non-null.
     */
    private void reloadData(){
        if(LocalDataSingleton.getInstance().getAllGroupList().size() > 0){
            setGoalsRecyclerView();
        }else{
            noGroupsLayout.setVisibility(View.VISIBLE);
            allGroupsRv.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches all groups off the main thread and shows the result on it. On error the message is
     * logged, the loading bar is hidden and the empty-state layout is shown.
     */
    private void getAllGroupData(){
        loadingBar.setVisibility(View.VISIBLE);
        // A fresh container per fetch, so a container cleared by an earlier onPause is not reused.
        mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(QooperApp.apiEndpoints.getAllGroups()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("getAllGroupData success %s", response.getData());
                    loadingBar.setVisibility(View.GONE);
                    // The cache is written before the UI branch, so the next onResume takes the
                    // reloadData path even when the list is empty.
                    LocalDataSingleton.getInstance().setAllGroupList(response.getData());

                    if(response.getData().size() > 0){
                        setGoalsRecyclerView();
                    }else{
                        noGroupsLayout.setVisibility(View.VISIBLE);
                        allGroupsRv.setVisibility(View.GONE);
                    }


                }, throwable -> {
                    Timber.d("getAllGroupData error %s", throwable.getMessage());
                    loadingBar.setVisibility(View.GONE);
                    noGroupsLayout.setVisibility(View.VISIBLE);
                    allGroupsRv.setVisibility(View.GONE);
                }));

    }

    private void setGoalsRecyclerView() {
        noGroupsLayout.setVisibility(View.GONE);
        allGroupsRv.setVisibility(View.VISIBLE);
        // The adapter receives the cached list itself rather than the response, so both callers
        // show the same data.
        mAdapter = new GroupsAdapter(getContext(), LocalDataSingleton.getInstance().getAllGroupList(), getActivity(), false);
        allGroupsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        allGroupsRv.setItemAnimator(new DefaultItemAnimator());
        allGroupsRv.setHasFixedSize(true);
        allGroupsRv.setAdapter(mAdapter);
    }



}
