package com.yl.signature.base;

import android.support.v4.app.Fragment;

/**
 * 主页里可换肤的 tab 页（拨号盘、联系人）的基类。
 */
public class BaseSkinFragment extends Fragment {
}
