// Stand-in for the VoIP client SDK's broadcast actions between its API and its service.
package com.lanlevio.tcp.packet;

public class PacketDfineAction {
	private static final String P = "com.lanlevio.action.";
	public static final String INTENT_ACTION_LOGIN = P + "LOGIN";
	public static final String INTENT_ACTION_CS = P + "CS";
	public static final String INTENT_ACTION_CONFERENCEDIAL = P + "CONFERENCEDIAL";
	public static final String INTENT_ACTION_CONFERENCEINVIET = P + "CONFERENCEINVIET";
	public static final String INTENT_ACTION_DIAL = P + "DIAL";
	public static final String INTENT_ACTION_HANDUP = P + "HANDUP";
	public static final String INTENT_ACTION_ANSWER = P + "ANSWER";
	public static final String INTENT_ACTION_DTMF = P + "DTMF";
	public static final String INTENT_ACTION_CONNECT = P + "CONNECT";
	public static final String INTENT_ACTION_SEND_MESSAGE = P + "SEND_MESSAGE";
	public static final String INTENT_ACTION_MIC_MUTE = P + "MIC_MUTE";
	public static final String INTENT_ACTION_QUERY_STATE = P + "QUERY_STATE";
	public static final String INTENT_ACTION_LOG = P + "LOG";
	public static final String INTENT_ACTION_AD_ADAPTER = P + "AD_ADAPTER";
	public static final String INTENT_ACTION_ADAPTER_OK = P + "ADAPTER_OK";
}
