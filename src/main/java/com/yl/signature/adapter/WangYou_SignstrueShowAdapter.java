/*
 * Fills a PullGridView with three-column image tiles for SignatureShowBean items, each showing a
 * thumbnail, a saved count and a comment count. Thumbnails come from AsyncImageLoader. getView
 * asks the loader for the small URL and shows any bitmap it returns at once, or no_photo
 * otherwise. The loader's callback later finds the tile by its URL tag in the grid and sets the
 * image. The row count is stored and refreshed only through setList, and recycleBitmap hands
 * bitmap cleanup to the loader.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.myviews.PullGridView;
import com.yl.signature.shan.AsyncImageLoader;
import com.yl.signature.shan.ImageCallback;
import com.yl.signature.shan.SignatureShowBean;
import com.yl.signature.utils.ContentData;

import java.util.List;

/**
 * @Description: 原创签名图片 晒一晒
 */
public class WangYou_SignstrueShowAdapter extends BaseAdapter {
    public AsyncImageLoader asyncImageLoader = null;  //异步加载图片
    private LayoutInflater mInflater;  //布局填充器
    private Context context;  //上下文
    private int imageHeight;  //图片显示的高度
    private List<SignatureShowBean> reconmmendBeanList;  //适配的数据
    private int count;  //适配的数据的数量
    private PullGridView photoGrid;  //gridView

    public WangYou_SignstrueShowAdapter(Context context,
                                        PullGridView photoGrid,
                                        List<SignatureShowBean> reconmmendBeanList) {
        this.context = context;
        mInflater = LayoutInflater.from(this.context);
        // 获得屏幕像素
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Three columns share the screen width minus 14dp of spacing; e.g. with widthPixels 1080
        // and dip2px giving 42, each tile is (1080-42)/3 = 346 px wide.
        int imageWidth = (dm.widthPixels - ContentData.dip2px(this.context,
                4 + 10)) / 3;  //获取图片的真实宽度
        // Height keeps an 8:5 ratio to width using integer math, so a width of 346 gives 553.
        imageHeight = imageWidth * 8 / 5;  //计算图片的真实高度
        this.reconmmendBeanList = reconmmendBeanList;
        count = this.reconmmendBeanList.size();
        this.photoGrid = photoGrid;
        asyncImageLoader = new AsyncImageLoader();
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

    //重新刷新和设置数据的方法
    public void setList(List<SignatureShowBean> reconmmendBeanList) {
        this.reconmmendBeanList = reconmmendBeanList;
        // Replaces the list and the stored count but sends no change notification itself.
        count = this.reconmmendBeanList.size();
    }

    /**
     * @param position    position
     * @param convertView convertView
     * @param parent      parent
     * @return convertView
     * @description 适配器的getView方法
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.wangyou_signshow_adapter,
                    null);

            viewHolder.recommendPic = (ImageView) convertView
                    .findViewById(R.id.recommendPic);
            viewHolder.peopleCount = (TextView) convertView
                    .findViewById(R.id.peopleCount);
            viewHolder.startCount = (TextView) convertView
                    .findViewById(R.id.startCount);


            // The fixed tile height is set only when a view is first inflated; recycled views keep
            // it.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, imageHeight);
            viewHolder.recommendPic.setLayoutParams(lp);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (!context.getClass().getSimpleName().equals("WangYou_IndexActivity")) {
            context.getClass().getSimpleName().equals("WangYouShangChuanActivity");
        }
        // 处理图片
        Bitmap bmp = null;
        String pic_url = null;
        int plNum = 0;
        int savedNum = 0;

        if (position < count) {
            final SignatureShowBean recommendBean = reconmmendBeanList
                    .get(position);
            pic_url = recommendBean.getImageUrl();
            plNum = recommendBean.getCOMMENTSCOUNT();  //获取签名的评论人数
            savedNum = recommendBean.getSavedNum();  //获取签名的收藏数量
            if (pic_url != null && !pic_url.equals("")) {
                // String.replace changes every ".gif" in the URL, not only the suffix; e.g.
                // a/b.gif becomes a/b.jpg.
                if (pic_url.endsWith(".gif")) {
                    /*
                     * gif图转jpg
                     */
                    pic_url = pic_url.replace(".gif", ".jpg");
                }
                //获得小图片
                pic_url = ContentData.getSmallUrl(pic_url);
                // 记录url，同时防止图片显示错位
                viewHolder.recommendPic.setTag(pic_url);
                // When loadDrawable returns null, the placeholder below is shown until the
                // callback sets the image.
                bmp = asyncImageLoader.loadDrawable(pic_url,
                        new ImageCallback() {
                            @Override
                            public void imageLoaded(
                                    Bitmap imageDrawable,
                                    String imageUrl) {
                                // The lookup is by tag, so a tile already rebound to another URL
                                // is not found, and a late image never lands on the wrong tile.
                                ImageView imageViewByTag = (ImageView) photoGrid
                                        .findViewWithTag(imageUrl);
                                if (imageViewByTag != null) {
                                    imageViewByTag
                                            .setImageBitmap(imageDrawable);
                                }

                            }
                        });
            }
            if (bmp != null) {
                viewHolder.recommendPic.setImageBitmap(bmp);
            } else {
                viewHolder.recommendPic
                        .setImageResource(R.drawable.no_photo);
            }
            // peopleCount shows the saved count and startCount the comment count, matching the
            // notes on the holder's fields.
            viewHolder.peopleCount.setText("" + savedNum);
            viewHolder.startCount.setText(plNum + "");
        }
        // The holder is tagged after binding, so a newly inflated view also carries it for later
        // reuse through getTag.
        convertView.setTag(viewHolder);
        return convertView;
    }


    /**
     * @description 自定义viewHolder类
     */
    private static class ViewHolder {
        ImageView recommendPic;  //签名的图片
        TextView peopleCount;  //签名的收藏人数
        TextView startCount;  //签名的评论人数
    }

    /**
     * Delegates bitmap release to the loader; the null check matters because the loader field is
     * public and can be cleared from outside.
     */
    public void recycleBitmap() {
        if (asyncImageLoader != null) {
            asyncImageLoader.recycleBitmap();
        }
    }

}
