/*
 * Lists contact groups, showing each group's name and its number of contacts. Tapping a row opens
 * DetailGroupActivity with the Group passed as the "group_info" extra. The list is supplied
 * through setList after construction. Until then the adapter reports zero rows.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.activity.DetailGroupActivity;
import com.yl.signature.bean.Group;

import java.util.List;

public class GroupAdapter extends BaseAdapter {

    private Context mContext;
    private List<Group> listGroup = null;

    public GroupAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Only swaps the list reference. The ListView redraws after the caller invokes
     * notifyDataSetChanged.
     */
    public void setList(List<Group> list) {
        this.listGroup = list;
    }

    public int getCount() {
        // A list that has not been set yet counts as empty.
        return listGroup != null ? listGroup.size() : 0;
    }

    public Object getItem(int position) {
        return listGroup != null ? listGroup.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final Group group = listGroup.get(position);
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_item_view,
                    null);
            holder.mName = (TextView) convertView
                    .findViewById(R.id.tv_group_name);

            holder.mNumer = (TextView) convertView
                    .findViewById(R.id.tv_group_num);
            holder.mLlItem = (LinearLayout) convertView.findViewById(R.id.contact_head_view_item);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Concatenating with "" shows a null group name as the text "null".
        holder.mName.setText("" + group.getGroupName());
        // A group with no contact list shows 0 rather than failing on size().
        if (group.getContacts() != null) {
            holder.mNumer.setText("" + group.getContacts().size());
        } else {
            holder.mNumer.setText("0");
        }
        // The listener is rebuilt on every bind so a recycled row opens the group it currently
        // shows.
        holder.mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DetailGroupActivity.class);
                // The whole Group is put into the Intent, so it must be Serializable or Parcelable
                // for putExtra to accept it.
                intent.putExtra("group_info", group);
                mContext.startActivity(intent);
            }
        });
        return convertView;
    }

    class Holder {
        TextView mName;
        TextView mNumer;
        LinearLayout mLlItem;
    }
}
