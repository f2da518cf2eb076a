/*
 * Loads a list of text-signature types from a remote endpoint and shows it, letting the user open
 * a type's preview or follow and unfollow it. Each request is an AsyncTaskExecutor run that
 * reports back through the AsyncTaskListener callbacks. The callbacks parse the JSON and post a
 * message to mHandler, which does all list and view updates. The fields dataList, dataListSize,
 * mTextSignList, itemIndex and taskExecuting are shared between the callbacks, the handler and the
 * click methods. taskExecuting allows only one follow request at a time.
 */
package com.yl.signature.UI;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.yl.gamechannelsdk.dialog.DialogManager;
import com.yl.gamechannelsdk.utils.LogUtil;
import com.yl.signature.R;
import com.yl.signature.adapter.TextSignAdapter;
import com.yl.signature.entity.TextSignBean;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.shan.AsyncTaskExecutor;
import com.yl.signature.shan.AsyncTaskListener;
import com.yl.signature.shan.AsyncTaskType;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.shan.MapBean;
import com.yl.signature.shan.ResResultList;
import com.yl.signature.utils.ContentData;

import java.util.ArrayList;
import java.util.List;

public class TextSignActivity extends ListActivity implements
		AsyncTaskListener, View.OnClickListener {
	private SharedPreferences share;
	/**
	 * Empty string when nothing is stored; it is put unencoded into every request's query string.
	 */
	String phoneNum;

	private final String TAG = "TextSignActivity";

	private RelativeLayout mProBaRelativeLayout = null;
	private TextView mProBarTextView = null;

	/**
	 * Raw rows of the last list response; dataListSize stays 0 when parsing gives no list, which
	 * leaves the list empty and blocks row clicks.
	 */
	List<MapBean> dataList = null;
	int dataListSize = 0;

	/**
	 * Filled by mHandler from dataList, so index i of both lists is the same item.
	 */
	private List<TextSignBean> mTextSignList = null;

	private TextSignAdapter mAdapter = null;

	/**
	 * Position of the item whose follow request is in flight; the ADD_FOCUS and DELETE_FOCUS
	 * results update this index when they arrive.
	 */
	int itemIndex = 0;

	/**
	 * Set on a follow-icon tap and cleared when the handler gets any result, failure or abort, or
	 * when no item matches the tapped id.
	 */
	boolean taskExecuting = false;
	private final int MSG_FOCUSVIEW_ONCLICK = 1;

	public TextView hd_common_typename;
	public LinearLayout main_header_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(this);
		setContentView(R.layout.signlib_textsign);
		// phoneNum must be read before initData builds the URL, and initView must run first
		// because the handler shows and hides the progress layout.
		share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		phoneNum = share.getString("sharedphonenum", "");
		initView();
		initViewData();
		initData();
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	public void initData() {
		mTextSignList = new ArrayList<TextSignBean>();
		String url = String.format("%s?phoneNum=%s", "http://www.signhub.example/s/interfaceV4/getSignTypeList", phoneNum);
		LogUtil.LogCat(TAG, String.format(
				"startAccessInternetTask  type = %d, url = %s", AsyncTaskType.GET_TEXT_SIGN_LIST, url));
		startAccessInternetTask(TextSignActivity.this, AsyncTaskType.GET_TEXT_SIGN_LIST, url);
	}

	public void initView() {
		mProBaRelativeLayout = (RelativeLayout) findViewById(R.id.rl_layout_progressbarb);
		mProBarTextView = (TextView) findViewById(R.id.tv_pb);

		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		hd_common_typename.setText("文字签名");
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		main_header_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ContentData.baiduBack(TextSignActivity.this, getIntent());
				TextSignActivity.this.finish();
			}
		});
	}

	public void initViewData() {
	}

	@Override
	public void onAsyncTaskSuccess(int type, int index, Object data) {
		LogUtil.LogCat(TAG, "onAsyncTaskSuccess  type = " + type);
		// Every task type here returns its body as a String, so the cast assumes that.
		String result = (String) data;
		LogUtil.LogCat(TAG, "onAsyncTaskSuccess  " + result);
		Message msg = null;
		switch (type) {
		case AsyncTaskType.GET_TEXT_SIGN_LIST:
			// A null or empty body takes the failure path and ends in the tips dialog.
			if (result != null && !result.equals("")) {
				ResResultList resultList = new ResResultList();
				resultList.setResultMaps(JsonParse.parseToListMap(result));
				if (resultList != null) {
					dataList = resultList.getResultMaps();
					if (result == null || dataList == null) {
						LogUtil.LogCat(TAG, "result == null && dataList == nul");
					} else {
						dataListSize = dataList.size();
					}
				} else {
					LogUtil.LogCat(TAG, "resultList == null");
				}
				// Success is posted even when dataList is null; the handler then builds the
				// adapter from whatever dataListSize holds, which is 0 on the first load.
				msg = mHandler.obtainMessage(MSG_LOADDATA_SUCESS, type, 0);
				mHandler.sendMessage(msg);
			} else {
				LogUtil.LogCat(TAG, "result == null");
				msg = mHandler.obtainMessage(MSG_LOADDATA_FAILURE, type, 0);
				mHandler.sendMessage(msg);
			}
			break;
		case AsyncTaskType.ADD_FOCUS:
		case AsyncTaskType.DELETE_FOCUS:
			int myResult = 0;
			String resultStr = JsonParse.parseToGetValue("state", result);
			resultStr = JsonParse.parseToGetValue("result", result);
			String messStr = JsonParse.parseToGetValue("message", result);
			if(resultStr != null){
				// A missing "result" leaves myResult at 0, which the handler treats as no change;
				// a non-numeric value throws NumberFormatException here.
				myResult = Integer.parseInt(resultStr);
			}
			// arg2 carries the numeric result and obj the server message, which the handler shows
			// as a toast.
			msg = mHandler.obtainMessage(MSG_LOADDATA_SUCESS, type, myResult ,messStr);
			mHandler.sendMessage(msg);
			break;
		}
	}

	@Override
	public void onAsyncTaskConnectionAborted(int type, int result) {
		LogUtil.LogCat(TAG, "onAsyncTaskConnectionAborted  type = " + type);
		// Aborts and failures share one message path that clears the lock and shows the tips
		// dialog.
		Message msg = mHandler
				.obtainMessage(MSG_LOADDATA_CONNECTIONABORTED, type, 0);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onAsyncTaskFailure(int type, String errorMessage) {
		LogUtil.LogCat(TAG, "onAsyncTaskFailure   type = " + type);
		Message msg = mHandler.obtainMessage(MSG_LOADDATA_FAILURE, type, 0);
		mHandler.sendMessage(msg);
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		LogUtil.LogCat(TAG, "onListItemClick   position = " + position
				+ " dataListSize = " + dataListSize);
		// Rows at or past dataListSize have no loaded bean, so they are ignored.
		if (position < dataListSize) {
			TextSignBean mBean = mTextSignList.get(position);
			Intent intent = new Intent(this, TextSignPreviewActivity.class);
			intent.putExtra("id", mBean.getId());
			intent.putExtra("name", mBean.getName());
			startActivity(intent);
		}
	}

	/**
	 * Distinct from MSG_FOCUSVIEW_ONCLICK (1), so all four codes share one switch.
	 */
	private final int MSG_LOADDATA_SUCESS = 257;
	private final int MSG_LOADDATA_CONNECTIONABORTED = 258;
	private final int MSG_LOADDATA_FAILURE = 259;
	/**
	 * Created with the no-argument constructor while the activity is built, so it binds to the
	 * main looper and may touch views.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOADDATA_SUCESS:
				if (msg.arg1 == AsyncTaskType.GET_TEXT_SIGN_LIST) {
					if (dataListSize > 0) {
						for (int i = 0; i < dataListSize; i++) {
							// Column names become the bean's constructor arguments in order;
							// add(i, ...) keeps response order because the list starts empty.
							TextSignBean mBean = new TextSignBean(dataList.get(i).get("ID"), 
									dataList.get(i).get("NAME"), 
									dataList.get(i).get("DESCRIPTION"),
									dataList.get(i).get("SIGN_NUM"),
									dataList.get(i).get("ATTENTION"));
							mTextSignList.add(i, mBean);
						}
					}
					mAdapter = new TextSignAdapter(TextSignActivity.this,
							mTextSignList);
					// Taps on a row's follow icon reach onClick below through this listener.
					mAdapter.setOnClickListener(TextSignActivity.this);
					setListAdapter(mAdapter);
				}else if (msg.arg1 == AsyncTaskType.ADD_FOCUS) {
					// Only a result of 1 flips the flag to "1"; any other value just shows the
					// server message.
					if (msg.arg2 == 1){
						mTextSignList.get(itemIndex).setIsFocus("1");
					}
					Toast.makeText(TextSignActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
					mAdapter.notifyDataSetChanged();
				}else if (msg.arg1 == AsyncTaskType.DELETE_FOCUS) {
					if (msg.arg2 == 1){
						mTextSignList.get(itemIndex).setIsFocus("0");
					}
					Toast.makeText(TextSignActivity.this, (String)msg.obj, Toast.LENGTH_SHORT).show();
					mAdapter.notifyDataSetChanged();
				}
				// Clears the lock and hides the progress view for all three success types.
				taskExecuting = false;
				mProBaRelativeLayout.setVisibility(View.GONE);
				break;
				
			case MSG_LOADDATA_CONNECTIONABORTED:
			case MSG_LOADDATA_FAILURE:
				taskExecuting = false;
				mProBaRelativeLayout.setVisibility(View.GONE);
				DialogManager.openTipsDialog(TextSignActivity.this, mHandler,
						getString(R.string.dialog_tips));
				break;
			case MSG_FOCUSVIEW_ONCLICK:
				// Redundant with onClick but keeps the lock held if this message is sent from
				// elsewhere.
				taskExecuting = true;
				String myUrl = null;
				int type = -1;
				itemIndex = msg.arg1;
				// A flag of "1" means the item is already followed, so the remove request is
				// built; anything else builds the add request.
				if(mTextSignList.get(itemIndex).getIsFocus().equals("1")){ // 已经关注
					myUrl = String.format("%s?myPhoneNum=%s&signTypeId=%s", "http://www.signhub.example/s/interfaceV4/uc/removeAttent", phoneNum, mTextSignList.get(itemIndex).getId());
					type = AsyncTaskType.DELETE_FOCUS;
					mProBarTextView.setText("正在取消关注...");
				}else{ // 没有关注
					myUrl = String.format("%s?myPhoneNum=%s&signTypeId=%s", "http://www.signhub.example/s/interfaceV4/uc/attentSign", phoneNum, mTextSignList.get(itemIndex).getId());
					type = AsyncTaskType.ADD_FOCUS;
					mProBarTextView.setText("正在添加关注...");
				}
				mProBaRelativeLayout.setVisibility(View.VISIBLE);		
				LogUtil.LogCat(TAG, String.format(
						"startAccessInternetTask  type = %d, url = %s", type, myUrl));
				startAccessInternetTask(TextSignActivity.this, type, myUrl);
				break;
			default:
				break;
			}

		}
	};
	
    @Override
    public void onClick(View view) {  
    	LogUtil.LogCat(TAG, "onClick   ID  = "+ view.getId());
    	// Only views whose id matches the follow icon of the adapter's first view pass, and a tap
    	// while a request runs is dropped.
    	if(view.getId() == mAdapter.viewList.get(0).findViewById(R.id.iv_gz).getId() && !taskExecuting){
    		taskExecuting = true;
    		LogUtil.LogCat(TAG, "onClick getId = "+ view.getId());
    		// The tag holds the item id; a linear search turns it into a position, e.g. a tag
    		// matching mTextSignList.get(3) sends arg1 = 3.
    		String id = (String) view.getTag();
    		for (int i = 0; i < dataListSize; i++) {
    			if (mTextSignList.get(i).getId().equals(id)){
    				Message msg = mHandler.obtainMessage(MSG_FOCUSVIEW_ONCLICK, i, 0);
    				LogUtil.LogCat(TAG, "onClick  i = "+ i);
    				mHandler.sendMessage(msg);
    				return;
    			}
    		}
    		// no matching item, release the lock
    		taskExecuting = false;
    	}
    }  

	public void startAccessInternetTask(Context context, int type, String url) {
		// A new executor per request; the array is positional: context, url, an unused null, the
		// listener, the task type and an index of 0.
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		mAsyncTask.execute(new Object[] { context, url, null, this, type, 0 });
	}

	/**
	 * Returns true only when imageUrl equals "5"; signtype is not read, and a null imageUrl
	 * throws.
	 */
	public boolean queryFromSavedData(int signtype, String imageUrl) {
		boolean isOk = false;

		if (imageUrl.equals("5")) {
			isOk = true;
		}

		return isOk;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// super runs first so other keys keep default handling; for Back the activity finishes
		// with a slide-right transition and reports the key consumed.
		boolean handled = super.onKeyDown(keyCode, event);
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ContentData.baiduBack(this, getIntent());
			overridePendingTransition(R.anim.push_right_in,R.anim.push_right_out);
			finish();
			return true;
		}
		return handled;
	}
}
