/*
 * Lists the user's own custom videos, each row with a local thumbnail, a name, an in-use marker
 * and a review-status label. Each bind reads one CustomVideoBean and sets every one of these
 * views, so a recycled row carries nothing over from its earlier item. Thumbnails are read from
 * device storage through the shared ImageLoader, which the constructor initialises.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yl.signature.R;
import com.yl.signature.bean.CustomVideoBean;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

import java.util.List;

public class ThemeDiyLdxAdapter extends BaseAdapter {

    private Context context;
    private List<CustomVideoBean> lists;
    private ImageLoader imageloader;
    private DisplayImageOptions options;
    private UserInfo userinfo = null;
    private DBService dbService = null;

    public ThemeDiyLdxAdapter(Context context, List<CustomVideoBean> lists) {
        super();
        this.context = context;
        this.lists = lists;
        dbService = DBService.getInstance(context);
        userinfo = dbService.selectUserInfo();

        imageloader = ImageLoader.getInstance();
        imageloader.init(ImageLoaderConfiguration.createDefault(context));
        // The default photo icon stands in while loading, for an empty path and on failure, so a
        // recycled row does not keep showing the previous row's thumbnail. Images are cached in
        // memory only.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.photo_list_moren_icon)
                .showImageOnFail(R.drawable.photo_list_moren_icon)
                .showImageOnLoading(R.drawable.photo_list_moren_icon)
                .cacheInMemory(true)//下载后在内存缓存
                .cacheOnDisk(false)//不在SD卡缓存
                .build();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        CustomVideoBean obj = lists.get(position);
        Holder holder = null;
        // Views are looked up only when a row is inflated; recycled rows reuse the Holder from the
        // tag.
        if (converView == null) {
            holder = new Holder();
            converView = LayoutInflater.from(context).inflate(R.layout.activity_mydiy_ldx_item, null);
            holder.iv_thumb = (ImageView) converView.findViewById(R.id.iv_video_thumb);
            holder.iv_use = (ImageView) converView.findViewById(R.id.iv_use);
            holder.tv_status = (TextView) converView.findViewById(R.id.tv_status);
            holder.tv_name = (TextView) converView.findViewById(R.id.tv_name);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        holder.tv_name.setText(obj.getName());

        // Only a use status of exactly 1 shows the in-use marker; any other value hides it.
        if (obj.getUseStatus() == 1) {
            holder.iv_use.setVisibility(View.VISIBLE);
        } else {
            holder.iv_use.setVisibility(View.GONE);
        }


        // 显示本地缩略图
        imageloader.displayImage("file:///" + obj.getThumbPicPath(), holder.iv_thumb, options);

        //0.未发布 1.待审核 2.未通过 3.已审核
        int status = obj.getStatus();
        // Statuses 0 to 3 map to the unpublished, pending, rejected and approved labels. Any other
        // number falls back to the unpublished label.
        if (status == 0) {
            holder.tv_status.setText("未发布");
        } else if (status == 1) {
            holder.tv_status.setText("待审核");
        } else if (status == 2) {
            holder.tv_status.setText("未通过");
        } else if (status == 3) {
            holder.tv_status.setText("已审核");
        } else {
            holder.tv_status.setText("未发布");
        }
        return converView;
    }

    class Holder {
        ImageView iv_thumb;
        TextView tv_name;
        ImageView iv_use;
        TextView tv_status;
    }
}
