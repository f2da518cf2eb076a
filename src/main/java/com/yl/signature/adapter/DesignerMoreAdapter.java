/*
 * Binds a list of UserInfo records to list rows, one user per row, showing a rounded avatar, name,
 * gender icon, age badge, constellation, signature and two capped counters. Data arrives through
 * freshDataList, and getCount, getItem and getView all read that same list reference. getView
 * reuses rows through a holder that finds the child views once and is stored as the row's tag.
 * Avatars are loaded asynchronously by the Universal Image Loader singleton set up in the
 * constructor.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yl.signature.R;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;
import com.yl.signature.utils.emoji.FaceConversionUtil;

import java.util.List;

public class DesignerMoreAdapter extends BaseAdapter {
    private Context context;
    private List<UserInfo> list;
    private ImageLoader imageLoader;
	private DisplayImageOptions options;

    public DesignerMoreAdapter(Context context) {
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        // The default head icon is used while loading, for an empty URI and on failure, so a
        // recycled row shows that icon rather than the previous user's avatar until the new one
        // arrives. Bitmaps are cached in memory only and drawn with corners rounded by 10 pixels.
        options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.account_head_icon)
				.showImageOnFail(R.drawable.account_head_icon)
				.showImageOnLoading(R.drawable.account_head_icon).cacheInMemory(true)
				.cacheOnDisc(false).displayer(new RoundedBitmapDisplayer(10)).build();
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void freshDataList(List<UserInfo> list) {
        // Only the reference is kept, with no copy, so later changes to the passed list appear on
        // the next redraw; rows are not redrawn until notifyDataSetChanged is called.
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list, before the first freshDataList call, gives an empty list rather than an
        // error.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, or 0 when no list is set.
        return list == null ? 0 : position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        Holder holder;
        // No null check here; it relies on getCount returning 0 when no list is set, so no rows
        // are requested.
        UserInfo userInfo = list.get(position);
        if (converView == null) {
            holder = new Holder();
            converView = LayoutInflater.from(context).inflate(R.layout.activity_ldx_designer_more_item, null);
            holder.iv_head = (ImageView) converView.findViewById(R.id.iv_head);
            holder.iv_sex = (ImageView) converView.findViewById(R.id.iv_sex);
            holder.iv_constellation = (ImageView) converView.findViewById(R.id.iv_constellation);
            holder.tv_username = (TextView) converView.findViewById(R.id.tv_username);
            holder.tv_age = (TextView) converView.findViewById(R.id.tv_age);
            holder.tv_sign = (TextView) converView.findViewById(R.id.tv_sign);
            holder.tv_worknum = (TextView) converView.findViewById(R.id.tv_worknum);
            holder.tv_looknum = (TextView) converView.findViewById(R.id.tv_looknum);
            holder.ll_worknum = (LinearLayout) converView.findViewById(R.id.ll_worknum);
            holder.ll_looknum = (LinearLayout) converView.findViewById(R.id.ll_looknum);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        imageLoader.displayImage(userInfo.getHeadImg(), holder.iv_head, options);
        holder.tv_username.setText(userInfo.getNickName());
        // Gender must be non-null. "0" selects the male icon and "1" the female icon.
        if (userInfo.getGender().equals("0")) {
            holder.iv_sex.setBackgroundResource(R.drawable.ouyu_detail_male);
        } else if (userInfo.getGender().equals("1")) {
            holder.iv_sex.setBackgroundResource(R.drawable.ouyu_detail_female);
        }
        // A null, empty or "-1" age counts as unknown, and the text is cleared so a recycled row
        // does not keep the previous user's age.
        if (userInfo.getAge() == null || userInfo.getAge().equals("") || userInfo.getAge().equals("-1")) {
            holder.tv_age.setText("");
        } else {
            holder.tv_age.setText(userInfo.getAge());
            // Badge colour follows gender: "0" gets blue text and the blue background, and every
            // other value, including "1", gets red.
            if (userInfo.getGender().equals("0")) {//男性
                holder.tv_age.setTextColor(Color.parseColor("#769dff"));
                holder.tv_age.setBackgroundResource(R.drawable.age_blue_bg);
            } else {
                holder.tv_age.setTextColor(Color.parseColor("#ff9090"));
                holder.tv_age.setBackgroundResource(R.drawable.age_red_bg);
            }
        }
        // A null or empty constellation hides the icon. Otherwise the image view and the value are
        // passed to CommonUtil.getConstellation.
        if (userInfo.getConstellation() != null && !userInfo.getConstellation().equals("")) {
            CommonUtil.getConstellation(holder.iv_constellation, userInfo.getConstellation());
        } else {
            holder.iv_constellation.setVisibility(View.GONE);
        }
        if (userInfo.getDescription() != null && !userInfo.getDescription().equals("")) {
            // The signature goes through FaceConversionUtil to become a SpannableString before it
            // is displayed.
            SpannableString spannableString = FaceConversionUtil
                    .getInstace().getExpressionString(context, userInfo.getDescription());
            holder.tv_sign.setText(spannableString);
        } else {
            holder.tv_sign.setText("");
        }
        // A null or empty work count hides the whole counter block.
        if (userInfo.getWorknum() == null || userInfo.getWorknum().equals("")) {
            holder.ll_worknum.setVisibility(View.GONE);
        } else {
            holder.ll_worknum.setVisibility(View.VISIBLE);
            // The count must be a plain integer, or Integer.valueOf throws NumberFormatException.
            // Values above 999 show "999+": "1500" gives "999+" and "42" gives "42". The original
            // string is shown, not the parsed int, so "007" stays "007".
            int int_worknum = Integer.valueOf(userInfo.getWorknum());
            if (int_worknum > 999) {
                holder.tv_worknum.setText("999+");
            } else {
                holder.tv_worknum.setText("" + userInfo.getWorknum());
            }
        }
        if (userInfo.getLooknum() == null || userInfo.getLooknum().equals("")) {
            holder.ll_looknum.setVisibility(View.GONE);
        } else {
            holder.ll_looknum.setVisibility(View.VISIBLE);
            // The view count follows the same rules: hidden when empty, "999+" above 999,
            // otherwise the raw string.
            int int_looknum = Integer.valueOf(userInfo.getLooknum());
            if (int_looknum > 999) {
                holder.tv_looknum.setText("999+");
            } else {
                holder.tv_looknum.setText("" + userInfo.getLooknum());
            }
        }
        return converView;
    }

    /**
     * Child views of one row, found once when the row is inflated and kept as the row's tag.
     */
    class Holder {
        ImageView iv_head;//头像
        ImageView iv_sex;//性别
        ImageView iv_constellation;//星座
        TextView tv_username;//用户名
        TextView tv_age;//年龄
        TextView tv_sign;//个性签名
        LinearLayout ll_worknum;
        TextView tv_worknum;//作品数量
        LinearLayout ll_looknum;
        TextView tv_looknum;//查看数量
    }
}
