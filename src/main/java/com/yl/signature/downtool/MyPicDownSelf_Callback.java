/*
 * A callback that hands over a loaded Bitmap together with a flag string.
 */
package com.yl.signature.downtool;

import android.graphics.Bitmap;

public interface MyPicDownSelf_Callback {
    void imageLoaded(Bitmap bitmap, String flag);//自定义方法
}
