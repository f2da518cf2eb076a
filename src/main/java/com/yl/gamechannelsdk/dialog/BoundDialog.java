/*
 * Shows a dialog that binds a phone number to the user through a two-step SMS check: the user
 * first requests a code for the typed number, then submits the number together with the code. Each
 * button handler checks the input, shows a spinner that cannot be cancelled and starts an
 * AsyncTask. The task fetches a URL through IntentUtils.getHttpResult and posts the raw response
 * text to the handler built in onCreate, with what 1 for the code request and 2 for the binding.
 * The handler closes the spinner, parses the JSON reply and shows a toast. After a successful
 * binding it saves the number and any returned userId to the "superaixiubase" preferences, then
 * closes the dialog and finishes the host Activity.
 */
package com.yl.gamechannelsdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lenovocw.common.useful.StringUtil;
import com.yl.gamechannelsdk.utils.MyLog;
import com.yl.signature.R;
import com.yl.signature.utils.ContentData;
import com.yl.signature.utils.IntentUtils;
import com.yl.signature.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class BoundDialog extends Dialog {
	
	/**
	 * The "superaixiubase" preferences: the stored userId is read and sent with each binding
	 * request, and the file is rewritten after a successful binding.
	 */
	private SharedPreferences share;
	
	/**
	 * Each button press replaces this with a new spinner; the handler dismisses whichever one is
	 * current.
	 */
	private ProgressDialog progressDialog;
	
	private Button btnSure;
	
	private Button btnGetCode;
	
	private EditText etPhone;
	
	/**
	 * Public and static, so it refers to the code field of the dialog that most recently ran init
	 * or onStart.
	 */
	public static EditText etCode;
	
	private TelephonyManager tm;
	
	/**
	 * Set on the background thread by checkClientCode and read later by the handler when it saves
	 * a successful binding; it is null until a binding request runs.
	 */
	private String phoneNum;
	
	/**
	 * Stays "" if the package lookup in onCreate throws.
	 */
	private String versionCode="";
	
	private String channelId;
	
	private Context context;
	
	private Handler notifyHandler;
	
	private TextView common_btn_define;
	private TextView common_btn_cancel;
	private Handler handler;

	/**
	 * show() runs before the constructor returns, so onCreate, init and the handler already exist
	 * afterwards; setMsg relies on this because it uses a button found in init.
	 */
	public BoundDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
		show();
	}
	public BoundDialog(Context context, int theme,
			Handler notifyHandler) {
		super(context, theme);
		this.context = context;
		this.notifyHandler=notifyHandler;
		show();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout = getLayoutInflater().inflate(
				R.layout.bound_dialog, null);
		setContentView(layout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The channel id comes from a string resource and is sent only with the binding request.
		channelId=context.getString(R.string.qudaohao);
		try {
			// The int version code becomes a string by concatenation, e.g. 12 becomes "12".
			versionCode=context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode+"";
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		init(layout);
		// The handler is created on the thread running onCreate, so handleMessage can touch views
		// and show toasts. Clicks can only start a task after onCreate returns, so the tasks
		// always find it set.
		handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				try{
					// The spinner is closed only while the host is not finishing; the cast
					// requires the context to be an Activity.
					if(progressDialog!=null&&progressDialog.isShowing()&&context!=null&&!((Activity)context).isFinishing()){
						progressDialog.dismiss();
					}
					switch (msg.what) {
					case 1://获取验证码结果
						String reult=(String)msg.obj;
						// A null or empty body counts as a failed request.
						if(reult==null||"".equals(reult)){
							Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
			
						}else{
							try{
								JSONObject json=new JSONObject(reult);
								//错误码返回记录，如果是200
								String chrs=json.getString("code");
								// Both branches show the server's "message". A reply without
								// "code" or "message", or one that is not JSON, throws and ends in
								// the catch with the generic failure toast.
								if("200".equals(chrs)){
									Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
								}else{
									Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
								}
								
							}catch(Exception e){
								Toast.makeText(context, "获取验证码失败", Toast.LENGTH_SHORT).show();
							}
						}
						break;
						
					case 2://绑定手机号结果
						String resultBinder=(String)msg.obj;
						if(resultBinder==null||"".equals(resultBinder)){
							Toast.makeText(context, "绑定手机号失败", Toast.LENGTH_SHORT).show();
							break;
						}
						
						try{
							JSONObject json=new JSONObject(resultBinder);
							//错误码返回记录，如果是200
							String binderChrs=json.getString("code");
							if("200".equals(binderChrs)){
								// Only the first entry of dataList is read. An empty array throws
								// before the editor is created, so nothing is saved.
								JSONArray JsonArrays=json.getJSONArray("dataList");
								JSONObject temp=JsonArrays.getJSONObject(0);
								SharedPreferences.Editor edt=share.edit();
								
								// The same number is stored under two keys.
								edt.putString("sharedphonenum", phoneNum);
								
								edt.putString("user_phone_number", phoneNum);
				
								String personids;
								// isNull is true for a missing key as well as a JSON null, so any
								// stored userId is kept when the reply has none.
								if(temp.isNull("userId")){
									personids="";
								}else{
									personids=temp.getString("userId");
								}
								if(personids!=null && !"".equals(personids)){
									edt.putString("sharedpersenid", personids);
								}
								// commit writes synchronously, so the values are on disk before
								// the Activity is finished.
								edt.commit();
								Toast.makeText(context, "恭喜，绑定手机号成功", Toast.LENGTH_SHORT).show();
								dismiss();
								((Activity)context).finish();
								
							}else{
								Toast.makeText(context, json.getString("message"), Toast.LENGTH_SHORT).show();
							}
						}catch(Exception e){
							Toast.makeText(context, "绑定手机号失败", Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
				}catch(Exception e){
					e.printStackTrace();
				}
				// This runs for every message, including after an exception that the outer catch
				// swallowed.
				super.handleMessage(msg);
			}
		};
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		etCode = (EditText) findViewById(R.id.etCode);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The static field is cleared only if it still points at this dialog's field, so a
		// reference set by another dialog survives.
		if (etCode == findViewById(R.id.etCode)) {
			etCode = null;
		}
	}
	
	private void init(View layout) {
		etPhone = (EditText) layout.findViewById(R.id.etPhone);
		etCode = (EditText) layout.findViewById(R.id.etCode);
		// Supplies the IMSI and device id for the binding request.
		tm=(TelephonyManager)context.getSystemService(context.TELEPHONY_SERVICE);
		common_btn_define=(TextView) layout.findViewById(R.id.common_btn_define);
		common_btn_cancel=(TextView) layout.findViewById(R.id.common_btn_cancel);
		// Found through the dialog rather than the layout; this works because setContentView has
		// already run.
		btnGetCode = (Button) findViewById(R.id.btnGetCode);
		share = context.getSharedPreferences("superaixiubase",
				Context.MODE_PRIVATE);
		

		btnGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// An empty number and a number rejected by ContentData.checkPhnoeNumLoad each stop
				// with their own toast before any request is made.
				String telnum=etPhone.getText().toString().trim();
				if("".equals(telnum)){
					Toast.makeText(context, "绑定手号码不可为空", Toast.LENGTH_SHORT).show();
					return;
				}else if(!ContentData.checkPhnoeNumLoad(telnum)){
					Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}
				progressDialog=new ProgressDialog(context);
				progressDialog.setTitle("请稍后");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在获取...");
				progressDialog.setCancelable(false);
				progressDialog.show();
				// The "" argument is ignored; the task reads the phone field itself.
				new getClientCode().execute("");
			}
			
		});
		common_btn_define.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String telnum=etPhone.getText().toString().trim();
				if("".equals(telnum)){
					Toast.makeText(context, "绑定手号码不可为空", Toast.LENGTH_SHORT).show();
					return;
				}else if(!ContentData.checkPhnoeNumLoad(telnum)){
					Toast.makeText(context, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
					return;
				}	
				
				// The code must not be blank; it is read again from the view when the request URL
				// is built.
				if("".equals(etCode.getText().toString().trim())){
					Toast.makeText(context, "短信验证码不可为空", Toast.LENGTH_SHORT).show();
					return;
				}
				
				progressDialog=new ProgressDialog(context);
				progressDialog.setTitle("请稍后");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在激活...");
				progressDialog.setCancelable(false);
				progressDialog.show();
				new checkClientCode().execute("");
			}
		});
		
		common_btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancelling only closes the dialog; the preferences are left untouched.
				dismiss();
			}
		});
		
	}
	
	/**
	 * 设置确定按钮文字，为空时使用默认文字
	 */
	public void setMsg(String btn_define) {
		// A null or empty argument restores the default label.
		if (btn_define == null || "".equals(btn_define)) {
			common_btn_define.setText("确定");
		} else {
			common_btn_define.setText(btn_define);
		}
	}
	
	/**
	 * Runs on a worker thread and returns null. Its only output is message 1 carrying the
	 * response, which may be null; the handler treats null as a failure.
	 */
	class getClientCode extends AsyncTask<String,Integer ,String>{
		@Override
		protected String doInBackground(String... params) {
			String url="http://www.service.example/s/interfaceV4/getClientCode?phoneNum="+etPhone.getText().toString().trim();
			MyLog.i("MainActivity", "获取验证码URL******"+url);
			String responseText=IntentUtils.getHttpResult(url);
			MyLog.i("MainActivity", "获取验证码结果返回******"+responseText);
			handler.obtainMessage(1, responseText).sendToTarget();
			return null;
		}
	}
	
	class checkClientCode extends AsyncTask<String,Integer ,String>{
		@Override
		protected String doInBackground(String... params) {
			phoneNum=etPhone.getText().toString().trim();
			String imsi=tm.getSubscriberId();
			String deviceid=tm.getDeviceId();
			String sharedpersenid=share.getString("sharedpersenid", "");
			// Null or empty values from the device, the preferences or the fields are normalised
			// to "" so the URL never contains "null".
			imsi=StringUtil.isEmpty(imsi)?"":imsi;
			deviceid=StringUtil.isEmpty(deviceid)?"":deviceid;
			versionCode=StringUtil.isEmpty(versionCode)?"":versionCode;
			channelId=StringUtil.isEmpty(channelId)?"":channelId;
			sharedpersenid=StringUtil.isEmpty(sharedpersenid)?"":sharedpersenid;
			// The code is read by looking up the view in this dialog, not through the static
			// field.
			String url="http://www.service.example/s/interfaceV4/checkClientCode?"+"phoneNum="+phoneNum+"&code="+((EditText) findViewById(R.id.etCode)).getText().toString().trim()
					+"&imsi="+imsi+"&deviceId="+deviceid+"&userId="+sharedpersenid
					+"&versionCode="+versionCode+"&channelId="+channelId;
			// 日志中隐藏短信验证码
			MyLog.i("MainActivity", "绑定手机号URL******"+url.replaceFirst("&code=[^&]*", "&code=***"));
			String responseText=IntentUtils.getHttpResult(url);
			// The response is logged under the class of the host context.
			LogUtils.LogForText(context.getClass(), "绑定手机号结果******"+responseText, 0);
			handler.obtainMessage(2, responseText).sendToTarget();
			return null;
		}
		
	}
	
}
