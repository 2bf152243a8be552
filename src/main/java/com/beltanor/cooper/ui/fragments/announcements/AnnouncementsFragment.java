package com.beltanor.cooper.ui.fragments.announcements;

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
import com.beltanor.cooper.data.model.Announcement;
import com.beltanor.cooper.ui.fragments.organization.OrganizationFragment;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.orhanobut.hawk.Hawk;

import java.util.List;

import timber.log.Timber;

/**
 * Shows the organization's announcements from the activity-scoped AnnouncementsVM, switching
 * between loading, list, empty and error states.
 */
public class AnnouncementsFragment extends Fragment {

    @BindString(R.string.error_general)
    String networkError;

    private AnnouncementsVM announcementsVM;

    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.announcements_recycler_view)
    RecyclerView announcementsRecyclerView;
    public AnnouncementsAdapter mAnnouncementsAdapter;
    @BindView(R.id.no_announcements_found_text_view)
    TextView noAnnouncementsFoundTextView;
    @BindView(R.id.error_text_view)
    TextView errorTextView;

    private OrganizationFragment parentFrag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        QooperApp.mFirebaseAnalytics.logEvent("vw_announcements", null);
        Timber.v("onCreate");

        // The view model is scoped to the activity, so its data survives this fragment being
        // recreated and is shared with other fragments of that activity.
        announcementsVM = ViewModelProviders.of(getActivity()).get(AnnouncementsVM.class);

    }

    @Override
    public void onResume() {
        super.onResume();

        // reload announcements if the app has been backgrounded
        if (Hawk.contains("goes_background")) {
            announcementsVM.loadAnnouncements();
            // The adapter is null until the first successful response has been shown.
            if (mAnnouncementsAdapter != null) mAnnouncementsAdapter.notifyDataSetChanged();
            Hawk.delete("goes_background");
        }

        parentFrag = (OrganizationFragment) getParentFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_announcements, container, false);

        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The observer is tied to the fragment's lifecycle, not the view's, so updates still
        // arrive after the view is recreated.
        announcementsVM.getAnnouncements().observe(this, response -> processResponse(response));
    }

    private void processResponse(NetworkAwareData<List<Announcement>> response) {

        switch (response.getNetworkStatus()) {
            case LOADING:
                showLoading();
                break;
            case SUCCESS:
                // The list shown comes from the InstanceSingleton cache, not from the response
                // payload, so the cache must already be filled when SUCCESS arrives.
                if (InstanceSingleton.getInstance().getAnnouncementsList().size() == 0) {
                    showNoAnnouncementsFound();
                } else {
                    // Each success builds a new adapter and resets the layout manager, so scroll
                    // position is lost.
                    initializeAdapter(getContext(), InstanceSingleton.getInstance().getAnnouncementsList());
                    showAnnouncements();
                }
                break;
            case ERROR:
                showError(networkError);
                break;
        }
    }

    private void initializeAdapter(Context context, List<Announcement> result) {
        mAnnouncementsAdapter = new AnnouncementsAdapter(result, context);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);

        announcementsRecyclerView.setLayoutManager(mLayoutManager);
        announcementsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        announcementsRecyclerView.setAdapter(mAnnouncementsAdapter);
    }

    private void showLoading() {
        loadingProgressBar.setVisibility(View.VISIBLE);
        announcementsRecyclerView.setVisibility(View.GONE);
        noAnnouncementsFoundTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showAnnouncements() {
        loadingProgressBar.setVisibility(View.GONE);
        noAnnouncementsFoundTextView.setVisibility(View.GONE);
        announcementsRecyclerView.setVisibility(View.VISIBLE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showNoAnnouncementsFound() {
        loadingProgressBar.setVisibility(View.GONE);
        noAnnouncementsFoundTextView.setVisibility(View.VISIBLE);
        announcementsRecyclerView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    /**
     * The error parameter is ignored; the general network error string is always shown.
     */
    private void showError(String error) {
        loadingProgressBar.setVisibility(View.GONE);
        noAnnouncementsFoundTextView.setVisibility(View.GONE);
        announcementsRecyclerView.setVisibility(View.GONE);
        errorTextView.setText(networkError);
        errorTextView.setVisibility(View.VISIBLE);
    }

}
