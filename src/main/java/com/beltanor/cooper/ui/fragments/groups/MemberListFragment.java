/*
 * Shows the members of one group, fetched from the API by a group id passed in the fragment
 * arguments, and lets the user join that group. Lifecycle order matters: onCreate reads the
 * arguments, onCreateView inflates and binds the views, and onActivityCreated starts the first
 * member load and wires the button. A successful join moves the group between the two cached group
 * lists in LocalDataSingleton, records the id in Hawk and reloads the members. Join requests and
 * member loads use two separate disposable containers, and onDestroyView disposes both.
 */
package com.beltanor.cooper.ui.fragments.groups;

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
import com.beltanor.cooper.data.model.Group;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.ui.adapters.MemberListAdapter;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class MemberListFragment extends Fragment {

    @BindView(R.id.member_list_recyclerview)
    RecyclerView memberListRv;
    @BindView(R.id.loading_progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.add_member_button)
    Button addMemberButton;
    @BindView(R.id.no_member_iv)
    ImageView imageView;
    @BindView(R.id.no_member_found_text_view)
    TextView noMemberTextView;
    @BindView(R.id.no_member_ll)
    LinearLayout noMembersLayout;

    @BindString(R.string.no_member_text)
    String noMemberText;
    @BindString(R.string.action_join)
    String joinText;


    private MemberListAdapter mAdapter;
    private int groupId;
    private boolean isJoined;
    private CompositeDisposable mCompositeDisposable;
    private CompositeDisposable compositeDisposable;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, groupId stays 0 and isJoined stays false.
        if (getArguments() != null) {
            groupId = getArguments().getInt("groupId");
            isJoined = getArguments().getBoolean("isJoined");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created before the click listener is set, so joinToGroup always finds a container; the
        // bound views already exist because onCreateView ran earlier.
        mCompositeDisposable = new CompositeDisposable();
        getGroupMembers(groupId);
        addMemberButton.setOnClickListener(view -> {
            joinToGroup();
        });
    }

    private void joinToGroup() {
        // The request runs on the io scheduler and its result arrives on the main thread, where
        // the views can be changed.
        mCompositeDisposable.add(QooperApp.apiEndpoints.joinToGroup(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                            Timber.d("joinToGroup success");
                            // A soft error means the server answered but refused the join; only
                            // its message is shown and no local state changes.
                            if (response.getSoftError() != null) {
                                Toast.makeText(getContext(), response.getSoftError().getRetMessage(), Toast.LENGTH_SHORT).show();
                            } else {
                                addToJoinedData(groupId);
                                isJoined = true;
                                noMembersLayout.setVisibility(View.GONE);
                                // Hawk keeps a single value under this key, so each successful
                                // join replaces the id stored by the previous one.
                                Hawk.put("joinedGroup", groupId);
                                // The list is reloaded so it reflects the new membership.
                                getGroupMembers(groupId);
                            }

                        },
                        e -> {
                            // Failures are only logged; the user gets no message.
                            Timber.d("joinToGroup error %s", e.getMessage());
                        }));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Disposing cancels requests still in flight, so their callbacks no longer run once the
        // view is gone.
        if (mCompositeDisposable != null) mCompositeDisposable.dispose();
        if (compositeDisposable != null) compositeDisposable.dispose();
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_member_list, container, false);
        ButterKnife.bind(this, view);

        return view;
    }


    private void getGroupMembers(int groupId) {
        // Stays visible until either the success or the error callback hides it.
        progressBar.setVisibility(View.VISIBLE);
        // A new container is made on every call; a container from an earlier load is disposed
        // before it is replaced.
        if (compositeDisposable != null) compositeDisposable.dispose();
        compositeDisposable = new CompositeDisposable();
        compositeDisposable.add(QooperApp.apiEndpoints.getGroupMembers(groupId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    Timber.v("getGroupMembers successful" + response);
                    progressBar.setVisibility(View.GONE);
                    // A null list and an empty list both count as no members: for example, data of
                    // size 0 shows the empty layout and relabels the button with the join text.
                    if (response.getData() != null && response.getData().size() > 0) {
                        setRecyclerView(response.getData());
                        noMembersLayout.setVisibility(View.GONE);
                        memberListRv.setVisibility(View.VISIBLE);
                    } else {
                        noMembersLayout.setVisibility(View.VISIBLE);
                        memberListRv.setVisibility(View.GONE);
                        noMemberTextView.setText(noMemberText);
                        addMemberButton.setText(joinText);
                    }

                },
                        e -> {
                            // The empty layout is shown with whatever text it already has, and the
                            // list's visibility is left unchanged.
                            Timber.e("getGroupMembers: " + e.getMessage());
                            progressBar.setVisibility(View.GONE);
                            noMembersLayout.setVisibility(View.VISIBLE);
                        }));
    }

    /**
     * Each call builds a new adapter around the given list and attaches it to the vertical list
     * together with an animator and a divider.
     */
    private void setRecyclerView(List<User> memberList) {
        mAdapter = new MemberListAdapter(getContext(),memberList,getActivity(),groupId);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        memberListRv.setLayoutManager(mLayoutManager);
        memberListRv.setItemAnimator(new DefaultItemAnimator());
        memberListRv.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Tells RecyclerView that changes to its items do not change its own size.
        memberListRv.setHasFixedSize(true);
        memberListRv.setAdapter(mAdapter);
    }

    /**
     * Compares cached groups by id; each match is removed from the all-groups list and appended to
     * the joined list. If no group has the id, neither list changes.
     */
    private void addToJoinedData(int groupId){
        for (int i = 0; i < LocalDataSingleton.getInstance().getAllGroupList().size(); i++) {
            if (LocalDataSingleton.getInstance().getAllGroupList().get(i).getId() == groupId) {
                Group group = LocalDataSingleton.getInstance().getAllGroupList().get(i);
                LocalDataSingleton.getInstance().getAllGroupList().remove(LocalDataSingleton.getInstance().getAllGroupList().get(i));
                LocalDataSingleton.getInstance().getJoinedGroupList().add(group);
            }
        }
    }

}
