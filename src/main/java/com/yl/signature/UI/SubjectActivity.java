/*
 * Shows a banner carousel above a three-tab area, where each tab embeds a SubjectPageSubject
 * activity started through the local activity manager with a different "type" extra. onCreate
 * prepares views and layout params, selects the first tab from the "xiuzhuan" intent extra, then
 * fills the carousel from the ContentData.zhuTiRotateData cache or from a server call in
 * RotateAsyc. Results reach the UI as handler messages: SUCCESS_ROTATE builds the pager pages and
 * indicator bars, while error and timeout messages show a placeholder and a toast. Between onStart
 * and onStop a scheduled executor advances currentItem_hall every five seconds and textLZHandler
 * moves the pager there, while MyPageChangeListener wraps the padding pages and updates the
 * indicators.
 */
package com.yl.signature.UI;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.lenovocw.common.useful.StringUtil;
import com.yl.gamechannelsdk.dialog.OnceDialog;
import com.yl.signature.R;
import com.yl.signature.adapter.ViewPagerAdapter;
import com.yl.signature.db.DBService;
import com.yl.signature.entity.ImageBean;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.myviews.RotateImageView;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectActivity extends ActivityGroup implements
		View.OnClickListener {
	/**
	 * Message codes for the handlers; the switch in handler acts on CONN_ERROR, CONN_TIMEOUT,
	 * SUCCESS_ROTATE and SUCCESS_IMAGE_LOAD, and the msg.obj tag "lunzhuan" marks messages about
	 * the carousel.
	 */
	public final static int ROTATE_IMAGE = 0x1;
	public final static int CONN_ERROR = 0x2;
	public final static int CONN_TIMEOUT = 0x3;
	public final static int SUCCESS_ROTATE = 0x4;
	public final static int SUCCESS_IMAGE_LOAD = 0x5;
	private final static int SUBJECT_SUCCESS = 0x8;
	private final static int UPDATE_IMAGE = 0x9;
	// 轮转的总内容
	private FrameLayout subject_banler;
	private LinearLayout mylayout;
	private String userId;
	private ViewPager super_view_page;
	private LinearLayout super_top_load, super_progress;
	/**
	 * Carousel entries for this screen, in server order; entry i is shown by rotates page i + 1.
	 */
	List<ImageBean> lstRotate;
	/**
	 * Pager pages: one blank page, one page per lstRotate entry, then one more blank page, so with
	 * 3 entries the size is 5 and the real pages are indices 1 to 3.
	 */
	private List<RotateImageView> rotates;
	private ViewPagerAdapter rotateAdapter;
	/**
	 * Tab label params: the selected tab gets dazi (no margin) and the others xiaozi (5 px top
	 * margin); both share weight 1, so the three tabs stay equal in width.
	 */
	LinearLayout.LayoutParams xiaozi, dazi;
	private LinearLayout hc_iv_back;
	private TextView rb1, rb2, rb3;
	private TextView hc_btn;
	private float dens;
	private SharedPreferences share;
	private SharedPreferences.Editor editor;
	private DBService dbService;
	private TextView lineshow;
	private LinearLayout super_dot_layout;
	private TextView dian1, dian2, dian3;
	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		MyErroUtil.setMyError(SubjectActivity.this);
		setContentView(R.layout.subject_activity);

		// Only a fresh dbService is created here, so one already set is kept.
		if (dbService == null)
			dbService = new DBService(SubjectActivity.this);
		share = this.getSharedPreferences("superaixiubase",
				Activity.MODE_PRIVATE);
		editor = share.edit();
		xiaozi = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		dazi = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		xiaozi.setMargins(0, 5, 0, 0);
		dazi.setMargins(0, 0, 0, 0);
		xiaozi.gravity = Gravity.CENTER;
		dazi.gravity = Gravity.CENTER;
		// Empty string when no id has been saved under "sharedpersenid".
		userId = share.getString("sharedpersenid", "");
		// Order matters: initView creates the lists and finds the views that addFirstView,
		// updateTaskLunzhuan and the handler use.
		initView();
		initViewData();
		initEvent();
		addFirstView();
		updateTaskLunzhuan();
		try {
			// A missing "zhutidialog" key reads as 0 and builds the OnceDialog; writing 1
			// afterwards means later launches skip it, and -1 also skips it.
			isfrist = share.getInt("zhutidialog", 0);
			if (isfrist != -1) {
				if (isfrist == 0) {
					new OnceDialog(SubjectActivity.this,
							R.style.dialog2);
				}
			}
			editor.putInt("zhutidialog", 1);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void addFirstView() {
		// The tab chosen here depends only on whether StringUtil.isEmpty reports this extra empty:
		// if so the rb1 tab with type "1", otherwise the rb3 tab with type "2", styled exactly as
		// onClick styles those tabs.
		String xiuzhuan = getIntent().getStringExtra("xiuzhuan");
		if (StringUtil.isEmpty(xiuzhuan)) {

			rb1.setLayoutParams(dazi);
			rb2.setLayoutParams(xiaozi);
			rb3.setLayoutParams(xiaozi);
			rb1.setTextColor(Color.parseColor("#ff872f"));
			rb2.setTextColor(Color.parseColor("#818181"));
			rb3.setTextColor(Color.parseColor("#818181"));
			rb1.setTextSize(22);
			rb2.setTextSize(16);
			rb3.setTextSize(16);
			dian1.setVisibility(View.VISIBLE);
			dian2.setVisibility(View.INVISIBLE);
			dian3.setVisibility(View.INVISIBLE);
			mylayout.removeAllViews();
			// Every tab reuses the id "SubjectPageSubject"; with FLAG_ACTIVITY_CLEAR_TOP the local
			// activity manager replaces the embedded activity, so the new "type" extra takes
			// effect, and its decor view fills mylayout.
			Intent intent = new Intent(SubjectActivity.this,
					SubjectPageSubject.class);
			intent.putExtra("type", "1");
			mylayout.addView(
					getLocalActivityManager()
							.startActivity(
									"SubjectPageSubject",
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView(), new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			lineshow.setBackgroundResource(R.drawable.yellowline);
		} else {
			rb1.setLayoutParams(xiaozi);
			rb2.setLayoutParams(xiaozi);
			rb3.setLayoutParams(dazi);
			rb1.setTextColor(Color.parseColor("#818181"));
			rb2.setTextColor(Color.parseColor("#818181"));
			rb3.setTextColor(Color.parseColor("#ff75a2"));
			rb1.setTextSize(16);
			rb2.setTextSize(16);
			rb3.setTextSize(22);
			dian1.setVisibility(View.INVISIBLE);
			dian2.setVisibility(View.INVISIBLE);
			dian3.setVisibility(View.VISIBLE);
			mylayout.removeAllViews();
			Intent intent = new Intent(SubjectActivity.this,
					SubjectPageSubject.class);
			intent.putExtra("type", "2");
			mylayout.addView(
					getLocalActivityManager()
							.startActivity(
									"SubjectPageSubject",
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView(), new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			lineshow.setBackgroundResource(R.drawable.redline);
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
	/**
	 * Holds the "zhutidialog" value read in onCreate.
	 */
	private int isfrist = -1;
	/**
	 * Index in view_haidong of the bar now highlighted, 0-based, while pager positions of real
	 * pages start at 1.
	 */
	private int oldPosition = 0;
	/**
	 * Fetches the carousel list from the server on a worker thread and parses it on the UI thread.
	 */
	class RotateAsyc extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// Stays empty if the post throws, which makes onPostExecute skip parsing.
			String result = "";
			Map<String, String> map = new HashMap<String, String>();
			map.put("type", "1");
			map.put("userId", share.getString("sharedpersenid", ""));
			map.put("userPhone", share.getString("sharedphonenum", ""));
			try {
				try {
					result = HttpConnect.MyPost(
							"http://www.showapp.example/iShow/api/home/queryIndexRotate", map);
					// The replies "1" and "0" are taken as timeout and error markers;
					// Handler.sendMessage can be called from this worker thread and the handler
					// reacts on its own thread.
					if ("1".equals(result)) {
						handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT,
								"lunzhuan"));
					} else if ("0".equals(result)) {
						handler.sendMessage(handler.obtainMessage(CONN_ERROR,
								"lunzhuan"));
					} else {
						System.out.println(result);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Throwable e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (StringUtil.isEmpty(result)) {
			} else {
				try {
					// The shared cache is emptied before refilling, so a later visit reads only
					// this reply instead of stacking copies.
					if (ContentData.zhuTiRotateData != null)
						ContentData.zhuTiRotateData.clear();
					else
						ContentData.zhuTiRotateData = new ArrayList<ImageBean>();

					JSONObject jsonobj = null;
					JSONObject jsonObject = new JSONObject(result);
					JSONArray jsonArray = jsonObject.getJSONArray("rotate");
					for (int i = 0; i < jsonArray.length(); i++) {
						jsonobj = jsonArray.getJSONObject(i);
						ImageBean ib = new ImageBean();
						// url and id use getString, which throws when the key is missing; the
						// catch then drops the remaining entries and no SUCCESS_ROTATE is sent.
						ib.setUrl(jsonobj.getString("url"));
						ib.setId(jsonobj.getString("id"));
						// The remaining fields are optional: isNull is true for a missing key or a
						// JSON null, and the bean keeps its default then.
						if (!jsonobj.isNull("type")) {
							ib.setType(jsonobj.getString("type"));
						}
						if (!jsonobj.isNull("link")) {
							ib.setLink(jsonobj.getString("link"));
						}
						if (!jsonobj.isNull("packageName")) {
							ib.setPackageName(jsonobj.getString("packageName"));
						}
						if (!jsonobj.isNull("parameters")) {
							ib.setParameters(jsonobj.getString("parameters"));
						}
						
						if (!jsonobj.isNull("title")) {
							ib.setTitle(jsonobj.getString("title"));
						}
						lstRotate.add(ib);
						ContentData.zhuTiRotateData.add(ib);
					}
					handler.sendMessage(handler.obtainMessage(SUCCESS_ROTATE,
							"lunzhuan"));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Pager position of the page the auto-scroll moves to next; ScrollTask advances it and
	 * onPageSelected resets it.
	 */
	private int currentItem_hall = 0;
	/**
	 * One indicator bar per carousel entry; bar i matches pager page i + 1.
	 */
	private List<TextView> view_haidong = new ArrayList<TextView>(1);
	/**
	 * Runs the UI updates for the network task, the carousel build and the image loads; any
	 * exception in a branch is printed and dropped.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				switch (msg.what) {
				case CONN_ERROR:
					if ("lunzhuan".equals((String) msg.obj)) {
						super_top_load
								.setBackgroundResource(R.drawable.no_photo120);
						super_progress.setVisibility(View.GONE);
					}
					if ("shuju".equals((String) msg.obj)) {

					}

					Toast.makeText(SubjectActivity.this, "网络连接出错!",
							Toast.LENGTH_LONG).show();
					break;
				case CONN_TIMEOUT:
					if ("lunzhuan".equals((String) msg.obj)) {
						super_top_load
								.setBackgroundResource(R.drawable.no_photo120);
						super_progress.setVisibility(View.GONE);
					}
					Toast.makeText(SubjectActivity.this, "网络连接超时!",
							Toast.LENGTH_LONG).show();
					break;
				// Builds the pages described at rotates; with 3 entries that gives a blank page,
				// pages 1 to 3 and a blank page 4, then opens page 1.
				case SUCCESS_ROTATE:
					super_top_load.setBackgroundColor(Color.TRANSPARENT);
					super_progress.setVisibility(View.GONE);
					rotates.clear();
					view_haidong.clear();

					RotateImageView riv = new RotateImageView(SubjectActivity.this);
					riv.setLayoutParams(new ViewGroup.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.FILL_PARENT));
					rotates.add(riv);
					// With no entries, rotates holds just the leading blank page and no adapter is
					// set.
					if (lstRotate != null && lstRotate.size() > 0) {
						for (int i = 0; i < lstRotate.size(); i++) {
							TextView tv = new TextView(SubjectActivity.this);
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
									changeToDIPO(10), changeToDIPO(3));
							if (i == 0)
								tv.setBackgroundResource(R.drawable.line_selected);
							else
								tv.setBackgroundResource(R.drawable.line_normal);
							tv.setLayoutParams(lp);
							super_dot_layout.addView(tv);
							// A single entry needs no indicator, so the bar row is hidden.
							if (lstRotate.size() == 1) {
								super_dot_layout.setVisibility(View.INVISIBLE);
							}
							view_haidong.add(tv);
							riv = new RotateImageView(SubjectActivity.this,
									handler, lstRotate.get(i), i + 1);
							riv.setImageResource(R.drawable.top_load120);
							riv.setLayoutParams(new ViewGroup.LayoutParams(
									LayoutParams.FILL_PARENT,
									LayoutParams.FILL_PARENT));
							riv.loadImageView();
							rotates.add(riv);
						}
						riv = new RotateImageView(SubjectActivity.this);
						riv.setLayoutParams(new ViewGroup.LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.FILL_PARENT));
						rotates.add(riv);

						rotateAdapter = new ViewPagerAdapter(rotates,
								SubjectActivity.this, SubjectActivity.this);
						super_view_page.setAdapter(rotateAdapter);
						super_view_page
								.setOnPageChangeListener(new MyPageChangeListener());
						super_view_page.setCurrentItem(1);
					}
					break;
				// msg.obj must be an ImageBean and msg.arg1 a rotates index; with external storage
				// mounted the bitmap is decoded from the bean's file path, otherwise taken from
				// the ContentData image cache by URL.
				case SUCCESS_IMAGE_LOAD:
					ImageBean imageBean = (ImageBean) msg.obj;
					int position = msg.arg1;
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						Bitmap bitmap = BitmapFactory.decodeFile(imageBean
								.getImageRealUrl());
						rotates.get(position).setImageBitmap(bitmap);
					} else {
						rotates.get(position).setImageBitmap(
								ContentData.getIamgeCache(imageBean.getUrl()));
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * 切换到当前轮转页
	 */
	private Handler textLZHandler = new Handler() {
		// Driven by ScrollTask: it moves the pager to the position ScrollTask just computed.
		public void handleMessage(Message msg) {
			super_view_page.setCurrentItem(currentItem_hall);
			super.handleMessage(msg);
		}
	};

	/**
	 * Keeps the pager off the blank end pages and keeps the indicator bars in step with the
	 * selected page.
	 */
	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		public void onPageScrollStateChanged(int arg0) {
		}

		/**
		 * 当滑动时调用
		 */
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * 当ViewPager中的页面被显示了才调用
		 */
		public void onPageSelected(int position) {
			try {
				if (view_haidong != null && view_haidong.size() > 0) {
					// With 3 entries, reaching blank page 4 jumps to page 1 and reaching blank
					// page 0 jumps to page 3; that jump calls onPageSelected again, which then
					// updates the bars.
					if (position == (lstRotate.size() + 1)) {
						currentItem_hall = 1;
						super_view_page.setCurrentItem(currentItem_hall);
					} else if (position == 0) {
						currentItem_hall = lstRotate.size();
						super_view_page.setCurrentItem(currentItem_hall);
					} else {
						currentItem_hall = position;
						// Highlights bar position - 1 first, then clears the old bar; when both
						// are the same bar the clear runs last.
						view_haidong.get(position - 1).setBackgroundResource(
								R.drawable.line_selected);
						view_haidong.get(oldPosition).setBackgroundResource(
								R.drawable.line_normal);
						oldPosition = position - 1;
					}
					// Asks the page now shown to load its image.
					rotates.get(currentItem_hall).loadImageView();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	protected void initData() {

	}

	protected void initView() {
		lstRotate = new ArrayList<ImageBean>();
		rotates = new ArrayList<RotateImageView>();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		dens = dm.density;
		hc_iv_back = (LinearLayout) findViewById(R.id.hc_iv_back);
		super_view_page = (ViewPager) findViewById(R.id.super_view_pager);
		super_dot_layout = (LinearLayout) findViewById(R.id.super_dot_layout);
		super_progress = (LinearLayout) findViewById(R.id.super_progress);
		hc_btn = (TextView) findViewById(R.id.hc_btn);

		super_top_load = (LinearLayout) findViewById(R.id.super_top_load);
		mylayout = (LinearLayout) findViewById(R.id.mylayout);
		rb1 = (TextView) findViewById(R.id.rb1);
		rb2 = (TextView) findViewById(R.id.rb2);
		rb3 = (TextView) findViewById(R.id.rb3);
		lineshow = (TextView) findViewById(R.id.lineshow);
		dian1 = (TextView) findViewById(R.id.dian1);
		dian2 = (TextView) findViewById(R.id.dian2);
		dian3 = (TextView) findViewById(R.id.dian3);

		subject_banler=(FrameLayout) findViewById(R.id.subject_banler);
		// The banner height follows the width minus 14 dp at an 80:480 ratio; for a 1080 px width
		// where dip2px returns 42, (1080 - 42) * 80 / 480 = 173 px. Multiplying before dividing
		// keeps integer precision.
		int j = (getResources().getDisplayMetrics().widthPixels - ContentData
				.dip2px(SubjectActivity.this, 14f)) * 80 / 480;
		subject_banler.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, j));
	}

	protected void initViewData() {

	}

	protected void initEvent() {
		hc_iv_back.setOnClickListener(this);
		hc_btn.setOnClickListener(this);
		rb1.setOnClickListener(this);
		rb2.setOnClickListener(this);
		rb3.setOnClickListener(this);

	}

	/**
	 * 更新轮转任务
	 * 
	 */
	public void updateTaskLunzhuan() {

		// A non-empty cache from an earlier load is reused without a network call; otherwise the
		// list is requested from the server.
		if (!ContentData.isListNull(ContentData.zhuTiRotateData)) {
			
			lstRotate.addAll(ContentData.zhuTiRotateData);
			handler.sendMessage(handler.obtainMessage(SUCCESS_ROTATE,
					"lunzhuan"));
		} else {
			queryIndexRotate();
		}

	}

	/**
	 * 获取轮转的数据信息
	 */
	public void queryIndexRotate() {
		new RotateAsyc().execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Same exit path as the back key in onKeyDown.
		case R.id.hc_iv_back:
			ContentData.baiduBack(SubjectActivity.this,getIntent());
			finish();
			break;
		case R.id.hc_btn: {
			Intent it = new Intent(SubjectActivity.this, MySubjectActivity.class);
			startActivity(it);
		}
			break;
		case R.id.rb1:
			rb1.setLayoutParams(dazi);
			rb2.setLayoutParams(xiaozi);
			rb3.setLayoutParams(xiaozi);
			rb1.setTextColor(Color.parseColor("#ff872f"));
			rb2.setTextColor(Color.parseColor("#818181"));
			rb3.setTextColor(Color.parseColor("#818181"));
			rb1.setTextSize(22);
			rb2.setTextSize(16);
			rb3.setTextSize(16);
			lineshow.setBackgroundResource(R.drawable.yellowline);
			dian1.setVisibility(View.VISIBLE);
			dian2.setVisibility(View.INVISIBLE);
			dian3.setVisibility(View.INVISIBLE);
			mylayout.removeAllViews();
			Intent intent = new Intent(SubjectActivity.this,
					SubjectPageSubject.class);
			intent.putExtra("type", "1");
			mylayout.addView(
					getLocalActivityManager()
							.startActivity(
									"SubjectPageSubject",
									intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView(), new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			break;
		case R.id.rb2:
			rb1.setLayoutParams(xiaozi);
			rb2.setLayoutParams(dazi);
			rb3.setLayoutParams(xiaozi);
			rb1.setTextColor(Color.parseColor("#818181"));
			// The middle tab sends type "0", while rb1 sends "1" and rb3 sends "2".
			rb2.setTextColor(Color.parseColor("#42b0f6"));
			rb3.setTextColor(Color.parseColor("#818181"));
			rb1.setTextSize(16);
			rb2.setTextSize(22);
			rb3.setTextSize(16);
			dian1.setVisibility(View.INVISIBLE);
			dian2.setVisibility(View.VISIBLE);
			dian3.setVisibility(View.INVISIBLE);
			lineshow.setBackgroundResource(R.drawable.blueline);
			mylayout.removeAllViews();
			Intent intent4 = new Intent(SubjectActivity.this,
					SubjectPageSubject.class);
			intent4.putExtra("type", "0");
			mylayout.addView(
					getLocalActivityManager()
							.startActivity(
									"SubjectPageSubject",
									intent4.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView(), new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			break;
		case R.id.rb3:
			rb1.setLayoutParams(xiaozi);
			rb2.setLayoutParams(xiaozi);
			rb3.setLayoutParams(dazi);
			rb1.setTextColor(Color.parseColor("#818181"));
			rb2.setTextColor(Color.parseColor("#818181"));
			rb3.setTextColor(Color.parseColor("#ff75a2"));
			rb1.setTextSize(16);
			rb2.setTextSize(16);
			rb3.setTextSize(22);
			dian1.setVisibility(View.INVISIBLE);
			dian2.setVisibility(View.INVISIBLE);
			dian3.setVisibility(View.VISIBLE);
			lineshow.setBackgroundResource(R.drawable.redline);
			mylayout.removeAllViews();
			Intent intent2 = new Intent(SubjectActivity.this,
					SubjectPageSubject.class);
			intent2.putExtra("type", "2");
			mylayout.addView(
					getLocalActivityManager()
							.startActivity(
									"SubjectPageSubject",
									intent2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
							.getDecorView(), new LinearLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT));
			break;
		}
	}

	/**
	 * 把dip/dp单位转换成像素px
	 * 
	 * @param nums
	 * @return
	 */
	private int changeToDIPO(int nums) {
		// Rounds to the nearest pixel; 10 dp at density 2.0 gives 20.5, cast to 20, and 3 dp at
		// 1.5 gives 5.
		return (int) (nums * dens + 0.5f);
	}

	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onStart() {
		// A new executor is made on each start and shut down in onStop, so the auto-scroll runs
		// only while the activity is visible; the first tick runs at once, then every 5 seconds.
		scheduledExecutorService = Executors.newScheduledThreadPool(2);
		Runnable rn = new ScrollTask();
		scheduledExecutorService.scheduleAtFixedRate(rn, 0, 5,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	public void onStop() {
		if (scheduledExecutorService != null)
			scheduledExecutorService.shutdown();
		super.onStop();
	}

	private class ScrollTask implements Runnable {

		public void run() {
			new JSONObject();
			// The work is posted to textLZHandler so currentItem_hall changes and the pager moves
			// on that handler's thread instead of the executor thread.
			textLZHandler.post(new Runnable() {
				public void run() {
					synchronized (super_view_page) {
						if (view_haidong != null&&view_haidong.size()>0) {
							currentItem_hall = (currentItem_hall + 1);
							// With 3 entries the position runs 1, 2, 3, then 4 wraps back to 1, so
							// the blank end pages are never targeted.
							if (currentItem_hall > view_haidong.size()) {
								currentItem_hall = 1;
							}
						}
						textLZHandler.obtainMessage().sendToTarget(); // 通过Handler切换图片
					}
				}
			});
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here and runs the same exit as the hc_iv_back button; other keys go to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ContentData.baiduBack(SubjectActivity.this,getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
