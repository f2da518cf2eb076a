/*
 * Shows a paged, pull-to-refresh feed of friend-circle posts fetched through NetManager.
 * onCreateView and showData send a request, and the reply arrives in handler_friendcircle. That
 * handler parses the JSON into FriendCircle beans, appends them to list_friendcircle and pushes
 * the list to a single adapter. pageNo and totalPages are shared by onRefresh, onLoadMore and the
 * reply handler, which rolls pageNo back when a page fails. The adapter reports taps and delete
 * requests through the public handler, which opens detail screens or confirms a delete before
 * handler_delete removes the row; results from detail screens then replace edited posts in the
 * list.
 */
package com.yl.signature.fragment2.guangchang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.friend.FollowDetailActivity;
import com.yl.signature.activity.friend.FriendCircleDetailActivity;
import com.yl.signature.adapter.UserFriendCircleDetailAdapter;
import com.yl.signature.bean.FriendCircle;
import com.yl.signature.bean.FriendCircleComment;
import com.yl.signature.bean.FriendCircleLike;
import com.yl.signature.bean.FriendCirclePhoto;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.fragment2.ForResultNestedCompatFragment;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 关注
 */
public class FocusFragment extends ForResultNestedCompatFragment
        implements XListView.IXListViewListener {


    /**
     * Root view inflated in onCreateView; every findViewById in initView searches it, so initView
     * can only run after inflation.
     */
    private View focus;
    private Context context;
    private NetManager netManager = null;
    private DBService dbService = null;
    /**
     * Read from the local database on each onCreateView; its userId is sent with every feed
     * request and it is given to the adapter.
     */
    private UserInfo userInfo = null;
    private SharePreferenceUtil sharePreference;
    /**
     * Page currently requested, starting at 1. onLoadMore advances it before sending, and the
     * reply handler steps it back when that page does not load.
     */
    private int pageNo = 1;
    /**
     * Taken from the last successful reply and 0 until then, so a load-more before any reply only
     * shows the end footer.
     */
    private int totalPages = 0;
    /**
     * Passed unchanged as the third argument of every feed request.
     */
    private String pageNum = "4";
    /**
     * Created lazily by the first non-empty page and dropped in onDestroyView.
     */
    private UserFriendCircleDetailAdapter adapter;
    /**
     * Holds every loaded page in order; delete and result handling index and search this list, so
     * its order must match the rows the adapter shows.
     */
    private List<FriendCircle> list_friendcircle;
    private XListView listview;
    /**
     * Holds the time saved by the previous onLoad, shown as the refresh label.
     */
    private String userfriendcircletime = "";
    private String toUserId = "";
    private String toUserName = "";
    /**
     * Passed to the adapter constructor unchanged.
     */
    private String flag_user = "otheruser";

    private View ll_app_title;
    private LinearLayout ll_showProgress;
    private CRMyGifView iv_gif_progress;
    private LinearLayout ll_empty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root element's layout params are not resolved
        // against the container.
        focus = inflater.inflate(R.layout.activity_user_friendcircle_detail, null);
        context = getActivity();
        netManager = new NetManager();
        sharePreference = new SharePreferenceUtil(context);
        dbService = new DBService(context);
        userInfo = dbService.selectUserInfo();
        // A new list and pageNo 1 on every view creation, so a recreated view starts from an empty
        // first page.
        list_friendcircle = new ArrayList<FriendCircle>();
        pageNo = 1;
        // Must run before the visibility calls below, which use the views it looks up.
        initView();

        // The first load hides both the list and the empty view behind the loading animation until
        // handler_friendcircle runs.
        ll_showProgress.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
        ll_empty.setVisibility(View.GONE);
        iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
        // The reply is delivered later to handler_friendcircle; this method returns without
        // waiting for it.
        netManager.doFocusFriendCircleInfo(userInfo.getUserId(), pageNo, pageNum, handler_friendcircle);
        return  focus;
    }

    public void  initView(){
        ll_app_title = (View)focus.findViewById(R.id.ll_app_title);
        // The layout's own title bar is hidden in this fragment.
        ll_app_title.setVisibility(View.GONE);
        ll_showProgress = (LinearLayout)focus.findViewById(R.id.ll_showProgress);
        iv_gif_progress = (CRMyGifView)focus.findViewById(R.id.iv_gif_progress);

        listview = (XListView)focus.findViewById(R.id.listview);
        listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        listview.setSelector(R.color.transparent);
        // Registering this makes XListView call onRefresh on pull-down and onLoadMore on pull-up.
        listview.setXListViewListener(this);
        listview.setPullLoadEnable(true);

        ll_empty = (LinearLayout)focus.findViewById(R.id.ll_empty);
        ll_empty.setVisibility(View.GONE);
        // Row clicks do nothing here; opening posts is driven by messages the adapter sends to
        // handler.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
            }
        });
    }

    public void showData() {
        // Only the first page covers the list with the loading overlay; later pages keep the
        // current rows visible while they load.
        if (pageNo == 1) {
            ll_showProgress.setVisibility(View.VISIBLE);
            listview.setVisibility(View.GONE);
            ll_empty.setVisibility(View.GONE);
            iv_gif_progress.setMovieResource(R.raw.loading_gif_icon);
        }
        // Sends whatever pageNo the caller has set; the page number is not changed here.
        netManager.doFocusFriendCircleInfo(userInfo.getUserId(), pageNo, pageNum, handler_friendcircle);
    }

    @Override
    public void onRefresh() {
        // Rows are dropped before the request goes out, so the reply for page 1 refills the list
        // from scratch.
        list_friendcircle.clear();
        pageNo = 1;
        showData();
        // Runs right after sending, so the pull indicators stop before the reply arrives.
        onLoad();
    }

    @Override
    public void onLoadMore() {
        // Example: with totalPages 3 and pageNo 2, pageNo becomes 3 and page 3 is fetched; at
        // pageNo 3 no request is sent and the footer shows the end.
        if (pageNo < totalPages) {
            pageNo++;
            showData();
            onLoad();
        } else {
            listview.stopRefresh();
            listview.stopLoadMore();
            listview.showFootNull();
        }
    }

    private void onLoad() {
        // On first use the stored value is absent and the default is shown; otherwise the label
        // shows the previous refresh time.
        userfriendcircletime = sharePreference.getString("userfriendcircle_time", "刚刚");
        listview.stopRefresh();
        listview.stopLoadMore();
        listview.setRefreshTime("" + userfriendcircletime);
        // The current time is saved in this format, default locale and time zone, for the next
        // refresh to display.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = sdf.format(new Date());
        sharePreference.putString(
                "userfriendcircle_time", time);
    }

    // 异步加载粉丝数据
    private Handler handler_friendcircle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Stays false on every path except a "200" code, which drives the page rollback at the
            // end.
            boolean pageLoaded = false;
            // Any reply, success or failure, ends the loading animation and hides the overlay.
            if(!iv_gif_progress.isPaused()){
                iv_gif_progress.setPaused(true);
                ll_showProgress.setVisibility(View.GONE);
            }
            // Connectivity is checked when the reply arrives; when offline, the message is ignored
            // and pageLoaded stays false.
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络"
                        , Toast.LENGTH_SHORT).show();
            } else {
                // what 0 carries a Result in obj; 1, 2 and 3 only show a toast, with 2 worded as a
                // timeout; other values do nothing.
                switch (msg.what) {
                    case 0:
                        Result result = (Result) msg.obj;
                        if (result == null) {
                            Toast.makeText(context, "获取粉丝信息失败，请稍后重试！", Toast.LENGTH_SHORT)
                                    .show();
                        } else {
                            String code = result.getCode();
                            if (code.equals("200")) {
                                // Set before parsing, so a JSONException below still keeps the
                                // advanced page number.
                                pageLoaded = true;
                                String data = result.getData();
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    // getInt and getJSONArray throw when the key is missing; the
                                    // catch below then skips the rest of this page.
                                    totalPages = jsonObject
                                            .getInt("totalPages");
                                    JSONArray jarr = jsonObject
                                            .getJSONArray("circleFriendList");
                                    // A non-empty page switches from the empty view to the list
                                    // and appends every item.
                                    if(jarr.length() > 0){
                                        listview.setVisibility(View.VISIBLE);
                                        ll_empty.setVisibility(View.GONE);
                                        for (int i = 0; i < jarr.length(); i++) {
                                            FriendCircle bean = new FriendCircle();
                                            JSONObject jobj = jarr.getJSONObject(i);
                                            // optString and optInt give "" or 0 for missing keys,
                                            // so only the three nested arrays below are required
                                            // per item.
                                            bean.setId(jobj.optString("id"));
                                            bean.setAge(jobj.optString("age"));
                                            bean.setHeadImge(jobj.optString("headImge"));
                                            bean.setNickName(jobj.optString("nickName"));
                                            bean.setConstellation(jobj.optString("constellation"));
                                            bean.setDescription(jobj.optString("description"));
                                            bean.setSex(jobj.optString("sex"));
                                            bean.setVoicePrice(jobj.optString("voice_price"));

                                            bean.setCreateDate(jobj.optString("createDate"));
                                            bean.setTopicId(jobj.optString("topicId"));
                                            bean.setTopicTitle(jobj.optString("topicTitle"));
                                            bean.setIsDianZan(jobj.optString("isDianZan"));
                                            bean.setLikeNum(jobj.optInt("likeNum"));
                                            bean.setCommentNum(jobj.optInt("commentNum"));
                                            bean.setType(jobj.optString("type"));
                                            bean.setCurrentLoginUserId(jobj.optString("currentLoginUserId"));
                                            bean.setUserId(jobj.optString("userId"));
                                            bean.setVoteNum(jobj.optInt("voteNum"));
                                            bean.setContent1(jobj.optString("content1"));
                                            bean.setContent2(jobj.optString("content2"));
                                            bean.setChooseC1Num(jobj.optInt("chooseC1Num"));
                                            bean.setChooseC2Num(jobj.optInt("chooseC2Num"));
                                            bean.setCurrentLoginUserIdVoteContent(jobj.optString("currentLoginUserIdVoteContent"));

                                            // Each nested array is required; if one is missing the
                                            // item is not added, but items already parsed from
                                            // this page stay in the list.
                                            JSONArray jarr_c = jobj
                                                    .getJSONArray("cfclist");
                                            List<FriendCircleComment> list_comment = new ArrayList<FriendCircleComment>();
                                            for (int j = 0; j < jarr_c.length(); j++) {
                                                FriendCircleComment comment = new FriendCircleComment();
                                                JSONObject jobj_c = jarr_c
                                                        .getJSONObject(j);
                                                comment.setId(jobj_c.optString("id"));
                                                comment.setCircleFriendId(jobj_c
                                                        .optString("circleFriendId"));
                                                comment.setCommentUserId(jobj_c
                                                        .optString("commentUserId"));
                                                comment.setCommentUserId_headImg(jobj_c
                                                        .optString("commentUserId_headImg"));
                                                comment.setCommentUserId_nickname(jobj_c
                                                        .optString("commentUserId_nickname"));
                                                comment.setReplyUserId(jobj_c
                                                        .optString("replyUserId"));
                                                comment.setReplyUserId_headImg(jobj_c
                                                        .optString("replyUserId_headImg"));
                                                comment.setReplyUserId_nickname(jobj_c
                                                        .optString("replyUserId_nickname"));
                                                comment.setContent(jobj_c
                                                        .optString("content"));
                                                comment.setCreateDate(jobj_c
                                                        .optString("createDate"));
                                                list_comment.add(comment);
                                            }
                                            bean.setFcCommentList(list_comment);

                                            JSONArray jarr_z = jobj
                                                    .getJSONArray("cfllist");
                                            List<FriendCircleLike> list_like = new ArrayList<FriendCircleLike>();
                                            for (int j = 0; j < jarr_z.length(); j++) {
                                                FriendCircleLike like = new FriendCircleLike();
                                                JSONObject jobj_z = jarr_z
                                                        .getJSONObject(j);
                                                like.setId(jobj_z.optString("id"));
                                                like.setCircleFriendId(jobj_z
                                                        .optString("circleFriendId"));
                                                like.setLikeUserId(jobj_z
                                                        .optString("likeUserId"));
                                                like.setLikeUserId_headImge(jobj_z
                                                        .optString("likeUserId_headImge"));
                                                like.setCreateDate(jobj_z
                                                        .optString("createDate"));
                                                list_like.add(like);
                                            }
                                            bean.setFcLikeList(list_like);

                                            JSONArray jarr_p = jobj
                                                    .getJSONArray("cfplist");
                                            List<FriendCirclePhoto> list_photo = new ArrayList<FriendCirclePhoto>();
                                            for (int j = 0; j < jarr_p.length(); j++) {
                                                FriendCirclePhoto photo = new FriendCirclePhoto();
                                                JSONObject jobj_p = jarr_p
                                                        .getJSONObject(j);
                                                photo.setId(jobj_p.optString("id"));
                                                photo.setCircleFriendId(jobj_p
                                                        .optString("circleFriendId"));
                                                photo.setImgUrl(jobj_p
                                                        .optString("imgUrl"));
                                                photo.setThumbnailUrl(jobj_p
                                                        .optString("thumbnailUrl"));
                                                photo.setCreateDate(jobj_p
                                                        .optString("createDate"));
                                                list_photo.add(photo);
                                            }
                                            bean.setFcPhotoList(list_photo);
                                            list_friendcircle.add(bean);
                                        }

                                        // The adapter is built and attached once per view; later
                                        // pages reuse it and only hand over the grown list.
                                        if(adapter == null){
                                            adapter = new UserFriendCircleDetailAdapter(
                                                    context, userInfo, flag_user,handler);
                                            adapter.freshDataList(list_friendcircle);
                                            listview.setAdapter(adapter);
                                        }else{
                                            adapter.freshDataList(list_friendcircle);
                                            adapter.notifyDataSetChanged();
                                        }

                                        // With a single page the footer shows the end right away;
                                        // otherwise only the indicators stop and onLoadMore checks
                                        // totalPages later.
                                        if (totalPages == 1) {
                                            listview.stopRefresh();
                                            listview.stopLoadMore();
                                            listview.showFootNull();
                                        } else {
                                            listview.stopRefresh();
                                            listview.stopLoadMore();
                                        }
                                    }else{
                                        // An empty first page shows the empty view; an empty later
                                        // page keeps the existing rows visible.
                                        if(pageNo == 1){
                                            ll_empty.setVisibility(View.VISIBLE);
                                            listview.setVisibility(View.GONE);
                                        }else{
                                            ll_empty.setVisibility(View.GONE);
                                            listview.setVisibility(View.VISIBLE);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                Toast.makeText(context, "获取粉丝信息失败，请稍后重试！", Toast.LENGTH_SHORT)
                                        .show();
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "获取粉丝信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "获取粉丝信息失败，请稍后重试！", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            // Example: pageNo 2 advanced to 3, the reply is a timeout (what 2), so pageNo returns
            // to 2 and the next pull retries page 3. Page 1 is never decremented.
            if (!pageLoaded && pageNo > 1) {
                pageNo--;
            }
        }
    };

    @Override
    public void onDestroyView() {
        // The list view is inflated again in the next onCreateView, so clearing this makes the
        // next reply build a new adapter for the new list.
        adapter = null;
        super.onDestroyView();
    }

    /**
     * Saved when a delete is requested and read later by the dialog button and by handler_delete;
     * only one pending delete is tracked, so a newer request overwrites these.
     */
    String friendCircleId_delete = "";
    int position_delete = 0;
    private Dialog dialog_delete = null;
    /**
     * Given to the adapter; what 1 opens a post's detail, what 2 asks to delete a post, what 3
     * opens a post passed in obj.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                String friendCircleId = bundle.getString("friendCircleId");
                // Detail is allowed only when the four profile fields differ from ""; the check
                // compares with "" only, so null values pass it.
                if(userInfo != null && !"".equals(userInfo.getNickName())&& !"".equals(userInfo.getHeadImg())
                        && !"".equals(userInfo.getBirthday())&& !"".equals(userInfo.getGender())){
                    Intent intent_detail =  new Intent(context, FriendCircleDetailActivity.class);
                    intent_detail.putExtra("friendCircleId",friendCircleId);
                    // Request code 10001; onActivityResultNestedCompat reacts to result code
                    // 10001, not to this request code.
                    startActivityForResult(intent_detail, 10001);
                }else{
                    Toast.makeText(context, "资料未完善，无法查看信息", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2) {
                // 删除该条动态
                Bundle bundle = msg.getData();
                // Stored in fields because the dialog's click listener runs later, after this
                // message has been handled.
                friendCircleId_delete = bundle.getString("friendCircleId");
                position_delete = bundle.getInt("position",0);
                // One listener closes the dialog and sends the delete request to handler_delete;
                // the other only closes it.
                dialog_delete = GeneralDialogView.showAlertDialogTwoListener(
                        context, "提示", "您确定要删除吗？", new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog_delete.dismiss();
                                netManager.doDeleteFriendCircle(friendCircleId_delete, handler_delete);
                            }
                        }, new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                dialog_delete.dismiss();
                            }
                        }, "取消", "继续删除");
            }else if(msg.what == 3) {
                // A message with a null obj opens nothing.
                FriendCircle fc = (FriendCircle)msg.obj;
                if(fc != null){
                    Intent intent_friendcircle =  new Intent(context, FollowDetailActivity.class);
                    intent_friendcircle.putExtra("input", "gerenzhongxin");
                    intent_friendcircle.putExtra("friendCircleId", fc.getId());
                    startActivityForResult(intent_friendcircle,10001);
                }
            }
        }
    };

    private Handler handler_delete = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is closed on every reply, before any other check.
            GeneralDialogView.closeProgress();
            if (!NetHelp.isNetWorkAvailable(context)) {
                Toast.makeText(context, "请检查您的网络"
                        , Toast.LENGTH_SHORT).show();
            } else {
                switch (msg.what) {
                    case 0:
                        Result result = (Result) msg.obj;
                        if (result == null) {
                            Toast.makeText(context, "删除动态失败，请稍后重试"
                                    , Toast.LENGTH_SHORT).show();
                        } else {
                            String code = result.getCode();
                            if (code.equals("200")) {
                                // Removes by the index saved when the dialog opened, so the list
                                // must not have been refreshed or reordered in between.
                                list_friendcircle.remove(position_delete);
                                adapter.notifyDataSetChanged();
                                // Deleting the last row switches to the empty view.
                                if(list_friendcircle.size() == 0){
                                    listview.setVisibility(View.GONE);
                                    ll_empty.setVisibility(View.VISIBLE);
                                }
                            } else {
                                Toast.makeText(context, "删除动态失败，请稍后重试"
                                        , Toast.LENGTH_SHORT).show();
                            }
                        }
                        break;
                    case 1:
                        Toast.makeText(context, "删除动态失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
                        break;
                    case 3:
                        Toast.makeText(context, "删除动态失败，请稍后重试", Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }
    };


    @Override
    public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
        // Reacts to result code 10001 from any request; data carries the edited post under
        // "friendCircle".
        if(resultCode == 10001 && data!=null){
            FriendCircle friendCircle = (FriendCircle) data
                    .getSerializableExtra("friendCircle");
            if(friendCircle !=null && list_friendcircle.size() > 0){
                for (int i = 0; i < list_friendcircle.size(); i++) {
                    // Every row whose id matches is replaced by the returned object; if none
                    // match, the list is unchanged but still pushed to the adapter.
                    if(friendCircle.getId().equals(list_friendcircle.get(i).getId())){
                        list_friendcircle.set(i,friendCircle);
                    }
                }
                adapter.freshDataList(list_friendcircle);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
