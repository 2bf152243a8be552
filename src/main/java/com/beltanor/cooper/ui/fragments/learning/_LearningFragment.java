/*
 * Shows the learning resources screen as a list, with loading, empty and error states. It observes
 * the activity-scoped LearningVM and, on each emitted status, switches which of its four views is
 * visible. On success it reads the list from InstanceSingleton, builds the RecyclerView adapter
 * once and only notifies it after that. A pending notification route in
 * NotificationTrackerSingleton is taken up on the first success with a non-empty list. The
 * fragment also hides the activity's action button and asks for a reload on resume when Hawk holds
 * a background flag.
 */
package com.beltanor.cooper.ui.fragments.learning;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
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
import com.beltanor.cooper.data.model.Resource;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.network.NetworkAwareData;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.orhanobut.hawk.Hawk;

import io.reactivex.disposables.CompositeDisposable;

import java.util.List;

import timber.log.Timber;

public class _LearningFragment extends Fragment {

  @BindView(R.id.loading_progress_bar)
  ProgressBar progressBar;
  @BindView(R.id.resources_recycler_view)
  RecyclerView resourcesRecyclerView;
  @BindView(R.id.no_resources_found)
  TextView noResourcesFound;
  @BindView(R.id.error_text_view)
  TextView errorTextView;
  private LearningVM learningVM;
  private LearningAdapter learningAdapter;

  @BindString(R.string.error_general)
  String networkError;

  private CompositeDisposable mCompositeDisposable;
  private boolean isGoingToLearningDetail;

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Timber.v("onCreate");
    QooperApp.mFirebaseAnalytics.logEvent("vw_learning", null);
    // Scoped to the activity, so the same LearningVM and its LiveData outlive this fragment's
    // view. Any other fragment of that activity that asks for LearningVM gets the same instance.
    learningVM = ViewModelProviders.of(getActivity()).get(LearningVM.class);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_learning_, container, false);
    ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onResume() {
    super.onResume();
    // The flag is deleted after one reload, so each time it is set causes a single reload.
    if(Hawk.contains("goes_background")) {
      learningVM.reloadResources(learningAdapter);
      Hawk.delete("goes_background");
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    ((QooperApp) getActivity().getApplication()).removeInternetConnectionListener();
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The action button belongs to the activity. It is hidden here and given a listener that does
    // nothing, which replaces any listener set before.
    Button button = getActivity().findViewById(R.id.action_button);
    button.setVisibility(View.GONE);
    button.setOnClickListener(view -> {

    });

    // On the first attach getResources emits LOADING. On later attaches it emits the cached list
    // as SUCCESS.
    learningVM.getResources().observe(this, data -> processResponse(data));
  }

  private void processResponse(NetworkAwareData<List<Resource>> networkAwareData) {
    switch (networkAwareData.getNetworkStatus()) {
      case LOADING:
        showLoading();
        break;
      case SUCCESS:
        // This branch reads InstanceSingleton's list rather than the payload, so the status
        // chooses the branch and the cache decides what is shown.
        if(InstanceSingleton.getInstance().getResourcesList().size() == 0) {
          showNoResourcesFound();
        } else {
          // The adapter is built around the cached list instance once. Later successes only notify
          // it, which relies on that same list having been changed in place.
          if(resourcesRecyclerView.getAdapter() == null) {
            initializeAdapter(getContext(), InstanceSingleton.getInstance().getResourcesList());
          } else {
            learningAdapter.notifyDataSetChanged();
          }
          showResources();
          // The route is cleared after the attempt whether or not it matched, so a notification is
          // handled at most once.
          if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen() != null) {
            routeToLearningDetails();
            NotificationTrackerSingleton.getInstance(getActivity()).setRouteToScreen(null);
          }
        }
        break;
      // ERROR and any other status show the fixed general error string, not the message carried in
      // the data.
      default:
        showError(networkError);
        break;
    }
  }

  private void routeToLearningDetails() {
    // Details open only when the route names LearningDetailsFragment and its id is found in the
    // cached list. The id passed on is that of the list element at the found position.
    if ((NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getRouteTo().equals(LearningDetailsFragment.class.getSimpleName())) && ObjectFinder.findResource(NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getId(), InstanceSingleton.getInstance().getResourcesList()).isObjectFound()) {
      MainActivity.switchToLearningDetails(InstanceSingleton.getInstance().getResourcesList().get(ObjectFinder.findResource(NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getId(), InstanceSingleton.getInstance().getResourcesList()).getPosition()).getId());
    }
  }

  private void initializeAdapter(Context context, List<Resource> resources) {
    learningAdapter = new LearningAdapter(getContext(), resources, false);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    resourcesRecyclerView.setLayoutManager(layoutManager);
    resourcesRecyclerView.setItemAnimator(new DefaultItemAnimator());
    resourcesRecyclerView.setAdapter(learningAdapter);
  }

  /**
   * Each show helper makes exactly one of the progress bar, list, empty text and error text
   * visible.
   */
  private void showLoading() {
    progressBar.setVisibility(View.VISIBLE);
    resourcesRecyclerView.setVisibility(View.GONE);
    noResourcesFound.setVisibility(View.GONE);
    errorTextView.setVisibility(View.GONE);
  }

  private void showResources() {
    progressBar.setVisibility(View.GONE);
    resourcesRecyclerView.setVisibility(View.VISIBLE);
    noResourcesFound.setVisibility(View.GONE);
    errorTextView.setVisibility(View.GONE);
  }

  private void showNoResourcesFound() {
    progressBar.setVisibility(View.GONE);
    resourcesRecyclerView.setVisibility(View.GONE);
    noResourcesFound.setVisibility(View.VISIBLE);
    errorTextView.setVisibility(View.GONE);
  }

  private void showError(String message) {
    progressBar.setVisibility(View.GONE);
    resourcesRecyclerView.setVisibility(View.GONE);
    noResourcesFound.setVisibility(View.GONE);
    errorTextView.setText(message);
    errorTextView.setVisibility(View.VISIBLE);
  }
}
