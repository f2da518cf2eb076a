/*
 * Requests the url with the current session id and turns the reply's result code into one outcome.
 * Result 0 records callId as the current call in both UserSession and UCSCall, then tells each
 * registered CallStateListener the call-back succeeded; -1, 1 and 10 clear the session id,
 * broadcast INTENT_ACTION_LOGIN and report 300010; other listed codes each report one reason code.
 * A null reply, an I/O error and a JSON error report 300238, 300236 and 300237.
 */
package com.lanlevio.service;

import android.content.Intent;

import com.reason.UcsReason;
import com.lanlevio.api.UCSCall;
import com.lanlevio.http.JsonRequest;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.session.UserSession;
import com.lanlevio.tcp.packet.PacketDfineAction;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionCheckTask implements Runnable
{
    final ConnectionControllerService service;
    private final String url;
    private final String callId;
    
    SessionCheckTask(final ConnectionControllerService service, final String url, final String callId) {
        this.service = service;
        this.url = url;
        this.callId = callId;
    }
    
    @Override
    public final void run() {
        try {
            JSONObject json = JsonRequest.request(this.url, UserSession.getSessionId());
            if (json == null) {
                ConnectionControllerService.notifyReason(this.service, new UcsReason(300238).setMsg(""));
                return;
            }
            // A reply without an integer "result" throws JSONException and reports 300237.
            switch (json.getInt("result")) {
                case -1:
                case 1:
                case 10:
                    UserSession.setSessionId("");
                    // ActionReceiver answers this broadcast by starting a login or get request,
                    // chosen by account type.
                    this.service.sendBroadcast(new Intent(PacketDfineAction.INTENT_ACTION_LOGIN));
                    ConnectionControllerService.notifyReason(this.service, new UcsReason(300010).setMsg("session timo out"));
                    return;
                case 0:
                    UserSession.setCallId(this.callId);
                    // Both ids are set before the listeners run, so a listener reading the current
                    // call id sees this callId.
                    UCSCall.setCurrentCallId(this.callId);
                    // The cast requires getCallStateListener to return an ArrayList of
                    // CallStateListener; an empty list notifies no one.
                    for (final CallStateListener callStateListener : (ArrayList<CallStateListener>) UCSCall.getCallStateListener()) {
                        callStateListener.onCallBackSuccess();
                    }
                    return;
                // Each remaining listed code maps to one reason, e.g. 5 reports 300233 and 107
                // reports 300219.
                case 2:
                    ConnectionControllerService.notifyReason(this.service, new UcsReason(300239).setMsg(""));
                    return;
                case 3:
                    ConnectionControllerService.notifyReason(this.service, new UcsReason(300240).setMsg(""));
                    return;
                case 4:
                    ConnectionControllerService.notifyReason(this.service, new UcsReason(300241).setMsg(""));
                    return;
                case 5:
                    ConnectionControllerService.notifyReason(this.service, new UcsReason(300233).setMsg(""));
                    return;
                case 6:
                    ConnectionControllerService.notifyReason(this.service, new UcsReason(300211).setMsg(""));
                    return;
                case 11:
                    ConnectionControllerService.notifyReason(this.service, new UcsReason(300242).setMsg(""));
                    return;
                case 107:
                    ConnectionControllerService.notifyReason(this.service, new UcsReason(300219).setMsg(""));
                    return;
                case 999:
                    ConnectionControllerService.notifyReason(this.service, new UcsReason(300243).setMsg(""));
                    return;
                // Unlisted codes, such as 7, end the task without any report.
                default:
                    return;
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            ConnectionControllerService.notifyReason(this.service, new UcsReason(300236).setMsg(""));
        }
        catch (JSONException ex2) {
            ex2.printStackTrace();
            ConnectionControllerService.notifyReason(this.service, new UcsReason(300237).setMsg(""));
        }
    }
}
