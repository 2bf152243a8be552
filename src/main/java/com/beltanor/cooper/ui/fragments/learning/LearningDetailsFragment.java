/*
 * Shows one learning resource and lets the user mark it complete. onCreate reads the launch
 * arguments: with resource_id it enters group mode and fetches the resource through the group
 * endpoint using groupId; with resource it fetches by resource id alone. Either fetch stores the
 * response in resource and passes it to setUI on the main thread. The complete button marks the
 * resource complete, through the group endpoint in group mode or through the activity-scoped
 * LearningVM otherwise, then shows a toast and pops the back stack.
 */
package com.beltanor.cooper.ui.fragments.learning;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindColor;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Resource;
import com.beltanor.cooper.utils.ui.UIutils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class LearningDetailsFragment extends Fragment {
    /**
     * Read from resource_id or resource, whichever key is present; the complete action uses this
     * id.
     */
    private int resourceId;
    private int groupId;
    /**
     * True only when the arguments carry resource_id; it decides which completion path the button
     * takes.
     */
    private boolean isGroup;
    /**
     * Obtained with the activity as scope, so the same instance is shared with other fragments of
     * that activity.
     */
    private LearningVM learningVM;
    private Resource resource;
    private CompositeDisposable mCompositeDisposable;

    @BindView(R.id.learning_image)
    ImageView learningImage;
    @BindView(com.beltanor.cooper.sliconnect.R.id.resource_title_text_view)
    TextView resourceTitleTextView;
    @BindView(R.id.posted_date_text_view)
    TextView postedDataTextView;
    @BindView(R.id.learning_text_webview)
    WebView learningTextWebView;
    @BindView(R.id.read_file_text_view)
    TextView readFileTextView;
    @BindView(R.id.complete_button)
    Button completeButton;

    @BindColor(R.color.light_grey)
    int lightGrey;
    @BindString(R.string.title_posted)
    String title_posted;
    @BindString(R.string.title_complete)
    String complete;
    @BindString(R.string.title_completed)
    String completed;
    @BindString(R.string.msg_resource_complete)
    String msg_resource_complete;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");
        // onCreate also runs when the fragment is recreated, for example after a configuration
        // change, so the event is logged again each time.
        QooperApp.mFirebaseAnalytics.logEvent("vw_learning_details", null);

        if (getArguments() != null) {
            // resource_id is checked first, so group mode wins when both keys are present. groupId
            // falls back to 0 when absent, because Bundle.getInt returns 0 for a missing key.
            if (getArguments().containsKey("resource_id")) {

                groupId = getArguments().getInt("groupId");
                resourceId = getArguments().getInt("resource_id");
                isGroup = true;
                getResourceDetail(groupId, resourceId);
            } else if (getArguments().containsKey("resource")) {

                // In this mode the int id is stored under the key resource itself.
                resourceId = getArguments().getInt("resource");
                getResourceDetail(resourceId);
            }
        }
        // The view model is looked up after the fetch has started; only the complete button uses
        // it.
        learningVM = ViewModelProviders.of(getActivity()).get(LearningVM.class);
    }

    /**
     * Fetches a resource that belongs to no group. On success the result replaces resource and is
     * shown through setUI on the main thread.
     */
    private void getResourceDetail(int resourceId) {
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();

        mCompositeDisposable.add(QooperApp.apiEndpoints.getSingleResource(resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resourceListDataQResponse -> {
                    // Failures are only logged, so resource stays null.
                    Timber.d("getResourceDetail success %s", resourceListDataQResponse.getData());
                    resource = resourceListDataQResponse.getData();
                    setUI(resource);
                }, throwable -> {
                    Timber.d("getResourceDetail error %s", throwable.getMessage());
                }));
    }

    /**
     * Group variant with the same handling, except that the endpoint takes both the group id and
     * the resource id.
     */
    private void getResourceDetail(int groupId, int resourceId) {
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();

        mCompositeDisposable.add(QooperApp.apiEndpoints.getSingleGroupResource(groupId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(resourceListDataQResponse -> {
                    Timber.d("getResourceDetail success %s", resourceListDataQResponse.getData());
                    resource = resourceListDataQResponse.getData();
                    setUI(resource);
                }, throwable -> {
                    Timber.d("getResourceDetail error %s", throwable.getMessage());
                }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learning_details, container, false);
        // ButterKnife fills the view fields, colors and strings, and wires readFileClick and
        // completeButtonClick to their views.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * In group mode, completion is requested straight from the fragment using the stored groupId
     * and resourceId; the outcome is only logged.
     */
    private void completeGroupResource() {
        CompositeDisposable mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(QooperApp.apiEndpoints.completeGroupResource(groupId, resourceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(qResponse -> {
                    Timber.d("completeGroupResource success %s", qResponse.getData());
                }, throwable -> Timber.d("completeGroupResource error %s", throwable.getMessage())));
    }

    private void setUI(Resource resource) {
    }

    @OnClick(R.id.read_file_text_view)
    public void readFileClick() {

    }

    @OnClick(R.id.complete_button)
    public void completeButtonClick() {
        // isGroup is fixed in onCreate, so the path depends only on which argument key the
        // fragment was opened with.
        if (isGroup) {
            completeGroupResource();
        } else {
            // Plain mode completes the id it was opened with, so the click also works before
            // getResourceDetail has finished or after it failed.
            learningVM.completeResource(resourceId);
        }
        // The toast and popBackStack run right after the request starts, without waiting for it to
        // complete.
        UIutils.neutralToast(getActivity(), msg_resource_complete);
        getFragmentManager().popBackStack();
    }
}
