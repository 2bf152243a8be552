/*
 * Shows one row per form input, holding the answer stored for that input in the given user
 * profiles. Each bind finds the matching entry by scanning every profile's entries for the input's
 * id, then picks a layout from the input's entry kind. Link rows show an arrow and open the stored
 * value in a web view inside a dialog. Multiple-selection rows list the chosen values through a
 * nested horizontal TopicAdapter, and every other kind shows the formatted value as subtitle text.
 * Lookups run only when a match or a user was passed in; when both are null, text rows get an
 * empty subtitle.
 */
package com.beltanor.cooper.ui.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.FormInput;
import com.beltanor.cooper.data.model.FormInputEntry;
import com.beltanor.cooper.data.model.FormSection;
import com.beltanor.cooper.data.model.Match;
import com.beltanor.cooper.data.model.Role;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.data.model.UserProfile;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class RowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * One row per element, in list order.
     */
    private final List<FormInput> formInputList;
    /**
     * Scanned in order by both lookups; the first profile entry whose form input id matches wins.
     */
    private final List<UserProfile> userProfileList;
    private final FragmentActivity activity;
    /**
     * user and match are only ever null-checked: either one being non-null enables the lookups,
     * and both branches do the same scan.
     */
    private final User user;
    private final Match match;
    private Context mContext;
    private FormSection section;


    public RowAdapter(Context context, User user, Match match, List<UserProfile> userProfileList, FormSection section, List<FormInput> formInputList, FragmentActivity activity) {
        this.activity = activity;
        this.mContext = context;
        this.match = match;
        this.user = user;
        this.section = section;
        this.formInputList = formInputList;
        this.userProfileList = userProfileList;

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.profile_detail_row_layout, parent, false);
        return new RowAdapterViewHolder(view);
    }


    /**
     * The cast holds because onCreateViewHolder creates only RowAdapterViewHolder, whatever the
     * view type.
     */
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder recyclerHolder, int position) {

        RowAdapterViewHolder holder = (RowAdapterViewHolder) recyclerHolder;

        holder.fillLayout(formInputList.get(position));


    }

    @Override
    public int getItemCount() {
        return formInputList.size();
    }


    private class RowAdapterViewHolder extends RecyclerView.ViewHolder {

        TextView rowTitle, rowSubTitle, rowArrow;
        RecyclerView rowHorizontalRv;
        private TopicAdapter mAdapter;


        /**
         * Both optional views start hidden; fillLayout decides on each bind which one to show.
         */
        public RowAdapterViewHolder(@NonNull View itemView) {
            super(itemView);

            rowTitle = itemView.findViewById(R.id.row_title);
            rowSubTitle = itemView.findViewById(R.id.row_subtitle);
            rowArrow = itemView.findViewById(R.id.row_arrow);
            rowHorizontalRv = itemView.findViewById(R.id.row_horizontal_rv);
            rowHorizontalRv.setVisibility(View.GONE);
            rowArrow.setVisibility(View.GONE);

        }

        /**
         * Resets subtitle, arrow, nested list and click listener before branching, because a
         * recycled holder keeps the state of the row it last showed; without this a text row could
         * keep a link row's arrow or click handler.
         */
        public void fillLayout(FormInput formInput) {

            rowTitle.setText(formInput.getFormInputCredential().getLabel());
            rowSubTitle.setVisibility(View.VISIBLE);
            rowArrow.setVisibility(View.GONE);
            rowHorizontalRv.setVisibility(View.GONE);
            itemView.setOnClickListener(null);
            // Kinds are matched as exact, case-sensitive strings; any kind other than link or
            // multiple_selection falls through to the plain text branch.
            if (formInput.getEntryKind().equals("link")) {

                rowSubTitle.setVisibility(View.GONE);
                rowArrow.setVisibility(View.VISIBLE);

                // The listener is cleared at the start of each bind, so only link rows open a
                // web view.
                itemView.setOnClickListener(view -> {

                    // The link opens in a web view shown in a dialog.
                    WebView myWebView = new WebView(activity);
                    myWebView.getSettings().setJavaScriptEnabled(true);
                    myWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
                    // The URL is the entry's value field as returned by getDataFromEntries, which
                    // gives an empty string when no entry matches.
                    myWebView.loadUrl(getDataFromEntries(formInput));
                    new AlertDialog.Builder(activity).setView(myWebView).show();

                });
            } else if (formInput.getEntryKind().equals("multiple_selection")){
                rowSubTitle.setVisibility(View.GONE);
                rowHorizontalRv.setVisibility(View.VISIBLE);

                // A fresh nested adapter is built on every bind, with the non-feedback layout and
                // not cancellable, so these values can't be removed from this screen.
                mAdapter = new TopicAdapter(mContext, getMultipleSelectionDataList(formInput), activity, false, false);
                rowHorizontalRv.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
                rowHorizontalRv.setItemAnimator(new DefaultItemAnimator());
                rowHorizontalRv.setHasFixedSize(true);
                rowHorizontalRv.setAdapter(mAdapter);

            } else {
                rowSubTitle.setText(getDataFromEntries(formInput));
            }

        }

        /**
         * Scans profiles, then each profile's entries, in list order and returns the value strings
         * of the first entry whose form input id equals the input's id. It returns null when
         * nothing matches or when both match and user are null. The match and user branches run
         * the same loop, so only the null checks differ.
         */
        private List<String> getMultipleSelectionDataList(FormInput formInput) {

            if (match != null) {
                for (int i = 0; i < userProfileList.size(); i++) {

                    for (int j = 0; j < userProfileList.get(i).getFormInputEntries().size(); j++) {
                        if (userProfileList.get(i).getFormInputEntries().get(j).getFormInputId().equals(formInput.getId())) {
                            return returnListFromArray(userProfileList.get(i).getFormInputEntries().get(j).getEntryArrayList());
                        }

                    }

                }
            } else if (user != null){
                for (int i = 0; i < userProfileList.size(); i++) {

                    for (int j = 0; j < userProfileList.get(i).getFormInputEntries().size(); j++) {
                        if (userProfileList.get(i).getFormInputEntries().get(j).getFormInputId().equals(formInput.getId())) {
                            return returnListFromArray(userProfileList.get(i).getFormInputEntries().get(j).getEntryArrayList());
                        }

                    }

                }
            }

            return null;

        }

        /**
         * Same scan as getMultipleSelectionDataList, but the kind of the matching entry decides
         * which JSON field is read and how it is formatted. A matching entry of any other kind is
         * only logged and the scan goes on, so a later profile's entry for the same input can
         * still be returned. When the scan finds nothing, the result is an empty string.
         */
        private String getDataFromEntries(FormInput formInput) {

            if (match != null) {
                for (int i = 0; i < userProfileList.size(); i++) {

                    for (int j = 0; j < userProfileList.get(i).getFormInputEntries().size(); j++) {
                        if (userProfileList.get(i).getFormInputEntries().get(j).getFormInputId().equals(formInput.getId())) {

                            // string, text, single_choice and link entries all keep their text
                            // under value and are returned as is.
                            if (userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("string") ||
                                    userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("text") ||
                                    userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("single_choice") ||
                                    userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("link")) {

                                return userProfileList.get(i).getFormInputEntries().get(j).getEntryObject().get("value").getAsString();
                            } else if (userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("date")) {

                                // Keeps only the text before the first T, so a combined
                                // date-and-time value shows just its date part; a value with no T
                                // comes back whole.
                                String[] dateArray = userProfileList.get(i).getFormInputEntries().get(j).getEntryObject().get("value").getAsString().split("T");
                                return dateArray[0];

                            } else if (userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("location")) {
                                // Location entries are shown by their address field instead of
                                // value.
                                return userProfileList.get(i).getFormInputEntries().get(j).getEntryObject().get("address").getAsString();
                            } else if (userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("integer")){
                                // Read as an int through Gson and turned back into a decimal
                                // string.
                                return String.valueOf(userProfileList.get(i).getFormInputEntries().get(j).getEntryObject().get("value").getAsInt());
                            } else {
                                Log.d("else getDataFrom", ": " + userProfileList.get(i).getFormInputEntries().get(j).getKind());
                            }

                        }
                    }

                }
            } else if (user != null){
                for (int i = 0; i < userProfileList.size(); i++) {

                    for (int j = 0; j < userProfileList.get(i).getFormInputEntries().size(); j++) {
                        if (userProfileList.get(i).getFormInputEntries().get(j).getFormInputId().equals(formInput.getId())) {

                            if (userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("string") ||
                                    userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("text") ||
                                    userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("single_choice") ||
                                    userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("link")) {

                                return userProfileList.get(i).getFormInputEntries().get(j).getEntryObject().get("value").getAsString();
                            } else if (userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("date")) {

                                String[] dateArray = userProfileList.get(i).getFormInputEntries().get(j).getEntryObject().get("value").getAsString().split("T");
                                return dateArray[0];

                            } else if (userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("location")) {
                                return userProfileList.get(i).getFormInputEntries().get(j).getEntryObject().get("address").getAsString();
                            } else if (userProfileList.get(i).getFormInputEntries().get(j).getKind().equals("integer")){
                                return String.valueOf(userProfileList.get(i).getFormInputEntries().get(j).getEntryObject().get("value").getAsInt());
                            } else {
                                Log.d("else getDataFrom", ": " + userProfileList.get(i).getFormInputEntries().get(j).getKind());
                            }

                        }
                    }

                }
            }

            return "";

        }

        /**
         * Expects an array of objects, each with a string value field, and collects those values
         * in order; an empty array gives an empty list. Example: [{value: a}, {value: b}] becomes
         * [a, b].
         */
        public List<String> returnListFromArray(JsonArray jsonArray) {
            List<String> list = new ArrayList<>();

            for (int i = 0; i < jsonArray.size(); i++) {
                list.add(jsonArray.get(i).getAsJsonObject().get("value").getAsString());
            }


            return list;
        }

        /**
         * Linear search for the first profile whose kind equals the personal role string; null
         * when there is none.
         */
        private UserProfile getPersonalUserProfile(Match match) {
            UserProfile userProfile = null;

            for (UserProfile localUserProfile : userProfileList) {
                if (localUserProfile.getKind().equals(Role.PERSONAL.getRole())) {
                    userProfile = localUserProfile;
                    break;
                }
            }

            return userProfile;
        }

        /**
         * Same search as getPersonalUserProfile, for the mentee role.
         */
        private UserProfile getMenteeUserProfile(Match match) {
            UserProfile userProfile = null;

            for (UserProfile localUserProfile : userProfileList) {
                if (localUserProfile.getKind().equals(Role.MENTEE.getRole())) {

                    userProfile = localUserProfile;
                    break;

                }
            }

            return userProfile;
        }

        /**
         * Same search as getPersonalUserProfile, for the mentor role.
         */
        private UserProfile getMentorUserProfile(Match match) {
            UserProfile userProfile = null;

            for (UserProfile localUserProfile : userProfileList) {
                if (localUserProfile.getKind().equals(Role.MENTOR.getRole())) {

                    userProfile = localUserProfile;
                    break;

                }
            }

            return userProfile;
        }


    }
}
