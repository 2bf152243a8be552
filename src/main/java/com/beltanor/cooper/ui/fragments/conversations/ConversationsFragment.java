/*
 * Shows the user's conversations in one of four exclusive states: a loading spinner, an error
 * message, an empty-list notice or the list itself. Once the activity exists, it gets the
 * activity-scoped ConversationsVM, observes its LiveData and maps each emitted status onto one of
 * those states. On success it reads the list from InstanceSingleton rather than from the emitted
 * data, and it builds a fresh adapter for each success.
 */
package com.beltanor.cooper.ui.fragments.conversations;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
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
import com.beltanor.cooper.data.model.Conversation;
import com.beltanor.cooper.utils.network.NetworkAwareData;

import java.util.List;

import timber.log.Timber;

/**
 * Fragment listing the user's conversations
 */

public class ConversationsFragment extends Fragment {

    /**
     * These view fields are filled by the generated binding during onCreateView and must be set
     * before any status is processed.
     */
    @BindView(R.id.loading_progress_bar)
    ProgressBar loadingProgressBar;
    @BindView(R.id.error_text_view)
    TextView errorTextView;
    @BindView(R.id.conversationsRecyclerView)
    RecyclerView conversationsRecyclerView;
    @BindView(R.id.no_chats_found)
    LinearLayout noChatsFound;

    /**
     * Loaded from resources at bind time; it is shown for every error, whatever message the view
     * model carried.
     */
    @BindString(R.string.error_general)
    String networkError;

    public ConversationsFragment() {
        //Default Constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logged on each creation of the fragment, not on each return to the screen.
        QooperApp.mFirebaseAnalytics.logEvent("vw_conversations", null);
        Timber.v("onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_conversations, container, false);
        // Binding has to happen here, before onActivityCreated registers the observer that touches
        // these views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so the same view model and its state outlive a recreated
        // fragment; only its first getConversations call starts a network load.
        ConversationsVM model = ViewModelProviders.of(getActivity()).get(ConversationsVM.class);
        LiveData<NetworkAwareData<List<Conversation>>> observable = model.getConversations();
        // The fragment is the lifecycle owner, so LiveData delivers updates only while it is
        // active and drops the observer when it is destroyed.
        observable.observe(ConversationsFragment.this, this::processResponse);
    }


    private void processResponse(NetworkAwareData<List<Conversation>> response) {
        switch (response.getNetworkStatus()) {
            case SUCCESS:
                // The emitted data is ignored; the list comes from InstanceSingleton, which the
                // view model fills before it emits SUCCESS.
                if (InstanceSingleton.getInstance().getConversationsList().size() == 0) {
                    showNoConversationsFound();
                } else {
                    initializeAdapter(getContext(), InstanceSingleton.getInstance().getConversationsList());
                    showConversations();
                }

                break;
            case LOADING:
                showLoadingProgressBar();
                break;
            case ERROR:
                showErrorMessage(networkError);
                break;
            // Any other status leaves the views as they are.
            default:
        }
    }


    /**
     * A raw List is passed straight to the adapter; each call also installs a new layout manager
     * and animator.
     */
    private void initializeAdapter(Context context, List conversationsObjectsList) {
        ConversationsAdapter mAdapter = new ConversationsAdapter(context, conversationsObjectsList);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        conversationsRecyclerView.setLayoutManager(mLayoutManager);
        conversationsRecyclerView.setItemAnimator(new DefaultItemAnimator());
        conversationsRecyclerView.setAdapter(mAdapter);
    }


    /**
     * All four state views are hidden first, so each show method leaves exactly one of them
     * visible.
     */
    private void resetViews() {
        loadingProgressBar.setVisibility(View.GONE);
        conversationsRecyclerView.setVisibility(View.GONE);
        noChatsFound.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    private void showConversations() {
        resetViews();
        conversationsRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showNoConversationsFound() {
        resetViews();
        noChatsFound.setVisibility(View.VISIBLE);
    }

    private void showLoadingProgressBar() {
        resetViews();
        loadingProgressBar.setVisibility(View.VISIBLE);
    }

    private void showErrorMessage(String errorMessage) {
        resetViews();
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(errorMessage);
    }
}
