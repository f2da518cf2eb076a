/*
 * Shows lock-screen themes as rows of two preview images, where row r holds list indices 2r and
 * 2r+1. setDataList supplies the list that getCount, getItem and getView read. getItem returns a
 * single map kept as a field, and getView also writes part of it. Each image is tagged with its
 * list index so the click listener given to the constructor can tell which theme was chosen.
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
import com.yl.signature.utils.RoundedTransformation;
import com.yl.signature.utils.emoji.FaceConversionUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: LdxLockScreen--锁屏主题适配器
 */
public class LdxLockScreenAdpter extends BaseAdapter
{
    /**
     * Null until setDataList runs, and getCount then reports no rows.
     */
    private List<ThemeLdx> lists;
    
    private Context context;
    
    private OnClickListener listener = null;
    
    private Map<Integer, ThemeLdx> map = null;
    
    /**
     * @description: LdxLockScreen--锁屏主题适配器
     */
    public LdxLockScreenAdpter(Context context, OnClickListener listener)
    {
        this.context = context;
        this.listener = listener;
        map = new HashMap<Integer, ThemeLdx>();
    }
    
    /**
     * Keeps the caller's list as it is, so the adapter has to be refreshed afterwards.
     */
    public void setDataList(List<ThemeLdx> dataList)
    {
        this.lists = dataList;
    }
    
    @Override
    public int getCount()
    {
        // Ceiling of size/2: 7 themes give 3 + 1 = 4 rows, and the last row has one image.
        return (lists == null) ? 0 : lists.size() / 2 + (lists.size() % 2);
    }
    
    @Override
    public Map<Integer, ThemeLdx> getItem(int position)
    {
        int left = position * 2;
        int right = left + 1;
        
        map.put(0, lists.get(left));
        
        if (right < lists.size() && lists.get(right) != null)
        {
            map.put(1, lists.get(right));
        }
        else
        {
            // Clearing key 1 keeps a previous row's right theme out of a row that has none.
            map.remove(1);
        }
        // The same map comes back from every call.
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
        int left = position * 2;
        int right = left + 1;
        
        // Only key 0 is updated here; key 1 keeps whatever the last getItem call left in it.
        map.put(0, lists.get(left));
        
        ThemeLdx theme_left = lists.get(left);
        ThemeLdx theme_right = null;
        
        if (right < lists.size() && lists.get(right) != null)
        {
            theme_right = lists.get(right);
        }
        
        if (converView == null)
        {
            holder = new Holder();
            
            converView = LayoutInflater.from(context).inflate(R.layout.activity_ldx_lockscreen_item,
                    null);
            
            holder.ll_lock = (LinearLayout)converView.findViewById(R.id.ll_lock);
            
            int screenwidth = FaceConversionUtil.getScreenSize(context)[0];
            // Truncated width / 1.2, so a width of 1080 gives 900.
            int screenheigth = (int)(screenwidth / 1.2);
            
            LayoutParams fullLp = (LayoutParams)holder.ll_lock.getLayoutParams();
            fullLp.width = screenwidth;
            fullLp.height = screenheigth;
            holder.ll_lock.setLayoutParams(fullLp);
            
            holder.ll_lock.setPadding(12, 6, 12, 6);
            
            holder.iv_left_lockscreen = (ImageView)converView.findViewById(R.id.iv_left_lockscreen);
            holder.iv_right_lockscreen = (ImageView)converView
                    .findViewById(R.id.iv_right_lockscreen);
            
            // Both images share one listener, which relies on the index tags set on each bind.
            holder.iv_left_lockscreen.setOnClickListener(listener);
            holder.iv_right_lockscreen.setOnClickListener(listener);
            
            converView.setTag(holder);
        }
        else
        {
            holder = (Holder)converView.getTag();
        }
        
        // Set on each bind because recycled rows now show other indices.
        holder.iv_left_lockscreen.setTag(left);
        holder.iv_right_lockscreen.setTag(right);
        
        // The left preview is center-cropped to fill its view and uses the long placeholder while
        // loading. The right preview below is only fitted.
        Picasso.with(context)
                .load(theme_left.getUseBeforePic())
                .config(Bitmap.Config.RGB_565)
                .fit() 
                .noFade()
                .fit()
                .centerCrop()
                .error(R.drawable.photo_list_moren_icon)
                .placeholder(R.drawable.photo_moren_long_icon)
                .transform(new RoundedTransformation(20, 0))
                .into(holder.iv_left_lockscreen);
        
        if (theme_right == null)
        {
            // Made invisible rather than removed, so its slot stays empty when the list ends on a
            // left image.
            holder.iv_right_lockscreen.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Needed because a recycled row may carry a hidden right image from its earlier use.
            holder.iv_right_lockscreen.setVisibility(View.VISIBLE);
            Picasso.with(context).load(theme_right.getUseBeforePic()).config(Bitmap.Config.RGB_565)
                    .fit() // 宽度填充屏幕
                    .noFade().error(R.drawable.photo_list_moren_icon)
                    .placeholder(R.drawable.photo_list_moren_icon)
                    .transform(new RoundedTransformation(20, 0)).into(holder.iv_right_lockscreen);
        }
        return converView;
    }
    
    /**
     * Holds the row's views so they are looked up once, at inflation.
     */
    class Holder
    {
        LinearLayout ll_lock;
        
        ImageView iv_left_lockscreen, iv_right_lockscreen;
    }
}
