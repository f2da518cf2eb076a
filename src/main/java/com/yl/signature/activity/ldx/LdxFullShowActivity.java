/*
 * Shows one theme's media full screen under a frame image chosen by the "type" extra, and closes
 * on any tap. It reads the "address", "type" and "themeLdxId" extras and takes the last four
 * characters of address as the extension. ".gif" plays a local copy in the GIF view, ".mp4" or
 * ".MP4" streams address in a looping video view, and anything else loads address into the
 * background image. Each branch leaves exactly one of the three media views visible and hides the
 * other two.
 */
package com.yl.signature.activity.ldx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yl.cr.CRMyGifView;
import com.yl.cr.CRVideo;
import com.yl.signature.R;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.constant.Constants;

/** 
 * 全屏图片 视频展示  
 */
public class LdxFullShowActivity extends BaseActivity {
	
	// 上下文
	private Context context;
	
	private FrameLayout fl_main; // 父容器
	private ImageView iv_bg; // 背景图
	private ImageView iv_src; // 样式图  
	private CRMyGifView gif_view; 
	private CRVideo crvideo_view; // video 播放View
	
	private String address=""; // 该主题美女 图片地址
	private String type="";
	private String themeLdxId=""; 
	
	private String SDPath=""; // 本地sd卡文件路径
	private String SDFileExtension; // 保存sd卡文件地址的文件类型后缀
	
	private ImageLoader imageLoader;
    private DisplayImageOptions options;
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freecall_show);
		context=this;
		
		// The loader is initialised with a default configuration on every creation. Its options
		// show call_dialog_bg2 when the URI is empty or loading fails, and cache in memory only,
		// not on disk.
		imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.call_dialog_bg2)
                .showImageOnFail(R.drawable.call_dialog_bg2) 
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();
        
        address = getIntent().getStringExtra("address");
        type = getIntent().getStringExtra("type");
        themeLdxId = getIntent().getStringExtra("themeLdxId");
        // address must be non-null and at least four characters long, or substring throws. For
        // example, ".../a.gif" gives ".gif", while ".../a.jpeg" gives "jpeg", which matches no
        // branch below and is shown as a still image.
        SDFileExtension=address.substring(address.length()-4, address.length());
        // Local copy is named by theme id plus extension, where LdxDetailFullBgActivity downloaded it,
        // e.g. themeLdxId "12" gives LDX_BGPHONE_FOLDER + "/12.gif".
        SDPath=Constants.FolderConstants.LDX_BGPHONE_FOLDER+"/"+themeLdxId+SDFileExtension;
        
		fl_main=(FrameLayout)findViewById(R.id.fl_main);
		// The root container fills the screen, so a tap anywhere closes the activity.
		fl_main.setOnClickListener(new View.OnClickListener() { 
			@Override
			public void onClick(View arg0) {
				 finish();
			}
		});
		
		iv_bg=(ImageView)findViewById(R.id.iv_bg);
		iv_src=(ImageView)findViewById(R.id.iv_src);
		gif_view=(CRMyGifView)findViewById(R.id.gif_view); 
		crvideo_view=(CRVideo)findViewById(R.id.crvideo_view);
		// Looping makes the video restart when it ends.
		crvideo_view.setLooper(true);
		
		// type must be non-null, or equals throws. An unrecognised value leaves iv_src with
		// whatever the layout gives it.
		if(type.equals("freecall")){
			iv_src.setImageResource(R.drawable.ldx_freecall_bg);
		}else if(type.equals("ldxbg")){
			iv_src.setImageResource(R.drawable.ldx_ldxcall_bg);
		}else if(type.equals("lockscreen")){
			iv_src.setImageResource(R.drawable.ldx_lockscreen_bg);
		}else if(type.equals("mainscreen")){
			iv_src.setImageResource(R.drawable.ldx_mainscreen_bg); 
		}
		
		// A GIF is played from the local copy at SDPath, not from address.
		if(SDFileExtension.equals(".gif")){ 
			if(!SDPath.equals("")){
				gif_view.setVisibility(View.VISIBLE); 
				iv_bg.setVisibility(View.GONE);
				crvideo_view.setVisibility(View.GONE); 
				gif_view.setMoiveFile(SDPath); 
			}else{
				gif_view.setVisibility(View.GONE);
			    crvideo_view.setVisibility(View.GONE);
				iv_bg.setVisibility(View.VISIBLE);
				imageLoader.displayImage(address, iv_bg, options);
			}
		}else if(SDFileExtension.equals(".mp4")||SDFileExtension.equals(".MP4")){ 
			gif_view.setVisibility(View.GONE);
			iv_bg.setVisibility(View.GONE); 
			crvideo_view.setVisibility(View.VISIBLE);
			crvideo_view.setVideoPath(address); 
			crvideo_view.start();
		}else{ 
			gif_view.setVisibility(View.GONE); 
			crvideo_view.setVisibility(View.GONE);
			iv_bg.setVisibility(View.VISIBLE);
			imageLoader.displayImage(address, iv_bg, options);
		}
		
	}
	
    
	/**
	 * These BaseActivity hooks are left empty because all setup happens in onCreate.
	 */
	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void initViewData() {
		
	}

	@Override
	public void initEvent() {
		
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }

}
