/*
 * Shows every device image in a grid led by a camera tile, and lets the user select up to a limit
 * chosen by the "flag" extra: PublicWay.num_1 for "follow", PublicWay.num_4 for "friendcircle",
 * otherwise 0. Selections live in the shared static list Bimp.tempSelectBitmap, and the
 * "selected/limit" counter and confirm button follow its size. The camera tile writes a
 * timestamped file whose photo joins both dataList_camero and the shared selection. Confirm opens
 * ShowPhotoActivity with request 10001, whose "isClosePage" reply may close this screen. Back
 * removes every shown item and taken photo from the shared selection, and a broadcast on
 * "data.broadcast.action" refreshes the grid.
 */
package com.yl.signature.activity.friend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.yl.signature.R;
import com.yl.signature.adapter.AllPhotoAdapter;
import com.yl.signature.base.BaseActivity;
import com.yl.signature.utils.img.AlbumHelper;
import com.yl.signature.utils.img.Bimp;
import com.yl.signature.utils.img.ImageBucket;
import com.yl.signature.utils.img.ImageItem;
import com.yl.signature.utils.img.PublicWay;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/********************
* 全部相册页面
*
*/

public class AllPhotoActivity extends BaseActivity {

    /**
     * This activity, used as the Context for toasts and the content resolver.
     */
    private Context context;

    private AlbumHelper helper;
    // 存放图片对象
    private ArrayList<ImageItem> dataList;
    /**
     * Photos taken here, kept apart from dataList so back can remove them from the shared
     * selection too.
     */
    private ArrayList<ImageItem> dataList_camero;
    /**
     * Static bucket list, cleared and reloaded each time init runs.
     */
    public static List<ImageBucket> contentList;
    private AllPhotoAdapter	gridImageAdapter;
    public static Bitmap bitmap;

    private Button btn_sure;
    private GridView gridView;
    private TextView tv;
    private TextView tv_page;

    private String flag = "";
    /**
     * Selection limit; it stays 0 for any other flag, so nothing can be selected and the camera
     * tile only shows the limit toast.
     */
    private int showNum = 0;

    public static SimpleDateFormat sdf;
    private static final int TAKE_PICTURE = 0;
    /**
     * Registered in onCreate and unregistered in onDestroy; each broadcast only redraws the grid
     * from the adapter's current data.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        // 当有广播时会自动调用
        @Override
        public void onReceive(Context context, Intent intent) {
            gridImageAdapter.notifyDataSetChanged();
        }
    };

    private String path = "";
    public String bass = Environment.getExternalStorageDirectory().getPath();
    /**
     * Camera photos are written into this folder under external storage.
     */
    public String friend_camero_pic = bass + File.separator + "aixiunumber" + File.separator + "friend";//朋友圈的路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_allphoto);
        PublicWay.activityList.add(this);
        context = this;

        IntentFilter filter = new IntentFilter("data.broadcast.action");
        registerReceiver(broadcastReceiver, filter);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.photo_list_moren_icon);

        // The launching intent must supply "flag", since equals is called on it directly.
        flag = this.getIntent().getStringExtra("flag");
        if (flag.equals("follow")) {
            showNum = PublicWay.num_1;
        } else if (flag.equals("friendcircle")) {
            showNum = PublicWay.num_4;
        }

        initTitle("所有图片");

        init();
        initListener();
        isShowOkBt();
    }

    private void init() {
        helper = AlbumHelper.getHelper();
        helper.init(getApplicationContext());

        if (contentList != null && contentList.size() > 0) {
            contentList.clear();
        }
        contentList = helper.getImagesBucketList(false);
        dataList = new ArrayList<ImageItem>();
        dataList_camero = new ArrayList<ImageItem>();

        // 添加相机
        ImageItem takePhoto = new ImageItem();
        // Placeholder for the camera tile; its path is a label, not a file, so real images start
        // at position 1 and grid positions equal dataList indices.
        takePhoto.imagePath = "相册";
        dataList.add(takePhoto);

        // Flattens the images of every bucket into one list after the camera entry.
        for (int i = 0; i < contentList.size(); i++) {
            dataList.addAll(contentList.get(i).imageList);
        }

        btn_sure = (Button)findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this);

        gridView = (GridView)findViewById(R.id.myGrid);
        // The adapter gets the same shared selection list that this screen adds to and removes
        // from.
        gridImageAdapter = new AllPhotoAdapter(this, dataList, Bimp.tempSelectBitmap);
        gridView.setAdapter(gridImageAdapter);
        tv = (TextView)findViewById(R.id.myText);
        gridView.setEmptyView(tv);

        tv_page = (TextView)findViewById(R.id.tv_page);
        // With 2 selected and a limit of 4, the counter reads "2/4".
        tv_page.setText(Bimp.tempSelectBitmap.size() + "/" + showNum);
    }

    private void initListener() {
        gridImageAdapter.setOnItemClickListener(new AllPhotoAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(ToggleButton toggleButton, int position, boolean isChecked, ImageView chooseBt) {
                // The camera opens only while the selection is below the limit.
                if (position == 0) {
                    if(Bimp.tempSelectBitmap.size() < showNum) {
                        takePhoto();

                    }else {
                        Toast.makeText(context, "最多选择" + showNum + "张图片", Toast.LENGTH_SHORT).show();


                    }

                } else {
                    // Below the limit, a toggle adds or removes the tapped image and then
                    // refreshes the counter and confirm button.
                    if(Bimp.tempSelectBitmap.size() < showNum){
                        if (isChecked) {
                            chooseBt.setVisibility(View.VISIBLE);
                            Bimp.tempSelectBitmap.add(dataList.get(position));
                            tv_page.setText(Bimp.tempSelectBitmap.size() + "/" + showNum);
                        } else {
                            Bimp.tempSelectBitmap.remove(dataList.get(position));
                            chooseBt.setVisibility(View.GONE);
                            tv_page.setText(Bimp.tempSelectBitmap.size() + "/" + showNum);
                        }
                        isShowOkBt();

                    }else{
                        // 已达上限，只允许取消选中
                        toggleButton.setChecked(false);
                        // At the limit, every tap is undone in the view. If the image was already
                        // selected it is removed, which is how deselecting still works once full.
                        // Only an unselected image gives the toast: with limit 4 and 4 selected,
                        // tapping a selected one drops the counter to 3/4.
                        chooseBt.setVisibility(View.GONE);
                        if (!removeOneData(dataList.get(position))) {
                            Toast.makeText(context, "最多选择" + showNum + "张图片", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.ll_app_back:
                // Removes everything shown or taken here from the shared selection before closing,
                // so abandoned picks do not stay selected.
                if (dataList.size() > 0) {
                    Bimp.tempSelectBitmap.removeAll(dataList);
                }
                if (dataList_camero.size() > 0) {
                    Bimp.tempSelectBitmap.removeAll(dataList_camero);
                }
                finish();
                break;
            case R.id.btn_sure:
                // Opens the preview only when something is selected; isShowOkBt also makes the
                // button unclickable when empty.
                if(Bimp.tempSelectBitmap.size() > 0){
                    Intent intent = new Intent(this,ShowPhotoActivity.class);
                    intent.putExtra("flag", flag);
                    startActivityForResult(intent, 10001);
                }

                break;
            default:
                break;
        }
    }

    public void takePhoto() {
        //获取系统时间
        sdf  = new SimpleDateFormat("yyyyMMddHHmmss");
        //调用系统相机
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The name uses the time to the second, so two captures in the same second share a name.
        File vFile = new File(friend_camero_pic + "/friend"+ sdf.format(new Date()) + ".jpg");

        // A missing file gets its parent folders created; an existing file of the same name is
        // deleted so the camera writes a fresh one.
        if (!vFile.exists()) {
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        } else {
            if (vFile.exists()) {
                vFile.delete();
            }
        }

        // Remembered for onActivityResult, which reads the photo from this path rather than from
        // the result intent.
        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        //启动
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // The photo is added only while fewer than 4 images are selected and only if the
                // camera returned RESULT_OK.
                if(Bimp.tempSelectBitmap.size() < 4) {
                    if (resultCode == RESULT_OK) {

                        Uri imageUri = Uri.fromFile(new File(path));
                        Bitmap bitmap = null;
                        InputStream in = null;
                        try {
                            in = context.getContentResolver().openInputStream(imageUri);
                            // Decodes the full image; if the file cannot be opened, bitmap stays
                            // null and the item is still added.
                            bitmap = BitmapFactory.decodeStream(in);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        ImageItem takePhoto = new ImageItem();
                        takePhoto.imagePath = path;
                        takePhoto.setBitmap(bitmap);
                        dataList_camero.add(takePhoto);

                        // The counter and confirm button are not refreshed here; isShowOkBt runs
                        // again in onRestart.
                        Bimp.tempSelectBitmap.add(takePhoto);

                    }
                }
                break;
            case 10001:
                // Only the value "true" closes this screen, and with flag "follow" it first sets
                // result 10002; "false", other values or a missing extra keep it open.
                if (data != null) {
                    if (data.getStringExtra("isClosePage") != null) {
                        String isClosePage = data.getStringExtra("isClosePage");
                        if (!isClosePage.equals("false")) {
                            if (isClosePage.equals("true")) {
                                if (flag.equals("follow")) {
                                    Intent intent = new Intent();
                                    setResult(10002, intent);
                                }
                                finish();
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Returns true and updates the counter only when the item was selected and has been removed.
     */
    private boolean removeOneData(ImageItem imageItem) {
        if (Bimp.tempSelectBitmap.contains(imageItem)) {
            Bimp.tempSelectBitmap.remove(imageItem);
            tv_page.setText(Bimp.tempSelectBitmap.size() + "/" + showNum);
            return true;
        }
        return false;
    }


    /**
     * 根据已选数量启用或禁用确定按钮
     */
    public void isShowOkBt() {
        // The button looks pressed and takes clicks only while at least one image is selected; the
        // counter is rewritten in both branches.
        if (Bimp.tempSelectBitmap.size() > 0) {
            tv_page.setText(Bimp.tempSelectBitmap.size() + "/" + showNum);
            btn_sure.setPressed(true);
            btn_sure.setClickable(true);
            btn_sure.setTextColor(getResources().getColor(R.color.app_blue));
        } else {
            tv_page.setText(Bimp.tempSelectBitmap.size() + "/" + showNum);
            btn_sure.setPressed(false);
            btn_sure.setClickable(false);
            btn_sure.setTextColor(Color.parseColor("#E1E0DE"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same cleanup as the back view; returning false after finish leaves the key
            // unconsumed.
            if (dataList.size() > 0) {
                Bimp.tempSelectBitmap.removeAll(dataList);
            }
            if (dataList_camero.size() > 0) {
                Bimp.tempSelectBitmap.removeAll(dataList_camero);
            }
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onRestart() {
        // Runs on return from the camera or preview so the counter and button match the shared
        // selection.
        isShowOkBt();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Balances the registration made in onCreate.
        if (broadcastReceiver != null)
            unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initView() {

    }

    @Override
    public void initViewData() {

    }
}
