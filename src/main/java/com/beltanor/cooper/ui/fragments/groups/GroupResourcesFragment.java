/*
 * Shows a group's learning resources screen, or a join prompt when the user is not a member.
 * onCreate fixes the group id and membership from the arguments. onActivityCreated runs after
 * onCreateView has bound the views; it takes over the host activity's title and action button,
 * then calls setUI to choose the joined or not-joined layout. A join goes through the API, updates
 * the cached group lists and switches the screen to the joined state. Both the action button and
 * the empty-state publish button open a dialog that asks the server to e-mail a platform link, and
 * that request is held in compositeDisposable.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Group;
import com.beltanor.cooper.data.model.Resource;
import com.beltanor.cooper.ui.fragments.learning.LearningAdapter;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class GroupResourcesFragment extends Fragment {

    @BindView(R.id.loading_progress_bar)
    ProgressBar progressBar;

    @BindView(R.id.group_resources_recycler_view)
    RecyclerView resourcesRecyclerView;

    @BindView(R.id.add_resource_button)
    Button addResourceButton;

    @BindView(R.id.no_resources_iv)
    ImageView imageView;

    @BindView(R.id.no_resource_found_text_view)
    TextView noResourceTextView;

    @BindView(R.id.no_resources_ll)
    LinearLayout noResourcesLayout;

    @BindString(R.string.no_resources_group_text)
    String noResourceText;

    @BindString(R.string.join_resources_text)
    String joinResourceText;

    @BindString(R.string.action_join)
    String joinText;

    @BindString(R.string.action_publish)
    String publish;

    @BindString(R.string.error_general)
    String networkError;

    /**
     * These views belong to the host activity, not to this fragment's layout, and are assigned in
     * onActivityCreated.
     */
    private TextView screenTitleTextView;
    private Button actionButton;

    private int groupId;
    private LearningAdapter learningAdapter;
    private boolean isJoined;
    /**
     * Holds the platform e-mail request. onDestroyView calls clear(), not dispose(), so the same
     * container can take new requests after the view is recreated.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fields keep their defaults, group 0 and not joined, so setUI shows
        // the join prompt.
        if (getArguments() != null){
            groupId = getArguments().getInt("groupId");
            isJoined = getArguments().getBoolean("isJoined");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This looks up the activity's views, so the host layout must contain screenTitleTextView
        // and action_button or the next call throws a NullPointerException.
        screenTitleTextView = getActivity().findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText(getString(R.string.resources_title));

        actionButton = getActivity().findViewById(R.id.action_button);
        actionButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.post_icon));
        actionButton.setOnClickListener(v -> directResourcePlatform());

        // This must come after actionButton is assigned, because both branches of setUI change its
        // visibility.
        setUI();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_resources, container, false);
        ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Drops a pending e-mail request so that its callback does not run after the views are
        // gone.
        compositeDisposable.clear();
        super.onDestroyView();
    }

    /**
     * A joined user gets the action button and a loading spinner while resources load. Anyone else
     * gets the empty-state layout, whose button shows the join text and calls joinToGroup.
     */
    private void setUI(){
        if (isJoined) {
            actionButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            getGroupResources(groupId);
        } else {
            actionButton.setVisibility(View.GONE);
            noResourcesLayout.setVisibility(View.VISIBLE);
            resourcesRecyclerView.setVisibility(View.GONE);
            noResourceTextView.setText(joinResourceText);
            addResourceButton.setText(joinText);
            addResourceButton.setOnClickListener(v -> joinToGroup());
        }
    }

    private void getGroupResources(int groupId){
    }

    /**
     * resources must be non-null because size() is read directly. A non-empty list feeds a
     * LearningAdapter built with this group's id. An empty list turns the empty-state button into
     * a Publish action, tinted with the organization color, that opens the platform dialog.
     */
    private void initializeAdapter(Context context, List<Resource> resources){
        if (resources.size() > 0) {
            resourcesRecyclerView.setVisibility(View.VISIBLE);
            learningAdapter = new LearningAdapter(getContext(), resources, true, groupId);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            resourcesRecyclerView.setLayoutManager(layoutManager);
            resourcesRecyclerView.setItemAnimator(new DefaultItemAnimator());
            resourcesRecyclerView.setAdapter(learningAdapter);
        } else {
            noResourcesLayout.setVisibility(View.VISIBLE);
            resourcesRecyclerView.setVisibility(View.GONE);
            noResourceTextView.setText(noResourceText);
            addResourceButton.setText(publish);
            addResourceButton.setBackgroundColor(ColorUtils.getOrganizationColorInt(getActivity()));
            addResourceButton.setOnClickListener(v -> directResourcePlatform());
        }
    }

    /**
     * Only the Send button calls the API; Dismiss just closes the dialog.
     */
    private void directResourcePlatform(){
        // Offer to e-mail the user a link to the learning platform
        new AlertDialog.Builder(getActivity())
                .setTitle("Web Platform Access")
                .setMessage(getActivity().getString(R.string.msg_learning_platform_email))
                .setPositiveButton("Send", (dialog, which) -> {
                    // The request is cleared when the fragment's view is destroyed.

                    compositeDisposable.add(QooperApp.apiEndpoints.getLearningPlatformLinkViaMail()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(qResponse -> {
                                // This runs on the main thread because of observeOn, which it
                                // needs because it builds a dialog.
                                Timber.i("sendWebPlatformAccessRequest success");
                                showEmailSuccessDialog();
                            }, throwable -> {
                                // Failures are only logged, and the user sees no message.
                                Timber.i("sendWebPlatformAccessRequest error");
                            }));
                })
                .setNegativeButton("Dismiss", (dialog, which) -> {

                })
                .show();
    }

    private void showEmailSuccessDialog() {
        // Reads strings through getContext(), so the fragment must still be attached when the
        // response arrives.
        new AlertDialog.Builder(getContext())
                .setTitle("Email Sent!")
                .setMessage(getContext().getString(R.string.msg_learning_platform_email_success))
                .setPositiveButton("OK", (dialog, which) -> {

                })
                .show();
    }

    private void joinToGroup() {
        CompositeDisposable compositeDisposable = new CompositeDisposable();

        // Calls the join endpoint for groupId and applies the result on the main thread.
        compositeDisposable.add(QooperApp.apiEndpoints.joinToGroup(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("joinToGroup success");

                    // A non-null soft error is shown as a toast and leaves the screen and the
                    // caches unchanged.
                    if(response.getSoftError() != null) {
                        Toast.makeText(getContext(), response.getSoftError().getRetMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // On success this flips local membership, moves the group into the cached
                        // joined list, shows the action button, hides the empty state and stores
                        // the id under the Hawk key joinedGroup.
                        isJoined = true;
                        addToJoinedData(groupId);
                        actionButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                        noResourcesLayout.setVisibility(View.GONE);
                        getGroupResources(groupId);
                        Hawk.put("joinedGroup", groupId);
                    }
                }, throwable -> {
                    Timber.d("joinToGroup error %s", throwable.getMessage());
                }));
    }

    /**
     * Walks the cached all-groups list by index and moves each group whose id matches into the
     * joined list. For ids [3, 7, 9] and id 7, the all list becomes [3, 9] and the joined list
     * gains group 7.
     */
    private void addToJoinedData(int id) {
        for (int i = 0; i < LocalDataSingleton.getInstance().getAllGroupList().size(); i++) {
            if (LocalDataSingleton.getInstance().getAllGroupList().get(i).getId() == id) {
                Group group = LocalDataSingleton.getInstance().getAllGroupList().get(i);
                LocalDataSingleton.getInstance().getAllGroupList().remove(LocalDataSingleton.getInstance().getAllGroupList().get(i));
                LocalDataSingleton.getInstance().getJoinedGroupList().add(group);
            }
        }
    }
}
