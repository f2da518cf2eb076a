/*
 * Shows themes as rows of two preview images, where row r holds list indices 2r and 2r+1.
 * freshDataList hands in the list, and getCount, getItem and getView all read it. getItem and
 * getView both write into one map kept as a field, so its contents depend on whichever of them ran
 * last. Each image view carries its list index as a tag, which lets the single click listener
 * given to the constructor find the theme that was tapped.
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
 * @description:LdxHalfBackgroundAdapter--两栏适配器
 */
public class LdxHalfBackgroundAdapter extends BaseAdapter
{
    private List<ThemeLdx> lists;
    private Context context;
    private UserInfo userinfo = null;
    private DBService dbService = null;
    private OnClickListener listener = null;
    private Map<Integer, ThemeLdx> map = null;
    
    /**
     * @description:LdxHalfBackgroundAdapter--两栏适配器
     * @param context
     */
    public LdxHalfBackgroundAdapter(Context context, OnClickListener listener)
    {
        this.context = context;
        this.listener = listener;
        dbService = DBService.getInstance(context);
        userinfo = dbService.selectUserInfo();
        map = new HashMap<Integer, ThemeLdx>();
    }
    
    /**
     * This only stores the reference, without copying it or notifying anyone, so the adapter must
     * be refreshed afterwards for the list view to redraw.
     */
    public void freshDataList(List<ThemeLdx> dataLists)
    {
        this.lists = dataLists;
    }
    
    @Override
    public int getCount()
    {
        // Rounds up so an odd last theme still gets a row: 5 themes give 2 + 1 = 3 rows.
        return lists == null ? 0 : lists.size() / 2 + (lists.size() % 2);
    }
    
    @Override
    public Map<Integer, ThemeLdx> getItem(int position)
    {
        // For example, row 2 covers list indices 4 and 5.
        int left = position * 2;
        int right = left + 1;
        
        map.put(0, lists.get(left));
        
        if (right < lists.size() && lists.get(right) != null)
        {
            map.put(1, lists.get(right));
        }
        else
        {
            // Key 1 is removed because the map is reused. Without this, the previous row's right
            // theme would stay in the result, for example for the last row of a 5-item list.
            map.remove(1);
        }
        
        // Every call returns the same map, so a later call overwrites what an earlier caller
        // holds.
        return map;
    }
    
    @Override
    public long getItemId(int position)
    {
        return lists == null ? 0 : position;
    }
    
    @Override
    public View getView(int position, View converView, ViewGroup parent)
    {
        Holder holder = null;
        
        int left = position * 2;
        int right = left + 1;
        
        map.put(0, lists.get(left));
        
        ThemeLdx theme_left = lists.get(left);
        ThemeLdx theme_right = null;
        
        if (right < lists.size() && lists.get(right) != null)
        {
            theme_right = lists.get(right);
        }
        
        // Sizing, padding and listeners are applied only when a row is inflated; recycled rows
        // keep them from that time.
        if (converView == null)
        {
            holder = new Holder();
            
            converView = LayoutInflater.from(context).inflate(
                    R.layout.activity_ldx_recommed_half_item, null);
            
            holder.ll_half = (LinearLayout)converView.findViewById(R.id.ll_half);
            
            int screenwidth = FaceConversionUtil.getScreenSize(context)[0];
            // Height is half the screen width, so a width of 1080 gives a 540-pixel row.
            int screenheigth = screenwidth / 2;
            
            LayoutParams fullLp = (LayoutParams)holder.ll_half.getLayoutParams();
            fullLp.width = screenwidth;
            fullLp.height = screenheigth;
            holder.ll_half.setLayoutParams(fullLp);
            
            holder.ll_half.setPadding(10, 0, 10, 10);
            
            holder.iv_left_half = (ImageView)converView.findViewById(R.id.iv_left_half);
            holder.iv_right_half = (ImageView)converView.findViewById(R.id.iv_right_half);
            
            holder.iv_left_half.setOnClickListener(listener);
            holder.iv_right_half.setOnClickListener(listener);
            
            converView.setTag(holder);
        }
        else
        {
            holder = (Holder)converView.getTag();
        }
        // Index tags are reset on every bind because a recycled row now stands for a new pair, and
        // the shared listener reads them to find the tapped theme. The left image is then loaded
        // sized to its view as RGB_565, with a default drawable shown while loading and on
        // failure.
        holder.iv_left_half.setTag(left);
        holder.iv_right_half.setTag(right);
        
        // 宽度填充屏幕
        Picasso.with(context).load(theme_left.getUseBeforePic()).config(Bitmap.Config.RGB_565)
                .fit().noFade().error(R.drawable.photo_list_moren_icon)
                .placeholder(R.drawable.photo_list_moren_icon)
                .transform(new RoundedTransformation(20, 0)).into(holder.iv_left_half);
        
        if (theme_right == null)
        {
            // INVISIBLE keeps the empty slot's space in the row, unlike GONE.
            holder.iv_right_half.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Shown again because a recycled row may have hidden this image for an earlier,
            // shorter pair.
            holder.iv_right_half.setVisibility(View.VISIBLE);
            Picasso.with(context).load(theme_right.getUseBeforePic()).config(Bitmap.Config.RGB_565)
                    .fit().noFade().error(R.drawable.photo_list_moren_icon)
                    .placeholder(R.drawable.photo_list_moren_icon)
                    .transform(new RoundedTransformation(20, 0)).into(holder.iv_right_half);
        }
        return converView;
    }
    
    /**
     * Cached in the row's tag so rebinding skips the findViewById lookups.
     */
    class Holder
    {
        LinearLayout ll_half;
        
        ImageView iv_left_half, iv_right_half;
    }
}
