/*
 * Hosts a tab header (Events, News, Announcements) above a frame, and swaps a child fragment into
 * that frame whenever a title is tapped, highlighting the active title. onCreate checks
 * NotificationTrackerSingleton for a pending route and turns it into the name of the tab to open
 * first. That name, held in defaultFragment, is the only state passed from onCreate to
 * onActivityCreated. onActivityCreated wires the three click listeners. On a fresh start it then
 * simulates a click on the chosen tab; after a restore it only recolors the titles.
 */
package com.beltanor.cooper.ui.fragments.organization;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.ui.fragments.announcements.AnnouncementsFragment;
import com.beltanor.cooper.ui.fragments.events.EventDetailsFragment;
import com.beltanor.cooper.ui.fragments.events.EventsFragment;
import com.beltanor.cooper.ui.fragments.events.UpcomingEventsFragment;
import com.beltanor.cooper.ui.fragments.news.NewsDetailsFragment;
import com.beltanor.cooper.ui.fragments.news.NewsFragment;
import com.beltanor.cooper.utils.ui.ColorUtils;

import io.reactivex.disposables.CompositeDisposable;

import timber.log.Timber;

/**
 * This Fragment controls switching between Events, News and Announcements fragments
 *
 *     -checks if the screen was opened from a notification (route to screen)
 *
 *     -routes to that screen
 */
public class OrganizationFragment extends Fragment {

    @BindView(R.id.title_group_layout)
    LinearLayout titleGroupLayout;
    /**
     * Each title layout is the tap target for its tab, and the matching TextView is recolored to
     * show which tab is active.
     */
    @BindView(R.id.events_title_layout)
    LinearLayout eventsTitleLayout;
    @BindView(R.id.news_title_layout)
    LinearLayout newsTitleLayout;
    @BindView(R.id.announcement_title_layout)
    LinearLayout announcementTitleLayout;
    @BindView(R.id.events_title_tv)
    TextView eventsTitleTv;
    @BindView(R.id.news_title_tv)
    TextView newsTitleTv;
    @BindView(R.id.announcement_title_tv)
    TextView announcementTitleTv;
    /**
     * Container whose content the child fragment manager replaces on every tab switch.
     */
    @BindView(R.id.organization_frame_layout)
    FrameLayout organizationFrame;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;
    /**
     * Color given to the two inactive titles.
     */
    @BindColor(R.color.light_grey)
    int lightGrey;

    /**
     * Child fragment manager, so the tab fragments live inside this fragment and are restored
     * along with it.
     */
    private FragmentManager fragmentManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Simple class name of the tab to open first. It is set in onCreate and read once in
     * onActivityCreated, and it always holds the Events, News or Announcements name.
     */
    private String defaultFragment;

    public OrganizationFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.v("onCreate");

        QooperApp.mFirebaseAnalytics.logEvent("vw_organization", null);

        /**
         * the child fragment manager is used for switching between the Events, News and
         * Announcements fragments
         */
        fragmentManager = getChildFragmentManager();

        // check if we should route to a particular fragment
        if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen() != null){
            // if yes, for the selected screen to start
            if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getRouteTo().equals(EventDetailsFragment.class.getSimpleName())){
                // A notification pointing at event details opens the Events tab. The name is only
                // a key here; the tab itself shows UpcomingEventsFragment. The pending route is
                // read but not cleared in this method.
                defaultFragment = EventsFragment.class.getSimpleName();
            }else if (NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getRouteTo().equals(NewsDetailsFragment.class.getSimpleName())){
                defaultFragment = NewsFragment.class.getSimpleName();
            }else if(NotificationTrackerSingleton.getInstance(getActivity()).getRouteToScreen().getRouteTo().equals(AnnouncementsFragment.class.getSimpleName())){
                defaultFragment = AnnouncementsFragment.class.getSimpleName();
            }else {
                // Any other route falls back to Announcements, the same tab used when no route is
                // pending.
                defaultFragment = AnnouncementsFragment.class.getSimpleName();
            }
        } else {
            defaultFragment = AnnouncementsFragment.class.getSimpleName();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_organization, container, false);
        // Fills the annotated view and color fields; onActivityCreated relies on them being set.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each listener loads its tab, then paints its own title in the organization color and the
        // other two in lightGrey, so exactly one title is highlighted after any tap.
        eventsTitleLayout.setOnClickListener(layout -> {
            switchToEvents();
            eventsTitleTv.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
            newsTitleTv.setTextColor(lightGrey);
            announcementTitleTv.setTextColor(lightGrey);

        });
        newsTitleLayout.setOnClickListener(layout -> {
            switchToNews();
            eventsTitleTv.setTextColor(lightGrey);
            newsTitleTv.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
            announcementTitleTv.setTextColor(lightGrey);
        });
        announcementTitleLayout.setOnClickListener(layout -> {
            switchToAnnouncements();
            eventsTitleTv.setTextColor(lightGrey);
            newsTitleTv.setTextColor(lightGrey);
            announcementTitleTv.setTextColor(ColorUtils.getOrganizationColorInt(getActivity()));
        });

        if (savedInstanceState != null){
            // the child manager has already restored the tab that was showing; only the titles
            // are coloured again
            Fragment shown = fragmentManager.findFragmentById(R.id.organization_frame_layout);
            int organizationColor = ColorUtils.getOrganizationColorInt(getActivity());
            // Titles are matched by the class of the fragment in the frame, and the Events tab
            // holds UpcomingEventsFragment. If the frame is empty, shown is null, instanceof is
            // false and every title stays grey.
            eventsTitleTv.setTextColor(shown instanceof UpcomingEventsFragment ? organizationColor : lightGrey);
            newsTitleTv.setTextColor(shown instanceof NewsFragment ? organizationColor : lightGrey);
            announcementTitleTv.setTextColor(shown instanceof AnnouncementsFragment ? organizationColor : lightGrey);
        }else if (defaultFragment.equals(EventsFragment.class.getSimpleName())){
            // performClick runs the same listener as a real tap, so the first tab's content and
            // title colors are set together. Because defaultFragment always holds one of the three
            // names, one of these branches always runs.
            eventsTitleLayout.performClick();
        }else if (defaultFragment.equals(NewsFragment.class.getSimpleName())){
            newsTitleLayout.performClick();
        }else if (defaultFragment.equals(AnnouncementsFragment.class.getSimpleName())){
            announcementTitleLayout.performClick();
        }

    }

    /**
     * 'Events' Title Bar Click
     *
     * Load Child Manager with Upcoming Events Fragment.
     */
    private void switchToEvents() {

        // A new instance is made on every switch. replace removes whatever is in the frame, and
        // the transaction goes onto the child back stack under the fragment's simple class name,
        // so popping it restores the previous content. Tapping the active title again adds another
        // entry.
        UpcomingEventsFragment fragment = new UpcomingEventsFragment();
        fragmentManager
                .beginTransaction()
                .replace(R.id.organization_frame_layout, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();

    }

    /**
     * 'News' Title Bar Click
     *
     * Load Child Manager with News Fragment
     */
    private void switchToNews(){
        // Same transaction as switchToEvents, with a NewsFragment.
        NewsFragment fragment = new NewsFragment();
        fragmentManager
                .beginTransaction()
                .replace(R.id.organization_frame_layout, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }

    /**
     * Loads a new AnnouncementsFragment with the same replace, fade and back-stack steps as the
     * other tabs.
     */
    private void switchToAnnouncements(){
        AnnouncementsFragment fragment = new AnnouncementsFragment();
        fragmentManager
                .beginTransaction()
                .replace(R.id.organization_frame_layout, fragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(fragment.getClass().getSimpleName())
                .commit();
    }




}
