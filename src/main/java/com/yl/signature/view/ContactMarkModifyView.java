/*
 * Provides an editable note row: a text field for the note, a tappable label for its category, and
 * a right icon. The field and icon talk to the owner through a Handler exactly like the mail
 * modify row: what=0 on the first edit that reveals the icon when flag is non-zero, and what=1
 * with this view as obj when the icon is tapped. Tapping the label hides the keyboard and opens a
 * popup of five fixed categories. Picking one closes the popup and writes that label into the
 * category text.
 */
package com.yl.signature.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yl.signature.R;

public class ContactMarkModifyView extends RelativeLayout {
	private EditText etMarkContent;
	private TextView tvMarkMarkContent;
	private ImageView ivRigth;

	/**
	 * 0 means edits only reveal the icon; any other value also notifies the handler on the first
	 * reveal.
	 */
	private int flag = -1;

	private Handler handler;
	private Context context;

	public ContactMarkModifyView(Context context, Handler handler, int flag) {
		super(context);
		this.flag = flag;
		this.context = context;
		this.handler = handler;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.contact_detail_mark_modify_view, this);

		ivRigth = (ImageView) findViewById(R.id.iv_right_icon);
		etMarkContent = (EditText) findViewById(R.id.et_mark_context);
		tvMarkMarkContent = (TextView) findViewById(R.id.tv_mark_mark_context);

		// The icon starts hidden regardless of flag, so the first edit is what reveals it.
		ivRigth.setVisibility(View.INVISIBLE);

		ivRigth.setOnClickListener(clickListener);
		etMarkContent.addTextChangedListener(textWatcher);
		tvMarkMarkContent.setOnClickListener(markClick);
	}

	/**
	 * These constructors do not inflate the layout, so every field stays null and the getters and
	 * setters would throw.
	 */
	public ContactMarkModifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactMarkModifyView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * An empty field reads as null rather than "", so callers must check for null.
	 */
	public String getMarkContent() {
		CharSequence cs = etMarkContent.getText();
		return TextUtils.isEmpty(cs) ? null : cs.toString();
	}

	/**
	 * str must be non-null, because trim() is called on it.
	 */
	public void setMarkContent(String str) {
		etMarkContent.setText(str.trim());
	}

	public String getMarkMarkContent() {
		CharSequence cs = tvMarkMarkContent.getText();
		return TextUtils.isEmpty(cs) ? null : cs.toString();
	}

	public void setMarkMarkContent(String str) {
		tvMarkMarkContent.setText(str.trim());
	}

	public View getThisView() {
		return ContactMarkModifyView.this;
	}

	/**
	 * Public so the owner can detach it with removeTextChangedListener.
	 */
	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			if (flag == 0) {
				ivRigth.setVisibility(View.VISIBLE);
			} else {
				if (ivRigth.getVisibility() == View.INVISIBLE) {
					Message msg = new Message();
					msg.what = 0;
					handler.sendMessage(msg);
				}
				ivRigth.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	/**
	 * Sends the row itself as obj so one handler can serve several rows.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = getThisView();
			handler.sendMessage(msg);
		}
	};

	private OnClickListener markClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			showMarkPop();
		}
	};

	private PopupWindow markPopupWindow = null;
	private View markPopView = null;

	/**
	 * A new popup view and window are built on every call, and the references are cleared by
	 * closeMarkPop. The keyboard is hidden first so it does not cover the popup.
	 */
	public void showMarkPop() {
		closeInput(etMarkContent);
		markPopView = LayoutInflater.from(context).inflate(
				R.layout.mark_mark_pop_layout, null);

		TextView qq = (TextView) markPopView.findViewById(R.id.qq);
		TextView weixin = (TextView) markPopView.findViewById(R.id.weixin);
		TextView taobao = (TextView) markPopView.findViewById(R.id.taobao);
		TextView weibo = (TextView) markPopView.findViewById(R.id.weibo);
		TextView qita = (TextView) markPopView.findViewById(R.id.qita);

		qq.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				closeMarkPop();
				tvMarkMarkContent.setText("QQ");
			}
		});
		weixin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				closeMarkPop();
				tvMarkMarkContent.setText("微信");
			}
		});
		taobao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				closeMarkPop();
				tvMarkMarkContent.setText("淘宝旺旺");
			}
		});
		weibo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				closeMarkPop();
				tvMarkMarkContent.setText("微博");
			}
		});
		qita.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				closeMarkPop();
				tvMarkMarkContent.setText("其他");
			}
		});
		// Passing true as the last argument makes the popup focusable, so it takes input focus
		// while shown.
		markPopupWindow = new PopupWindow(markPopView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		markPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.title_gray_bg));
		markPopupWindow.setOutsideTouchable(false);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕高度
		int height = wm.getDefaultDisplay().getHeight();
		// 计算位置
		int y_position = 0;
		int[] location = new int[2];
		tvMarkMarkContent.getLocationOnScreen(location);
		y_position = location[1];
		// Half the screen height splits the two placements. For example, with height 1920 the
		// threshold is 960: a label at y=1200 gets the popup to its left, top-aligned, and a label
		// at y=400 gets it dropped below.
		int height_2 = height == 0 ? 0 : height / 2;

		// 下半屏显示在左侧，上半屏显示在下方
		if (y_position >= height_2) {
			// Measuring with UNSPECIFIED gives the popup its natural width before it is shown, so
			// location[0] minus that width places its right edge at the label's left edge.
			markPopView.measure(
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			markPopupWindow.showAtLocation(tvMarkMarkContent, Gravity.NO_GRAVITY,
					location[0] - markPopView.getMeasuredWidth(), location[1]);
		} else if (y_position < height_2) {
			markPopupWindow.showAsDropDown(tvMarkMarkContent);
		} else {
			markPopupWindow.showAsDropDown(tvMarkMarkContent);
		}
	}

	/**
	 * Both branches drop the references, so the next showMarkPop always starts from scratch.
	 */
	public void closeMarkPop() {
		if (markPopupWindow != null && markPopupWindow.isShowing()) {
			markPopupWindow.dismiss();
			markPopupWindow = null;
			markPopView = null;
		} else {
			markPopupWindow = null;
			markPopView = null;
		}
	}

	/**
	 * Forces the soft keyboard open and then hides it through v's window token, which leaves it
	 * hidden for that window.
	 */
	public void closeInput(View v) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

}
