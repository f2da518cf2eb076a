/*
 * Shows a full-screen dimmed dialog with photo, album and cancel buttons for choosing a head
 * image. Every button click dismisses the dialog. The album button starts a chooser for picking an
 * image, and the camera button starts a capture that writes to a timestamped file on external
 * storage. Both start through startActivityForResult on the hosting Activity, so their results
 * arrive there with START_PHONEIMG or START_PAIZHAO. The capture file and its Uri are stored in
 * public static fields, so they outlive the dialog.
 */
package com.yl.signature.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.yl.signature.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FragmentHeadDialog extends Dialog
{
	private Context context;
	private Button btn_pz,btn_xz;
	
	/**
	 * Default handler for all three buttons. The cancel button only dismisses, because its id
	 * falls through to the default branch.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismissing first means the dialog closes even when the action below is refused or
			// shows an error toast.
			dismiss();
			switch (v.getId()) {
			// Both actions require mounted external storage; without it a toast is shown and
			// nothing is started.
			case R.id.btn_xz:
				// 从相册选择
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						Intent intent = new Intent();
						intent.setType("image/*");
						intent.setAction(Intent.ACTION_PICK);
						((Activity) context).startActivityForResult(Intent.createChooser(intent, "选择"), START_PHONEIMG);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(context, "你的手机不支持该功能！", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "你的手机没有SD卡，不支持该功能！", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_pz:
				// 拍照
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					// The name is a yyyyMMddHHmmss timestamp followed by temp.jpg, so each capture
					// gets a new file unless two are taken within the same second.
					picCamero = new File(Environment.getExternalStorageDirectory() + "/" + df.format(new Date()) + "temp.jpg");
					imageUri = Uri.fromFile(picCamero);
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The photo is written to imageUri instead of coming back as a thumbnail.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					((Activity) context).startActivityForResult(intent, START_PAIZHAO);
				} else {
					Toast.makeText(context, "你的手机没有SD卡，不支持该功能！", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
			}
		}
	};
	
	public static final int IMAGE_REQUEST_CODE = 0;  
    public static final int CAMERA_REQUEST_CODE = 1;  
    public static final int RESULT_REQUEST_CODE = 2; 
    public static final int CROP_FROM_CAMERA = 2 ;
    
    //拍照图片
    public static File picCamero  = null;
    public static Bitmap showBitmap;
    public static Uri imageUri = Uri.parse("file:///sdcard/temp.jpg");
    public static Uri mImageCaptureUri;
    @SuppressLint("SdCardPath")
	public static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";//temp file  
    
    public static final String IMAGE_FILE_NAME = "aixiu.jpg";
    
    public static final int START_PAIZHAO = 111;
    public static final int START_PHONEIMG = 222;
    
    public static SimpleDateFormat df=null;  //时间格式
    
	public FragmentHeadDialog(Context context, int theme) 
	{
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_osn_updatehead);

		//时间格式
    	df=new SimpleDateFormat("yyyyMMddHHmmss");
		
		// The window's attributes object is a WindowManager.LayoutParams, so the cast below holds.
		// A dim of 0.5 darkens what lies behind the full-screen dialog by half.
		ViewGroup.LayoutParams params = this.getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		WindowManager.LayoutParams lp = ((WindowManager.LayoutParams) params);
		lp.dimAmount = 0.5f;
		this.getWindow().setAttributes(lp);
		
		Button btn_cancle = (Button)findViewById(R.id.btn_cancel);
		
		btn_pz = (Button)findViewById(R.id.btn_pz);
		btn_xz = (Button)findViewById(R.id.btn_xz);
		btn_pz.setOnClickListener(onClickListener);
		btn_xz.setOnClickListener(onClickListener);
		btn_cancle.setOnClickListener(onClickListener);
	}

	/**
	 * This replaces the handler, but onCreate registers whatever the field holds when it runs. A
	 * call therefore only takes effect if it is made before the dialog is first shown.
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) 
	{
		this.onClickListener = onClickListener;
	}
}
