// Stand-in for the ads SDK's switch of its usage reporting (off: nothing is reported).
package com.qq.e.b;

public class b {
	public static boolean b = false;
}
