/*
 * Shows a mail address read-only, with the left icon's visibility chosen by the caller. Tapping
 * the right icon copies the address to the clipboard as plain text and confirms it with a short
 * toast.
 */
package com.yl.signature.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.yl.signature.R;

public class ContactMailView extends RelativeLayout {

	private ImageView mIvLeft;
	private ImageView mIvRigth;

	private TextView mTvMailContent;

	private int visibility = View.INVISIBLE;
	private String mStrMail = "";

	private ClipboardManager clipboardManager;
	private ClipData clipData;

	/**
	 * visibility takes a View constant such as VISIBLE, INVISIBLE or GONE and applies only to the
	 * left icon.
	 */
	public ContactMailView(final Context context, int visibility, String mail) {
		super(context);

		this.visibility = visibility;
		mStrMail = mail;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.contact_detail_mail_view, this);
		mIvLeft = (ImageView) findViewById(R.id.iv_left_icon);
		mIvRigth = (ImageView) findViewById(R.id.iv_right_icon);
		mTvMailContent = (TextView) findViewById(R.id.tv_mail_content);

		mIvLeft.setVisibility(visibility);

		mTvMailContent.setText(mStrMail);

		mIvRigth.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The clipboard service is fetched on the first tap and then reused by later taps.
				if (clipboardManager == null) {
					clipboardManager = (ClipboardManager) context
							.getSystemService(Context.CLIPBOARD_SERVICE);
				}
				// Copies the address given at construction, not the current text of the view;
				// "mail" is only the clip label.
				clipData = ClipData.newPlainText("mail", mStrMail);
				clipboardManager.setPrimaryClip(clipData);
				Toast.makeText(context, "邮箱已复制到粘贴版", Toast.LENGTH_SHORT)
						.show();
			}
		});

	}

	/**
	 * Inflates nothing, so the listener and text are never set in a view built from XML.
	 */
	public ContactMailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
