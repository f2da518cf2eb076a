/*
 * Shows one message's detail page in a WebView loaded from the app's server. initData reads the
 * user's id, phone number and IMSI from shared preferences. It then either fetches the message by
 * the "id" extra through the LoadMessageById background task, or takes a serialized MessageBean
 * from the "message" bundle extra. Both paths hash the message id with the user id, plus the IMSI
 * when present, into two tokens appended to the page URL. The shared field mb is read by the
 * WebViewClient to launch a target activity, and task failures reach the UI thread as Handler
 * messages that show toasts.
 */
package com.yl.signature.UI;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.entity.MessageBean;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.MD5;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 消息详情
 * 
 *
 */
public class MessageDetailActivity extends BaseActivity {

	private String title = "";
	private WebView webView1;
	private MessageBean mb;
	/**
	 * token1 stays empty when no IMSI is stored; token2 is computed whenever a message id is
	 * known.
	 */
	private String userId, userPhone, imsi, token1, token2;

	private String id;
	public static final int CONN_ERROR = 2;
	public static final int CONN_TIMEOUT = 3;
	/**
	 * Created on the main thread, so messages posted from doInBackground are handled on the UI
	 * thread, where toasts may be shown.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case CONN_ERROR:
				Toast.makeText(MessageDetailActivity.this, "网络连接失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			case CONN_TIMEOUT:
				Toast.makeText(MessageDetailActivity.this, "网络连接超时，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};
	private ProgressDialog pd;
	private SharedPreferences share;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_detail);
		title = getIntent().getStringExtra("title");
		initView();
		initData();
		initEvent();
		
		if (ContentData.IS_SHOW_GUANGGAO) {
			updateGuangGao();
		}
	}
	
	/**
	 * 在 llall 中显示广告
	 */
	private void updateGuangGao() {
		LinearLayout llall = (LinearLayout) findViewById(R.id.llall);
		ContentData.showGuangGao1(this, this, llall);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.hc_iv_back:
			finish();
			break;
		}
	}

	@Override
	protected void initData() {
		// Each user value defaults to an empty string when its preference key is absent, so hashes
		// and URLs are still built, with empty parts.
		share = getSharedPreferences("superaixiubase", MODE_PRIVATE);
		userId = share.getString("sharedpersenid", "");
		userPhone = share.getString("sharedphonenum", "");
		id = getIntent().getStringExtra("id");
		imsi = share.getString("sharedimsi", "");	
		token1 = "";
		token2 = "";

		// An "id" extra takes priority; only without it is the "message" bundle extra read.
		if (!StringUtil.isEmpty(id)) {
			new LoadMessageById(id).execute();
		} else {
			mb = (MessageBean) getIntent().getBundleExtra("message").getSerializable("message");
			// Concatenating with an empty string turns the bean's id into the string used for
			// hashing and the URL.
			id = mb.getId() + "";
			if (!StringUtil.isEmpty(imsi)) {
				// Example: id "7", userId "42" and imsi "abc" hash the string "742abc"; token2
				// then hashes "742".
				token1 = MD5.compileWithPONY(id + userId + imsi);
			}
			token2 = MD5.compileWithPONY(id + userId);
			Log.e("xmf", "mesurslweb---:http://www.app-server.example/iShow/api/v4/information/getInformation?userId=" + userId + "&userPhone=" + userPhone + "&informationId=" + id);
			webView1.loadUrl("http://www.app-server.example/iShow/api/v4/information/getInformation?userId=" + userId + "&userPhone=" + userPhone + "&informationId=" + id + "&token1=" + token1 + "&token2=" + token2);
		}
	}

	/**
	 * Runs the lookup POST off the main thread, then builds mb and loads the page in onPostExecute
	 * on the UI thread.
	 */
	class LoadMessageById extends AsyncTask<String, String, String> {
		String id;

		public LoadMessageById(String id) {
			this.id = id;
		}

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			try {
				Map<String, String> map = new HashMap<String, String>();
				map.put("informationId", id);
				result = HttpConnect.MyPost("http://www.app-server.example/iShow/api/v4/information/getInformationById", map);
				// Replies "1" and "0" are treated as timeout and connection-error codes; each
				// posts the matching toast and yields null, so onPostExecute does nothing.
				if ("1".equals(result)) {
					handler.sendMessage(handler.obtainMessage(CONN_TIMEOUT));
					result = null;
				} else if ("0".equals(result)) {
					handler.sendMessage(handler.obtainMessage(CONN_ERROR));
					result = null;
				} else if (result.length() > 10) {
					return result;
				} else {
					result = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			try {
				if (!StringUtil.isEmpty(result)) {
					// Only the first element of "dataList" is used; a missing key or an empty
					// array throws and shows the load-failure toast.
					JSONObject jsonobj = new JSONObject(result).getJSONArray(
							"dataList").getJSONObject(0);
					String id = jsonobj.getString("id");
					String title = jsonobj.getString("title");
					String datecreated = jsonobj.getString("datecreated");
					String content = jsonobj.getString("content");
					// Absent or JSON-null keys leave these empty, which later keeps the tap
					// handler from launching an activity.
					String packagename = "", parameter = "";
					if (!jsonobj.isNull("packagename")) {
						packagename = jsonobj.getString("packagename");
					}
					if (!jsonobj.isNull("parameter")) {
						parameter = jsonobj.getString("parameter");
					}
					mb = new MessageBean();
					mb.setMid(id);
					mb.setContent(content);
					mb.setDatecreated(datecreated);
					mb.setMid(id);
					mb.setPackagename(packagename);
					mb.setParameter(parameter);
					mb.setTitle(title);
					// This local id shadows the task's field and is reassigned from mb, so the
					// tokens use the same id stored in mb.
					id = mb.getMid();
					if (!StringUtil.isEmpty(imsi)) {
						token1 = MD5.compileWithPONY(id + userId + imsi);
					}
					token2 = MD5.compileWithPONY(id + userId);
					// This URL carries userId, the id and both tokens, without the userPhone
					// parameter used in initData's direct path.
					webView1.loadUrl("http://www.app-server.example/iShow/api/v4/information/getInformation"
							+ "?userId=" + userId + "&informationId=" + id
							+ "&token1=" + token1 + "&token2=" + token2);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(MessageDetailActivity.this, "消息加载失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void initView() {
		hd_common_typename = (TextView) findViewById(R.id.hd_common_typename);
		hd_common_typename.setText("消息详情");
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		main_header_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		webView1 = (WebView) findViewById(R.id.webView1);
		webView1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		// Wide viewport together with overview mode makes the page scale to fit the screen width.
		WebSettings setting = webView1.getSettings();
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setAllowFileAccess(true);
		setting.setLoadsImagesAutomatically(true);
		setting.setJavaScriptEnabled(true);
		setting.setJavaScriptCanOpenWindowsAutomatically(true);
		webView1.setWebChromeClient(new WebChromeClient());
		// Every link navigation is intercepted; returning true keeps the WebView from loading any
		// URL itself.
		webView1.setWebViewClient(new WebViewClient() {
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.e("jyy", "shouldOverrideUrlLoading is :" + url);
				// One fixed URL acts as a marker: tapping it opens the class named by mb's package
				// name, with mb's parameter JSON copied into string extras; any other URL opens in
				// WebShowActivity via the "urlWeb" extra.
				if ("http://wwww.baidu.com/".equals(url)) {
					if (!StringUtil.isEmpty(mb.getPackagename())) {
						try {
							// Class.forName needs a fully qualified class name; a failed lookup or
							// bad parameter JSON is caught and printed, and nothing is started.
							Class<?> cs = Class.forName(mb.getPackagename());
							Intent it = new Intent(MessageDetailActivity.this, cs);
							if (!StringUtil.isEmpty(mb.getParameter())) {
								JSONObject jsonobj = new JSONObject(mb.getParameter());
								Map<String, String> map = ContentData.bilderMapByJSONObject(jsonobj);
								for (Map.Entry<String, String> en : map.entrySet()) {
									it.putExtra(en.getKey().toString(), en.getValue().toString());
								}
							}
							startActivity(it);
						} catch (Exception e1) {
							e1.printStackTrace();
						}
					}
				}else{
					Intent intent = new Intent(MessageDetailActivity.this, WebShowActivity.class);
					intent.putExtra("urlWeb", url);
					startActivity(intent);
				}
				return true;
			}
		});
	}

	/**
	 * Replaces WebView's private zoom-buttons controller by reflection with a new one whose zoom
	 * controls are hidden; if the field does not exist on the running platform,
	 * NoSuchFieldException is caught and the view keeps its own controls.
	 */
	public void setZoomControlGone(View view) {
		Field field;
		try {
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			// The new controller is bound to the same view it is then installed into.
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Logs loading progress, then delegates to the platform class; inside this activity the name
	 * refers to this class, which is what initView installs.
	 */
	public class WebChromeClient extends android.webkit.WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Log.e("jyy", "--:" + newProgress);
			super.onProgressChanged(view, newProgress);
		}
	}

	/**
	 * Both template hooks are empty; onCreate still calls initEvent after initData.
	 */
	@Override
	protected void initViewData() {

	}

	@Override
	protected void initEvent() {

	}

}
