/*
 * Shows a dialog pinned to the bottom of the screen for changing an image: pick one from the
 * gallery, take a photo, or ask for it to be deleted. Picking and shooting start activities for
 * result on the hosting Activity, which receives them under START_PHONEIMG or START_PAIZHAO. A
 * delete request goes as a message to the handler given at construction. imageUri and picCamero
 * are static and stay set after the dialog is gone, so code handling the camera result can read
 * the file location from them. onCreate sets the title, and whether the delete row shows, from
 * img_type and type.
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
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.net.manager.NetManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint({ "SdCardPath", "SimpleDateFormat" })
@SuppressWarnings("deprecation")
public class OsnHeadDialog extends Dialog {
	
	private Button btn_cancel,btn_pz,btn_xz,btn_delete;
	private TextView tv_title;
	private View view_delete_line;
	private Context context;
	public static final int IMAGE_REQUEST_CODE = 0;
	public static final int CAMERA_REQUEST_CODE = 1;
	public static final int RESULT_REQUEST_CODE = 2;
	public static final int CROP_FROM_CAMERA = 2;
	public static final String IMAGE_FILE_NAME = "aixiu.jpg";
	@SuppressLint("SdCardPath")
	public static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// 临时文件位置
	public static Uri mImageCaptureUri;
	public static Bitmap showBitmap;

	// Set on each camera press to a new file in external storage. Because it is static, a later
	// press from any instance replaces it.
	public static File picCamero = null;
	// Starts as the fixed temp.jpg location and is replaced by the camera file's Uri on each
	// camera press.
	public static Uri imageUri = Uri.parse(IMAGE_FILE_LOCATION);

	// Created in onCreate and used only in the camera branch, which can only run once onCreate has
	// wired the buttons.
	public static SimpleDateFormat df;

	private String type = "";
	private String img_type = "";//0：第一次添加图片，1：更换图片，2：不能操作图片
	private NetManager netManager = null;
	private String postionURL = "";

	private Handler handler_deleteimg;

	// If handlers is null, delete only closes the dialog. postionURL is the value sent back with a
	// delete request.
	public OsnHeadDialog(Context context, String postionURL, String img_type, String type, Handler handlers, int theme) {
		super(context, theme);
		this.context = context;
		this.type = type;
		this.img_type = img_type;
		this.postionURL = postionURL;
		this.handler_deleteimg = handlers;
		netManager = NetManager.getInstance();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_osn_updatehead);

		df = new SimpleDateFormat("yyyyMMddHHmmss");
		ViewGroup.LayoutParams params = getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
		lp.gravity = Gravity.BOTTOM;//底部居中
		lp.dimAmount = 0.5f;
		getWindow().setAttributes(lp);

		btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(onClickListener);
		btn_delete = (Button) this.findViewById(R.id.btn_delete);
		btn_delete.setOnClickListener(onClickListener);
		btn_pz = (Button) this.findViewById(R.id.btn_pz);
		btn_xz = (Button) this.findViewById(R.id.btn_xz);
		btn_pz.setOnClickListener(onClickListener);
		btn_xz.setOnClickListener(onClickListener);
		view_delete_line = this.findViewById(R.id.view_delete_line);
		tv_title = (TextView)this.findViewById(R.id.tv_title);

		// img_type 0 always hides delete; 1 shows it only for type "delete"; 2 hides it and keeps
		// the layout's title. Any other img_type, or img_type 1 with an unlisted type, leaves the
		// title and delete row as the layout defines them.
		if(img_type.equals("0")){//0：第一次添加图片
			if(type.equals("add")){
				tv_title.setText("添加图片");
			}else{
				tv_title.setText("替换图片");
			}
			view_delete_line.setVisibility(View.GONE);
			btn_delete.setVisibility(View.GONE);
		}else if(img_type.equals("1")){//1：更换图片，
			if(type.equals("nodelete")){
				tv_title.setText("替换图片");
				view_delete_line.setVisibility(View.GONE);
				btn_delete.setVisibility(View.GONE);
			}else if(type.equals("add")){
				tv_title.setText("添加图片");
				view_delete_line.setVisibility(View.GONE);
				btn_delete.setVisibility(View.GONE);
			}else if(type.equals("delete")){
				tv_title.setText("替换或删除图片");
				view_delete_line.setVisibility(View.VISIBLE);
				btn_delete.setVisibility(View.VISIBLE);
			}
		}else if(img_type.equals("2")){//2：不能操作图片
			view_delete_line.setVisibility(View.GONE);
			btn_delete.setVisibility(View.GONE);
		}
	}
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dismisses for every button before handling the choice, so the dialog is already gone
			// whether or not the branch below succeeds.
			dismiss();
			
			Message msg = null;
			switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			case R.id.btn_delete:
				// The receiver gets what 0, the dialog itself in obj, and the URL under key "url"
				// in the data bundle.
				msg = new Message();
				msg.what = 0;
				msg.obj = OsnHeadDialog.this;
				Bundle mBundle = new Bundle();
				mBundle.putString("url", postionURL);
				msg.setData(mBundle);
				if (handler_deleteimg != null) {
					handler_deleteimg.sendMessage(msg);
				}
				break;
			// 选择
			case R.id.btn_xz:
				// Both gallery and camera need mounted external storage; otherwise only a toast is
				// shown.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						// The launch below casts context to Activity, so the dialog must be built
						// with an Activity, whose onActivityResult then receives request code
						// START_PHONEIMG.
						Intent innerIntent = new Intent();
						innerIntent.setType("image/*");
						innerIntent.setAction(Intent.ACTION_PICK);
						((Activity)context).startActivityForResult(Intent.createChooser(innerIntent, "选择"), START_PHONEIMG);

					} catch (ActivityNotFoundException e) {
						Toast.makeText(context, "你的手机不支持该功能！",
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else {
					Toast.makeText(context, "你的手机没有SD卡，不支持该功能！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.btn_pz:
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					// The file name is the current time as fourteen digits (yyyyMMddHHmmss)
					// followed by temp.jpg, so two presses in the same second reuse one file.
					picCamero = new File(Environment
							.getExternalStorageDirectory()
							+ "/"
							+ df.format(new Date()) 
							+"temp.jpg");
					imageUri = Uri.fromFile(picCamero);
					final Intent intent = new Intent(
							MediaStore.ACTION_IMAGE_CAPTURE);
					// EXTRA_OUTPUT asks the camera app to write the full image to imageUri, and
					// the result comes back under START_PAIZHAO.
					intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
					((Activity)context).startActivityForResult(intent, START_PAIZHAO);
				} else {
					Toast.makeText(context, "你的手机没有SD卡，不支持该功能！",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
				
		}
	};
	
	// The buttons take this field when onCreate runs, so a replacement listener only takes effect
	// if set before the dialog is first shown.
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

//选择
	public static final int START_PHONEIMG = 222;
	public static final int IMG_DELETE = 333;
//照相
	public static final int START_PAIZHAO = 111;

}
