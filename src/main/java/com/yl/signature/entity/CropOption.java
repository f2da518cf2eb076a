/*
 * Holds a title, an icon and an Intent in three public fields.
 */
package com.yl.signature.entity;

import android.content.Intent;
import android.graphics.drawable.Drawable;

public class CropOption {
    public CharSequence title;
    public Drawable icon;
    public Intent appIntent;
}
