/*
 * Binds a list of FriendCircle posts, each a vote between two text options, to rows of a list
 * view, and lets the user vote, share a post or open the poster's profile. getView fills a
 * recycled row through a Holder, shows the post time relative to now, caches each description's
 * emoji rendering by post id in mapString, and picks one of three vote displays: the current
 * user's own post, a post they have already voted on, or an unvoted post whose option areas stay
 * clickable. Option taps go to the SDLClickListener given by the caller. Avatar taps ask
 * NetManager for the poster's details, and handler_userinfo turns the reply into a
 * UserInfoDetailActivity launch or a toast. Callers fill the list through setDataList, addDataList
 * or clearData before rows are drawn.
 */
package com.yl.signature.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.yl.signature.R;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.bean.FriendCircle;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.CommonUtil;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.CircleImageView;
import com.yl.signature.utils.DateUtil;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.view.FriendCircleShareDialog;
import com.yl.signature.view.GeneralDialogView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FollowItemAdapter extends BaseAdapter {
    /**
     * Receives taps on the two option areas; may be null, and then those taps do nothing.
     */
    private SDLClickListener sdlClickListener;
    /**
     * Null until a setter runs, and getCount reports 0 meanwhile. setDataList stores the caller's
     * list itself, so later clearData, addDataList and NotifyDataSetChanged calls change that same
     * list object.
     */
    private List<FriendCircle> mList = null;
    private Context context;
    /**
     * The logged-in user. getView calls getUserId on it without a null check, so it must be
     * non-null once rows are drawn; its id is compared with each post's user id to choose the vote
     * display.
     */
    private UserInfo userinfo;
    private NetManager netManager = null;

    public FollowItemAdapter(Context context, SDLClickListener sdlClickListener, UserInfo userinfo) {
        this.context = context;
        this.sdlClickListener = sdlClickListener;
        this.userinfo = userinfo;
        netManager = NetManager.getInstance();
    }

    @Override
    public int getCount() {
        // Reporting 0 for a null list lets the adapter be attached before any data arrives, and
        // keeps getView from being called while mList is null.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {
        return mList != null ? mList.get(arg0) : null;
    }

    @Override
    public long getItemId(int arg0) {
        // The id is just the row position, so it does not stay with a post when the list is
        // reordered or changed.
        return arg0;
    }

    @Override
    public View getView(final int position, View converView, ViewGroup parent) {
        final Holder holder;
        // No null check is needed here because getView is only reached when getCount is above 0,
        // which requires a non-null list.
        final FriendCircle mBean = mList.get(position);
        // Child views are looked up once per new row and kept in the tag; a recycled row reuses
        // its Holder and is fully rebound below.
        if (converView == null) {
            holder = new Holder();
            converView = LayoutInflater.from(context).inflate(R.layout.follow_list_item_view, null);
            holder.mIvHead = (CircleImageView) converView.findViewById(R.id.iv_head);
            holder.mIvContentPic = (ImageView) converView.findViewById(R.id.iv_content_pic);
            holder.iv_sex = (ImageView) converView.findViewById(R.id.iv_sex);
            holder.rl_sex_bg = (RelativeLayout) converView.findViewById(R.id.rl_sex_bg);
            holder.iv_constellation = (ImageView) converView.findViewById(R.id.iv_constellation);
            holder.iv_xiubi_price = (ImageView) converView.findViewById(R.id.iv_xiubi_price);
            holder.mTvName = (TextView) converView.findViewById(R.id.tv_username);
            holder.mTvAge = (TextView) converView.findViewById(R.id.tv_age);
            holder.mTvContent = (TextView) converView.findViewById(R.id.tv_content);
            holder.mTvOption1 = (TextView) converView.findViewById(R.id.tv_option1);
            holder.mTvOption2 = (TextView) converView.findViewById(R.id.tv_option2);
            holder.tv_content_time = (TextView) converView.findViewById(R.id.tv_content_time);
            holder.tv_bili_total = (TextView) converView.findViewById(R.id.tv_bili_total);
            holder.tv_comment_total = (TextView) converView.findViewById(R.id.tv_comment_total);
            holder.vote_area1 = (RelativeLayout) converView.findViewById(R.id.ll_vote_area1);
            holder.vote_area2 = (LinearLayout) converView.findViewById(R.id.ll_vote_area2);
            holder.ll_zan = (LinearLayout) converView.findViewById(R.id.ll_zan);

            holder.option1_area = (LinearLayout) converView.findViewById(R.id.ll_option1_area);
            holder.option2_area = (LinearLayout) converView.findViewById(R.id.ll_option2_area);

            holder.ll_op1_click_area = (LinearLayout) converView.findViewById(R.id.ll_op1_click_area);
            holder.ll_op2_click_area = (RelativeLayout) converView.findViewById(R.id.ll_op2_click_area);

            holder.ll_share = (LinearLayout) converView.findViewById(R.id.ll_share);
            holder.tv_option1_vote = (TextView) converView.findViewById(R.id.tv_option1_vote);
            holder.tv_option2_vote = (TextView) converView.findViewById(R.id.tv_option2_vote);
            holder.tv_baifen1 = (TextView) converView.findViewById(R.id.tv_baifen1_vote);
            holder.tv_baifen2 = (TextView) converView.findViewById(R.id.tv_baifen2_vote);


            converView.setTag(holder);
        } else {
            holder = (Holder) converView.getTag();
        }
        holder.mTvName.setText(mBean.getNickName());
        holder.mTvName.setMaxEms(6);
        // A zero vote count shows empty text rather than "0"; the comment total below follows the
        // same rule.
        if (mBean.getVoteNum() == 0) {
            holder.tv_bili_total.setText("");
        } else {
            holder.tv_bili_total.setText("" + mBean.getVoteNum());
        }

        if (mBean.getFcCommentList().size() == 0) {
            holder.tv_comment_total.setText("");
        } else {
            holder.tv_comment_total.setText("" + mBean.getFcCommentList().size());
        }
        if (mBean.getSex().equals("0")) {
            holder.iv_sex.setBackgroundResource(R.drawable.gc_nan);
            holder.rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nan);
        } else if (mBean.getSex().equals("1")) {
            holder.iv_sex.setBackgroundResource(R.drawable.gc_nv);
            holder.rl_sex_bg.setBackgroundResource(R.drawable.shape_sex_bg_nv);
        }
        // Null, empty and "-1" all count as an unknown age and clear the field, so a recycled row
        // never keeps the previous post's age.
        if (mBean.getAge() == null || mBean.getAge().equals("") || mBean.getAge().equals("-1")) {
            holder.mTvAge.setText("");
        } else {
            holder.mTvAge.setText(mBean.getAge());
        }
        if (!(mBean.getConstellation()==null||mBean.getConstellation().equals(""))) {
            CommonUtil.getConstellation(holder.iv_constellation,mBean.getConstellation());
        } else {
            holder.iv_constellation.setVisibility(View.GONE);
        }
        // The price icon shows only for a non-empty price other than "0", and visibility is set in
        // both branches so recycled rows are reset.
        if (mBean.getVoicePrice() == null || mBean.getVoicePrice().equals("") || mBean.getVoicePrice().equals("0")) {
            holder.iv_xiubi_price.setVisibility(View.GONE);
        } else {
            holder.iv_xiubi_price.setVisibility(View.VISIBLE);
        }
        // If the create date does not match the pattern, the ParseException is only printed,
        // before stays null, and that null is passed on to DateUtil.dataFormat.
        Date now = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//换可以设定你的格式
        Date before = null;
        try {
            before = sdf.parse(mBean.getCreateDate());//创建时间
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String result = DateUtil.dataFormat(now, before);
        holder.tv_content_time.setText(result);

        // The first bind for a post id converts the description with FaceConversionUtil and stores
        // the result; later binds for that id reuse the stored text, so a changed description
        // under the same id keeps showing the first rendering.
        if (mapString != null && mapString.get(mBean.getId()) != null) {
            holder.mTvContent.setText((SpannableString) mapString.get(mBean.getId()));
        } else {
            SpannableString spannableString = FaceConversionUtil.getInstace().getExpressionString(context, mBean.getDescription());
            holder.mTvContent.setText(spannableString);
            mapString.put(mBean.getId(), spannableString);
        }
        holder.mTvOption1.setText(mBean.getContent1());
        holder.mTvOption2.setText(mBean.getContent2());

        holder.tv_option1_vote.setText(mBean.getContent1());
        holder.tv_option2_vote.setText(mBean.getContent2());
        // Both images are reset to their default drawables before loading, so a recycled row does
        // not show the previous post's pictures while Picasso works.
        holder.mIvHead.setImageResource(R.drawable.account_head_icon);
        holder.mIvContentPic.setImageResource(R.drawable.photo_list_moren_icon);
        // With no avatar URL, the pending Picasso request for this view is cancelled, so a load
        // started for an earlier post in this recycled row cannot land here afterwards.
        if (mBean.getHeadImge().isEmpty()) {
            Picasso.with(context).cancelRequest(holder.mIvHead);
            holder.mIvHead.setImageResource(R.drawable.account_head_icon);
        } else {
            Picasso.with(context)
                    .load(mBean.getHeadImge())
                    .noFade().config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.account_head_icon).error(R.drawable.account_head_icon)
                    .into(holder.mIvHead);
        }


        // The first photo's thumbnail is preferred; when it is empty, the full image URL of the
        // same photo is loaded instead. With no photos, the default set just above stays.
        if (mBean.getFcPhotoList() != null && !mBean.getFcPhotoList().isEmpty() && !TextUtils.isEmpty(mBean.getFcPhotoList().get(0).getThumbnailUrl())) {
            Picasso.with(context)
                    .load(mBean.getFcPhotoList().get(0).getThumbnailUrl())
                    .noFade().config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.photo_list_moren_icon)
                    .error(R.drawable.photo_list_moren_icon)
                    .into(holder.mIvContentPic);
        } else if (mBean.getFcPhotoList() != null && !mBean.getFcPhotoList().isEmpty()) {
            Picasso.with(context)
                    .load(mBean.getFcPhotoList().get(0).getImgUrl())
                    .noFade().config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.photo_list_moren_icon)
                    .error(R.drawable.photo_list_moren_icon)
                    .into(holder.mIvContentPic);
        }

        // Listeners are set again on every bind because rows are recycled; each one captures this
        // row's position and bean. The text passed on is read at tap time from the option view,
        // which holds content1 or content2.
        holder.ll_op1_click_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sdlClickListener != null) {
                    sdlClickListener.doOption1(position, holder.mTvOption1.getText().toString(), mBean);
                }
            }
        });
        holder.ll_op2_click_area.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sdlClickListener != null) {
                    sdlClickListener.doOption2(position, holder.mTvOption2.getText().toString(), mBean);
                }
            }
        });
        holder.ll_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first photo's thumbnail is shared; with no photos an empty string is
                // passed.
                String thumbnailUrl = (mBean.getFcPhotoList() != null && !mBean.getFcPhotoList().isEmpty()) ? mBean.getFcPhotoList().get(0).getThumbnailUrl() : "";
                FriendCircleShareDialog dialog = new FriendCircleShareDialog(context, userinfo.getUserId(), mBean.getId(), mBean.getUserId(), thumbnailUrl, mBean.getNickName(), mBean.getDescription(), 1, R.style.CustomProgressDialogLoginSend);
                dialog.show();
            }
        });
        holder.ll_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //赞的事件
            }
        });


        // The three branches below cover every case: the poster is the current user, the current
        // user has voted, or they have not. Each branch sets clickability and the visibility of
        // vote_area2, so nothing leaks from a recycled row.
        String currentLoginUserIdVoteContent = mBean.getCurrentLoginUserIdVoteContent();
        // On one's own post voting is disabled and the results are always shown.
        if (userinfo.getUserId().equals(mBean.getUserId())) {
            holder.ll_op1_click_area.setClickable(false);
            holder.ll_op2_click_area.setClickable(false);
            holder.vote_area2.setVisibility(View.VISIBLE);
            double c1 = mBean.getChooseC1Num();
            double c2 = mBean.getChooseC2Num();
            double n = mBean.getVoteNum();
            // Example: 3 votes for option 1, 1 for option 2, 4 in total gives baifen1 = 75.0 and
            // baifen2 = 25.0, shown as 75% and 25%.
            if (n != 0) {
                double baifen1 = (c1 / n) * 100;
                double baifen2 = (c2 / n) * 100;
                int baifen_temp_1 = (int) baifen1;
                // The second share is the complement of the truncated first one, so the two always
                // add up to 100. For 1 of 3 votes, 33.33 truncates to 33 and the other side shows
                // 67.
                int baifen_temp_2 = 100 - baifen_temp_1;
                holder.tv_baifen1.setText(baifen_temp_1 + "%");
                holder.tv_baifen2.setText(baifen_temp_2 + "%");
                // The option with the larger share gets weight 0.4 and its drawable, the other 0.6
                // on a black background. A tie, such as 2 against 2, falls to the else branch and
                // is drawn as if option 2 led.
                if (baifen1 > baifen2) {
                    holder.option1_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f));
                    holder.option2_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
                    holder.option1_area.setBackgroundResource(R.drawable.cow_cell_icon_choose_you);
                    holder.option2_area.setBackgroundColor(Color.parseColor("#000000"));
                } else {
                    holder.option1_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
                    holder.option2_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f));
                    holder.option1_area.setBackgroundColor(Color.parseColor("#000000"));
                    holder.option2_area.setBackgroundResource(R.drawable.cow_cell_icon_choose_zuo);
                }
            } else {
                // With no votes yet, the layout is the same as when option 1 leads, and both sides
                // show 0%.
                holder.option1_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f));
                holder.option2_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
                holder.option1_area.setBackgroundResource(R.drawable.cow_cell_icon_choose_you);
                holder.option2_area.setBackgroundColor(Color.parseColor("#000000"));
                holder.tv_baifen1.setText("0" + "%");
                holder.tv_baifen2.setText("0" + "%");
            }
        } else if (!userinfo.getUserId().equals(mBean.getUserId()) && !TextUtils.isEmpty(currentLoginUserIdVoteContent)) {
            holder.ll_op1_click_area.setClickable(false);
            holder.ll_op2_click_area.setClickable(false);
            holder.vote_area2.setVisibility(View.VISIBLE);
            double c1 = mBean.getChooseC1Num();
            double c2 = mBean.getChooseC2Num();
            double n = mBean.getVoteNum();
            if (n != 0) {
                int baifen_temp_1 = (int) ((c1 / n) * 100);
                int baifen_temp_2 = 100 - baifen_temp_1;
                holder.tv_baifen1.setText(baifen_temp_1 + "%");
                holder.tv_baifen2.setText(baifen_temp_2 + "%");

            } else {
                holder.tv_baifen1.setText("0%");
                holder.tv_baifen2.setText("0%");
            }
            // The stored vote is matched against content1's text; any other value, content2
            // included, is drawn as a vote for option 2.
            if (currentLoginUserIdVoteContent.equals(mBean.getContent1())) {
                holder.option1_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f));
                holder.option2_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
                holder.option1_area.setBackgroundResource(R.drawable.cow_cell_icon_choose_you);
                holder.option2_area.setBackgroundColor(Color.parseColor("#000000"));
            } else {
                holder.option1_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.6f));
                holder.option2_area.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 0.4f));
                holder.option1_area.setBackgroundColor(Color.parseColor("#000000"));
                holder.option2_area.setBackgroundResource(R.drawable.cow_cell_icon_choose_zuo);
            }

        } else if (!userinfo.getUserId().equals(mBean.getUserId()) && TextUtils.isEmpty(currentLoginUserIdVoteContent)) {
            holder.ll_op1_click_area.setClickable(true);
            holder.ll_op2_click_area.setClickable(true);
            holder.vote_area2.setVisibility(View.GONE);
        }

        holder.mIvHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a network connection, the tap only shows a toast and no request is made.
                if (!NetHelp.isNetWorkAvailable(context)) {
                    Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The current user's nickname, head image, birthday and gender must not be empty
                // strings; a null value passes these checks, since "".equals(null) is false.
                if (userinfo != null && !"".equals(userinfo.getNickName()) && !"".equals(userinfo.getHeadImg()) && !"".equals(userinfo.getBirthday()) && !"".equals(userinfo.getGender())) {
                    GeneralDialogView.showProgress(context, "加载中...");

                    // The reply arrives on handler_userinfo, which also closes the progress dialog
                    // opened just above.
                    netManager.doToUserDetail(userinfo.getUserId(), mBean.getUserId(), handler_userinfo);

                    //用点击的人的userid去请求他的信息
                } else {
                    Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
                }
            }
        });

        return converView;
    }

    /**
     * Holds a row's child views so they are found once per inflated row and not on every bind.
     */
    class Holder {
        CircleImageView mIvHead;
        ImageView mIvContentPic;
        TextView mTvName;
        TextView mTvAge;
        TextView mTvContent;
        TextView mTvOption1;
        TextView mTvOption2;
        TextView tv_bili_total;
        TextView tv_comment_total;
        TextView tv_content_time;
        LinearLayout ll_zan;
        RelativeLayout vote_area1;
        LinearLayout vote_area2;
        ImageView iv_sex, iv_constellation;
        RelativeLayout rl_sex_bg;
        ImageView iv_xiubi_price;
        LinearLayout ll_share;
        LinearLayout option1_area;
        LinearLayout option2_area;
        LinearLayout ll_op1_click_area;
        RelativeLayout ll_op2_click_area;
        TextView tv_option1_vote;
        TextView tv_option2_vote;
        TextView tv_baifen1;
        TextView tv_baifen2;
    }

    /**
     * topic is the tapped option's text and object is the row's FriendCircle.
     */
    public interface SDLClickListener {

        void doOption1(int position, String topic, Object object);

        void doOption2(int position, String topic, Object object);

    }

    /**
     * Empties the list in place, or creates an empty one, and does not call notifyDataSetChanged,
     * so the caller must refresh the view.
     */
    public void clearData() {
        if (mList != null) {
            mList.clear();
        } else {
            mList = new ArrayList<FriendCircle>();
        }

    }

    /**
     * Replaces the list without notifying the view; the cached descriptions in mapString are kept.
     */
    public void setDataList(List<FriendCircle> tempList) {
        mList = tempList;
    }

    /**
     * Appends to the end, creating the list first if needed, and refreshes the view.
     */
    public void addDataList(List<FriendCircle> tempList) {
        if (mList == null) {
            mList = new ArrayList<FriendCircle>();
        }

        mList.addAll(tempList);
        this.notifyDataSetChanged();
    }

    /**
     * Returns the list itself, so changes the caller makes show up in the adapter.
     */
    public List<FriendCircle> getCurrentList() {
        return mList;
    }

    /**
     * Replaces the item at position, which must be between 0 and size minus 1, and refreshes the
     * view even when the list is null.
     */
    public void NotifyDataSetChanged(int position, FriendCircle item) {
        if (mList != null) {
            mList.remove(position);
            mList.add(position, item);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Maps a post id to its rendered SpannableString. Neither clearData nor setDataList clears it,
     * so entries persist across reloads for as long as the adapter lives.
     */
    Map<String, Object> mapString = new HashMap<String, Object>();

    /**
     * 获取用户详情
     */
    public Handler handler_userinfo = new Handler() {
        public void handleMessage(Message msg) {
            // The progress dialog is closed first, for every message including unknown codes, so
            // it never stays open after a reply.
            GeneralDialogView.closeProgress();
            switch (msg.what) {

                case 0:
                    // Code 0 carries a Result in obj; a null Result gets the same error toast as
                    // codes 1 and 3.
                    Result res = (Result) msg.obj;
                    if (res == null) {
                        Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // Only the code "200" is treated as success; any other code shows the server's
                    // own message.
                    if (res.getCode().equals("200")) {
                        String data = res.getData();
                        if (data != null && !data.equals("")) {
                            UserInfo object = ResolveUserDetailResult.resolveGetUserDetailResult(data);
                            // The poster's profile must have non-empty nickname, head image,
                            // birthday and gender, or only a toast is shown.
                            if (object != null && !"".equals(object.getNickName()) && !"".equals(object.getHeadImg()) && !"".equals(object.getBirthday()) && !"".equals(object.getGender())) {
                                // If the fetched profile is the current user's own, the detail
                                // screen opens with the "oneSelf_noupdate" flag; otherwise the
                                // flag follows the friend level.
                                if (!userinfo.equals("") && object.getUserId().equals(userinfo.getUserId())) {
                                    Intent intent = new Intent(context, UserInfoDetailActivity.class);
                                    intent.putExtra("userinfo", object);
                                    intent.putExtra("flag", "oneSelf_noupdate");
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, UserInfoDetailActivity.class);
                                    intent.putExtra("userinfo", object);
                                    // Levels "0", "1" and "2" map to "friend_tel", "friend_putong"
                                    // and "friendInfo"; any other level starts the activity with
                                    // no flag extra.
                                    if (object.getFriendLevel().equals("0")) {
                                        intent.putExtra("flag", "friend_tel");
                                    } else if (object.getFriendLevel().equals("1")) {
                                        intent.putExtra("flag", "friend_putong");
                                    } else if (object.getFriendLevel().equals("2")) {
                                        intent.putExtra("flag", "friendInfo");
                                    }
                                    context.startActivity(intent);
                                }
                            } else {
                                Toast.makeText(context, "对方资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    break;
                // Codes 1 and 3 show the same query error toast, while code 2 asks the user to
                // check the network after a timeout.
                case 1:
                    Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }

        ;
    };

}
