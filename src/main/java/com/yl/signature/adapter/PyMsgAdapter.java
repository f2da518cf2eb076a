/*
 * Binds a list of MessageBean items to rows of a list view, each showing the sender's head image,
 * the message text and a converted send time. Views are recycled through a Holder kept as the view
 * tag. Every bind re-attaches the listeners, so they refer to the row currently shown. A long
 * press hands the row position to the supplied Handler as message what 0, while a tap opens a
 * detail screen chosen by the message type. The list is held by reference, so the caller changes
 * it and notifies the adapter itself.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yl.signature.R;
import com.yl.signature.activity.friend.FollowDetailActivity;
import com.yl.signature.activity.friend.FriendCircleDetailActivity;
import com.yl.signature.bean.MessageBean;
import com.yl.signature.utils.TimeUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 功能：朋友圈点赞，关注消息，适配器
 **/
public class PyMsgAdapter extends BaseAdapter {
    private Context context;
    private List<MessageBean> lists;
    /**
     * The shared ImageLoader singleton; the constructor initialises it with default settings
     * before any row is bound.
     */
    private ImageLoader imageloader;
    private DisplayImageOptions options;
    /**
     * May be null, in which case long presses only consume the event and send nothing.
     */
    private Handler handler;

    public PyMsgAdapter(Context context, List<MessageBean> lists, Handler handler) {
        super();
        this.context = context;
        this.lists = lists;
        this.handler = handler;
        imageloader = ImageLoader.getInstance();
        imageloader.init(ImageLoaderConfiguration.createDefault(context));
        // Missing or failed images fall back to the default message icon. Bitmaps are cached in
        // memory only and drawn with a corner radius of 20.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.message_icon_4)
                .showImageOnFail(R.drawable.message_icon_4).cacheInMemory(true)
                .cacheOnDisk(false)
                .displayer(new RoundedBitmapDisplayer(20)).build();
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
        final MessageBean msg = lists.get(position);
        Holder holder = null;
        if (converView == null) {
            holder = new Holder();
            converView = LayoutInflater.from(context).inflate(R.layout.activity_message_py_item, null);
            holder.tv_msg_content = (TextView) converView.findViewById(R.id.tv_msg_content);
            holder.tv_msg_time = (TextView) converView.findViewById(R.id.tv_msg_time);
            holder.iv_head = (ImageView) converView.findViewById(R.id.head_img);
            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        // 显示图标
        if (!TextUtils.isEmpty(msg.getToUserTitlePath())) {
            // The head image is loaded only when a path is present.
            imageloader.displayImage(msg.getToUserTitlePath(), holder.iv_head, options);
        } else {
            // On a recycled view, a load started for an earlier row may still be pending, so it is
            // cancelled before the default icon is set; otherwise it could replace the icon once
            // it finished.
            imageloader.cancelDisplayTask(holder.iv_head);
            holder.iv_head.setImageResource(R.drawable.message_icon_4);
        }
        // 显示消息
        holder.tv_msg_content.setText(msg.getMessageContent());
        // 长按事件
        holder.tv_msg_content.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (handler != null) {
                    // This local msg shadows the row's MessageBean; only the position identifies
                    // the row to the handler.
                    Message msg = new Message();
                    msg.what = 0;
                    msg.arg1 = position;
                    handler.sendMessage(msg);
                }
                // Returning true consumes the long press, so the click listener does not also
                // open the detail after it.
                return true;
            }
        });
        holder.tv_msg_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String msg_type = msg.getMessageType();
                String sid = msg.getSubjectId();
                if (!TextUtils.isEmpty(msg_type)) {
                    // Type "6" opens the friend-circle detail and type "7" the follow detail, both
                    // passing the subject id as friendCircleId. Any other type, an empty type or
                    // an empty subject id does nothing.
                    if (msg_type.equals("6")) {
                        if (TextUtils.isEmpty(sid)) {
                            return;
                        }
                        Intent intent = new Intent(context, FriendCircleDetailActivity.class);
                        intent.putExtra("friendCircleId", msg.getSubjectId());
                        context.startActivity(intent);
                    }
                    if (msg_type.equals("7")) {
                        if (TextUtils.isEmpty(sid)) {
                            return;
                        }
                        Intent intent = new Intent(context, FollowDetailActivity.class);
                        intent.putExtra("friendCircleId", msg.getSubjectId());
                        context.startActivity(intent);
                    }
                }
            }
        });
        // 处理时间
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // getCurrentTime must be a decimal count of milliseconds since the epoch, and it is
        // formatted in the device's default time zone. A null or non-numeric value makes
        // Long.parseLong throw. The formatted text is then passed to TimeUtil.getConverTime for
        // display.
        String createTime = time.format(new Date(Long.parseLong(msg.getCurrentTime())));
        holder.tv_msg_time.setText(TimeUtil.getConverTime(createTime));
        return converView;
    }

    /**
     * Holds the cached child views of one inflated row, stored as the row's tag so findViewById
     * runs only on inflation.
     */
    private class Holder {
        ImageView iv_head; //用户图标
        TextView tv_msg_content; // 消息内容
        TextView tv_msg_time; // 发送时间
    }
}
