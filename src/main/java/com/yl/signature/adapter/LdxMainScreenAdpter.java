/*
 * Lays out home-screen themes two per row, where row r shows list indices 2r and 2r+1, and sets
 * the row height from the screen width. The list arrives through setDataList and is read by
 * getCount, getItem and getView, and the last two share one map field. Tags holding each image's
 * list index let the click listener from the constructor map a tap back to a theme.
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
 *
 * @Description:LdxMainScreen--主屏主题适配器
 */
public class LdxMainScreenAdpter extends BaseAdapter
{
    private List<ThemeLdx> lists;
    
    private Context context;
    
    private OnClickListener listener = null;

    private Map<Integer, ThemeLdx> map = null;
    /**
     * @description:LdxMainScreen--主屏主题适配器
     */
    public LdxMainScreenAdpter(Context context,OnClickListener listener){
        this.context = context;
        this.listener=listener;
        map=new HashMap<Integer, ThemeLdx>();
    }
    
    /**
     * Stores the list without copying it or notifying anyone, so refresh the adapter after calling
     * this.
     */
    public void setDataList(List<ThemeLdx> dataList){
        this.lists=dataList;
    }
    
    @Override
    public int getCount()
    {
        // One row per pair, rounded up: 4 themes make 2 rows, and 3 themes also make 2.
        return (lists==null)?0:lists.size() / 2 + (lists.size() % 2);
    }

    @Override
    public Map<Integer, ThemeLdx> getItem(int position)
    {
        // Removed first so that a row without a right theme does not return the previous row's
        // one. Key 0 is overwritten on every call anyway.
        map.remove(1);
        int left=position*2;
        int right=left+1;
        
        map.put(0, lists.get(left));
        
        if(right<lists.size()&&lists.get(right)!=null){
            map.put(1, lists.get(right));
        }
        // The map is shared across calls, so its contents change on the next call.
        return map;
    }

    @Override
    public long getItemId(int position)
    {
        return (lists==null)?0:position;
    }

    @Override
    public View getView(int position, View converView, ViewGroup parent)
    {
        Holder holder=null;
        int left=position*2;
        int right=left+1;
        
        // Updates key 0 of the map that getItem returns.
        map.put(0, lists.get(left));
        
        ThemeLdx theme_left=lists.get(left);
        ThemeLdx theme_right=null;
        
        if(right<lists.size()&&lists.get(right)!=null){
            theme_right=lists.get(right);
        }
        
        if(converView==null){
            holder=new Holder();
            
            converView=LayoutInflater.from(context).inflate(R.layout.activity_ldx_mainscreen_item, null);
            
            holder.ll_mainscreen = (LinearLayout) converView.findViewById(R.id.ll_mainscreen);
            
            //屏幕宽度
            int screenwidth=FaceConversionUtil.getScreenSize(context)[0];
            // Truncated width / 1.2, so a width of 720 gives 600.
            int screenheigth=(int)(screenwidth/1.2);
            
            LayoutParams fullLp = (LayoutParams) holder.ll_mainscreen.getLayoutParams();        
            fullLp.width = screenwidth;
            fullLp.height = screenheigth;
            holder.ll_mainscreen.setLayoutParams(fullLp);
            
            // Applied only to new rows; recycled rows keep this padding and size.
            holder.ll_mainscreen.setPadding(12, 6, 12, 6);
            
            holder.iv_left_mainscreen=(ImageView) converView.findViewById(R.id.iv_left_mainscreen);
            holder.iv_right_mainscreen=(ImageView) converView.findViewById(R.id.iv_right_mainscreen);
            
            holder.iv_left_mainscreen.setOnClickListener(listener);
            holder.iv_right_mainscreen.setOnClickListener(listener);
            converView.setTag(holder);
        }else{
            holder=(Holder) converView.getTag();
        }
        // Rebound each time; the listener reads these tags to know which theme was tapped.
        holder.iv_left_mainscreen.setTag(left);
        holder.iv_right_mainscreen.setTag(right);
        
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
               .into(holder.iv_left_mainscreen);
        
        if(theme_right==null){
            // INVISIBLE keeps the slot's space, where GONE would remove it from the layout.
            holder.iv_right_mainscreen.setVisibility(View.INVISIBLE);
        }else{
            // A reused row may have hidden this image earlier, so it is shown again here.
            holder.iv_right_mainscreen.setVisibility(View.VISIBLE);
            Picasso.with(context)
                   .load(theme_right.getUseBeforePic())
                   .config(Bitmap.Config.RGB_565)
                   .fit()  //宽度填充屏幕
                   .noFade()
                   .error(R.drawable.photo_list_moren_icon)
                   .placeholder(R.drawable.photo_list_moren_icon)
                   .transform(new RoundedTransformation(20, 0))
                   .into(holder.iv_right_mainscreen);
        }
        return converView;
    }

    /**
     * Row views cached in the tag at inflation.
     */
    class  Holder{
        LinearLayout ll_mainscreen;
        ImageView iv_left_mainscreen,iv_right_mainscreen;
    }
}
