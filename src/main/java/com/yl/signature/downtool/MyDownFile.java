/*
 * Downloads a file or image on a background thread and reports each attempt back through
 * MyDownFileCallback on the thread that built the object. With external storage mounted, the URL,
 * turned into its small variant when asked, is saved to a local path unless that file already
 * exists; without it, the image is decoded into the shared ContentData.superIndexImageCache. A
 * failed attempt deletes any partial file and is retried, up to four tries. Every attempt, failed
 * or not, posts a JSON message with filename and file_Url to the handler, which unpacks it for
 * updateUI.
 */
package com.yl.signature.downtool;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.yl.signature.utils.ContentData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class MyDownFile {
    public final String TAG = "MyDownFile";
    private MyDownFileCallback myDownFileCallback;

    public MyDownFile(MyDownFileCallback myDownFileCallback) {
        this.myDownFileCallback = myDownFileCallback;
    }

    /**
     * Built with no Looper argument during construction, so handleMessage runs on the constructing
     * thread's Looper. It reads the type from arg1 and the two strings from the JSON in obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                JSONObject jb = new JSONObject((String) msg.obj);

                myDownFileCallback.updateUI(jb.getString("filename"), msg.arg1, jb.getString("file_Url"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    public void downFile(String downUrl, final int type, final boolean isSmall) {
        // Each call keeps its own attempt counter and failure flag inside run(), so concurrent
        // calls on the same object do not share them.
        Thread t = new Thread(new Runnable() {
            public void run() {
                int maxNum = 0;
                boolean flagDown;
                // maxNum counts attempts; a failure sets flagDown and loops again until four
                // attempts are used. For example, three failures and then a success give four
                // updateUI calls, the first three with an empty filename.
                do {
                    maxNum++;
                    flagDown = false;
                    HttpURLConnection conn = null;
                    String file_Url = "";
                    String filename = "";
                    try {

                        // A null or empty URL skips all work, yet the finally block still reports
                        // once with empty strings and no retry.
                        if (downUrl != null && !"".equals(downUrl)) {
                            file_Url = downUrl;
                            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                                if (isSmall) {
                                    file_Url = ContentData.getSmallUrl(file_Url);
                                }
                                filename = ContentData.getFileName(file_Url);
                                File picture = new File(filename);
                                // An existing file counts as success: no request is made, and the
                                // callback gets its path.
                                if (!picture.exists()) {

                                    URL url = new URL(file_Url);
                                    conn = (HttpURLConnection) url.openConnection();
                                    conn.setConnectTimeout(10000);
                                    conn.setRequestMethod("GET");
                                    conn.setDoInput(true);
                                    int allSum = 0;
                                    int responseCode = conn.getResponseCode();
                                    if (responseCode == HttpURLConnection.HTTP_OK) {
                                        // getContentLength returns -1 when the length is unknown,
                                        // which makes the completeness check below always pass.
                                        allSum = conn.getContentLength();

                                        InputStream is = conn.getInputStream();
                                        FileOutputStream fos = null;
                                        byte[] buffer = new byte[1024];
                                        int len = 0;
                                        int bufferSum = 0;
                                        try {
                                            fos = new FileOutputStream(picture);
                                            while ((len = is.read(buffer)) != -1) {
                                                fos.write(buffer, 0, len);
                                                bufferSum += len;

                                            }
                                        } finally {
                                            try {
                                                is.close();
                                            } finally {
                                                if (fos != null) fos.close();
                                            }
                                        }

                                        // For example, a declared length of 5000 with only 4096
                                        // bytes read deletes the file and retries.
                                        if (allSum > bufferSum) {
                                            //下载不全
                                            if (picture.exists()) picture.delete();
                                            flagDown = true;
                                            Log.e(TAG, "下载文件失败--下载不全 is not all ：" + filename);
                                            filename = "";
                                        }
                                    } else {
                                        if (picture.exists()) picture.delete();
                                        flagDown = true;
                                        Log.e(TAG, "下载文件失败：" + filename);
                                        filename = "";
                                    }

                                    if (conn != null) conn.disconnect();

                                }
                            } else {
                                // Only fills the cache when it already holds entries; filename
                                // stays empty and flagDown stays false, so the callback gets no
                                // path and there is no retry.
                                if (ContentData.superIndexImageCache != null && ContentData.superIndexImageCache.size() > 0) {
                                    if (!ContentData.superIndexImageCache.containsKey(file_Url)) {
                                        URL url = new URL(file_Url);
                                        InputStream is = (InputStream) url.getContent();
                                        SoftReference<Bitmap> bitmap = new SoftReference<Bitmap>(BitmapFactory.decodeStream(is));
                                        is.close();
                                        ContentData.superIndexImageCache.put(file_Url, bitmap);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // filename may still be empty here if the failure happened before it was
                        // set.
                        File picture = new File(filename);
                        if (picture.exists()) picture.delete();
                        flagDown = true;
                        Log.e(TAG, "下载文件失败：" + filename + "---is erro---" + e.toString());
                        filename = "";
                    } finally {
                        if (conn != null) conn.disconnect();
                        try {

                            // Runs for every attempt, success or failure, before the result is
                            // posted.
                            ContentData.bmpIsNullDel_True(filename);

                            JSONObject jb = new JSONObject();
                            jb.put("filename", filename);
                            jb.put("file_Url", file_Url);

                            // what = 1, arg1 = type, arg2 = 1, and obj is the JSON string the
                            // handler parses.
                            handler.obtainMessage(1, type, 1, jb.toString()).sendToTarget();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                } while (maxNum < 4 && flagDown);
            }
        });
        t.start();
    }
}
