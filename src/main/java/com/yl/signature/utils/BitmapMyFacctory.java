package com.yl.signature.utils;

public class BitmapMyFacctory {
}
