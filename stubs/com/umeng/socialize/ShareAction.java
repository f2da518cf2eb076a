// Stand-in for the Umeng social SDK's share request: hands the link to the platform's client app and tells the listener the outcome.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private final Activity activity;
	private UMWeb web;
	private SHARE_MEDIA platform;
	private UMShareListener listener;
	private SHARE_MEDIA[] displayList = SHARE_MEDIA.values();

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	/** The platforms that open() offers. */
	public ShareAction setDisplayList(SHARE_MEDIA... list) {
		this.displayList = list;
		return this;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	/** Shares straight to the platform's client: onResult once it took the link, onError when it is missing. */
	public void share() {
		if (listener != null) {
			listener.onStart(platform);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, web == null ? "" : web.toText());
		intent.setPackage(platform.getClientPackage());
		try {
			activity.startActivity(intent);
			if (listener != null) {
				listener.onResult(platform);
			}
		} catch (ActivityNotFoundException e) {
			if (listener != null) {
				listener.onError(platform, e);
			}
		}
	}

	/** Opens a panel of the display list; the platform picked there is shared to as by share(). */
	public void open() {
		String[] names = new String[displayList.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = displayList[i].name();
		}
		new AlertDialog.Builder(activity).setItems(names, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				setPlatform(displayList[which]).share();
			}
		}).show();
	}
}
