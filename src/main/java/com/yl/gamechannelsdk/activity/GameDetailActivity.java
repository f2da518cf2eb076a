/*
 * Shows one game's details, screenshots and a single action button whose label tracks the game's
 * download and install state. onCreate reads the game id, package and list position from the
 * Intent, sets the button from local status, and starts a background query whose JSON fills gdb.
 * Results return to the UI thread through three Handlers: mHandler for the detail text, the logo
 * and swipe navigation, picHandler for each screenshot, and handler for status pushed by the
 * GameDetailThread started in onResume. The button text is itself the state that onClick
 * dispatches on, so every place that sets it must use the same five labels. Screenshots go to
 * external storage when it is mounted and to ContentData.gameImageCache otherwise, and every image
 * path re-checks the storage state to pick the same source.
 */
package com.yl.gamechannelsdk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tool.imagetool.view.ImageToolView;
import com.yl.gamechannelsdk.bean.BlackThread;
import com.yl.gamechannelsdk.bean.GameBean;
import com.yl.gamechannelsdk.bean.GameDetailThread;
import com.yl.gamechannelsdk.bean.GameDetialBean;
import com.yl.gamechannelsdk.bean.GameDownTable;
import com.yl.gamechannelsdk.bean.GameImagesBean;
import com.yl.gamechannelsdk.db.DBService;
import com.yl.gamechannelsdk.define.ContentData;
import com.yl.gamechannelsdk.utils.HttpConnect;
import com.yl.gamechannelsdk.utils.LoadImage;
import com.yl.gamechannelsdk.view.AlwaysMarqueeTextView;
import com.yl.signature.R;

import java.io.File;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameDetailActivity extends BaseActivity implements android.view.GestureDetector.OnGestureListener{

   /**
    * Message code that handler treats as a button-state update; the new status arrives in arg1,
    * using the same 0–4 codes as initAll.
    */
   public static final int UPDATE_BTN = 17;
   
   private String gameId,gamePackage;
   
   private DBService dbservice;
   /**
    * Pending screenshot loads keyed by image URL; picHandler removes each finished URL and hides
    * the progress strip once the map is empty.
    */
   private Map<String, myThread> picMap = new HashMap<String, myThread>(1);
   //界面上所有控件
   private GameDetailThread gameDetailThread;
   private TextView detial_time,type_index_down,detial_type,detial_price,detial_byte,detial_company,detial_label,detial_downLoad,activity_consult,game_introduce;
   private TextView game_telPic1,game_telPic2,game_telPic3,game_telPic4,game_telPic5,game_telPic6,detial_image;
   private AlwaysMarqueeTextView detial_system,detial_downnum,detial_name;
   private LinearLayout detial_move1,detial_move2,game_tel_progress,iv_back,activity_consult_LinearLayout;
   private List<GameBean> mapapp;
   private final  String TAG=GameDetailActivity.class.getSimpleName();
   /**
    * Parsed detail of the current game, written by the query thread and read on the UI thread;
    * onClick only starts downApkThread when it is non-null, because that thread dereferences it
    * directly.
    */
   private GameDetialBean gdb;
   
   /**
    * Logo drawable built on a worker thread and applied to detial_image when mHandler receives
    * message 12.
    */
   private Drawable oneDrawable = null;
   /**
   * 消息常量
   */
   private final int MSG_ON_FLING = 3;
   
   /**
   * 当前展示的游戏在列表中的index
   */
   private int expectedIndex = -1;
   /**
    * Index of the game whose name is shown; -1 when the Intent carried no position, which makes
    * mHandler ignore swipes.
    */
   private int currentIndex = -1;
   /**
    * Size of ContentData.contentGames when the page opened; the upper bound for swipe wrap-around.
    */
   private int totalIndex = -1;
   private int screenWidth, screenHeight;
   private int lastX = 0, dx = 0;
   
   
   
   @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_detail);
		mapapp=new ArrayList<GameBean>();
		// Keeps the shared DBService under the name used by onClick and downApkThread.
		dbservice=dbService;
		// Drops screenshots from a previous load; gameImgList positions line up with the six
		// thumbnail views and with the message numbers myThread posts.
		gameImgList.clear();
		DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
		
        // Views must be bound before initEvent attaches listeners and before initAll writes to the
        // button.
        initView();
		
        Intent intent=getIntent();
        if(intent!=null){
        	gameId=intent.getStringExtra("id");
        	gamePackage=intent.getStringExtra("package");
        	// Both indexes start at the tapped position; expectedIndex then moves ahead on swipes
        	// and currentIndex follows once a move is accepted.
        	expectedIndex=currentIndex=intent.getIntExtra("currentIndex", -1);
        	totalIndex=ContentData.contentGames.size(); 
        }
		
		initEvent();
		// Runs after gameId and gamePackage are read from the Intent, because it derives the first
		// button state from them.
		initAll();
		initViewData();
		initData();
		
		myWidth = 480;
		myHeigth = 800;
		
		mGestureDetector = new GestureDetector(this);
		// The query only starts for a non-empty id; without it the progress strip stays up and the
		// fields keep their layout defaults.
		if(gameId!=null && !"".equals(gameId)){
			QueryGameDetialData(gameId);
		}
	}
   
   
   @Override
    protected void onResume() {
        super.onResume();
		try{
			// One status thread per visible period: onPause stops and drops it, so the next
			// onResume builds a fresh one bound to handler.
			if(gameDetailThread==null){
				gameDetailThread = new GameDetailThread(true, GameDetailActivity.this, gameId,gamePackage, handler);
				gameDetailThread.start();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
    }
   
    @Override
    protected void onPause() {
        
        try {
            if(gameDetailThread!=null){
                // Clearing isStart tells the running thread to stop; nulling the field lets
                // onResume create a new one.
                gameDetailThread.isStart = false;  
                gameDetailThread=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } 
            
        super.onPause();
    }
    
    
    
    private void initAll(){
        try {
        	if(ContentData.gameImageCache!=null){
        		ContentData.gameImageCache.clear();
        	}
        	if(picMap!=null){
        		picMap.clear();
        	}
        	int result=ContentData.getAppStatus(context, gamePackage);
        	// A download thread registered for this id overrides the computed status with 4, so
        	// the button offers pause while it runs.
        	if(ContentData.blackThread.get(gameId)!=null){
    			result=4;
    		}
        	// Status codes: 0 download, 1 install, 2 launch, 3 resume, 4 pause; handler and
        	// updateBtn repeat this mapping, and the labels must match the strings onClick
        	// compares.
        	switch(result){
        		case 0:
        			detial_downLoad.setText("下 载");
        			detial_downLoad.setEnabled(true);
        			detial_downLoad.setBackgroundResource(R.drawable.indexgoon);
                    break;
                case 1: 
                	detial_downLoad.setText("安 装");
                	detial_downLoad.setEnabled(true);
    				detial_downLoad.setBackgroundResource(R.drawable.indexinstall);
                    break;
                case 2:
                	detial_downLoad.setText("启 动");
                	detial_downLoad.setEnabled(true);
    				detial_downLoad.setBackgroundResource(R.drawable.indexstart);
                    break;
                case 3:
                	detial_downLoad.setText("续 传");
                	detial_downLoad.setEnabled(true);
    				detial_downLoad.setBackgroundResource(R.drawable.indexgoon);
                    break;
                case 4:
        			detial_downLoad.setText("暂 停");
        			detial_downLoad.setEnabled(true);
        			detial_downLoad.setBackgroundResource(R.drawable.indexstop);
        			break;
        	}
        	// Thumbnails stay hidden until picHandler reveals each one through showPic, with the
        	// progress strip shown meanwhile.
        	game_telPic1.setVisibility(View.GONE);
        	game_telPic2.setVisibility(View.GONE);
        	game_telPic3.setVisibility(View.GONE);
        	game_telPic4.setVisibility(View.GONE);
        	game_telPic5.setVisibility(View.GONE);
        	game_telPic6.setVisibility(View.GONE);
        	game_tel_progress.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    } 
   
   @Override
	public void initView() {
		
		type_index_down=(TextView) findViewById(R.id.type_index_down);
		detial_system=(AlwaysMarqueeTextView) findViewById(R.id.detial_system);
		game_telPic1=(TextView) findViewById(R.id.game_telPic1);
		game_telPic2=(TextView) findViewById(R.id.game_telPic2);
		game_telPic3=(TextView) findViewById(R.id.game_telPic3);
		game_telPic4=(TextView) findViewById(R.id.game_telPic4);
		game_telPic5=(TextView) findViewById(R.id.game_telPic5);
		game_telPic6=(TextView) findViewById(R.id.game_telPic6);
		detial_move1=(LinearLayout) findViewById(R.id.detial_move1);
		detial_move2=(LinearLayout) findViewById(R.id.detial_move2);
		game_tel_progress=(LinearLayout) findViewById(R.id.game_tel_progress);
		detial_image=(TextView) findViewById(R.id.detial_image);
		detial_downnum=(AlwaysMarqueeTextView) findViewById(R.id.detial_downnum);
		detial_name=(AlwaysMarqueeTextView) findViewById(R.id.detial_name);
		detial_time=(AlwaysMarqueeTextView) findViewById(R.id.detial_time);
		detial_type=(TextView) findViewById(R.id.detial_type);
		detial_price=(TextView) findViewById(R.id.detial_price);
		detial_byte=(TextView) findViewById(R.id.detial_byte);
		detial_company=(TextView) findViewById(R.id.detial_company);
		detial_label=(TextView) findViewById(R.id.detial_label);
		detial_downLoad=(TextView) findViewById(R.id.detial_downLoad);
		activity_consult=(TextView) findViewById(R.id.activity_consult);
		game_introduce=(TextView) findViewById(R.id.game_introduce);
		iv_back=(LinearLayout) findViewById(R.id.iv_back);
		activity_consult_LinearLayout=(LinearLayout) findViewById(R.id.activity_consult_LinearLayout);
	}

	@Override
	public void initEvent() {
		// Every tap lands in onClick, which switches on the view id.
		iv_back.setOnClickListener(this);
		detial_downLoad.setOnClickListener(this);
		type_index_down.setOnClickListener(this);
		game_telPic1.setOnClickListener(this);
		game_telPic2.setOnClickListener(this);
		game_telPic3.setOnClickListener(this);
		game_telPic4.setOnClickListener(this);
		game_telPic5.setOnClickListener(this);
		game_telPic6.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		Intent it = null;
		switch (v.getId()) {
		case R.id.iv_back:
			// Stops the status thread before leaving so it no longer posts to handler.
			if(gameDetailThread!=null){
				gameDetailThread.isStart = false;
			}
			com.yl.signature.utils.ContentData.baiduBack(GameDetailActivity.this, getIntent());
			ContentData.gameImageCache.clear();
			this.finish();
			break;
			case R.id.type_index_down:
				it = new Intent(this, DownManagerActivity.class);
				startActivity(it);
				break;
				case R.id.detial_downLoad:
					// The label text is the state; most branches also need gdb for the package, id
					// or download URL of the loaded game.
					if ("启 动".equals(detial_downLoad.getText().toString()) && gdb!=null) {
						Intent intent = context.getPackageManager().getLaunchIntentForPackage(gdb.getGamePackege());
						if (intent != null) {
							context.startActivity(intent);
						}
					} else if("安 装".equals(detial_downLoad.getText().toString())){
						// Install reads the downloaded file name from this game's database row.
						GameDownTable gg=dbservice.getByGameId(gameId);
						ContentData.InstallApk(gg.getFileName(), GameDetailActivity.this);
					} else if ("续 传".equals(detial_downLoad.getText().toString()) && gdb!=null) {
						detial_downLoad.setText("暂 停");
			            // The button is disabled after starting the download; it is enabled again
			            // only when a later status update runs through handler, initAll or
			            // updateBtn.
			            new downApkThread().start();
			            detial_downLoad.setEnabled(false);
			            detial_downLoad.setBackgroundResource(R.drawable.indexstop);
					} else if ("暂 停".equals(detial_downLoad.getText().toString()) && gdb!=null) {
						detial_downLoad.setText("续 传");
						// Stops the download only if a thread is registered for this id; the label
						// flips to resume either way.
						if(ContentData.blackThread.get(gdb.getId())!=null){
		                    ContentData.blackThread.get(gdb.getId()).doStop();
						}
	                    detial_downLoad.setEnabled(false);
	                    detial_downLoad.setBackgroundResource(R.drawable.indexgoon);
					} else if("下 载".equals(detial_downLoad.getText().toString()) && gdb!=null){
						// The phone number comes from the "phonegame" preferences; only when that
						// is empty does it fall back to the SIM line number, which may be null.
						String phonenum=context.getSharedPreferences("phonegame", Context.MODE_PRIVATE).getString("phonenum", "");
						if("".equals(phonenum)){
							TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
							phonenum =tm.getLine1Number();
						}
						final Map<String, String> mapp=new HashMap<String, String>();
						mapp.put("id", gdb.getId());
		                mapp.put("userphone", phonenum);
						// The download report is posted on its own thread so network I/O stays off
						// the UI thread; its response is ignored.
						new Thread(new Runnable() {
							@Override
							public void run() {
								HttpConnect.postHttpString("http://www.gamechannel.example/igame/api/game/downGameById.do", mapp);
							}
						}).start();
						detial_downLoad.setText("暂 停");
						new downApkThread().start();
			            detial_downLoad.setEnabled(false);
			            detial_downLoad.setBackgroundResource(R.drawable.indexstop);
					}
					break;
				case R.id.game_telPic1:
					// With external storage mounted, the full image is read from the download
					// folder, otherwise from the in-memory cache myThread fills.
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			    		imagePath=gameImgList.get(0).getImageUrl();
			    		// lastIndexOf keeps the leading slash: a URL ending in "/shots/a1.jpg"
			    		// yields "/a1.jpg", which is appended to downSDPath.
			    		imagePath=imagePath.substring(imagePath.lastIndexOf("/"));
			    		imagePath=ContentData.downSDPath+imagePath;
			    		Log.e("xmf", "imagePath is :"+imagePath);
						pathFile=new File(imagePath);
			    		// A missing file means the screenshot has not finished downloading, so
			    		// only a toast is shown.
			    		if(pathFile.exists()){
			    			toBigSmall(imagePath);
			    		}else{
			    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
			    		}
			    	}else{
			    		Bitmap bit=ContentData.queryDetialBitmap(gameImgList.get(0).getImageUrl());
				    		if(bit!=null){
				    			toBigSmallNC(bit);
				    		}else{
				    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
				    		}
			    	}
				break;
				// Same flow as the first thumbnail with list index 1; the later cases use indexes
				// 2 to 5.
				case R.id.game_telPic2:
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			    		imagePath=gameImgList.get(1).getImageUrl();
			    		imagePath=imagePath.substring(imagePath.lastIndexOf("/"));
			    		imagePath=ContentData.downSDPath+imagePath;
			    		Log.e("xmf", "imagePath is :"+imagePath);
						pathFile=new File(imagePath);
			    		if(pathFile.exists()){
			    			toBigSmall(imagePath);
			    		}else{
			    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
			    		}
			    	}else{
			    		Bitmap bit=ContentData.queryDetialBitmap(gameImgList.get(1).getImageUrl());
				    		if(bit!=null){
				    			toBigSmallNC(bit);
				    		}else{
				    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
				    		}
			    	}
				break;
				case R.id.game_telPic3:
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			    		imagePath=gameImgList.get(2).getImageUrl();
			    		imagePath=imagePath.substring(imagePath.lastIndexOf("/"));
			    		imagePath=ContentData.downSDPath+imagePath;
			    		Log.e("xmf", "imagePath is :"+imagePath);
						pathFile=new File(imagePath);
			    		if(pathFile.exists()){
			    			toBigSmall(imagePath);
			    		}else{
			    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
			    		}
			    	}else{
			    		Bitmap bit=ContentData.queryDetialBitmap(gameImgList.get(2).getImageUrl());
				    		if(bit!=null){
				    			toBigSmallNC(bit);
				    		}else{
				    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
				    		}
			    	}
				break;
				case R.id.game_telPic4:
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			    		imagePath=gameImgList.get(3).getImageUrl();
			    		imagePath=imagePath.substring(imagePath.lastIndexOf("/"));
			    		imagePath=ContentData.downSDPath+imagePath;
			    		Log.e("xmf", "imagePath is :"+imagePath);
						pathFile=new File(imagePath);
			    		if(pathFile.exists()){
			    			toBigSmall(imagePath);
			    		}else{
			    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
			    		}
			    	}else{
			    		Bitmap bit=ContentData.queryDetialBitmap(gameImgList.get(3).getImageUrl());
				    		if(bit!=null){
				    			toBigSmallNC(bit);
				    		}else{
				    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
				    		}
			    	}
				break;
				case R.id.game_telPic5:
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			    		imagePath=gameImgList.get(4).getImageUrl();
			    		imagePath=imagePath.substring(imagePath.lastIndexOf("/"));
			    		imagePath=ContentData.downSDPath+imagePath;
			    		Log.e("xmf", "imagePath is :"+imagePath);
						pathFile=new File(imagePath);
			    		if(pathFile.exists()){
			    			toBigSmall(imagePath);
			    		}else{
			    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
			    		}
			    	}else{
			    		Bitmap bit=ContentData.queryDetialBitmap(gameImgList.get(4).getImageUrl());
				    		if(bit!=null){
				    			toBigSmallNC(bit);
				    		}else{
				    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
				    		}
			    	}
				break;
				// A GONE thumbnail cannot be tapped, so a tap on slot n only happens after showPic
				// revealed it for a message number n.
				case R.id.game_telPic6:
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			    		imagePath=gameImgList.get(5).getImageUrl();
			    		imagePath=imagePath.substring(imagePath.lastIndexOf("/"));
			    		imagePath=ContentData.downSDPath+imagePath;
			    		Log.e("xmf", "imagePath is :"+imagePath);
						pathFile=new File(imagePath);
			    		if(pathFile.exists()){
			    			toBigSmall(imagePath);
			    		}else{
			    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
			    		}
			    	}else{
			    		Bitmap bit=ContentData.queryDetialBitmap(gameImgList.get(5).getImageUrl());
				    		if(bit!=null){
				    			toBigSmallNC(bit);
				    		}else{
				    			Toast.makeText(context, "图片下载中", Toast.LENGTH_SHORT).show();
				    		}
			    	}
				break;
			}
	}
	
	
	    /**
	     * Receives status from GameDetailThread and redraws the button.
	     */
	    private Handler handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try{
					switch (msg.what) {
					case UPDATE_BTN:
						// Skips updates once the activity is finishing, since the views are being
						// torn down.
						if (GameDetailActivity.this != null && !GameDetailActivity.this.isFinishing()) {
							int result =msg.arg1;
							if(gdb!=null){
				   				// Scans the installed packages; a match with a non-null
				   				// versionName forces status 2, even if arg1 reported a download in
				   				// progress.
				   				List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
							    for (int i = 0; i < packs.size(); i++) {
									PackageInfo p = packs.get(i);
									if (p.versionName != null) {
										if(gdb.getGamePackege().equals(p.packageName)){
											result=2;
											break;
										}
									}
			       	            } 
							}
							switch(result){
								case 0:
									detial_downLoad.setText("下 载");
									detial_downLoad.setEnabled(true);
									detial_downLoad.setBackgroundResource(R.drawable.indexgoon);
				                    break;
				                case 1: 
				                	detial_downLoad.setText("安 装");
				                	detial_downLoad.setEnabled(true);
				    				detial_downLoad.setBackgroundResource(R.drawable.indexinstall);
				                    break;
				                case 2:
				                	detial_downLoad.setText("启 动");
				                	detial_downLoad.setEnabled(true);
				    				detial_downLoad.setBackgroundResource(R.drawable.indexstart);
				                    break;
				                case 3:
				                	detial_downLoad.setText("续 传");
				                	detial_downLoad.setEnabled(true);
				    				detial_downLoad.setBackgroundResource(R.drawable.indexgoon);
				                    break;
				                case 4:
									detial_downLoad.setText("暂 停");
									detial_downLoad.setEnabled(true);
									detial_downLoad.setBackgroundResource(R.drawable.indexstop);
									break;
							}
						}
						break;
						
					default:
						break;
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	};
	
	/**
	 * Applies the loaded detail (111), the logo (12) and swipe moves (MSG_ON_FLING) on the UI
	 * thread.
	 */
	private Handler mHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 try{
				 switch (msg.what) {
				 
				 // QueryGameDetialData can send 111 twice for one query when screenshots exist;
				 // each pass rewrites the same fields.
				 case 111:
					 if (GameDetailActivity.this != null && !GameDetailActivity.this.isFinishing()) {
						 game_tel_progress.setVisibility(View.GONE);
						 try {
							 // Runs here because only now is gdb's package known, and updateBtn
							 // also checks whether that package is installed.
							 updateBtn();
							 if(gdb !=null){
								 detial_downnum.setText("下载:"+gdb.getDowncount()+"次");
								 detial_name.setText(gdb.getName());
								 detial_time.setText(gdb.getUpdatetime());
								 detial_type.setText("类型: "+gdb.getType());
								 // An empty price or one that parses to zero shows as free: "0.00"
								 // gives 0f and reads free, while "3.5" is shown as is. A
								 // non-numeric price throws, and the inner catch skips the
								 // remaining fields for that pass.
								 if(gdb.getPrice()!=null && !"".equals(gdb.getPrice())){
									 if(0f==Float.parseFloat(gdb.getPrice())){
										 detial_price.setText("资费: 免费下载");
									 }else{
										 detial_price.setText("资费: "+gdb.getPrice());
									 }
								 }else{
									 detial_price.setText("资费: 免费下载");
								 }
								 detial_byte.setText("大小: "+gdb.getGamesize());
								 detial_company.setText("提供: "+gdb.getGamecompany());
								 detial_label.setText("标签: "+gdb.getGametag().trim());
								 detial_system.setText(gdb.getGamesystem());
								 // The ten leading spaces indent the first line; changeFu turns
								 // full-width punctuation into half-width.
								 game_introduce.setText(changeFu("          "+gdb.getGamedesc()));
								 // The activity section is hidden when the text is empty or one of
								 // the two placeholder words meaning none.
								 if(gdb.getGameactivity()!=null && !"".equals(gdb.getGameactivity()) && !"暂无".equals(gdb.getGameactivity().trim()) && !"无".equals(gdb.getGameactivity().trim())){
									 activity_consult.setText(changeFu("          "+gdb.getGameactivity()));
									 activity_consult_LinearLayout.setVisibility(View.VISIBLE);
								 }else{
									 activity_consult_LinearLayout.setVisibility(View.GONE);
								 }
							 } else {
								 Toast.makeText(context, "数据加载失败", Toast.LENGTH_SHORT).show();
							 }
						  } catch (Exception e) {
								e.printStackTrace();
						  }
					}
					break;
					case 12:
						// Posted by showOnePic; a null drawable leaves the default background.
						if (oneDrawable != null) {
							detial_image.setBackgroundDrawable(oneDrawable);
						}
						break;
					case MSG_ON_FLING:
						//如果滑动过快,UI未初始化完成,暂时不支持滑动
						if (ContentData.contentGames == null || ContentData.contentGames.size() <= 0 || currentIndex == -1 || game_tel_progress.getVisibility()==View.VISIBLE) {
							break;
						}
						// arg1 1 moves forward with wrap-around: with totalIndex 5, expectedIndex
						// 4 becomes 5 and then 0; arg1 -1 from 0 becomes -1 and then 4.
						if (msg.arg1 == 1) {
							//方向向右
							expectedIndex++;
							expectedIndex = expectedIndex > totalIndex - 1 ? 0 : expectedIndex;
						} else if (msg.arg1 == -1) {
							//方向向左
							expectedIndex--;
							expectedIndex = expectedIndex < 0 ? totalIndex - 1 : expectedIndex;
						}
	
						// A one-game list wraps back to the same index, so nothing changes.
						if (expectedIndex == currentIndex|| ContentData.contentGames == null) {
							break;
						}
						
						// Only the name label follows the swipe; the other fields, the screenshots
						// and gameId stay as loaded.
						currentIndex = expectedIndex;
						GameBean gd = ContentData.contentGames.get(currentIndex);
						detial_name.setText(gd.getName());
						break;
					default:
						break;
			   }
		 }catch(Exception e){
			 e.printStackTrace();
		 }
       }
    };
    
    /**
     * Each message comes from myThread: what is the thumbnail slot and obj the image URL.
     */
    private Handler picHandler = new Handler() {
		 @Override
		 public void handleMessage(Message msg) {
			 try{
				 Log.e("cestxmf", "picHandler--msg.obj="+(String) msg.obj+";msg.what="+msg.what);
				 // The URL is removed before the size check, so the last finished load hides the
				 // progress strip.
				 picMap.remove((String) msg.obj);
				 if(picMap!=null && picMap.size()<=0){
					 game_tel_progress.setVisibility(View.GONE);
				 }
				 showPic(msg.what,(String)msg.obj);
			 }catch(Exception e){
				 e.printStackTrace();
			 }
       }
    };
    
    
	private GestureDetector mGestureDetector;
	/**
	 * Thresholds for onFling, in pixels of travel and pixels per second.
	 */
	private static final int FLING_MIN_DISTANCE = 50;  
    private static final int FLING_MIN_VELOCITY = 100;
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = super.dispatchTouchEvent(ev);
		return handled;
    }
    @Override
    public boolean onDown(MotionEvent e) {
            return false;  
    }  
    @Override  
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A finger moving left by more than 50 px requests the next game (arg1 1), a rightward
		// move the previous one; for example x 300 to 220 is 80 px and counts as next when
		// |velocityX| exceeds 100.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			Log.e("xmf", "move to right");
			// next
			Message msg = mHandler.obtainMessage(MSG_ON_FLING, 1, 0);
			mHandler.sendMessage(msg);
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE && Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			Log.e("xmf", "move to left");
			// last
			Message msg = mHandler.obtainMessage(MSG_ON_FLING, -1, 0);
			mHandler.sendMessage(msg);
		}
		// Returns true even when neither threshold is met.
		return true;
    }  
    @Override  
    public void onLongPress(MotionEvent e) {  
    }  
    @Override  
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {  
           return false;  
    }  
    @Override  
    public void onShowPress(MotionEvent e) {  
  
    }  
    @Override  
    public boolean onSingleTapUp(MotionEvent e) {  
           return false;
    }
    
    /**
     * Combines three sources in order: ContentData.getAppStatus, a registered download thread (4),
     * then an installed package (2). Later ones win, so an installed game shows launch even while
     * a download thread is registered.
     */
    private void updateBtn(){
    	try {
    		// Does nothing until gdb and its package are known.
    		if(gdb!=null && gdb.getGamePackege()!=null){
    			int result=ContentData.getAppStatus(context, gdb.getGamePackege());
    			if(ContentData.blackThread.get(gdb.getId())!=null){
    				result=4;
    			}
    			List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
    			for (int i = 0; i < packs.size(); i++) {
    				PackageInfo p = packs.get(i);
    				if (p.versionName != null && gdb.getGamePackege().equals(p.packageName)) {
    					result=2;
    					break;
    				}
    			}
    			switch(result){
    				case 0:
    					detial_downLoad.setText("下 载");
    					detial_downLoad.setEnabled(true);
    					detial_downLoad.setBackgroundResource(R.drawable.indexgoon);
    					break;
    				case 1:
    					detial_downLoad.setText("安 装");
    					detial_downLoad.setEnabled(true);
    					detial_downLoad.setBackgroundResource(R.drawable.indexinstall);
    					break;
    				case 2:
    					detial_downLoad.setText("启 动");
    					detial_downLoad.setEnabled(true);
    					detial_downLoad.setBackgroundResource(R.drawable.indexstart);
    					break;
    				case 3:
    					detial_downLoad.setText("续 传");
    					detial_downLoad.setEnabled(true);
    					detial_downLoad.setBackgroundResource(R.drawable.indexgoon);
    					break;
    				case 4:
    					detial_downLoad.setText("暂 停");
    					detial_downLoad.setEnabled(true);
    					detial_downLoad.setBackgroundResource(R.drawable.indexstop);
    					break;
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Makes sure a database row exists, probes the file size, then starts and registers a
     * BlackThread for this game.
     */
    class downApkThread extends Thread{
        @Override
        public void run() {
               try {
                      // An existing row is reused, so a resumed download keeps its progress; a new
                      // row starts with "0" values and the file name "<id>.apk".
                      GameDownTable gametable=dbservice.getByGameId(gdb.getId());
	                  if(gametable==null){
	                	  gametable=new GameDownTable(gdb.getId(), gdb.getName(), "0", "0", gdb.getId()+".apk", gdb.getLogourl(), gdb.getGamePackege(),gdb.getGameDownUrl());
	                      dbservice.insert(gametable);
	                  }
              		  Log.i("GameDetailActivity", "第一次下载,获取文件长度");
	                  // A separate connection used only to read Content-Length; getContentLength
	                  // returns -1 when the header is absent, which falls into the under-5000
	                  // branch.
	                  URL url = new URL(gdb.getGameDownUrl());
	                  HttpURLConnection conn = (HttpURLConnection) url.openConnection();
	                  conn.setReadTimeout(5000);
	                  int length = conn.getContentLength();
	                  conn.disconnect();
	                  // Any length below 5000 bytes counts as a failed connection, and no download
	                  // thread is started.
	                  if(length<5000){
		                  Log.i("GameDetailActivity", "您的网络断开！");
	                  }else{
		                  String ff=gametable.getGameId()+".apk";
		                  gametable.setLength(length+"");
		                  gametable.setGame_path(gametable.getGame_path());
		                  gametable.setFileName(ff);
		                  dbservice.update(gametable);
		                  // Integer.parseInt throws on a non-numeric progress value, and the outer
		                  // catch then ends the thread.
		                  int current=Integer.parseInt(gametable.getCurrent());
		                  // Starts a download unless it is already complete: length 2,000,000 with
		                  // current 2,000,000 is skipped, while current 0 (or anything up to 5000)
		                  // starts. Putting the thread into blackThread is what makes initAll and
		                  // updateBtn report status 4.
		                  if (length != current || current<=5000) {
			                  BlackThread t1=new BlackThread(gametable, gdb.getGameDownUrl(), context,dbservice);
			                  ContentData.blackThread.put(gdb.getId(), t1);
			                  t1.start();
		          		  }
              	      }
               } catch (Exception e) {
               		e.printStackTrace();
               }
      }
    }
    
    /**
     * Fetches the game detail on a worker thread, builds gdb, starts the logo and screenshot
     * loads, and reports through mHandler.
     */
    private void QueryGameDetialData(final String id){
    	new Thread(new Runnable() {
				
				@Override
				public void run() {
					// "erro" marks failure; a "timeouterr" response skips parsing but still ends
					// with a 111 message.
					String result= "erro";
					Map<String, String> pa=new HashMap<String, String>();
					try {
						picMap.clear();
						Log.e(TAG,"查询游戏详情数据  url = http://www.gamechannel.example/igame/api/game/queryGameDetailById.do?id="+id);
						result=HttpConnect.postHttpString("http://www.gamechannel.example/igame/api/game/queryGameDetailById.do?id="+id,pa);
						Log.e(TAG,"查询游戏详情数据 结果 :"+result);
						
						if(!"timeouterr".equals(result)){
							JSONObject jo=new JSONObject(result);
							JSONObject joGameType=jo.getJSONObject("gameType");
							// The download count is hotPoint plus bogusHotPoint, each parsed as
							// int: "120" and "30" give "150"; any missing key throws and leaves
							// gdb unchanged.
							gdb = new GameDetialBean(jo.getString("id"), jo.getString("gameLogo"), joGameType.getString("displayRef"),
									jo.getString("gameSystem"), jo.getString("price"),jo.getString("gameName"), jo.getString("gameTag"), jo.getString("gameCompany"),
									(Integer.parseInt(jo.getString("hotPoint"))+Integer.parseInt(jo.getString("bogusHotPoint")))+"",
									jo.getString("gameSize"), jo.getString("createDate"),	jo.getString("gameDesc"), jo.getString("gameActivity"), 
									jo.getString("gamePackage"), jo.getString("gameUrl"));
							
							// The logo loads in parallel with the screenshots.
							showOnePic(gdb.getLogourl());
							
							JSONArray ja=jo.getJSONArray("gameimages");
							if(ja!=null && ja.length()>0){
								for(int i=0;i<ja.length();i++){
									JSONObject jobj=(JSONObject) ja.get(i);
									try{
										// A bad image entry is skipped on its own; the loop index
										// i becomes the thumbnail slot its myThread reports.
										GameImagesBean mBean=new GameImagesBean(jobj.getString("id"), jobj.getString("gameid"), jobj.getString("url"), "");
										gameImgList.add(mBean);
										new myThread(i, mBean.getImageUrl()).start();
									}catch(Exception e){
										e.printStackTrace();
									}
								}
								Message msg=new Message();
								msg.what=111;
								mHandler.sendMessage(msg);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						result="erro";
					} 
					// A final 111 is always sent, failures included; if gdb is still null the
					// handler shows the load-failed toast.
					Message msg=new Message();
					msg.what=111;
					msg.obj=result;
					mHandler.sendMessage(msg);
				}
			}).start();
        		
  }
    
	/**
	 * Loads one screenshot and reports its slot number and URL to picHandler.
	 */
	class myThread extends Thread{
		private int num;
		private String imageUrl;
		
		public myThread(int num,String imageUrl){
			this.num=num;
			this.imageUrl=imageUrl;
		}

		@Override
		public void run() {
			Log.e("xmf", "myThread--下载图片中。。。。。num+"+num);
			try{
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// With storage mounted, myPicDown saves the image to disk; its return value is
					// unused here, since showPic reads from storage later.
					ContentData.myPicDown(imageUrl,false);
				}else{
					boolean flag = false;
					if (imageUrl != null) {
						// The download is skipped only when this URL is already in the cache.
						if(ContentData.gameImageCache!=null && ContentData.gameImageCache.size()>0){
							if (imageUrl != null && !"".equals(imageUrl)) {
								if (ContentData.gameImageCache.containsKey(imageUrl)) {
									flag = true;
								}
							}
						}
				
						if (!flag) {
							LoadImage ld = new LoadImage();
							// Every screenshot is scaled to a fixed 480×800, whatever its aspect
							// ratio.
							Bitmap bitmap = Bitmap.createScaledBitmap(ld.new_loadImageFromUrl(imageUrl), 480, 800,
									true);
							ld.resBit();
							
							// Re-checks before inserting, since another thread may have cached the
							// same URL in the meantime.
							if (!ContentData.gameImageCache.containsKey(imageUrl)) {
								ContentData.gameImageCache.put(imageUrl,new SoftReference<Bitmap>(bitmap));
								Log.e("xmf","ContentData.gameImageCache.size is:"+ContentData.gameImageCache.size()+"下载结束图片url:"+imageUrl+"------bitmap is"+bitmap);
							}
						}
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
			// The message goes out even after an exception, so picHandler still reveals the slot,
			// with the no_photo placeholder when no bitmap is found.
			Message msg=new Message();
			msg.what=num;
			msg.obj=imageUrl;
			picHandler.sendMessage(msg);
		}
	}
	
	/**
	 * Builds the logo drawable off the UI thread from the same source choice as the screenshots,
	 * then posts message 12.
	 */
	private void showOnePic(final String url){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					Log.e("xmf", "单个图片地址："+url);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						oneDrawable= Drawable.createFromPath(ContentData.myPicDown(url, false));
					}else{
						oneDrawable=new BitmapDrawable(LoadImage.loadImageFromUrl(url));
					}
					Message message = new Message();
					message.what = 12;
					mHandler.sendMessage(message);
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	
	 /**
	  * Reveals thumbnail num (0 to 5) and fills it from the source myThread wrote to; any other
	  * num leaves the views untouched.
	  */
	 private void showPic(int num,String url) {
		try{
			Bitmap bitmap;
			switch(num){
				case 0:
					game_telPic1.setVisibility(View.VISIBLE);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						bitmap= ContentData.queryBitmap_Sd(url, false);
						if(bitmap!=null){
							game_telPic1.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic1.setBackgroundResource(R.drawable.no_photo);
						} 
					} else {
						bitmap= ContentData.queryDetialBitmap(url);
						if(bitmap!=null){
							game_telPic1.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic1.setBackgroundResource(R.drawable.no_photo);
						} 
					}
					break;
				case 1:
					game_telPic2.setVisibility(View.VISIBLE);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						bitmap= ContentData.queryBitmap_Sd(url, false);
						if(bitmap!=null){
							game_telPic2.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic2.setBackgroundResource(R.drawable.no_photo);
						} 
					} else {
						bitmap= ContentData.queryDetialBitmap(url);
						if(bitmap!=null){
							game_telPic2.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic2.setBackgroundResource(R.drawable.no_photo);
						} 
					}
					break;
				case 2:
					game_telPic3.setVisibility(View.VISIBLE);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						bitmap= ContentData.queryBitmap_Sd(url, false);
						if(bitmap!=null){
							game_telPic3.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic3.setBackgroundResource(R.drawable.no_photo);
						} 
					} else {
						bitmap= ContentData.queryDetialBitmap(url);
						if(bitmap!=null){
							game_telPic3.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic3.setBackgroundResource(R.drawable.no_photo);
						} 
					}
					break;
				case 3:
					game_telPic4.setVisibility(View.VISIBLE);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						bitmap= ContentData.queryBitmap_Sd(url, false);
						if(bitmap!=null){
							game_telPic4.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic4.setBackgroundResource(R.drawable.no_photo);
						} 
					} else {
						bitmap= ContentData.queryDetialBitmap(url);
						if(bitmap!=null){
							game_telPic4.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic4.setBackgroundResource(R.drawable.no_photo);
						} 
					}
					break;
				case 4:
					game_telPic5.setVisibility(View.VISIBLE);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						bitmap= ContentData.queryBitmap_Sd(url, false);
						if(bitmap!=null){
							game_telPic5.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic5.setBackgroundResource(R.drawable.no_photo);
						} 
					} else {
						bitmap= ContentData.queryDetialBitmap(url);
						if(bitmap!=null){
							game_telPic5.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic5.setBackgroundResource(R.drawable.no_photo);
						} 
					}
					break;
				case 5:
					game_telPic6.setVisibility(View.VISIBLE);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						bitmap= ContentData.queryBitmap_Sd(url, false);
						if(bitmap!=null){
							game_telPic6.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic6.setBackgroundResource(R.drawable.no_photo);
						} 
					} else {
						bitmap= ContentData.queryDetialBitmap(url);
						if(bitmap!=null){
							game_telPic6.setBackgroundDrawable(new BitmapDrawable(bitmap));
						} else {
							game_telPic6.setBackgroundResource(R.drawable.no_photo);
						} 
					}
					break;
			}
		}catch (Exception e) {
			e.printStackTrace(); 
		}
	 }
	 
    /**
     * Turns full-width punctuation into half-width before ToDBC handles the rest, so "好，玩！"
     * becomes "好,玩!".
     */
    private String changeFu(String showtxt){
		showtxt=showtxt.replace("，", ",");
		showtxt=showtxt.replace("。", ".");
		showtxt=showtxt.replace("！", "!");
		showtxt=showtxt.replace("；", ";");
		showtxt=showtxt.replace("【", "[");
		showtxt=showtxt.replace("】", "]");
		showtxt=showtxt.replace("？", "?");
		showtxt=ToDBC(showtxt);
		return showtxt;
	}
	
	private int myWidth = 0, myHeigth = 0;
	private List<GameImagesBean> gameImgList=new ArrayList<GameImagesBean>(1);
	private String imagePath="";
	private File pathFile=null;
	private Dialog reNameDialog;
	private boolean flag = false;
	/**
	* 将字符串中的全角字符转换成半角
	* @param input   原有字符串
	*/
	public String ToDBC(String input) {
		// Code 12288 becomes 32, and codes from 65281 to 65374 drop by 65248: 65313 becomes 65.
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				c[i] = (char) 32;
			} else if(c[i]>65280 && c[i]<65375){
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
	
	/**
	 * Opens the saved image in a full-screen zoom dialog; each call replaces the reNameDialog
	 * reference.
	 */
	public void toBigSmall(String pathUrl) {
		reNameDialog = new Dialog(GameDetailActivity.this,R.style.dialog2);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.imagedetiallayout, null);
		TextView iv_back=(TextView) layout.findViewById(R.id.iv_back);
		ImageToolView imgShow=(ImageToolView) layout.findViewById(R.id.imgShow);
		try{
			// If decoding throws, the saved file is deleted and an error toast is shown.
			Bitmap bitmap =BitmapFactory.decodeFile(pathUrl);
			imgShow.setImageBitmap(bitmap);
		}catch(Exception e){
			e.printStackTrace();
			File file=new File(pathUrl);
			if(file.exists()){
				file.delete();
			}
			Toast.makeText(context, "图片下载出错!", Toast.LENGTH_SHORT).show();
			if(reNameDialog!=null){
				reNameDialog.cancel();
			}
		}
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		// The back key cancels the dialog and outside touches do not; the back view inside the
		// layout also cancels it.
		reNameDialog.setCancelable(true);
		reNameDialog.setCanceledOnTouchOutside(false);
		reNameDialog.addContentView(layout, params);
		reNameDialog.show();
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(reNameDialog!=null){
					reNameDialog.cancel();
				}
			}
		});
	}
	/**
	 * Same dialog as toBigSmall, for a bitmap already in memory when external storage is not
	 * mounted.
	 */
	public void toBigSmallNC(Bitmap bitmap) {
		reNameDialog = new Dialog(GameDetailActivity.this,R.style.dialog2);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.imagedetiallayout, null);
		TextView iv_back=(TextView) layout.findViewById(R.id.iv_back);
		ImageToolView imgShow=(ImageToolView) layout.findViewById(R.id.imgShow);
		try{
			imgShow.setImageBitmap(bitmap);
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(context, "图片下载出错!", Toast.LENGTH_SHORT).show();
			if(reNameDialog!=null){
				reNameDialog.cancel();
			}
		}
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		reNameDialog.setCancelable(true);
		reNameDialog.setCanceledOnTouchOutside(false);
		reNameDialog.addContentView(layout, params);
		reNameDialog.show();
		iv_back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(reNameDialog!=null){
					reNameDialog.cancel();
				}
			}
		});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the image cache and finishes like iv_back; gameDetailThread is stopped
		// afterwards by onPause.
		if (keyCode== KeyEvent.KEYCODE_BACK) {
			if(ContentData.gameImageCache!=null){
        		ContentData.gameImageCache.clear();
        	}
			com.yl.signature.utils.ContentData.baiduBack(GameDetailActivity.this, getIntent());
			this.finish();
		}
		// The key is still passed to the base class, so the default handling also runs.
		return super.onKeyDown(keyCode, event);

	}
	
}
