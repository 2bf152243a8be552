/*
 * Hosts a two-tab feed where two radio buttons decide whether the child frame shows a news
 * fragment or an announcements fragment. onCreateView creates both child fragments and binds the
 * views. onActivityCreated then attaches check listeners and checks the news button, which loads
 * the first child. Each newly checked button replaces the frame content through the child fragment
 * manager and records the swap on the child back stack. The checked button's text takes the
 * organization colour and the unchecked one turns light grey.
 */
package com.beltanor.cooper.ui.fragments.feed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.R;
import com.beltanor.cooper.ui.fragments.announcements.AnnouncementsFragment;
import com.beltanor.cooper.ui.fragments.news.NewsFragment;
import com.beltanor.cooper.utils.ui.ColorUtils;

public class FeedFragment extends Fragment{

    /**
     * Filled by ButterKnife.bind in onCreateView, so these fields are null before the view exists.
     */
    @BindView(R.id.news_radio_button)
    RadioButton newsRadioButton;
    @BindView(R.id.announcements_radio_button)
    RadioButton announcementRadioButton;
    @BindView(R.id.feed_frame_layout)
    FrameLayout feedFrameLayout;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;

    @BindColor(R.color.light_grey)
    int lightGrey;

    private String whereToSwitchTo;
    /**
     * The child fragment manager scopes every swap to this fragment's own frame rather than the
     * activity's.
     */
    private FragmentManager feedFragmentManager;
    private NewsFragment newsFragment;
    private AnnouncementsFragment announcementsFragment;

    public FeedFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // New child instances are made on each view creation; later switches reuse these same two
        // instances instead of creating new ones.
        newsFragment = new NewsFragment();
        announcementsFragment = new AnnouncementsFragment();
        feedFragmentManager = getChildFragmentManager();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feed, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // The listeners must be attached before the default setChecked call at the end of this
        // method, otherwise that first check would not load the news fragment.
        newsRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                switchToNewsFragment();
                newsRadioButton.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
            }else{
                newsRadioButton.setTextColor(lightGrey);
            }
        });

        announcementRadioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if(isChecked){
                switchToAnnouncements();
                announcementRadioButton.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
            }else{
                announcementRadioButton.setTextColor(lightGrey);
            }
        });

        //Default
        newsRadioButton.setChecked(true);
    }

    /**
     * Shows the news fragment in the feed frame.
     */
    private void switchToNewsFragment(){
        // Calling setChecked(true) on a button that is already checked does not fire its listener
        // again, so this call made from inside the listener does not recurse.
        newsRadioButton.setChecked(true);
        // replace removes whatever child is in the frame, and the transaction is recorded on the
        // child back stack under the class's simple name, so popping it restores the previous
        // child.
        feedFragmentManager
                .beginTransaction()
                .replace(R.id.feed_frame_layout, newsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(newsFragment.getClass().getSimpleName())
                .commit();
    }


    private void switchToAnnouncements(){
        // Mirrors switchToNewsFragment: re-checking an already checked button is a no-op, then the
        // announcements child replaces the frame content with a fade.
        announcementRadioButton.setChecked(true);
        feedFragmentManager
                .beginTransaction()
                .replace(R.id.feed_frame_layout, announcementsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(announcementsFragment.getClass().getSimpleName())
                .commit();
    }

}
