/*
 * Lists a group's events for members and reuses the empty-state panel as a join prompt for
 * non-members. The group id and joined flag come from fragment arguments. onActivityCreated
 * retitles the host activity's header, turns its shared action button into a post button, and
 * calls setUI, which either loads events from the API or shows the join prompt. A successful join
 * moves the group between LocalDataSingleton's cached lists, loads the events, and stores a Hawk
 * flag that GroupDetailFragment reads on resume. Posting goes through a dialog that asks the API
 * to email a web platform link.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.ColorStateList;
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

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Event;
import com.beltanor.cooper.data.model.Group;
import com.beltanor.cooper.ui.fragments.events.EventsAdapter;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class GroupEventsFragment extends Fragment {

    @BindView(R.id.group_events_recycler_view)
    RecyclerView eventsRecyclerView;

    @BindView(R.id.no_events_ll)
    LinearLayout noEventsLayout;

    @BindView(R.id.no_events_iv)
    ImageView imageView;

    @BindView(R.id.no_event_found_text_view)
    TextView noEventTextView;

    @BindView(R.id.add_event_button)
    Button addEventButton;

    @BindView(R.id.loading_progress_bar)
    ProgressBar progressBar;

    /**
     * These four strings are filled by ButterKnife.bind in onCreateView. They supply the
     * empty-state panel's text in its join and no-events versions.
     */
    @BindString(R.string.action_publish)
    String publish;

    @BindString(R.string.join_events_text)
    String joinEventText;

    @BindString(R.string.action_join)
    String joinText;

    @BindString(R.string.no_events_text)
    String noEventText;

    private EventsAdapter eventsAdapter;
    private int groupId;
    private TextView screenTitleTextView;
    /**
     * The title view and action button belong to the activity's layout, so this fragment re-sets
     * their text, icon and listener every time its activity is created.
     */
    private Button actionButton;
    private boolean isJoined;
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, groupId stays 0 and isJoined stays false, which sends setUI to the
        // join prompt.
        if (getArguments() != null){
            groupId = getArguments().getInt("groupId");
            isJoined = getArguments().getBoolean("isJoined");
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        screenTitleTextView = getActivity().findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText(getString(R.string.events_title));

        actionButton = getActivity().findViewById(R.id.action_button);
        actionButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.post_icon));
        // For members, the action button opens the same email dialog as the empty state's publish
        // button.
        actionButton.setOnClickListener(v-> directEventPlatform());

        // setUI writes to bound views, so it must run after onCreateView has bound them.
        setUI();
    }

    /**
     * Members see the progress bar while their events load. Non-members get the empty-state panel
     * as a join prompt: the list is hidden, the button is tinted with the organization color and
     * wired to joinToGroup.
     */
    private void setUI(){
        if (isJoined){
            actionButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            getGroupEvents(groupId);
        } else {
            actionButton.setVisibility(View.GONE);
            noEventsLayout.setVisibility(View.VISIBLE);
            eventsRecyclerView.setVisibility(View.GONE);
            noEventTextView.setText(joinEventText);
            addEventButton.setText(joinText);
            addEventButton.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.getOrganizationColorInt(requireActivity())));
            addEventButton.setOnClickListener(v->joinToGroup());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_group_events, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        compositeDisposable.clear();
        super.onDestroyView();
    }

    private void getGroupEvents(int groupId){

        compositeDisposable.add(
                QooperApp.apiEndpoints.getGroupEvents(groupId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {

                            Timber.d("getGroupEvents success %s", response.getData());

                            // The progress bar is hidden on success and on error.
                            progressBar.setVisibility(View.GONE);

                            // The adapter is built only on success. On error the list area keeps
                            // whatever visibility it had.
                            initializeAdapter(getContext(), response.getData());

                        }, error -> {

                            Timber.d("getGroupEvents error %s", error.getMessage());
                            progressBar.setVisibility(View.GONE);
                        })
        );

    }

    /**
     * A non-empty list is shown in a vertical RecyclerView backed by EventsAdapter. An empty list
     * reuses the empty-state panel with the publish text and a button that opens the email dialog.
     * A null list throws at size().
     */
    private void initializeAdapter(Context context,List<Event> eventsList) {

        if (eventsList.size() > 0) {

            eventsRecyclerView.setVisibility(View.VISIBLE);

            eventsAdapter = new EventsAdapter(getActivity(), eventsList, true, groupId);
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            eventsRecyclerView.setLayoutManager(layoutManager);
            eventsRecyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
            eventsRecyclerView.setAdapter(eventsAdapter);

        } else  {
            noEventsLayout.setVisibility(View.VISIBLE);
            eventsRecyclerView.setVisibility(View.GONE);
            noEventTextView.setText(noEventText);
            addEventButton.setText(publish);
            addEventButton.setBackgroundColor(ColorUtils.getOrganizationColorInt(getActivity()));
            addEventButton.setOnClickListener(v-> directEventPlatform());
        }
    }

    /**
     * "Send" asks the API to email a web platform link and opens showEmailSuccessDialog on
     * success; errors are only logged. The request is held in the fragment's disposable, so it is
     * dropped when the view is destroyed. "Dismiss" has an empty handler because AlertDialog
     * closes itself on any button press.
     */
    private void directEventPlatform(){
        new AlertDialog.Builder(getActivity())
                .setTitle("Web Platform Access")
                .setMessage(getActivity().getString(R.string.msg_learning_platform_email))
                .setPositiveButton("Send", (dialog, which) -> {

                    compositeDisposable.add(
                            QooperApp.apiEndpoints.getLearningPlatformLinkViaMail()
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response -> {

                                        Timber.i("sendWebPlatformAccessRequest success");

                                        showEmailSuccessDialog();


                                    }, error -> {

                                        Timber.i("sendWebPlatformAccessRequest error");

                                    })
                    );
                })
                .setNegativeButton("Dismiss", (dialog, which) -> {

                })
                .show();
    }

    /**
     * The OK handler is empty because the dialog closes itself when the button is pressed.
     */
    private void showEmailSuccessDialog() {

        new AlertDialog.Builder(getContext())
                .setTitle("Email Sent!")
                .setMessage(getContext().getString(R.string.msg_learning_platform_email_success))
                .setPositiveButton("OK", (dialog, which) -> {
                })
                .show();
    }

    /**
     * A soft error is shown as a toast and leaves everything unchanged. Otherwise the cache is
     * updated, the action button and list return, and the events are fetched.
     */
    private void joinToGroup(){
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(
                QooperApp.apiEndpoints.joinToGroup(groupId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(response -> {

                            Timber.d("joinToGroup success");
                            if (response.getSoftError() != null){
                                Toast.makeText(getContext(), response.getSoftError().getRetMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                addToJoinedData(groupId);
                                isJoined = true;
                                actionButton.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                // The panel is hidden before loading, and initializeAdapter shows
                                // it again with publish text if the group has no events.
                                noEventsLayout.setVisibility(View.GONE);
                                getGroupEvents(groupId);
                                // Stores the group id under "joinedGroup".
                                // GroupDetailFragment.onResume checks only that the key is
                                // present, switches to the joined state, then deletes it.
                                Hawk.put("joinedGroup", groupId);
                            }

                        }, error -> {

                            Timber.d("joinToGroup error %s", error.getMessage());

                        })
        );
    }

    /**
     * Each all-groups entry whose id equals joinedGroupId is removed from that list and appended
     * to the joined-groups list.
     */
    private void addToJoinedData(int joinedGroupId){
        for (int groupIndex = 0; groupIndex < LocalDataSingleton.getInstance().getAllGroupList().size(); groupIndex++){
            if (LocalDataSingleton.getInstance().getAllGroupList().get(groupIndex).getId() == joinedGroupId){
                Group group = LocalDataSingleton.getInstance().getAllGroupList().get(groupIndex);
                LocalDataSingleton.getInstance().getAllGroupList().remove(LocalDataSingleton.getInstance().getAllGroupList().get(groupIndex));
                LocalDataSingleton.getInstance().getJoinedGroupList().add(group);
            }

        }
    }

}
