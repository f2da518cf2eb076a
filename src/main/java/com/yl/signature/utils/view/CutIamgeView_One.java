/*
 * Draws a stored bitmap over the full myWitdh by myHeght area, rounding only its bottom two
 * corners. Size, image and radius come from myInit, setImgData and settuoyuan, and onDraw passes
 * the canvas to cutImage, which scales, clips and draws.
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
 * 裁剪图片（仅底部两角为圆角）
 */
public class CutIamgeView_One extends ImageView {

	private Bitmap bitmap;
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

	public CutIamgeView_One(Context context) {
		super(context);
	}

	public CutIamgeView_One(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CutIamgeView_One(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		cutImage(canvas);
	}

	public void cutImage(Canvas canvas) {
		if (bitmap != null) {
			// The scaled copy replaces the field, so every draw rescales it; a zero width or
			// height, as before myInit, makes this call throw.
			bitmap = Bitmap.createScaledBitmap(bitmap, myWitdh, myHeght, false);
			// 截取整张缩放后的图片
			Rect srcRect = new Rect(0, 0, myWitdh,
					myHeght);
			// 在指定区域内绘制原图
			RectF faceRect = new RectF(0, 0, myWitdh, myHeght);
			// Radius pairs run top-left, top-right, bottom-right, bottom-left; the four leading
			// zeros keep the top corners square, so tynum 20 rounds only the bottom two by 20 px.
			float[] faceCornerii=new float[]{0,0,0,0,tynum,tynum,tynum,tynum};
			Path clip = new Path();
			clip.reset();
			clip.addRoundRect(faceRect, faceCornerii, Path.Direction.CW);
			// The clip is set first so the drawn bitmap is cut to the rounded outline.
			canvas.clipPath(clip);
			canvas.drawBitmap(bitmap, srcRect, faceRect, null);
		}
	}

}
