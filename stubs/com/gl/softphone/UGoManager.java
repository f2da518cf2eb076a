// Stand-in for the VoIP audio engine's manager (microphone mute).
package com.gl.softphone;

public class UGoManager {
	private static final UGoManager instance = new UGoManager();
	private volatile boolean micMute;

	public static UGoManager getInstance() {
		return instance;
	}

	public void pub_UGoSetMicMute(boolean mute) {
		micMute = mute;
	}
}
