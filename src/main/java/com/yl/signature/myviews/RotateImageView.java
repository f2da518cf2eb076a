package com.yl.signature.myviews;

import android.content.Context;
import android.os.Handler;
import android.widget.ImageView;

import com.yl.signature.downtool.MyDownFile;
import com.yl.signature.downtool.MyDownFileCallback;
import com.yl.signature.entity.ImageBean;

/**
 * One picture of the rotating banner. Made with a bean, loadImageView downloads the bean's
 * picture (MyDownFile) and tells the screen's handler with what 5 (its SUCCESS_IMAGE_LOAD), arg1
 * the view's index and obj the bean, whose imageRealUrl is then the saved file. Made without
 * one it is a placeholder page.
 */
public class RotateImageView extends ImageView implements MyDownFileCallback {

	private static final int SUCCESS_IMAGE_LOAD = 5;

	private Handler handler;
	private ImageBean ib;
	private int index;

	public RotateImageView(Context context) {
		super(context);
		setScaleType(ScaleType.FIT_XY);
	}

	public RotateImageView(Context context, Handler handler, ImageBean ib, int index) {
		this(context);
		this.handler = handler;
		this.ib = ib;
		this.index = index;
	}

	public ImageBean getIb() {
		return ib;
	}

	public void loadImageView() {
		if (ib != null && ib.getUrl() != null && !"".equals(ib.getUrl())) {
			new MyDownFile(this).downFile(ib.getUrl(), index, false);
		}
	}

	@Override
	public void updateUI(String filename, int type, String fileUrl) {
		// an empty filename: this attempt saved nothing (the memory cache may still hold it)
		if (!"".equals(filename)) {
			ib.setImageRealUrl(filename);
		}
		if (handler != null) {
			handler.obtainMessage(SUCCESS_IMAGE_LOAD, index, 0, ib).sendToTarget();
		}
	}
}
