// Stand-in for the theme plug-in contract: what a theme's call screen asks of the app.
package com.mmo.custom;

public interface IPhoneStatusListener {
	void answerPhone();

	void refusePhone();

	void refusePhoneByMessage(String msg);

	void displayKeyboard();

	void callSpeaker();

	void callMute();
}
