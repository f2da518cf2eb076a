/*
 * Draws a row of page-indicator dots, one per item, and highlights the dot for the item selected
 * in a bound GalleryActPic. bindScrollLayout sets the count, draws dot 0 as selected, then redraws
 * the whole row on every selection change.
 */
package com.yl.signature.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yl.signature.R;

//图片轮播时的白点
public class PageViewActPic extends LinearLayout {
	private int count;
	private Context context;

	public PageViewActPic(Context context) {
		super(context);
		this.context = context;
	}

	public PageViewActPic(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

    /**
     * countc must be above zero before any selection arrives, because the listener takes the
     * position modulo count.
     */
    public void bindScrollLayout(GalleryActPic scrollLayout, int countc) {
        setCount(countc);
        generatePageControl(0);

        //设置viewgallery滚动监听
        scrollLayout
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,
                                               int arg2, long arg3) {
                        // The position is taken modulo count, so position 7 with count 5
                        // highlights dot 2.
                        generatePageControl(arg2 % count);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });
    }

    public void setCount(int cou) {
        count = cou;
    }

    //选中的为蓝色的背景，没选中的为白色背景
    private void generatePageControl(int currentIndex) {
        // Rebuilds every dot on each call, so a new count shows at the next redraw. An index
        // outside 0 to count-1 leaves all dots white.
        this.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            if (i == currentIndex) {
                // Sizes and the right margin of 5 are raw pixel values, not dp.
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(29, 24);
                param.gravity = Gravity.CENTER;
                param.setMargins(0, 0, 5, 0);
                imageView.setLayoutParams(param);
                imageView.setImageResource(R.drawable.index_slider_blue);
            } else {
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(20, 20);
                param.gravity = Gravity.CENTER;
                param.setMargins(0, 0, 5, 0);
                imageView.setLayoutParams(param);
                imageView.setImageResource(R.drawable.index_slider_white);
            }
            this.addView(imageView);
        }
    }
}
