// Stand-in for the VoIP client SDK's call kinds.
package com.lanlevio.api;

public enum CallType {
	/** A free call to the other party's client. */
	VOIP,
	/** A call through the cloud to an ordinary phone number. */
	DIRECT,
	/** Looks up whether the callee is online first; the caller then chooses VOIP or DIRECT. */
	CALL_AUTO
}
