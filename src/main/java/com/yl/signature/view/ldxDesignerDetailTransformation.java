/*
 * Transforms ViewPager pages so they shrink as they move away from the centre and tilt about the
 * vertical axis, one way for pages on the left and the other way for pages on the right.
 */
package com.yl.signature.view;

import android.graphics.Camera;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ldxDesignerDetailTransformation implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;
    private static final float MAX_ROTATE = 30f;

    private Camera camera = new Camera();

    @Override
    public void transformPage(View page, float position) {
        float my = (float) (page.getHeight() / 2);
        float mx = (float) (page.getWidth() / 2);


        // The scale falls with distance but never below MIN_SCALE. Position 0.1 gives 0.9, and 0.5
        // or beyond gives 0.85.
        float s = Math.max(MIN_SCALE, 1 - Math.abs(position));
        // The page turns 20 degrees per page width: position -0.5 gives +10, 0.5 gives -10 and 1.5
        // gives -30.
        float rotate = Math.abs(position) * 20f;
        // Pages beyond -1 keep whatever scale and rotation they were last given.
        if (position < -1) {
            // page is far off-screen to the left: left untouched
        } else if (position < 0) {
            page.setScaleX(s);
            page.setScaleY(s);
            page.setRotationY(rotate);
        } else if (position >= 0 && position < 1) {
            page.setScaleX(s);
            page.setScaleY(s);
            page.setRotationY(-rotate);
        } else if (position >= 1) {
            page.setScaleX(s);
            page.setScaleY(s);
            page.setRotationY(-rotate);
        }
    }
}
