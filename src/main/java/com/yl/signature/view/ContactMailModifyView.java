/*
 * Provides an editable mail row with a text field and a right icon that reports to its owner
 * through a Handler. Text changes reveal the icon; when flag is non-zero, the first reveal also
 * sends what=0. Tapping the icon sends what=1 with this view as obj, so one handler can tell
 * several rows apart.
 */
package com.yl.signature.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yl.signature.R;

public class ContactMailModifyView extends RelativeLayout {
	private EditText et;
	private ImageView ivRigth;

	private Handler handler;
	private int flag = -1;
	/**
	 * Public so the owner can detach it with removeTextChangedListener.
	 */
	public TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			// When flag is non-zero, what=0 is sent only on the first edit that reveals the icon.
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
	 * handler must be non-null whenever flag is non-zero and the text is edited, and whenever the
	 * icon is tapped.
	 */
	public ContactMailModifyView(Context context, Handler handler, int flag) {
		super(context);
		this.handler = handler;
		this.flag = flag;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.contact_detail_mail_modify_view, this);

		et = (EditText) findViewById(R.id.tv_phone_content);
		ivRigth = (ImageView) findViewById(R.id.iv_right_icon);

		if (flag == 0) {
			ivRigth.setVisibility(View.VISIBLE);
		} else {
			ivRigth.setVisibility(View.INVISIBLE);
		}
		// This overrides the branch above, so the icon always starts invisible whatever flag is,
		// and the first edit is what makes it visible.
		ivRigth.setVisibility(View.INVISIBLE);
		et.addTextChangedListener(textWatcher);

		ivRigth.setOnClickListener(clickListener);
	}

	/**
	 * The XML constructors do not inflate the layout, so et and ivRigth stay null and getEditText
	 * returns null.
	 */
	public ContactMailModifyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ContactMailModifyView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public EditText getEditText() {
		return et;
	}

	public View getThisView() {
		return ContactMailModifyView.this;
	}

	/**
	 * obj carries the row itself so the handler can tell which row's icon was tapped.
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
}
