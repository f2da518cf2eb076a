/*
 * Runs the app's main screen: a four-tab bottom bar swaps fragments into one container, while
 * onCreate and onResume start background requests whose results come back through Handlers on the
 * main thread. onCreate loads the stored user, checks the saved skin against that user, starts two
 * services, registers a push alias, picks the first tab or screen from the "flag" extra and
 * schedules a repeating online alarm. Each onResume asks for a newer version and for a first-open
 * gift. The version Handler offers an update dialog whose button starts a download thread
 * reporting to downHandler, which drives the progress bar and then opens the package installer.
 * Gift results choose one of the inner dialogs, and public setters for the bottom bar and dial-pad
 * menu are reachable through the static getInstance.
 */
package com.yl.signature.activity;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.LayoutInflaterCompat;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.baidu.mobstat.StatService;
import com.umeng.socialize.UMShareAPI;
import com.yl.cr.CRMyGifView;
import com.yl.signature.R;
import com.yl.signature.activity.account.DailytaskActivity;
import com.yl.signature.activity.account.FlashSignalActivity2;
import com.yl.signature.activity.account.HomeFestivalActivity;
import com.yl.signature.app.APP;
import com.yl.signature.bean.Contacts;
import com.yl.signature.bean.ContactsExpandInfo;
import com.yl.signature.bean.Result;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.bean.VersionBean;
import com.yl.signature.cache.ContactCache;
import com.yl.signature.cache.ContactExpandCache;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.dialog.FlashSignalFreeDialog;
import com.yl.signature.fragment.BoHaoPanFragment;
import com.yl.signature.fragment.ContactFragment;
import com.yl.signature.fragment2.AccountFragment2;
import com.yl.signature.fragment2.LdxFragment2;
import com.yl.signature.fragment2.guangchang.GuangChangFragment;
import com.yl.signature.json.CreateContactJson;
import com.yl.signature.json.ResolveVersionResult;
import com.yl.signature.net.DownFile1;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.service.CRDownLoadService;
import com.yl.signature.service.ConnectionYzxService;
import com.yl.signature.skin.listener.ISkinUpdate;
import com.yl.signature.skin.manager.SkinInflaterFactory;
import com.yl.signature.skin.manager.SkinManager;
import com.yl.signature.utils.OSUtils;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.utils.ViewUtil;
import com.yl.signature.utils.emoji.FaceConversionUtil;
import com.yl.signature.view.CustomProgressBar;
import com.yl.signature.view.GeneralDialogView;

import java.io.File;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener for the four tab views and ISkinUpdate so SkinManager can push theme
 * changes once the activity is attached in onResume.
 */
public class HomeFragmentActivity extends FragmentActivity implements OnClickListener, ISkinUpdate {

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at the instance being
	 * destroyed, so a newer instance is not wiped by an older one; callers of getInstance must
	 * expect null.
	 */
	public static HomeFragmentActivity mHomeInstance = null;
	public static HomeFragmentActivity getInstance() {
		return mHomeInstance;
	}

	private Context context;
	private NetManager nm = null;
	
	private boolean is_closed = false;
	
	private Dialog mProgressDialol = null;
	private DBService dbService;
	
	private SharePreferenceUtil mSPU;
	private UserInfo user;
	
	/**
	 * Online interval in minutes, kept as text; onCreate overwrites it with the value stored per
	 * user, or with an empty string when none is stored yet.
	 */
	private String OnlineTime = "5";
	/**
	 * Filled from the first-open response and handed to HomeFestivalActivity as "linkUrl" when the
	 * festival button of FestivalDialog is pressed.
	 */
	private String festival_url = "";// 节日分享的url
	/**
	 * "1" lets the trial dialog open once; set to "0" after the first show and reset to "1" in
	 * onDestroy, so it can appear at most once per activity instance.
	 */
	private String isDialog = "1";
	
	/**
	 * Saved skin string split on "_": "123_skin00" gives ["123", "skin00"], and element 0 is
	 * compared with the current user id.
	 */
	private String[] skinParts = null;
	
	// 皮肤
	private SkinInflaterFactory mSkinInflaterFactory;
	
	// main_fragment 的 frameLayout
	private FrameLayout mMianFrameLayout;
	
	private LinearLayout mLlBottomBarArea;
	
	/**四个tab(拨号器、联系人、来电秀、我)；begin*/
	private LinearLayout mLlbohaoqi;
	private LinearLayout mLllianxiren;
	private LinearLayout mLllaidianxiu;
	private LinearLayout mLlwo;
	
	/**四个tab来回切换图标*/
	private ImageView mIvbohaoqi;
	private ImageView mIvlianxiren;
	private ImageView mIvlaidianxiu;
	private ImageView mIvwo;
	
	private TextView mTvbohaoqi;
	private TextView mTvlianxiren;
	private TextView mTvlaidianxiu;
	private TextView mTvwo;
	private RelativeLayout rl_festival_suspend;
	private long mExitTime;
	/**四个tab(拨号器、联系人、来电秀、我)；end*/
	
	private LinearLayout mLlBottomBohaoMenuParentView;
	private LinearLayout mLlBottomBohaoMenuBohao;
	private Button mBtnBottomBohaoMenuMianFei;
	private LinearLayout mLlBottomBohaoMenuDeleteNumber;
	private ImageView iv_selected_state;

	private OnClickListener listener = null;
	
	/**
	 * True while the dial pad fragment fills the container; a tap on the dial tab then messages
	 * BoHaoPanFragment.vHandler instead of replacing the fragment.
	 */
	boolean isBohaopan = false;
	/**
	 * Holds the version prompt on screen so a later "200" reply can dismiss it before showing a
	 * new one.
	 */
	private Dialog checkVersionDialog = null;
	
	/**
	 * Download progress dialog; dismissed when downHandler reports completion or an error.
	 */
	private Dialog updateDialog = null;
	
	// 检测版本/更新 start
	private Handler checkVersionHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeProgress();
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;
				if(res != null) {
					String code = res.getCode();
					if(!TextUtils.isEmpty(code)) {
						// "401" records in the global flag that no update exists; "200" means an
						// update is available and data describes it; any other code does nothing.
						if(code.equals("401")) {			
							Constants.Constant.HAS_UPDATE = "0";			
						}else if(code.equals("200")){
							// 关闭这个dialog
							if(checkVersionDialog != null)
								checkVersionDialog.dismiss();
							
							String data = res.getData();
							Constants.Constant.HAS_UPDATE = "1";
							// The reply data is turned into a VersionBean that supplies the intro
							// text, the force flag, the download URL and the file name.
							final VersionBean bean = ResolveVersionResult.resolveVersionResult(data);
							String intro = bean.getIntro();
							
							// The intro is rendered as HTML; an empty intro falls back to a fixed
							// prompt.
							Spanned sIntro = TextUtils.isEmpty(intro) ? Html.fromHtml("有新版本更新，请立即更新？") : Html.fromHtml(intro);
							// Forced update when isForce is present and not "false": the type 1
							// dialog is shown on every check. Otherwise the optional path below
							// shows its dialog at most once.
							if(!TextUtils.isEmpty(bean.getIsForce()) && !bean.getIsForce().equals("false")) {
								checkVersionDialog = GeneralDialogView.showUpdateDialog(1, context, "版本更新", sIntro, new View.OnClickListener() {				
									@Override
									public void onClick(View arg0) {
										checkVersionDialog.dismiss();
										
										if(updateDialog != null)
											updateDialog.dismiss();
										
										// Must run before the download starts, because it assigns
										// customProgressBar and mTvUpdateProgress, which
										// downHandler writes to.
										updateDialog = showUpdateAlertDialog(1);
										
										// The download runs on a worker thread and DownFile1 posts
										// its progress to downHandler; an exception thrown here is
										// only printed, so no message goes out from this catch.
										final DownFile1 downFile = new DownFile1(downHandler);
										Thread thread = new Thread() {
											public void run() {
												try {
													// apkFileName keeps only the last path segment, so
													// the file is saved under its bare name in the
													// download folder.
													downFile.doStartDown(bean.getFileURL(), apkFileName(bean.getFileName()));
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										};
										thread.start();
									}
								}, "暂不更新", "立即更新");
							}else {
								// Optional update: once IS_SHOWED_UPDATE is true, later "200"
								// replies return without a dialog; this early return also skips
								// super.handleMessage.
								if(mSPU != null) {
									boolean is_showed_update = mSPU.getBoolean("IS_SHOWED_UPDATE", false);
									if(is_showed_update) {
										return;
									}else {
										mSPU.putBoolean("IS_SHOWED_UPDATE", true);
									}
								}
								// Same download flow as the forced case, but with dialog type 0.
								checkVersionDialog = GeneralDialogView.showUpdateDialog(0, context, "版本更新", sIntro, new View.OnClickListener() {				
									@Override
									public void onClick(View arg0) {
										checkVersionDialog.dismiss();
										
										if(updateDialog != null)
											updateDialog.dismiss();
										
										updateDialog = showUpdateAlertDialog(1);
										
										
										final DownFile1 downFile = new DownFile1(downHandler);
										Thread thread = new Thread() {
											public void run() {
												try {
													downFile.doStartDown(bean.getFileURL(), apkFileName(bean.getFileName()));
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										};
										thread.start();
										
										
									}
								}, "暂不更新", "立即更新");
							}
						}
					}
				}
				break;
			case 1: 
				
				
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Assigned by showUpdateAlertDialog(int) and updated only by downHandler.
	 */
	private CustomProgressBar customProgressBar;
	private ProgressBar mPbUpdate;
	private TextView mTvUpdateProgress;
	
	/**
	 * Download messages: 0 carries the total size, 1 the bytes received so far, 2 the finished
	 * file name, 3 an error. Sizes are read via String.valueOf then Long.valueOf, so any object
	 * whose text is a decimal number works.
	 */
	private Handler downHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The total is kept for the percentage. The cast to int for the bar keeps only the
				// low 32 bits, so sizes above 2147483647 bytes do not map directly.
				fileSize = Long.valueOf(String.valueOf(msg.obj));
				customProgressBar.setMax((int) fileSize);
				break;

			case 1:
				long current_size = Long.valueOf(String.valueOf(msg.obj));
				
				customProgressBar.setProgress((int) current_size);
				// Multiplying by 100 in long arithmetic before dividing keeps precision: 512000 of
				// 2048000 gives 51200000 / 2048000 = 25, shown as "25%". Relies on message 0
				// having set a non-zero fileSize first.
				long x = 100L * current_size / fileSize;
				mTvUpdateProgress.setText(x + "%");
				break;

			case 2:
				Toast.makeText(context, "下载完成",
						Toast.LENGTH_SHORT).show();
				
				if(updateDialog != null)
					updateDialog.dismiss();
				
				// The installer path is the download folder plus the bare file name from message
				// 2; the APK MIME type makes the view intent open the package installer.
				String fileName = apkFileName((String) msg.obj);
				String filePaht = Constants.FolderConstants.DOWNLOAD_FOLDER + File.separator + fileName;

				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				intent.setDataAndType(Uri.fromFile(new File(filePaht)),
						"application/vnd.android.package-archive");
				startActivity(intent);
				
				// The process is killed right after the installer starts, so the running app exits
				// while the install proceeds.
				android.os.Process.killProcess(android.os.Process.myPid());				
				break;
			// On a download error the user gets a toast and the progress dialog closes; nothing
			// here retries.
			case 3:
				Toast.makeText(context, "下载出错",
						Toast.LENGTH_SHORT).show();
				if(updateDialog != null)
					updateDialog.dismiss();
				break;
			}
			super.handleMessage(msg);
		}
	};
	// 检测版本/更新  end
	
	private static String apkFileName(String name) {
		return name == null ? null : new File(name).getName();
	}
	
	// 首次使用是否有赠送来电秀 start
	private Handler checkIsFirstOpenAppHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Result result = (Result) msg.obj;
				if(result != null) {
					if(!TextUtils.isEmpty(result.getCode()) && !TextUtils.isEmpty(result.getData())) {
						String[] re = parseIsFirstOpen(result.getData());
						if(re != null) {
							String isReceived = re[1];
							String leftTime = re[2];
							String activeType = re[3];
							String giftDesc = re[4];
							// The festival URL is stored even when no dialog follows.
							festival_url = re[5];
							String isTYSX = re[6];
							
							if(!TextUtils.isEmpty(isReceived)) {
								// The trial offer takes priority over gifts: isTYSX "2" and not
								// yet shown in this instance. The dialog is reused across calls
								// and cannot be cancelled, so the user must answer through its
								// buttons, which report to dialogHandler.
								if(isTYSX.equals("2") && isDialog.equals("1")) {
									if(mFlashSignaTasteDialog == null)
										mFlashSignaTasteDialog = new FlashSignalFreeDialog(context, R.style.CustomProgressDialog,dialogHandler);
									
									mFlashSignaTasteDialog.show();
									
									mFlashSignaTasteDialog.setCancelable(false);
									mFlashSignaTasteDialog.setCanceledOnTouchOutside(false);
									
									isDialog = "0";
								}
								else if(isReceived.equals("0")) {
									if(!TextUtils.isEmpty(leftTime)) {
										user.setLeftTime(leftTime);
										dbService.updataUserTimeById(user.getUserId(), leftTime);
									}
									if(activeType.equals("0")) {
										LoginSendLongTimeDialog dialog = new LoginSendLongTimeDialog(context, R.style.CustomProgressDialogLoginSend);
										dialog.show();
									}else if(activeType.equals("1")) {
										HalloweenDialog dialog = new HalloweenDialog(context, giftDesc, R.style.CustomProgressDialogLoginSend);
										dialog.show();
									}else if(activeType.equals("2")) {
										LoginSendLongTimeDialog dialog = new LoginSendLongTimeDialog(context, R.style.CustomProgressDialogLoginSend);
										dialog.show();
									}else if(activeType.equals("3")) {
										DullardDialog dialog = new DullardDialog(context, giftDesc, R.style.CustomProgressDialogLoginSend);
										dialog.show();
									}
								}else if(isReceived.equals("1") ) {
									if(!TextUtils.isEmpty(leftTime)) {
										user.setLeftTime(leftTime);
										dbService.updataUserTimeById(user.getUserId(), leftTime);
									}
								}
							}else {
								// An empty isReceived returns here, which also skips
								// super.handleMessage.
								return;
							}
						}
					}
				}
				break;
			case 1: 
				
				
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Created the first time the trial offer is needed and reused afterwards.
	 */
	private FlashSignalFreeDialog mFlashSignaTasteDialog;
	
	// 首次使用是否有赠送来电秀  end
	
	//=====================版本更新
	private long fileSize = 0;
	
	/**
	 * On code "200" reads timeSequence, stores it under userId + "OnLineTime" so the next onCreate
	 * skips this request, and schedules the online alarm starting now.
	 */
	public Handler handler_online = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Result res = (Result) msg.obj;				
				if (res != null) {
					String code = res.getCode();
					String data = res.getData();
					if (code.equals("200")) {
						com.alibaba.fastjson.JSONObject json = JSON .parseObject(data);
						
						String timeSequence  = json.getString("timeSequence");
						mSPU.putString(user.getUserId() +"OnLineTime", timeSequence);
						setOnLine(context,timeSequence,System.currentTimeMillis());
					}
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mSkinInflaterFactory = new SkinInflaterFactory();
		
		LayoutInflaterCompat.setFactory(getLayoutInflater(), mSkinInflaterFactory);
		
		context = HomeFragmentActivity.this;
		mHomeInstance = HomeFragmentActivity.this;
		
		nm = NetManager.getInstance();
		dbService = DBService.getInstance(context);	
		mSPU = new SharePreferenceUtil(context);
		// The skin check, the online-interval lookup and initContactExpand call user.getUserId()
		// without a null check, so this screen expects a stored user row.
		user = dbService.selectUserInfo();
		
		
		
		// The skin is saved as "<userId>_<skinName>"; when it belongs to another user it is reset
		// to "<userId>_skin00" and the default theme restored. An empty value skips the check.
		String currentUseOfSkin = mSPU.getString("currentUseOfSkin", "");
		if(!currentUseOfSkin.equals("")) {
			skinParts = currentUseOfSkin.split("_");
		
			if(!skinParts[0].equals(user.getUserId())) {
				mSPU.putString("currentUseOfSkin", user.getUserId() + "_skin00");
				SkinManager.getInstance().restoreDefaultTheme();
			}
		}
		
		setContentView(R.layout.activity_main);
		
		// JPush must be initialised before setAlias further down.
		JPushInterface.setDebugMode(false);
        JPushInterface.init(getApplicationContext());  
        
        // Copies the user's credentials into global constants that later requests read.
        if(user != null) {
        	Constants.Constant.APP_KEY = user.getAppKey();
			Constants.Constant.APP_SECRET = user.getAppSecret();
			Constants.Constant.APP_USERID = user.getUserId();
        }
		
        Intent timeintent = new Intent(context,ConnectionYzxService.class);
		startService(timeintent);
		
		Intent intent = new Intent(context, CRDownLoadService.class);
		startService(intent);
        
        if(user != null) {
			// The alias is the user id, so pushes can be aimed at this user; the callback only
			// logs the result code.
			JPushInterface.setAlias(context, user.getUserId(), new TagAliasCallback() {				
				@Override
				public void gotResult(int arg0, String arg1, Set<String> arg2) {
					Log.i("JPush", "设置别名返回码 ：arg0 = " + arg0 + " arg1 = " + arg1);
				}
			});
		}      
        // Registered with APP here and removed again in onDestroy.
        APP.getInstance().addActivity(this);		
		// Views must be looked up before the flag routing below, because changeBottomTabStatus and
		// the menu setters use them.
		initAllView();
		initBottomBoHaoMenu();
		
		// Routing by the "flag" extra: "TelMessage" and "SquareFragment" open GuangChangFragment
		// with flag 0, "ouyu" with 2, "follow" with 3; "OuyuFragment_AD" shows tab 2 and "Account"
		// tab 3. Any other flag leaves the container empty.
		if(getIntent().getStringExtra("flag") != null) {
			String flag = getIntent().getStringExtra("flag");
			if(flag.equals("TelMessage")) {
				changeToMyFragment();
			}else if(flag.equals("OuyuFragment_AD")) {
				changeToLdxFragment();
			}else if(flag.equals("SquareFragment")) {
				changeToMyFragment();
			}else if(flag.equals("Account")) {
				changeToMyAccount();
			}else if(flag.equals("ouyu")) {
				changeTo_gc_OuyuFragment();
			}else if(flag.equals("follow")) {
				changeTo_gc_FollowFragment();
			}
		}else {
			// With no flag, the dial pad (tab 0) is shown.
			changeFragment(new BoHaoPanFragment());
			changeBottomTabStatus(0,"");
			isBohaopan = true;
		}
		
		// A stored interval schedules the alarm at once; otherwise a "first" request is sent and
		// handler_online schedules it when the reply comes.
		OnlineTime = mSPU.getString(user.getUserId() +"OnLineTime", "");
		if(OnlineTime.equals(""))
			nm.doOnLine(user.getUserId(),"first",handler_online);
		else
			setOnLine(context,OnlineTime,System.currentTimeMillis());		
		
		// Emoji data is loaded off the main thread.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				FaceConversionUtil.getInstace().getFileText(context); 
			}
		}).start();
		
		initContactExpand();
	}
	
	/**
	 * Rebuilds the in-memory contact-expand cache, which is cleared first. When the database has
	 * expand rows they are all loaded. Otherwise each cached contact gets group "-1" written to
	 * the database, and an entry is added to the cache only when that write reports success; since
	 * the cache was just cleared, the lookup finds an entry only if an earlier pass added one for
	 * the same id.
	 */
	private void initContactExpand() {
		List<ContactsExpandInfo> list = dbService.selectContactsExpandInfo(user.getUserId());
		ContactExpandCache.getInstance().getMapCache().clear();
		
		//说明是新版本，将数据集合构建一下
		if(list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				ContactExpandCache.getInstance().addContactCache(list.get(i).getContactId(), list.get(i));
			}
		}else {
			//说明是版本更新
			List<Contacts> list_temp = ContactCache.getInstance().getContactCache();
			if(list_temp != null) {//说明联系人本机数据库有，才显示，否则就不管
				for (int i = 0; i < list_temp.size(); i++) {
					ContactsExpandInfo contactsExpandInfo = ContactExpandCache.getInstance().getMapCache().get(list_temp.get(i).getId());
					if(contactsExpandInfo == null) {
						// Concatenation with "" turns the user id into a String for the update
						// call.
						boolean is_success = dbService.updataContactsExpandGroupById(""+user.getUserId(), list_temp.get(i).getId(), "-1");
						if(is_success) {
							ContactsExpandInfo cei = new ContactsExpandInfo();
							cei.setUserId(user.getUserId());
							cei.setContactId(list_temp.get(i).getId());
							cei.setGroupId("-1");
							ContactExpandCache.getInstance().addContactCache(list_temp.get(i).getId(), cei);
						}
					}else if(contactsExpandInfo != null){
						if(TextUtils.isEmpty(contactsExpandInfo.getGroupId())) {
							boolean is_success = dbService.updataContactsExpandGroupById(""+user.getUserId(), list_temp.get(i).getId(), "-1");
							if(is_success) {
								ContactsExpandInfo cei = new ContactsExpandInfo();
								cei.setUserId(user.getUserId());
								cei.setContactId(list_temp.get(i).getId());
								cei.setGroupId("-1");
								ContactExpandCache.getInstance().addContactCache(list_temp.get(i).getId(), cei);
							}
						}
					}
				}
			}
		}
	}

    /**
     * 得到设备的imei
     */
    public String getIMEI(Context context){
        TelephonyManager telphonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        return telphonyManager.getDeviceId();
    }
	
	@Override
	protected void onDestroy() {
		// 重置弹窗标记
		isDialog = "1";
		
		APP.getInstance().removeActivity(HomeFragmentActivity.this);
		
		if (mHomeInstance == HomeFragmentActivity.this) {
			mHomeInstance = null;
		}
		
		SkinManager.getInstance().detach(HomeFragmentActivity.this);
		mSkinInflaterFactory.clean();
		
		super.onDestroy();
	}
	
	
	// 初始化四个tab(拨号器、联系人、来电秀、我)
	private void initAllView() {
		// The container and the bar are kept because setBottomBarVisibility changes their margins.
		mMianFrameLayout = (FrameLayout) this.findViewById(R.id.main_fragment);
		mLlBottomBarArea = (LinearLayout) this.findViewById(R.id.ll_home_bottom_bar_area);
		
		mLlbohaoqi = (LinearLayout)findViewById(R.id.ll_icon_bohaoqi);
		mLllianxiren = (LinearLayout)findViewById(R.id.ll_icon_lianxiren);
		mLllaidianxiu = (LinearLayout)findViewById(R.id.ll_icon_laidianxiu);
		mLlwo = (LinearLayout)findViewById(R.id.ll_icon_wo);
		
		mLlbohaoqi.setOnClickListener(this);
		mLllianxiren.setOnClickListener(this);
		mLllaidianxiu.setOnClickListener(this);
		mLlwo.setOnClickListener(this);
		
		mIvbohaoqi = (ImageView)findViewById(R.id.iv_icon_bohaoqi);
		mIvlianxiren = (ImageView)findViewById(R.id.iv_icon_lianxiren);
		mIvlaidianxiu = (ImageView)findViewById(R.id.iv_icon_laidianxiu);
		mIvwo = (ImageView)findViewById(R.id.iv_icon_wo);
		
		mTvbohaoqi = (TextView)findViewById(R.id.tv_text_bohaoqi);
		mTvlianxiren = (TextView)findViewById(R.id.tv_text_lianxiren);
		mTvlaidianxiu = (TextView)findViewById(R.id.tv_text_laidianxiu);
		mTvwo = (TextView)findViewById(R.id.tv_text_wo);
		
		rl_festival_suspend  = (RelativeLayout)findViewById(R.id.rl_festival_suspend);
		// The floating festival view opens SignCalendarActiviy.
		rl_festival_suspend.setOnClickListener(new OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context,SignCalendarActiviy.class);
				startActivity(intent);
			}
		});
	}
	
	private void initBottomBoHaoMenu() {
		// Dial-pad menu views; their listeners are attached later by whoever calls
		// setBohaoClickClickListener and setBohaoLongClickListener.
		mLlBottomBohaoMenuParentView = (LinearLayout) this.findViewById(R.id.ll_ax_bottom_home_bohao);
		
		mLlBottomBohaoMenuBohao = (LinearLayout) this.findViewById(R.id.ll_ax_bottom_home_bohao_bohao);
		
		mBtnBottomBohaoMenuMianFei = (Button) this.findViewById(R.id.btn_ax_bottom_home_bohao_mianfeidianhua);
		
		mLlBottomBohaoMenuDeleteNumber = (LinearLayout) this.findViewById(R.id.ll_ax_bottom_home_bohao_delete_number);
		
		iv_selected_state = (ImageView) this.findViewById(R.id.iv_selected_state);
		
		// for click handler distinguish
		mLlBottomBohaoMenuBohao.setTag("bohao");
		mBtnBottomBohaoMenuMianFei.setTag("mianfei");
		mLlBottomBohaoMenuDeleteNumber.setTag("delete");
	}

	/**
	 * Sets the arrow under the dial menu directly, outside the skin factory, so a skin change does
	 * not redraw it.
	 */
	public void setBaohaoUp() {
		iv_selected_state.setBackgroundResource(R.drawable.ax_bottom_dial_selected_icon_up_l);
	}
	public void setBaohaoDown() {
		iv_selected_state.setBackgroundResource(R.drawable.ax_bottom_dial_selected_icon_down_l);
	}

	/**
	 * Goes through the skin factory, so the drawable is re-resolved when the skin changes.
	 */
	public void settabBaohaoUp() {
		mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvbohaoqi, "background", R.drawable.bohaoqi_up_selected);
	}
	
	public void settabBaohaoDown() {
		mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvbohaoqi, "background", R.drawable.bohaoqi_down_selected);
	}
	
	// 设置拨号盘底部菜单显隐
	public void setBohaoParentVisibility(int visibility) {
		mLlBottomBohaoMenuParentView.setVisibility(visibility);
	}
	
	// 设置底部bar显隐
	public void setBottomBarVisibility(boolean isVisible) {
		
		RelativeLayout.LayoutParams flp = (android.widget.RelativeLayout.LayoutParams) mMianFrameLayout.getLayoutParams();
		
		LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) mLlBottomBarArea.getLayoutParams();
		
		int dp2px = ViewUtil.dip2px(context, 50);
		
		if(isVisible) {
			flp.setMargins(0, 0, 0, dp2px);
			mMianFrameLayout.setLayoutParams(flp);
			
			llp.setMargins(0, -dp2px, 0, 0);
			mLlBottomBarArea.setLayoutParams(llp);
			
			mLlBottomBarArea.setVisibility(View.VISIBLE);
		}else {
			// 设置main_fragment的底部距离绝对布局底部为0
			flp.setMargins(0, 0, 0, 0);
			mMianFrameLayout.setLayoutParams(flp);
			
			mLlBottomBarArea.setVisibility(View.GONE);
		}
	}
	
	// 获取底部bar视图可见状态
	public int getBottomBarVisibility() {
		return mLlBottomBarArea.getVisibility();
	}
	
	/**
	 * A null listener only clears the field; views keep whatever listeners they already had.
	 */
	public void setBohaoClickClickListener(OnClickListener listener) {
		this.listener = listener;
		if(listener != null) {
			mLlBottomBohaoMenuBohao.setOnClickListener(listener);
			mBtnBottomBohaoMenuMianFei.setOnClickListener(listener);
			mLlBottomBohaoMenuDeleteNumber.setOnClickListener(listener);
		}
	}
	
	public void setBohaoLongClickListener(View.OnLongClickListener longClick) {
		mLlBottomBohaoMenuDeleteNumber.setOnLongClickListener(longClick);
	}

	
	@Override
	public void onClick(View view) {
	
		if(view.getId() == R.id.ll_icon_bohaoqi) {
			
			// On the dial tab while the dial pad is shown, an empty Message goes to the fragment's
			// static handler instead of a reload.
			if(isBohaopan) {
				Message msg = new Message();
				BoHaoPanFragment.vHandler.sendMessage(msg);
			}else {
				changeFragment(new BoHaoPanFragment());
				changeBottomTabStatus(0,"");
			}
			
		}else if(view.getId() == R.id.ll_icon_lianxiren) {
			
			changeFragment(new ContactFragment());
			changeBottomTabStatus(1,"");
			
		}else if(view.getId() == R.id.ll_icon_laidianxiu) {
		
			changeFragment(new LdxFragment2());
			changeBottomTabStatus(2,"");
			
		}else if(view.getId() == R.id.ll_icon_wo) {
			
			changeFragment(new AccountFragment2());
			changeBottomTabStatus(3,"");
		}
		
	}
	
	/**
	 * isBohaopan follows the type of the new fragment; replace swaps out whatever sits in
	 * main_fragment under the tag "fragment", and commit runs asynchronously.
	 */
	private void changeFragment(Fragment targetFragment){
		if(targetFragment instanceof BoHaoPanFragment) {
			isBohaopan = true;
		}else {
			isBohaopan = false;
		}
		
		getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment, targetFragment, "fragment")
			.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE).commit();
	}
        
	/**
	 * Opens GuangChangFragment as a separate screen with flag 2; the fragment container itself is
	 * not changed here.
	 */
	public void changeTo_gc_OuyuFragment() {
		isBohaopan = false;
		
		Intent intent = new Intent(context,GuangChangFragment.class);
		intent.putExtra("flag", 2);
		startActivity(intent);
	}
	
	public void changeTo_gc_FollowFragment() {
		isBohaopan = false;
		
		Intent intent = new Intent(context,GuangChangFragment.class);
		intent.putExtra("flag", 3);
		startActivity(intent);
	}
	
	/**
	 * Same screen with flag 0; used by the "TelMessage" and "SquareFragment" routes.
	 */
	public void changeToMyFragment() {
		isBohaopan = false;
		
		Intent intent = new Intent(context,GuangChangFragment.class);
		intent.putExtra("flag", 0);
		startActivity(intent);
	}
	
	public void changeToMyAccount() {
		isBohaopan = false;
		
		changeFragment(new AccountFragment2());
		changeBottomTabStatus(3,"");
	}
	
	public void changeToLdxFragment() {
		isBohaopan = false;
		
		changeFragment(new LdxFragment2());
		changeBottomTabStatus(2,"");
	}
	
	
	/**
	 * Each case sets all four icons and labels: the chosen index gets its selected drawable and
	 * color, the rest their normal ones. Going through dynamicAddSkinEnableView keeps them
	 * following skin changes. The string parameter is not read, and an index outside 0..3 changes
	 * nothing.
	 */
	private void changeBottomTabStatus(int tabIndex,String s) {
		switch (tabIndex) {
		case 0:
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvbohaoqi, "background", R.drawable.bohaoqi_down_selected);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvbohaoqi, "textColor", R.color.tab_selected_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvlianxiren, "background", R.drawable.lianxiren_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvlianxiren, "textColor", R.color.tab_normal_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvlaidianxiu, "background", R.drawable.laidianxiu_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvlaidianxiu, "textColor", R.color.tab_normal_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvwo, "background", R.drawable.wo_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvwo, "textColor", R.color.tab_normal_color);
			
			break;
		case 1:
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvbohaoqi, "background", R.drawable.bohaoqi_down_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvbohaoqi, "textColor", R.color.tab_normal_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvlianxiren, "background", R.drawable.lianxiren_selected);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvlianxiren, "textColor", R.color.tab_selected_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvlaidianxiu, "background", R.drawable.laidianxiu_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvlaidianxiu, "textColor", R.color.tab_normal_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvwo, "background", R.drawable.wo_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvwo, "textColor", R.color.tab_normal_color);
			
			break;
		case 2:
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvbohaoqi, "background", R.drawable.bohaoqi_down_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvbohaoqi, "textColor", R.color.tab_normal_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvlianxiren, "background", R.drawable.lianxiren_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvlianxiren, "textColor", R.color.tab_normal_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvlaidianxiu, "background", R.drawable.laidianxiu_selected);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvlaidianxiu, "textColor", R.color.tab_selected_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvwo, "background", R.drawable.wo_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvwo, "textColor", R.color.tab_normal_color);
			
			break;
		case 3:
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvbohaoqi, "background", R.drawable.bohaoqi_down_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvbohaoqi, "textColor", R.color.tab_normal_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvlianxiren, "background", R.drawable.lianxiren_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvlianxiren, "textColor", R.color.tab_normal_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvlaidianxiu, "background", R.drawable.laidianxiu_normal);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvlaidianxiu, "textColor", R.color.tab_normal_color);
			
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mIvwo, "background", R.drawable.wo_selected);
			mSkinInflaterFactory.dynamicAddSkinEnableView(context, mTvwo, "textColor", R.color.tab_selected_color);
			
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
	    // 线上统计
		StatService.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    // 线上统计
		StatService.onResume(this);
		
		doStartTheFirstLoginThisDay();
		
		// 实现皮肤切换监听
		SkinManager.getInstance().attach(HomeFragmentActivity.this);
		
		// 重新恢复极光推送(如果已经恢复，则不执行)
		if(JPushInterface.isPushStopped(getApplicationContext())) {
			JPushInterface.resumePush(getApplicationContext());
			
			if(user != null) {
				JPushInterface.setAlias(context, user.getUserId(), new TagAliasCallback() {
					
					@Override
					public void gotResult(int arg0, String arg1, Set<String> arg2) {
					}
				});
			}
		}
		
		int v = OSUtils.getVersionCode(context);
		String queryName = OSUtils.getPackageName(context);
		
		nm.doCheckVersion(String.valueOf(v), queryName, checkVersionHandler);
	}
	
	/**
	 * Initialised true; while false, onThemeUpdate ignores skin changes.
	 */
	private boolean isResponseOnSkinChanging = true;
	
	/**
	 * Sends the first-open request only when a user with a non-empty id exists.
	 */
	private void doStartTheFirstLoginThisDay() {
		if(user != null) {
			String userid = user.getUserId();
			if(!TextUtils.isEmpty(userid)) {
				nm.doCheckIsFirstOpenApp(userid, checkIsFirstOpenAppHandler);
			}
		}
	}
	
	/**
	 * Builds a seven-element array in fixed order: 0 userId, 1 isReceived, 2 leftTime, 3
	 * activeType, 4 giftDesc, 5 url, 6 isTYSX. Empty values become "". getString throws when any
	 * key is missing, which makes the whole result null.
	 */
	private String[] parseIsFirstOpen(String data) {		
		String[] string = new String[7];
		try {
			JSONObject object = new JSONObject(data);
			String userId = object.getString("userId");
			String isReceived = object.getString("isReceived");
			String leftTime = object.getString("leftTime");
			String activeType = object.getString("activeType");
			String giftDesc = object.getString("giftDesc");
			String url = object.getString("url");
			String isTYSX = object.getString("isTYSX");
			
			string[0]  = TextUtils.isEmpty(userId) ? "" : userId;
			string[1]  = TextUtils.isEmpty(isReceived) ? "" : isReceived;
			string[2]  = TextUtils.isEmpty(leftTime) ? "" : leftTime;
			string[3]  = TextUtils.isEmpty(activeType) ? "" : activeType;
			string[4]  = TextUtils.isEmpty(giftDesc) ? "" : giftDesc;
			string[5]  = TextUtils.isEmpty(url) ? "" : url;
			string[6]  = TextUtils.isEmpty(isTYSX) ? "" : isTYSX;
			
		} catch (JSONException e) {
			e.printStackTrace();
			
			string = null;
			
			return string;
		}
		return string;
	}

	
	// 更新对话框
	public Dialog showUpdateAlertDialog() {
		View view = View.inflate(context, R.layout.layout_alert_update_dialog, null);
		Dialog dialog = new Dialog(context, R.style.my_dialog);
		
		mPbUpdate = (ProgressBar) view.findViewById(R.id.pb_ax_update_progressbar);
		mTvUpdateProgress = (TextView) view.findViewById(R.id.tv_ax_update_progress);
		
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		
		int width = (int)  (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		
		lp.width = width;
		
		dialogWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}
	
	/**
	 * The int argument is not read; this variant assigns customProgressBar and mTvUpdateProgress
	 * that downHandler uses and shows an animated GIF.
	 */
	public Dialog showUpdateAlertDialog(int flag) {
		View view = View.inflate(context, R.layout.layout_alert_update_dialog1, null);
		Dialog dialog = new Dialog(context, R.style.my_dialog);
		
		customProgressBar = (CustomProgressBar) view.findViewById(R.id.pb_ax_update_progressbar);
		mTvUpdateProgress = (TextView) view.findViewById(R.id.tv_ax_update_progress);
		
		CRMyGifView gif = (CRMyGifView) view.findViewById(R.id.gif_view);
		gif.setMovieResource(R.drawable.update_icon);
		
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(view);
		
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		
		int width = (int)  (context.getResources().getDisplayMetrics().widthPixels * 0.9);
		
		lp.width = width;
		
		dialogWindow.setAttributes(lp);
		dialog.show();
		return dialog;
	}
	
	
	/**
	 * Any existing progress dialog is cancelled first, so at most one is held at a time;
	 * closeProgress may be called repeatedly with no effect.
	 */
	public void showProgress(String title) {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
		mProgressDialol = GeneralDialogView.showCustomProgressDialog(context,title);
	}
	public void closeProgress() {
		if (mProgressDialol != null) {
			if (mProgressDialol.isShowing()) {
				mProgressDialol.cancel();
			}
			mProgressDialol = null;
		}
	}
	
    /**
     * Back needs two presses within 2000 ms: the first shows a toast and records the time; the
     * second sends the user to the home screen without finishing the activity. A press at t, then
     * at t+1500, goes home; then at t+2500, the toast again. Either value of is_closed gives the
     * same rule.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			
			if(is_closed) {
				if(System.currentTimeMillis() - mExitTime > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					
					mExitTime = System.currentTimeMillis();
				}else {
					Intent i= new Intent(Intent.ACTION_MAIN); 
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_HOME);  //如果是服务里调用，必须加入new task标识
					startActivity(i);
				}
			}else {
				if(System.currentTimeMillis() - mExitTime > 2000) {
					Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
					
					mExitTime = System.currentTimeMillis();
				}else {
					Intent i= new Intent(Intent.ACTION_MAIN); 
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					i.addCategory(Intent.CATEGORY_HOME);  //如果是服务里调用，必须加入new task标识
					startActivity(i);
				}
			}
			
			return true;
		}else {
			return super.onKeyDown(keyCode, event);
		}
	}
    
    /**
	 * 用AlarmManager按在线间隔(分钟)定时发送在线广播
	 */
	public void setOnLine(Context context, String OnlineTime, long TimeInMillis) {
		int time = 0;
		if(!OnlineTime.equals("")) {
			time = Integer.parseInt(OnlineTime);
		}
		AlarmManager am = (AlarmManager) context.getSystemService(ALARM_SERVICE);
	
		Intent intent = new Intent("android.receiver.OnLineReceiver");
		
		PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		
		int interval = 1000 * 60 * time;
		am.setRepeating(AlarmManager.RTC_WAKEUP, TimeInMillis,  interval, sender);
	}
	
	/**
	 * Shared with HalloweenDialog, which creates, chains and cancels them.
	 */
	Animation animation = null;
	Animation animation1 = null;
	Animation animation2 = null;
	Animation animation_center = null;
	
	
	/**
	 * 万圣节礼物弹窗
	 */
	class HalloweenDialog extends Dialog implements OnClickListener {
		private ImageView iv_halloween;
		private LinearLayout ll_halloween;
		private LinearLayout ll_halloween_present;
		private ImageView iv_pumpkin;
		private ImageView iv_pumpkin_bad;
		private ImageView iv_pumpkin_result;
		private RelativeLayout rl_pumpkin;
		private RelativeLayout rl_result;
		
		private Context context;
		private String present = "";
		private boolean isDismiss = false;
		
		public HalloweenDialog(Context context,String present,int theme) {
			super(context, theme);
			this.context = context;
			this.present = present;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.layout_home_halloween_dialog);
			
			ViewGroup.LayoutParams params = this.getWindow().getAttributes();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
			lp.gravity = Gravity.CENTER;
			lp.dimAmount = 0.5f;// 设置背景透明度
			this.getWindow().setAttributes(lp);
			
			iv_halloween = (ImageView) this.findViewById(R.id.iv_halloween);
			ll_halloween = (LinearLayout) this.findViewById(R.id.ll_halloween);
			ll_halloween.setOnClickListener(this);
			ll_halloween_present = (LinearLayout) this.findViewById(R.id.ll_halloween_present);
			ll_halloween_present.setOnClickListener(this);
			
			ll_halloween.setVisibility(View.VISIBLE);
			ll_halloween_present.setVisibility(View.GONE);
			
			// Flies from one parent width to the left (-1.0) to one to the right (1.0) while
			// rising 0.23 of the parent height in 800 ms; animation1 then returns to 0.5 in 500
			// ms, and animation2 wiggles between 0.51 and 0.7.
			animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	                Animation.RELATIVE_TO_PARENT, -0.23f);
			animation.setFillAfter(true);
			animation.setDuration(800);
			
			animation1 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, -0.23f,
	                Animation.RELATIVE_TO_PARENT, -0.23f);
			animation1.setFillAfter(true);
			animation1.setDuration(500);
			
			animation2 = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.51f, Animation.RELATIVE_TO_PARENT, 0.7f, Animation.RELATIVE_TO_PARENT, -0.23f,
	                Animation.RELATIVE_TO_PARENT, -0.23f);
			animation2.setFillAfter(true);
			// A repeat count of 1 with REVERSE runs it twice, out and back, 100 ms each.
			animation2.setRepeatCount(1);
			animation2.setRepeatMode(Animation.REVERSE);
			animation2.setDuration(100);
			
			// The three animations are chained through the end listeners below, so each starts
			// when the previous one finishes.
			iv_halloween.setAnimation(animation);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					iv_halloween.startAnimation(animation1);
				}
			});
			animation1.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {
				}
				@Override
				public void onAnimationRepeat(Animation arg0) {
				}
				@Override
				public void onAnimationEnd(Animation arg0) {
					iv_halloween.startAnimation(animation2);
				}
			});
			
			rl_pumpkin = (RelativeLayout) this.findViewById(R.id.rl_pumpkin);
			rl_result = (RelativeLayout) this.findViewById(R.id.rl_result);
			
			rl_pumpkin.setVisibility(View.VISIBLE);
			rl_result.setVisibility(View.GONE);
			
			iv_pumpkin = (ImageView) this.findViewById(R.id.iv_pumpkin);
			iv_pumpkin_bad = (ImageView) this.findViewById(R.id.iv_pumpkin_bad);
			iv_pumpkin_result = (ImageView) this.findViewById(R.id.iv_pumpkin_result);
			
			
			// Drops the pumpkin by 0.65 of the parent height in 500 ms.
			animation_center = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
	                Animation.RELATIVE_TO_PARENT, 0.65f);
			animation_center.setFillAfter(true);
			animation_center.setDuration(500);
		}
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_halloween:
				ll_halloween.setVisibility(View.GONE);
				
				// 停止第一层动画
				if(animation != null) {
					animation.cancel();
				}
				if(animation1 != null) {
					animation1.cancel();
				}
				if(animation2 != null) {
					animation2.cancel();
				}
				// start 第二层动画
				ll_halloween_present.setVisibility(View.VISIBLE);
				
				iv_pumpkin.startAnimation(animation_center);
				
				break;
			case R.id.ll_halloween_present:
				
				// isDismiss turns the second tap on the present stage into a plain close.
				if(isDismiss) {
					isDismiss = false;

					this.dismiss();
				}else {
					isDismiss = true;
					
					rl_pumpkin.setVisibility(View.GONE);
					
					// 停止第2层动画
					if(animation_center != null) {
						animation_center.cancel();
					}
					// 开始第3层动画
					rl_result.setVisibility(View.VISIBLE);
					
					// showResult
					Handler handler = new Handler();
					// The gift text must match one of three exact strings; with any other text the
					// result view turns visible with no new background.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							iv_pumpkin_result.setVisibility(View.VISIBLE);
							if(present.equals("5分钟通话时长")) {
								iv_pumpkin_result.setBackgroundResource(R.drawable.halloween_present_result_icon1);
							}else if(present.equals("5个秀币")) {
								iv_pumpkin_result.setBackgroundResource(R.drawable.halloween_present_result_icon2);
							}else if(present.equals("万圣节来电背景")) {
								iv_pumpkin_result.setBackgroundResource(R.drawable.halloween_present_result_icon3);
							}
						}
					}, 500);
					
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							HalloweenDialog.this.dismiss();
						}
					}, 3000);
				}
				
				break;
			default:
				break;
			}
		}
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				if(animation != null) {
					animation.cancel();
					animation = null;
				}
				return true;
			}else {
				return super.onKeyDown(keyCode, event);
			}
		}
		
	}
	
	/**
	 * Tapping the background reveals the result, sets the gift image after 300 ms by exact match
	 * on the gift text, and closes after 3000 ms; tapping the result closes at once.
	 */
	class DullardDialog extends Dialog implements OnClickListener {
		private ImageView iv_dullard_bg;
		private ImageView iv_dullard_result;
		private LinearLayout ll_dullard_result;
		
		private Context context;
		private String present = "";
		
		public DullardDialog(Context context,String present,int theme) {
			super(context, theme);
			this.context = context;
			this.present = present;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.layout_home_dullard_dialog);
			
			ViewGroup.LayoutParams params = this.getWindow().getAttributes();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
			lp.gravity = Gravity.CENTER;
			lp.dimAmount = 0.5f;// 设置背景透明度
			this.getWindow().setAttributes(lp);
			
			iv_dullard_bg = (ImageView) this.findViewById(R.id.iv_dullard_bg);
			iv_dullard_bg.setOnClickListener(this);
			iv_dullard_result = (ImageView) this.findViewById(R.id.iv_dullard_result);
			ll_dullard_result = (LinearLayout) this.findViewById(R.id.ll_dullard_result);
			ll_dullard_result.setOnClickListener(this);
			
			iv_dullard_bg.setVisibility(View.VISIBLE);
			ll_dullard_result.setVisibility(View.GONE);
		}
		
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.iv_dullard_bg:
				iv_dullard_bg.setVisibility(View.GONE);
				ll_dullard_result.setVisibility(View.VISIBLE);
				
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						iv_dullard_result.setVisibility(View.VISIBLE);
						if(present.equals("愚人节快乐")) {
							iv_dullard_result.setBackgroundResource(R.drawable.dullard_nor);
						}else if(present.equals("获得一个月的闪信包")) {
							iv_dullard_result.setBackgroundResource(R.drawable.dullard_flashsignal);
						}else if(present.equals("获得一个搞怪来电背景")) {
							iv_dullard_result.setBackgroundResource(R.drawable.dullard_background);
						}else if(present.equals("获得30秀币")) {
							iv_dullard_result.setBackgroundResource(R.drawable.dullard_xiubi);
						}
					}
				}, 300);
				
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						DullardDialog.this.dismiss();
					}
				}, 3000);
				
				
				
				break;
			case R.id.ll_dullard_result:
				this.dismiss();
				break;
			}
		}
	}
	
	/**
	 * 登录赠送时长弹窗
	 */
	class LoginSendLongTimeDialog extends Dialog implements OnClickListener {
		private Button btn_dotask;
		private Button btn_share;
		
		private Context context;
		private LinearLayout ll_cancel;
		
		public LoginSendLongTimeDialog(Context context,int theme) {
			super(context, theme);
			this.context = context;
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.layout_loginsend_longtime_dialog);
			
			ViewGroup.LayoutParams params = this.getWindow().getAttributes();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
			lp.gravity = Gravity.CENTER;
			lp.dimAmount = 0.4f;// 设置背景透明度
			this.getWindow().setAttributes(lp);
			
			ll_cancel = (LinearLayout) this.findViewById(R.id.ll_cancel);
			ll_cancel.setOnClickListener(this);
			
			
			btn_share = (Button) this.findViewById(R.id.btn_share);
			btn_share.setOnClickListener(this);
			
			btn_dotask = (Button) this.findViewById(R.id.btn_dotask);
			btn_dotask.setOnClickListener(this);
		}
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_cancel:
				dismiss();
				break;
			case R.id.btn_share:		
				dismiss();
				Intent intent = new Intent(context,SharePageActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_dotask:
				dismiss();
				Intent intent1 = new Intent(context,DailytaskActivity.class);
				startActivity(intent1);
				break;
			}
		}
	}
	
	/**
	 * Same layout pattern; the festival button reads festival_url at tap time, so it sends the
	 * value stored by the latest first-open reply.
	 */
	class FestivalDialog extends Dialog implements android.view.View.OnClickListener {
		
		private Context context;
		
		private LinearLayout ll_cancel;
		private Button btn_festival;
		private Button btn_share;
		
		public FestivalDialog(Context context,int theme) {
			super(context, theme);
			this.context = context;
		}
		
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			this.setContentView(R.layout.layout_home_singlesday_dialog);
			
			ViewGroup.LayoutParams params = this.getWindow().getAttributes();
			params.height = ViewGroup.LayoutParams.MATCH_PARENT;
			params.width = ViewGroup.LayoutParams.MATCH_PARENT;
			WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
			lp.gravity = Gravity.CENTER;
			lp.dimAmount = 0.5f;// 设置背景透明度
			this.getWindow().setAttributes(lp);
			
			ll_cancel = (LinearLayout) this.findViewById(R.id.ll_cancel);
			ll_cancel.setOnClickListener(this);
			
			btn_share = (Button) this.findViewById(R.id.btn_share);
			btn_share.setOnClickListener(this);
			
			btn_festival = (Button) this.findViewById(R.id.btn_festival);
			btn_festival.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_cancel:
				this.dismiss();
				break;
			case R.id.btn_share:
				this.dismiss();
				
				Intent intent = new Intent(context, SharePageActivity.class);
				startActivity(intent);
				
				break;
			case R.id.btn_festival:
				this.dismiss();
				
				Intent intent1 = new Intent(context, HomeFestivalActivity.class);
				intent1.putExtra("linkUrl", festival_url);
				startActivity(intent1);
				break;
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		UMShareAPI.get(context).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Runs on a worker thread: builds JSON from the cached contacts and uploads it with
	 * handler_upcontact as reply target. Nothing is sent when the list is empty or the JSON is
	 * empty; exceptions are printed.
	 */
	private void upContactsInfo(final UserInfo userInfo) {
		if(userInfo != null) {
			new Thread(new Runnable() {				
				@Override
				public void run() {
					List<Contacts> listContacts  = ContactCache.getInstance().getContactCache();
					
					if(listContacts != null && listContacts.size() > 0) {														
						String upjson = "";
						try {						
							upjson = CreateContactJson.createJsonString(context,listContacts, userInfo);
														
							if(!TextUtils.isEmpty(upjson)) {
								nm.doUpcontacts(user.getUserId(),upjson, handler_upcontact);													
							}
						} catch (Exception e) {						
							e.printStackTrace();
						}  
					}
				}
			}).start();
		}	
	}
	
	/**
	 * Reads the upload reply and takes no further action.
	 */
	public Handler handler_upcontact = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Result obj = (Result) msg.obj;
				
				break;
			default:
				break;
			}
		}
	};
	
	

	@Override
	public void onThemeUpdate() {
		if (!isResponseOnSkinChanging) {
			return;
		}
		mSkinInflaterFactory.applySkin();
	}
	
	/**
	 * Answers from the trial dialog: 0 shows a toast saying the user agreement must be accepted
	 * and keeps the dialog open; 1 closes it and sends the agreement request; 2 just closes it.
	 */
	private Handler dialogHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				Toast.makeText(context, "同意用户服务协议才可体验", Toast.LENGTH_SHORT).show();
			}else if(msg.what == 1) {
				mFlashSignaTasteDialog.dismiss();
				nm.AGREE_TYSX(user.getUserId(), handler_agree_tysx);
			}else if(msg.what == 2) {
				mFlashSignaTasteDialog.dismiss();
			}
		}
	};
	
	/**
	 * On what 0 opens FlashSignalActivity2 without inspecting the Result.
	 */
	private Handler handler_agree_tysx = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				Result obj = (Result) msg.obj;
				
				Intent intent = new Intent(context, FlashSignalActivity2.class);
				startActivity(intent);
				break;
			}
		}
	};
	
}
