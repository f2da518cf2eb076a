/*
 * Shows one topic's header (browse count, title, text, and either an image or a voice clip played
 * by a MediaPlayer on a SurfaceView) above a paged list of friend-circle posts for that topic.
 * onCreate asks NetManager for page 1 with handler_topic as the callback. handler_topic parses the
 * JSON reply into topic, calls initData to bind the header, then appends the posts to
 * list_friendcircle and binds them to the adapter. Pull-to-refresh and load-more change pageIndex
 * and call showData, and a failed later page rolls pageIndex back. A thread started in
 * surfaceCreated posts the playback position to handler, which moves the seek bar and also opens
 * post details.
 */
package com.yl.signature.activity.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yl.signature.R;
import com.yl.signature.adapter.FriendCircleAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.FriendCircle;
import com.yl.signature.bean.FriendCircleComment;
import com.yl.signature.bean.FriendCircleLike;
import com.yl.signature.bean.FriendCirclePhoto;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.Topic;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.MyScrollView;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;
import com.yl.signature.view.XSListView;
import com.yl.signature.view.XSListView.IXSListViewListener;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class TopicDetailActivity extends BaseActivity implements IXSListViewListener, Callback{

	private Context context;
	private DBService dbService;
	private SharePreferenceUtil sharePreference;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	
	
	//头部
	private TextView tv_browsenum, tv_title, tv_content;
	private ImageView iv_pic;
	private SurfaceView surfaceView;
	private RelativeLayout rl_progress;
	private SeekBar sb_progress;
	private UserInfo userinfo = null;
	private NetManager netManager = null;
	/**
	 * One-based number of the last requested page; onLoadMore raises it before sending, and
	 * handler_topic lowers it again if that page does not load.
	 */
	private int pageIndex = 1;
	private String pageSize = "5";
	/**
	 * Page count from the last successful reply; it stays 0 until then, so onLoadMore before the
	 * first reply only shows the no-more footer.
	 */
	private int totalPages = 0;
	private String topicdetail = "";
	private MyScrollView scrollview;
	private XSListView xslistview;
	private LinearLayout ll_empty;
	private FriendCircleAdapter adapter_friendcircle = null;
	/**
	 * Holds every post loaded so far across pages; only onRefresh empties it, and the adapter is
	 * always handed this same list.
	 */
	private List<FriendCircle> list_friendcircle = null;
	private LinearLayout ll_send_friendcircle;
	private Topic topic = null;
	/**
	 * Topic id from the launching intent; showData uses it only until a reply has filled topic.
	 */
	private String topicId = "";
	private String topicTitle = "";
	
	private MediaPlayer mediaPlayer;
	private SurfaceHolder surfaceHolder;
	/**
	 * Playback position in milliseconds, shared by the seek bar listener, the polling thread and
	 * the onPrepared callback.
	 */
	private int position;
	/**
	 * Voice clip source taken from the topic's voiceDesc; an empty value makes initData show the
	 * image instead of the player.
	 */
	String voicePath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		this.context = this;
		netManager = NetManager.getInstance();
		dbService = DBService.getInstance(context);
		sharePreference = new SharePreferenceUtil(context);
		userinfo = Constants.CacheConstants.USER;
		// The cached user can be null, so it falls back to the stored record; the request below
		// dereferences userinfo and needs one of the two to be present.
		if(userinfo == null){
			userinfo = dbService.selectUserInfo();
		}
		imageLoader = ImageLoader.getInstance();
		// Empty or failing image URLs show the default background, and images are cached in memory
		// only, not on disk.
		options = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ldx_moren_bg)
		.showImageOnFail(R.drawable.ldx_moren_bg)
		.cacheInMemory(true)
		.cacheOnDisk(false)
		.build();
		list_friendcircle = new ArrayList<FriendCircle>();
		topicId = getIntent().getStringExtra("topicId");
		topicTitle = getIntent().getStringExtra("topicTitle");
		initTitle(topicTitle);
		initView();
		// The dialog is closed on the first line of handler_topic, whatever the reply.
		GeneralDialogView.showProgress(this.context, "加载中...");
		netManager.doTopicDetail(userinfo.getUserId(), topicId, pageIndex, pageSize, handler_topic);
	}

	@Override
	public void initView() {
		tv_browsenum = (TextView) findViewById(R.id.tv_browsenum);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_content = (TextView) findViewById(R.id.tv_content);
		iv_pic = (ImageView) findViewById(R.id.iv_pic);
		surfaceView = (SurfaceView) findViewById(R.id.surfaceView);
		rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
		// This activity is the click listener for both views, and onClick dispatches on the view
		// id.
		rl_progress.setOnClickListener(this);
		sb_progress = (SeekBar)findViewById(R.id.sb_progress);
		
		scrollview = (MyScrollView) findViewById(R.id.scrollview);
		xslistview = (XSListView) findViewById(R.id.xslistview);
		xslistview.setSelector(R.color.transparent);
		xslistview.setXListViewListener(this);
		xslistview.setPullLoadEnable(true);
		ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
		ll_empty.setVisibility(View.GONE);
		ll_send_friendcircle = (LinearLayout) findViewById(R.id.ll_send_friendcircle);
		ll_send_friendcircle.setOnClickListener(this);
	}

	@Override
	public void initData() {
		// Called from handler_topic on every successful page, so the header is rebound on each
		// refresh and load-more, not just once.
		tv_browsenum.setText(topic.getBrowseTimes()+"");
		tv_title.setText(topic.getTitle());
		tv_content.setText(topic.getContent());
		// Type "1" shows the small image, and type "2" shows the player when a voice path exists,
		// otherwise the image; other types keep the layout's default visibility.
		if(topic.getType().equals("1")){//图片
			surfaceView.setVisibility(View.GONE);
			rl_progress.setVisibility(View.GONE);
			iv_pic.setVisibility(View.VISIBLE);
			imageLoader.displayImage(topic.getTopicSmallImgUrl(), iv_pic, options);
		}else if(topic.getType().equals("2")){//语音
			voicePath = topic.getVoiceDesc();
			if(!voicePath.equals("")){
				surfaceView.setVisibility(View.VISIBLE);
				rl_progress.setVisibility(View.VISIBLE);
				iv_pic.setVisibility(View.GONE);
				surfaceHolder = surfaceView.getHolder();
				// The null check stops a second surface callback and player from being made when
				// initData runs again for later pages.
				if(mediaPlayer == null){
					surfaceHolder.addCallback(this);
					// On newer platform versions this call is ignored, because the surface type is
					// set automatically.
					surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
					mediaPlayer = new MediaPlayer();
				}
			}else{
				surfaceView.setVisibility(View.GONE);
				rl_progress.setVisibility(View.GONE);
				iv_pic.setVisibility(View.VISIBLE);
				imageLoader.displayImage(topic.getTopicSmallImgUrl(), iv_pic, options);
			}
		}
		
		sb_progress.setOnSeekBarChangeListener(new OnSeekBarChangeListener(){
			@Override
			public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar arg0) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar sb) {
				if(mediaPlayer != null){
					// 将进度条的百分比换算成当前音频的长度，将当前的播放位置跳转到新的位置
					position  = (int) (mediaPlayer.getDuration()*(sb.getProgress() * 1.0 / 100));
					if(mediaPlayer.isPlaying()){
						mediaPlayer.seekTo(position);
					}else{
						try {
							mediaPlayer.reset();
							mediaPlayer.setDataSource(voicePath);
							mediaPlayer.setDisplay(surfaceHolder);
							mediaPlayer.prepare();
							mediaPlayer.seekTo(position);
							mediaPlayer.start();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}

	@Override
	public void initEvent() {
	}

	@Override
	public void initViewData() {
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_app_back:
			// The player is stopped and released before finishing; onKeyDown and onDestroy repeat
			// the same steps.
			if(mediaPlayer!=null){
				try {
					if(mediaPlayer.isPlaying()){
						mediaPlayer.stop();
					}
					mediaPlayer.release();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			finish();
			break;
		case R.id.rl_progress:
			// Toggles pause and play; rl_progress is only made visible in the branch that creates
			// mediaPlayer.
			if(mediaPlayer.isPlaying()){
				mediaPlayer.pause();
			}else{
				mediaPlayer.start();
			}
			break;
		case R.id.ll_send_friendcircle:
			// Posting needs a user whose nickname, head image, birthday and gender are all
			// non-empty; otherwise only a toast is shown.
			if(userinfo == null || "".equals(userinfo.getNickName()) || "".equals(userinfo.getHeadImg()) || "".equals(userinfo.getBirthday()) || "".equals(userinfo.getGender())){
				Toast.makeText(context, "请先完善个人资料，才能发布撩一撩", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent(context, AllPhotoActivity.class);
				intent.putExtra("flag", "friendcircle");
				startActivity(intent);
			}
			break;
		}
	}
	
	/**
	 * Receives NetManager replies: what 0 carries a Result, and 1, 2 and 3 only show failure or
	 * timeout toasts. If the network is unavailable when the reply arrives, only the network toast
	 * is shown.
	 */
	public Handler handler_topic = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GeneralDialogView.closeProgress();
			// Becomes true only when the code is "200" and the whole JSON parse finishes, and it
			// decides the pageIndex rollback at the end.
			boolean loaded = false;
			if(!NetHelp.isNetWorkAvailable(TopicDetailActivity.this.context)){
				Toast.makeText(TopicDetailActivity.this.context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			}else{
				switch(msg.what){
				case 0:
					Result result = (Result) msg.obj;
					if(result == null){
						Toast.makeText(TopicDetailActivity.this.context, "获取撩一撩列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
						break;
					}
					String code = result.getCode();
					if(code.equals("200")){
						String data = result.getData();
						try {
							JSONObject jsonObject = new JSONObject(data);
							// getInt, getJSONObject and getJSONArray throw JSONException on a
							// missing key, which skips the rest and leaves loaded false; the
							// optString and optInt fields fall back to empty or zero instead.
							totalPages = jsonObject.getInt("totalPages");
							topic = new Topic();
							JSONObject jobj1 = jsonObject.getJSONObject("topic");
							topic.setTopicId(jobj1.optString("topicId"));
							topic.setTitle(jobj1.optString("title"));
							topic.setTopicSmallImgUrl(jobj1.optString("topicSmallImgUrl"));
							topic.setContent(jobj1.optString("content"));
							topic.setVoiceDesc(jobj1.optString("voiceDesc"));
							topic.setType(jobj1.optString("type"));
							topic.setBrowseTimes(jobj1.optInt("browseTimes"));
							topic.setPlayTimes(jobj1.optInt("playTimes"));
							// The header is bound before the posts are parsed, so a failure later
							// in the post list still leaves the header updated.
							initData();
							//circleFriendList
							JSONArray jarr = jsonObject.getJSONArray("circleFriendList");
							// A page with no posts hides the list and shows ll_empty instead.
							if(jarr.length() > 0){
								xslistview.setVisibility(View.VISIBLE);
								ll_empty.setVisibility(View.GONE);
								for(int i=0;i<jarr.length();i++){
									FriendCircle bean = new FriendCircle();
									JSONObject jobj = jarr.getJSONObject(i);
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
									//cfclist
									JSONArray jarr_c = jobj.getJSONArray("cfclist");
									List<FriendCircleComment> list_comment = new ArrayList<FriendCircleComment>();
									for(int j=0;j<jarr_c.length();j++){
										FriendCircleComment comment = new FriendCircleComment();
										JSONObject jobj_c = jarr_c.getJSONObject(j);
										comment.setId(jobj_c.optString("id"));
										comment.setCircleFriendId(jobj_c.optString("circleFriendId"));
										comment.setCommentUserId(jobj_c.optString("commentUserId"));
										comment.setCommentUserId_headImg(jobj_c.optString("commentUserId_headImg"));
										comment.setCommentUserId_nickname(jobj_c.optString("commentUserId_nickname"));
										comment.setReplyUserId(jobj_c.optString("replyUserId"));
										comment.setReplyUserId_headImg(jobj_c.optString("replyUserId_headImg"));
										comment.setReplyUserId_nickname(jobj_c.optString("replyUserId_nickname"));
										comment.setContent(jobj_c.optString("content"));
										comment.setCreateDate(jobj_c.optString("createDate"));
										list_comment.add(comment);
									}
									bean.setFcCommentList(list_comment);
									//cfllist
									JSONArray jarr_z = jobj.getJSONArray("cfllist");
									List<FriendCircleLike> list_like= new ArrayList<FriendCircleLike>();
									for(int j=0;j<jarr_z.length();j++){
										FriendCircleLike like = new FriendCircleLike();
										JSONObject jobj_z = jarr_z.getJSONObject(j);
										like.setId(jobj_z.optString("id"));
										like.setCircleFriendId(jobj_z.optString("circleFriendId"));
										like.setLikeUserId(jobj_z.optString("likeUserId"));
										like.setLikeUserId_headImge(jobj_z.optString("likeUserId_headImge"));
										like.setCreateDate(jobj_z.optString("createDate"));
										list_like.add(like);
									}
									bean.setFcLikeList(list_like);
									//cfplist
									JSONArray jarr_p = jobj.getJSONArray("cfplist");
									List<FriendCirclePhoto> list_photo = new ArrayList<FriendCirclePhoto>();
									for(int j=0;j<jarr_p.length();j++){
										FriendCirclePhoto photo = new FriendCirclePhoto();
										JSONObject jobj_p = jarr_p.getJSONObject(j);
										photo.setId(jobj_p.optString("id"));
										photo.setCircleFriendId(jobj_p.optString("circleFriendId"));
										photo.setImgUrl(jobj_p.optString("imgUrl"));
										photo.setCreateDate(jobj_p.optString("createDate"));
										photo.setThumbnailUrl(jobj_p.optString("thumbnailUrl"));
										list_photo.add(photo);
									}
									bean.setFcPhotoList(list_photo);
									list_friendcircle.add(bean);
								}
								// The first successful page creates the adapter, gives it handler
								// for its detail messages, sizes the list to its children because
								// it sits inside the scroll view, and scrolls to the top. Later
								// pages only refresh the data.
								if (adapter_friendcircle == null) {
									adapter_friendcircle = new FriendCircleAdapter(context,userinfo,handler);
									adapter_friendcircle.freshDataList(list_friendcircle);
									xslistview.setAdapter(adapter_friendcircle);
									XSListView.setListViewHeightBasedOnChildren(xslistview);
									scrollview.smoothScrollTo(0, 0);
								} else {
									adapter_friendcircle.freshDataList(list_friendcircle);
									adapter_friendcircle.notifyDataSetChanged();
								}
								// With a single page, the footer switches to its no-more state
								// right away.
								if (totalPages == 1) {
									xslistview.stopRefresh();
									xslistview.stopLoadMore();
									xslistview.showFootNull();
								} else {
									xslistview.stopRefresh();
									xslistview.stopLoadMore();
								}
							}else{
								xslistview.setVisibility(View.GONE);
								ll_empty.setVisibility(View.VISIBLE);
							}
							loaded = true;
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Toast.makeText(TopicDetailActivity.this.context, result.getMessage(), Toast.LENGTH_SHORT).show();
					}
					break;
				case 1:
					Toast.makeText(TopicDetailActivity.this.context, "获取撩一撩列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(TopicDetailActivity.this.context, "获取撩一撩列表超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(TopicDetailActivity.this.context, "获取撩一撩列表失败，请稍后重试", Toast.LENGTH_SHORT).show();
					break;
				}
			}
			// For example, if load-more asked for page 3 and that page failed, pageIndex goes back
			// to 2 so the next pull asks for page 3 again; page 1 is never lowered.
			if(!loaded && pageIndex > 1){
				pageIndex--;
			}
		};
	};
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// The old posts are cleared and the adapter notified before the new request, so the list
		// empties at once while page 1 loads.
		list_friendcircle.clear();
		if(adapter_friendcircle != null){
			adapter_friendcircle.notifyDataSetChanged();
		}
		pageIndex = 1;
		showData();
		// onLoad runs as soon as the request is sent, not when the reply arrives.
		onLoad();
	}
	
	/**
	 * 上拉加载
	 */
	@Override
	public void onLoadMore() {
		// For example, with totalPages 3, a pageIndex of 2 requests page 3, while a pageIndex of 3
		// only shows the footer.
		if (pageIndex < totalPages) {
			pageIndex = pageIndex + 1;
			showData();
			onLoad();
		}else{
			xslistview.stopRefresh();
			xslistview.stopLoadMore();
			xslistview.showFootNull();
		}
	}
	
	private void onLoad() {
		// Shows the previous refresh time, or the default text if none is stored, then stores the
		// current time for the next refresh.
		topicdetail = sharePreference.getString("topicdetail_time", "刚刚");
		xslistview.stopRefresh();
		xslistview.stopLoadMore();
		xslistview.setRefreshTime(topicdetail + "");
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = sdf.format(new Date());
		sharePreference.putString("topicdetail_time", time);
	}
	
	public void showData(){
		// Once a reply has filled topic, the server's topic id replaces the one from the intent.
		netManager.doTopicDetail(userinfo.getUserId(), topic != null ? topic.getTopicId() : topicId, pageIndex, pageSize, handler_topic);
	}
	
	
	
	/**
	 * Cleared in onDestroy so the polling loop ends at its next 500 ms check.
	 */
	boolean isPollingProgress = true;
	/**
	 * Kept so that surfaceCreated, which can run again when the surface is recreated, does not
	 * start a second poller while one is alive.
	 */
	Thread myThread=null;
	@Override
	public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
	}

	@Override
	public void surfaceCreated(SurfaceHolder arg0) {
		try {
			// Reset returns the player to the idle state, so setDataSource is allowed each time
			// the surface is created again.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(voicePath);
			mediaPlayer.setDisplay(surfaceHolder);
			// 通过异步的方式装载媒体资源
			mediaPlayer.prepareAsync();
			mediaPlayer.setOnPreparedListener(new OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer arg0) {
					// 通过异步的方式装载媒体资源完毕后，会回调OnPreparedListener的onPrepared方法
					arg0.seekTo(position);
					arg0.start(); // 音频资源装载完毕，开始播放
					
				}
			});
			
			// 定时读取播放位置，刷新进度条
			if(myThread == null || !myThread.isAlive()){
			myThread = new Thread(){
				@Override
				public void run() {
					if(mediaPlayer!=null){
						// The loop runs while isPollingProgress is true; once the flag is cleared,
						// the inner branch breaks out.
						while(isPollingProgress || isInterrupted()){
							if(!isPollingProgress){
								try {
									sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								this.interrupt();
								break;
							}
							try {
								position = mediaPlayer.getCurrentPosition();
								int sum = mediaPlayer.getDuration();
								// For example, 15000 ms into a 60000 ms clip gives 15000 / 60000 *
								// 100 = 25.
								double persent = position*1.0/sum*100;
								int progress = (int)persent;
								Message msg = new Message();
								msg.what = 2;
								msg.getData().putInt("progress", progress);
								// The seek bar may only be changed on the UI thread, so the value
								// is posted as a what 2 message.
								handler.sendMessage(msg);
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
							} catch (SecurityException e) {
								e.printStackTrace();
							} catch (IllegalStateException e) {
								// After the player is released, these calls throw; the exception
								// is caught so the loop keeps running until the flag is cleared.
								e.printStackTrace();
							}catch (Exception e) {
								e.printStackTrace();
							}
							try {
								Thread.sleep(500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			};
			myThread.start();
			}

		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * what 1 comes from the adapter with a friendCircleId and opens that post's detail screen;
	 * what 2 comes from the polling thread with a seek bar percentage.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 1){
				//跳到详情
				String friendCircleId = msg.getData().getString("friendCircleId");
				Intent intent = new Intent(context, FriendCircleDetailActivity.class);
				intent.putExtra("friendCircleId", friendCircleId);
				startActivityForResult(intent, 10001);
			}else if(msg.what == 2){
				int progress = msg.getData().getInt("progress");
				sb_progress.setProgress(progress);
			}
		}
	};
	

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		//10001
		if(resultCode == 10001 && intent != null){
			FriendCircle friendCircle = (FriendCircle) intent.getSerializableExtra("friendCircle");
			if(friendCircle != null && list_friendcircle.size() > 0){
				for(int i=0;i<list_friendcircle.size();i++){
					// Each loaded entry with the same id is replaced by the returned post, so like
					// and comment changes made on the detail screen appear in this list.
					if(friendCircle.getId().equals(list_friendcircle.get(i).getId())){
						list_friendcircle.set(i, friendCircle);
					}
				}
				adapter_friendcircle.freshDataList(list_friendcircle);
				adapter_friendcircle.notifyDataSetChanged();
			}
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This flag tells the polling thread to stop, since it keeps running independently of the
		// activity.
		isPollingProgress = false;
		if(mediaPlayer!=null){
			try {
				if(mediaPlayer.isPlaying()){
					mediaPlayer.stop();
				}
				mediaPlayer.release();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key releases the player and finishes the activity itself; every other key goes
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(mediaPlayer!=null){
				try {
					if(mediaPlayer.isPlaying()){
						mediaPlayer.stop();
					}
					mediaPlayer.release();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			}
			this.finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
