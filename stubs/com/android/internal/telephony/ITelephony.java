// Stand-in for the framework's hidden telephony interface with the call controls older releases had (endCall, answerRingingCall, silenceRinger). On a phone the framework's own class is found first, so this one serves only off the phone.
package com.android.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ITelephony {
	boolean endCall() throws RemoteException;

	void answerRingingCall() throws RemoteException;

	void silenceRinger() throws RemoteException;

	class Stub {
		static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

		/** The binder's own ITelephony when it lives in this process; null for any other binder. */
		public static ITelephony asInterface(IBinder binder) {
			IInterface local = binder == null ? null : binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof ITelephony ? (ITelephony) local : null;
		}
	}
}
