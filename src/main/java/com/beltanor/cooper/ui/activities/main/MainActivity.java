/*
 * Hosts a single fragment container under a shared toolbar and a five-item bottom bar, and routes
 * every screen change through it. onCreate binds views, sets colours, stores the fragment manager
 * and bar in static fields, builds the bar, then picks a starting tab from any launch notification
 * bundle kept by NotificationTrackerSingleton. Fragments call the static switchTo methods. Each
 * one replaces the container and pushes a back-stack entry, and the back-stack listener then
 * restyles the toolbar for whichever fragment is on top. While the activity is started, a local
 * broadcast receiver turns live notifications into tracker updates and view-model fetches.
 */
package com.beltanor.cooper.ui.activities.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.aurelhubert.ahbottomnavigation.notification.AHNotification;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.cache.LocalDataSingleton;
import com.beltanor.cooper.data.fcm.NotificationTrackerSingleton;
import com.beltanor.cooper.data.fcm.NotificationType;
import com.beltanor.cooper.data.fcm.QFirebaseMessagingService;
import com.beltanor.cooper.data.model.Availability;
import com.beltanor.cooper.data.model.Conversation;
import com.beltanor.cooper.data.model.Event;
import com.beltanor.cooper.data.model.Feedback;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.MatchGoal;
import com.beltanor.cooper.data.model.Meeting;
import com.beltanor.cooper.data.model.News;
import com.beltanor.cooper.data.model.ResourceSection;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.data.model.UserResourceTracker;
import com.beltanor.cooper.data.model.enums.MeetingStatus;
import com.beltanor.cooper.ui.fragments.add_note.AddNoteFragment;
import com.beltanor.cooper.ui.fragments.announcements.AnnouncementsFragment;
import com.beltanor.cooper.ui.fragments.announcements.AnnouncementsVM;
import com.beltanor.cooper.ui.fragments.availability.AddMeetingSlotF;
import com.beltanor.cooper.ui.fragments.availability.AvailabilitiesFragment;
import com.beltanor.cooper.ui.fragments.chat.ChatFragment;
import com.beltanor.cooper.ui.fragments.conversations.ConversationsVM;
import com.beltanor.cooper.ui.fragments.display_full_screen.ImageDisplay;
import com.beltanor.cooper.ui.fragments.display_full_screen.VideoPlay;
import com.beltanor.cooper.ui.fragments.events.EventDetailsFragment;
import com.beltanor.cooper.ui.fragments.events.EventsFragment;
import com.beltanor.cooper.ui.fragments.events.EventsVM;
import com.beltanor.cooper.ui.fragments.feed.FeedFragment;
import com.beltanor.cooper.ui.fragments.feedback.FeedbacksFragment;
import com.beltanor.cooper.ui.fragments.feedback.GiveFeedbackFragment;
import com.beltanor.cooper.ui.fragments.goals.EditGoalFragment;
import com.beltanor.cooper.ui.fragments.goals.EditMilestoneFragment;
import com.beltanor.cooper.ui.fragments.goals.GoalDetailFragment;
import com.beltanor.cooper.ui.fragments.goals.GoalsFragment;
import com.beltanor.cooper.ui.fragments.goals.MilestoneDetailFragment;
import com.beltanor.cooper.ui.fragments.goals.SetGoalFragment;
import com.beltanor.cooper.ui.fragments.goals.SetMilestoneFragment;
import com.beltanor.cooper.ui.fragments.groups.DiscussionDetailFragment;
import com.beltanor.cooper.ui.fragments.groups.DiscussionFragment;
import com.beltanor.cooper.ui.fragments.groups.GroupDetailFragment;
import com.beltanor.cooper.ui.fragments.groups.GroupEventsFragment;
import com.beltanor.cooper.ui.fragments.groups.GroupsFragment;
import com.beltanor.cooper.ui.fragments.groups.MemberListFragment;
import com.beltanor.cooper.ui.fragments.groups.PostDiscussionFragment;
import com.beltanor.cooper.ui.fragments.groups.SendCommentFragment;
import com.beltanor.cooper.ui.fragments.learning.LearningDetailsFragment;
import com.beltanor.cooper.ui.fragments.learning.LearningVM;
import com.beltanor.cooper.ui.fragments.learning.ResourceDetailFragment;
import com.beltanor.cooper.ui.fragments.learning.main.GroupLearningFragment;
import com.beltanor.cooper.ui.fragments.learning.main.LearningFragment;
import com.beltanor.cooper.ui.fragments.learning.resourcelist.ResourceListDisplayFragment;
import com.beltanor.cooper.ui.fragments.matches_list.MatchSearchFragment;
import com.beltanor.cooper.ui.fragments.matches_list.MatchesFragment;
import com.beltanor.cooper.ui.fragments.matches_list.MatchesVM;
import com.beltanor.cooper.ui.fragments.matches_list.MentoringFragment;
import com.beltanor.cooper.ui.fragments.matches_list.PeersFragment;
import com.beltanor.cooper.ui.fragments.me.MeFragment;
import com.beltanor.cooper.ui.fragments.me.programs.ProgramsFragment;
import com.beltanor.cooper.ui.fragments.me.settings.LegalFragment;
import com.beltanor.cooper.ui.fragments.me.settings.NotificationsSettingsFragment;
import com.beltanor.cooper.ui.fragments.me.settings.SettingsFragment;
import com.beltanor.cooper.ui.fragments.me.settings.VideoCallSettingsFragment;
import com.beltanor.cooper.ui.fragments.meeting.MeetingsFragment;
import com.beltanor.cooper.ui.fragments.meeting.details.MeetingDetails;
import com.beltanor.cooper.ui.fragments.meeting.request.RequestMeeting;
import com.beltanor.cooper.ui.fragments.meeting.upcoming.UpcomingMeetingsFragment;
import com.beltanor.cooper.ui.fragments.meeting.upcoming.UpcomingMeetingsVM;
import com.beltanor.cooper.ui.fragments.mentoring_agreement.MentoringAgreementFragment;
import com.beltanor.cooper.ui.fragments.news.NewsDetailsFragment;
import com.beltanor.cooper.ui.fragments.news.NewsVM;
import com.beltanor.cooper.ui.fragments.organization.OrganizationFragment;
import com.beltanor.cooper.ui.fragments.pass_code.PasscodeFragment;
import com.beltanor.cooper.ui.fragments.profile.ProfileFragment;
import com.beltanor.cooper.ui.fragments.skills.MultipleSelectionFragment;
import com.beltanor.cooper.ui.fragments.skills.SearchSelectionFragment;
import com.beltanor.cooper.utils.object_finder.ObjectFinder;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.RouteToScreen;
import com.beltanor.cooper.utils.ui.TabIndex;
import com.beltanor.cooper.utils.ui.ThemeColors;
import com.orhanobut.hawk.Hawk;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Most navigation state is static, so fragments can call the switchTo methods without holding this
 * activity. Those statics point at the most recently created instance. Every static method needs
 * onCreate to have run first, or it fails on a null field.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Assigned from getSupportFragmentManager in onCreate. Every replace below and
     * getFragmentForeground use it against the R.id.fragmentContainter container, so a newly
     * created instance takes it over for all static callers.
     */
    public static FragmentManager mFragmentManager;

    @BindDrawable(R.drawable.back)
    Drawable backArrow;

    @BindDrawable(R.drawable.ic_arrow_downward_black_24dp)
    Drawable downwardArrow;

    @BindView(R.id.backButton)
    Button backButton;

    @BindView(R.id.action_button)
    Button actionButton;

    @BindView(R.id.closeButton)
    TextView closeButton;

    @BindView(R.id.action_text_view)
    TextView actionTextView;

    @BindColor(R.color.colorPrimary)
    int colorPrimary;

    @BindColor(R.color.bottom_navigation_active_item_color)
    int bottom_navigation_active_item_color;

    @BindColor(R.color.grey)
    int grey;

    @BindColor(R.color.white)
    int white;

    @BindView(R.id.screenTitleTextView)
    TextView screenTitleTextView;

    @BindView(R.id.search_card)
    CardView searchCard;

    /**
     * Looked up with findViewById in onCreate rather than bound, and also handed to the
     * application class in setupAHBottomNavigation. The static *FromTabClick methods select tabs
     * through it, which in turn triggers the tab listener that performs the fragment replace.
     */
    public static AHBottomNavigation ahBottomNavigation;

    @BindView(R.id.qAppBarConstraintLayout)
    ConstraintLayout appBarConstraintLayout;

    @BindView(R.id.mainactivityRelativeLayout)
    RelativeLayout mainActivityRelativeLayout;

    /**
     * Badge object returned by the tracker's clearNotification; setupAHBottomNavigation attaches
     * it to at most one tab.
     */
    AHNotification ahNotification;

    /**
     * Created in setupAHBottomNavigation. It supplies the organization position used by the badge
     * logic and by switchToOrganizationFromTabClick, while the tab listener itself dispatches on
     * the fixed positions 0 to 4.
     */
    public static TabIndex tabIndex;

    /**
     * Armed by the first back press and cleared 2000 ms later by a posted Runnable; a second press
     * while it is true exits.
     */
    private boolean doubleBackToExitPressedOnce = false;

    /**
     * The application context, not the activity, saved in onCreate before setupAHBottomNavigation
     * and setRouting need it; onStop also unregisters the receiver through it.
     */
    private Context context;

    /**
     * Program in effect for this screen: the launching intent's programId when isProgram is set,
     * otherwise InstanceSingleton's current program id.
     */
    private int programId;
    /**
     * Stays false unless the launching intent carries isProgram true, because Bundle.getBoolean
     * returns false for a missing key.
     */
    private boolean isProgram;

    @BindDrawable(R.drawable.settings)
    Drawable settings;

    @BindDrawable(R.drawable.cancel)
    Drawable cancel;

    @BindString(R.string.search_topic_title)
    String searchTopic;

    @BindString(R.string.title_search)
    String search;

    @BindString(R.string.title_matches)
    String matchesTitle;

    @BindString(R.string.title_peers)
    String peers;

    @BindString(R.string.title_groups)
    String groupsTitle;

    @BindString(R.string.title_meetings)
    String meetingsTitle;

    @BindString(R.string.title_event_details)
    String eventDetails;

    @BindString(R.string.title_events)
    String eventsTitle;

    @BindString(R.string.title_news_details)
    String newsDetails;

    @BindString(R.string.title_chat)
    String chat;

    @BindString(R.string.title_me)
    String meTitle;

    @BindString(R.string.title_organization)
    String organizationTitle;

    @BindString(R.string.title_learning)
    String learningTitle;

    @BindString(R.string.title_legal)
    String legal;

    @BindString(R.string.title_feed)
    String feedTitle;

    @BindString(R.string.title_availability)
    String availability;

    @BindString(R.string.title_my_profile)
    String myProfileTitle;

    @BindString(R.string.title_news)
    String title_news;

    @BindString(R.string.title_announcements)
    String title_announcement;

    @BindString(R.string.title_complete)
    String complete;

    @BindString(R.string.action_update)
    String update;

    @BindString(R.string.title_notification_settings)
    String notificationSettings;

    @BindString(R.string.title_video_call_settings)
    String videoCallSettings;

    @BindString(R.string.action_submit)
    String submit;

    @BindDrawable(R.drawable.note)
    Drawable addNote;

    @BindString(R.string.title_note)
    String note;

    @BindString(R.string.action_save)
    String save;

    @BindString(R.string.title_meeting_details)
    String meetingDetails;

    @BindString(R.string.title_meeting_request)
    String meetingRequest;

    @BindString(R.string.title_add_meeting_slot)
    String addMeetingSlot;

    @BindString(R.string.title_settings)
    String settingsTitle;

    @BindString(R.string.post_string)
    String post;

    @BindDrawable(R.drawable.computer)
    Drawable computer;

    /**
     * Action string a sender must use with LocalBroadcastManager for notificationBroadcastReceiver
     * to get the intent; the registration happens in onStart.
     */
    static public final String NOTIFICATION_BROADCAST_RECEIVER_INTENT_FILTER = "NOTIFICATION_TO_UPDATE_UI";

    /**
     * Static and rebuilt in each onCreate; the network calls started by deleteFeedback and
     * sendDeleteCommentRequest are added to it.
     */
    private static CompositeDisposable mCompositeDisposable;
    /**
     * Filled in onCreate from ViewModelProviders.of(this), so they are scoped to this activity.
     * notificationBroadcastReceiver calls their single-item methods to fetch or drop whatever a
     * live notification announced.
     */
    AnnouncementsVM announcementsVM;
    MatchesVM matchesVM;
    ConversationsVM conversationsVM;
    UpcomingMeetingsVM upcomingMeetingsVM;
    EventsVM eventsVM;
    NewsVM newsVM;
    LearningVM learningVM;

    private LearningFragment learningFragment;

    /**
     * Created once in each onCreate and reused by every visit to the organization tab, as
     * matchesFragment is for the first tab. The groups, learning and me tabs build a new fragment
     * on each switch instead.
     */
    private static OrganizationFragment organizationFragment;

    private static MeetingsFragment meetingsFragment;

    private static MatchesFragment matchesFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ThemeColors is constructed before setContentView, so whatever it applies to this
        // activity is in place when the layout is inflated.
        super.onCreate(savedInstanceState);
        new ThemeColors(this);
        setContentView(R.layout.activity_main);
        // Binding must come before setOrganizationColor, which colours appBarConstraintLayout. It
        // must also come before setupAHBottomNavigation, which reads the bound tab titles and
        // grey.
        ButterKnife.bind(this);

        Timber.v("onCreate");

        // Parses the organization colour with Color.parseColor, so InstanceSingleton must already
        // hold an organization whose colour string parses, or this throws
        // IllegalArgumentException.
        setOrganizationColor();

        // Saved here because setupAHBottomNavigation and setRouting, both called below, pass it to
        // NotificationTrackerSingleton.getInstance.
        this.context = getApplicationContext();

        QFirebaseMessagingService.saveFirebaseToken(null);

        if(getIntent().getExtras() != null){
            isProgram = getIntent().getExtras().getBoolean("isProgram");
        }

        // isProgram can only be true if the extras were non-null, so the second getExtras call
        // does not see null. Example: extras {isProgram=true, programId=12} give 12. Extras
        // {isProgram=true} without programId give 0, because getInt defaults to 0.
        programId = isProgram ? getIntent().getExtras().getInt("programId") : InstanceSingleton.getInstance().getProgramId();

        // Persists the chosen program id under programUpdate only when this activity was launched
        // for a program; other launches leave any earlier value in place.
        if(isProgram)
            Hawk.put("programUpdate", programId);

        mFragmentManager = getSupportFragmentManager();

        // Registered before setRouting commits the first tab, so the toolbar is restyled for that
        // first screen as well as for every later push and pop.
        mFragmentManager.addOnBackStackChangedListener(this::onBackStackChangedBehavior);

        // The tab fragments are built before the bottom bar and routing are set up, because the
        // tab listener uses them as soon as setRouting selects a tab.
        organizationFragment = new OrganizationFragment();
        meetingsFragment = new MeetingsFragment();
        matchesFragment = new MatchesFragment();
        learningFragment = new LearningFragment();

        MainActivityVM mainActivityVM = ViewModelProviders.of(this).get(MainActivityVM.class);

        mCompositeDisposable = new CompositeDisposable();

        ahBottomNavigation = findViewById(R.id.mainActivityAHBottomNavigation);

        // Must run before setRouting. Routing only selects a tab with setCurrentItem, and the
        // fragment replace happens in the listener installed here.
        setupAHBottomNavigation();

        setRouting();

        // The receiver that calls these view models is registered in onStart, which runs after
        // onCreate returns, so they are set before any broadcast can reach it.
        matchesVM = ViewModelProviders.of(this).get(MatchesVM.class);

        conversationsVM = ViewModelProviders.of(this).get(ConversationsVM.class);

        upcomingMeetingsVM = ViewModelProviders.of(this).get(UpcomingMeetingsVM.class);

        eventsVM = ViewModelProviders.of(this).get(EventsVM.class);

        newsVM = ViewModelProviders.of(this).get(NewsVM.class);

        learningVM = ViewModelProviders.of(this).get(LearningVM.class);

        announcementsVM = ViewModelProviders.of(this).get(AnnouncementsVM.class);

        // Reset on every creation. checkPromptShouldBeShown compares this key with false and shows
        // the sync prompt in the upcoming-meetings list only while it still reads false.
        Hawk.put("is_sync_prompt_shown", false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered only between onStart and onStop, so notifications broadcast
        // while the activity is stopped are not delivered to it.
        LocalBroadcastManager.getInstance(this).registerReceiver((notificationBroadcastReceiver),
                new IntentFilter(NOTIFICATION_BROADCAST_RECEIVER_INTENT_FILTER));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Records in Hawk that the app went to the background each time this activity pauses.
        Hawk.put("goes_background", true);
    }

    @Override
    protected void onStop() {
        // Unregistered through the application context. LocalBroadcastManager.getInstance hands
        // back one process-wide manager whichever context is passed, so this matches the
        // registration made with the activity in onStart.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(notificationBroadcastReceiver);
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // The system back key never pops fragments here. The second press within the window calls
        // finishAffinity, which finishes this activity and those below it with the same affinity;
        // the first press only arms the flag.
        if (doubleBackToExitPressedOnce) {
            finishAffinity();
            return;
        }

        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "click again to exit", Toast.LENGTH_SHORT).show();

        // Handler() binds to the main looper here, so the reset runs on the UI thread. Example: a
        // press at 0 ms shows the toast and another at 1500 ms exits. A press at 2500 ms instead
        // finds the flag cleared and shows the toast again.
        new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    @OnClick(R.id.backButton)
    public void backButtonPressedBehavior() {
        // popBackStack is asynchronous; once the pop runs, onBackStackChangedBehavior restyles the
        // toolbar for the fragment underneath. This on-screen button is the only way this class
        // moves back through fragments.
        mFragmentManager.popBackStack();
    }

    /**
     * Chooses the first screen from the notification bundle the tracker holds from the launch, if
     * any. Each branch records the item's id in the tracker, selects the tab that owns it, and
     * stores a RouteToScreen naming the target fragment and its id or ids. Ids arrive as strings
     * and go through Integer.valueOf, so a missing or non-numeric id throws NumberFormatException.
     * No bundle, or an unrecognised action, opens the first tab.
     */
    private void setRouting() {
        if (NotificationTrackerSingleton.getInstance(context).getBundle() != null) {
            Timber.v("reading Notification bundle for routing and ui");
            Bundle notificationBundle = NotificationTrackerSingleton.getInstance(context).getBundle();
            // getString returns null when click_action is absent, and the first equals call below
            // would then throw NullPointerException, because every comparison calls equals on this
            // value rather than on the enum's string.
            String notificationAction = notificationBundle.getString("click_action");

            if (notificationAction.equals(NotificationType.MESSAGE_SENT.getNotificationType())) {
                // if there is a new message in a conversation
                NotificationTrackerSingleton.getInstance(context).addMatchId(Integer.valueOf(notificationBundle.getString("match_id")));
                NotificationTrackerSingleton.getInstance(context).addConversationId(Integer.valueOf(notificationBundle.getString("conversation_id")));

                // open the Matches Tab
                switchToMatchesListFromTabClick();

                // The tab switch only commits a transaction, which runs later on the main thread,
                // so this route is stored before the newly selected tab fragment is created.
                // Example: match_id "42" yields a chat route with id 42.
                RouteToScreen routeToScreen = new RouteToScreen(ChatFragment.class.getSimpleName(), Integer.valueOf(notificationBundle.getString("match_id")));
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);
            }
            else if (notificationAction.equals(NotificationType.NEW_MATCH.getNotificationType())) {
                // if there is a new match
                NotificationTrackerSingleton.getInstance(context).setThereIsANewMatch(true);
                // A new-match launch sets the tracker's new-match flag in addition to caching the
                // match id, and the route targets the profile screen for that match.
                NotificationTrackerSingleton.getInstance(context).addMatchId(Integer.valueOf(notificationBundle.getString("match_id")));

                // open the Matches Tab
                switchToMatchesListFromTabClick();

                RouteToScreen routeToScreen = new RouteToScreen(ProfileFragment.class.getSimpleName(), Integer.valueOf(notificationBundle.getString("match_id")));
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);

            }
            else if (notificationAction.equals(NotificationType.MEETING_REQUESTED.getNotificationType()) ||
                  notificationAction.equals(NotificationType.MEETING_ACCEPTED.getNotificationType()) ||
                  notificationAction.equals(NotificationType.MEETING_REMINDER.getNotificationType()) ||
                  notificationAction.equals(NotificationType.MEETING_CANCELLED.getNotificationType()) ||
                  notificationAction.equals(NotificationType.MEETING_CHANGED.getNotificationType()) ||
                  notificationAction.equals(NotificationType.MEETING_DECLINED.getNotificationType())
            ) {
                // if there is an update on a meeting
                NotificationTrackerSingleton.getInstance(context).addMeetingId(Integer.valueOf(notificationBundle.getString("meeting_id")));

                // open the Matches Tab
                switchToMatchesListFromTabClick();

                // Only an accepted meeting runs the sync-prompt check, with isDetail true, which
                // writes one of the sync-prompt flags; the other five meeting actions go straight
                // to the route.
                if (notificationAction.equals(NotificationType.MEETING_ACCEPTED.getNotificationType()))
                    checkPromptShouldBeShown(true);

                // All six meeting actions select the first tab and route to the meeting details
                // screen for meeting_id.
                RouteToScreen routeToScreen = new RouteToScreen(MeetingDetails.class.getSimpleName(), Integer.valueOf(notificationBundle.getString("meeting_id")));
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);
            }
            else if (notificationAction.equals(NotificationType.EVENT_PUBLISHED.getNotificationType()) ||
                  notificationAction.equals(NotificationType.EVENT_CHANGED.getNotificationType()) ||
                  notificationAction.equals(NotificationType.EVENT_CANCELED.getNotificationType())) {

                // if the action is about an event

                // if the action is an event cancellation, stop tracking the event id
                if (notificationAction.equals(NotificationType.EVENT_CANCELED.getNotificationType())) {
                    // cache
                    NotificationTrackerSingleton.getInstance(context).removeEventId(Integer.valueOf(notificationBundle.getString("event_id")));

                    // open the Organization Tab
                    switchToOrganizationFromTabClick();

                }
                else {
                    // cache
                    NotificationTrackerSingleton.getInstance(context).addEventId(Integer.valueOf(notificationBundle.getString("event_id")));

                    // open the Organization Tab
                    switchToOrganizationFromTabClick();

                    // A cancelled event only drops its id from the tracker and opens the
                    // organization tab with no route. Published and changed events are tracked and
                    // routed to their details.
                    RouteToScreen routeToScreen = new RouteToScreen(EventDetailsFragment.class.getSimpleName(), Integer.valueOf(notificationBundle.getString("event_id")));
                    NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);
                }

            }
            else if (notificationAction.equals(NotificationType.NEWS_PUBLISHED.getNotificationType()) ||
                  notificationAction.equals(NotificationType.NEWS_CHANGED.getNotificationType())) {

                // if the action is about an news

                //   cache
                NotificationTrackerSingleton.getInstance(context).addNewsId(Integer.valueOf(notificationBundle.getString("news_id")));

                // open the Organization Tab
                switchToOrganizationFromTabClick();

                // News publish and change actions are cached and routed to the news details screen
                // on the organization tab.
                RouteToScreen routeToScreen = new RouteToScreen(NewsDetailsFragment.class.getSimpleName(), Integer.valueOf(notificationBundle.getString("news_id")));
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);

            }
            else if (notificationAction.equals(NotificationType.RESOURCE_PUBLISHED.getNotificationType())) {
                // if there is a resource published

                // store in cache
                NotificationTrackerSingleton.getInstance(context).addResourceId(Integer.valueOf(notificationBundle.getString("resource_id")));

                // open the Learning Tab
                switchToLearningFromTabClick();

                // Resources are the only launch action that selects the learning tab, with
                // position 2.
                RouteToScreen routeToScreen = new RouteToScreen(ResourceDetailFragment.class.getSimpleName(), Integer.valueOf(notificationBundle.getString("resource_id")));
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);
            }
            else if (notificationAction.equals(NotificationType.ANNOUNCEMENT_PUBLISHED.getNotificationType())) {
                // if there is an published announcement

                // store in cache
                NotificationTrackerSingleton.getInstance(context).addAnnouncementId(Integer.valueOf(notificationBundle.getString("announcement_id")));

                // open the Organization Tab and announcements
                switchToOrganizationFromTabClick();
                // Announcements route to the list screen with a null id; the announcement id
                // itself is only kept in the tracker.
                RouteToScreen routeToScreen = new RouteToScreen(AnnouncementsFragment.class.getSimpleName(), null);
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);

            }
            else if (notificationAction.equals(NotificationType.GOAL_SET.getNotificationType()) ||
                    notificationAction.equals(NotificationType.GOAL_UPDATED.getNotificationType()) ||
                    notificationAction.equals(NotificationType.GOAL_COMPLETED.getNotificationType())) {
                switchToMatchesListFromTabClick();
                // Goal actions cache nothing in the tracker and pass two ids to the route, the
                // match first and the goal second, both parsed from the bundle.
                RouteToScreen routeToScreen = new RouteToScreen(GoalDetailFragment.class.getSimpleName(),
                        Integer.valueOf(notificationBundle.getString("match_id")), Integer.valueOf(notificationBundle.getString("match_goal_id")));
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);
            } else if (notificationAction.equals(NotificationType.DISCUSSION_PUBLISHED.getNotificationType()) ||
                    notificationAction.equals(NotificationType.COMMENT_PUBLISHED.getNotificationType())) {
                switchToGroupsFromTabClick();
                // Discussion and comment actions select tab position 1 and route with the group id
                // followed by the discussion id.
                RouteToScreen routeToScreen = new RouteToScreen(DiscussionDetailFragment.class.getSimpleName(),
                        Integer.valueOf(notificationBundle.getString("group_id")), Integer.valueOf(notificationBundle.getString("discussion_id")));
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);
            } else if (notificationAction.equals(NotificationType.GROUP_RESOURCE_PUBLISHED.getNotificationType())) {
                switchToGroupsFromTabClick();
                // Group resources route to GroupLearningFragment with the group id first and the
                // resource id second.
                RouteToScreen routeToScreen = new RouteToScreen(GroupLearningFragment.class.getSimpleName(),
                        Integer.valueOf(notificationBundle.getString("group_id")), Integer.valueOf(notificationBundle.getString("resource_id")));
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);
            } else if (notificationAction.equals(NotificationType.GROUP_EVENT_CHANGED.getNotificationType()) ||
                    notificationAction.equals(NotificationType.GROUP_EVENT_PUBLISHED.getNotificationType())) {
                switchToGroupsFromTabClick();
                // Group events use the same EventDetailsFragment name as organization events, but
                // with two ids: the group, then the event.
                RouteToScreen routeToScreen = new RouteToScreen(EventDetailsFragment.class.getSimpleName(),
                        Integer.valueOf(notificationBundle.getString("group_id")), Integer.valueOf(notificationBundle.getString("event_id")));
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);
            } else if (notificationAction.equals(NotificationType.MILESTONE_SET.getNotificationType()) ||
                    notificationAction.equals(NotificationType.MILESTONE_UPDATED.getNotificationType()) ||
                    notificationAction.equals(NotificationType.MILESTONE_COMPLETED.getNotificationType())) {
                switchToMatchesListFromTabClick();
                // Milestone actions pass only milestone_id, with no match or goal id, and open the
                // first tab.
                RouteToScreen routeToScreen = new RouteToScreen(MilestoneDetailFragment.class.getSimpleName(),
                        Integer.valueOf(notificationBundle.getString("milestone_id")));
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);
            }
            else if(notificationAction.equals(NotificationType.PROGRESS_FEEDBACK_RECEIVED.getNotificationType())){
                // Progress feedback calls switchToMe directly instead of going through
                // setCurrentItem, so this call does not move the bar's selected item while the me
                // screen is shown. The route carries progress_feedback_id.
                switchToMe();
                RouteToScreen routeToScreen = new RouteToScreen(MeFragment.class.getSimpleName(), Integer.valueOf(notificationBundle.getString("progress_feedback_id")));
                NotificationTrackerSingleton.getInstance(context).setRouteToScreen(routeToScreen);
            }
            else {
                // coming here means there's an unexpected click_action string code
                switchToMatchesListFromTabClick();
            }
        }
        else {
            // Launches without a stored notification bundle start on the first tab.
            switchToMatchesListFromTabClick();
        }
    }

    /**
     * Builds the five tabs in the fixed order the listener's positions rely on: 0 matches, 1
     * groups, 2 learning, 3 organization, 4 me. The accent colour comes from Color.parseColor on
     * the organization colour, so an unparsable string throws IllegalArgumentException. It then
     * places one badge, chosen from the tracker's cached ids in a fixed priority.
     */
    private void setupAHBottomNavigation() {
        // The application class keeps its own reference to the bar, in addition to the static
        // field here.
        QooperApp.setAhBottomNavigation(ahBottomNavigation);

        // A fresh TabIndex on each onCreate; its organization index is used below for the badge
        // and by switchToOrganizationFromTabClick.
        tabIndex = new TabIndex();

        // Create items
        AHBottomNavigationItem firstItem = new AHBottomNavigationItem(matchesTitle, R.drawable.users);
        // An item's insertion order is its position. Inserting a tab anywhere but the end shifts
        // every case in the listener and every hard-coded setCurrentItem position.
        ahBottomNavigation.addItem(firstItem);

        AHBottomNavigationItem secondItem = new AHBottomNavigationItem(groupsTitle, R.drawable.groups_icon);
        ahBottomNavigation.addItem(secondItem);

        AHBottomNavigationItem thirdItem = new AHBottomNavigationItem(learningTitle, R.drawable.learning);
        ahBottomNavigation.addItem(thirdItem);

        AHBottomNavigationItem fourthItem = new AHBottomNavigationItem(organizationTitle, R.drawable.program);
        ahBottomNavigation.addItem(fourthItem);

        AHBottomNavigationItem fifthItem = new AHBottomNavigationItem(meTitle, R.drawable.me);
        ahBottomNavigation.addItem(fifthItem);

        // Set accent and inactive colors
        ahBottomNavigation.setAccentColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
        ahBottomNavigation.setInactiveColor(grey);

        // Titles show under every icon, not only under the selected one.
        ahBottomNavigation.setTitleState( AHBottomNavigation.TitleState.ALWAYS_SHOW);

        // Every selection replaces the container, including a reselection of the tab already
        // shown, because wasSelected is not consulted. Each replace also adds a back-stack entry.
        ahBottomNavigation.setOnTabSelectedListener((position, wasSelected) -> {
            switch (position){
                case 0: {
                    switchToMatches();
                }
                break;

                case 1:{
                    switchToGroups();
                }
                break;

                case 2: {
                    switchToLearning();
                }
                break;

                case 3: {
                    switchToOrganization();
                }
                break;

                case 4: {
                    switchToMe();
                }
                break;
            }

            // Clears the badge on the tab just selected by setting an empty notification text at
            // that position.
            ahBottomNavigation.setNotification( "", position );

            // Returning true lets the bar mark the tapped item as selected.
            return true;
        });

        // The tracker's clearNotification supplies the badge object used for whichever tab is
        // chosen below.
        ahNotification = NotificationTrackerSingleton.getInstance(context).clearNotification();


        // Priority order, first match wins: unread conversations badge position 0, then meetings
        // badge position 1, then a new match badges position 0, then any news, announcement or
        // event id badges the organization position. Example: one conversation id and two meeting
        // ids put a single badge on position 0 only. Resource ids play no part here.
        if ( NotificationTrackerSingleton.getInstance(context).getConversationIdList().size() > 0)
            ahBottomNavigation.setNotification( ahNotification, 0 );
        else if ( NotificationTrackerSingleton.getInstance(context).getMeetingIdList().size() > 0 )
            ahBottomNavigation.setNotification( ahNotification, 1);
        else if (  NotificationTrackerSingleton.getInstance(context).isThereIsANewMatch() )
            ahBottomNavigation.setNotification( ahNotification, 0);
        else if ((NotificationTrackerSingleton.getInstance(context).getNewsIdList().size() > 0)
              || (NotificationTrackerSingleton.getInstance(context).getAnnouncementIdList().size()> 0)
              || (NotificationTrackerSingleton.getInstance(context).getEventsIdList().size() > 0) )
            ahBottomNavigation.setNotification(ahNotification, tabIndex.getOrganizationIndex());
        else {
            // Reached whenever the tracker has none of the ids or flags above, for example on a
            // launch with no pending notifications; only a warning is logged.
            Timber.w("ahNotification code shouldn't have come here but it did");
        }
    }

    /**
     * Restyles the shared toolbar and shows or hides the bottom bar for the fragment now in the
     * container. The back button starts visible and the first matching instanceof branch adjusts
     * the rest. Each branch sets only the views it names, so any view it skips keeps what the
     * previous screen left. Tab roots hide the back button and show the bottom bar; pushed screens
     * mostly do the reverse.
     */
    private void onBackStackChangedBehavior() {
        // Null when the container is empty; then no branch matches and only the back-button change
        // below applies.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentContainter);
        backButton.setVisibility(View.VISIBLE);

        // Several branches hide searchCard, but none of them makes it visible, so its state
        // otherwise carries over between screens.
        if (fragment instanceof MatchesFragment) {
            screenTitleTextView.setVisibility(View.VISIBLE);
            screenTitleTextView.setText(matchesTitle);
            searchCard.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.VISIBLE);
        } else if (fragment instanceof MentoringFragment) {
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.VISIBLE);
        } else if (fragment instanceof PeersFragment) {
            screenTitleTextView.setText(peers);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.VISIBLE);
        } else if (fragment instanceof MatchSearchFragment) {
            // Search is a pushed screen: back arrow shown and bottom bar hidden.
            screenTitleTextView.setText(search);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof GroupsFragment) {
            screenTitleTextView.setVisibility(View.VISIBLE);
            screenTitleTextView.setText(groupsTitle);
            actionButton.setVisibility(View.GONE);
            searchCard.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.VISIBLE);
        } else if (fragment instanceof GroupDetailFragment) {
            // Group details clear the title text but keep the title view's visibility as it was.
            screenTitleTextView.setText("");
            searchCard.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof GroupLearningFragment) {
            backButton.setVisibility(View.VISIBLE);
            actionTextView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof DiscussionFragment) {
            // Group sub-screens also hide closeButton, which no branch in this listener makes
            // visible.
            screenTitleTextView.setText(R.string.discussions_title);
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof PostDiscussionFragment) {
            screenTitleTextView.setText(R.string.post_discussion);
            closeButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof DiscussionDetailFragment) {
            screenTitleTextView.setText("");
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof MemberListFragment) {
            screenTitleTextView.setText(R.string.members);
            backButton.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof SendCommentFragment) {
            screenTitleTextView.setText(R.string.write_comment_title);
            backButton.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.VISIBLE);
            // The action text becomes the post label on the comment screen.
            actionTextView.setText(post);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof MeetingsFragment) {
            screenTitleTextView.setText(meetingsTitle);
            searchCard.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof UpcomingMeetingsFragment) {
            screenTitleTextView.setText(meetingsTitle);
            actionButton.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof MeFragment) {
            screenTitleTextView.setVisibility(View.VISIBLE);
            screenTitleTextView.setText(meTitle);
            searchCard.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            // The me screen reuses actionButton with the settings drawable. Other branches that
            // show actionButton, such as meetings, do not reset its background, so it keeps the
            // last drawable set.
            actionButton.setBackground(settings);
            backButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.VISIBLE);
        } else if (fragment instanceof SettingsFragment) {
            screenTitleTextView.setVisibility(View.VISIBLE);
            screenTitleTextView.setText(settingsTitle);
            searchCard.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof ChatFragment) {
            screenTitleTextView.setText(chat);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof ProfileFragment) {
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof MentoringAgreementFragment) {
            screenTitleTextView.setText(getString(R.string.mentoring_agreement_title));
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.VISIBLE);
            actionTextView.setText(getString(R.string.action_submit));
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof ProgramsFragment) {
            screenTitleTextView.setText(R.string.select_program_text);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof MultipleSelectionFragment) {
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof MilestoneDetailFragment) {
            // Milestone and goal details hide the title view entirely. Later screens that only
            // call setText, such as RequestMeeting, leave that visibility unchanged.
            screenTitleTextView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof SetMilestoneFragment) {
            screenTitleTextView.setText(getString(R.string.title_set_milestone));
            screenTitleTextView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            // Set milestone shows actionTextView without setting its text, so the label is
            // whichever one was set last.
            actionTextView.setVisibility(View.VISIBLE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof FeedbacksFragment) {
            screenTitleTextView.setVisibility(View.VISIBLE);
            screenTitleTextView.setText(getString(R.string.title_feedback));
            actionTextView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof GoalsFragment) {
            screenTitleTextView.setVisibility(View.VISIBLE);
            actionTextView.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof SetGoalFragment){
            screenTitleTextView.setVisibility(View.VISIBLE);
            screenTitleTextView.setText(getString(R.string.title_set_goals));
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.VISIBLE);
            actionTextView.setText(getString(R.string.action_submit));
            ahBottomNavigation.setVisibility(View.GONE);
        }else if ((fragment instanceof EditGoalFragment) || (fragment instanceof EditMilestoneFragment) || (fragment instanceof GiveFeedbackFragment)){
            screenTitleTextView.setVisibility(View.VISIBLE);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            ahBottomNavigation.setVisibility(View.GONE);
        }else if (fragment instanceof GoalDetailFragment){
            screenTitleTextView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.VISIBLE);
            actionTextView.setText(R.string.set_milestone);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof RequestMeeting) {
            screenTitleTextView.setText(meetingRequest);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            // RequestMeeting enables actionTextView but sets neither its visibility nor its text.
            actionTextView.setEnabled(true);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof AddNoteFragment) {
            screenTitleTextView.setText(note);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.VISIBLE);
            actionTextView.setText(save);
            actionTextView.setEnabled(true);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof MeetingDetails) {
            screenTitleTextView.setText(meetingDetails);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof VideoCallSettingsFragment) {
            screenTitleTextView.setText(videoCallSettings);
            // INVISIBLE, unlike GONE elsewhere, keeps the action button's space in the layout
            // while hiding it.
            actionButton.setVisibility(View.INVISIBLE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof NotificationsSettingsFragment) {
            screenTitleTextView.setText(notificationSettings);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof FeedFragment) {
            screenTitleTextView.setText(feedTitle);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.VISIBLE);
        } else if (fragment instanceof EventsFragment) {
            screenTitleTextView.setText(eventsTitle);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.VISIBLE);
        } else if (fragment instanceof LearningFragment) {
            // The learning root hides the title view altogether, unlike the feed and events roots,
            // which set a title.
            screenTitleTextView.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.VISIBLE);
        } else if (fragment instanceof ResourceListDisplayFragment) {
            backButton.setVisibility(View.VISIBLE);
            screenTitleTextView.setVisibility(View.VISIBLE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
            searchCard.setVisibility(View.GONE);
        } else if (fragment instanceof ResourceDetailFragment) {
            backButton.setVisibility(View.VISIBLE);
            screenTitleTextView.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
            searchCard.setVisibility(View.GONE);
        } else if (fragment instanceof EventDetailsFragment) {
            screenTitleTextView.setText(eventDetails);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof NewsDetailsFragment) {
            screenTitleTextView.setText(newsDetails);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof AddMeetingSlotF) {
            screenTitleTextView.setText(addMeetingSlot);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.VISIBLE);
            actionTextView.setText(submit);
            actionTextView.setEnabled(true);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof AvailabilitiesFragment) {
            screenTitleTextView.setText(availability);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if(fragment instanceof LegalFragment){
            screenTitleTextView.setText(legal);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if(fragment instanceof SearchSelectionFragment) {
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            // Search selection shows the downward arrow as its back control instead of backArrow.
            // The next branch that sets backArrow restores it; branches that skip the background
            // leave the downward arrow in place.
            backButton.setBackground(downwardArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        } else if (fragment instanceof OrganizationFragment) {
            // The organization root shows its own title and the bottom bar, like the other tab
            // roots.
            screenTitleTextView.setVisibility(View.VISIBLE);
            screenTitleTextView.setText(organizationTitle);
            searchCard.setVisibility(View.GONE);
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.VISIBLE);
        } else if(fragment instanceof LearningDetailsFragment){
            screenTitleTextView.setText("");
            actionButton.setVisibility(View.GONE);
            backButton.setVisibility(View.VISIBLE);
            backButton.setBackground(backArrow);
            actionTextView.setVisibility(View.GONE);
            ahBottomNavigation.setVisibility(View.GONE);
        }
    }

    /**
     ************************************************************************
     ******************* FRAGMENT TRANSITION FUNCTIONS **********************
     ************************************************************************
     */


    // Routed tabs
    public static void switchToMatchesListFromTabClick() {
        // Selects position 0. The replace itself happens in the tab listener that setCurrentItem
        // triggers, so this works only after setupAHBottomNavigation has run.
        ahBottomNavigation.setCurrentItem(0);
    }

    /**
     * Reuses the single matchesFragment built in onCreate. Tab switches use the fade transition,
     * while the pushed screens below slide with custom animators.
     */
    private void switchToMatches() {
        mFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainter, matchesFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(matchesFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToGroupsFromTabClick() {
        // Position 1 is the groups tab; the listener's case 1 performs the switch.
        ahBottomNavigation.setCurrentItem(1);
    }

    private void switchToGroups() {
        // A new GroupsFragment on every tab visit, so the groups screen starts from fresh
        // arguments each time.
        GroupsFragment groupsFragment = new GroupsFragment();
        mFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainter, groupsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(groupsFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToMeetings(Match match) {
        // Builds its own MeetingsFragment rather than reusing the static one from onCreate, and
        // passes the match under the key match.
        MeetingsFragment meetingsFragment = new MeetingsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("match", match);
        meetingsFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainter, meetingsFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(meetingsFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToLearningFromTabClick() {
        // Position 2 is the learning tab, the one RESOURCE_PUBLISHED launches select.
        ahBottomNavigation.setCurrentItem(2);
    }

    private void switchToLearning() {
        LearningFragment learningFragment = new LearningFragment();
        // Hides the back button at once instead of waiting for the back-stack listener, which runs
        // only after the committed transaction executes.
        backButton.setVisibility(View.GONE);
        mFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.fragmentContainter, learningFragment)
                .addToBackStack(learningFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToOrganizationFromTabClick() {
        // Uses TabIndex for the organization position rather than a literal, unlike the other tab
        // selectors.
        ahBottomNavigation.setCurrentItem(tabIndex.getOrganizationIndex());
    }

    private void switchToOrganization() {
        // Reuses the static organizationFragment, so returning to this tab shows the same
        // instance.
        mFragmentManager.beginTransaction()
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .replace(R.id.fragmentContainter, organizationFragment)
                .addToBackStack(organizationFragment.getClass().getSimpleName())
                .commit();
    }

    private void switchToMe() {
        // A new MeFragment on each visit, reached from tab position 4 or directly from setRouting
        // for progress feedback.
        MeFragment meFragment = new MeFragment();
        mFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainter, meFragment)
                .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                .addToBackStack(meFragment.getClass().getSimpleName())
                .commit();
    }

    // Matches
    public static void switchToMatchSearch(String userType) {
        // Pushed screens share this shape. Build the fragment, pass arguments in a Bundle under
        // keys the fragment must read back unchanged, replace the container using enter_from_right
        // and exit_to_left, and push an entry named by the simple class name. commit, not
        // commitAllowingStateLoss, throws IllegalStateException if called after the activity has
        // saved its state.
        MatchSearchFragment matchSearchFragment = new MatchSearchFragment();
        Bundle bundle = new Bundle();
        // The user type is passed under user_type_key.
        bundle.putString("user_type_key", userType);
        matchSearchFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, matchSearchFragment)
                .addToBackStack(matchSearchFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToProfile(Match match, User user, String userRole) {
        ProfileFragment profileFragment = new ProfileFragment();
        Bundle bundle = new Bundle();
        // A match takes precedence: when both match and user are given, only the match goes in.
        // userRole is added to the same bundle independently, and with all three null the fragment
        // gets no arguments.
        if(match != null) {
            bundle.putSerializable("match", match);
            profileFragment.setArguments(bundle);
        } else if(user != null) {
            bundle.putSerializable("user", user);
            profileFragment.setArguments(bundle);
        }
        if(userRole != null) {
            bundle.putString("userRole", userRole);
            profileFragment.setArguments(bundle);
        }
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, profileFragment)
                .addToBackStack(profileFragment.getClass().getSimpleName())
                .commit();
    }

    // new meeting request with a match, optionally for a given availability
    public static void switchToRequestMeeting(Match match, Availability availability) {
        // availability is put only when non-null, so the key is absent rather than null when no
        // slot is given.
        RequestMeeting requestMeetingF = new RequestMeeting();
        Bundle bundle = new Bundle();
        bundle.putSerializable("match", match);
        if (availability != null)
            bundle.putSerializable("availability", availability);
        requestMeetingF.setArguments(bundle);

        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, requestMeetingF)
                .addToBackStack(requestMeetingF.getClass().getSimpleName())
                .commit();
    }

    // requesting a new meeting from a previous meeting
    public static void switchToRequestMeeting(Meeting meeting, Match match) {
        // Both keys are always written, with the earlier meeting under meeting beside the match.
        RequestMeeting requestMeetingF = new RequestMeeting();
        Bundle bundle = new Bundle();
        bundle.putSerializable("meeting", meeting);
        bundle.putSerializable("match", match);
        requestMeetingF.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, requestMeetingF)
                .addToBackStack(requestMeetingF.getClass().getSimpleName())
                .commit();
    }

    // Go to the meeting detail screen
    public static void switchToMeetingDetails(Meeting meeting, Match match) {
        // Passes the full Meeting object; the overload below passes only its id.
        MeetingDetails meetingDetails = new MeetingDetails();
        Bundle bundle = new Bundle();
        bundle.putSerializable("meeting", meeting);
        bundle.putSerializable("match", match);
        meetingDetails.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, meetingDetails)
                .addToBackStack(meetingDetails.getClass().getSimpleName())
                .commit();
    }

    // Go to the meeting detail screen by meeting id
    public static void switchToMeetingDetails(Match match, int meetingId) {
        MeetingDetails meetingDetails = new MeetingDetails();
        Bundle bundle = new Bundle();
        // The id is boxed through putSerializable under meeting_id, for callers that hold only the
        // id, such as notification-driven flows.
        bundle.putSerializable("meeting_id", meetingId);
        bundle.putSerializable("match", match);
        meetingDetails.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, meetingDetails)
                .addToBackStack(meetingDetails.getClass().getSimpleName())
                .commit();
    }

    // Go to the add Meeting Note fragment
    public static void switchToAddMeetingNote(Meeting meeting) {
        // The meeting being annotated travels under meeting; the toolbar listener shows the save
        // label for this screen.
        AddNoteFragment addNoteFragment = new AddNoteFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("meeting", meeting);
        addNoteFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, addNoteFragment)
                .addToBackStack(addNoteFragment.getClass().getSimpleName())
                .commit();
    }

    // Go to Chat
    public static void switchToChat(Conversation conversation) {
        // The conversation overload commits without custom animations, unlike the match overload
        // below.
        ChatFragment chatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("conversation", conversation);
        chatFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainter, chatFragment)
                .addToBackStack(chatFragment.getClass().getSimpleName())
                .commit();
    }

    // Go to Chat
    public static void switchToChat(Match match) {
        ChatFragment chatFragment = new ChatFragment();
        Bundle bundle = new Bundle();
        // Passes the match instead of a conversation, under match.
        bundle.putSerializable("match", match);
        chatFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, chatFragment)
                .addToBackStack(chatFragment.getClass().getSimpleName())
                .commit();
    }

    // Go to goals
    public static void switchToGoals(Match match) {
        GoalsFragment goalsFragment = new GoalsFragment();
        // With a null match no Bundle is set, so the fragment's getArguments returns null.
        if(match != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("match", match);
            goalsFragment.setArguments(bundle);
        }
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, goalsFragment)
                .addToBackStack(goalsFragment.getClass().getSimpleName())
                .commit();
    }

    // Go to feedbacks
    public static void switchToFeedbacks(int matchId){
        FeedbacksFragment feedbacksFragment = new FeedbacksFragment();
        Bundle bundle = new Bundle();
        // The key match, which other screens use for a Match object, holds an int id here.
        bundle.putInt("match", matchId);
        feedbacksFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, feedbacksFragment)
                .addToBackStack(feedbacksFragment.getClass().getSimpleName())
                .commit();
    }

    // Go to give feedback
    public static void switchToGiveFeedback(int matchId, boolean hasFeedback, Feedback feedback){
        GiveFeedbackFragment giveFeedbackFragment = new GiveFeedbackFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("match", matchId);
        bundle.putBoolean("feedbacks", hasFeedback);
        // feedback may be null; putSerializable stores the null, so the key exists either way.
        bundle.putSerializable("feedback", feedback);
        giveFeedbackFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, giveFeedbackFragment)
                .addToBackStack(giveFeedbackFragment.getClass().getSimpleName())
                .commit();
    }

    // Send delete request to server
    public static void deleteFeedback(Feedback feedback) {
        // Runs the delete on the io scheduler and handles the result on the main thread. On
        // success the feedback is removed from LocalDataSingleton's list by equals, and the
        // feedbacks screen redraws if it is in front. An error is only logged and the list is left
        // as it was. A null feedback throws NullPointerException at getId before any request.
        mCompositeDisposable.add(QooperApp.apiEndpoints.deleteFeedback(feedback.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        responseBody -> {
                            // success
                            Timber.d("deleteFeedback success");
                            LocalDataSingleton.getInstance().getFeedbackList().remove(feedback);
                            if( MainActivity.getFragmentForeground() instanceof FeedbacksFragment)
                                ((FeedbacksFragment) (MainActivity.getFragmentForeground()) ).updateUI();
                        },
                        throwable -> {
                            // failure
                            Timber.d("deleteFeedback error %s",throwable.getMessage());
                        }
                )
        );
    }

    // Go to goals, with the set goals flag
    public static void switchToGoals(Match match, boolean setGoals) {
        GoalsFragment goalsFragment = new GoalsFragment();
        // setGoals is stored only together with a match; with a null match neither key is written.
        if (match != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("match", match);
            bundle.putBoolean("setGoals", setGoals);
            goalsFragment.setArguments(bundle);
        }
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, goalsFragment)
                .addToBackStack(goalsFragment.getClass().getSimpleName())
                .commit();
    }

    // Go to event details
    public static void switchToEventDetails(Event event) {
        EventDetailsFragment eventDetailsFragment = new EventDetailsFragment();
        Bundle bundle = new Bundle();
        // The organization-event overload passes the whole Event under event.
        bundle.putSerializable("event", event);
        eventDetailsFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, eventDetailsFragment)
                .addToBackStack(eventDetailsFragment.getClass().getSimpleName())
                .commit();
    }

    // Go to event details
    public static void switchToEventDetails(int groupId, int eventId) {
        EventDetailsFragment eventDetailsFragment = new EventDetailsFragment();
        Bundle bundle = new Bundle();
        // The group-event overload passes boxed ids under event_id and groupId instead of an Event
        // object.
        bundle.putSerializable("event_id", eventId);
        bundle.putSerializable("groupId", groupId);
        eventDetailsFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, eventDetailsFragment)
                .addToBackStack(eventDetailsFragment.getClass().getSimpleName())
                .commit();
    }

    // Go to news details
    public static void switchToNewsDetails(News news) {
        NewsDetailsFragment newsDetailsFragment = new NewsDetailsFragment();
        Bundle bundle = new Bundle();
        // Passes the whole News object under news.
        bundle.putSerializable("news", news);
        newsDetailsFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, newsDetailsFragment)
                .addToBackStack(newsDetailsFragment.getClass().getSimpleName())
                .commit();
    }

    // Go to news details
    public static void switchToNewsDetails(int newsId) {
        NewsDetailsFragment newsDetailsFragment = new NewsDetailsFragment();
        Bundle bundle = new Bundle();
        // The id-only overload stores the news id under news_id.
        bundle.putSerializable("news_id", newsId);
        newsDetailsFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, newsDetailsFragment)
                .addToBackStack(newsDetailsFragment.getClass().getSimpleName())
                .commit();
    }

    // Open Set goals fragment with match
    public static void switchToSetGoal(Match match){
        SetGoalFragment setGoalFragment = new SetGoalFragment();
        if(match != null){
            Bundle bundle = new Bundle();
            // The match is stored under the key goals, which SetGoalFragment must read under the
            // same name.
            bundle.putSerializable("goals", match);
            setGoalFragment.setArguments(bundle);
        }
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, setGoalFragment)
                .addToBackStack(setGoalFragment.getClass().getSimpleName())
                .commit();
    }

    // Open Edit goal fragment with match and goal
    public static void switchToEditGoal(Match match, MatchGoal goal){
        EditGoalFragment editGoalFragment = new EditGoalFragment();
        Bundle bundle = new Bundle();
        // The goal goes under setGoals and the match under goals, the same pair of keys
        // switchToGoalDetail(MatchGoal, Match) uses.
        bundle.putSerializable("setGoals", goal);
        bundle.putSerializable("goals", match);
        editGoalFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, editGoalFragment)
                .addToBackStack(editGoalFragment.getClass().getSimpleName())
                .commit();
    }

    // Open Edit milestone fragment with milestone id
    public static void switchToEditMilestone(int milestoneId){
        EditMilestoneFragment editMilestoneFragment = new EditMilestoneFragment();
        Bundle bundle = new Bundle();
        // The milestone id goes under milestoneIdKey, a different key from the milestone_id used
        // by the detail screen.
        bundle.putInt("milestoneIdKey", milestoneId);
        editMilestoneFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, editMilestoneFragment)
                .addToBackStack(editMilestoneFragment.getClass().getSimpleName())
                .commit();
    }

    // Open goal details with goal and match
    public static void switchToGoalDetail(MatchGoal goal, Match match){
        GoalDetailFragment goalDetailFragment = new GoalDetailFragment();
        Bundle bundle = new Bundle();
        // Same key pair as the edit screen: goal under setGoals, match under goals.
        bundle.putSerializable("setGoals", goal);
        bundle.putSerializable("goals", match);
        goalDetailFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, goalDetailFragment)
                .addToBackStack(goalDetailFragment.getClass().getSimpleName())
                .commit();
    }

    // Open milestone detail with milestone id
    public static void switchToMilestoneDetail(int milestoneId){
        MilestoneDetailFragment milestoneDetailFragment = new MilestoneDetailFragment();
        Bundle bundle = new Bundle();
        // The milestone id goes under milestone_id.
        bundle.putInt("milestone_id", milestoneId);
        milestoneDetailFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, milestoneDetailFragment)
                .addToBackStack(milestoneDetailFragment.getClass().getSimpleName())
                .commit();
    }

    // Open set milestone fragment with goal id
    public static void switchToSetMilestone(int matchGoalId){
        SetMilestoneFragment setMilestoneFragment = new SetMilestoneFragment();
        Bundle bundle = new Bundle();
        // The parent goal's id goes under match_goal_id.
        bundle.putInt("match_goal_id", matchGoalId);
        setMilestoneFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, setMilestoneFragment)
                .addToBackStack(setMilestoneFragment.getClass().getSimpleName())
                .commit();
    }

    // Open goal details with match and goal id
    public static void switchToGoalDetail(Match match, int goalId){
        GoalDetailFragment goalDetailFragment = new GoalDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("goals", match);
        // The goal id goes under notBoolean, while the object overload uses setGoals; the match is
        // under goals in both.
        bundle.putInt("notBoolean", goalId);
        goalDetailFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, goalDetailFragment)
                .addToBackStack(goalDetailFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToGroupDetail(int groupId, boolean isJoined) {
        GroupDetailFragment groupDetailFragment = new GroupDetailFragment();
        Bundle bundle = new Bundle();
        // Group screens pass groupId and the isJoined flag under those exact keys.
        bundle.putInt("groupId", groupId);
        bundle.putBoolean("isJoined", isJoined);
        groupDetailFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, groupDetailFragment)
                .addToBackStack(groupDetailFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToDiscussion(int groupId, boolean isJoined) {
        DiscussionFragment discussionFragment = new DiscussionFragment();
        Bundle bundle = new Bundle();
        // Same groupId and isJoined pair as the group detail screen.
        bundle.putInt("groupId", groupId);
        bundle.putBoolean("isJoined", isJoined);
        discussionFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, discussionFragment)
                .addToBackStack(discussionFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToGroupResources(int groupId, boolean isJoined) {
        GroupLearningFragment learningFragment = new GroupLearningFragment();
        Bundle bundle = new Bundle();
        // The key comes from GroupLearningFragment's companion, so writer and reader share one
        // constant.
        bundle.putInt(GroupLearningFragment.Companion.getGROUP_ID(), groupId);
        learningFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, learningFragment)
                .addToBackStack(learningFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToGroupEvents(int groupId, boolean isJoined) {
        GroupEventsFragment groupEventsFragment = new GroupEventsFragment();
        Bundle bundle = new Bundle();
        // Same groupId and isJoined keys as the other group screens.
        bundle.putInt("groupId", groupId);
        bundle.putBoolean("isJoined", isJoined);
        groupEventsFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, groupEventsFragment)
                .addToBackStack(groupEventsFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToMemberList(int groupId, boolean isJoined) {
        MemberListFragment memberListFragment = new MemberListFragment();
        Bundle bundle = new Bundle();
        // Same groupId and isJoined keys again, for the member list.
        bundle.putInt("groupId", groupId);
        bundle.putBoolean("isJoined", isJoined);
        memberListFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, memberListFragment)
                .addToBackStack(memberListFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToPostDiscussion(int groupId, int discussionId) {
        PostDiscussionFragment postDiscussionFragment = new PostDiscussionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("groupId", groupId);
        // discussionIdKey carries the discussion id to PostDiscussionFragment alongside the group.
        bundle.putInt("discussionIdKey", discussionId);
        postDiscussionFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, postDiscussionFragment)
                .addToBackStack(postDiscussionFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToDiscussionDetails(int groupId, int discussionId) {
        DiscussionDetailFragment discussionDetailFragment = new DiscussionDetailFragment();
        Bundle bundle = new Bundle();
        // Same discussionIdKey and groupId keys as the post screen.
        bundle.putInt("discussionIdKey", discussionId);
        bundle.putInt("groupId", groupId);
        discussionDetailFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, discussionDetailFragment)
                .addToBackStack(discussionDetailFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToDiscussionComment(int groupId, int discussionId, int commentId) {
        SendCommentFragment sendCommentFragment = new SendCommentFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("discussionIdKey", discussionId);
        bundle.putInt("groupId", groupId);
        // commentId joins the discussion and group ids for the comment screen.
        bundle.putInt("commentId", commentId);
        sendCommentFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, sendCommentFragment)
                .addToBackStack(sendCommentFragment.getClass().getSimpleName())
                .commit();
    }

    // Send delete request to server
    public static void sendDeleteCommentRequest(int groupId, int discussionId, int commentId){
        // The endpoint takes discussionId, groupId, commentId in that order, which differs from
        // this method's parameter order. On success the discussion details redraw if they are in
        // front; errors are only logged.
        mCompositeDisposable.add(QooperApp.apiEndpoints.deleteDiscussionComment(discussionId, groupId, commentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        responseBody -> {
                            // success
                            Timber.d("sendDeleteComment success");
                            if( MainActivity.getFragmentForeground() instanceof DiscussionDetailFragment) {
                                ((DiscussionDetailFragment) (MainActivity.getFragmentForeground()) ).updateUI();
                            }
                        },
                        throwable -> {
                            // failure
                            Timber.d("sendDeleteComment error %s",throwable.getMessage());
                        }
                )
        );
    }

    // Open add Meeting Slot fragment to add a new time slot to the availabilities.
    public static void switchToAddMeetingSlot(Availability availability) {
        AddMeetingSlotF addMeetingSlotF = new AddMeetingSlotF();
        // With a null availability no Bundle is attached; otherwise the existing slot travels
        // under availability.
        if (availability !=  null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("availability", availability);
            addMeetingSlotF.setArguments(bundle);
        }

        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, addMeetingSlotF)
                .addToBackStack(addMeetingSlotF.getClass().getSimpleName())
                .commit();
    }

    // Open Availabilities fragment
    public static void switchToAvailabilities(Match match) {
        AvailabilitiesFragment availabilitiesFragment = new AvailabilitiesFragment();
        // With a null match the availabilities screen gets no arguments at all.
        if(match != null){
            Bundle bundle = new Bundle();
            bundle.putSerializable("match", match);
            availabilitiesFragment.setArguments(bundle);
        }
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, availabilitiesFragment)
                .addToBackStack(availabilitiesFragment.getClass().getSimpleName())
                .commit();
    }

    public static void switchToLegal() {
        // Legal, programs and settings take no arguments; only the screen type differs.
        LegalFragment legalFragment = new LegalFragment();
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, legalFragment)
                .addToBackStack(legalFragment.getClass().getSimpleName())
                .commit();
    }

    // Open Programs fragment
    public static void switchToPrograms() {
        ProgramsFragment programsFragment = new ProgramsFragment();
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, programsFragment)
                .addToBackStack(programsFragment.getClass().getSimpleName())
                .commit();
    }

    // Open Settings fragment
    public static void switchToSettings() {
        SettingsFragment settingsFragment = new SettingsFragment();
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, settingsFragment)
                .addToBackStack(settingsFragment.getClass().getSimpleName())
                .commit();
    }

    // Open ResourceDetailFragment with the resourceId
    public static void switchToLearningDetails(int resourceId) {
        ResourceDetailFragment detailFragment = new ResourceDetailFragment();
        Bundle bundle = new Bundle();
        // Stores the id with putSerializable under the key ResourceDetailFragment's companion
        // defines; RESOURCE_PUBLISHED routes name the same fragment.
        bundle.putSerializable(ResourceDetailFragment.Companion.getRESOURCE_ID(), resourceId);
        detailFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, detailFragment)
                .addToBackStack(detailFragment.getClass().getSimpleName())
                .commit();
    }

    // Open LearningDetailsFragment with the group and resource ids
    public static void switchToLearningDetails(int groupId, int resourceId) {
        // The two-id overload targets LearningDetailsFragment, not ResourceDetailFragment, with
        // resource_id and groupId keys.
        LearningDetailsFragment learningDetailsFragment = new LearningDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("resource_id", resourceId);
        bundle.putSerializable("groupId", groupId);
        learningDetailsFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, learningDetailsFragment)
                .addToBackStack(learningDetailsFragment.getClass().getSimpleName())
                .commit();
    }

    // Open fragment to display full screen image
    public static void switchToImageDisplay(String image) {
        ImageDisplay imageDisplay = new ImageDisplay();
        Bundle bundle = new Bundle();
        bundle.putString("image", image);
        imageDisplay.setArguments(bundle);
        // Shown with show(mFragmentManager, tag) instead of a replace into the container, so the
        // current screen stays and no addToBackStack happens here.
        imageDisplay.show(mFragmentManager, imageDisplay.getClass().getSimpleName());
    }

    //Open fragment to display full screen Video
    public static void switchToPlayVideo(String video) {
        VideoPlay videoPlay = new VideoPlay();
        Bundle bundle = new Bundle();
        bundle.putString("video", video);
        videoPlay.setArguments(bundle);
        // Same show call as the image display, with the video string under video.
        videoPlay.show(mFragmentManager, videoPlay.getClass().getSimpleName());
    }

    // Open mentoring agreement fragment
    public static void switchToMentoringAgreement(int agreementId) {
        MentoringAgreementFragment mentoringAgreementFragment = new MentoringAgreementFragment();
        Bundle bundle = new Bundle();
        // The agreement id goes under agreement_id; the toolbar listener gives this screen a
        // submit label.
        bundle.putInt("agreement_id", agreementId);
        mentoringAgreementFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, mentoringAgreementFragment)
                .addToBackStack(mentoringAgreementFragment.getClass().getSimpleName())
                .commit();
    }

    // Open passcode fragment
    public static void switchToPasscodeFragment(boolean isJoiningProgram, int programId) {
        PasscodeFragment passcodeFragment = new PasscodeFragment();
        Bundle bundle = new Bundle();
        // Both the joining flag and the program id are always written.
        bundle.putBoolean("isJoiningProgram", isJoiningProgram);
        bundle.putInt("programId", programId);
        passcodeFragment.setArguments(bundle);
        mFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.enter_from_right, R.animator.exit_to_left)
                .replace(R.id.fragmentContainter, passcodeFragment)
                .addToBackStack(passcodeFragment.getClass().getSimpleName())
                .commit();
    }

    // Mark the cached resource section with the given id as started
    public static void startResourceSectionData(int sectionId) {
        // Walks the whole cached section list and gives every section whose id matches a new
        // UserResourceTracker, replacing any tracker it had. The list is fetched again from
        // LocalDataSingleton on each step and cast to ResourceSection. A null id throws
        // NullPointerException at intValue, and an id with no match changes nothing.
        for (int i = 0; i < LocalDataSingleton.getInstance().getCurrentResourceSectionsList().size(); i++) {
            if (sectionId == ((ResourceSection) LocalDataSingleton.getInstance().getCurrentResourceSectionsList().get(i)).getId().intValue()) {
                UserResourceTracker tracker = new UserResourceTracker();
                tracker.setStartedAt("");
                ((ResourceSection) LocalDataSingleton.getInstance().getCurrentResourceSectionsList().get(i)).setUserResourceSectionTracker(tracker);
            }
        }
    }

    // Mark the cached resource section with the given id as completed
    public static void completeResourceSectionData(int sectionId) {
        // Sets the completed time on the existing tracker of each matching section, so a section's
        // tracker must be set first, for example by startResourceSectionData. Example: with
        // sections 3 and 7, start(7) then complete(7) works, while complete(3) alone throws if
        // section 3's tracker is null.
        for (int i = 0; i < LocalDataSingleton.getInstance().getCurrentResourceSectionsList().size(); i++) {
            if (sectionId == ((ResourceSection) LocalDataSingleton.getInstance().getCurrentResourceSectionsList().get(i)).getId().intValue()) {
                ((ResourceSection) LocalDataSingleton.getInstance().getCurrentResourceSectionsList().get(i)).getUserResourceSectionTracker().setCompletedAt("");
            }
        }
    }

    /**
     * Handles live notifications while the activity is started. Ids in these extras are ints read
     * with getInt, unlike the string ids in setRouting, and getInt returns 0 for a missing key.
     * Each handled action records the id in NotificationTrackerSingleton and, except for messages,
     * asks a view model to fetch or drop the item. Actions outside these families, such as goals,
     * discussions or group items, are ignored.
     */
    public BroadcastReceiver notificationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.v("onReceive");
            getSupportFragmentManager().findFragmentById(R.id.fragmentContainter);

            if (intent.getExtras() != null) {
                // A broadcast with extras but no click_action makes this null, and the equals
                // below then throws NullPointerException.
                String notificationType = intent.getStringExtra("click_action");

                if (notificationType.equals(NotificationType.MESSAGE_SENT.getNotificationType())) {
                    NotificationTrackerSingleton.getInstance(MainActivity.this.context).addMatchId(intent.getExtras().getInt("match_id"));
                    NotificationTrackerSingleton.getInstance(MainActivity.this.context).addConversationId(intent.getExtras().getInt("conversation_id"));

                    // Only checks the match list held by InstanceSingleton; a missing match is
                    // logged and nothing is fetched.
                    if (!ObjectFinder.findMatch(intent.getExtras().getInt("match_id"), InstanceSingleton.getInstance().getMatchList()).isObjectFound()) {
                        Timber.w("new message match not found");
                    }
                }
                else if (notificationType.equals(NotificationType.NEW_MATCH.getNotificationType())) {

                    // Flags a new match in the tracker, then fetches that match through matchesVM.
                    NotificationTrackerSingleton.getInstance(MainActivity.this.context).setThereIsANewMatch(true);
                    NotificationTrackerSingleton.getInstance(MainActivity.this.context).addMatchId(intent.getExtras().getInt("match_id"));

                    // Update the matches array
                    matchesVM.getSingleMatch(intent.getExtras().getInt("match_id"));

                    // Usecase: There is a new match to display

                }
                else if (notificationType.equals(NotificationType.MEETING_REQUESTED.getNotificationType()) ||
                      notificationType.equals(NotificationType.MEETING_ACCEPTED.getNotificationType()) ||
                      notificationType.equals(NotificationType.MEETING_REMINDER.getNotificationType()) ||
                      notificationType.equals(NotificationType.MEETING_CANCELLED.getNotificationType()) ||
                      notificationType.equals(NotificationType.MEETING_CHANGED.getNotificationType()) ||
                      notificationType.equals(NotificationType.MEETING_DECLINED.getNotificationType())
                ) {
                    // Save the meeting id in the cache so on the ui we know the update is about unread meetings
                    NotificationTrackerSingleton.getInstance(MainActivity.this.context).addMeetingId(intent.getExtras().getInt("meeting_id"));

                    // Usecase: There is an update on a meeting
                    // get the meeting and update the ui
                    if (notificationType.equals(NotificationType.MEETING_ACCEPTED.getNotificationType()))
                        checkPromptShouldBeShown(false);

                    // The prompt check above runs before this fetch is started, so it counts
                    // confirmed meetings in the upcoming list as it stood beforehand. meeting_type
                    // is read as a string and may be null.
                    upcomingMeetingsVM.getSingleMeeting(intent.getExtras().getInt("meeting_id"), intent.getExtras().getString("meeting_type"));
                }
                else if (notificationType.equals(NotificationType.EVENT_PUBLISHED.getNotificationType()) ||
                      notificationType.equals(NotificationType.EVENT_CHANGED.getNotificationType()) ||
                      notificationType.equals(NotificationType.EVENT_CANCELED.getNotificationType())) {

                    // A cancellation drops the event id from the tracker and has eventsVM remove
                    // the event; published and changed events are tracked and fetched.
                    if (notificationType.equals(NotificationType.EVENT_CANCELED.getNotificationType())) {
                        // remove from the tracked event ids
                        NotificationTrackerSingleton.getInstance(MainActivity.this.context).removeEventId(intent.getExtras().getInt("event_id"));

                        // remove the event and update the ui
                        eventsVM.removeSingleEvent(intent.getExtras().getInt("event_id"));
                    }
                    else {
                        // add to the tracked event ids
                        NotificationTrackerSingleton.getInstance(MainActivity.this.context).addEventId(intent.getExtras().getInt("event_id"));

                        // get the event and update the ui
                        eventsVM.getSingleEvent(intent.getExtras().getInt("event_id"));
                    }
                }
                else if (notificationType.equals(NotificationType.NEWS_PUBLISHED.getNotificationType()) ||
                      notificationType.equals(NotificationType.NEWS_CHANGED.getNotificationType())) {
                    // news

                    // Usecase: There is a news published
                    // add the news id to the news id list
                    NotificationTrackerSingleton.getInstance(MainActivity.this.context).addNewsId(intent.getExtras().getInt("news_id"));

                    // get the news and update the ui
                    newsVM.getSingleNews(intent.getExtras().getInt("news_id"));

                }
                else if (notificationType.equals(NotificationType.RESOURCE_PUBLISHED.getNotificationType())) {
                    // resource

                    // Usecase: There is a new resource published
                    // add the resource id to the resource id list
                    NotificationTrackerSingleton.getInstance(MainActivity.this.context).addResourceId(intent.getExtras().getInt("resource_id"));

                    // get the resource and update the ui
                    learningVM.getSingleResource(intent.getExtras().getInt("resource_id") );
                }
                else if (notificationType.equals(NotificationType.ANNOUNCEMENT_PUBLISHED.getNotificationType())) {
                    // announcement

                    // Usecase: There is a new announcement published
                    // add the announcement id to the announcement id list
                    NotificationTrackerSingleton.getInstance(MainActivity.this.context).addAnnouncementId(intent.getExtras().getInt("announcement_id"));

                    // get the announcement and update the ui
                    announcementsVM.getSingleAnnouncement(intent.getExtras().getInt("announcement_id"));

                }
            }
        }
    };

    // Fragment currently shown in the container
    public static Fragment getFragmentForeground() {
        // Returns whatever fragment occupies the container, or null when it is empty; the delete
        // callbacks use it to decide whether a visible screen needs redrawing.
        return mFragmentManager.findFragmentById(R.id.fragmentContainter);
    }

    /**
     * Decides which sync-prompt flag to write after a meeting is accepted. If any upcoming meeting
     * has status CONFIRMED, "show_sync_prompt" is set to false, whatever isDetail is. With no
     * confirmed meeting and isDetail true (the notification-tap path), "show_sync_prompt_detail"
     * is set to true. With no confirmed meeting and isDetail false (the live broadcast path),
     * "show_sync_prompt" is set to true, unless the foreground fragment's meetingsFrameLayout
     * child is an UpcomingMeetingsFragment (which then shows the prompt at once, unless it was
     * shown already) or there is no foreground fragment; in those two cases nothing is written.
     * A meeting whose getStatus() is null throws NullPointerException here.
     */
    public void checkPromptShouldBeShown(boolean isDetail) {
        int i = 0;
        // Boxed false, so it can be compared with equals against the Object Hawk returns; it is
        // also the value written when a confirmed meeting exists.
        Boolean bool = false;
        // Counts meetings whose status string equals CONFIRMED's, and only whether the count is
        // zero matters. Example: one confirmed meeting among three gives 1, so show_sync_prompt
        // becomes false.
        for (Meeting m : InstanceSingleton.getInstance().getUpcomingMeetingsList())
            if (m.getStatus().equals(MeetingStatus.CONFIRMED.getMeetingStatus()))
                i++;
        if(i == 0){
            if(!isDetail){
                Fragment fragment = getFragmentForeground();
                if(fragment != null) {
                    // Looks inside the foreground fragment's own child manager at
                    // meetingsFrameLayout. A foreground fragment without that container yields
                    // null, which takes the else path and writes show_sync_prompt true.
                    Fragment childFragment = fragment.getChildFragmentManager().findFragmentById(R.id.meetingsFrameLayout);

                    if (childFragment instanceof UpcomingMeetingsFragment) {
                        // onCreate writes false to this key, so after a fresh start the prompt is
                        // shown; once a value other than false is stored, it is not.
                        if (Hawk.contains("is_sync_prompt_shown")) {
                            if (Hawk.get("is_sync_prompt_shown").equals(bool))
                                ((UpcomingMeetingsFragment) childFragment).showSyncPrompt();
                        }
                    } else
                        Hawk.put("show_sync_prompt", true);
                }
            }else Hawk.put("show_sync_prompt_detail", true);
        }
        else Hawk.put("show_sync_prompt", bool);
    }

    // Refresh the user profiles from the server
    private void meRequest() {

        // Fetches the profile on the io scheduler and applies it on the main thread. On success
        // only the user profiles are copied into InstanceSingleton; failures are just logged.
        QooperApp.apiEndpoints.getMe()
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .subscribe(
                    success -> {
                        Timber.i("getMe success");

                        InstanceSingleton.getInstance().setUserProfiles(success.getData().getUserProfiles());
                    },

                    failure -> {
                        Timber.e("getMe Request failure2: %s", failure.getMessage());
                    }
              );
    }

    /**
     * Colours the status bar and app bar with the app's own primary colour instead of the
     * organization colour; the status bar gets a darker shade through ColorUtils.
     */
    public void setGenericColor() {

        // setStatusBarColor exists from API 21, so older devices keep their default status bar and
        // only the app bar changes.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(ColorUtils.darkenColor(this.getResources().getColor(R.color.colorPrimary)));
        }

        appBarConstraintLayout.setBackgroundColor(this.getResources().getColor(R.color.colorPrimary));
    }

    /**
     * Applies the organization colour to the status bar (API 21 and up) and the app bar, then
     * reloads the theme colours once if should_reload_theme is set. It uses bound views, so it
     * must run after ButterKnife.bind.
     */
    public void setOrganizationColor() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
        }

        appBarConstraintLayout.setBackgroundColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));

        // Hawk.contains guards the get, and equals(true) compares with a boxed true, so only a
        // stored Boolean true triggers the reload.
        if(Hawk.contains("should_reload_theme") && Hawk.get("should_reload_theme").equals(true)) {
            ThemeColors.setNewThemeColor(this, InstanceSingleton.getInstance().getOrganization().getColor(), true);
            // Deleting the key makes the reload happen once each time the flag is set, not on
            // every creation.
            Hawk.delete("should_reload_theme");
        }
    }

}
