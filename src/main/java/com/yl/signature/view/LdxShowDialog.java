/*
 * Shows a dialog pinned to the bottom of the screen with preview choices for one theme file.
 * Picking a row closes the dialog and opens LdxFullShowActivity with three extras: the file
 * address, a preview type string and the theme id. The constructor only stores values. onCreate
 * builds the window, wires every row to onClick and hides two rows for video files. onClick maps
 * each row id to one type string, so a new row needs both a layout id and a case there.
 */
package com.yl.signature.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.yl.signature.R;
import com.yl.signature.activity.ldx.LdxFullShowActivity;

public class LdxShowDialog extends Dialog implements View.OnClickListener{
	/**
	 * Path of the previewed file. onCreate reads its last four characters, so it must be non-null
	 * and at least four characters long, or substring throws.
	 */
	private String address="";
	/**
	 * Overwritten on each row click just before it goes into the intent, so it carries nothing
	 * from one click to the next.
	 */
	private String type="";
	private String themeLdxId = "";;//当前主题id
	private String SDFileExtension="";
	private Context context;
	private Button btn_cancel;
	private RelativeLayout rl_all,rl_frllcall_show,rl_ldx_show,rl_lockscreen_show,rl_mainscreen_show;

	/**
	 * theme is a style resource passed straight to Dialog; the other arguments are kept for
	 * onCreate and onClick.
	 */
	public LdxShowDialog(Context context, String themeLdxId, String address, int theme) {
		super(context, theme);
		this.context = context;
		this.address = address;
		this.themeLdxId = themeLdxId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_ldx_show_dialog);

		// getAttributes returns WindowManager.LayoutParams, which is why the cast below holds; the
		// changes only apply once handed back through setAttributes.
		ViewGroup.LayoutParams params = getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		WindowManager.LayoutParams lp = (WindowManager.LayoutParams) params;
		lp.gravity = Gravity.BOTTOM;//底部居中
		lp.dimAmount = 0.4f;
		getWindow().setAttributes(lp);
		
		btn_cancel = (Button) this.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);

		rl_all = (RelativeLayout) this.findViewById(R.id.rl_all);
		rl_all.setOnClickListener(this);
		rl_frllcall_show = (RelativeLayout) this.findViewById(R.id.rl_frllcall_show);
		rl_frllcall_show.setOnClickListener(this);
		rl_ldx_show = (RelativeLayout) this.findViewById(R.id.rl_ldx_show);
		rl_ldx_show.setOnClickListener(this);
		rl_lockscreen_show = (RelativeLayout) this.findViewById(R.id.rl_lockscreen_show);
		rl_lockscreen_show.setOnClickListener(this);
		rl_mainscreen_show = (RelativeLayout) this.findViewById(R.id.rl_mainscreen_show);
		rl_mainscreen_show.setOnClickListener(this);

		// Only an exact ".mp4" or ".MP4" suffix counts as video; a name ending in ".Mp4" keeps all
		// four rows.
		SDFileExtension=address.substring(address.length() - 4,address.length());
		if(SDFileExtension.equals(".mp4")||SDFileExtension.equals(".MP4")){//是视频，就不显示锁屏和主屏
			rl_lockscreen_show.setVisibility(View.GONE);
			rl_mainscreen_show.setVisibility(View.GONE);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_cancel:
				dismiss();
				break;
			// Like the cancel button, rl_all only closes the dialog.
			case R.id.rl_all:
				dismiss();
				break;
			// Each preview case dismisses first and then sends the same three extras. Only type
			// differs: freecall, ldxbg, lockscreen or mainscreen.
			case R.id.rl_frllcall_show:
				dismiss();
				type = "freecall";
				Intent intent_rl_frllcall_show = new Intent(context, LdxFullShowActivity.class);
				intent_rl_frllcall_show.putExtra("address", address);
				intent_rl_frllcall_show.putExtra("type",type);
				intent_rl_frllcall_show.putExtra("themeLdxId",themeLdxId);
				context.startActivity(intent_rl_frllcall_show);
				break;
			case R.id.rl_ldx_show:
				dismiss();
				type = "ldxbg";
				Intent intent_ldx_show = new Intent(context, LdxFullShowActivity.class);
				intent_ldx_show.putExtra("address", address);
				intent_ldx_show.putExtra("type",type);
				intent_ldx_show.putExtra("themeLdxId",themeLdxId);
				context.startActivity(intent_ldx_show);
				break;
			case R.id.rl_lockscreen_show:
				dismiss();
				type = "lockscreen";
				Intent intent_lockscreen_show = new Intent(context, LdxFullShowActivity.class);
				intent_lockscreen_show.putExtra("address", address);
				intent_lockscreen_show.putExtra("type",type);
				intent_lockscreen_show.putExtra("themeLdxId",themeLdxId);
				context.startActivity(intent_lockscreen_show);
				break;
			case R.id.rl_mainscreen_show:
				dismiss();
				type = "mainscreen";
				Intent intent_mainscreen_show = new Intent(context, LdxFullShowActivity.class);
				intent_mainscreen_show.putExtra("address", address);
				intent_mainscreen_show.putExtra("type",type);
				intent_mainscreen_show.putExtra("themeLdxId",themeLdxId);
				context.startActivity(intent_mainscreen_show);
				break;
		}
	}

}
