package com.yl.signature.skin.listener;

/**
 * A screen that redraws its skinned views when the skin changes (SkinManager.attach).
 */
public interface ISkinUpdate {

	void onThemeUpdate();
}
