/*
 * Looks up another user by the ID typed into the search box and opens a profile screen for the
 * match. onCreate takes the searcher's user id from the intent, falling back to the locally stored
 * user when the extra is empty. A click on the search button shows a progress dialog and hands the
 * trimmed query, that id and handler_search to NetManager. The handler closes the dialog and
 * branches on msg.what: 0 carries a Result whose JSON data is parsed into a UserInfo, while 1 to 3
 * show failure or timeout toasts. A complete profile goes to UserInfoDetailActivity with a flag
 * chosen from friendlevel, or a self flag when the found id equals the searcher's.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;
import com.yl.signature.view.GeneralDialogView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 爱秀号搜好友
 */
public class OuyuSearchActivity extends BaseActivity {
	private Context context;
	private EditText et_search;
	private Button btn_search;
	/**
	 * Holds the latest trimmed query and is overwritten on every search click.
	 */
	private String ishowid = "";
	private String userId = "";
	private NetManager netManager;
	private UserInfo user = null;
	/**
	 * Set while parsing a reply and read later in the same handler call to choose the
	 * detail-screen flag.
	 */
	String friendlevel = "";
	private DBService dbService;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ouyu_search);
		context = this;
		netManager = NetManager.getInstance();
		userId = getIntent().getStringExtra("userId");

		// An empty extra means the caller passed no id, so the stored local user supplies it.
		// userId is sent with each search and compared against the found user.
		if (userId.equals("")) {
			dbService = DBService.getInstance(context);
			user = dbService.selectUserInfo();
			userId = user.getUserId();
		}
		initTitle("找人");
		initAll();
	}

	@Override
	public void initView() {
		et_search = (EditText) this.findViewById(R.id.et_search);
		btn_search = (Button) this.findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);
	}

	@Override
	public void initViewData() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_search:
			ishowid = et_search.getText().toString().trim();
			// Whitespace-only input trims to empty and is rejected before any progress dialog or
			// request.
			if (!TextUtils.isEmpty(ishowid)) {
				GeneralDialogView.showProgress(context, "搜索中...");
				netManager.doOuYuSearch(ishowid, userId, handler_search);
			} else {
				Toast.makeText(context, "请输入爱秀号", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public Handler handler_search = new Handler() {

		public void handleMessage(Message msg) {
			// The dialog is closed first on every message, so it is dismissed even when the
			// network check below fails.
			GeneralDialogView.closeProgress();
			// 判断是否有可用网络
			if (!NetHelp.isNetWorkAvailable(context)) {
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
			} else {
				super.handleMessage(msg);
				switch (msg.what) {

				case 0:
					Result res = (Result) msg.obj;
					if(res==null){
						Toast.makeText(context, "搜索爱秀号失败，请稍后重试",
								Toast.LENGTH_SHORT).show();
						return;
					}
					String code = res.getCode();
					String data = res.getData();
					// Code "200" means found, "301" means no such user, and any other code shows
					// the server's own message.
					if (code.equals("200")) {
						// A literal "null" string counts as no user, just like null or empty data.
						if (null == data || data.equals("") || data.equals("null")) {
							Toast.makeText(context, "该用户不存在，请重新查询",
									Toast.LENGTH_SHORT).show();
						} else {
								UserInfo object = new UserInfo();
								JSONObject jobject;
								try {
									jobject = new JSONObject(data);
									// getString throws JSONException when a key is missing, so any
									// absent required field aborts with the failure toast. The
									// optString fields (backgroundImg, isFans, userLabel,
									// friendlevel) default to "" instead.
									JSONObject jobj = jobject.getJSONObject("userDetail");
									object.setUserId(jobj.getString("id"));
									object.setNickName(jobj.getString("nickname"));
									object.setAge(jobj.getString("age"));
									object.setGender(jobj.getString("sex"));
									object.setBirthday(jobj.getString("birthday_str"));
									object.setConstellation(jobj.getString("constellation"));
									object.setDescription(jobj.getString("description"));
									object.setIshowId(jobj.getString("ishowid"));
									object.setLiveArea(jobj.getString("liveArea"));// 工作的地区
									object.setJobName(jobj.getString("job"));// 职业
									object.setEmotionName(jobj.getString("emotion"));// 情感状态
									object.setNativeplace(jobj.getString("nativePlace"));// 老家
									object.setPhoneNumber(jobj.getString("phone"));
									object.setHeadImg(jobj.getString("headimge"));
									object.setPasswd(jobj.getString("passwd"));
									object.setImei(jobj.getString("imsi"));
									object.setClientAccount(jobj.getString("client"));// 客户端账号
									object.setClientPwd(jobj.getString("clientPwd"));// 客户端密码
									object.setNetTelephoneTime(jobj.getString("netTelephoneTime"));// 通话时间
									object.setVoicePrice(jobj.getString("voicePrice"));// 声签价格
									object.setVoiceSign(jobj.getString("voiceUrl"));// 声签内容
									object.setVoiceTime(jobj.getString("voiceTime"));// 声签播放时间
									object.setIsBlack(jobj.getString("isBlack"));// 是否拉黑
									object.setIsFocus(jobj.getString("isFocus"));// 是否关注
									object.setBackgroundImg(jobj.optString("backgroundImg"));//背景图片
									object.setIsFans(jobj.optString("isFans"));
									object.setUserLabel(jobj.optString("userLabel"));// 用户标签
									friendlevel = jobj.optString("friendlevel");


									// Each photo entry adds its large and small URL at the same
									// index of two parallel lists.
									JSONArray jarr = jobj.getJSONArray("userPhotoList");
									List<String> list_bigimg = new ArrayList<String>();
									List<String> list_smallimg = new ArrayList<String>();
									if (!jarr.equals("")) {
										for (int i = 0; i < jarr.length(); i++) {
											JSONObject jobj_phone = jarr.getJSONObject(i);
											list_bigimg.add(jobj_phone.optString("photoPath"));
											list_smallimg.add(jobj_phone.optString("photoPathSmall"));
										}
										object.setList_bigimg(list_bigimg);
										object.setList_smallimg(list_smallimg);
									}

									// Works the same way as the photo list, with imgUrl and
									// thumbnailUrl filling parallel lists.
									JSONArray jarr_fc = jobj.getJSONArray("cfplist");
									List<String> list_fcphone = new ArrayList<String>();
									List<String> list_fcphone_small = new ArrayList<String>();
									if (null != jarr_fc&&!jarr_fc.equals("")) {
										for (int i = 0; i < jarr_fc.length(); i++) {
											JSONObject jobj_fc = jarr_fc.getJSONObject(i);
											list_fcphone.add(jobj_fc.optString("imgUrl"));
											list_fcphone_small.add(jobj_fc.optString("thumbnailUrl"));
										}
										object.setList_fcphone(list_fcphone);
										object.setList_fcphone_small(list_fcphone_small);
									}

								} catch (JSONException e) {
									e.printStackTrace();
									Toast.makeText(context, "搜索爱秀号失败，请稍后重试",
											Toast.LENGTH_SHORT).show();
									return;
								}

								// The profile counts as incomplete if nickname, head image,
								// birthday or gender is an empty string. In that case only a toast
								// shows and no screen opens.
								if (object == null
										|| "".equals(object.getNickName())
										|| "".equals(object.getHeadImg())
										|| "".equals(object.getBirthday())
										|| "".equals(object.getGender())) {
									Toast.makeText(context, "对方资料未完善，无法查看信息",
											Toast.LENGTH_SHORT).show();
								} else {
									if (userId.equals("") ||
											!object.getUserId().equals(userId)) {
										//不是自己
										Intent intent = new Intent(context,
												UserInfoDetailActivity.class);
										intent.putExtra("userinfo", object);
										// friendlevel "0" maps to friend_tel, "1" to friend_putong
										// and "2" to friendInfo. Any other value, including ""
										// when the key was absent, adds no flag extra.
										if(friendlevel.equals("0")){
											intent.putExtra("flag", "friend_tel");
										}else if(friendlevel.equals("1")){//普通好友
											intent.putExtra("flag", "friend_putong");	
										}else if(friendlevel.equals("2")){
											intent.putExtra("flag", "friendInfo");
										}
										context.startActivity(intent);
									} else {//是自己
										Intent intent = new Intent(context,
												UserInfoDetailActivity.class);
										intent.putExtra("userinfo", object);
										// The searcher found themselves, so the detail screen gets
										// oneSelf_noupdate.
										intent.putExtra("flag", "oneSelf_noupdate");
										context.startActivity(intent);
									}
								}
						}
					} else if (code.equals("301")) {
						Toast.makeText(context, "该用户不存在，请重新查询",
								Toast.LENGTH_SHORT).show();
					} else {
						// code其他值
						Toast.makeText(context, res.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					break;
				// msg.what 1 and 3 show the same generic failure toast, and 2 shows a timeout
				// message.
				case 1:
					Toast.makeText(context, "搜索爱秀号失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 2:
					Toast.makeText(context, "请求超时，请检查网络后重试",
							Toast.LENGTH_SHORT).show();
					break;
				case 3:
					Toast.makeText(context, "搜索爱秀号失败，请稍后重试",
							Toast.LENGTH_SHORT).show();
					break;
				}
			}
		}
	};

}
