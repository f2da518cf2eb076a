/*
 * Renders each flash-signal template as a row with its text and an icon that marks whether it is
 * on, off or currently selected. The status field sets the base icon. Then `flag` picks where the
 * selected id is read from: the passed group for 0, or a per-user preference entry for 1 and 2. A
 * row whose id matches that selection gets the "in use" icon, whatever its status. The list, group
 * and user are held by reference and are only read here.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.FlashSignal;
import com.yl.signature.bean.Group;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.utils.SharePreferenceUtil;

import java.util.List;

public class FlashSinalUserdefinedAdapter extends BaseAdapter {

    private List<FlashSignal> list;
    private Context context;
    private UserInfo userInfo;
    private Group groupInfo;
    /**
     * Selects the selection source: 0 compares against `groupInfo`, while 1 and 2 read preference
     * keys ending in "-1" and "-2". Any other value shows only the status icon.
     */
    private int flag;
    private SharePreferenceUtil mSPU;

    public FlashSinalUserdefinedAdapter(Context context, UserInfo userInfo, List<FlashSignal> list, Group groupInfo, int flag) {
        this.context = context;
        this.list = list;
        this.groupInfo = groupInfo;
        this.flag = flag;
        this.userInfo = userInfo;
        mSPU = new SharePreferenceUtil(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view asks for no rows at all.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position is the id, or 0 when there is no list.
        return list == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        Holder holder;
        // Only called for positions below `getCount`, so `list` is non-null here.
        FlashSignal bean = list.get(position);
        if (convertView == null) {
            holder = new Holder();
            // A recycled view keeps its Holder in the tag, so the `findViewById` lookups run once
            // per inflated row.
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_flashsignal_userdefined_item2, null);
            holder.iv_state = (ImageView) convertView.findViewById(R.id.iv_state);
            holder.tv_model_content = (TextView) convertView.findViewById(R.id.tv_model_content);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_model_content.setText(bean.getContent());

        // Sets the base icon from status "1" versus anything else; the flag blocks below may
        // replace it.
        if (bean.getStatus().equals("1")) {
            holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_nouse_icon);
        } else  {
            holder.iv_state.setBackgroundResource(R.drawable.flashsignal_disabled);
        }

        if (flag == 0) {//说明是群组
            // The group counts as having a selection only when both its signal id and its content
            // are non-empty.
            if (groupInfo != null && !TextUtils.isEmpty(groupInfo.getFlashSignalId()) && !TextUtils.isEmpty(groupInfo.getFlashSignalContent())) {
                if (groupInfo.getFlashSignalId().equals(bean.getId())) {
                    holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_use_icon);
                }
            }
        }
        if (flag == 1) {
            // The key is the user id plus the flag, e.g. user "42" gives "42-1".
            String flash = mSPU.getString(userInfo.getUserId() + "-1", null);
            if (!TextUtils.isEmpty(flash)) {
                // Only the part before the first "%" is used as the selected id. For a stored
                // "7%abc", `str[0]` is "7" and matches the row whose id is "7".
                String str[] = flash.split("%");
                if (!TextUtils.isEmpty(str[0])) {
                    if (str[0].equals(bean.getId())) {
                        holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_use_icon);
                    }
                }
            }
        }

        if (flag == 2) {
            String flash = mSPU.getString(userInfo.getUserId() + "-2", null);
            if (!TextUtils.isEmpty(flash)) {
                String str[] = flash.split("%");
                if (!TextUtils.isEmpty(str[0])) {
                    if (str[0].equals(bean.getId())) {
                        holder.iv_state.setBackgroundResource(R.drawable.account_flashsignal_use_icon);
                    }
                }
            }
        }
        return convertView;
    }


    class Holder {
        TextView tv_model_name, tv_model_content;
        ImageView iv_state;
    }

}
