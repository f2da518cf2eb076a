/*
 * Fetches the banner ad for slot "0" and keeps one background image on external storage in step
 * with a database record. onStart asks NetManager for the ad list, and handler_ad parses the
 * reply. From the first list entry it takes the image URL, the link and the id. It derives the
 * local file path from the last URL segment and drops the stored record and old image when the
 * server URL has changed. It then records an existing file at once, or downloads it on a thread
 * whose downHandler writes the record. If the server reports no ad, it clears the record and
 * empties the ad folder. The fields adId, bgUrl, loadUrl and SDPath are shared: handler_ad writes
 * them before downLoad starts, and downHandler reads them when the download ends.
 */
package com.yl.signature.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.yl.signature.bean.AdInfo;
import com.yl.signature.bean.Result;
import com.yl.signature.constant.Constants;
import com.yl.signature.db.DBService;
import com.yl.signature.net.DownFile1;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 功能：获取广告信息
 */


public class ADService extends Service {
	/**
	 * Set to the service itself in onCreate; it serves toasts, network checks and the DBService
	 * lookup.
	 */
	private Context context;
	
	private NetManager netManager = null;
	private DBService dbService;
	
	@Override 
	public IBinder onBind(Intent arg0) { 
		return null; } 
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.context=this;
		
		netManager=NetManager.getInstance();
		dbService=DBService.getInstance(context);
	} 
	@Override 
	public void onStart(Intent intent, int startId) { 
		super.onStart(intent, startId);
		// Each start sends a fresh request, and the reply comes back on handler_ad. The "0" here
		// matches the slot key used for selectAdInfo and deleteAdInfo below.
		netManager.doBannerBackgroundUrl("0",handler_ad);  
	} 
	
	@Override 
	public void onDestroy() { 
		super.onDestroy(); 
	} 
	
	
	/**
	 * Written by handler_ad and read later by the download thread and downHandler, so a second
	 * reply arriving mid-download would change the path the record is written with.
	 */
	private String adId="";
	private String bgUrl = "";
	private String loadUrl = "";
	private String SDPath="";
	private String SDFileName="";
    public Handler handler_ad = new Handler() {
        public void handleMessage(Message msg) { 
        	// The network check runs before msg.what is examined, so any reply that arrives while
        	// offline is dropped with only a toast.
        	if(!NetHelp.isNetWorkAvailable(context)){
        		Toast.makeText(context,"请检查您的网络", Toast.LENGTH_SHORT).show();
        		return;
        	}
            super.handleMessage(msg); 
            switch (msg.what) {
            case 0:
        		Result res = (Result) msg.obj;
        		if (res != null) {
        			String code = res.getCode();
        			if (code.equals("200")) {
        		        try {
        		           JSONObject jobj = new JSONObject(res.getData());
        		           String isNum = jobj.getString("isNum");
        		           if(isNum.equals("1")){
        		           //判断有没有广告条
        		                JSONArray jarr = jobj.getJSONArray("list");
        		                for(int i = 0;i<jarr.length();i++){
        			                JSONObject jsonObject = jarr.getJSONObject(i);
	
        			                // Only the first entry is kept; later entries are read but
        			                // ignored.
        			                if(i==0){
        				                bgUrl=jsonObject.optString("pic_url");//背景图片地址
        				                loadUrl = jsonObject.optString("link_url");//加载URL
        				                adId = jsonObject.optString("id"); //广告ID
        			                }
        		                }
        		                String[] str_path=bgUrl.split("/");
        		                SDFileName=str_path[str_path.length-1];//SD卡文件名
    	                
        		                SDPath=Constants.FolderConstants.AD_FOLDER+ File.separator+SDFileName;
        	                       //SD卡图片路径

    	                
    	                //检查是不是存在新的广告条
        		                AdInfo adInfo=dbService.selectAdInfo("0");
        		                // The old record and its file are removed only when a record
        		                // exists, its server path is non-empty and it differs from the new
        		                // URL. The old file name is derived the same way as the new one.
        		                if(adInfo!=null){
        			                if(!adInfo.getBgServerPath().equals("")){
        				                if(!adInfo.getBgServerPath().equals(bgUrl)){
        					                dbService.deleteAdInfo("0");
        					                String[] oldPath=adInfo.getBgServerPath().split("/");
        					                String oldSDFileName=oldPath[oldPath.length-1];
        					                String oldSDPath=Constants.FolderConstants.AD_FOLDER+ File.separator+oldSDFileName;
        					                //如果SD卡存在
        					                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        						                File file = new File(oldSDPath);
        						                if(file.exists())
        							                file.delete();//删除原来的背景图片文件
        					                }
        				                }
        			                }
        		                }
        		                
        		                

                                
        		                //如果SD卡存在
        		                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
        			                // When the file is already present, the record is written
        			                // right away. Otherwise the insert waits for downHandler, so
        			                // there is no record while the download runs.
        			                File file = new File(SDPath);
        			                if(!(file.exists())){
        				                //如果新的广告内容不包括在原来的广告内容中就下载  和写数据库由下载完成后回调函数去做
        				                downLoad();
        			                }else{
        				               //如果新的内容已经存在
        				                AdInfo adInfo1 =new AdInfo();
        				                adInfo1.setAdId(adId);
        				                adInfo1.setBgLocalhostPath(SDPath);
        				                adInfo1.setBgServerPath(bgUrl);
        				                adInfo1.setLocalhost("0");
        				                adInfo1.setUrlPath(loadUrl);
		
        				                dbService.insertAdInfo(adInfo1);
        			                }
        
        		                }
        		           }else if(isNum.equals("0")){
        		              //删除广告和广告的背景图片
        			          AdInfo adInfo=dbService.selectAdInfo("0");
        			          if(adInfo!=null){
        				           dbService.deleteAdInfo("0");
        				           //背景图片
        				           String pathfile=Constants.FolderConstants.AD_FOLDER;
        				           File file_icon=new File(pathfile);
        				           if(file_icon!=null&&file_icon.exists()&&file_icon.isDirectory()){
	
        			                   File[] list= file_icon.listFiles();
        			                for(int i=0;i<list.length;i++){
	
        			                    list[i].delete();
	
        			                 }
        				           }
        			          }
        		          }
        		      } catch (JSONException e) {
        		           // A parse error stops processing, but fields set before it keep their
        		           // new values.
        		           e.printStackTrace();
        		      }
        			}else{
                         // A non-200 code only shows the server's message; stored data is left
                         // unchanged.
                         Toast.makeText(context
        					, res.getMessage(), Toast.LENGTH_SHORT).show();
        			
        			}
        		}
            	break;
            default:
            	break;
            }
        };
    };

	
	/**
	 * Code 2 stores the record built from the shared fields. Code 3, marked as an error, deletes
	 * whatever file exists at SDPath so a later start will download it again.
	 */
	private Handler downHandler=new Handler(){
		public void handleMessage(Message msg) { 
			switch (msg.what) {
				case 2:
					AdInfo adInfo =new AdInfo();
					adInfo.setAdId(adId);
					adInfo.setBgLocalhostPath(SDPath);
					adInfo.setBgServerPath(bgUrl);
					adInfo.setLocalhost("0");
					adInfo.setUrlPath(loadUrl);
			
					dbService.insertAdInfo(adInfo);
					break;
				case 3: // error
					File file_bg = new File(SDPath);
					if(file_bg!=null&&file_bg.exists())
						file_bg.delete();
					break;
			}
			super.handleMessage(msg);
		}
	};
	


	
    /**
     * The transfer runs on a new thread so network I/O stays off the main thread. DownFile1
     * reports back through downHandler, and exceptions thrown by doLdxDown are only printed.
     */
    public void  downLoad(){
		final DownFile1 downFile=new DownFile1(downHandler);
		Thread thread = new Thread(){
			@Override
			public void run() {
				try{
					
					downFile.doLdxDown(bgUrl,SDPath);	
				}catch (Exception e) {
					e.printStackTrace();
				}
		      }
		};
		thread.start();
	}
}
