/*
 * Redeems a gift code against a remote gift service for the phone number bound to this device.
 * onCreate reads that number from the "superaixiubase" preferences; if ContentData rejects it, the
 * user is sent to ActivationActivity and this screen closes, otherwise the views are set up and a
 * verification image is fetched. The image download and the redeem request each run on their own
 * background thread and report back to mHandler on the main thread. The handler then shows the
 * image, or closes the progress dialog and shows a toast or the server's message. The fields
 * oneDrawable, tishiMsg, pd and yzmFlag are shared between those threads and the handler.
 */
package com.yl.signature.UI;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovocw.common.useful.StringUtil;
import com.yl.signature.R;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.HttpConnect;
import com.yl.signature.utils.MyMessageShow;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 兑换码页面
 */

public class CodeConvertActivity extends BaseActivity {
	private final String TAG = "ExchangeActivity";
	private LinearLayout main_header_back;// 顶部返回键
	private EditText ex_telnum;// 兑换码输入框
	private Button ex_btn;// 兑换按钮
	private TextView tv_showsign;
	private SharedPreferences share;
	private ProgressDialog pd;
	private String phoneNum;
	private TextView hd_common_typename; // 标题
	private Dialog dog;
	private TextView head_name;// 对话框 提示信息
	private TextView tv_ok;// 对话框 提示信息
	private View reNameView;// 对话框 提示信息
	private TextView tv_cancel;// 对话框 提示信息
	private TextView common_tishi;// 对话框 提示信息
	/**
	 * Usage rules text, trimmed and shown in tv_showsign by initData.
	 */
	private String xmlSign = "1.礼品兑换前请确认使用爱秀最新4.0版客户端;\n2.每名用户每天仅有1次礼品兑换机会;\n3.话费兑换用户将于次月15号之前直接充值到您的个人账户，请注意届时查收;\n4.礼品兑换客服热线:400-000-0000;\n5.客户服务时间:每周一至周五9:00-18:00.";
	private String tishiMsg = "";
	private Bitmap oneDrawable;// 验证码图片
	/**
	 * Message code for a finished image download; the redeem result uses 111, so the two values
	 * must stay distinct.
	 */
	private final int YANZHENGMANUM = 10001; // 验证码图片加载完成的消息
	private ImageView ex_yzm;
	/**
	 * False while a verification image download is running; the image's click handler only starts
	 * a new download when this is true.
	 */
	private boolean yzmFlag = false; // 验证码加载状态
	private EditText ex_yzm_edit;// 验证码输入框
	private TextView top_name;// 标题
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.code_activity);
		hd_common_typename=(TextView)findViewById(R.id.hd_common_typename);
		hd_common_typename.setText("兑换码页面");
		share = this.getSharedPreferences("superaixiubase",
				MODE_PRIVATE);
		phoneNum = share.getString("sharedphonenum", "");
		// Without a valid bound number, none of the views are initialised and the activity
		// finishes right away.
		if(!ContentData.checkPhnoeNumLoad(phoneNum)){
			Toast.makeText(CodeConvertActivity.this, "尚未绑定手机，请绑定！", Toast.LENGTH_SHORT).show();
			Intent in=new Intent(CodeConvertActivity.this,ActivationActivity.class);
			startActivity(in);
			finish();
		}else{
			initView();
			initData();
			initEvent();
			// The download is started only after initView, because its handler message writes into
			// ex_yzm.
			getYanZhengMa();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_header_back:
			ContentData.baiduBack(CodeConvertActivity.this,getIntent());
			finish();
			break;
		// Tapping the verification image fetches a new one, unless a download is still running.
		case R.id.ex_yzm:
			if(yzmFlag){
				getYanZhengMa();
			}else{
				dialogTishi("验证码加载中", "请稍后再试!");
			}
			break;
		case R.id.ex_btn:
			String code = ex_telnum.getText().toString();
			String yzm = ex_yzm_edit.getText().toString();
			// The code field is checked before the verification field, so only the first empty
			// field is reported.
			if (StringUtil.isEmpty(phoneNum)) {
				Toast.makeText(CodeConvertActivity.this, "尚未绑定手机，请绑定！", Toast.LENGTH_SHORT).show();
				Intent in=new Intent(CodeConvertActivity.this,ActivationActivity.class);
				startActivity(in);
				finish();
			} else {
				if (code == null || "".equals(code)) {
					dialogTishi("兑换码不能为空!", "消息提示");
				} else if(yzm == null || "".equals(yzm)){
					dialogTishi("验证码不能为空!", "消息提示");
				}else {
					// 兑换逻辑
					QueryGameDetialData(code,yzm);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public void onPause() {
		super.onPause();
		
	}

	@Override
	protected void initData() {
		// The button is disabled while a redeem request runs, and the handler's case 111 enables
		// it again.
		ex_btn.setEnabled(true);
		tv_showsign.setText(xmlSign.trim());
	}

	@Override
	protected void initEvent() {
		main_header_back.setOnClickListener(this);
		ex_btn.setOnClickListener(this);
		ex_yzm.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		main_header_back = (LinearLayout) findViewById(R.id.main_header_back);
		ex_telnum = (EditText) findViewById(R.id.ex_telnum);
		ex_btn = (Button) findViewById(R.id.ex_btn);
		tv_showsign = (TextView) findViewById(R.id.tv_showsign);
		ex_yzm = (ImageView)findViewById(R.id.ex_yzm);
		ex_yzm_edit = (EditText)findViewById(R.id.ex_yzm_edit);
	}

	@Override
	protected void initViewData() {
		
	}
	private void getYanZhengMa(){
		// Cleared before the thread starts, so taps during the download are refused.
		yzmFlag = false;
		new Thread(new Runnable(){
			public void run(){
				try{
					Log.e("xmf", "验证码地址：http://www.giftcenter.example/api/gift/vc?myPhoneNum="+phoneNum);
					oneDrawable = loadImageFromUrl("http://www.giftcenter.example/api/gift/vc?myPhoneNum="+phoneNum);			
					Message message = new Message();
					message.what = YANZHENGMANUM;
					// The message is posted before the flag is set, so the image can appear a
					// moment before a new tap is allowed.
					mHandler.sendMessage(message);
					yzmFlag = true;
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		}).start();
	}
	/**
	 * Created with the main thread's looper when the activity is constructed, so handleMessage can
	 * touch views safely.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {

			try {
				switch (msg.what) {
				// msg.obj is HttpConnect.TIMEOUT, "erro", or the server's "result" value. For any
				// result value the dialog shows the server's "message" text.
				case 111: {
					if (pd != null) {
						pd.cancel();
						pd = null;
					}
					ex_btn.setEnabled(true);
					if (HttpConnect.TIMEOUT.equals(msg.obj)) {
						MyMessageShow.MyToast(CodeConvertActivity.this,"请求超时，请重试");
					} else if ("erro".equals(msg.obj)) {
						MyMessageShow.MyToast(CodeConvertActivity.this,"请求出错，请重试");
					} else {
						dialogTishi(tishiMsg, "消息提示");
					}
				}
					break;
				case YANZHENGMANUM: // 显示验证码图片
					// oneDrawable is null when the download or decode failed; the previous image
					// then stays in place.
					if(oneDrawable != null){
						ex_yzm.setImageBitmap(oneDrawable);
					}
					break;
				default:
					break;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * 从网络上获取礼品兑换数据
	 */
	private void QueryGameDetialData(final String spcode,final String yanzhengma) {
		// Cancelable, indeterminate progress dialog; it stays open until the handler's case 111
		// cancels it.
		pd = ProgressDialog.show(CodeConvertActivity.this, "请稍后",
				"兑换请求中... ...", true, true);
		ex_btn.setEnabled(false);
		// Cleared first, so a message from an earlier request is never shown for this one.
		tishiMsg = "";
		new Thread(new Runnable() {
			public void run() {
				Map<String, String> params = new HashMap<String, String>();
				// 请求网络取得数据
				String jsonStr = "";
				try {
					// The code and the verification text are URL-encoded, but the phone number is
					// appended as is. The params map is empty, so all data travels in the query
					// string.
					String url = "http://www.giftcenter.example/api/gift/convertGiftByCode?code="+URLEncoder.encode(spcode, "UTF-8")+"&verifyCode="+URLEncoder.encode(yanzhengma, "UTF-8")+"&myPhoneNum="+phoneNum;
					Log.e(TAG, "兑换请求  url = " + url);
					jsonStr = HttpConnect.postHttpString(url,params);
					Log.e(TAG, "兑换请求 结果 :"+jsonStr);
					// A timeout marker goes to the handler unchanged. Any other reply must be JSON
					// with "result" and "message" keys; a parse error or a missing key lands in
					// the catch and becomes "erro".
					if(!HttpConnect.TIMEOUT.equals(jsonStr)){
						String result = "";
						JSONObject jobj = new JSONObject(jsonStr);
						result = jobj.getString("result");
						tishiMsg = jobj.getString("message");
						// For example, the reply {"result":"0","message":"ok"} sends "0" to the
						// handler, and the dialog shows "ok".
						jsonStr = result;
					}
				} catch (Exception e) {
					jsonStr = "erro";
					e.printStackTrace();
				}
	
				// 数据处理
				Message msg = new Message();
				msg.what = 111; // 兑换请求结束
				msg.obj = jsonStr;
				mHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * 从网络地址下载图片，失败时返回null
	 */
	public static Bitmap loadImageFromUrl(String url) {
		URL m;
		InputStream i = null;
		Bitmap bitmap = null;
		try {
			// Any failure (bad URL, network error, content that is not an InputStream so the cast
			// fails) is caught and yields null.
			m = new URL(url);
			i = (InputStream) m.getContent();
			bitmap =  BitmapFactory.decodeStream(i);
			i.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * 显示提示对话框，msg为内容，head为标题
	 */
	public void dialogTishi(String msg,String head) {
		// The dialog and its views are built on the first call only; later calls just replace the
		// title and body text and show it again.
		if (dog == null) {
			dog = new Dialog(this, R.style.dialog2);
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			reNameView = inflater.inflate(R.layout.dialog_textsign, null);
			// 通过View找到文本框和按钮
			head_name = (TextView) reNameView.findViewById(R.id.head_name);
			tv_ok = (TextView) reNameView.findViewById(R.id.tv_ok);
			tv_cancel = (TextView) reNameView.findViewById(R.id.tv_cancel);
			common_tishi = (TextView) reNameView.findViewById(R.id.common_tishi);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			dog.addContentView(reNameView, params);
		}
		common_tishi.setText(msg);
		head_name.setText(head);
		dog.show();

		// The listeners are set again on each call; both buttons only dismiss the dialog.
		tv_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});
		tv_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dog != null) {
					dog.dismiss();
				}
			}
		});

	}
	/**
	 * The hardware back key does the same as the header back button: it calls
	 * ContentData.baiduBack with this intent, then finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ContentData.baiduBack(CodeConvertActivity.this,getIntent());
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
