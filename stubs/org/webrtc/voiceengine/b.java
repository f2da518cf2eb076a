// Stand-in for the VoIP audio engine's device-adaptation reporter (codes 1001 start, 1002 failed, 1003 done).
package org.webrtc.voiceengine;

import android.content.Context;

public class b {
	private static final b instance = new b();
	private volatile int state;

	public static b a() {
		return instance;
	}

	/** Records the adaptation state that code names. */
	public void a(Context context, int code, boolean flag) {
		state = code;
	}
}
