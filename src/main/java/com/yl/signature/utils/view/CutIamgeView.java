/*
 * Draws a stored bitmap as a square with all four corners rounded. Callers set the size with
 * myInit, the image with setImgData and the radius with settuoyuan before the view draws; onDraw
 * hands the canvas to cutImage.
 */
package com.yl.signature.utils.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/*
 * 裁剪图片
 */
public class CutIamgeView extends ImageView {

	private Bitmap bitmap;
	/**
	 * tynum is the corner radius in pixels; myWitdh and myHeght are the scale target and stay 0
	 * until myInit runs.
	 */
	private int tynum,myWitdh, myHeght;

	public void myInit(int myWitdh, int myHeght) {
		this.myWitdh = myWitdh;
		this.myHeght = myHeght;
	}

	public void setImgData(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void settuoyuan(int tynum) {
		this.tynum=tynum;
	}

	public CutIamgeView(Context context) {
		super(context);
	}

	public CutIamgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CutIamgeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		cutImage(canvas);
	}

	public void cutImage(Canvas canvas) {
		if (bitmap != null) {
			// The field is replaced by the scaled copy, so each later draw scales that copy again;
			// a zero size, as before myInit, makes createScaledBitmap throw.
			bitmap = Bitmap.createScaledBitmap(bitmap, myWitdh, myHeght, false);
			// 从图片中截取正方形图片
			Rect srcRect = new Rect(0, 0, myWitdh,
					myWitdh);
			// 在指定区域内绘制原图。这样就截取了部分图片
			RectF faceRect = new RectF(0, 0, myWitdh, myWitdh);
			// Eight values are x/y pairs for the top-left, top-right, bottom-right and bottom-left
			// corners, so every corner gets radius tynum.
			float[] faceCornerii=new float[]{tynum,tynum,tynum,tynum,tynum,tynum,tynum,tynum};
			Path clip = new Path();
			clip.reset();
			clip.addRoundRect(faceRect, faceCornerii, Path.Direction.CW);
			// Clipping precedes drawing so pixels outside the rounded square are never painted;
			// with tynum 0 the clip is a plain square.
			canvas.clipPath(clip);
			canvas.drawBitmap(bitmap, srcRect, faceRect, null);
		}
	}

}
