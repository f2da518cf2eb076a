/*
 * Shows a paged grid of pictures for the category id passed in the intent, sorted as newest (type
 * "0") or hottest (type "1"), and lets the user take or pick a photo, crop it and upload it.
 * Loading runs in a loop: a MSG_ON_MORE message to mHandler bumps pageNo, builds the list URL and
 * starts an AsyncTaskExecutor. The executor calls back into onAsyncTaskSuccess or the failure
 * methods, which store the parsed rows in dataList and post SUCCESS, FAILUER or ABORT back to
 * mHandler. mHandler then turns the rows into SignatureShowBean items and binds them to the grid.
 * Uploads run through onActivityResult, cropImageUri and doCrop2, then HttpMultipartPost;
 * picmHandler reloads the list from page 1 once an upload succeeds. The bean list is shared with
 * the detail screen through GlobalDefiner.ImageDetailRecomBeanList.
 */
package com.yl.signature.UI;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovocw.common.useful.StringUtil;
import com.lenovocw.ui.bitmap.ImageUtils;
import com.yl.signature.R;
import com.yl.signature.adapter.CropOptionAdapter;
import com.yl.signature.adapter.WangYou_SignstrueShowAdapter;
import com.yl.signature.entity.CropOption;
import com.yl.signature.myviews.PullGridView;
import com.yl.signature.shan.AsyncTaskExecutor;
import com.yl.signature.shan.AsyncTaskListener;
import com.yl.signature.shan.AsyncTaskType;
import com.yl.signature.shan.GlobalDefiner;
import com.yl.signature.shan.JsonParse;
import com.yl.signature.shan.MapBean;
import com.yl.signature.shan.ResResultList;
import com.yl.signature.shan.SignatureShowBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpMultipartPost;
import com.yl.signature.utils.MyMessageShow;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Both the async task callbacks and the grid callbacks only post messages, so list and view
 * changes all happen inside mHandler.handleMessage.
 */
public class WangYouShangChuanActivity extends BaseActivity implements AsyncTaskListener, AdapterView.OnItemClickListener, PullGridView.OnRefreshListener{
	private final String TAG = "SignatureShowActivity";
	private PullGridView photoGrid;
	private LinearLayout loading;
	private boolean isOnlyOnePage = true;
	/**
	 * Holds the page last requested, counting from 1; 0 means nothing is loaded yet, because
	 * MSG_ON_MORE increments it before building the URL.
	 */
	private int pageNo = 0;
	private int pageSize = 15;
	/**
	 * Is 0 until a response carries "totalPages"; while it is 0 the no-more-pages check in
	 * mHandler never fires.
	 */
	private int totalPage = 0;
	@SuppressWarnings("unused")
	private Button loadingButton;
	private Bitmap showBitmap;
	private LinearLayout head;
	private LinearLayout footer;
	/**
	 * Category id from the intent, sent as the criteriaMap[type] query parameter on every list
	 * request.
	 */
	String id = null;
	/**
	 * Holds the rows of the last parsed page; onAsyncTaskSuccess writes it, and the SUCCESS branch
	 * of mHandler reads it afterwards.
	 */
	List<MapBean> dataList = null;
	/**
	 * Set only when the parsed list is non-null, so the SUCCESS branch adds rows only when this is
	 * above zero.
	 */
	int dataListSize = 0;
	private List<SignatureShowBean> reconmmendBeanList = new ArrayList<SignatureShowBean>();
	/**
	 * Item count that onItemClick uses to bound taps; it is updated only when the adapter is
	 * created or refreshed in the SUCCESS branch.
	 */
	private int reconmmendBeanListSize = 0;
	WangYou_SignstrueShowAdapter recommendAdapter = null;
	
	/**
	 * what codes for mHandler: MSG_ON_MORE loads the next page, MSG_ON_REFRESH comes from
	 * pull-down.
	 */
	public final int MSG_ON_MORE = 1;
	public final int MSG_ON_REFRESH = 2;
	private LinearLayout ll_progressBar;
	private LinearLayout wysc_bottom;
	private LinearLayout all_linear;//下拉菜单
	private TextView check_new2;//标记下拉菜单的子菜单
	private TextView check_time2;//标记下拉菜单的子菜单
	private FrameLayout check_new_frame;//最新作品
	private TextView check_new;//标记作品最新
	private FrameLayout check_time_frame;//最热作品
	private TextView check_time;//标记作品最热
	private TextView check_time_bottom,check_new_bottom;//底部菜单的最热、最新

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wysc_activity);
		Log.e(TAG," *** onCreate() ");
		Intent  intent = this.getIntent();
		boolean showB = true;
		if(intent != null) {
			id = intent.getStringExtra("id");
			name = intent.getStringExtra("name");
			// showB defaults to true, so the bottom bar is shown unless the caller passes false,
			// as the "my works" screen launch does.
			showB = intent.getBooleanExtra("showB", true);
		} 
		// initView must run before initViewData and initEvent, because those use photoGrid and
		// footer, which it looks up.
		initView();
		initViewData();
		// initData only posts a message, so the first page request starts after onCreate returns.
		initData();
		initEvent();
		if(showB){
			wysc_bottom.setVisibility(View.VISIBLE);
		}else{
			wysc_bottom.setVisibility(View.GONE);
		}
		
		// userId is read here, after initData; the upload paths re-read it from these prefs if it
		// is still empty.
		share = getSharedPreferences("superaixiubase", Context.MODE_PRIVATE);
		userId = share.getString("sharedpersenid", "");
		
		helpMenu();
	}
	@Override
	public void onResume() {
		super.onResume();
		Log.e(TAG," *** onResume() ");
		//如果适配器为空
		if(recommendAdapter == null) {
			Log.e(TAG," *** onResume()  null == recommendAdapte ");
			recommendAdapter = new WangYou_SignstrueShowAdapter(this,photoGrid,
					reconmmendBeanList);
			photoGrid.setAdapter(recommendAdapter);
		} else if(!ContentData.isListNull(GlobalDefiner.ImageDetailRecomBeanList)) {
			reconmmendBeanList = GlobalDefiner.ImageDetailRecomBeanList;
			recommendAdapter.setList(reconmmendBeanList);
			recommendAdapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Recycles the adapter's bitmaps so they are freed when the screen goes away.
		relcleAll();
	}
	
	@Override
	public void initData() {
		//初始化图片
		updateUrl();
		
	}

	@Override
	public void initView() {
		//下啦菜单的
		xiaLa();
		photoGrid = (PullGridView) this.findViewById(R.id.subjectGrid);
		loading = (LinearLayout) this.findViewById(R.id.loading);
		loadingButton = (Button) this.findViewById(R.id.loadingButton);
		head = (LinearLayout) this.findViewById(R.id.head);
		footer = (LinearLayout) this.findViewById(R.id.footer);
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
		
		//显示类型名称
		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		hd_common_typename.setText(name);
		//返回
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		wysc_bottom = (LinearLayout) findViewById(R.id.wysc_bottom);
		
		main_header_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				relcleAll(); 
				finish();
			}
		});
		
	}

	@Override
	public void initViewData() {
		
		// 添加底部的加载更多按钮
		android.widget.LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

		// The grid's own footer view, which shows load-more states, is placed inside the footer
		// layout at full width.
		footer.addView(photoGrid.getFooterView(), p);

		loading.setVisibility(View.GONE);

	}

	@Override
	public void initEvent() {
		//添加下拉监听
		photoGrid.setonRefreshListener(this);
		photoGrid.setOnItemClickListener(this);

	}

	/**
	 * AdapterView.OnItemClickListener 接口的实现 点击gridview条目的事件监听
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long rowId) {
		
		// Taps at positions past the last counted item are ignored. For example, with 15 items
		// loaded, position 15 does nothing.
		if (position < reconmmendBeanListSize) {
			//获取item
			SignatureShowBean mBean = (SignatureShowBean) reconmmendBeanList
					.get(position);
			//携带id跳转详情
			Intent intent = new Intent(WangYouShangChuanActivity.this,
					WangYouImageDetailActivity.class);
			intent.putExtra("id", mBean.getId());
			intent.putExtra("url", mBean.getImageUrl());
			intent.putExtra("description", mBean.getDescription());
			intent.putExtra("currentIndex", position);
			intent.putExtra("pinlun_num", mBean.getCOMMENTSCOUNT());
			intent.putExtra("dianzai_num", mBean.getSavedNum());
			// Hands this same list object to the detail screen; onResume reads it back from the
			// same field.
			GlobalDefiner.ImageDetailRecomBeanList = reconmmendBeanList;
			//启动activity
			startActivity(intent);

		}
	}

	/**
	 * Restarts loading from page 1. It resets pageNo, empties the local and shared lists (which
	 * may be one object), drops the current adapter through relcleAll, and posts MSG_ON_MORE.
	 * Because the message is handled later, callers can still change type before the request URL
	 * is built. Exceptions are logged and swallowed.
	 */
	private void updateUrl() {
		try {
			pageNo = 0;
			ll_progressBar.setVisibility(View.VISIBLE);
			if(reconmmendBeanList != null) {
				reconmmendBeanList.clear();
			}
			if(GlobalDefiner.ImageDetailRecomBeanList != null) {
				GlobalDefiner.ImageDetailRecomBeanList.clear();
			}
			if(recommendAdapter != null) {
				recommendAdapter.setList(reconmmendBeanList);
				recommendAdapter.notifyDataSetChanged();
				// relcleAll sets recommendAdapter to null, so the SUCCESS branch for page 1 builds
				// a fresh adapter.
				relcleAll();
			}
			
			
			mHandler.sendEmptyMessage(MSG_ON_MORE);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}


	/**
	 * Recycles the adapter's bitmaps, then detaches the grid by setting a null adapter. The null
	 * check makes repeat calls (back key, header back button, onDestroy) do nothing after the
	 * first.
	 */
	private void relcleAll() {
		try {
			if(recommendAdapter != null) {
				Log.e(TAG," *** onPause()  null != recommendAdapte ");
				recommendAdapter.recycleBitmap();
				recommendAdapter = null;
				photoGrid.setAdapter(recommendAdapter);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
			
	}
	/**
	 * Pull-down callback from PullGridView; posts MSG_ON_REFRESH to mHandler.
	 */
	public void onRefresh() {
		Log.e("SHAN", "____ onRefresh  ");
		
		mHandler.sendEmptyMessage(MSG_ON_REFRESH);
	}

	/**
	 * Load-more callback; asks mHandler for the next page.
	 */
	public void onMore() {
		Log.e("SHAN", "____ onMore ");
		mHandler.sendEmptyMessage(MSG_ON_MORE);
	}
	
	/**
	 * Runs on the thread that created the activity; holds the paging state and turns async results
	 * into grid updates.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				switch(msg.what) {
				case MSG_ON_REFRESH:
					
					break;
				case MSG_ON_MORE:
					// Increments first, then checks. For example, with totalPage 3 and pageNo 3,
					// pageNo becomes 4, which is greater than 3, so the grid shows no-more and no
					// request is sent.
					pageNo++;
					if (totalPage != 0&&pageNo > totalPage) {
						if (photoGrid != null) {
							photoGrid.setState(PullGridView.STATE_NO_MORE);
						}
					} else {
						String url = "";
						// type "0" (newest) uses searchType getPicRankByTypeId2, and anything else
						// uses getPicRankByTypeId. Both send page=pageNo and rows=15 plus the
						// category id, with %5B and %5D as the URL-encoded square brackets.
						if("0".equals(type)){
							url = String
									.format("%s?searchType=getPicRankByTypeId2&page=%d&rows=%d",
											"http://www.picshare.example/s/interfaceV4/getList",
											pageNo, pageSize);
							url += "&criteriaMap%5Btype%5D="+ id;
						}else{
							url = String
									.format("%s?searchType=getPicRankByTypeId&page=%d&rows=%d",
											"http://www.picshare.example/s/interfaceV4/getList",
											pageNo, pageSize);
							url += "&criteriaMap%5Btype%5D="
									+ id;
						}
						Log.e("xmf", "url--"+url);
						queryRecommendList(WangYouShangChuanActivity.this, url);
					}
					break;
			
				// Abort and failure are handled the same way: the spinner is hidden, a dialog is
				// shown, and pageNo is stepped back so the next load-more asks for the same page
				// again.
				case AsyncTaskType.ABORT:
				case AsyncTaskType.FAILUER:
					ll_progressBar.setVisibility(View.INVISIBLE);
					MyMessageShow.MyDialogOneButton(WangYouShangChuanActivity.this, "信息提示", "网络不给力啊，请稍后再试！", true);
					pageNo = pageNo - 1;
					photoGrid.onRefreshComplete();
					break;
				case AsyncTaskType.SUCCESS:
					
					// Only list-query results are handled. If the page is empty (dataListSize 0),
					// the list stays as it is and only the spinner is hidden.
					if(msg.arg1 == AsyncTaskType.QUERY_RECOMMEND_LIST) {
						
						if(dataListSize > 0) {
							// Page 1 replaces the list, while later pages append to it.
							if(pageNo == 1) {
								reconmmendBeanList.clear();
							}
							if(dataList != null) {
								for(int i = 0; i < dataListSize; i++) {
									
									// Null rows are skipped, and a missing or empty count becomes
									// 0. A non-numeric count makes parseInt throw, and the outer
									// catch then ends handling of this message.
									if(dataList.get(i) == null)
										continue;
									int focusNum = 0, savedNum = 0 ,plNum = 0;
									String hotPoint = dataList.get(i).get("HOTPOINT");
									String houseCount = dataList.get(i).get("HOUSECOUNT");
									String pinlunNum = dataList.get(i).get("COMMENTSCOUNT");
									
									if(hotPoint != null && !hotPoint.equals(""))
										focusNum = Integer.parseInt(hotPoint);
									if(houseCount != null && !houseCount.equals(""))
										savedNum = Integer.parseInt(houseCount);
									if(pinlunNum != null && !pinlunNum.equals(""))
										plNum = Integer.parseInt(pinlunNum);
									// Argument order: id, image URL, HOTPOINT count, HOUSECOUNT
									// count, SIGNCONTENT text, COMMENTSCOUNT.
									SignatureShowBean mBean = new SignatureShowBean(
											dataList.get(i).get("ID"),
											dataList.get(i).get("URL"),
											focusNum,
											savedNum,
											dataList.get(i).get("SIGNCONTENT"),//不存在为null
											plNum
									);
									reconmmendBeanList.add(mBean);
								}
							}
							
							// Page 1 binds a new adapter, since updateUrl dropped the old one.
							// Later pages reuse the adapter and also end the grid's loading state.
							if(pageNo == 1) {
								recommendAdapter = new WangYou_SignstrueShowAdapter(
										WangYouShangChuanActivity.this,photoGrid,reconmmendBeanList);
								reconmmendBeanListSize = reconmmendBeanList.size();
								photoGrid.setAdapter(recommendAdapter);
							} else {
								if(recommendAdapter != null) {
									recommendAdapter.setList(reconmmendBeanList);
									reconmmendBeanListSize = reconmmendBeanList.size();
									recommendAdapter.notifyDataSetChanged();
								}
								photoGrid.onRefreshComplete();//刷新完成
							}
						}
						
						ll_progressBar.setVisibility(View.INVISIBLE);
					}
					
					break;
				// Dialog result messages close the screen only when arg1 is 1.
				case GlobalDefiner.MSG_DIALOG_OK:
				case GlobalDefiner.MSG_DIALOG_CANCEL:
				case GlobalDefiner.MSG_DIALOG_DISMISS:
					if(msg.arg1 == 1) {
						finish();
					}
					break;
					
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * AsyncTaskListener 接口的实现 当AsyncTask处理成功时被回调
	 */
	@SuppressWarnings("unused")
	public void onAsyncTaskSuccess(int type, int index, Object data) {
		Log.e(TAG, "onAsyncTaskSuccess  type = " + type);
		switch(type) {
		case AsyncTaskType.QUERY_RECOMMEND_LIST:
			String result = null;
			result = (String) data;
			Log.e(TAG, "onAsyncTaskSuccess  " + result);
			if (result != null && !result.equals("")) {
				ResResultList resultList = new ResResultList();
				// JsonParse pulls the "dataList" array out of the response as string maps keyed by
				// field name, such as "ID" and "URL".
				resultList.setResultMaps(JsonParse.parseToListMap("dataList", result));
				if (resultList != null) {
					
					dataList = resultList.getResultMaps();
					if (result != null && dataList != null) {
						dataListSize = dataList.size();
					} else {
						Log.e(TAG, "result == null && dataList == nul");
					}
				}else {
					Log.e(TAG, "resultList == null");
				}
				// Leaves totalPage unchanged when the field is absent or empty.
				String totalPages = JsonParse.parseToGetValue("totalPages", result);
				if(totalPages != null && !totalPages.equals("")) {
					totalPage = Integer.parseInt(totalPages);
				}
				Log.e(TAG, "resultList == totalPage ="+totalPage);
				Message msg = mHandler.obtainMessage(AsyncTaskType.SUCCESS,type,0);
				mHandler.sendMessage(msg);
			} else {
				Log.e(TAG, "result == null");
				Message msg = mHandler.obtainMessage(AsyncTaskType.FAILUER,type,0);
				mHandler.sendMessage(msg);
			}
			break;
		}

	}

	/**
	 * AsyncTaskListener 接口的实现 当AsyncTask连接中断时被回调
	 */
	public void onAsyncTaskConnectionAborted(int type, int result) {
		// Posted as ABORT, which mHandler treats like a failure.
		Log.e(TAG, "onAsyncTaskConnectionAborted  type = " + type);
		Message msg = mHandler.obtainMessage(AsyncTaskType.ABORT,type,0);
		mHandler.sendMessage(msg);
	}

	/**
	 * AsyncTaskListener 接口的实现 当AsyncTask处理失败时被回调
	 */
	public void onAsyncTaskFailure(int type, String errorMessage) {
		Log.e(TAG,  "onAsyncTaskFailure   type = " + type);
		Message msg = mHandler.obtainMessage(AsyncTaskType.FAILUER,type,0);
		mHandler.sendMessage(msg); 
	}

	/**
	 * 请求推荐图片列表
	 * @param url
	 */
	public void queryRecommendList(Context context, String url) {
		// The executor reads this array by position. The listener slot is this activity, so
		// results come back through the three callbacks above, tagged QUERY_RECOMMEND_LIST.
		AsyncTaskExecutor mAsyncTask = new AsyncTaskExecutor();
		Object[] objects = new Object[] { context, url, null, this, AsyncTaskType.QUERY_RECOMMEND_LIST, 0 };
		mAsyncTask.execute(objects);
	}
	private SharedPreferences share;
	private String userId;//我的id
	private String name;
	
	public WangYouShangChuanActivity() {
		super();
	}
	
	/**
	 * @Des 下拉菜单
	 *
	 */
	private void xiaLa() {
		all_linear = (LinearLayout) findViewById(R.id.all_linear);
		// A click listener that does nothing makes the dropdown clickable, so taps on it do not
		// fall through to views underneath.
		all_linear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				return;
			}
		});
		
		check_new = (TextView) findViewById(R.id.check_new);//“最新”选项
		check_time = (TextView) findViewById(R.id.check_time);//“最热”选项
		check_time_bottom = (TextView) findViewById(R.id.check_time_bottom);
		check_new_bottom = (TextView) findViewById(R.id.check_new_bottom);
		check_new2 = (TextView) findViewById(R.id.check_new2);//“最新”选项
		check_time2 = (TextView) findViewById(R.id.check_time2);//“最热”选项
		
		check_time_frame = (FrameLayout) findViewById(R.id.check_time_frame);//最热作品
		check_new_frame = (FrameLayout) findViewById(R.id.check_new_frame);//最新作品
		
		
		check_new_frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//type 0为最新，1为最热
				if(!"0".equals(type)){
					updateUrl();
					type = "0";
					pageNo = 0;
				}
				// Newest is active: its bottom marker is shown, the first pair of labels is
				// hidden, and the second pair is shown. The hottest handler sets the opposite
				// states.
				check_time_bottom.setVisibility(View.GONE);
				check_new_bottom.setVisibility(View.VISIBLE);
				check_new.setVisibility(View.GONE);
				check_time.setVisibility(View.GONE);
				check_new2.setVisibility(View.VISIBLE);
				check_time2.setVisibility(View.VISIBLE);
			}
		});
		check_time_frame.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!"1".equals(type)){
					updateUrl();
					type = "1";
					pageNo = 0;
				}
				check_time_bottom.setVisibility(View.VISIBLE);
				check_new_bottom.setVisibility(View.GONE);
				check_new.setVisibility(View.VISIBLE);
				check_time.setVisibility(View.VISIBLE);
				check_new2.setVisibility(View.GONE);
				check_time2.setVisibility(View.GONE);
			}
		});
	}
	//1为最热，0为最新
	private String type = "1";
	FrameLayout helplayout;
	private TextView button;
	private Animation douwAnima, upAnima;
	private RotateAnimation rotAnimi1, rotAnim2;
	private SimpleDateFormat df;
	// 上传图片的路径
	private File picCamero = null;
	@SuppressLint("SdCardPath")
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// 用于保存调用相机拍照后所生成的文件
	private Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);
	/**
	 * Request codes matched in onActivityResult; CROP_FROM_CAMERA receives the crop result from
	 * both the camera and the gallery paths.
	 */
	private static final int START_PAIZHAO = 111;
	private static final int START_PHONEIMG = 222;
	private static final int CROP_FROM_CAMERA = 2;
	
	/**
	 * Builds the floating help menu. Opening rotates the help button 0 to 45 degrees and slides
	 * the panel in; every action, and a tap on the background, first closes it with the reverse
	 * animation. The timestamp format names the camera files.
	 */
	private void helpMenu() {
		// 底部帮助浮动布局
		df = new SimpleDateFormat("yyyyMMddHHmmss");
		douwAnima = AnimationUtils.loadAnimation(this, R.anim.out_translate_top);
		upAnima = AnimationUtils.loadAnimation(this, R.anim.in_translate_top);
		helplayout = (FrameLayout) findViewById(R.id.helplayout);
		button = (TextView) findViewById(R.id.help);
		rotAnimi1 = new RotateAnimation(0f, 45f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotAnimi1.setInterpolator(new LinearInterpolator());
		rotAnimi1.setFillAfter(true);
		rotAnimi1.setDuration(500);
		rotAnim2 = new RotateAnimation(45f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotAnim2.setInterpolator(new LinearInterpolator());
		rotAnim2.setFillAfter(true);
		rotAnim2.setDuration(500);
		LinearLayout bgclick = (LinearLayout) findViewById(R.id.bgclick);
		//点击拍照
		findViewById(R.id.paizhao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 相机
				button.startAnimation(rotAnim2);
				helplayout.setVisibility(View.GONE);
				helplayout.startAnimation(douwAnima);
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					// The file name is a 14-digit yyyyMMddHHmmss timestamp followed by temp.jpg,
					// in the external storage root.
					picCamero = new File(Environment.getExternalStorageDirectory()+"/"+df.format(new Date())+"temp.jpg");
					imageUri = Uri.fromFile(picCamero);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full image to imageUri, and the crop step reads it
					// back from the same URI.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					startActivityForResult(intent, START_PAIZHAO);
				}else{
					Toast.makeText(WangYouShangChuanActivity.this,
							"你的手机没有SD卡，不支持该功能！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		//本地图片
		findViewById(R.id.bendipic).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {// 图库
				button.startAnimation(rotAnim2);
				helplayout.setVisibility(View.GONE);
				helplayout.startAnimation(douwAnima);
				if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
					try {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_PICK);
						// A chooser lets the user pick a gallery app; if none is found, a toast is
						// shown.
						startActivityForResult(Intent.createChooser(intent, "选择"),START_PHONEIMG);					
					} catch (ActivityNotFoundException e) {
						Toast.makeText(WangYouShangChuanActivity.this,"你的手机不支持该功能！",Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					} 
				}else{
					Toast.makeText(WangYouShangChuanActivity.this,
							"你的手机没有SD卡，不支持该功能！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		//我的作品
		findViewById(R.id.wysc_activity).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				button.startAnimation(rotAnim2);
				helplayout.setVisibility(View.GONE);
				helplayout.startAnimation(douwAnima);
				
				// Needs a stored user id. It opens the user's own upload list without the bottom
				// bar and closes this screen.
				if (userId != null && !userId.equals("")){
					Intent intent = new Intent(WangYouShangChuanActivity.this,MyShangChuanActivity.class);
					intent.putExtra("showB", false);
					intent.putExtra("name", "我的秀拍");
					startActivity(intent);
					finish();
				}else {
					Toast.makeText(WangYouShangChuanActivity.this,"没有绑定手机号",Toast.LENGTH_SHORT).show();
				}
			}
		});
		bgclick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				button.startAnimation(rotAnim2);
				helplayout.setVisibility(View.GONE);
				helplayout.startAnimation(douwAnima);
			}
		});
		
		findViewById(R.id.help_click).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The help button toggles between open and closed based on the panel's current
				// visibility.
				if (helplayout.getVisibility() == View.VISIBLE) {
					button.startAnimation(rotAnim2);
					helplayout.setVisibility(View.GONE);
					helplayout.startAnimation(douwAnima);

				} else {
					button.startAnimation(rotAnimi1);
					helplayout.setVisibility(View.VISIBLE);
					helplayout.startAnimation(upAnima);
				}
			}
		});

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			switch (requestCode) {
			case START_PAIZHAO:// 相机拍照
				Log.e("xmf", "requestCode:"+requestCode+";resultCode:"+resultCode);
				//RESULT_OK
				if(-1 == resultCode){
					cropImageUri(imageUri, 400, 640, 2);
				}else{
					if(picCamero.exists()) picCamero.delete();
				}
				break;
			case START_PHONEIMG:// 手机
				if(data != null) {
					// Keeps the picked image's URI for doCrop2, which either crops it or uploads
					// it directly.
					mImageCaptureUri = data.getData();
					doCrop2(null);
				}
				break;
			case CROP_FROM_CAMERA:
				// A null result intent is treated as a cancel: the camera file is removed and
				// nothing is uploaded.
				if (data == null) {
					if (picCamero != null && picCamero.exists())
						picCamero.delete();
					return;
				}
				if (imageUri != null) {
					// The crop tool wrote its output to imageUri. decodeUriAsBitmap returns null
					// for a missing file, and compress on null throws, so the inner catch shows
					// the upload-failed toast.
					showBitmap = decodeUriAsBitmap(imageUri);
					if (picCamero != null && picCamero.exists())
						picCamero.delete();
					// 生成的文件路径文件名
					try {
						// The image is always re-encoded to thqm.jpg in internal storage at JPEG
						// quality 100, and the uploader reads that fixed path.
						File picture = new File(getFilesDir().getPath(),"/thqm.jpg");
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(picture));
						try {
							showBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
							bos.flush();
						} finally {
							bos.close();
						}
						// 本地文件路径
						File file = new File(getFilesDir() + "/thqm.jpg");
						if (file.exists()) {
							Log.e("xmf", "上传所有人的图片");
							// 上传图片的接口
							if(StringUtil.isEmpty(userId)){
								userId = share.getString("sharedpersenid", "");
							}
							String phoneNum = share.getString("sharedphonenum", "");//用户帐号
							// content is sent empty. The uploader reports back to picmHandler,
							// which reloads the grid on success.
							String url = "http://www.picshare.example/s/interfaceV4/uploadNoSet?phoneNum="
									+ phoneNum + "&userId="
									+ userId + "&content=";
							Log.e("xmf", "图片签名URL："+url);
							HttpMultipartPost post = new HttpMultipartPost(
									WangYouShangChuanActivity.this, getFilesDir()
											+ "/thqm.jpg", url, picmHandler);
							// 上传图片的方法
							post.execute();
						} else {
							Toast.makeText(WangYouShangChuanActivity.this,
									"文件不存在", Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(WangYouShangChuanActivity.this,
								"图片上传失败", Toast.LENGTH_SHORT).show();
					}
					// 从本地删除生成的照片
					File picture = new File(Environment
							.getExternalStorageDirectory()
							+ "/temp.jpg");
					if (picture.exists()) {
						picture.delete();
					}
				}
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 裁剪 封装的裁剪功能
	 */
	private void cropImageUri(Uri uri, int outputX, int outputY, int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 16);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		intent.putExtra("scale", true);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true); // no face detection
		startActivityForResult(intent, requestCode);
	}
	/**
	 * Returns null if the URI cannot be opened or the data cannot be decoded; the stream is closed
	 * in every case.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri) {
		Bitmap bitmap = null;
		try {
			InputStream is = getContentResolver().openInputStream(uri);
			try {
				bitmap = BitmapFactory.decodeStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		return bitmap;
	}
	private Uri mImageCaptureUri;
	private void doCrop2(Bitmap bitPic) {
		if (null != bitPic) {
			Log.e("xmf", "  null != bitPic ");
		}
		ArrayList<CropOption> cropOptions = new ArrayList<CropOption>();
		Intent intent = new Intent("com.android.camera.action.CROP");

		Bitmap photo = bitPic != null ? bitPic : (Bitmap) intent
				.getParcelableExtra("data");

		if (photo != null) {
			intent.setType("image/*");
			intent.putExtra("data", photo);
		} else {
			intent.setDataAndType(intent.getData(), "image/*");
		}

		List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 65536);
		int size = list.size();
		// With no crop app, the picked image is decoded at reduced sample size in RGB_565, resized
		// to 190x304 (also 10:16), saved as thqm.jpg and uploaded the same way as the camera path.
		if (size == 0) {
			ContentResolver cr = getContentResolver();
			try {
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inPreferredConfig = Bitmap.Config.RGB_565;
				opt.inPurgeable = true;
				opt.inInputShareable = true;
				opt.inSampleSize = 3;
				InputStream is = cr.openInputStream(mImageCaptureUri);
				try {
					photo = BitmapFactory.decodeStream(is, null, opt);
				} finally {
					is.close();
				}
				photo = ImageUtils.resizeImage(photo, 190, 304);
				if (photo != null) {
					try { // 生成的文件路径文件名
						File picture = new File(getFilesDir().getPath(),
								"/thqm.jpg");
						BufferedOutputStream bos = new BufferedOutputStream(
								new FileOutputStream(picture));
						photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
						bos.flush();
						bos.close();
						if(StringUtil.isEmpty(userId)){
							userId = share.getString("sharedpersenid", "");
						}
						String phoneNum = share.getString("sharedphonenum", "");//用户帐号
						String url = "http://www.picshare.example/s/interfaceV4/uploadNoSet?phoneNum="
								+ phoneNum + "&userId="
								+ userId + "&content=";
						new HttpMultipartPost(WangYouShangChuanActivity.this,
								getFilesDir() + "/thqm.jpg", url, picmHandler).execute();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// 从本地删除生成的照片
					File picture = new File(Environment
							.getExternalStorageDirectory() + "/temp.jpg");
					if (picture.exists()) {
						picture.delete();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The crop reads the picked URI and writes to imageUri. That is the fixed temp.jpg
			// location unless an earlier camera launch replaced it, and CROP_FROM_CAMERA decodes
			// it from there.
			intent.setData(mImageCaptureUri);
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 10);
			intent.putExtra("aspectY", 16);
			intent.putExtra("outputX", 400);
			intent.putExtra("outputY", 640);
			intent.putExtra("scale", true);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			// With several crop apps, each gets its own copy of the intent pinned to its
			// component, listed with its label and icon. Cancelling the dialog drops the picked
			// URI.
			if (size != 1) {
				for (ResolveInfo res : list) {
					final CropOption co = new CropOption();
					co.title = getPackageManager().getApplicationLabel(
							res.activityInfo.applicationInfo);
					co.icon = getPackageManager().getApplicationIcon(
							res.activityInfo.applicationInfo);
					co.appIntent = new Intent(intent);
					co.appIntent
							.setComponent(new ComponentName(
									res.activityInfo.packageName,
									res.activityInfo.name));
					cropOptions.add(co);
				}

				CropOptionAdapter adapter = new CropOptionAdapter(
						getApplicationContext(), cropOptions);
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择裁剪工具");
				builder.setAdapter(adapter,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int item) {
								startActivityForResult(cropOptions.get(item).appIntent, CROP_FROM_CAMERA);
							}
						});
				builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						if (mImageCaptureUri != null) {
							mImageCaptureUri = null;
						}
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			} else {
				// With exactly one crop app, it is launched directly without a dialog.
				Intent i = new Intent(intent);
				ResolveInfo res = list.get(0);
				i.setComponent(new ComponentName(res.activityInfo.packageName,
						res.activityInfo.name));
				startActivityForResult(i, CROP_FROM_CAMERA);
			}
		}
	}
	//上传图片的Handler
	@SuppressLint("HandlerLeak")
	private Handler picmHandler = new Handler(){

		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case 7:// 上传图片成功
					// Skips the toast and reload if the screen is already closing.
					if (WangYouShangChuanActivity.this == null
							|| WangYouShangChuanActivity.this.isFinishing())
						return;
					Toast.makeText(WangYouShangChuanActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
					// Reloads from page 1 so the new upload can appear in the grid.
					updateUrl();

					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};

	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back releases the adapter's bitmaps before closing. Returning true stops the default
		// back handling from running as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			relcleAll(); 
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
