/*
 * Shows selectable skins as list rows, each with a preview image and a setting label whose look
 * depends on whether the skin is in use. A tap on a row's setting area goes to the supplied
 * Handler as message what 1, carrying the position and the skin id, and the handler's owner makes
 * the actual change. Rows are recycled through a Holder kept as the view tag.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yl.signature.R;
import com.yl.signature.bean.Skin;

import java.util.List;

public class SkinAdapter extends BaseAdapter {

    private Context context;
    private List<Skin> lists;
    private Handler handler;

    public SkinAdapter(Context mcontext, List<Skin> skinList, Handler mhandler) {
        this.context = mcontext;
        this.lists = skinList;
        this.handler = mhandler;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so ListView does not call getView, which reads the list
        // without a check.
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists == null ? null : lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return lists == null ? 0 : position;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        final Skin skin = lists.get(position);
        Holder holder = null;
        if (converView == null) {
            holder = new Holder();
            converView = LayoutInflater.from(context).inflate(R.layout.activity_skin_item, null);
            holder.iv_skin = (ImageView) converView.findViewById(R.id.iv_skin);
            holder.tv_setting = (TextView) converView.findViewById(R.id.tv_setting);
            holder.btn_use = (Button) converView.findViewById(R.id.btn_use);
            holder.ll_setting = (LinearLayout) converView.findViewById(R.id.ll_setting);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        // getSkinPic is used directly as a drawable resource id.
        holder.iv_skin.setBackgroundResource(skin.getSkinPic());
        // State "0" shows a grey "设置" label and hides the in-use button; "1" shows a blue "已设置"
        // label and the button. Any other value sets none of these, so a recycled view keeps the
        // look of the row it showed before. A null state throws.
        if (skin.getSkinState().equals("0")) { // 未设置
            holder.tv_setting.setBackgroundResource(R.drawable.shape_btn_gary_line);
            holder.tv_setting.setTextColor(Color.parseColor("#aaaaaa"));
            holder.tv_setting.setText("设置");
            holder.btn_use.setVisibility(View.GONE);// 隐藏正在使用按钮
        } else if (skin.getSkinState().equals("1")) { // 已使用
            holder.tv_setting.setBackgroundResource(R.drawable.shape_btn_blue_line);
            holder.tv_setting.setTextColor(Color.parseColor("#5d68ff"));
            holder.tv_setting.setText("已设置");
            holder.btn_use.setVisibility(View.VISIBLE);// 显示使用中按钮

        }
        holder.ll_setting.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The row position goes in arg1 and the skin id in the bundle under "skinId".
                Message message = new Message();
                message.what = 1; // 请求设置活动皮肤
                message.arg1 = position;
                Bundle bundle = new Bundle();
                bundle.putString("skinId", skin.getSkinId());
                message.setData(bundle);
                // handler is not checked for null, so the adapter needs a non-null Handler
                // whenever this area can be tapped.
                handler.sendMessage(message);

            }
        });
        return converView;
    }

    class Holder {
        Button btn_setting;
        ImageView iv_skin;
        TextView tv_setting;
        Button btn_use;
        LinearLayout ll_setting;
    }

}
