/*
 * Lists group members, one row per User, with a profile image loaded by Glide, the name, and a
 * line built from position, the msg_at string and organization. A user with a null name is shown
 * as a deleted row. The holder gets its views by id and its msg_at string through
 * ButterKnife.bind.
 */
package com.beltanor.cooper.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.beltanor.cooper.R;
import com.beltanor.cooper.data.model.FormSection;
import com.beltanor.cooper.data.model.User;
import com.beltanor.cooper.utils.ui.GlideOptions;

import java.util.List;

public class MemberListAdapter extends RecyclerView.Adapter<MemberListAdapter.MemberListAdapterViewHolder> {

  List<User> userList;
  Context context;
  FragmentActivity activity;
  private FormSection basicFormSection;
  int groupId;

  public MemberListAdapter(Context context, List<User> userList, FragmentActivity activity, int groupId) {

    this.context = context;
    this.userList = userList;
    this.activity = activity;
    this.groupId = groupId;
  }

  @Override
  public MemberListAdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View rootView =
        LayoutInflater.from(parent.getContext())
            .inflate(R.layout.member_list_item, parent, false);

    MemberListAdapterViewHolder viewHolder = new MemberListAdapterViewHolder(rootView);
    return viewHolder;

  }

  @Override
  public void onBindViewHolder(MemberListAdapterViewHolder holder, int position) {

    // A null name marks the user as deleted; that row shows a fixed label and its image and role
    // line are cleared.
    if (userList.get(position).getName() != null) {
      Glide.with(context)
          .load(userList.get(position).getImageUrl())
          .apply(GlideOptions.getProfileOptions(context))
          .into(holder.memberImage);
      holder.name.setText(userList.get(position).getName());
      // Plain concatenation with single spaces, so a null position or organization shows as
      // "null".
      String format = userList.get(position).getCurrentPosition() + " " + holder.msg_at + " " + userList.get(position).getCurrentOrganization();
      holder.role.setText(format);
    } else {
      holder.name.setText("Deleted User");
      // Clearing first cancels any pending Glide load left from the row this holder showed before,
      // so that load cannot later replace the placeholder.
      Glide.with(context).clear(holder.memberImage);
      holder.memberImage.setImageResource(R.drawable.me_placeholder);
      holder.role.setText("");
    }
  }

  @Override
  public int getItemCount() {
    return userList.size();
  }


  public class MemberListAdapterViewHolder extends RecyclerView.ViewHolder {

    TextView name;
    TextView role;
    ImageView memberImage;
    /**
     * Filled by ButterKnife.bind in the constructor; onBindViewHolder reads it for every row with
     * a name.
     */
    @BindString(R.string.msg_at)
    String msg_at;


    public MemberListAdapterViewHolder(View itemView) {

      super(itemView);
      // Must run before any bind, because onBindViewHolder uses msg_at; the views themselves are
      // looked up by id just below.
      ButterKnife.bind(this, itemView);
      this.name = itemView.findViewById(R.id.member_name);
      this.role = itemView.findViewById(R.id.member_role);
      this.memberImage = itemView.findViewById(R.id.member_image_view);
    }

  }

}
