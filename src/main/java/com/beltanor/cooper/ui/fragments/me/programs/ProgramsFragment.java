/*
 * Shows the user's programs in two vertical lists, one for programs already joined and one for
 * programs still open to join. onCreateView inflates the layout and binds the view fields, and
 * onActivityCreated then builds both lists from the program list cached in LocalDataSingleton.
 * When that cache is still null, the programs are fetched from the API on an IO thread and stored
 * in the cache. Only then, back on the main thread, are the lists filled and the RecyclerViews set
 * up. populateProgramLists must run before the two initializers, because each adapter is handed
 * the list object it displays.
 */
package com.beltanor.cooper.ui.fragments.me.programs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Program;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.ProgramsAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ProgramsFragment extends Fragment {

    /**
     * These four fields are null until ButterKnife.bind runs in onCreateView.
     */
    @BindView(R.id.joined_programs_rv) RecyclerView joinedProgramsRv;
    @BindView(R.id.programs_to_join_rv) RecyclerView programsToJoinRv;
    @BindView(R.id.joined_programs_title) TextView joinedTitle;
    @BindView(R.id.programs_to_join_title) TextView programsToJoinTitle;

    /**
     * Each adapter is built in its initializer around the matching list below, after that list has
     * been filled.
     */
    private ProgramsAdapter joinedProgramAdapter;
    private ProgramsAdapter programsToJoinAdapter;

    /**
     * Both lists are recreated empty in onActivityCreated; a program goes to the joined list when
     * its user account id is above zero, otherwise to the other list.
     */
    private List<Program> joinedProgramList;
    private List<Program> programsToJoinList;

    /**
     * Assigned only when programs are fetched from the network; it stays null when the cached list
     * is used.
     */
    private CompositeDisposable compositeDisposable;

    public ProgramsFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_programs, container, false);
        // Binding here fills the @BindView fields that onActivityCreated and the RecyclerView
        // initializers rely on.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fresh lists mean populateProgramLists always appends into empty lists when this method
        // runs.
        joinedProgramList = new ArrayList<>();
        programsToJoinList = new ArrayList<>();

        // A null cached list means programs were never loaded, so a network fetch is started. A
        // non-null but empty list skips the fetch and shows two empty lists.
        if (LocalDataSingleton.getInstance().getAvailableProgramsList() == null) {
            getPrograms();
        } else {
            populateProgramLists();
            initializeJoinedRecyclerview();
            initializeProgramsRecyclerview();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // getActivity is null while the fragment is detached; the cast requires the host to be
        // MainActivity.
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setOrganizationColor();
        }
    }


    private void getPrograms() {
        compositeDisposable = new CompositeDisposable();

        // The request runs on the IO scheduler, and its result is delivered on the main thread so
        // the callback may touch the RecyclerViews.
        compositeDisposable.add(QooperApp.apiEndpoints.getPrograms()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {

                    // When data is null nothing is cached and neither RecyclerView gets an
                    // adapter; a failed request is only logged.
                    if (response.getData() != null) {
                        LocalDataSingleton.getInstance().setAvailableProgramsList(response.getData());

                        populateProgramLists();

                        initializeJoinedRecyclerview();
                        initializeProgramsRecyclerview();

                    }
                }, e -> Timber.e("getPrograms error: " + e.getMessage())));
    }


    /**
     * Splits the cached programs while keeping their order. For example, user account ids 12, 0
     * and 5 put the first and third programs in the joined list and the second in the to-join
     * list. The cached list must be non-null; both callers make sure of that.
     */
    private void populateProgramLists() {
        for (Program program : LocalDataSingleton.getInstance().getAvailableProgramsList()) {
            if (program.getUserAccountId() > 0) {
                joinedProgramList.add(program);
            } else {
                programsToJoinList.add(program);
            }
        }
    }


    private void initializeJoinedRecyclerview() {
        joinedProgramsRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        joinedProgramsRv.setItemAnimator(new DefaultItemAnimator());
        // setHasFixedSize tells the RecyclerView that adapter content changes do not change its
        // own size.
        joinedProgramsRv.setHasFixedSize(true);

        joinedProgramAdapter = new ProgramsAdapter(getActivity(), getContext(), joinedProgramList);
        joinedProgramsRv.setAdapter(joinedProgramAdapter);
    }


    private void initializeProgramsRecyclerview() {
        programsToJoinRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        programsToJoinRv.setItemAnimator(new DefaultItemAnimator());
        programsToJoinRv.setHasFixedSize(true);

        programsToJoinAdapter = new ProgramsAdapter(getActivity(), getContext(), programsToJoinList);
        programsToJoinRv.setAdapter(programsToJoinAdapter);
    }

}
