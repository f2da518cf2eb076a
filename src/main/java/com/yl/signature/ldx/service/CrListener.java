/*
 * Callbacks an overlay view uses to report user actions back to CRService.
 */
package com.yl.signature.ldx.service;

import com.yl.cr.CRVideo;
import com.yl.signature.bean.ColorRingBean;

public interface CrListener {
	void msgManage(int what, ColorRingBean crbean);
	void guaDuan();
	void jieTing();
	void videoStop(CRVideo crVideo);
	void close();

}
