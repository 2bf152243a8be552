/*
 * Adapter that shows a profile as a vertical list with one row per FormSection, where each
 * section's kind picks the row layout. The layout is either a header with picture, name line and
 * communication buttons, a mentoring agreement row, or a titled section that holds a nested list
 * of answered inputs. It is built either for a match or for the signed-in user, and each
 * constructor nulls the other field. That choice decides whose data fills the header, whether the
 * buttons show, and which lookup branch runs. Section rows search the shared UserProfile entry
 * list for each input's answer and pass only shown, answered inputs to a nested RowAdapter.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.AppSetting;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.FormInputEntry;
import com.beltanor.cooper.data.model.FormSection;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.data.model.enums.AppSettings;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.Routing;
import com.beltanor.cooper.utils.ui.GlideOptions;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    /**
     * Ordered sections: its size is the item count and element i's kind decides row i's view type,
     * so the list must not change without notifying the adapter.
     */
    private final List<FormSection> formSectionList;
    /**
     * Answer entries searched by form input id when a section row is filled; the same list is
     * passed to every nested RowAdapter.
     */
    private final List<UserProfile> userProfileList;
    private final Match match;
    private final FragmentActivity activity;
    private final User user;

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder; they only
     * need to be distinct from each other.
     */
    private int TYPE_BASIC_PROFILE = 0;
    private int TYPE_SECTION = 1;
    private int TYPE_MENTORING_AGREEMENT = 3;

    // Constructor for match profiles
    public ProfileAdapter(Context mContext, Match match, List<UserProfile> formInputEntryList,
                          List<FormSection> formSectionList, FragmentActivity activity) {

        this.mContext = mContext;
        this.activity = activity;
        // With user null, every match-or-user check in the view holders takes the match path.
        this.user = null;
        this.match = match;
        this.formSectionList = formSectionList;
        this.userProfileList = formInputEntryList;
    }

    // Constructor for user profiles
    public ProfileAdapter(Context mContext, User user, List<UserProfile> formInputEntryList,
                          List<FormSection> formSectionList, FragmentActivity activity) {

        this.mContext = mContext;
        this.activity = activity;
        this.user = user;
        // With match null, the header hides its communication buttons and answers come from the
        // user branch of the lookup.
        this.match = null;
        this.formSectionList = formSectionList;
        this.userProfileList = formInputEntryList;
    }

    /**
     * Inflates the layout matching the code from getItemViewType and wraps it in the matching
     * holder; any other code returns null.
     */
    @Nonnull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_BASIC_PROFILE) {
            View view = layoutInflater.inflate(R.layout.profile_detail_personal_info_layout, parent, false);
            return new ProfileAdapter.BasicProfileAdapterViewHolder(view);
        } else if (viewType == TYPE_MENTORING_AGREEMENT) {
            View view = layoutInflater.inflate(R.layout.profile_detail_mentoring_agreement, parent, false);
            return new MentoringAgreementViewHolder(view);
        } else if (viewType == TYPE_SECTION) {
            View view = layoutInflater.inflate(R.layout.profile_detail_section_layout, parent, false);
            return new ProfileAdapter.SectionAdapterViewHolder(view);
        }

        return null;
    }

    /**
     * Header and generic section rows are filled here from the item at position; mentoring
     * agreement rows are not touched, since their holder sets its text and click handling in its
     * constructor.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TYPE_BASIC_PROFILE) {
            BasicProfileAdapterViewHolder basicProfileAdapterViewHolder = (BasicProfileAdapterViewHolder) holder;
            basicProfileAdapterViewHolder.fillBasicProfileInfo();
        } else if (getItemViewType(position) == TYPE_SECTION) {

            SectionAdapterViewHolder sectionAdapterViewHolder = (SectionAdapterViewHolder) holder;
            sectionAdapterViewHolder.fillSectionLayout(formSectionList.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return formSectionList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The kind string decides the type: "basic_profile" gives 0, "mentoring_agreement" gives
        // 3, and any other kind, such as a custom questionnaire section, gives the generic type 1.
        if (formSectionList.get(position).getKind().equals("basic_profile")) {
            return TYPE_BASIC_PROFILE;
        } else if (formSectionList.get(position).getKind().equals("mentoring_agreement")) {
            return TYPE_MENTORING_AGREEMENT;
        } else {
            return TYPE_SECTION;
        }
    }

    /**
     * Row linking to the match's mentoring agreement; it reads match both when created and when
     * tapped.
     */
    public class MentoringAgreementViewHolder extends RecyclerView.ViewHolder {

        TextView title, subtitle;

        public MentoringAgreementViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.row_title);
            subtitle = view.findViewById(R.id.row_subtitle);
            // Status "active" hides the subtitle; any other status keeps it visible with the
            // expired text in red.
            if (match.getStatus().equals("active")) {
                subtitle.setVisibility(View.GONE);
            } else {
                subtitle.setText(R.string.expired_text);
                subtitle.setTextColor(activity.getResources().getColor(R.color.red));
            }

            view.setOnClickListener(listener -> {
                // The agreement id is read at tap time, so it reflects the match's agreement when
                // the row is clicked.
                MainActivity.switchToMentoringAgreement(match.getMentoringAgreement().getId());
            });
        }
    }

    /**
     * Row for one generic section: a title from the section's label plus a nested vertical list of
     * that section's answered inputs.
     */
    public class SectionAdapterViewHolder extends RecyclerView.ViewHolder {

        private TextView sectionTitle;
        private RecyclerView recyclerView;

        private RowAdapter rowAdapter;

        public SectionAdapterViewHolder(View sectionAdapterView) {
            super(sectionAdapterView);

            sectionTitle = sectionAdapterView.findViewById(R.id.section_title);
            recyclerView = sectionAdapterView.findViewById(R.id.profile_detail_section_recyclerview);
        }

        public void fillSectionLayout(FormSection fromSection) {

            sectionTitle.setText(fromSection.getFormSectionCredential().getLabel());

            initializeRecyclerView(fromSection);
        }

        /**
         * Keeps only inputs flagged to show in profiles whose looked-up answer is non-empty; for
         * example, three inputs where one is hidden and one has no matching entry leave a single
         * row. A new RowAdapter with that filtered list is set on every bind.
         */
        private void initializeRecyclerView(FormSection fromSection) {
            List<FormInput> formInputList = new ArrayList<>();
            for (FormInput formInput : fromSection.getFormInputs()) {
                // An input with no matching entry, or one whose entry has an unhandled kind, looks
                // up as "" and is dropped here.
                if (formInput.isShouldShowInProfiles() && getDataFromEntries(formInput).length() > 0) {
                    formInputList.add(formInput);
                }
            }

            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            recyclerView.addItemDecoration(new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL));
            rowAdapter = new RowAdapter(mContext, user, match, userProfileList, fromSection, formInputList, activity);
            recyclerView.setAdapter(rowAdapter);
        }

        /**
         * Scans every profile's entries in order and returns the first entry whose form input id
         * equals this input's id, formatted by its kind. Entries of an unhandled kind are logged
         * and the scan goes on. The result is "" when nothing matches or when neither match nor
         * user is set.
         */
        private String getDataFromEntries(FormInput formInput) {

            // Both branches apply the same id match and formatting rules; which one runs depends
            // only on the constructor used.
            if (match != null) {

                // Logic for match profiles
                for (int j = 0; j < userProfileList.size(); j++) {
                    for (int z = 0; z < userProfileList.get(j).getFormInputEntries().size(); z++) {
                        if (userProfileList.get(j).getFormInputEntries().get(z).getFormInputId().equals(formInput.getId())) {
                            if (userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("string") ||
                                    userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("text") ||
                                    userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("single_choice") ||
                                    userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("link")) {
                                // Text-like kinds keep their answer under "value" in the entry
                                // object and are returned as stored.
                                return userProfileList.get(j).getFormInputEntries().get(z).getEntryObject().get("value").getAsString();
                            } else if (userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("multiple_selection")) {
                                // Multiple selections are joined into one sentence-like string by
                                // returnFromArray.
                                return returnFromArray(userProfileList.get(j).getFormInputEntries().get(z).getEntryArrayList());
                            } else if (userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("date")) {
                                // Dates keep only the part before the first "T", so a value shaped
                                // like YYYY-MM-DDThh:mm:ss becomes YYYY-MM-DD.
                                return userProfileList.get(j).getFormInputEntries().get(z).getEntryObject().get("value").getAsString().split("T")[0];
                            } else if (userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("location")) {
                                // Locations show the stored "address" field instead of a "value".
                                return userProfileList.get(j).getFormInputEntries().get(z).getEntryObject().get("address").getAsString();
                            } else if (userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("integer")){
                                // Integers are read as int and turned into text, so a stored 7
                                // becomes "7".
                                return String.valueOf(userProfileList.get(j).getFormInputEntries().get(z).getEntryObject().get("value").getAsInt());
                            } else {
                                // An unhandled kind is only logged and the loops continue, so a
                                // later entry with the same input id can still supply the answer.
                                Log.d("else getDataFrom", ": " + userProfileList.get(j).getFormInputEntries().get(z).getKind());
                            }
                        }
                    }
                }
            } else if (user != null) {

                // Logic for user profiles
                for (int j = 0; j < userProfileList.size(); j++) {
                    for (int z = 0; z < userProfileList.get(j).getFormInputEntries().size(); z++) {
                        if (userProfileList.get(j).getFormInputEntries().get(z).getFormInputId().equals(formInput.getId())) {
                            if (userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("string") ||
                                    userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("text") ||
                                    userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("single_choice") ||
                                    userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("link")) {
                                return userProfileList.get(j).getFormInputEntries().get(z).getEntryObject().get("value").getAsString();
                            } else if (userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("multiple_selection")) {
                                return returnFromArray(userProfileList.get(j).getFormInputEntries().get(z).getEntryArrayList());
                            } else if (userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("date")) {
                                return userProfileList.get(j).getFormInputEntries().get(z).getEntryObject().get("value").getAsString().split("T")[0];
                            } else if (userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("location")) {
                                return userProfileList.get(j).getFormInputEntries().get(z).getEntryObject().get("address").getAsString();
                            } else if (userProfileList.get(j).getFormInputEntries().get(z).getKind().equals("integer")){
                                return String.valueOf(userProfileList.get(j).getFormInputEntries().get(z).getEntryObject().get("value").getAsInt());
                            } else {
                                Log.d("else getDataFrom", ": " + userProfileList.get(j).getFormInputEntries().get(z).getKind());
                            }
                        }
                    }
                }
            }

            return "";
        }

        /**
         * Joins the "value" field of each array element, each preceded by a space, with a comma
         * after every element but the last and a period after the last. For example, elements A
         * and B give " A, B.", and an empty array gives "". The leading space stays in the result.
         */
        public String returnFromArray(JsonArray singleArray) {

            String selectedValues = "";
            for (int i = 0; i < singleArray.size(); i++) {

                if (i + 1 != singleArray.size()) { // Primeiro ou item do meio
                    selectedValues += " " + singleArray.get(i).getAsJsonObject().get("value").getAsString() + ",";
                } else { // Último item
                    selectedValues += " " + singleArray.get(i).getAsJsonObject().get("value").getAsString() + ".";
                }
            }

            return selectedValues;
        }
    }

    /**
     * Header row: profile picture, a name and position line, communication buttons and badges.
     * Plain views are found by id in the constructor, while the annotated badge and progress
     * fields are set by the generated binding class when one is created for this holder.
     */
    public class BasicProfileAdapterViewHolder extends RecyclerView.ViewHolder {

        // Views relates to user information
        ImageView profilePictureImageView;
        TextView myInformationTextView;

        // Communication
        LinearLayout communicationButtonsLayout;
        /**
         * The five buttons and their labels are looked up unconditionally, so the header layout
         * must contain every one of these ids.
         */
        ConstraintLayout chatButton, meetingButton, videoCallButton, goalsButton, feedbackButton;
        TextView chatText, meetingText, videoCallText, goalsText, feedbackText;

        // Badges
        @BindView(R.id.chat_badge)
        FrameLayout chatBadge;
        @BindView(R.id.meeting_badge)
        FrameLayout meetingBadge;
        @BindView(R.id.video_call_badge)
        FrameLayout videoCallBadge;
        @BindView(R.id.goals_badge)
        FrameLayout goalsBadge;
        @BindView(R.id.loading_progress_bar)
        ProgressBar loadingProgressBar;

        // Data
        private String name;
        /**
         * First and last name of the matched user, cached for the video call title; both stay null
         * for user profiles.
         */
        private String lastname;

        public BasicProfileAdapterViewHolder(View view) {
            super(view);

            profilePictureImageView = view.findViewById(R.id.profilePictureImageView);
            myInformationTextView = view.findViewById(R.id.myInformationTextView);

            communicationButtonsLayout = view.findViewById(R.id.communication_buttons_layout);
            videoCallButton = view.findViewById(R.id.video_call_button);
            videoCallText = view.findViewById(R.id.video_call_text);
            meetingButton = view.findViewById(R.id.meeting_button);
            meetingText = view.findViewById(R.id.meeting_text);
            chatButton = view.findViewById(R.id.chat_button);
            chatText = view.findViewById(R.id.chat_text);
            goalsButton = view.findViewById(R.id.goals_button);
            goalsText = view.findViewById(R.id.goals_text);
            feedbackButton = view.findViewById(R.id.feedback_button);
            feedbackText = view.findViewById(R.id.feedback_text);

            // Click handlers are wired only for matches, and each handler reads match when tapped.
            // Chat and meeting taps also log an analytics event before switching screens.
            if (match != null) {
                name = match.getUser().getFirstName();
                lastname = match.getUser().getLastName();

                List<String> chatId = new ArrayList<>();

                // Picks the role of the side the shown user is on: the looked user role when the
                // match's user is the looked user, otherwise the matched user role.
                if (match.getUser().getId().equals(match.getLookedUserId())) {
                    chatId.add(match.getLookedUserRole());
                } else {
                    chatId.add(match.getMatchedUserRole());
                }

                chatButton.setOnClickListener(c -> {
                    QooperApp.mFirebaseAnalytics.logEvent("actn_chat", null);
                    MainActivity.switchToChat(match);
                });
                meetingButton.setOnClickListener(c -> {
                    QooperApp.mFirebaseAnalytics.logEvent("actn_meeting", null);
                    MainActivity.switchToMeetings(match);
                });
                videoCallButton.setOnClickListener(c -> {
                    // The call is routed by the match id as text and titled with the first name, a
                    // space, and the last name.
                    Routing.routeToVideoCallActivity(activity, activity, null, String.valueOf(match.getId()), name + " " + lastname);
                });
                goalsButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Função de atribuir metas.
                        MainActivity.switchToGoals(match);

                    }
                });
                feedbackButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Função de feedback.
                        MainActivity.switchToFeedbacks(match.getUser().getId());
                    }
                });
            } else if (user != null) {
                // User profiles hide the whole button row, so none of the handlers above are
                // needed.
                communicationButtonsLayout.setVisibility(View.GONE);
            }

            // If video calls are enabled

            if (AppSetting.checkIfEnabled(AppSettings.MATCH_VIDEO_CALL)) {
                // Visibility follows the video call setting for both profile kinds; for user
                // profiles the parent row is already hidden, so this has no visible effect there.
                videoCallButton.setVisibility(View.VISIBLE);
            } else {
                videoCallButton.setVisibility(View.GONE);
            }

            // When an organization is cached, its color string is parsed and applied to all five
            // button labels. Color.parseColor throws IllegalArgumentException if the string cannot
            // be parsed.
            if (InstanceSingleton.getInstance().getOrganization() != null) {
                chatText.setTextColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
                meetingText.setTextColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
                videoCallText.setTextColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
                goalsText.setTextColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
                feedbackText.setTextColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
            }
        }

        /**
         * Loads the picture with Glide using the shared profile options. It then builds a two-line
         * text from the match's user or from the own user: the name, then the position, the
         * localized "at" word and the organization, e.g. "Name" then "Engineer at Org". If neither
         * match nor user is set, the views keep their current content.
         */
        public void fillBasicProfileInfo() {

            if (match != null) {  // Caso seja um Match
                // Load of Profile Picture of the User
                Glide.with(activity).load(match.getUser().getImageUrl()).
                        apply(GlideOptions.getProfileOptions(activity)).into(profilePictureImageView);

                String profileName = match.getUser().getName();
                String profileJob = match.getUser().getCurrentPosition();
                String profileCompany = match.getUser().getCurrentOrganization();
                // The newline splits name and job onto separate lines of the same TextView.
                String personalInfo = profileName + "\n" + profileJob + " " + activity.getString(R.string.msg_at) + " " + profileCompany;
                myInformationTextView.setText(personalInfo);
            } else if (user != null) {  // Caso seja do próprio usuário.
                // Load of Profile Picture of the My User
                Glide.with(activity).load(user.getImageUrl()).
                        apply(GlideOptions.getProfileOptions(activity)).into(profilePictureImageView);

                String profileName = user.getName();
                String profileJob = user.getCurrentPosition();
                String profileCompany = user.getCurrentOrganization();
                String myInfo = profileName + "\n" + profileJob + " " + activity.getString(R.string.msg_at) + " " + profileCompany;
                myInformationTextView.setText(myInfo);
            }

        }
    }
}
