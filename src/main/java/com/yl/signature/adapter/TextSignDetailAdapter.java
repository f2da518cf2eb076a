/*
 * Binds a list of TextSignDetailBean items to rows of textsigndetail_item, showing each item's
 * description, focus count and saved count in three TextViews. The row count is taken from the
 * list size in the constructor and changes only when setData runs. getView fills a row only when
 * its position is below that stored count. Rows are reused through a ViewHolder kept in the view's
 * tag.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.entity.TextSignDetailBean;

import java.util.List;

/**
 * @Description 字签详情的类
 */
public class TextSignDetailAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private Context context;
    private List<TextSignDetailBean> textSignDetailBeanList;
    /**
     * Stored size of the list, so items added to or removed from the same list are not counted
     * until setData runs again.
     */
    private int count;

    public TextSignDetailAdapter(Context context,
                                 List<TextSignDetailBean> textSignDetailBeanList) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        this.textSignDetailBeanList = textSignDetailBeanList;
        count = this.textSignDetailBeanList.size();
    }

    /**
     * Replaces the list and the stored count but sends no change notification itself, so the list
     * view redraws only when something else triggers it.
     */
    public void setData(List<TextSignDetailBean> textSignDetailBeanList) {
        this.textSignDetailBeanList = textSignDetailBeanList;
        count = this.textSignDetailBeanList.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.textsigndetail_item, null);

            viewHolder.content = (TextView) convertView
                    .findViewById(R.id.content);

            viewHolder.peopleCount = (TextView) convertView
                    .findViewById(R.id.peopleCount);
            viewHolder.startCount = (TextView) convertView
                    .findViewById(R.id.startCount);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String content = "";
        int peopleNum = 0;
        int savedNum = 0;
        // Guards against a position past the stored count; such a row keeps whatever text its
        // reused view last showed.
        if (position < count) {
            TextSignDetailBean textSignDetailBean = textSignDetailBeanList
                    .get(position);
            content = textSignDetailBean.getDescription();
            peopleNum = textSignDetailBean.getFocusNum();
            savedNum = textSignDetailBean.getSavedNum();

            viewHolder.content.setText(content);
            // Adding to an empty string turns the int into text, e.g. 12 becomes "12";
            // TextView.setText with a bare int would treat it as a string resource id.
            viewHolder.peopleCount.setText("" + peopleNum);
            viewHolder.startCount.setText("" + savedNum);
        }

        return convertView;
    }

    private static class ViewHolder {
        TextView content;
        TextView peopleCount;
        TextView startCount;
    }

}
