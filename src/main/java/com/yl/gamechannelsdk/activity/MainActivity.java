package com.yl.gamechannelsdk.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.lenovocw.common.io.FileUtils;
import com.lenovocw.common.system.IntentUtils;
import com.yl.signature.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class MainActivity extends BaseActivity {
    private TextView textView;
    private String path = "";// 版本文件的存放路径
    private String fileName = "";// 文件名

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main1);
        fileName = "CestAndroid.apk";
        path = this.getFilesDir().getPath() + "/" + fileName;

        textView = (TextView) findViewById(R.id.textView1);

        String msg = getIntent().getStringExtra("xmf");
        if (msg != null && !"".equals(msg)) {
            textView.setText(msg);
        }
        textView.setOnClickListener(this);
        new Update_Vode().execute();

        new Thread(new Runnable() {

            @Override
            public void run() {
                findPlugins();
            }
        }).start();
    }

    /**
     * 查找手机中安装的程序
     */
    private void findPlugins() {
        List<PackageInfo> pkgs = getPackageManager().getInstalledPackages(
                PackageManager.GET_UNINSTALLED_PACKAGES);
        Log.e("xmf", "-----packageNameSize------" + pkgs.size());
        for (PackageInfo pkg : pkgs) {
            String packageName = pkg.packageName, processName = pkg.applicationInfo.processName;
            Log.e("xmf", "-----packageName:" + packageName);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView1:
                try {
                    Intent it = new Intent();
                    it.putExtra("xmf", "game测试项目...");
                    it.setAction("com.cestandroid.api");
                    startActivity(it);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            default:
                break;
        }
    }

    /***
     * 更新版本AsyncTask
     */
    class Update_Vode extends AsyncTask<String, Integer, String> {

        @Override
        protected String doInBackground(String... arg0) {
            BufferedInputStream inStream = null;
            FileOutputStream fos = null;
            BufferedOutputStream outStream = null;
            try {
                // 本机的文件信息
                FileUtils fu = new FileUtils();
                FileUtils.createIfNotExist(path);// 在指定的目录创建空文件
                InputStream is = getAssets().open(
                        "CestAndroid.apk");
                // 文件流
                inStream = new BufferedInputStream(is, 16 * 1024);
                fos = MainActivity.this.openFileOutput(
                        fileName, MainActivity.this.MODE_WORLD_READABLE);
                outStream = new BufferedOutputStream(fos, 16 * 1024);
                int readLen = 0;
                int num = 0;
                byte[] b = new byte[8 * 1024];// 缓存长度是8K
                // 读写文件
                while ((readLen = inStream.read(b)) != -1) {
                    num++;
                    outStream.write(b, 0, readLen);
                }
                outStream.flush();
                fos.flush();
                if (is != null) {
                    is.close();
                }
                if (inStream != null) {
                    inStream.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException ioex) {
                ioex.printStackTrace();
            } finally {
                try {
                    if (inStream != null) {
                        inStream.close();
                    }
                    if (fos != null) {
                        fos.close();
                    }
                    if (outStream != null) {
                        outStream.close();
                    }
                } catch (Exception ioex) {
                    ioex.printStackTrace();
                }

            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                IntentUtils.getInstance().installApk(MainActivity.this, new File(path));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
