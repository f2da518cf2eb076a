/*
 * Shows recommended themes in one of three row styles, chosen by queryThemeType: three full-screen
 * previews per row for "1", two half-screen previews for "2", and two video previews with names
 * for "3". freshDataList sets the list and the type together, and getCount, getItem and getView
 * all branch on that type, so the two must stay consistent. One inflated layout holds all three
 * sections. getView shows the section for the current type and hides the others, so a recycled row
 * can switch style. Each clickable view is tagged with its list index so the single listener can
 * identify the theme.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.RoundedTransformation;
import com.yl.signature.utils.emoji.FaceConversionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *
 * @Description:LdxRecommendAdapter 推荐适配器
 */
public class LdxRecommendAdapter extends BaseAdapter
{
    /**
     * Themes in display order; null means no rows.
     */
    private List<ThemeLdx> lists;
    
    private Context context;
    
    private UserInfo userinfo = null;
    
    private DBService dbService = null;
    
    private OnClickListener listener = null;
    
    /**
     * Shared result of getItem, keyed by slot within the row: 0, 1 and 2 for left, center and
     * right in three-column mode, and 0 and 1 for left and right otherwise.
     */
    private Map<Integer, ThemeLdx> map = null;
    
    /**
     * Defaults to "1", so a fresh adapter counts and lays out three per row.
     */
    private String queryThemeType = "1";// 1: 壁纸 //2: 两栏 //3: 视频
    
    /**
     * @Description:LdxRecommendAdapter 推荐适配器
     */
    public LdxRecommendAdapter(Context context, OnClickListener listener)
    {
        this.context = context;
        this.listener = listener;
        dbService = DBService.getInstance(context);
        userinfo = dbService.selectUserInfo();
        map = new HashMap<Integer, ThemeLdx>();
    }
    
    /**
     * Swaps the list and the type together, and a type of "2" or "3" switches counting and binding
     * to pairs. It neither copies nor notifies, so the adapter must be refreshed afterwards.
     */
    public void freshDataList(List<ThemeLdx> dataLists, String querythemetype)
    {
        this.lists = dataLists;
        this.queryThemeType = querythemetype;
    }
    
    @Override
    public int getCount()
    {
        // A null list gives no rows before the type is consulted.
        if (lists == null)
        {
            return 0;
        }
        
        if (!queryThemeType.equals("") && "1".equals(queryThemeType))
        {
            // Three per row: 7 themes give 3 rows, 5 give 2.
            return (lists.size() + 2) / 3;
        }
        else
        {
            // Any other type pairs the items, rounded up: 5 themes give 2 + 1 = 3 rows.
            return lists.size() / 2 + (lists.size() % 2);
        }
    }
    
    @Override
    public Map<Integer, ThemeLdx> getItem(int position)
    {
        // Cleared first because the map is reused; otherwise slots from a fuller previous row
        // would remain.
        map.clear();
        if (!queryThemeType.equals("") && "1".equals(queryThemeType))
        {
            // Row 2 covers indices 6, 7 and 8. Each slot is filled only if its index exists and
            // holds a non-null theme, so with 7 themes the last row has only key 0.
            int left = position * 3;
            int center = left + 1;
            int right = center + 1;
            
            if (left < lists.size() && lists.get(left) != null)
            {
                map.put(0, lists.get(left));
            }
            if (center < lists.size() && lists.get(center) != null)
            {
                map.put(1, lists.get(center));
            }
            if (right < lists.size() && lists.get(right) != null)
            {
                map.put(2, lists.get(right));
            }
        }
        else
        {
            // Key 0 is filled unconditionally, and key 1 only when the right index is in range and
            // non-null. For example, row 1 covers indices 2 and 3.
            int left = position * 2;
            int right = left + 1;
            
            map.put(0, lists.get(left));
            
            if (right < lists.size() && lists.get(right) != null)
            {
                map.put(1, lists.get(right));
            }
        }
        // Callers receive the shared map, which the next call rewrites.
        return map;
    }
    
    @Override
    public long getItemId(int position)
    {
        return (lists == null) ? 0 : position;
    }
    
    @Override
    public View getView(int position, View converView, ViewGroup parent)
    {
        Holder holder = null;
        int left;
        // center starts at 0 because only the three-column branch assigns it, while Java needs it
        // definitely assigned before the tag call below.
        int center = 0;
        int right;
        
        // Slots stay null when an index is past the end, and the binding below turns a null slot
        // into a hidden view.
        ThemeLdx theme_left = null;
        ThemeLdx theme_center = null;
        ThemeLdx theme_right = null;
        
        // 全屏三栏
        if (!queryThemeType.equals("") && "1".equals(queryThemeType))
        {
            left = position * 3;
            center = left + 1;
            right = center + 1;
            
            if (left < lists.size() && lists.get(left) != null)
            {
                // getView writes only key 0 of the shared map, in both modes.
                map.put(0, lists.get(left));
                theme_left = lists.get(left);
            }
            if (center < lists.size() && lists.get(center) != null)
            {
                theme_center = lists.get(center);
            }
            if (right < lists.size() && lists.get(right) != null)
            {
                theme_right = lists.get(right);
            }
        }
        else
        {
            left = position * 2;
            right = left + 1;
            
            map.put(0, lists.get(left));
            
            theme_left = lists.get(left);
            
            if (right < lists.size() && lists.get(right) != null)
            {
                theme_right = lists.get(right);
            }
        }
        
        // A new row gets all three sections wired to the listener at once, because a recycled row
        // may later be bound under any type.
        if (converView == null)
        {
            holder = new Holder();
            converView = LayoutInflater.from(context).inflate(R.layout.activity_ldx_recommed_item, null);
            
            // 半景控件
            holder.ll_half = (LinearLayout)converView.findViewById(R.id.ll_half);
            holder.iv_left_half = (ImageView)converView.findViewById(R.id.iv_left_half);
            holder.iv_right_half = (ImageView)converView.findViewById(R.id.iv_right_half);
            holder.iv_left_half.setOnClickListener(listener);
            holder.iv_right_half.setOnClickListener(listener);
            
            // 视频控件
            holder.ll_video = (LinearLayout)converView.findViewById(R.id.ll_video);
            // Video padding is set only here, while the full and half sections get theirs on every
            // bind below.
            holder.ll_video.setPadding(10, 0, 10, 10);
            holder.rl_left_video = (RelativeLayout)converView.findViewById(R.id.rl_left_video);
            holder.rl_right_video = (RelativeLayout)converView.findViewById(R.id.rl_right_video);
            // Video clicks go to the containers rather than the images, which is why the index
            // tags are set on the containers.
            holder.rl_left_video.setOnClickListener(listener);
            holder.rl_right_video.setOnClickListener(listener);
            holder.iv_left_video = (ImageView)converView.findViewById(R.id.iv_left_video);
            holder.iv_right_video = (ImageView)converView.findViewById(R.id.iv_right_video);
            holder.tv_left_videoname = (TextView)converView.findViewById(R.id.tv_left_videoname);
            holder.tv_right_videoname = (TextView)converView.findViewById(R.id.tv_right_videoname);
            
            // 全屏控件
            holder.ll_full = (LinearLayout)converView.findViewById(R.id.ll_full);
            holder.iv_left_full = (ImageView)converView.findViewById(R.id.iv_left_full);
            holder.iv_center_full = (ImageView)converView.findViewById(R.id.iv_center_full);
            holder.iv_right_full = (ImageView)converView.findViewById(R.id.iv_right_full);
            holder.iv_left_full.setOnClickListener(listener);
            holder.iv_center_full.setOnClickListener(listener);
            holder.iv_right_full.setOnClickListener(listener);
            
            converView.setTag(holder);
        }
        else
        {
            holder = (Holder)converView.getTag();
        }
        
        // 屏幕宽度
        int screenwidth = FaceConversionUtil.getScreenSize(context)[0];
        
        // "1" matches the three-column indexing above. The row is resized on every bind because
        // the visible section, and so its height, may differ from the recycled view's last use.
        if (queryThemeType.equals("1"))
        {// 全屏
            
            holder.ll_half.setVisibility(View.GONE);
            holder.ll_video.setVisibility(View.GONE);
            holder.ll_full.setVisibility(View.VISIBLE);
            
            // Truncated width / 1.8, so a width of 1080 gives 600.
            int screenheigth = (int)(screenwidth / 1.8);
            
            LayoutParams fullLp = (LayoutParams)holder.ll_full.getLayoutParams();
            fullLp.width = screenwidth;
            fullLp.height = screenheigth;
            holder.ll_full.setLayoutParams(fullLp);
            
            holder.ll_full.setPadding(10, 0, 10, 10);
            
            holder.iv_left_full.setTag(left);
            holder.iv_center_full.setTag(center);
            // For the last row of 7 themes, the center and right tags are 7 and 8, past the end;
            // those views are hidden below.
            holder.iv_right_full.setTag(right);
            
            if (theme_left == null)
            {
                // INVISIBLE keeps the empty slot's space so the remaining previews stay in place.
                holder.iv_left_full.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Shown again because a recycled row may have hidden it. Full previews are
                // center-cropped and use the long placeholder.
                holder.iv_left_full.setVisibility(View.VISIBLE);
                
                Picasso.with(context)
                        .load(theme_left.getUseBeforePic())
                        .config(Bitmap.Config.RGB_565)
                        .noFade()
                        .fit() // 宽度填充屏幕
                        .centerCrop()
                        .placeholder(R.drawable.photo_moren_long_icon)
                        .error(R.drawable.photo_moren_long_icon)
                        .transform(new RoundedTransformation(20, 0))
                        .into(holder.iv_left_full);
            }
            
            if (theme_center == null)
            {
                holder.iv_center_full.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.iv_center_full.setVisibility(View.VISIBLE);
                Picasso.with(context).load(theme_center.getUseBeforePic())
                        .config(Bitmap.Config.RGB_565).noFade().fit() // 宽度填充屏幕
                        .centerCrop().placeholder(R.drawable.photo_moren_long_icon)
                        .error(R.drawable.photo_moren_long_icon)
                        .transform(new RoundedTransformation(20, 0))
                        .into(holder.iv_center_full);
            }
            
            if (theme_right == null)
            {
                holder.iv_right_full.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.iv_right_full.setVisibility(View.VISIBLE);
                
                Picasso.with(context).load(theme_right.getUseBeforePic())
                        .config(Bitmap.Config.RGB_565).noFade().fit() // 宽度填充屏幕
                        .centerCrop().placeholder(R.drawable.photo_moren_long_icon)
                        .error(R.drawable.photo_moren_long_icon)
                        .transform(new RoundedTransformation(20, 0))
                        .into(holder.iv_right_full);
            }
        }
        else if (queryThemeType.equals("2") )
        {//半景
            // Half rows are half the screen width tall, so a width of 1080 gives 540.
            int screenheigth = screenwidth / 2;
            
            LayoutParams fullLp = (LayoutParams)holder.ll_half.getLayoutParams();
            fullLp.width = screenwidth;
            fullLp.height = screenheigth;
            holder.ll_half.setLayoutParams(fullLp);
            
            holder.ll_half.setPadding(10, 0, 10, 10);
            
            // Only the half section stays visible; the other two are removed from the layout.
            holder.ll_half.setVisibility(View.VISIBLE);
            holder.ll_video.setVisibility(View.GONE);
            holder.ll_full.setVisibility(View.GONE);
            
            holder.iv_left_half.setTag(left);
            holder.iv_right_half.setTag(right);
            
            // 宽度填充屏幕
            Picasso.with(context).load(theme_left.getUseBeforePic())
                    .config(Bitmap.Config.RGB_565).noFade().fit() // 宽度填充屏幕
                    .centerCrop().placeholder(R.drawable.photo_list_moren_icon)
                    .error(R.drawable.photo_list_moren_icon)
                    .transform(new RoundedTransformation(20, 0))
                    .into(holder.iv_left_half);
            
            // Only the right slot can be empty here, on the last row of an odd-length list.
            if (theme_right == null)
            {
                holder.iv_right_half.setVisibility(View.INVISIBLE);
            }
            else
            {
                // Made visible again for recycled rows that last showed an odd final pair.
                holder.iv_right_half.setVisibility(View.VISIBLE);
                Picasso.with(context).load(theme_right.getUseBeforePic())
                        .config(Bitmap.Config.RGB_565).noFade().fit() // 宽度填充屏幕
                        .centerCrop().placeholder(R.drawable.photo_list_moren_icon)
                        .error(R.drawable.photo_list_moren_icon)
                        .transform(new RoundedTransformation(20, 0))
                        .into(holder.iv_right_half);
            }
        }
        else if (queryThemeType.equals("3") )
        {//视频
            holder.ll_half.setVisibility(View.GONE);
            holder.ll_video.setVisibility(View.VISIBLE);
            holder.ll_full.setVisibility(View.GONE);
            
            // Truncated width / 2.4, so a width of 1080 gives 450.
            int screenheigth = (int)(screenwidth / 2.4);
            
            LayoutParams videoLp = (LayoutParams)holder.ll_video.getLayoutParams();
            videoLp.width = screenwidth;
            videoLp.height = screenheigth;
            holder.ll_video.setLayoutParams(videoLp);
            
            holder.rl_left_video.setTag(left);
            holder.rl_right_video.setTag(right);
            
            Picasso.with(context).load(theme_left.getUseBeforePic())
                    .config(Bitmap.Config.RGB_565).noFade().fit() // 宽度填充屏幕
                    .centerCrop().placeholder(R.drawable.photo_list_moren_icon)
                    .error(R.drawable.photo_list_moren_icon)
                    .transform(new RoundedTransformation(20, 0))
                    .into(holder.iv_left_video);
            
            // The left video card also shows the theme's name.
            holder.tv_left_videoname.setText(theme_left.getThemeName());
            
            if (theme_right == null)
            {
                // The whole right card is hidden when there is no right theme. Its name text keeps
                // its old value but is not seen.
                holder.rl_right_video.setVisibility(View.INVISIBLE);
            }
            else
            {
                holder.rl_right_video.setVisibility(View.VISIBLE);
                
                // Unlike the left video preview, this one is fitted without center-cropping.
                Picasso.with(context).load(theme_right.getUseBeforePic())
                        .config(Bitmap.Config.RGB_565).fit().noFade()
                        .error(R.drawable.photo_list_moren_icon)
                        .placeholder(R.drawable.photo_list_moren_icon)
                        .transform(new RoundedTransformation(20, 0))
                        .into(holder.iv_right_video);
                
                holder.tv_right_videoname.setText(theme_right.getThemeName());
            }
        }
        
        // For a type other than "1", "2" or "3", no branch runs, so the row keeps the visibility
        // it was last bound with.
        return converView;
    }
    
    /**
     * One holder covers all three sections because a single layout contains them all.
     */
    class Holder
    {
        // 半景
        LinearLayout ll_half;
        
        ImageView iv_left_half, iv_right_half;
        
        // 视频
        LinearLayout ll_video;
        
        ImageView iv_left_video, iv_right_video;
        
        TextView tv_left_videoname, tv_right_videoname;
        
        RelativeLayout rl_left_video, rl_right_video;
        
        // 全屏
        LinearLayout ll_full;
        
        ImageView iv_left_full, iv_center_full, iv_right_full;
    }
}
