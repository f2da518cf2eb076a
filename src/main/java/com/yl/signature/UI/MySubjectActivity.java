/*
 * Shows the locally stored themes in a pull grid and lets the user toggle a delete mode over them.
 * onResume loads the themes on a worker thread, puts a placeholder entry with id -1 in front,
 * moves the last entry with status "2" to the front, and hands the list to the handler. The
 * handler then builds the adapter on the UI thread. The lala1 toggle and changeList rebuild the
 * same list synchronously. The subs field and the showDelete flag are shared by all these paths.
 */
package com.yl.signature.UI;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.SubjectAdapter;
import com.yl.signature.db.DBService;
import com.yl.signature.entity.SubjectBean;
import com.yl.signature.myviews.PullGridView;

import java.util.List;

/**
 * 主题管理
 */
public class MySubjectActivity extends BaseActivity {

	private LinearLayout hc_iv_back, head, footer, ll_progressBar;
	private TextView hc_btn, lala1, aa2, aa3, aa1, show_content;
	private ProgressBar pbb;
	private SubjectAdapter subjectAdapter;
	private PullGridView subjectGrid;
	/**
	 * List behind the adapter. It is replaced on every load, so status marks set on an earlier
	 * list do not carry over on their own.
	 */
	List<SubjectBean> subs = null;
	/**
	 * True while delete mode is on. In that mode every entry except the id -1 placeholder carries
	 * status "3".
	 */
	private boolean showDelete;

	/**
	 * Built on the activity's construction thread, so message 111 from the loader thread is
	 * handled where views may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 111:
				subs = (List<SubjectBean>) msg.obj;
				if (subs != null && subs.size() > 0) {
					ll_progressBar.setVisibility(View.GONE);
					// A reload that arrives while delete mode is on gets the "3" marks again, so
					// the grid keeps matching the toggle.
					if (showDelete) {
						for (int i = 0; i < subs.size(); i++) {
							if (subs.get(i).getId() != -1) {
								subs.get(i).setStatus("3");
							}
						}
					}
					// A new adapter is made on every load, while the other paths reuse it through
					// setData.
					subjectAdapter = new SubjectAdapter(subs, handler,
							MySubjectActivity.this, subjectGrid);
					subjectGrid.setAdapter(subjectAdapter);
					subjectAdapter.notifyDataSetChanged();
					// The count includes the placeholder, e.g. three stored themes show 4.
					aa2.setText(subs.size() + "");
				} else {
					// A null or empty list hides only the spinner and shows the no-themes text.
					pbb.setVisibility(View.GONE);
					show_content.setText("你还没有主题哦!");
				}
				break;
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysubject_activity);
		showDelete = false;
		initView();
		initData();
		initViewData();
		initEvent();

	}

	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hc_iv_back:
			finish();
			break;

		case R.id.hc_btn:
			Intent it = new Intent(this, SubjectActivity.class);
			startActivity(it);
			break;

		case R.id.lala1:
			// With no loaded themes the toggle only resets its background and shows a toast.
			if (subs != null && subs.size() > 0) {
				if (!showDelete) {
					//显示删除标示
					lala1.setBackgroundResource(R.drawable.lala2);
					aa1.setTextColor(Color.parseColor("#1b92ed"));
					aa2.setTextColor(Color.parseColor("#1b92ed"));
					aa3.setTextColor(Color.parseColor("#1b92ed"));
					for (int i = 0; i < subs.size(); i++) {
						// 如果不是默认主题
						if (subs.get(i).getId() != -1) {
							subs.get(i).setStatus("3");
						}
					}
					subjectAdapter.notifyDataSetChanged();
					showDelete = true;
				} else {
					//取消删除标示
					lala1.setBackgroundResource(R.drawable.lala1);
					aa1.setTextColor(Color.WHITE);
					aa2.setTextColor(Color.WHITE);
					aa3.setTextColor(Color.WHITE);
					// Leaving delete mode reloads from the database on the UI thread, which drops
					// the "3" marks and restores the stored statuses.
					if (dbService == null) {
						dbService = new DBService(this);
					}
					subs = dbService.findAllTheme();
					SubjectBean ssk = dbService.findTbThemeUseNow();
					SubjectBean ssb = new SubjectBean();
					ssb.setId(-1); 
					ssb.setAddress("");
					if(ssk == null){
						ssb.setStatus("2");
					}else{
						ssb.setStatus("1");
					}
					subs.add(0, ssb);
					// Moves the last status "2" entry to the front. For [placeholder, A, B(2), C],
					// x is 2, and inserting B at 0 gives [B, placeholder, A, B, C]. Removing index
					// x+1 = 3 then drops the old copy. With no "2" entry, x stays 0 and the list
					// is unchanged.
					int x= 0;
					for (int i = 0; i < subs.size(); i++) {
						if(subs.get(i).getStatus().equals("2")){
							x = i;
						}
					}
					SubjectBean sb1 = subs.get(x);
					subs.add(0, sb1);
					subs.remove(x+1);
					
					if (subs != null && subs.size() > 0) {
						ll_progressBar.setVisibility(View.GONE);
						subjectAdapter.setData(subs);
						subjectAdapter.notifyDataSetChanged();
						aa2.setText(subs.size() + "");
					} else {
						pbb.setVisibility(View.GONE);
						show_content.setText("你还没有主题哦!");
					}
					showDelete = false;
				}
			} else {
				lala1.setBackgroundResource(R.drawable.lala1);
				Toast.makeText(this, "您还没有任何主题哦！", Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

	public void onResume() {
		super.onResume();
		try {
			if (dbService == null) {
				dbService = new DBService(this);
			}
			// The query runs off the UI thread. This local subs shadows the field, which changes
			// only when the handler receives the result.
			new Thread(new Runnable() {
				public void run() {
					// 查询本地所有
					List<SubjectBean> subs = dbService.findAllTheme();
					// The placeholder is added only when stored themes exist, so an empty database
					// reaches the handler as an empty list.
					if (subs != null && subs.size() > 0) {
						SubjectBean ssk = dbService.findTbThemeUseNow();
						SubjectBean ssb = new SubjectBean();
						ssb.setId(-1); 
						ssb.setAddress("");
						if(ssk == null){
							ssb.setStatus("2");
						}else{
							ssb.setStatus("1");
						}
						subs.add(0, ssb);
						int x= 0;
						for (int i = 0; i < subs.size(); i++) {
							if(subs.get(i).getStatus().equals("2")){
								x = i;
							}
						}
						SubjectBean sb1 = subs.get(x);
						subs.add(0, sb1);
						subs.remove(x+1);
					}
					// Sent even when null or empty so the handler can show the empty state.
					handler.obtainMessage(111, subs).sendToTarget();
				}
			}).start();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	protected void initData() {
	}

	protected void initView() {
		lala1 = (TextView) findViewById(R.id.lala1);
		aa3 = (TextView) findViewById(R.id.aa3);
		aa1 = (TextView) findViewById(R.id.aa1);
		aa2 = (TextView) findViewById(R.id.aa2);
		pbb = (ProgressBar) findViewById(R.id.ppb);
		show_content = (TextView) findViewById(R.id.show_content);
		ll_progressBar = (LinearLayout) findViewById(R.id.ll_progressBar);
		footer = (LinearLayout) findViewById(R.id.footer);
		head = (LinearLayout) findViewById(R.id.head);
		subjectGrid = (PullGridView) findViewById(R.id.subjectGrid);
		hc_iv_back = (LinearLayout) findViewById(R.id.hc_iv_back);
		hc_btn = (TextView) findViewById(R.id.hc_btn);
	}

	protected void initViewData() {
	};

	protected void initEvent() {
		hc_iv_back.setOnClickListener(this);
		hc_btn.setOnClickListener(this);
		lala1.setOnClickListener(this);
	};

	/**
	 * Reloads the list synchronously and marks every stored theme "3", keeping the grid in delete
	 * mode. It needs subjectAdapter, which is set only by a non-empty load in the handler.
	 */
	public void changeList() {
		if (dbService == null) {
			dbService = new DBService(this);
		}
		subs = dbService.findAllTheme();
		SubjectBean ssk = dbService.findTbThemeUseNow();
		SubjectBean ssb = new SubjectBean();
		ssb.setId(-1); 
		ssb.setAddress("");
		if(ssk == null){
			ssb.setStatus("2");
		}else{
			ssb.setStatus("1");
		}
		subs.add(0, ssb);
		int x= 0;
		for (int i = 0; i < subs.size(); i++) {
			if(subs.get(i).getStatus().equals("2")){
				x = i;
			}
		}
		SubjectBean sb1 = subs.get(x);
		subs.add(0, sb1);
		subs.remove(x+1);
		for (int i = 0; i < subs.size(); i++) {
			// 如果不是默认主题
			if (subs.get(i).getId() != -1) {
				subs.get(i).setStatus("3");
			}
		}
		subjectAdapter.setData(subs);
		subjectAdapter.notifyDataSetChanged();
		aa2.setText(subs.size() + "");
		if (subs != null && subs.size() > 0) {
			ll_progressBar.setVisibility(View.GONE);
		} else {
			pbb.setVisibility(View.GONE);
			lala1.setBackgroundResource(R.drawable.lala1);
			show_content.setText("你还没有主题哦!");
		}
	}

}
