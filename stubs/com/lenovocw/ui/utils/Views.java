// Stand-in for the lenovocw utility library's view helpers.
package com.lenovocw.ui.utils;

import android.content.res.Resources;

import com.lenovocw.common.system.SystemResource;

public class Views {
	/** Width of the VGA screen (480 x 640) that layout sizes are given for. */
	static final double VGA_WIDTH = 480.0;

	/** Id of the resource of that type and name, 0 when there is none. */
	public static int getDrawableId(Resources res, String type, String name, String packageName) {
		return res.getIdentifier(name, type, packageName);
	}

	/** A size given for a VGA screen, in pixels of this screen's width. */
	public static int getPxOfVga(double vga) {
		int width = SystemResource.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
		return (int) Math.round(vga * width / VGA_WIDTH);
	}
}
