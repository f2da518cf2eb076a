/*
 * Requests the given url with the current session id, logs the reply and acts only when its result
 * is 108, by notifying the service with reason 300270. A null reply, any other result, and I/O or
 * JSON errors end the task with at most a printed stack trace.
 */
package com.lanlevio.service;

import com.reason.UcsReason;
import com.lanlevio.http.JsonRequest;
import com.lanlevio.session.UserSession;
import com.lanlevio.tools.CustomLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class CancelCallTask implements Runnable
{
    final ConnectionControllerService service;
    private final String url;
    
    CancelCallTask(final ConnectionControllerService service, final String url) {
        this.service = service;
        this.url = url;
    }
    
    @Override
    public final void run() {
    	try {
			JSONObject json = JsonRequest.request(this.url, UserSession.getSessionId());
			CustomLog.v("CANCALE CALL BACK_JSON:"+(json!=null ? json.toString() : "json is null"));
            if (json == null) {
            	return;
            }
            // A reply without an integer "result" throws JSONException, handled below.
            switch (json.getInt("result")) {
            default:
                return;
            case 108:
                final UcsReason msg = new UcsReason(300270).setMsg("");
                ConnectionControllerService.notifyReason(this.service, msg);
            }
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
}
