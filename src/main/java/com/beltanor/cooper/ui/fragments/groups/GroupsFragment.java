/*
 * Hosts two tabs, joined groups and all groups, and swaps the matching child fragment into
 * groups_frame_layout through the child FragmentManager. Both child fragments are created once in
 * onCreate and reused on every switch. The selected tab's title takes the organization color and
 * the other turns light grey. The joined tab opens by default once the activity is created.
 */
package com.beltanor.cooper.ui.fragments.groups;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.orhanobut.hawk.Hawk;

public class GroupsFragment extends Fragment {

    @BindView(R.id.joined_title_textView)TextView joinedTextView;
    @BindView(R.id.all_title_textView)TextView allTextView;
    @BindView(R.id.joined_title_layout)LinearLayout joinedTitleLayout;
    @BindView(R.id.all_title_layout)LinearLayout allTitleLayout;
    @BindColor(R.color.light_grey) int lightGrey;

    private FragmentManager groupsFragmentManager;

    private JoinedGroupsFragment joinedFragment;
    private AllGroupsFragment allFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        joinedFragment = new JoinedGroupsFragment();
        allFragment = new AllGroupsFragment();
        groupsFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_groups, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        joinedTitleLayout.setOnClickListener(v -> {
            switchToJoinedGroups();
        });

        allTitleLayout.setOnClickListener(v -> {
            switchToAllGroups();
        });

        // Removes the Hawk flag discussion_to_detail, if it is set, each time this fragment's
        // activity is created.
        if (Hawk.contains("discussion_to_detail")) {
            Hawk.delete("discussion_to_detail");
        }

        // Runs after the click listeners are set, so the joined tab is shown first. Each switch
        // commits its own transaction.
        switchToJoinedGroups();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each resume empties the three cached group-resource lists in LocalDataSingleton, so they
        // start empty whenever this screen returns to the foreground.
        LocalDataSingleton.getInstance().getGroupAllResourcesList().clear();
        LocalDataSingleton.getInstance().getGroupCompletedResourcesList().clear();
        LocalDataSingleton.getInstance().getGroupInProgressResourcesList().clear();
    }

    /**
     * Public because the browse button in JoinedGroupsFragment reaches it through
     * getParentFragment(). Each switch pushes a back-stack entry named after the fragment class.
     * For example, the initial Joined entry plus taps on All and then Joined give three entries.
     */
    public void switchToAllGroups() {
        allTextView.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        joinedTextView.setTextColor(lightGrey);
        groupsFragmentManager
                .beginTransaction()
                .replace(R.id.groups_frame_layout, allFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(allFragment.getClass().getSimpleName())
                .commit();
    }

    private void switchToJoinedGroups() {
        joinedTextView.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        allTextView.setTextColor(lightGrey);
        groupsFragmentManager
                .beginTransaction()
                .replace(R.id.groups_frame_layout, joinedFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(joinedFragment.getClass().getSimpleName())
                .commit();
    }

}
