/*
 * Base for the app's screens. onCreate installs the error page, stores the context, creates a
 * DBService and a Volley request queue, and caches the app version code in ContentData; onResume
 * and onPause report to Baidu StatService, and onDestroy stops the queue. initAll runs the four
 * abstract setup hooks in a fixed order, and destroyBitmaps frees an adapter's cached images.
 */
package com.yl.signature.UI;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.mobstat.StatService;
import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.UI.egg.CommonAdapter;
import com.yl.signature.UI.egg.MapBean;
import com.yl.signature.UI.egg.bitmap.Egg_BitmapManager;
import com.yl.signature.db.DBService;
import com.yl.signature.myerror.MyErroUtil;
import com.yl.signature.utils.ContentData;

import java.util.List;
import java.util.Map;

public abstract class BaseActivity extends Activity implements View.OnClickListener {

	// ----------------------------------------------------------------------------------------------
	// 最基础的属性（用于对数据库以及页面操作的基础属性）
	// ----------------------------------------------------------------------------------------------
	// 上下文
	public Context context;
	// 数据库处理类
	protected DBService dbService;
	// 请求服务类
	public RequestQueue requestQueue;
	// 所有页面最顶部的标题
	public TextView hd_common_typename, helpTiShi;
	// 所有页面的返回上一页按钮
	public LinearLayout main_header_back;

	/**
	 * 获取当前应用的版本号
	 */
	public void getMyAppVerCode() {
		// Looked up only while the cached value is zero or less, so once one screen sets it the
		// others skip the lookup; on failure it stays unset and the next screen tries again.
		if (ContentData.myAppVerCode <= 0) {
			try {
				ContentData.myAppVerCode = getPackageManager().getPackageInfo(
						getPackageName(), 0).versionCode;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Views first, then data, then binding data to views, then listeners, so each step can rely on
	 * the one before.
	 */
	public void initAll() {
		initView();
		initData();
		initViewData();
		initEvent();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置错误页面
		MyErroUtil.setMyError(this);
		context = this;
		dbService = new DBService(this);
		requestQueue = Volley.newRequestQueue(this);
		getMyAppVerCode();
	}

	/**
	 * Empty default so any subclass can register itself as a click listener.
	 */
	@Override
	public void onClick(View v) {
	}

	protected abstract void initData();

	protected abstract void initView();

	protected abstract void initViewData();

	protected abstract void initEvent();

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
	protected void onDestroy() {
		// Stops the queue's pending work before the activity is torn down.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	// 回收图片资源
	public void destroyBitmaps(CommonAdapter adapter) {
		// For each MapBean, removes the bitmap stored under its key and clears its map; items of
		// other types are skipped but still dropped when the list is cleared.
		List datas = adapter.list;
		if (datas != null) {
			for (Object data : datas) {
				if (data instanceof MapBean) {
					MapBean bean = (MapBean) data;
					setNull(bean);
				}
			}
			datas.clear();
		}
		System.gc();
	}

	private void setNull(MapBean data) {
		if (data != null) {
			if (!StringUtil.isEmpty(data.getKey())) {
				Egg_BitmapManager.getInstance().remove(data.getKey());
			}
			setNull(data.getMap());
		}
	}

	private void setNull(Map map) {
		if (map != null) {
			map.clear();
		}
	}

}
