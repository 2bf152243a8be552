/*
 * Shows a RecyclerView list of people, where each row is either an existing match or a user who
 * can be added as a match. The constructor looks at the first list element and fills exactly one
 * of two lists, and that choice drives the rest. getItemCount and onBindViewHolder read from
 * whichever list is set, and the matching behavior overload fills the row. Match rows get chat,
 * meeting, video-call, goals and feedback buttons that route through MainActivity. User rows
 * instead get an add-match button that calls ProfileVM and follows the request through loading,
 * error and success. A separate pair of dialogs lets the user request a learning-platform link by
 * email.
 */
package com.beltanor.cooper.ui.fragments.matches_list;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.AppSetting;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.data.model.enums.AppSettings;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.ui.fragments.profile.ProfileVM;
import com.beltanor.cooper.utils.Routing;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;
import com.beltanor.cooper.utils.ui.UIutils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

class PeopleAdapter extends RecyclerView.Adapter<PeopleAdapter.ProfileViewHolder> {

    private Context mContext;
    /**
     * Holds the rows in add-match mode; it is non-null only when the constructor saw a User first.
     */
    private List<User> usersList;
    private FragmentActivity mActivity;
    /**
     * Fetched again on every User bind; because it is scoped to mActivity, every row gets the same
     * instance.
     */
    private ProfileVM profileVM;
    /**
     * Passed along when opening a profile or adding a match; behavior(User) may overwrite it, and
     * later rows and clicks then see the new value.
     */
    private String userRole;
    private Fragment fragment;

    /**
     * Holds the rows in match mode; it is non-null only when the constructor saw a Match first.
     */
    private List<Match> matchList;
    private boolean enableAddMatch;  // true when the list holds users that can be added as matches


    /**
     * The list must have at least one element, because only valueList.get(0) is inspected to pick
     * the mode; the other elements are copied unchecked into the chosen list.
     */
    PeopleAdapter(List valueList, FragmentActivity activity, Context context, Fragment fragment, String userRole) {
        Timber.v("created");
        if (valueList.get(0) instanceof Match) {
            // The elements are copied into a new list, so later changes to the caller's list do
            // not reach the adapter.
            matchList = new ArrayList(valueList);
            enableAddMatch = false;

        } else if (valueList.get(0) instanceof User) {
            usersList = new ArrayList(valueList);
            enableAddMatch = true;
        }

        mActivity = activity;
        mContext = context;
        this.fragment = fragment;
        this.userRole = userRole;
    }


    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView itself adds the row to the parent.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_item, parent, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
        // usersList is checked first, and at most one of the two lists is ever set.
        if (usersList != null)
            behavior(usersList.get(position), holder, position);
        else {
            if (matchList != null) {
                behavior(matchList.get(position), holder, position);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the same list that onBindViewHolder reads, so each position maps to
        // one element.
        if (usersList != null)
            return usersList.size();
        else {
            if (matchList != null) {
                return matchList.size();
            } else return matchList.size();
        }
    }

    //called from on bindViewHolder
    private void behavior(Match match, ProfileViewHolder holder, int position) {

        // Hidden because match rows never offer add-match; since holders are recycled, the
        // visibility has to be set on every bind.
        holder.addMatchImageView.setVisibility(View.GONE);

        Glide.with(mContext).load(match.getUser().getImageUrl()).apply(GlideOptions.getProfileOptions(mContext)).into(holder.consultantImageView);
        holder.nameTextView.setText(match.getUser().getName());
        // Example: a position of Engineer and an organization of Lab give "Engineer " + msg_at + "
        // Lab"; a null part is rendered as the text null by string concatenation.
        String currentPositionAtCompany = match.getUser().getCurrentPosition()
                + " " + holder.msg_at + " "
                + match.getUser().getCurrentOrganization();

        holder.currentPositionAtCompanyTextView.setText(currentPositionAtCompany);

        setButtonColors(holder);

        // Each lambda captures this row's match, so a recycled holder gets fresh listeners that
        // replace the old ones on every bind.
        holder.itemView.setOnClickListener(v -> MainActivity.switchToProfile(match, null, userRole));

        holder.chatButton.setOnClickListener(v -> {
            MainActivity.switchToChat(match);

        });

        holder.meetingButton.setOnClickListener(v -> {
           MainActivity.switchToMeetings(match);

        });

        // The button is both shown and hidden here, so a recycled row matches the current setting.
        if (AppSetting.checkIfEnabled(AppSettings.MATCH_VIDEO_CALL)) {
            holder.videoCallButton.setVisibility(View.VISIBLE);

            // The match id is passed as a string together with the other user's name, and null is
            // passed for the third argument.
            holder.videoCallButton.setOnClickListener(v ->
                Routing.routeToVideoCallActivity(mActivity, mContext, null, String.valueOf(match.getId()),  match.getUser().getName())
            );
        } else {
            holder.videoCallButton.setVisibility(View.GONE);
        }


        holder.goalsButton.setOnClickListener(v ->
                MainActivity.switchToGoals(match));

        holder.feedbackButton.setOnClickListener(v ->
                MainActivity.switchToFeedbacks(match.getUser().getId()));

    }

    /**
     * Applies the organization colour only when an organization is cached; when none is cached,
     * the icons and labels keep their colours from the layout or from an earlier bind.
     */
    private void setButtonColors(ProfileViewHolder holder) {
        if (InstanceSingleton.getInstance().getOrganization() != null) {
            holder.chatImage.getDrawable().setTint(ColorUtils.getOrganizationColorInt(mActivity));
            holder.meetingImage.getDrawable().setTint(ColorUtils.getOrganizationColorInt(mActivity));
            holder.goalsImage.getDrawable().setTint(ColorUtils.getOrganizationColorInt(mActivity));
            holder.feedbackImage.getDrawable().setTint(ColorUtils.getOrganizationColorInt(mActivity));
            holder.videoCallImage.getDrawable().setTint(ColorUtils.getOrganizationColorInt(mActivity));

            // Color.parseColor throws IllegalArgumentException if the organization's colour string
            // cannot be parsed.
            holder.chatText.setTextColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
            holder.meetingText.setTextColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
            holder.videoCallText.setTextColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
            holder.goalsText.setTextColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
            holder.feedbackText.setTextColor(Color.parseColor(InstanceSingleton.getInstance().getOrganization().getColor()));
        }
    }

    /**
     * Returns the first profile whose kind equals the PERSONAL role string, or null if there is
     * none; every profile must have a non-null kind, because equals is called on it.
     */
    private UserProfile getPersonalUserProfile(User user) {
        for (UserProfile up : user.getUserProfiles()) {
            if (up.getKind().equals(Role.PERSONAL.getRole())) {
                return up;
            }
        }
        return null;
    }

    /**
     * Same search as the User overload, run on the user attached to the match.
     */
    private UserProfile getPersonalUserProfile(Match match) {
        for (UserProfile up : match.getUser().getUserProfiles()) {
            if (up.getKind().equals(Role.PERSONAL.getRole())) {
                return up;
            }
        }
        return null;
    }


    /**
     * Fills a row for a user who is not yet a match; the add-match controls are set up only when
     * enableAddMatch is true, which the constructor sets for User lists.
     */
    private void behavior(User u, ProfileViewHolder holder, int position) {

        holder.nameTextView.setText(u.getName());

        Glide.with(mContext).load(u.getImageUrl()).apply(GlideOptions.getProfileOptions(mContext)).into(holder.consultantImageView);

        String currentPositionAtCompany = u.getCurrentPosition() + " " + holder.msg_at + " " + u.getCurrentOrganization();

        holder.currentPositionAtCompanyTextView.setText(currentPositionAtCompany);


        // viewing others profile to trigger add match
        if (enableAddMatch) {

            // Right after this line, an empty userRole is replaced by peer in the field itself, so
            // the replacement also applies to the item click below and to every later row.
            profileVM = ViewModelProviders.of(mActivity).get(ProfileVM.class);

            //if empty default to peer
            userRole = userRole.equals("") ? "peer" : userRole;



            holder.addMatchImageView.setVisibility(View.VISIBLE);

            // Each click starts a new addMatch request and observes its result for as long as
            // mActivity's lifecycle lasts.
            holder.addMatchImageView.setOnClickListener(v -> {


                profileVM.addMatch(u.getId(), userRole)
                        .observe(mActivity, data -> {
                            // LOADING hides the profile content behind the progress bar; ERROR
                            // restores it and shows the server message, or the generic network
                            // error if there is none; SUCCESS does not touch the views here.
                            switch (data.getNetworkStatus()) {
                                case LOADING:
                                    holder.loadingProgressBar.setVisibility(View.VISIBLE);
                                    holder.profileLinearLayout.setVisibility(View.GONE);
                                    break;
                                case ERROR:
                                    if (data.getMessage() != null) {
                                        Toast.makeText(mContext, data.getMessage(), Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(mContext, holder.error_network, Toast.LENGTH_SHORT).show();

                                    }
                                    // On error the content is shown again and the progress bar is
                                    // hidden.
                                    holder.loadingProgressBar.setVisibility(View.GONE);
                                    holder.profileLinearLayout.setVisibility(View.VISIBLE);
                                    break;

                                case SUCCESS:
                                    Toast.makeText(mContext, userRole + " " + u.getId(), Toast.LENGTH_LONG);
                                    // This cast requires mContext to be an Activity. The message
                                    // is part1 + first name + " " + part2, and then the app
                                    // switches to the matches list.
                                    UIutils.neutralToast((Activity) mContext, holder.msg_new_match_part1 + u.getFirstName() + " " + holder.msg_new_match_part2);
                                    MainActivity.switchToMatchesListFromTabClick();
                                    break;
                            }
                        });


            });
        }


        // Passing a null match together with the user tells MainActivity to open a profile from
        // user data alone.
        holder.itemView.setOnClickListener(v -> MainActivity.switchToProfile(null, u, userRole));

        // User rows never show the communication buttons, since those need an existing match.
        holder.communicationButtonsLayout.setVisibility(View.GONE);


    }


    // asks the user to confirm, then requests the learning platform link by email
    public void sendWebPlatformAccessRequest() {
        // The API call is made only when the user presses Send; Dismiss just closes the dialog.
        CompositeDisposable compositeDisposable = new CompositeDisposable();
        new AlertDialog.Builder(mContext)
                .setTitle("Mentoring Platform")
                .setMessage(mContext.getString(R.string.msg_learning_platform_email))
                .setPositiveButton("Send", (dialog, which) -> {
                    // The request runs on the io scheduler and its result is handled on the main
                    // thread, because the success path builds a dialog; a failure is only logged.
                    compositeDisposable.add(QooperApp.apiEndpoints.getLearningPlatformLinkViaMail()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(responseBody -> {
                                    Timber.i("sendWebPlatformAccessRequest success");
                                    showEmailSuccessDialog();

                            }, error -> {
                                    Timber.i("sendWebPlatformAccessRequest error " +error.getMessage());
                            })
                    );
                })
                .setNegativeButton("Dismiss", (dialog, which) -> {
                }).show();
    }


    /**
     * Shown only after the email request succeeds; OK just closes it.
     */
    private void showEmailSuccessDialog() {
        new AlertDialog.Builder(mContext)
                .setTitle("Email Sent!")
                .setMessage(mContext.getString(R.string.msg_learning_platform_email_success))
                .setPositiveButton("OK", (dialog, which) -> {
                }).show();
    }


    /**
     * Orders form inputs by ascending order value using compareTo; a null order value on the left
     * side throws NullPointerException.
     */
    private class FormInputComparator implements Comparator<FormInput> {
        @Override
        public int compare(FormInput formInput1, FormInput formInput2) {
            return formInput1.getOrderValue().compareTo(formInput2.getOrderValue());
        }
    }


    /**
     * Holds the views and resources for one row; the fields are package-private so that the
     * ViewBinding class can assign them directly.
     */
    static class ProfileViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.profile_frame_layout)
        FrameLayout profileBadgeLayout;
        @BindView(R.id.loading_progress_bar)
        ProgressBar loadingProgressBar;
        @BindView(R.id.profile_linear_layout)
        LinearLayout profileLinearLayout;
        @BindView(R.id.add_match_image_view)
        ImageView addMatchImageView;

        /**
         * This drawable and the strings below are loaded once per holder from the row's resources,
         * not looked up as views.
         */
        @BindDrawable(R.drawable.me)
        Drawable me;

        @BindString(R.string.error_network)
        String error_network;
        @BindString(R.string.msg_new_match_part1)
        String msg_new_match_part1;
        @BindString(R.string.msg_new_match_part2)
        String msg_new_match_part2;
        @BindString(R.string.msg_at)
        String msg_at;


        @BindView(R.id.consultantImageView)
        ImageView consultantImageView;
        @BindView(R.id.nameEditText)
        TextView nameTextView;
        @BindView(R.id.currentPositionAtCompanyTextView)
        TextView currentPositionAtCompanyTextView;
        @BindView(R.id.communication_buttons_layout)
        LinearLayout communicationButtonsLayout;
        @BindView(R.id.chat_button)
        ConstraintLayout chatButton;
        @BindView(R.id.chat_text)
        TextView chatText;
        @BindView(R.id.chat_image)
        ImageView chatImage;
        @BindView(R.id.meeting_button)
        ConstraintLayout meetingButton;
        @BindView(R.id.meeting_text)
        TextView meetingText;
        @BindView(R.id.meeting_image)
        ImageView meetingImage;
        @BindView(R.id.video_call_button)
        ConstraintLayout videoCallButton;
        @BindView(R.id.video_call_text)
        TextView videoCallText;
        @BindView(R.id.video_call_image)
        ImageView videoCallImage;
        @BindView(R.id.goals_button)
        ConstraintLayout goalsButton;
        @BindView(R.id.feedback_button)
        ConstraintLayout feedbackButton;
        @BindView(R.id.feedback_image)
        ImageView feedbackImage;
        @BindView(R.id.feedback_text)
        TextView feedbackText;
        @BindView(R.id.goals_image)
        ImageView goalsImage;
        @BindView(R.id.goals_text)
        TextView goalsText;


        /**
         * ButterKnife.bind fills every annotated field through the ViewBinding class before the
         * adapter's first bind uses them.
         */
        ProfileViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
