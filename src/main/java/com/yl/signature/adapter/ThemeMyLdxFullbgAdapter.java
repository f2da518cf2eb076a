/*
 * Shows the user's saved full-screen background themes as rounded previews in cells a third of the
 * screen wide. The tv_ldxbg label marks themes whose use flag is "0", and tv_fellcall marks themes
 * with a call-picture flag. The list arrives through setDataList rather than the constructor.
 * Delete mode is toggled for the whole adapter by setIsShowDelete, which rebinds every row so each
 * cell starts or stops shaking. A delete tap goes to the Handler as message what 10001, carrying
 * the position and the theme's id, use flag, address and call-picture flag.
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

public class ThemeMyLdxFullbgAdapter extends BaseAdapter {
    private Context context;
    private List<ThemeLdx> lists;
    private Handler handler;
    private UserInfo userinfo = null;
    private DBService dbService = null;
    private boolean isShowDelete = false;

    /**
     * No list is supplied here. setDataList must provide one before the adapter is attached,
     * because getCount reads it without a null check.
     */
    public ThemeMyLdxFullbgAdapter(Context context, Handler handler) {
        super();
        this.context = context;
        this.lists = lists;
        this.handler = handler;
        dbService = DBService.getInstance(context);
        userinfo = dbService.selectUserInfo();
    }

    public void setDataList(List<ThemeLdx> lists) {
        // Only swaps the reference. The caller must call notifyDataSetChanged, or setIsShowDelete,
        // for the view to show the new list.
        this.lists = lists;
    }

    public void setIsShowDelete(boolean isShowDelete) {
        this.isShowDelete = isShowDelete;
        // Rebinding every visible row starts or stops each cell's shake through getView.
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
            converView = LayoutInflater.from(context).inflate(R.layout.activity_myldx_fullbg_item, null);
            holder.rl_all = (RelativeLayout) converView.findViewById(R.id.rl_all);
            // Cells are a third of the screen wide and screen width / 1.8 high, and the size is
            // set only on inflation. For example, a 1080 px screen gives cells of 360 x 600 px.
            int width = FaceConversionUtil.getScreenSize(context)[0];
            int heigth = (int) (width / 1.8);
            width = width / 3;
            LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) holder.rl_all.getLayoutParams();
            para.width = width;
            para.height = heigth;
            holder.rl_all.setLayoutParams(para);
            holder.rl_all.setPadding(10, 10, 10, 10);
            holder.ll_delete = (LinearLayout) converView.findViewById(R.id.ll_delete);
            holder.tv_ldxbg = (TextView) converView.findViewById(R.id.tv_ldxbg);
            holder.tv_fellcall = (TextView) converView.findViewById(R.id.tv_fellcall);
            holder.iv_bg = (ImageView) converView.findViewById(R.id.iv_bg);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }

        // The long default picture serves as both the placeholder and the error image; RGB_565 and
        // fit keep each decoded preview small.
        Picasso.with(context).load(obj.getUseBeforePic())
                .config(Bitmap.Config.RGB_565).noFade().fit().centerCrop()
                .placeholder(R.drawable.photo_moren_long_icon)
                .error(R.drawable.photo_moren_long_icon)
                .transform(new RoundedTransformation(20, 0))//圆角
                .into(holder.iv_bg);

        // A use flag of "0" shows tv_ldxbg, and any other value hides it. A null flag throws.
        if (obj.getIsUse().equals("0")) {
            holder.tv_ldxbg.setVisibility(View.VISIBLE);
        } else {
            holder.tv_ldxbg.setVisibility(View.GONE);
        }
        // A call-picture flag of "0" hides tv_fellcall, and any other value shows it. A null flag
        // throws.
        if (obj.getIsUserCallPic().equals("0")) {
            holder.tv_fellcall.setVisibility(View.GONE);
        } else {
            holder.tv_fellcall.setVisibility(View.VISIBLE);
        }
        if (isShowDelete) {
            holder.ll_delete.setVisibility(View.VISIBLE);
        } else {
            holder.ll_delete.setVisibility(View.GONE);
        }
        // Runs on every bind, so in delete mode the shake restarts whenever the row is rebound.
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
                // Beyond the fields ThemeMyLdxAdapter sends, the call-picture flag is also passed
                // to the handler.
                bundle.putString("isUserCallPic", obj.getIsUserCallPic());
                msg.setData(bundle);
                // handler is not null-checked, so a non-null Handler is needed once delete mode is
                // on.
                handler.sendMessage(msg);
            }
        });
        return converView;
    }

    /**
     * Matches ThemeMyLdxAdapter.shakeAnimation: two endless rotations of 1.2 degrees either side
     * about (120, 120) px, lasting 150 ms and 50 ms, with the second offset by 100 ms. Passing
     * false cancels and clears any animation on the view.
     */
    public void shakeAnimation(View view, boolean isUseAnimation) {
        if (isUseAnimation) {
            AnimationSet set = new AnimationSet(true);
            set.setRepeatMode(Animation.RESTART);
            RotateAnimation mra = new RotateAnimation(1.2f, -1.2f, 120, 120f);
            mra.setInterpolator(new Interpolator() {

                @Override
                public float getInterpolation(float input) {
                    // Reaches 1 at two thirds of the input and holds it; for example, 0.3 gives
                    // 0.45.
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
        RelativeLayout rl_all;
        LinearLayout ll_delete;
    }
}
