/*
 * Declares an empty class, annotated to suppress SimpleDateFormat lint warnings.
 */
package com.yl.signature.service;

import android.annotation.SuppressLint;

@SuppressLint("SimpleDateFormat")
public class CRService {
}
