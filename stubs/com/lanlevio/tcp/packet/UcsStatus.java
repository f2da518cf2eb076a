// Stand-in for the VoIP client SDK's presence entry of one user.
package com.lanlevio.tcp.packet;

public class UcsStatus {
	private final String uid;
	private final boolean online;

	public UcsStatus(String uid, boolean online) {
		this.uid = uid;
		this.online = online;
	}

	public boolean isOnline() {
		return online;
	}
}
