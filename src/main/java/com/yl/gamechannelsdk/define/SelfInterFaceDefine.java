/*
 * Declares a callback that reports readiness by an integer message id.
 */
package com.yl.gamechannelsdk.define;

public class SelfInterFaceDefine {
	public interface CallBackListener {
		public void notifyDataIsOK(int msgID);
	}
}
