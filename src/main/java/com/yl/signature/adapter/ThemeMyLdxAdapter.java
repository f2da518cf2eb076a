/*
 * Shows the user's saved themes as fixed-size cells, filled either as background images or as
 * videos depending on the type passed in. Each bind loads the preview with Picasso, shows the
 * tv_ldxbg label for themes whose use flag is "0", and shows or hides the delete badge. Delete
 * mode applies to the whole adapter: setIsShowDelete rebinds every row, and each row then starts
 * or stops a shaking animation on its cell. A delete tap goes to the Handler as message what
 * 10001, carrying the position and the theme's id, use flag and address.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.bean.ThemeLdx;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.utils.RoundedTransformation;
import com.yl.signature.utils.emoji.FaceConversionUtil;

import java.util.List;

public class ThemeMyLdxAdapter extends BaseAdapter {
    private Context context;
    private List<ThemeLdx> lists;
    private Handler handler;
    private UserInfo userinfo = null;
    private DBService dbService = null;
    private boolean isShowDelete = false;
    /**
     * Selects which preview views getView fills. Values other than "background" and "video",
     * including the empty default, leave both views as inflated from the layout; a null type
     * throws on the first bind.
     */
    private String type = "";// 主题类型

    public ThemeMyLdxAdapter(Context context, String type, List<ThemeLdx> lists, Handler handler) {
        super();
        this.context = context;
        this.lists = lists;
        this.type = type;
        this.handler = handler;
        dbService = DBService.getInstance(context);
        userinfo = dbService.selectUserInfo();
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        // Rebinding every visible row is what starts or stops each cell's shake, because getView
        // calls shakeAnimation with this flag.
        notifyDataSetChanged();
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
        final ThemeLdx obj = lists.get(position);
        Holder holder = null;
        if (converView == null) {
            holder = new Holder();
            converView = LayoutInflater.from(context).inflate(R.layout.activity_myldx_item, null);
            holder.rl_all = (RelativeLayout) converView.findViewById(R.id.rl_all);
            // The cell size is set only when a row is inflated: half the screen width wide and
            // screen width / 2.4 high. For example, a 1080 px screen gives cells of 540 x 450 px.
            // Recycled rows keep that size.
            int width = FaceConversionUtil.getScreenSize(context)[0];
            int heigth = (int) (width / 2.4);
            width = width / 2;
            // The cast requires rl_all's parent in the item layout to be a LinearLayout.
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.rl_all.getLayoutParams();
            para.width = width;
            para.height = heigth;
            holder.rl_all.setLayoutParams(para);
            holder.rl_all.setPadding(10, 10, 10, 10);
            holder.ll_delete = (LinearLayout) converView.findViewById(R.id.ll_delete);
            holder.tv_ldxbg = (TextView) converView.findViewById(R.id.tv_ldxbg);
            holder.tv_fellcall = (TextView) converView.findViewById(R.id.tv_fellcall);
            holder.iv_bg = (ImageView) converView.findViewById(R.id.iv_bg);
            holder.fl_video = (FrameLayout) converView.findViewById(R.id.fl_video);
            holder.iv_video = (ImageView) converView.findViewById(R.id.iv_video);
            holder.tv_video_name = (TextView) converView.findViewById(R.id.tv_video_name);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }

        // The tv_fellcall label is always hidden in this adapter.
        holder.tv_fellcall.setVisibility(View.GONE);
        if (type.equals("background")) { // 背景
            holder.iv_bg.setVisibility(View.VISIBLE);
            holder.fl_video.setVisibility(View.GONE);
            // fit and centerCrop decode the image at the ImageView's size, RGB_565 uses two bytes
            // per pixel, and noFade skips the fade-in when a row is rebound.
            Picasso.with(context).load(obj.getUseBeforePic())
                    .config(Bitmap.Config.RGB_565).noFade().fit().centerCrop()
                    .placeholder(R.drawable.photo_list_moren_icon)
                    .error(R.drawable.photo_list_moren_icon)
                    .transform(new RoundedTransformation(20, 0))//圆角
                    .into(holder.iv_bg);

            // A use flag of "0" shows the tv_ldxbg label, and any other value hides it. A null
            // flag throws.
            if (obj.getIsUse().equals("0")) {
                holder.tv_ldxbg.setVisibility(View.VISIBLE);
            } else {
                holder.tv_ldxbg.setVisibility(View.GONE);
            }

        } else if (type.equals("video")) {  // 视频
            holder.iv_bg.setVisibility(View.GONE);
            holder.fl_video.setVisibility(View.VISIBLE);
            holder.tv_video_name.setText("" + obj.getThemeName());
            // The long default picture is shown while loading, but the regular one is shown on
            // error.
            Picasso.with(context).load(obj.getUseBeforePic())
                    .config(Bitmap.Config.RGB_565).noFade().fit().centerCrop()
                    .placeholder(R.drawable.photo_moren_long_icon)
                    .error(R.drawable.photo_list_moren_icon)
                    .transform(new RoundedTransformation(20, 0))//圆角
                    .into(holder.iv_video);
            if (obj.getIsUse().equals("0")) {
                holder.tv_ldxbg.setVisibility(View.VISIBLE);
            } else {
                holder.tv_ldxbg.setVisibility(View.GONE);
            }

        }

        if (isShowDelete) {
            holder.ll_delete.setVisibility(View.VISIBLE);
        } else {
            holder.ll_delete.setVisibility(View.GONE);
        }
        // Called on every bind, so in delete mode the animation restarts each time the row is
        // rebound.
        shakeAnimation(holder.rl_all, isShowDelete);
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Message msg = new Message(); //这里做删除
                msg.what = 10001;
                msg.arg1 = position;
                Bundle bundle = new Bundle();
                bundle.putString("themeId", obj.getId());
                bundle.putString("isUse", obj.getIsUse());
                bundle.putString("themeUrl", obj.getAddress());
                msg.setData(bundle);
                // handler is not null-checked here, so the adapter needs a non-null Handler while
                // delete mode can be shown.
                handler.sendMessage(msg);
            }
        });
        return converView;
    }

    /**
     * Starts an endless small wobble on the view when isUseAnimation is true; otherwise it cancels
     * and clears any animation already on the view.
     */
    public void shakeAnimation(View view, boolean isUseAnimation) {
        if (isUseAnimation) {
            AnimationSet set = new AnimationSet(true);
            set.setRepeatMode(Animation.RESTART);
            // Both rotations swing 1.2 degrees either side of rest about the absolute pivot (120,
            // 120) px. The first takes 150 ms; the second takes 50 ms and starts 100 ms later.
            // Each repeats forever.
            RotateAnimation mra = new RotateAnimation(1.2f, -1.2f, 120, 120f);
            mra.setInterpolator(new Interpolator() {

                @Override
                public float getInterpolation(float input) {
                    // Maps the input linearly up to two thirds and holds 1 after that; for
                    // example, 0.5 gives 0.75 and 0.8 gives 1.
                    float n = 0.6666667f;
                    float m = input / n;
                    float ret = m < 1 ? m : 1;
                    return ret;
                }
            });
            mra.setRepeatCount(Animation.INFINITE);
            mra.setDuration(150);
            RotateAnimation mrb = new RotateAnimation(-1.2f, 1.2f, 120f, 120f);
            mrb.setRepeatCount(Animation.INFINITE);
            mrb.setDuration(50);
            mrb.setStartOffset(100);
            set.addAnimation(mra);
            set.addAnimation(mrb);
            view.startAnimation(set);
        } else {
            // Acts only when an animation is set, so binding rows outside delete mode does no
            // extra work here.
            if (view.getAnimation() != null) {
                view.getAnimation().cancel();
                view.clearAnimation();
            }
        }
    }

    class Holder {
        TextView tv_fellcall;
        TextView tv_ldxbg;
        ImageView iv_bg;
        FrameLayout fl_video;
        ImageView iv_video;
        TextView tv_video_name;
        RelativeLayout rl_all;
        LinearLayout ll_delete;
    }
}
