/*
 * Lists contact groups, each with a colour tag, its name and contact count, its on/off state and
 * its flash-signal text or a prompt to set one. The owner builds the adapter with a context, then
 * supplies the user, the groups and a `GroupUtils` through `setData` before rows are drawn. The
 * Edit, Preview and Add Member areas open other screens and pass the row's group or its text as
 * intent extras. The on/off button writes the flipped state through `GroupUtils` and changes the
 * in-memory group only when that write succeeds.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.DetailGroupActivity;
import com.yl.signature.activity.account.FlashSignalModelActivity2;
import com.yl.signature.activity.account.FlashSignalPreviewActivity;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.GroupUtils;

import java.io.Serializable;
import java.util.List;

public class FlashSingalGroupAdapter2 extends BaseAdapter {

    /**
     * Shared with the caller by reference; state toggles in this adapter change these same Group
     * objects.
     */
    private List<Group> listGroup = null;
    private Context mContext;
    private UserInfo mUserInfo;
    private GroupUtils mGroupUtils;

    public FlashSingalGroupAdapter2(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the three references only and does not call `notifyDataSetChanged`; the caller must
     * refresh if the list is already showing.
     */
    public void setData(UserInfo userInfo, List<Group> list, GroupUtils groupUtils) {
        mUserInfo = userInfo;
        listGroup = list;
        mGroupUtils = groupUtils;
    }

    @Override
    public int getCount() {
        return listGroup != null ? listGroup.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return listGroup != null ? listGroup.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids change when groups are reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        final Group group = listGroup.get(position);
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.flash_signal_group_item_view2, null);
            holder.bt_group_color = (Button) convertView.findViewById(R.id.bt_group_color);
            holder.mName = (TextView) convertView.findViewById(R.id.tv_group_name);
            holder.tv_group_num = (TextView) convertView.findViewById(R.id.tv_group_num);
            holder.tv_group_FlashSignalContent = (TextView) convertView.findViewById(R.id.tv_group_FlashSignalContent);
            holder.ll_nogroup_edit = (LinearLayout) convertView.findViewById(R.id.ll_nogroup_edit);
            holder.bt_group_state = (Button) convertView.findViewById(R.id.bt_group_state);
            holder.ll_preview_flash_signal = (LinearLayout) convertView.findViewById(R.id.ll_preview_flash_signal);
            holder.ll_add_member = (LinearLayout) convertView.findViewById(R.id.ll_add_member);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Colours cycle through the first three entries by position, e.g. position 4 uses index 1.
        holder.bt_group_color.setBackgroundColor(Color.parseColor(Constants.ImageConstants.FLASHSIGNAL_GROUP_COLORD[position % 3]));
        String cucSize = "0";
        // The count stays "0" if reading the contacts throws, for example when the group has no
        // contact list.
        try {
            if (!TextUtils.isEmpty("" + group.getContacts().size())) {
                cucSize = "" + group.getContacts().size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // For a group "Family" with 3 contacts this gives "Family  (3)", and the whole string is
        // bolded.
        String groupNameSize = group.getGroupName() + "  (" + cucSize + ")";
        SpannableString msp = new SpannableString(groupNameSize);
        msp.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, groupNameSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.mName.setText(msp);
        if ("1".equals(group.getGroup_state())) {
            holder.bt_group_state.setBackgroundResource(R.drawable.flashsignal_on);
        } else {
            holder.bt_group_state.setBackgroundResource(R.drawable.flashsignal_off);
        }

        // Null and empty content both fall to the grey prompt asking the user to edit the group.
        if (group.getFlashSignalContent() != null && !group.getFlashSignalContent().equals("")) {
            holder.tv_group_FlashSignalContent.setText(group.getFlashSignalContent());
            holder.tv_group_FlashSignalContent.setTextColor(DBService.context.getResources().getColor(R.color.fs_group_text));
        } else {
            holder.tv_group_FlashSignalContent.setText("该分组还未设置闪信，请点击编辑");
            holder.tv_group_FlashSignalContent.setTextColor(DBService.context.getResources().getColor(R.color.app_title_gray));
        }
        // 编辑
        holder.ll_nogroup_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are set again on every `getView`, so a recycled view acts for its
                // current row and not the one it first showed.
                if (listGroup == null || listGroup.size() < 1) {
                    return;
                }
                Intent intent = new Intent(mContext, FlashSignalModelActivity2.class);
                intent.putExtra("group_info", (Serializable) listGroup.get(position));
                // Flag 0 tells the next screen that it is editing a group's signal.
                intent.putExtra("flag", 0);
                mContext.startActivity(intent);
            }
        });
        // 设置分组开关状态
        holder.bt_group_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the opposite of the current state ("1" becomes "0", anything else becomes
                // "1") and mirrors it locally only if `updateGroupState` returns true.
                if ("1".equals(group.getGroup_state())) {
                    boolean b = mGroupUtils.updateGroupState(mUserInfo.getUserId(), group.getGroupId(), "0");
                    if (b) {
                        group.setGroup_state("0");
                    }
                } else {
                    boolean b = mGroupUtils.updateGroupState(mUserInfo.getUserId(), group.getGroupId(), "1");
                    if (b) {
                        group.setGroup_state("1");
                    }
                }
                // Redraws even when the update failed, so the button always shows the state
                // actually held.
                notifyDataSetChanged();
            }
        });
        // 预览
        holder.ll_preview_flash_signal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DBService.context, FlashSignalPreviewActivity.class);
                // Passes only the text; a group with no signal sends null content.
                intent.putExtra("content", group.getFlashSignalContent());
                mContext.startActivity(intent);
            }
        });
        holder.ll_add_member.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DBService.context, DetailGroupActivity.class);
                // Sends the whole group object for the member screen to work on.
                intent.putExtra("group_info", group);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class Holder {
        Button bt_group_color, bt_group_state;
        LinearLayout ll_nogroup_edit, ll_preview_flash_signal, ll_add_member;
        TextView mName, tv_group_num, tv_group_FlashSignalContent;
    }
}
