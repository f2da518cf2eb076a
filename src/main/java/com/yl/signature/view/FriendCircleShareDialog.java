/*
 * Shows a bottom-anchored sheet for a friend-circle post, with report and cancel buttons. The
 * dialog handles its own clicks. Reporting someone else's post closes this sheet and opens a
 * ReportDialog for the post id, while reporting one's own post only shows a toast.
 */
package com.yl.signature.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.yl.signature.R;

/**
 * 朋友圈分享
 */
public class FriendCircleShareDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * The constructor replaces these defaults with its arguments. currentLoginUserId must be
	 * non-null, because onClick calls equals on it.
	 */
	private String currentLoginUserId = "", circleFriendId = "", userId = "",
			headImg = "", nickname = "", description = "";
	private int type = 0; // 分享类型
	ReportDialog report_dialog = null;
	private Context context;

	private Button btn_report, btn_cancel;

	public FriendCircleShareDialog(Context context, String currentLoginUserId,
			String circleFriendId, String userId, String headImg,
			String nickname, String description, int type, int theme) {
		super(context, theme);
		this.context = context;
		this.currentLoginUserId = currentLoginUserId;
		this.circleFriendId = circleFriendId;
		this.headImg = headImg;
		this.userId = userId;
		this.nickname = nickname;
		this.description = description;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_friendcircle_share_dialog);

		ViewGroup.LayoutParams params = this.getWindow().getAttributes();
		params.height = ViewGroup.LayoutParams.MATCH_PARENT;
		params.width = ViewGroup.LayoutParams.MATCH_PARENT;
		WindowManager.LayoutParams lp = ((WindowManager.LayoutParams) params);
		// BOTTOM gravity places the content at the foot of the screen, while the full-size window
		// dims everything behind it by 0.8.
		lp.gravity = Gravity.BOTTOM;
		lp.dimAmount = 0.8f;
		this.getWindow().setAttributes(lp);

		btn_report = (Button) findViewById(R.id.btn_report);
		btn_report.setOnClickListener(this);

		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			this.dismiss();
			break;
		case R.id.btn_report:
			// Compares the logged-in user with the post's author. On a match the sheet stays open
			// and only the toast appears.
			if (currentLoginUserId.equals(userId)) {
				Toast.makeText(context, "自己无需举报自己", Toast.LENGTH_SHORT).show();
			} else {
				this.dismiss();
				// 举报
				report_dialog = new ReportDialog(context, circleFriendId, "",
						"friendCircle",
						R.style.CustomProgressDialog);
				report_dialog.show();
			}
			break;
		default:
			break;
		}
	}
}
