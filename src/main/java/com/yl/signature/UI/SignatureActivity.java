/*
 * Loads a list of picture categories for the stored phone number and shows them in a list; tapping
 * an item opens SignatureShowActivity with that item's id and name. A worker thread posts the
 * request, turns the JSON array into SignatureBean objects and passes either the list or a status
 * string to mHandler, tagged with the time the request started. mHandler applies only the reply
 * whose tag matches updateNums, then starts an image download for each entry. Each finished
 * download redraws the list through the MyDownFile callback. The back key and the header back
 * button leave the screen the same way.
 */
package com.yl.signature.UI;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yl.signature.R;
import com.yl.signature.adapter.Signature_Adapter;
import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.SignatureBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class SignatureActivity extends BaseActivity
{
	private final String TAG = "SignatureActivity";
	private ListView music_home_listView;
	private Signature_Adapter musicAdapter;
	private SharedPreferences share;
	/**
	 * Holds the first visible row, recorded when scrolling stops; updateList scrolls back to it
	 * after each redraw.
	 */
	private int listPos;
	private LinearLayout mProBaRelativeLayout = null;
	private TextView mProBarTextView = null;
	private String phoneNum;
	
	private MyDownFile myDownFile;
	/**
	 * Backing list handed to the adapter. It is created in initViewData, cleared before each
	 * reload and filled only by mHandler on the UI thread.
	 */
	private List<SignatureBean> mPicSignList = null;
	boolean flag = false;
	
	/**
	 * Start time of the latest request; replies tagged with any other value are discarded.
	 */
	private long updateNums = -1;
	
	/**
	 * Redraws the list every time a download reports back through updateUI.
	 */
	private MyDownFileCallback myDownFileCallback = new MyDownFileCallback()
	{
		@Override
		public void updateUI(String filaName, int typeNum,String fileUrl)
		{
			updateList();
		}
	};
	
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.e("xmf", "SignatureActivity---onCreate");
		setContentView(R.layout.signature_activity);
		share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
		phoneNum = share.getString("sharedphonenum", "");
		listPos = 0;
		ContentData.imageMusicCache.clear();
		myDownFile = new MyDownFile(myDownFileCallback);
		// initView and initViewData must run before initData, which uses the progress views and
		// mPicSignList that they create.
		initView();
		initViewData();
		initEvent();
		initData();
	}
	
	public void onResume()
	{
		super.onResume();
	}
	@Override
	public void initData()
	{
		Log.e("xmf", "SignatureActivity---onResume");
		if(mPicSignList != null)
		{
			mPicSignList.clear();
		}
		
		mProBaRelativeLayout.setVisibility(View.VISIBLE);
		mProBarTextView.setText("加载数据中......");
		// Tags this request. A later call to initData or updateAllData replaces the tag, so a
		// reply to this request that arrives after that is dropped.
		updateNums = System.currentTimeMillis();
		QuerySignMutipleByType(updateNums);
	}
	
	@Override
	public void initView()
	{
		mProBaRelativeLayout = (LinearLayout) findViewById(R.id.rl_layout_progressbarb);
		mProBarTextView = (TextView) findViewById(R.id.tv_pb);
		music_home_listView = (ListView) findViewById(R.id.music_home_listView);
		hd_common_typename = (TextView)findViewById(R.id.hd_common_typename);
		hd_common_typename.setText("爱秀图库");
		main_header_back = (LinearLayout)findViewById(R.id.main_header_back);
		main_header_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				ContentData.baiduBack(SignatureActivity.this, getIntent());
				SignatureActivity.this.finish();
			}
		});
	}
	
	@Override
	public void initViewData()
	{
		mPicSignList = new ArrayList<SignatureBean>();
		mPicSignList.clear();
		musicAdapter = new Signature_Adapter(SignatureActivity.this,mPicSignList,phoneNum);
		music_home_listView.setAdapter(musicAdapter);
		music_home_listView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			public void onScrollStateChanged(AbsListView view,int scrollState)
			{
				// listPos is reset on every scroll-state change and set again only when the list
				// comes to rest, so during a drag or fling it stays 0.
				listPos = 0;
				if(scrollState == SCROLL_STATE_IDLE)
				listPos = view.getFirstVisiblePosition();
			}
			
			public void onScroll(AbsListView view,int firstVisibleItem,int visibleItemCount,int totalItemCount)
			{   
			}
		});
		
		music_home_listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent,View view,int position,long id)
			{
				try
				{
					// Guards taps made before the first load fills the list; a position out of
					// range throws and is caught.
					if(mPicSignList!=null && mPicSignList.size()>0)
					{
						SignatureBean mBean =  mPicSignList.get(position);
						Intent intent = new Intent(SignatureActivity.this,SignatureShowActivity.class);
						intent.putExtra("id", mBean.getId());
						intent.putExtra("name", mBean.getName());
						startActivity(intent);
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void initEvent()
	{
		
	}
	
	@Override
	public void onClick(View v)
	{
		
	}
	
	
	private void QuerySignMutipleByType(final long utime) 
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				String result = "";
				List<SignatureBean> rows = null;
				try
				{
					Map<String,String> pa = new HashMap<String,String>();
					Log.e(TAG, "签名库  url = http://www.appserver.example/s/interfaceV4/getPicTypeList?phoneNum=" + phoneNum);
					// The phone number travels in the query string; the form map stays empty.
					result = HttpConnect.postHttpString("http://www.appserver.example/s/interfaceV4/getPicTypeList?phoneNum=" + phoneNum, pa);
					Log.e(TAG, "签名库 结果 :" +result);
					
	                // A timeout leaves rows null, so the timeout string itself becomes msg.obj and
	                // mHandler shows the timeout toast.
	                if(HttpConnect.TIMEOUT.equals(result))
	                {
	                	
	                }
	                else
	                {
	                	JSONArray ja = new JSONArray(result);
	                	// An empty array leaves rows null, so msg.obj becomes the raw reply
	                	// string. That string matches neither status check, so mHandler adds
	                	// nothing and updateList leaves the adapter untouched.
	                	if(ja!=null && ja.length()>0)
	                	{
	                		Gson gson=new Gson();
							Type listType = new TypeToken<LinkedList<SignatureBean>>(){}.getType();
							List<SignatureBean> listdata =  gson.fromJson(ja.toString(), listType);
							// rows and listdata are the same list, so the removal below also
							// changes what is sent to the UI.
							rows = listdata;
							
							// drop the entry with id 139
							if(listdata!=null && listdata.size()>0 )
							{
								for (int i = 0; i < listdata.size(); i++)
								{
									if("139".equals(listdata.get(i).getId()))
									{
										listdata.remove(i);
										break;
									}
								}
							}
	                	}
	                }
				}
				catch (Exception e)
				{
					e.printStackTrace();
					// Any parse or network exception is reported as the "erro" string, which
					// mHandler turns into the failure toast.
					result = "erro";
					rows = null;
				}
				Message msg = new Message();
				msg.what = 111;
				msg.obj = rows != null ? rows : result;
				Bundle bu = new Bundle();
				bu.putLong("utime", utime);
				msg.setData(bu);
				// The start time travels in the message data so mHandler can tell stale replies
				// from the current one.
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	private Handler mHandler = new Handler() 
	{
		@Override
		public void handleMessage(Message msg)
		{
			long times = msg.getData().getLong("utime");
			// Example: initData tags a request 1000 and a refresh tags one 1500. When the reply
			// tagged 1000 arrives it is only logged; only the reply tagged 1500 fills the list.
			if(times != updateNums)
			{
				Log.e("xmf", "---updateNums---"+updateNums + ";---times---"+times+";");
			}
			else
			{
				switch (msg.what)
				{
				case 111:
					// Skips all UI work once the activity is finishing, because the worker thread
					// can reply after the user has left.
					if(SignatureActivity.this == null || SignatureActivity.this.isFinishing())
					{
						return;
					}
					 
					try
					{
						 mProBaRelativeLayout.setVisibility(View.GONE);
						 Log.e("xmf", "msg.obj---"+msg.obj);
						 if(HttpConnect.TIMEOUT.equals(msg.obj.toString()))
						 {
							 Toast.makeText(SignatureActivity.this, "查询超时...", Toast.LENGTH_SHORT).show();
						 }
						 else if("erro".equals(msg.obj.toString()))
						 {
							 Toast.makeText(SignatureActivity.this, "查询失败，请稍后再试...", Toast.LENGTH_SHORT).show();
						 }
						 else
						 {
							 //查询成功
							 if(msg.obj instanceof List)
							 {
								 mPicSignList.addAll((List<SignatureBean>) msg.obj);
							 }
							 updateList();
							 
							//先下载图片
							 for(SignatureBean bean:mPicSignList)
							 {
								 // Starts one download per entry in the whole list, passing the
								 // same 1111 and false for each; every completion calls back into
								 // updateList.
								 myDownFile.downFile(bean.getUrl(), 1111,false);
							 }
						 }
					}
					catch (Exception ex)
					{
						ex.printStackTrace();
					}
					break;
				}
			}
		}
	};
	
	public void updateAllData() 
	{
		try
		{
			if(mPicSignList != null)
			{
				mPicSignList.clear();
			}
			
			// Same steps as initData, with a different progress text.
			mProBaRelativeLayout.setVisibility(View.VISIBLE);
			mProBarTextView.setText("刷新数据中......");
			updateNums = System.currentTimeMillis();
			QuerySignMutipleByType(updateNums);
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void updateList() 
	{
		try
		{
			// Skipped when the list is empty, so the adapter keeps its previous state after an
			// empty or failed reply.
			if(mPicSignList!=null && mPicSignList.size()>0)
			{
				musicAdapter.setData(mPicSignList);
				musicAdapter.notifyDataSetChanged();
				music_home_listView.setSelection(listPos);
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void showLog(String type)
	{
		try
		{
			// Type "1" shows the unfollow text; any other value, null included, shows the follow
			// text. goneLog hides the same bar.
			if("1".equals(type))
			{
				mProBaRelativeLayout.setVisibility(View.VISIBLE);
				mProBarTextView.setText("取消关注......");
			}
			else
			{
				mProBaRelativeLayout.setVisibility(View.VISIBLE);
				mProBarTextView.setText("添加关注......");
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void goneLog()
	{
		mProBaRelativeLayout.setVisibility(View.GONE);
	}
	
	public boolean onKeyDown(int keyCode,KeyEvent event)
	{
		// Consumes the back key and leaves through the same ContentData call plus finish as the
		// header back button; every other key gets the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			ContentData.baiduBack(SignatureActivity.this, getIntent());
			this.finish();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode,event);
		}
	}
}
