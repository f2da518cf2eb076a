/*
 * Downloads a file from a URL on a background thread, retries failed attempts, and reports the
 * outcome of each attempt to a MyDownFileCallback through a Handler. downFile starts the worker.
 * When external storage is mounted, each pass of its loop writes the response to the local path
 * from ContentData.getFileName; when it is not, the pass decodes the response into a Bitmap held
 * in ContentData.superIndexImageCache. Every pass, whether it succeeds or not, ends in the finally
 * block by posting a JSON string with filename and file_Url to handler, which unpacks it into
 * updateUI. The fields maxNum and flagDown carry the attempt count and the retry decision from one
 * pass to the loop condition.
 */
package com.yl.signature.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MyDownFile {
	
	public final String TAG = "MyDownFile";
	/**
	 * Receives one updateUI call per download attempt, with an empty filename when that attempt
	 * failed or wrote no file.
	 */
	private MyDownFileCallback myDownFileCallback;
	
	/**
	 * Counts the attempts made in the current downFile call; it is reset to 0 at the start of each
	 * call and checked against 4 in the loop condition.
	 */
	private int maxNum=0;
	/**
	 * Set true by any failure in a pass so the loop tries again; each pass clears it first.
	 */
	private boolean flagDown = false;

	public MyDownFile(MyDownFileCallback myDownFileCallback){
		this.myDownFileCallback = myDownFileCallback;
	}
	
	/**
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that created
	 * this object; msg.obj is the JSON string built in the worker's finally block and msg.arg1
	 * carries the type given to downFile.
	 */
	private Handler handler = new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
				try {
					JSONObject jb = new JSONObject((String) msg.obj);
					myDownFileCallback.updateUI(jb.getString("filename"),msg.arg1,jb.getString("file_Url"));
				} catch (Exception e) {
					e.printStackTrace();
				}
		};
		
	};

	/**
	 * Returns at once, and results arrive only through the callback; isSmall replaces the URL with
	 * ContentData.getSmallUrl before the local name is derived, and type is not used by the
	 * download itself but is passed back to updateUI.
	 */
	public void downFile(final String downUrl,final int type,final boolean isSmall){
		maxNum=0;
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// 下载失败时重试，最多 4 次
				do {
					maxNum++;
					flagDown = false;
					// Reset on each pass; an empty filename is what the callback receives for a
					// failed attempt.
					String filename = "";
					String file_Url = "";
					FileOutputStream fos = null;
					HttpURLConnection conn = null;
					InputStream connIs = null;
					try{
						// A null or empty URL skips all the work but still reaches finally, so the
						// callback is called once with empty values and no retry follows.
						if(downUrl!=null && !"".equals(downUrl)){

							file_Url = downUrl;
						
							if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
								
								if(isSmall){
									file_Url = ContentData.getSmallUrl(file_Url);
								}
								
                                filename = ContentData.getFileName(file_Url);
                                
                                File picture = new File(filename);
                                // An existing file is reused without any network request, which
                                // leaves flagDown false so no retry happens.
                                if(!picture.exists()){
                                	
                                	URL url = new URL(file_Url);				
                      	   	        conn = (HttpURLConnection)url.openConnection();
                      	   	        conn.setConnectTimeout(10000);
                      	   	        conn.setRequestMethod("GET");
                      	   	        conn.setDoInput(true);
                      	   	        // Any status other than 200 counts as a failed attempt.
                      	   	        if(conn.getResponseCode() == 200){
                      	   	        	
                      	   	            int num = 0;
                                        // getContentLength returns -1 when the server sends no
                                        // length, and in that case the completeness check below
                                        // always passes.
                                        int allSum = conn.getContentLength();
                                        InputStream is = connIs = conn.getInputStream();
                                        fos = new FileOutputStream(picture);
	                                    byte[] buffer = new byte[1024];
	                                    int len;
	                                    while((len=is.read(buffer))!=-1){
	                                    	fos.write(buffer,0,len);
	                                    	num += len;
	                                    }
	                                    is.close();
	                                    fos.close();
	                                    
	                                    // 实际写入的字节数少于声明的长度，视为下载不完整
	                                    if(allSum>num){
	                                    	if(picture.exists()){
	                                    		picture.delete();
	                                    	}
	                                    	flagDown = true;
	                                    	Log.e(TAG, "下载文件失败--下载不全 is not all ："+filename);
	                                    	filename="";
	                                    }
	                                    
                      	   	        }else{
                      	   	        	if(picture.exists()){
	                                    	picture.delete();
	                                    }
                      	   	        	flagDown = true;
                      	   	        	Log.e(TAG, "下载文件失败："+filename);
                      	   	        	filename="";
                      	   	        }

                      	   	        if(conn !=null){
                      	   	        	conn.disconnect();
                      	   	        }
                      	   				
                                }
							}else{

								// Without mounted storage the image is kept in memory instead,
								// only when the cache already holds at least one entry and lacks
								// this URL; filename stays empty, and flagDown is set on this path
								// only by the catch block.
								if(ContentData.superIndexImageCache!=null && ContentData.superIndexImageCache.size()>0){
									if(!ContentData.superIndexImageCache.containsKey(file_Url)){
										
										URL url = new URL(file_Url);				
						      	   	    InputStream is = (InputStream)url.getContent();
						      	   	    // A SoftReference lets the garbage collector reclaim the
						      	   	    // decoded bitmap under memory pressure, so later readers
						      	   	    // of the cache may find it cleared.
						      	   	    SoftReference<Bitmap> bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is));

        								is.close();
        								ContentData.superIndexImageCache.put(file_Url, bitmap);
									}

								}
								
							}
						}
					}catch(Exception e){
						// Any exception, including a timeout from the 10 second connect limit,
						// removes whatever partial file was written and marks the attempt for
						// retry.
						File picture = new File(filename);
						if(picture.exists()){
                        	picture.delete();
                        }
						flagDown = true;
						Log.e(TAG, "下载文件失败："+filename+"---is erro---"+e.toString());
						filename="";
					}finally{
						// The streams and the connection are closed here as well, because an
						// exception thrown mid-copy skips the closes inside the try block.
						if(connIs!=null){
							try { connIs.close(); } catch (Exception e3) { e3.printStackTrace(); }
						}
						if(fos!=null){
							try { fos.close(); } catch (Exception e3) { e3.printStackTrace(); }
						}
						if(conn!=null){
							conn.disconnect();
						}
						try {					

							ContentData.bmpIsNullDel_True(filename);
							
							JSONObject jb = new JSONObject();
							jb.put("filename", filename);
							jb.put("file_Url", file_Url);				
							// Posted on every pass, so a URL that fails four times produces four
							// updateUI calls, each with an empty filename; the message has what 1,
							// arg1 type and arg2 1.
							handler.obtainMessage(1,type,1, jb.toString()).sendToTarget();
						} catch (Exception e2) {
							e2.printStackTrace();
						}
					}
				} while (maxNum<4 && flagDown);
			}
		}).start();
	}

}
