/*
 * Splash ad screen shown before routing the user onward. It looks up stored ad info for key "0".
 * With none, it leaves at once through goStart; otherwise it shows the ad image from a local file
 * and schedules goStart after 3000 ms. The skip button moves on early. Tapping an ad that has a
 * link stops the countdown and opens the ad page, whose result code 10001 brings control back to
 * goStart. Paths that leave early cancel the timer first, so the scheduled goStart cannot fire
 * after them.
 */
package com.yl.signature.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yl.signature.R;
import com.yl.signature.app.APP;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.bean.AdInfo;
import com.yl.signature.bean.UserInfo;
import com.yl.signature.db.DBService;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述：启动屏
 */
public class StartAdActivity extends BaseActivity implements View.OnClickListener {
    private Context context;
    private DBService dbService;
    private ImageLoader imageloader ;
    private DisplayImageOptions options ;
    private ImageView iv_bg;
    private Button btn_skip;
    private Timer timer;
    private AdInfo adInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_ad);

        APP.getInstance().addActivity(this);

        context = this;
        dbService = DBService.getInstance(context);

        imageloader = ImageLoader.getInstance();
        // ImageLoader must be initialized before displayImage is called; images are cached in
        // memory only, not on disk.
        imageloader.init(ImageLoaderConfiguration.createDefault(context));
        options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(false)
                .build();

        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        iv_bg.setOnClickListener(this);
        btn_skip = (Button) findViewById(R.id.btn_skip);
        btn_skip.setOnClickListener(this);

        adInfo = dbService.selectAdInfo("0");
        if(adInfo==null){
        	goStart();
        }else{
        	//加载本地图片
    		imageloader.displayImage("file:///" +adInfo.getBgLocalhostPath(), iv_bg,options);
    		timer = new Timer();
    		timer.schedule(timerTask,3000);
        }
    }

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
    
    /**
     * Runs once on the Timer's own thread, not the main thread, after the 3000 ms delay.
     */
    private TimerTask timerTask = new TimerTask() {
		@Override
		public void run() {
			goStart();
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_bg:
				// Ads without a link URL ignore taps and keep the countdown running.
				if(adInfo.getUrlPath()!=null&&!adInfo.getUrlPath().equals("")){
					if(timer!=null){
						timer.cancel();
						timer = null;
					}
					Intent j = new Intent(context,StartAdWebviewActivity.class);
					j.putExtra("adId", adInfo.getAdId());
					j.putExtra("loadUrl", adInfo.getUrlPath());
					// 10001 serves as the request code here and is also the result code that
					// onActivityResult checks.
					startActivityForResult(j, 10001);
				}
				break;
			case R.id.btn_skip:
				if(timer!=null){
					timer.cancel();
					timer = null;
				}
				goStart();
				break;
			default:
				break;
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode==10001){
			goStart();
		}
	}

	/**
	 * Routes by the stored user. Status "0" goes to the home screen, and status "1" or no stored
	 * user goes to login; each of these finishes this screen. Any other status value starts
	 * nothing and leaves this screen open.
	 */
	private void goStart(){
		UserInfo u = dbService.selectUserInfo();
		if(u!=null){//数据库存在用户信息
			if(u.getLoginOutStatus().equals("0")){//已经登录并未退出程序
				Intent intents = new Intent(context, HomeFragmentActivity.class);
				startActivity(intents);
				finish();
			}else if(u.getLoginOutStatus().equals("1")){//已登出
				Intent intents = new Intent(context, LoginActivity.class);
				startActivity(intents);
				finish();
			}
		}else{
			Intent intents = new Intent(context, LoginActivity.class);
			startActivity(intents);
			finish();
		}
	}

	@Override
    protected void onDestroy() {
        // Cancels a pending countdown so goStart does not run after the screen is gone.
        if(timer!=null){
            timer.cancel();
            timer = null;
        }
        APP.getInstance().removeActivity(this);
        super.onDestroy();
    }


}
