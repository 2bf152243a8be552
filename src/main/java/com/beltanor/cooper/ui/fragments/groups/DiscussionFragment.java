/*
 * Shows a group's discussions, or a prompt to join the group if the user is not a member. onCreate
 * reads the group id and membership flag from the arguments, and onCreateView inflates and binds
 * the layout. onActivityCreated then configures the host activity's title and action button,
 * clears shared state left from other screens and calls setUI. Joined users see the discussion
 * list cached in LocalDataSingleton, or it is fetched, sorted newest first and cached. Non-members
 * can join; a successful join moves the group to the joined list, records it in Hawk and triggers
 * the fetch. All requests live in one CompositeDisposable that is cleared with the view.
 */
package com.beltanor.cooper.ui.fragments.groups;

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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.model.Discussion;
import com.beltanor.cooper.data.model.Group;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.adapters.DiscussionAdapter;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;

import timber.log.Timber;

public class DiscussionFragment extends Fragment {

    @BindView(R.id.discussions_recyclerview)
    RecyclerView mRecyclerView;

    @BindView(R.id.add_discussion_button)
    Button addDiscussionButton;

    @BindView(R.id.no_discussion_iv)
    ImageView imageView;

    @BindView(R.id.no_discussion_found_text_view)
    TextView noDiscussionTextView;

    @BindView(R.id.no_discussion_ll)
    LinearLayout noDiscussionsLayout;

    @BindView(R.id.loading_progress_bar)
    ProgressBar progressBar;

    @BindString(R.string.join_discussion_text)
    String joinDiscussionText;

    @BindString(R.string.no_discussion_text)
    String noDiscussionText;

    @BindString(R.string.action_join)
    String joinText;

    @BindString(R.string.post_string)
    String postText;

    /**
     * Read from the "groupId" argument; stays 0 when no arguments were supplied.
     */
    private int groupId;

    /**
     * Starts from the "isJoined" argument and is set to true after a successful join, which
     * switches setUI to the list branch.
     */
    private boolean isJoined;

    /**
     * These two views belong to the host activity's layout, not this fragment's, so they are
     * looked up through getActivity().
     */
    private TextView screenTitleTextView;

    private Button actionButton;

    /**
     * Created in onCreate so it outlives view recreation; clear() rather than dispose() keeps it
     * usable for later requests.
     */
    private CompositeDisposable mCompositeDisposable;

    private DiscussionAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields keep their defaults (0 and false), so the screen shows the
        // join prompt.
        if (getArguments() != null) {
            groupId = getArguments().getInt("groupId");
            isJoined = getArguments().getBoolean("isJoined");
        }
        mCompositeDisposable = new CompositeDisposable();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the bound fragment views already exist when setUI touches
        // them below.
        screenTitleTextView = getActivity().findViewById(R.id.screenTitleTextView);
        screenTitleTextView.setText(getString(R.string.discussions_title));
        actionButton = getActivity().findViewById(R.id.action_button);
        actionButton.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.post_icon));
        // The button opens the post-discussion screen for this group, passing -1 as the second
        // argument.
        actionButton.setOnClickListener(v -> MainActivity.switchToPostDiscussion(groupId, -1));

        // Removes this shared key on each entry to the list, so it does not carry over from an
        // earlier visit.
        if (Hawk.contains("discussion_to_detail"))
            Hawk.delete("discussion_to_detail");

        // Empties the shared selected-tags list on entry; a null list is skipped.
        if (LocalDataSingleton.getSelectedTagsList() != null)
            LocalDataSingleton.getSelectedTagsList().clear();

        setUI();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_discussion, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Pending requests are dropped with the views; setUI() fetches again when the view is rebuilt.
        mCompositeDisposable.clear();
        super.onDestroyView();
    }

    /**
     * Chooses between list and join-prompt states; requires the bound views and actionButton to be
     * set.
     */
    private void setUI() {
        if (isJoined) {
            actionButton.setVisibility(View.VISIBLE);
            // A null list means nothing has been cached yet and triggers a fetch; an empty list is
            // a valid result and leads to the empty state in showRecyclerView.
            if (LocalDataSingleton.getInstance().getDiscussionsList() != null) {
                progressBar.setVisibility(View.GONE);
                showRecyclerView();
                setDiscussionsRecyclerView();
            } else {
                progressBar.setVisibility(View.VISIBLE);
                getDiscussions();
            }
        } else {
            actionButton.setVisibility(View.GONE);
            noDiscussionsLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);

            noDiscussionTextView.setText(joinDiscussionText);
            addDiscussionButton.setText(joinText);
            addDiscussionButton.setBackgroundTintList(ColorStateList.valueOf(ColorUtils.getOrganizationColorInt(requireActivity())));
            addDiscussionButton.setOnClickListener(view -> joinToGroup());
        }
    }

    /**
     * Assumes the cached list is non-null; callers reach it only after a null check or after
     * storing a fetched list.
     */
    private void showRecyclerView() {
        if (LocalDataSingleton.getInstance().getDiscussionsList().size() > 0) {
            noDiscussionsLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        } else {
            noDiscussionsLayout.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
            noDiscussionTextView.setText(noDiscussionText);
            addDiscussionButton.setText(postText);
            // The empty state reuses the join button as a post button, replacing the text and
            // click handler set by the join branch.
            addDiscussionButton.setOnClickListener(view -> MainActivity.switchToPostDiscussion(groupId, -1));
        }
    }

    private void setDiscussionsRecyclerView() {
        // The adapter is given the cached list itself, not a copy.
        mAdapter = new DiscussionAdapter(getContext(), LocalDataSingleton.getInstance().getDiscussionsList(), getActivity(), groupId);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getDiscussions() {
        // The request runs on the IO scheduler and its callbacks on the main thread, so they may
        // update views directly.
        mCompositeDisposable.add(QooperApp.apiEndpoints.getDiscussions(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("getDiscussions success %s", response.getData());
                    // Sorting ascending by creation time and then reversing gives newest first:
                    // dates A<B<C come back as C, B, A. Because the sort is stable, discussions
                    // with equal dates end up in the reverse of the server's order.
                    Collections.sort(response.getData(), new DiscussionsDateComparator());
                    Collections.reverse(response.getData());
                    // Caching here lets setUI skip the network on the next view rebuild.
                    LocalDataSingleton.getInstance().setDiscussionsList(response.getData());
                    progressBar.setVisibility(View.GONE);
                    showRecyclerView();
                    setDiscussionsRecyclerView();
                }, throwable -> {
                    Timber.d("getDiscussions error %s", throwable.getMessage());
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(getContext(), throwable.getMessage(), Toast.LENGTH_SHORT).show();
                }));
    }

    private void joinToGroup() {
        mCompositeDisposable.add(QooperApp.apiEndpoints.joinToGroup(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.d("joinToGroup success");
                    // A response can succeed but carry a soft error; in that case only its message
                    // is shown and the membership state is left unchanged.
                    if (response.getSoftError() != null) {
                        Toast.makeText(getContext(), response.getSoftError().getRetMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        addToJoinedData(groupId);
                        // Updated before getDiscussions so later setUI calls on this instance take
                        // the joined branch.
                        isJoined = true;
                        actionButton.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.VISIBLE);
                        noDiscussionsLayout.setVisibility(View.GONE);
                        Hawk.put("joinedGroup", groupId);
                        getDiscussions();
                    }
                }, throwable -> Timber.d("joinToGroup error %s", throwable.getMessage())));
    }

    // Moves the group with the given id from the all-groups list to the joined-groups list
    private void addToJoinedData(int id) {
        // Compares each group in the all-groups list with the given id; each match is removed from
        // that list and appended to the joined list.
        for (int i = 0; i < LocalDataSingleton.getInstance().getAllGroupList().size(); i++) {
            if (LocalDataSingleton.getInstance().getAllGroupList().get(i).getId() == id) {
                Group group = LocalDataSingleton.getInstance().getAllGroupList().get(i);
                LocalDataSingleton.getInstance().getAllGroupList().remove(LocalDataSingleton.getInstance().getAllGroupList().get(i));
                LocalDataSingleton.getInstance().getJoinedGroupList().add(group);
            }
        }
    }

    /**
     * Orders discussions by the natural ordering of their getCreatedAt values, earliest first;
     * getDiscussions reverses the result.
     */
    private class DiscussionsDateComparator implements Comparator<Discussion> {

        @Override
        public int compare(Discussion o1, Discussion o2) {
            return o1.getCreatedAt().compareTo(o2.getCreatedAt());
        }
    }

}
