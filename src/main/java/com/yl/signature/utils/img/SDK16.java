/*
 * Wraps View.postOnAnimation, so the runnable runs on the next animation frame; needs API 16,
 * Jelly Bean.
 */
package com.yl.signature.utils.img;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {
    public static void postOnAnimation(View view, Runnable runnable) {
        view.postOnAnimation(runnable);
    }
}
