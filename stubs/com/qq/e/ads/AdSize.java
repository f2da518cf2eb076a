// Stand-in for the ads SDK's ad size.
package com.qq.e.ads;

public class AdSize {
	final int width;
	final int height;
	final String kind;

	public AdSize(int width, int height, String kind) {
		this.width = width;
		this.height = height;
		this.kind = kind;
	}
}
