/*
 * Shows the user's form sections as a list: a section whose kind is "basic_profile" becomes a
 * header row, and every other section becomes a row titled with its label. The header is filled by
 * copying the personal profile's form input entries into InstanceSingleton and then reading the
 * name, position, organization and image back out of it. What a row tap does depends on
 * isProfileOnboarded. If the profile of userProfileKind is onboarded, a tap opens onboarding
 * detail or the feedback screen. If it is not, a tap can create a mentee or mentor profile through
 * the API, reload the profiles with getMe and open multiple onboarding. The cached profile list in
 * InstanceSingleton is read and replaced along the way.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.QooperApp;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.cache.InstanceSingleton;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.FormInputEntry;
import com.beltanor.cooper.data.model.FormSection;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.UserProfile;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.Routing;
import com.beltanor.cooper.utils.ui.ColorUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.annotation.Nonnull;

import timber.log.Timber;

public class MeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private List<FormSection> formSections;
  private Context context;
  private FragmentActivity activity;
  /**
   * View-type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder branch on
   * them to choose the layout and the holder class.
   */
  private int TYPE_DEFAULT = 0;
  private int TYPE_BASIC_PROFILE = 1;
  /**
   * Shared by every row. The first tap on a row of a profile that is not onboarded sets it to
   * false, and nothing in this class sets it back to true.
   */
  private boolean clickable = true;
  /**
   * Compared with each cached profile's kind in isProfileOnboarded, so it must be non-null
   * whenever the cached profile list is non-null.
   */
  private String userProfileKind;

  public MeAdapter(FragmentActivity activity, Context context, List<FormSection> formSections, String userProfileKind) {
    this.activity = activity;
    this.context = context;
    this.formSections = formSections;
    this.userProfileKind = userProfileKind;
  }

  /**
   * Inflates a view from xml and passes the view to the {@link BasicProfileAdapterViewHolder}
   * or the {@link DefaultViewHolder}, depending on the view type
   */
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());

    // viewType is the value getItemViewType gave for this position, so a "basic_profile" section
    // always gets the profile layout and holder.
    if (viewType == TYPE_BASIC_PROFILE) {
      View view = inflater.inflate(R.layout.me_profile_layout, parent, false);
      return new BasicProfileAdapterViewHolder(view);
    } else {
      View view = inflater.inflate(R.layout.me_row_layout, parent, false);
      return new DefaultViewHolder(view);
    }
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (getItemViewType(position) == TYPE_BASIC_PROFILE) {
      BasicProfileAdapterViewHolder basicProfileAdapterViewHolder = (BasicProfileAdapterViewHolder) holder;
      basicProfileAdapterViewHolder.setFields(formSections.get(position));
      // The lambda captures the position at bind time and opens the onboarding detail screen for
      // that section's id.
      basicProfileAdapterViewHolder.itemView.setOnClickListener(v -> {
        Routing.routeToOnboardingDetailActivity(activity, context, 1, formSections.get(position).getId());
      });
    } else {
      DefaultViewHolder defaultViewHolder = (DefaultViewHolder) holder;
      defaultViewHolder.setTitle(formSections.get(position));
      // Exact, case-sensitive match on the label; only the "Feedback" row shows the rating, read
      // from InstanceSingleton and tinted with the organization colour.
      if (formSections.get(position).getFormSectionCredential().getLabel().equals("Feedback")) {
        defaultViewHolder.rowRatingLayout.setVisibility(View.VISIBLE);
        defaultViewHolder.ratingTextView.setText(String.valueOf(InstanceSingleton.getInstance().getFeedbackRating()));
        defaultViewHolder.feedbackBadge.getDrawable().setTint(ColorUtils.getOrganizationColorInt(activity));
      }
      // The result depends on userProfileKind and not on position, so all default rows take the
      // same one of the three branches below.
      if (!isProfileOnboarded()) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (clickable) {
              clickable = false;
              TextView tv = holder.itemView.findViewById(R.id.row_title);
              // The role is matched by lowercasing the row title shown on screen and checking
              // whether it contains the role string. A title that matches neither role makes the
              // tap do nothing.
              if (tv.getText().toString().toLowerCase().contains(Role.MENTEE.getRole())) {
                // With three or more cached profiles the user goes straight to multiple
                // onboarding. Otherwise a profile of that role is created first, and meRequest
                // then navigates once the server has answered.
                if (InstanceSingleton.getInstance().getUserProfiles().size() > 2) {
                  Routing.routeToMultipleOnboardingActivity(activity, context, 1);
                } else {
                  createNewUserProfile(Role.MENTEE.getRole());
                }
              } else if (tv.getText().toString().toLowerCase().contains(Role.MENTOR.getRole())) {
                if (InstanceSingleton.getInstance().getUserProfiles().size() > 2) {
                  Routing.routeToMultipleOnboardingActivity(activity, context, 1);
                } else {
                  createNewUserProfile(Role.MENTOR.getRole());
                }
              }
            }
          }
        });
      } else if (formSections.get(position).getFormSectionCredential().getLabel().equals("Feedback")) {
        // An onboarded "Feedback" row opens the feedback list for the cached instance id instead
        // of a detail screen.
        holder.itemView.setOnClickListener(v -> {
          MainActivity.switchToFeedbacks(InstanceSingleton.getInstance().getId());
        });
      } else {
        holder.itemView.setOnClickListener(v -> {
          Routing.routeToOnboardingDetailActivity(activity, context, 1, formSections.get(position).getId());
        });
      }
    }
  }


  @Override
  public int getItemViewType(int position) {
    // Get kind from form section, if kind is basic_profile, return it, else return default view type
    String kind = formSections.get(position).getKind();
    // A null kind falls back to the default row, and this check keeps the equals call below from
    // failing on null.
    if (kind == null) return TYPE_DEFAULT;
    if (formSections.get(position).getKind().equals("basic_profile")) return TYPE_BASIC_PROFILE;
    return TYPE_DEFAULT;
  }

  /**
   * Return the size of your dataset (invoked by the layout manager)
   */
  @Override
  public int getItemCount() {
    return formSections.size();
  }

  /**
   * Static because it needs no adapter state; it only caches the row's views.
   */
  private static class DefaultViewHolder extends RecyclerView.ViewHolder {

    TextView rowTitle;
    LinearLayout rowRatingLayout;
    TextView ratingTextView;
    ImageView feedbackBadge;


    public DefaultViewHolder(View itemView) {
      super(itemView);
      rowTitle = itemView.findViewById(R.id.row_title);
      rowRatingLayout = itemView.findViewById(R.id.row_rating_layout);
      ratingTextView = itemView.findViewById(R.id.rating_number);
      feedbackBadge = itemView.findViewById(R.id.feedback_badge);
    }

    /**
     * Only the title is set here. onBindViewHolder sets the rating views for the "Feedback" row.
     */
    public void setTitle(FormSection formSection) {
      rowTitle.setText(formSection.getFormSectionCredential().getLabel());
    }
  }

  /**
   * Not static, because fillFields uses the adapter's context and activity and calls
   * getPersonalUserProfile.
   */
  private class BasicProfileAdapterViewHolder extends RecyclerView.ViewHolder {

    ImageView profileImageView;
    TextView nameTextView;
    TextView infoTextView;

    public BasicProfileAdapterViewHolder(@Nonnull View itemView) {
      super(itemView);
      profileImageView = itemView.findViewById(R.id.profile_image_view);
      nameTextView = itemView.findViewById(R.id.name_text_view);
      infoTextView = itemView.findViewById(R.id.title_company_text_view);

    }

    /**
     * Sorts the section's own input list in place by order value on every bind, before matching
     * entries against it.
     */
    public void setFields(FormSection formSections) {
      Collections.sort(formSections.getFormInputs(), new FormInputComparator());
      fillFields(formSections);
    }

    /**
     * Returns with the views untouched when there is no personal profile. For each entry it looks
     * for inputs with the same id and copies the entry's "value" string into InstanceSingleton by
     * input kind; kinds other than the five listed are ignored. The image, name and info views are
     * set inside the outer loop, once per entry, so the last pass shows every value copied so far.
     * With no entries, the views are not set at all.
     */
    private void fillFields(FormSection formSection) {
      UserProfile personalUserProfile = getPersonalUserProfile();
      if (personalUserProfile == null) return;
      List<FormInputEntry> formInputEntries = personalUserProfile.getFormInputEntries();

      for (FormInputEntry formInputEntry : formInputEntries) {
        for (FormInput formInput : formSection.getFormInputs()) {
          if (formInputEntry.getFormInputId().equals(formInput.getId())) {
            switch (formInput.getKind()) {
              case "first_name":
                InstanceSingleton
                    .getInstance()
                    .setFirstName(formInputEntry.getEntryObject().get("value").getAsString());
                break;
              case "last_name":
                InstanceSingleton
                    .getInstance()
                    .setLastName(formInputEntry.getEntryObject().get("value").getAsString());
                break;
              case "current_position":
                InstanceSingleton
                    .getInstance()
                    .setCurrentPosition(formInputEntry.getEntryObject().get("value").getAsString());
                break;
              case "current_organization":
                InstanceSingleton
                    .getInstance()
                    .setCurrentOrganization(formInputEntry.getEntryObject().get("value").getAsString());
                break;
              case "image_url":
                InstanceSingleton
                    .getInstance()
                    .setImageUrl(formInputEntry.getEntryObject().get("value").getAsString());
                break;
            }
          }
        }
        Glide.with(context)
            .load(InstanceSingleton.getInstance().getImageUrl())
            .apply(GlideOptions.getProfileOptions(context))
            .into(profileImageView);
        nameTextView.setText(InstanceSingleton.getInstance().getName());
        // Joins position, the msg_at string and organization with single spaces. A null position
        // or organization appears as the text "null".
        infoTextView.setText(String.format(
            "%s %s %s",
            InstanceSingleton.getInstance().getCurrentPosition(),
            activity.getString(R.string.msg_at),
            InstanceSingleton.getInstance().getCurrentOrganization()
        ));
      }
    }

    /**
     * Orders inputs in ascending order by getOrderValue through its compareTo, so each input needs
     * a non-null order value.
     */
    private class FormInputComparator implements Comparator<FormInput> {

      @Override
      public int compare(FormInput o1, FormInput o2) {
        return o1.getOrderValue().compareTo(o2.getOrderValue());
      }
    }

    /**
     * Replaces the cached profiles with the ones getMe returns, then calls fillFields again on the
     * main thread. A failure is only logged.
     */
    private void meRequestForImage(FormSection formSections) {
      QooperApp.apiEndpoints.getMe()
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(response -> {
                Timber.i("getMe success");
                InstanceSingleton.getInstance().setUserProfiles(response.getData().getUserProfiles());
                fillFields(formSections);
              },
              throwable -> {
                Timber.e("getMe Request failure: %s", throwable.getMessage());
              }
          );
    }
  }

  /**
   * Returns the first cached profile whose kind equals Role.PERSONAL.getRole(), or null if there
   * is none. Every profile reached before a match needs a non-null kind.
   */
  private UserProfile getPersonalUserProfile() {
    for (UserProfile userProfile : InstanceSingleton.getInstance().getUserProfiles()) {
      if (userProfile.getKind().equals(Role.PERSONAL.getRole())) return userProfile;
    }
    return null;
  }

  /**
   * Returns the onboard flag of the first cached profile whose kind equals userProfileKind. It
   * returns false when the list is null or no profile matches.
   */
  private boolean isProfileOnboarded() {
    if (InstanceSingleton.getInstance().getUserProfiles() != null) {
      for (UserProfile userProfile : InstanceSingleton.getInstance().getUserProfiles()) {

        if (userProfileKind.equals(userProfile.getKind())) {
          return userProfile.isOnboard();
        }
      }
    }
    return false;
  }

  /**
   * Asks the server to create a profile of the given kind, off the main thread. Success is handled
   * on the main thread; an error is only logged, so no navigation happens and clickable stays
   * false.
   */
  private void createNewUserProfile(String kind) {
    new CompositeDisposable().add(QooperApp.apiEndpoints.createProfile(kind)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(newProfileResponseModelQResponse -> {
              Timber.d("createProfile success");
              // The new profile is added to the cache right away, but the getMe call in meRequest
              // then replaces the whole cached list with the server's.
              InstanceSingleton.getInstance().getUserProfiles().add(newProfileResponseModelQResponse.getData());
              meRequest(newProfileResponseModelQResponse.getData());
            },
            throwable -> Timber.d("createProfile error %s", throwable.getMessage())
        ));
  }

  /**
   * Reloads the cached profiles from getMe and then opens multiple onboarding. If the request
   * fails, the user stays on this screen.
   */
  private void meRequest(UserProfile userProfile) {
    QooperApp.apiEndpoints.getMe()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(response -> {
              Timber.i("getMe success");
              InstanceSingleton.getInstance().setUserProfiles(response.getData().getUserProfiles());
              Routing.routeToMultipleOnboardingActivity(activity, context, 1);
            },
            throwable -> {
              Timber.e("getMe Request failure: %s", throwable.getMessage());
            }
        );
  }

}
