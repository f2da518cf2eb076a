/*
 * Shows a full-screen dialog where the user picks one of five reasons and submits a report, either
 * about a user or about a friend-circle item, depending on the type string passed in. Each radio
 * selection goes to a check* method, which moves the checked icon to that button and stores a
 * reason code from "1" to "5" in reportType. The confirm button hands the ids, plus reportType on
 * the "userInfo" path, to NetManager together with one of the two Handler fields. That Handler
 * later closes the dialog and turns msg.what into a toast or a success alert.
 */
package com.yl.signature.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.yl.signature.R;
import com.yl.signature.bean.Result;
import com.yl.signature.net.manager.NetManager;
import com.yl.signature.utils.NetHelp;

public class ReportDialog extends Dialog
{
	//单选按钮 色情、欺诈、骚扰、侵权、其他
	private RadioGroup radiogroup;
	private RadioButton rb_seqing;
	private RadioButton rb_qizha;
	private RadioButton rb_saorao;
	private RadioButton rb_qinquan;
	private RadioButton rb_other;
	//举报原因
	private String reportType = "1";
	private Context context;  //上下文
	private NetManager netManager = null;
	private String currentUserId = "";//当前用户ID
	private String toUserId = "";//被举报的用户ID
	/**
	 * Only "userInfo" and "friendCircle" lead to a request; any other value makes the confirm
	 * button do nothing and leaves the dialog open.
	 */
	private String type = "";//举报的类型（朋友圈或者用户信息）
	/**
	 * The theme goes straight to Dialog. NetManager is fetched here so it is ready before the
	 * first click.
	 */
	public ReportDialog(Context context,String currentUserId,String toUserId, String type,
			 int theme) {
		super(context, theme);
		this.context = context;
		this.currentUserId  = currentUserId;
		this.toUserId = toUserId;
		this.type = type;
		netManager = NetManager.getInstance();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, because Android refuses
		// feature requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_report_dialog);
		
		//设置窗口大小
		ViewGroup.LayoutParams params=getWindow().getAttributes();
		params.height= ViewGroup.LayoutParams.MATCH_PARENT;
		params.width=ViewGroup.LayoutParams.MATCH_PARENT;
		WindowManager.LayoutParams lp=(WindowManager.LayoutParams)params;
		lp.gravity= Gravity.CENTER;
		// 0.5 darkens whatever lies behind the dialog to half brightness.
		lp.dimAmount=0.5f;
		getWindow().setAttributes(lp);
		
		radiogroup = (RadioGroup) findViewById(R.id.radiogroup);
		rb_seqing = (RadioButton) findViewById(R.id.rb_seqing);
		rb_qizha = (RadioButton) findViewById(R.id.rb_qizha);
		rb_saorao = (RadioButton) findViewById(R.id.rb_saorao);
		rb_qinquan = (RadioButton) findViewById(R.id.rb_qinquan);
		rb_other =(RadioButton) findViewById(R.id.rb_other);
		// checkedId is matched against each button's id. An id that matches none, such as -1 after
		// the group is cleared, leaves the icons and reportType unchanged.
		radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == rb_seqing.getId()){
					checkSeqing();
				}
				else if(checkedId == rb_qizha.getId()){
					checkQizha();
				}
				else if(checkedId == rb_saorao.getId()){
					checkSaorao();
				}
				else if(checkedId == rb_qinquan.getId()){
					checkQinquan();
				}
				else if (checkedId == rb_other.getId()) {
					checkOther();
				}
			}
		});
		
		//确定
		Button btn_ok = (Button)findViewById(R.id.btn_sure);
		btn_ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(type.equals("userInfo")){
					netManager.doOuyuReport(currentUserId, toUserId, reportType, handler_report);
				}
				else if(type.equals("friendCircle")){
					// This request carries only currentUserId, and its reply goes to
					// handler_report_friendCircle rather than handler_report.
					netManager.doFriendCircleReport(currentUserId, handler_report_friendCircle);
				}
				
			}
		});
		
		//取消
		Button btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Closes the dialog without sending anything.
				dismiss();
			}
		});
	}
	
	/**
	 * Every check* method follows this pattern: the checked icon goes on the right side of its own
	 * button and one shared unchecked icon goes on the other four. setBounds is needed because
	 * setCompoundDrawables draws each drawable at its current bounds, which would otherwise be
	 * empty and leave the icon invisible.
	 */
	public void checkSeqing(){
		Drawable checkedDrawable = context.getResources().getDrawable(R.drawable.icon_chked);
		checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
		rb_seqing.setCompoundDrawables(null, null, checkedDrawable, null);
		Drawable uncheckedDrawable = context.getResources().getDrawable(R.drawable.icon_chk);
		uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
		rb_qizha.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_saorao.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_qinquan.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_other.setCompoundDrawables(null, null, uncheckedDrawable, null);
		// This equals the initial value of reportType, so confirming before any selection also
		// sends "1".
		reportType = "1";
	}
	
	/**
	 * Works like checkSeqing but marks rb_qizha and sets reportType to "2".
	 */
	public void checkQizha(){
		Drawable checkedDrawable = context.getResources().getDrawable(R.drawable.icon_chked);
		checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
		rb_qizha.setCompoundDrawables(null, null, checkedDrawable, null);
		Drawable uncheckedDrawable = context.getResources().getDrawable(R.drawable.icon_chk);
		uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
		rb_seqing.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_saorao.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_qinquan.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_other.setCompoundDrawables(null, null, uncheckedDrawable, null);
		reportType = "2";
	}
	
	/**
	 * Works like checkSeqing but marks rb_saorao and sets reportType to "3".
	 */
	public void checkSaorao(){
		Drawable checkedDrawable = context.getResources().getDrawable(R.drawable.icon_chked);
		checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
		rb_saorao.setCompoundDrawables(null, null, checkedDrawable, null);
		Drawable uncheckedDrawable = context.getResources().getDrawable(R.drawable.icon_chk);
		uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
		rb_qizha.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_seqing.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_qinquan.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_other.setCompoundDrawables(null, null, uncheckedDrawable, null);
		reportType = "3";
	}
	
	/**
	 * Works like checkSeqing but marks rb_qinquan and sets reportType to "4".
	 */
	public void checkQinquan(){
		Drawable checkedDrawable = context.getResources().getDrawable(R.drawable.icon_chked);
		checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
		rb_qinquan.setCompoundDrawables(null, null, checkedDrawable, null);
		Drawable uncheckedDrawable = context.getResources().getDrawable(R.drawable.icon_chk);
		uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
		rb_qizha.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_saorao.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_seqing.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_other.setCompoundDrawables(null, null, uncheckedDrawable, null);
		reportType = "4";
	}
	
	/**
	 * Works like checkSeqing but marks rb_other and sets reportType to "5".
	 */
	public void checkOther(){
		Drawable checkedDrawable = context.getResources().getDrawable(R.drawable.icon_chked);
		checkedDrawable.setBounds(0, 0, checkedDrawable.getMinimumWidth(), checkedDrawable.getMinimumHeight());
		rb_other.setCompoundDrawables(null, null, checkedDrawable, null);
		Drawable uncheckedDrawable = context.getResources().getDrawable(R.drawable.icon_chk);
		uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.getMinimumWidth(), uncheckedDrawable.getMinimumHeight());
		rb_qizha.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_saorao.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_qinquan.setCompoundDrawables(null, null, uncheckedDrawable, null);
		rb_seqing.setCompoundDrawables(null, null, uncheckedDrawable, null);
		reportType = "5";
	}
	
	/**
	 * 举报的接口回调（朋友圈连接回调）
	 */
	public Handler handler_report_friendCircle = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The dialog closes first, so every reply dismisses it, even one that then fails the
			// network check.
			dismiss();
			// The connection is checked when the reply arrives. With no network, only this toast
			// appears and msg.what is ignored.
			if(!NetHelp.isNetWorkAvailable(context)){//检查网络连接
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			// Code 0 carries a Result in msg.obj. Codes 1 and 3 show the same error text, code 2
			// shows the timeout text, and any other code shows nothing.
			switch(msg.what){
			case 0:
				Result res = (Result) msg.obj;
				if(res == null){
					Toast.makeText(context, "举报错误", Toast.LENGTH_SHORT).show();
					return;
				}
				// The code is compared as the string "200". Any other code shows the message text
				// from the Result.
				if(res.getCode().equals("200")){//举报接口调用成功
					GeneralDialogView.showOneBtnAlertDialog(context, "提示", "举报成功", "确定");
				}
				else{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "举报错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "举报错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
	
	/**
	 * 举报的接口回调(用户信息连接回调)
	 */
	public Handler handler_report = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			dismiss();
			if(!NetHelp.isNetWorkAvailable(context)){//检查网络连接
				Toast.makeText(context, "请检查您的网络", Toast.LENGTH_SHORT).show();
				return;
			}
			switch(msg.what){
			case 0:
				Result res = (Result) msg.obj;
				if(res == null){
					Toast.makeText(context, "举报错误", Toast.LENGTH_SHORT).show();
					return;
				}
				if(res.getCode().equals("200")){//举报接口调用成功
					GeneralDialogView.showOneBtnAlertDialog(context, "提示", "举报成功", "确定");
				}
				else{
					Toast.makeText(context, res.getMessage(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 1:
				Toast.makeText(context, "举报错误", Toast.LENGTH_SHORT).show();
				break;
			case 2:
				Toast.makeText(context, "请求超时，请检查网络后重试", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				Toast.makeText(context, "举报错误", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
