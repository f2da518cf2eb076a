/*
 * Lays out ThemeLdx items two per row: row p shows item 2p on the left and item 2p+1 on the right,
 * so the row count is the item count halved and rounded up. freshDataList sets the data, and
 * getItem and getView map each row position back to those two list indices. getView tags the left
 * and right cells with their indices and attaches the shared click listener, so a click can be
 * traced back to its item. Theme pictures are loaded by the Universal Image Loader singleton.
 * Title, description and price are filled only for items whose system model is "android" and whose
 * type is 6.
 */
package com.yl.signature.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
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
import com.yl.signature.R;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 鲁大侠使用主题
 */
@SuppressLint("UseSparseArrays")
public class DesignerThemeLdxAdapter extends BaseAdapter {
    private Context context;
    private View.OnClickListener listener;
    private List<ThemeLdx> lists; // 列表数据

    private UserInfo userinfo = null;
    private DBService dbService = null;
    /**
     * Result of getItem: key 0 holds the left item and key 1 the right item when there is one. The
     * same instance is cleared and refilled on every getItem call and also written by getView, so
     * a caller must copy what it needs before the next call.
     */
    private Map<Integer, ThemeLdx> map = null;
    private ImageLoader imageloader;
    private DisplayImageOptions options;

    public DesignerThemeLdxAdapter(Context context, View.OnClickListener listener) {
        this.context = context;
        this.listener = listener;
        dbService = DBService.getInstance(context);

        // The in-memory cached user is used first, and the database is queried through DBService
        // only when that cache is null.
        userinfo = Constants.CacheConstants.USER;
        if (userinfo == null) {
            userinfo = dbService.selectUserInfo();
        }

        map = new HashMap<Integer, ThemeLdx>();

        imageloader = ImageLoader.getInstance();
        imageloader.init(ImageLoaderConfiguration.createDefault(context));
        // The placeholder photo icon is used while loading, for an empty URI and on failure, so a
        // recycled cell does not keep the previous theme's picture. Images are cached in memory
        // only.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.photo_list_moren_icon)
                .showImageOnFail(R.drawable.photo_list_moren_icon)
                .showImageOnLoading(R.drawable.photo_list_moren_icon)
                .cacheInMemory(true).cacheOnDisk(false).build();
    }

    /**
     * 刷新数据
     *
     * @param list
     */
    public void freshDataList(List<ThemeLdx> list) {
        // Keeps the reference only; the grid is redrawn after notifyDataSetChanged.
        this.lists = list;
    }

    @Override
    public int getCount() {
        // Each row holds two items, so the count is n/2 plus one for an odd leftover: 5 items give
        // 2 + 1 = 3 rows, 4 items give 2 rows and 0 items give none.
        return lists == null ? 0 : (lists.size() / 2 + lists.size() % 2);
    }

    @Override
    public Map<Integer, ThemeLdx> getItem(int position) {
        // For example, row 2 covers indices 4 and 5.
        int index_left = position * 2;
        int index_right = position * 2 + 1;
        // Cleared first so that a right item from an earlier call does not stay in the map when
        // this row has only a left item.
        map.clear();
        map.put(0, lists.get(index_left));
        // On the last row of an odd-length list the right index equals lists.size(), and a null
        // entry also counts as absent.
        if (index_right < lists.size()
                && lists.get(index_right) != null) {
            map.put(1, lists.get(index_right));
        }
        return map;
    }

    @Override
    public long getItemId(int position) {
        return lists == null ? 0 : position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent) {
        Holder holder;
        final int index_left = position * 2;
        final int index_right = position * 2 + 1;
        // Also records the left item under key 0 of the shared map that getItem returns.
        map.put(0, lists.get(index_left));
        ThemeLdx theme_left = lists.get(index_left);
        ThemeLdx theme_right = null;
        // theme_right stays null when the right slot is past the end or holds null, and that null
        // later hides the right cell.
        if (index_right < lists.size() && lists.get(index_right) != null) {
            theme_right = lists.get(index_right);
        }
        if (converView == null) {
            holder = new Holder();
            converView = LayoutInflater.from(context).inflate(R.layout.activity_ldx_designer_theme_item, null);
            holder.view_center_white = converView.findViewById(R.id.view_center_white);
            holder.ll_left = (LinearLayout) converView.findViewById(R.id.ll_left);
            holder.ll_right = (LinearLayout) converView.findViewById(R.id.ll_right);
            // The listener is attached only once per inflated row. The item a click refers to
            // comes from the tags set again on every bind below.
            holder.ll_left.setOnClickListener(listener);
            holder.ll_right.setOnClickListener(listener);
            holder.iv_bg = (ImageView) converView.findViewById(R.id.iv_bg);
            holder.ll_discount_price = (LinearLayout) converView.findViewById(R.id.ll_discount_price);
            holder.ll_price = (LinearLayout) converView.findViewById(R.id.ll_price);
            holder.tv_title = (TextView) converView.findViewById(R.id.tv_title);
            holder.tv_description = (TextView) converView.findViewById(R.id.tv_description);
            holder.tv_old_price = (TextView) converView.findViewById(R.id.tv_old_price);
            holder.tv_discount_price = (TextView) converView.findViewById(R.id.tv_discount_price);
            holder.tv_price = (TextView) converView.findViewById(R.id.tv_price);
            holder.iv_bg1 = (ImageView) converView.findViewById(R.id.iv_bg1);
            holder.ll_discount_price1 = (LinearLayout) converView.findViewById(R.id.ll_discount_price1);
            holder.ll_price1 = (LinearLayout) converView.findViewById(R.id.ll_price1);
            holder.tv_title1 = (TextView) converView.findViewById(R.id.tv_title1);
            holder.tv_description1 = (TextView) converView.findViewById(R.id.tv_description1);
            holder.tv_old_price1 = (TextView) converView.findViewById(R.id.tv_old_price1);
            holder.tv_discount_price1 = (TextView) converView.findViewById(R.id.tv_discount_price1);
            holder.tv_price1 = (TextView) converView.findViewById(R.id.tv_price1);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        // Tags are reset on every bind because recycled rows move to new positions. The right tag
        // is set even when no right item exists, but that cell is hidden in that case.
        holder.ll_left.setTag(index_left);
        holder.ll_right.setTag(index_right);
        imageloader.displayImage(theme_left.getUseBeforePic(), holder.iv_bg, options);
        // Text is cleared and both price blocks hidden before the checks, so a theme that fails
        // the "android" and type 6 test shows only its picture and no details from a previous
        // theme.
        holder.tv_title.setText("");
        holder.tv_description.setText("");
        holder.ll_price.setVisibility(View.GONE);
        holder.ll_discount_price.setVisibility(View.GONE);
        // sysModel, type, discountFlag, price and themeDiscount must all be non-null for these
        // equals and intValue calls.
        if (theme_left.getSysModel().equals("android")) {
            if (theme_left.getType().intValue() == 6) {
                holder.tv_title.setText(theme_left.getThemeName() + "");
                holder.tv_description.setText(theme_left.getDescription() + "");
                // Flag "0" shows the plain price: "0" becomes the free label, and any other value
                // gets the currency suffix, so "30" becomes "30秀币".
                if (theme_left.getDiscountFlag().equals("0")) {//原价
                    holder.ll_discount_price.setVisibility(View.GONE);
                    holder.ll_price.setVisibility(View.VISIBLE);
                    if (theme_left.getPrice().equals("0")) {
                        holder.tv_price.setText("免费");
                    } else {
                        holder.tv_price.setText(theme_left.getPrice() + "秀币");
                    }
                } else if (theme_left.getDiscountFlag().equals("1")) {//折扣
                    holder.ll_price.setVisibility(View.GONE);
                    holder.ll_discount_price.setVisibility(View.VISIBLE);
                    if (theme_left.getPrice().equals("0")) {
                        holder.tv_old_price.setText("原价:免费");
                    } else {
                        holder.tv_old_price.setText("原价:" + theme_left.getPrice() + "秀币");
                    }
                    holder.tv_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    if (theme_left.getThemeDiscount().equals("0")) {
                        holder.tv_discount_price.setText("免费");
                    } else {
                        holder.tv_discount_price.setText(theme_left.getThemeDiscount() + "秀币");
                    }
                }
            }

        }
        // With no right item, the right cell and the centre divider become INVISIBLE rather than
        // GONE, so they keep their space and the left cell keeps its position.
        if (theme_right == null) {
            holder.ll_right.setVisibility(View.INVISIBLE);
            holder.view_center_white.setVisibility(View.INVISIBLE);
        } else {
            // Shown again because a recycled row may have hidden them for an odd last item.
            holder.ll_right.setVisibility(View.VISIBLE);
            holder.view_center_white.setVisibility(View.VISIBLE);
            imageloader.displayImage(theme_right.getUseBeforePic(), holder.iv_bg1, options);
            // The right cell follows the same rules as the left, using the views whose names end
            // in 1.
            holder.tv_title1.setText("");
            holder.tv_description1.setText("");
            holder.ll_price1.setVisibility(View.GONE);
            holder.ll_discount_price1.setVisibility(View.GONE);
            if (theme_right.getSysModel().equals("android")) {
                if (theme_right.getType().intValue() == 6) {
                    holder.tv_title1.setText(theme_right.getThemeName() + "");
                    holder.tv_description1.setText(theme_right.getDescription() + "");
                    if (theme_right.getDiscountFlag().equals("0")) {//原价
                        holder.ll_discount_price1.setVisibility(View.GONE);
                        holder.ll_price1.setVisibility(View.VISIBLE);
                        if (theme_right.getPrice().equals("0")) {
                            holder.tv_price1.setText("免费");
                        } else {
                            holder.tv_price1.setText(theme_right.getPrice() + "秀币");
                        }
                    } else if (theme_right.getDiscountFlag().equals("1")) {//折扣
                        holder.ll_price1.setVisibility(View.GONE);
                        holder.ll_discount_price1.setVisibility(View.VISIBLE);
                        if (theme_right.getPrice().equals("0")) {
                            holder.tv_old_price1.setText("原价:免费");
                        } else {
                            holder.tv_old_price1.setText("原价:" + theme_right.getPrice() + "秀币");
                        }
                        holder.tv_old_price1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                        if (theme_right.getThemeDiscount().equals("0")) {
                            holder.tv_discount_price1.setText("免费");
                        } else {
                            holder.tv_discount_price1.setText(theme_right.getThemeDiscount() + "秀币");
                        }
                    }
                }
            }
        }
        return converView;
    }

    /**
     * View references for both cells of a row: the left cell uses the unsuffixed fields and the
     * right cell the fields ending in 1.
     */
    class Holder {
        View view_center_white;
        LinearLayout ll_left;
        ImageView iv_bg;
        LinearLayout ll_discount_price;
        LinearLayout ll_price;
        TextView tv_title;
        TextView tv_description;
        TextView tv_old_price;
        TextView tv_discount_price;
        TextView tv_price;
        LinearLayout ll_right;
        ImageView iv_bg1;
        LinearLayout ll_discount_price1;
        LinearLayout ll_price1;
        TextView tv_title1;
        TextView tv_description1;
        TextView tv_old_price1;
        TextView tv_discount_price1;
        TextView tv_price1;
    }
}
