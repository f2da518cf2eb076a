// Stand-in for the theme plug-in contract: the call-screen views a theme supplies to the app.
package com.mmo.custom;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.yl.signature.myviews.gif.GifView;

public interface ISimpleView {
	View getCallInView();

	View getCallOutView();

	TextView getPhoneView();

	Chronometer getTimeView();

	View getImageSignView();

	TextView getTextSignView();

	TextView getBelongView();

	/** "0" or "1": the two sizes a theme gives the picture sign. */
	String getImageSize();

	/** Shows bitmap as the picture sign; type also tells the theme the call's state (11, 22, 33). */
	void setImageSignView(Bitmap bitmap, int type);

	void setTextSignView(String text);

	GifView getGifImageSignView();
}
