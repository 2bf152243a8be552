/*
 * Lists groups in a RecyclerView, each card showing name, image, creation date and member count.
 * Every bind reads its values from groupList at the bound position. Tapping a card passes the
 * group's id and the adapter-wide isJoined flag to MainActivity.switchToGroupDetail.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.Group;
import com.beltanor.cooper.ui.activities.main.MainActivity;
import com.beltanor.cooper.utils.TimeUtils;
import com.beltanor.cooper.utils.ui.GlideOptions;

import java.util.List;

public class GroupsAdapter extends RecyclerView.Adapter<GroupsAdapter.GroupsAdapterViewHolder>{
    Context context;
    FragmentActivity activity;
    List<Group> groupList;
    /**
     * One value for all rows, set at construction and forwarded to the group detail screen.
     */
    boolean isJoined;

    public GroupsAdapter(Context context, List<Group> groupList, FragmentActivity activity, boolean isJoined) {
        this.activity = activity;
        this.groupList = groupList;
        this.context = context;
        this.isJoined = isJoined;
    }

    @Override
    public GroupsAdapterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //Inflates the cell layout from xml when needed
        View cellView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.groups_item, parent, false);
        return new GroupsAdapterViewHolder(cellView);
    }

    @Override
    public void onBindViewHolder(@NonNull final GroupsAdapterViewHolder holder, final int position) {
        // Bind the data efficiently with the holder
        holder.title.setText(groupList.get(position).getName());
        // The date text is built by TimeUtils.displayRelativeTime from the created_text string and
        // the group's creation time.
        holder.date.setText(TimeUtils.displayRelativeTime(context.getString(R.string.created_text), groupList.get(position).getCreatedAt()));

        // The singular label is used only for a count of exactly 1, so 0 gives "0 Members", 1
        // gives "1 Member" and 3 gives "3 Members".
        String peopleText = "Member";
        if (groupList.get(position).getMemberCount() != 1) peopleText = "Members";
        holder.memberNumber.setText(String.format("%s %s", groupList.get(position).getMemberCount(), peopleText));

        RequestOptions requestOptions = GlideOptions.getJustCache();

        // Loaded with the application context and the options from GlideOptions.getJustCache; no
        // placeholder is set here.
        Glide.with(context.getApplicationContext())
                .load(groupList.get(position).getImageUrl())
                .apply(requestOptions).into(holder.imageView);

        // The click lambda captures the position from this bind and reads the group id from the
        // list when the card is tapped.
        holder.groupCard.setOnClickListener(v -> {
            MainActivity.switchToGroupDetail(groupList.get(position).getId(), isJoined);
        });
    }

    @Override
    public int getItemCount() {
        return groupList.size();
    }

    static class GroupsAdapterViewHolder extends RecyclerView.ViewHolder{
        /**
         * Filled by ButterKnife.bind through the generated binding class; the other views are
         * looked up with findViewById.
         */
        @BindString(R.string.title_posted) String title_posted;
        ImageView imageView;
        TextView date, title, memberNumber;
        CardView groupCard;


        public GroupsAdapterViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            groupCard = itemView.findViewById(R.id.group_card);
            imageView = itemView.findViewById(R.id.groups_image);
            title = itemView.findViewById(R.id.group_title_text_view);
            date = itemView.findViewById(R.id.group_item_date_text_view);
            memberNumber = itemView.findViewById(R.id.group_item_member_text_view);
        }
    }
}
