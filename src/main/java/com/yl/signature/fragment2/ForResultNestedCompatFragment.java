package com.yl.signature.fragment2;

import android.content.Intent;
import android.support.v4.app.Fragment;

/**
 * 可嵌套在别的 Fragment（ViewPager 的页）里的 Fragment。startActivityForResult 的结果经
 * onActivityResult 交给 onActivityResultNestedCompat；父页把结果转给子页时调用子页的 onActivityResult。
 * 子类在 onActivityResultNestedCompat 里调用 super.onActivityResult 时不会再进来一次。
 */
public class ForResultNestedCompatFragment extends Fragment {

	private boolean dispatching = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (dispatching) {
			return;
		}
		dispatching = true;
		try {
			onActivityResultNestedCompat(requestCode, resultCode, data);
		} finally {
			dispatching = false;
		}
	}

	public void onActivityResultNestedCompat(int requestCode, int resultCode, Intent data) {
	}
}
