/*
 * Sends the flash message set for a contact to a phone number at most once per day for each user.
 * sendFlash checks the number and reloads any missing services or user. It skips numbers whose log
 * shows a send today or whose per-number switch is off or empty, and otherwise starts a
 * SendThread. The thread calls NetManager.sendFlashSignal with its own Handler, which records
 * today's send in the database when the result code is 200. A static set shared by all instances
 * keeps a number from having two sends in flight at once.
 */
package com.yl.signature.utils;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.yl.signature.bean.FlashLogBean;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 发送闪拍件
 * 
 */
public class SendFlashUtils {
	private DBService dbService;
	private NetManager netManager;
	private UserInfo userInfo;
	private GroupUtils groupUtils;
	/**
	 * add returns false when the number is already present, which blocks a second send; the
	 * Handler removes the number when a reply message arrives.
	 */
	private static final Set<String> sendingNumbers = Collections.synchronizedSet(new HashSet<String>());

	public SendFlashUtils(Context mContext) {
		dbService = DBService.getInstance(mContext);
		netManager = NetManager.getInstance();
		groupUtils = new GroupUtils(mContext);
		userInfo = dbService.selectUserInfo();
	}

	public void sendFlash(Context context,String phoneNumber) {
		if(!TextUtils.isEmpty(phoneNumber)&&Compare.isCarr2(phoneNumber)){//判断手机号码
			if(dbService==null){
				dbService = DBService.getInstance(context);
			}
			if(userInfo==null){
				userInfo = dbService.selectUserInfo();
			}
			if(userInfo!=null&&!TextUtils.isEmpty(phoneNumber)){
				if(groupUtils==null){
					groupUtils = new GroupUtils(context);
				}
				SharePreferenceUtil helper = new SharePreferenceUtil(context);
					FlashLogBean flashLogBean = dbService.selectFlashLog(""+userInfo.getUserId(), phoneNumber);
						// Compares by the date string from TimeUtil.getCurrentYearMonthDay, so a
						// send on an earlier day does not block today's.
						if(flashLogBean!=null&&!TextUtils.isEmpty(flashLogBean.getSendTime())&&flashLogBean.getSendTime().equals(TimeUtil.getCurrentYearMonthDay())){
							//当天已发送过闪拍件
						}else{
							String flashSignalState = groupUtils.getFlashSignalStateByNumber(context, userInfo, phoneNumber);
							if(!TextUtils.isEmpty(flashSignalState)&&!"0".equals(flashSignalState)){//号码闪拍件开关是否开启
								String flashSignalContent = groupUtils.getFlashSignalInfoByNumber(context, userInfo, phoneNumber);
								if(!TextUtils.isEmpty(flashSignalContent)&&sendingNumbers.add(phoneNumber)){
									new SendThread(context, phoneNumber, flashSignalContent).start();
								}
							}
						} 
				}   
		}
	}

	class SendThread extends Thread {
		private String phoneNumber;
		private String flashMessage;
		private Context mContext;

		public SendThread(Context context,String phoneNumber,String flashMessage){
			this.mContext=context;
			this.phoneNumber=phoneNumber;
			this.flashMessage=flashMessage;
			if (netManager==null) {
				netManager = NetManager.getInstance();
			}
			if(dbService ==null){
				dbService = DBService.getInstance(mContext);
			}
		}

		@Override
		public void run() {
			super.run();
			if(userInfo!=null&&!TextUtils.isEmpty(phoneNumber)){
				netManager.sendFlashSignal(userInfo.getUserId(), phoneNumber, flashMessage,userInfo.getPhoneNumber(),handler);
			}
		}

		/**
		 * Created while SendThread is constructed, so it binds to the Looper of the thread that
		 * called sendFlash, and the database update runs there rather than on the worker thread.
		 */
		private Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				sendingNumbers.remove(phoneNumber);
				// Only what 0 with a Result code of "200" updates the log; any other outcome just
				// frees the number so that a later sendFlash can try again.
				if(msg.what == 0){
					Result rs = (Result) msg.obj;
					if(rs != null && rs.getCode().equals("200")){
						dbService.updataFlashLogTime(userInfo.getUserId(), phoneNumber);
					}
				}
			};
		};

	}
}
