/*
 * Binds a list of call messages to two row layouts, one for the user's own messages and one for
 * the other party's, chosen by each message's from value. Each row shows a formatted timestamp,
 * the message text and an avatar loaded from meTitle or toTitle as an image URI. Tapping an avatar
 * opens a progress dialog and asks NetManager for that person's profile, passing one of the two
 * handlers. The handler closes the dialog and then either opens UserInfoDetailActivity with the
 * parsed UserInfo or shows an error toast. mProgressDialol is the state shared between the click
 * path and both handlers.
 */
package com.yl.signature.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yl.signature.R;
import com.yl.signature.activity.UserInfoDetailActivity;
import com.yl.signature.bean.CallMessageBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.json.ResolveUserDetailResult;
import com.yl.signature.json.ResolveUserInfoResult;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.TimeUtil;
import com.yl.signature.view.GeneralDialogView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallMsgPageAdapter extends BaseAdapter{
	
	private Context context;
	private List<CallMessageBean> lists;
	/**
	 * View type ids returned by getItemViewType; they must stay within 0 to getViewTypeCount() -
	 * 1, here 0 and 1.
	 */
	private int ME_MESSAGE = 0;
	private int TO_MESSAGE = 1;
	/**
	 * Avatar image URIs for the two sides; an empty value means no avatar is loaded for that side.
	 */
	private String meTitle = "";
	private String toTitle = "";
	private NetManager nm = null;
	private ImageLoader imageloader;
	private DisplayImageOptions options;
	/**
	 * Receives the result of doToUserDetail for the other party's avatar. Built with the
	 * no-argument constructor, it runs on the looper of the thread that creates the adapter. The
	 * progress dialog is closed before the switch, so it is dismissed for every code.
	 */
	public Handler handler_userinfo = new Handler() {
		public void handleMessage(Message msg) {
			closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					Toast.makeText(context, "查询用户信息错误", Toast.LENGTH_SHORT).show();
					return;
				}
				if (res.getCode().equals("200")) {
					String data = res.getData();
					if (data == null || data.equals("")) {
						Toast.makeText(context, "用户详情为空", Toast.LENGTH_SHORT).show();
						return;
					}
					UserInfo userDetail = ResolveUserDetailResult
							.resolveGetUserDetailResult(data);
					Intent intent = new Intent(context,
							UserInfoDetailActivity.class);
					intent.putExtra("userinfo", userDetail);
					// Maps friendLevel to the detail screen's flag: "0" gives friend_tel, "1"
					// friend_putong and "2" friendInfo; any other value starts the activity with
					// no flag extra.
					if (userDetail.getFriendLevel().equals("0")) {
						intent.putExtra("flag", "friend_tel");
					} else if (userDetail.getFriendLevel().equals("1")) {
						intent.putExtra("flag", "friend_putong");
					} else if (userDetail.getFriendLevel().equals("2")) {
						intent.putExtra("flag", "friendInfo");
					}
					intent.putExtra("call_message", "call_message");
					context.startActivity(intent);
				} else {
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			// Codes 1 and 3 show the same query-error toast, and code 2 shows a request-timeout
			// toast.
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
	};
	/**
	 * Receives the result of doUserInfoByAccount for the user's own avatar and opens the detail
	 * screen with the flag oneSelf_noupdate; each branch closes the progress dialog itself before
	 * starting the activity or showing a toast.
	 */
	public Handler handler_oneselfinfo = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if (res == null) {
					closeProgress();
					Toast.makeText(context, "查询用户信息错误！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (res.getCode().equals("200")) {
					String data = res.getData();
					UserInfo user = ResolveUserInfoResult
							.resolveGetUserInfoResult(data);
					closeProgress();
					Intent intent = new Intent(context,
							UserInfoDetailActivity.class);
					intent.putExtra("userinfo", user);
					intent.putExtra("flag", "oneSelf_noupdate");
					context.startActivity(intent);
				} else {
					closeProgress();
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				closeProgress();
				Toast.makeText(context, "查询用户信息错误！", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				closeProgress();
				Toast.makeText(context, "请求超时，请检查网络后重试！", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				closeProgress();
				Toast.makeText(context, "查询用户信息错误！", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The one progress dialog the adapter tracks; showProgress replaces it and closeProgress
	 * clears it.
	 */
	private Dialog mProgressDialol = null;
	
	public CallMsgPageAdapter(Context context, List<CallMessageBean> lists, String meTitile, String toTitle) {
		super();
		this.context = context;
		this.lists = lists;
		this.meTitle = meTitile;
		this.toTitle = toTitle;
		nm = NetManager.getInstance();
		imageloader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so every new adapter calls init on it with the
		// default configuration for this context.
		imageloader.init(ImageLoaderConfiguration.createDefault(context));
		// Avatars are drawn with corner radius 20 and kept in the memory cache only; an empty URI
		// or a failed load shows message_icon_1 instead.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.message_icon_1)
				.showImageOnFail(R.drawable.message_icon_1).cacheInMemory(true)
				.cacheOnDisk(false)
				.displayer(new RoundedBitmapDisplayer(20)).build();
	}
	
	/**
	 * Does not call notifyDataSetChanged, so the list keeps showing the old rows until that is
	 * called.
	 */
	public void setLists(List<CallMessageBean> lists) {
		this.lists = lists;
	}
	
	public void setTitles(String meTitle, String toTitle) {
		this.meTitle = meTitle;
		this.toTitle = toTitle;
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
	public int getItemViewType(int position) {
		// A null bean, an empty from or "0" gives ME_MESSAGE, and "1" gives TO_MESSAGE; any other
		// from value also stays ME_MESSAGE.
		int type = ME_MESSAGE;
		CallMessageBean bean = lists.get(position);
		if(bean != null){
			if(TextUtils.isEmpty(bean.getFrom()) || bean.getFrom().equals("0")){
				type = ME_MESSAGE;			
			}else if(bean.getFrom().equals("1")){
				type = TO_MESSAGE;
			}
		}
		
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// Two types let the ListView hand each recycled row back only to a position of the same
		// type, so the Holder read from the tag always matches the inflated layout.
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewgroup) {
		final CallMessageBean message = lists.get(position);
		Holder holder;
		// A layout is inflated only when no view is offered for recycling; a recycled view already
		// carries a Holder with the same three views.
		if (convertView == null) {
			holder = new Holder();
			if (getItemViewType(position) == ME_MESSAGE) {
				// 自己发的消息
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_send_self,
						null);
			}else{
				// 别人发的消息
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_message_send_friend,
						null);
			}
			holder.iv_headimg = (ImageView) convertView
					.findViewById(R.id.iv_headimg);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.btn_content = (Button) convertView.findViewById(R.id.btn_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// currentTime must be a numeric string of epoch milliseconds, or parseLong throws. It is
		// formatted as yyyy-MM-dd HH:mm:ss and then passed through TimeUtil.getConverTime.
		holder.tv_time.setText(TimeUtil.getConverTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(message.getCurrentTime())))));
		holder.btn_content.setText(message.getContent());
		// The avatar source follows from again rather than the view type: "0" uses meTitle and "1"
		// uses toTitle. An empty from shows the own-message layout but loads no avatar.
		if ("0".equals(message.getFrom())) {
			if(!TextUtils.isEmpty(meTitle)){
				imageloader.displayImage(meTitle, holder.iv_headimg, options);
			}
		}else if("1".equals(message.getFrom())){
			if(!TextUtils.isEmpty(toTitle)){
				imageloader.displayImage(toTitle, holder.iv_headimg, options);
			}
		}
		
		// A new listener is set on every bind so that it captures this row's message, not the one
		// the recycled view showed before.
		holder.iv_headimg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showProgress("加载中....");
				// Own messages request the account of currentUserId; messages from the other party
				// send both currentUserId and toUserId to doToUserDetail.
				if ("0".equals(message.getFrom())) {
					nm.doUserInfoByAccount(message.getCurrentUserId(),
							handler_oneselfinfo);
				} else if ("1".equals(message.getFrom())) {
					nm.doToUserDetail(message.getCurrentUserId(),
							message.getToUserId(), handler_userinfo);
				}
			}
		});
		
		return convertView;
	}
	
	class Holder{
		TextView tv_time;
		ImageView iv_headimg;
		Button btn_content;
	}
	
	/**
	 * Cancels any dialog that is still showing before creating the new one, so repeated taps leave
	 * only one tracked dialog.
	 */
	public void showProgress(String title) {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,
				title);
	}

	/**
	 * Does nothing when no dialog is tracked, so the handlers may call it more than once.
	 */
	public void closeProgress() {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
	}
	
}
