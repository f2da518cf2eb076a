/*
 * Fills signlib_expsign_item rows from a list of PicSignBean. It derives a thumbnail URL from each
 * bean and loads it through AsyncImageLoader, then fills the name, description, count and price.
 * It also tags the follow icon with the bean id and gives it one shared click listener. The count
 * is fixed at construction. The constructor also inflates one view per item into viewList, with
 * ids numbered from 1.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.entity.PicSignBean;
import com.yl.signature.shan.two.AsyncImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ExpressionAdapter extends BaseAdapter{
    public String TAG = "ExpressionAdapter";
    public List <PicSignBean> picSignList ;
    public Context _con = null;
    public LayoutInflater mInflater ;
    /**
     * Taken from the list size in the constructor, so items added to or removed from the list
     * later do not change getCount.
     */
    public int _len = 0;
    public Bitmap bitmap;
    public AsyncImageLoader imageLoader = new AsyncImageLoader();
    /**
     * Stays null until setOnClickListener is called; getView reads it when each row is bound.
     */
    public View.OnClickListener mOnClickListener = null;
    public ArrayList<View> viewList = null;
    
    public ExpressionAdapter(Context con ,List <PicSignBean> list ) {
        this._con = con;
        this.picSignList = list;
        mInflater = LayoutInflater.from(this._con);
        // The list must not be null here.
        this._len = picSignList.size();
        viewList = new ArrayList<View>();
        viewList.clear();
        
        LogUtil.LogCat(TAG, "_len = "+ _len);
        for(int i=0;i<_len;i++){
        	View convertView = mInflater.inflate(R.layout.signlib_expsign_item, null);
        	// Items 0 to n-1 receive view ids 1 to n.
        	convertView.setId(i+1);
        	viewList.add(i, convertView);
        }
        
    }
    


	@Override
    public int getCount() {
        return this._len;
    }

    @Override
    public Object getItem(int position) {
       
        // Row data is read from picSignList, not through getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
      
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtil.LogCat(TAG,"getView2  position = "+ position );
        ViewHolder vh = null;
        final String id;
        final String url;
        final String name;
        final String description;
        final String sign_num;
        final String attention;
        final String price;
        if (null == convertView) {
            convertView = LayoutInflater.from(_con).inflate(R.layout.signlib_expsign_item, null);
        	vh = new ViewHolder();
        	vh.tv_price = (TextView)convertView.findViewById(R.id.tv_order);
        	vh.iv_bg = (ImageView)convertView.findViewById(R.id.iv_bg);
        	vh.iv_gz = (ImageView)convertView.findViewById(R.id.iv_gz);
        	vh.tv_name = (TextView)convertView.findViewById(R.id.tv_name);
        	vh.tv_description = (TextView)convertView.findViewById(R.id.tv_description);
        	vh.tv_signnum = (TextView)convertView.findViewById(R.id.tv_signnum);
        	convertView.setTag(vh);
        }else{
			vh = (ViewHolder)convertView.getTag();
		}
        //赋值
        if(position < _len){
        	PicSignBean bean = picSignList.get(position);
        	id = bean.getId();
        	url = bean.getUrl();
            name = bean.getName();
            description = bean.getDescription();
            sign_num = bean.getSign_num();
            attention = bean.getIsFocus();
            price = bean.getPrice(); 
            
      	  if(url !=null && !url.equals("")){                    
                String newUrl ="";
                // replace swaps every ".gif" in the string, then "_s" goes before the last dot, so
                // "a/b.gif" becomes "a/b_s.jpg" and "c.png" becomes "c_s.png"; the URL must
                // contain a dot.
                if(url.endsWith(".gif")){
                	newUrl = url.replace(".gif", ".jpg");
                	
                }else{
                	newUrl = url;
                }
                String temp = newUrl.substring(0,newUrl.lastIndexOf("."));
                String temp2 = newUrl.substring(newUrl.lastIndexOf("."));                    
                String loadUrl = temp.concat("_s").concat(temp2);
                LogUtil.LogCat(TAG, "getView  loadDrawable url = "+loadUrl);
                
                // The load URL serves as both address and key, and the callback does nothing,
                // since the target view is passed in directly.
                imageLoader.loadDrawable(vh.iv_bg, loadUrl, loadUrl, new AsyncImageLoader.ImageCallback() {
					
					@Override
					public void imageLoaded(Drawable imageDrawable, String imageUrl, String id) {
						
					}
				});
               
      	  }else{
      		vh.iv_bg.setBackgroundResource(R.drawable.no_photo);
      	  }
      	  
      	  // Empty or null fields are cleared so a recycled row does not keep the last item's text.
      	  if(name !=null && !name.equals("")){
                vh.tv_name.setText(name);
      	  }else{
                vh.tv_name.setText("");
      	  }
                
      	  if(description !=null  && !description.equals("")){
                vh.tv_description.setText(description);
      	  }else{
                vh.tv_description.setText("");
      	  }
                
      	  if(sign_num !=null && !sign_num.equals("")){
                vh.tv_signnum.setText(sign_num);
      	  }else{
                vh.tv_signnum.setText("");
      	  }
      	  
            if(price !=null  && !price.equals("")){
                // The price is shown with the per-use suffix "元/次".
                vh.tv_price.setText(price + "元/次");
      	  }else{
                vh.tv_price.setText("");
      	  }
            
            ImageView iv_gz = vh.iv_gz;
            // The bean id in the tag tells the shared listener which item's icon was tapped.
            vh.iv_gz.setTag(id); 
            vh.iv_gz.setOnClickListener(mOnClickListener);
            // Only "1" shows the followed icon; null or any other value shows the unfollowed one.
            if(!"1".equals(attention)){
            	vh.iv_gz.setImageResource(R.drawable.icon_gz);
            }else{
            	vh.iv_gz.setImageResource(R.drawable.icon_ygz);
            }
        }
       
        return convertView;
    }
    
    class ViewHolder {
        ImageView iv_bg;
        ImageView iv_gz;
        TextView tv_name;
        TextView tv_price;
        TextView tv_description;
        TextView tv_signnum;
    }


	 /**
     * 设置的OnClickListener,与每个项中的控件相对应的
     * @param l
     */
    public void setOnClickListener(View.OnClickListener l) {
        // A null listener is ignored and logged, keeping whatever listener was set before.
        if (l != null) {
            mOnClickListener = l;
        } else {
            LogUtil.LogCat(TAG,"setOnClickListener  OnClickListener  = null ");
        }
    }
}
