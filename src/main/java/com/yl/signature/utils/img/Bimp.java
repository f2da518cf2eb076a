package com.yl.signature.utils.img;

import java.util.ArrayList;

/**
 * The pictures the user has picked, shared by the album and preview screens.
 */
public class Bimp {

	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
}
