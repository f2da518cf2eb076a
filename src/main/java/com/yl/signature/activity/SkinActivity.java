/*
 * Lists five app skins in a grid, marks the one saved for the current user, and switches skins
 * when the grid adapter posts a selection to the handler. The saved choice is kept in shared
 * preferences as the user id and skin id joined by an underscore, so user "42" with "skin03" is
 * stored as "42_skin03". onCreate reads that value, initData splits it into skinParts to mark the
 * active entry, and the handler rewrites it after each switch. A switch either restores the
 * default theme, or makes sure the matching skin package from assets is on external storage and
 * then loads it asynchronously through SkinManager.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.GridView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.adapter.SkinAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.Skin;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;
import com.yl.signature.skin.manager.SkinManager;
import com.yl.signature.utils.SharePreferenceUtil;
import com.yl.signature.view.GeneralDialogView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinActivity extends BaseActivity {
	private Context context;
	private GridView gridView_skin;
	
	private SkinAdapter skinAdapter;
	/**
	 * Grid entries in a fixed order; the handler treats msg.arg1 as an index into this list, so
	 * the order must match what the grid shows.
	 */
	private List<Skin> lists;
	/**
	 * assets 中的皮肤包文件名
	 */
	private static final String apk_name2 = "newyear.skin";
	/**
	 * The handler pairs apk_name2 to apk_name5 with skin02 to skin05; the default skin00 has no
	 * package file.
	 */
	private static final String apk_name3 = "pink.skin";
	private static final String apk_name4 = "summer.skin";
	private static final String apk_name5 = "blue.skin";
	/**
	 * Set by checkPath and read by loadSkin right after it. Holds the full external path of the
	 * last package checked, and is cleared when no SD card is mounted.
	 */
	private String APK_PATH = "";
	private SharePreferenceUtil sharePreferenceUtil = null;
	private DBService dbService = null;
	private UserInfo userInfo = null;
	/**
	 * The active skin as "userId_skinId", mirrored from the "currentUseOfSkin" preference.
	 */
	private String currentUseOfSkin = "";
	/**
	 * currentUseOfSkin split on "_": index 0 is the owning user id and index 1 the skin id. It is
	 * first set in initData, so the handler relies on initData having run before any selection
	 * arrives.
	 */
	private String[] skinParts = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_skin_list);
		context = this;
		sharePreferenceUtil = new SharePreferenceUtil(context);
		dbService = DBService.getInstance(context);
		userInfo = dbService.selectUserInfo();
		
		lists = new ArrayList<Skin>();
		// With no saved choice, falls back to the default skin for this user, so the split in
		// initData has both an id part and a skin part.
		currentUseOfSkin = sharePreferenceUtil.getString("currentUseOfSkin", "");
		if(currentUseOfSkin.equals("")){
			currentUseOfSkin = userInfo.getUserId()+"_"+"skin00";
		}
		initTitle("主题换肤");
		initAll();
	}

	@Override
	public void initView() {
		gridView_skin = (GridView) findViewById(R.id.gridView_skin);
		// A transparent selector hides the grid's default press highlight.
		gridView_skin.setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initData() {
		// Each entry starts with skin00 active ("1") and the others inactive ("0"). The loop below
		// overrides this only when the saved choice belongs to the current user.
		Skin skin1 = new Skin();
		skin1.setSkinId("skin00");
		skin1.setSkinName("默认");
		skin1.setSkinPic(R.drawable.skin_grzx_theme1);
		skin1.setSkinState("1");
		lists.add(skin1);
		
		Skin skin2 = new Skin();
		skin2.setSkinId("skin02");
		skin2.setSkinName("新春快乐");
		skin2.setSkinPic(R.drawable.skin_grzx_theme2);
		skin2.setSkinState("0");
		lists.add(skin2);
		
		Skin skin3= new Skin();
		skin3.setSkinId("skin03");
		skin3.setSkinName("粉色少女");
		skin3.setSkinPic(R.drawable.skin_grzx_theme3);
		skin3.setSkinState("0");
		lists.add(skin3);
		
		Skin skin4= new Skin();
		skin4.setSkinId("skin04");
		skin4.setSkinName("清凉一夏");
		skin4.setSkinPic(R.drawable.skin_grzx_theme4);
		skin4.setSkinState("0");
		lists.add(skin4);
		
		Skin skin5= new Skin();
		skin5.setSkinId("skin05");
		skin5.setSkinName("蓝色飞船");
		skin5.setSkinPic(R.drawable.skin_grzx_theme5);
		skin5.setSkinState("0");
		lists.add(skin5);
		
		// Example: a saved "42_skin04" for user "42" sets state "1" on the fourth entry and "0" on
		// the rest. A saved value with another user id leaves the defaults above in place.
		skinParts = currentUseOfSkin.split("_");
		if(skinParts[0].equals(userInfo.getUserId())){
			for(int i=0;i<lists.size();i++){
				Skin skin = lists.get(i);
				if(skinParts[1].equals(skin.getSkinId())){
					skin.setSkinState("1");
				}else{
					skin.setSkinState("0");
				}
				lists.set(i, skin);
			}
		}
		// The handler goes to the adapter, and grid selections come back to this activity through
		// it.
		skinAdapter = new SkinAdapter(context,lists,handler);
		gridView_skin.setAdapter(skinAdapter);
	}

	@Override
	public void initEvent() {
	}
	
	/**
	 * Handles messages with what 1: arg1 is the tapped position and the bundle's "skinId" is the
	 * chosen id. Picking the skin already in skinParts only shows a toast. Otherwise the tapped
	 * entry becomes active, every other entry becomes inactive, and the grid is refreshed.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what==1){
				int position = msg.arg1;
				Bundle bundle = msg.getData();
				String skinId = bundle.getString("skinId");
				if(skinParts[1].equals(skinId)){
					Toast.makeText(context, "已是当前使用皮肤", Toast.LENGTH_SHORT).show();
				}else{
					for(int i=0;i<lists.size();i++){
						Skin skin = lists.get(i);
						if(i==position){
							skin.setSkinState("1");
							// The new choice is written first and then read back, so
							// currentUseOfSkin and skinParts match the stored preference before
							// the next selection.
							sharePreferenceUtil.putString("currentUseOfSkin", userInfo.getUserId()+"_"+skin.getSkinId());
							currentUseOfSkin = sharePreferenceUtil.getString("currentUseOfSkin", "");
							skinParts = currentUseOfSkin.split("_");
							// skin00 has no package and only restores the built-in theme. Each
							// other id first copies its package if needed and then loads it.
							if (skin.getSkinId().equals("skin00")) {
								SkinManager.getInstance().restoreDefaultTheme();
			  }else if (skin.getSkinId().equals("skin02")) {
					// checkPath must run before loadSkin, because it sets the APK_PATH that
					// loadSkin receives.
					checkPath(apk_name2);
					loadSkin(APK_PATH);
				}else if (skin.getSkinId().equals("skin03")) {
					checkPath(apk_name3);
					loadSkin(APK_PATH);
				}else if (skin.getSkinId().equals("skin04")) {
					checkPath(apk_name4);
					loadSkin(APK_PATH);
				}else if (skin.getSkinId().equals("skin05")) {
					checkPath(apk_name5);
					loadSkin(APK_PATH);
				}
						}else{
							skin.setSkinState("0");
						}
						lists.set(i, skin);
					}
					// Redraws once, after the states of all entries have been updated.
					skinAdapter.notifyDataSetChanged();
				}
			}
		}
	};
	
  /**
   * Builds the skin folder path under external storage, creates the folder when it is absent, and
   * sets APK_PATH to the package file inside it. The asset is copied only when that file does not
   * exist yet, so a package copied earlier is reused as is. Without mounted external storage it
   * shows a toast, clears APK_PATH and returns without copying.
   */
  private void checkPath(String pathname) {
		File outFile = null;
		String path = "";
		// 判断是否挂载了SD卡
		String storageState = Environment.getExternalStorageState();
		if (storageState.equals(Environment.MEDIA_MOUNTED)) {
			File file = Environment.getExternalStorageDirectory();
			path = file.getPath() + File.separator + ".android" + File.separator + ".app"
					+ File.separator + ".skin";
		} else {
			Toast.makeText(this, "SD卡不存在，请插入SD卡！", Toast.LENGTH_SHORT).show();
			APK_PATH = "";
			return;
		}
		outFile = new File(path);
		if (!outFile.exists()) {
			outFile.mkdirs();
		}
		APK_PATH = path + File.separator + pathname;
		outFile = new File(APK_PATH);
		if (!outFile.exists()) {
			SkinManager.getInstance().copyApkFromAssets(this, pathname, APK_PATH);
		}
	}

	/**
	 * Starts an asynchronous skin load. The progress dialog opened in onStartLoadSkin is closed in
	 * both the success and the failure callback, and each then shows a toast with the outcome.
	 */
	private void loadSkin(String skinPkgPath) {
		SkinManager.getInstance().loadSkinAsync(skinPkgPath,new SkinManager.loadSkinCallBack() {
					@Override
					public void onStartLoadSkin() {
						GeneralDialogView.showProgress(context, "换肤中...");
					}

					@Override
					public void onSuccessLoadSkin() {
						GeneralDialogView.closeProgress();
						Toast.makeText(getApplicationContext(), "切换成功", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailedLoadSkin() {
						GeneralDialogView.closeProgress();
						Toast.makeText(getApplicationContext(), "切换失败", Toast.LENGTH_SHORT).show();
					}
				});
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
