/*
 * Reads type, target uid, message and path from a send-message intent and dispatches on the type.
 * Types 1 and 10 through 19 go out as text through the service after a length check; any other
 * positive type is sent as a file when a path is given; a missing or non-positive type sends
 * nothing.
 */
package com.lanlevio.service;

import android.content.Intent;

import com.reason.UcsReason;
import com.lanlevio.tcp.packet.ReasonReporter;

final class SendMessageTask implements Runnable
{
    final ActionReceiver receiver;
    private final Intent intent;
    
    SendMessageTask(final ActionReceiver actionReceiver, final Intent intent) {
        this.receiver = actionReceiver;
        this.intent = intent;
    }
    
    @Override
    public final void run() {
        final int type = this.intent.getIntExtra("type", 0);
        if (type > 0) {
            final String toUid = this.intent.getStringExtra("touid");
            String message = "";
            String path = "";
            // Absent msg or path extras leave empty strings, so a file type without a path fails
            // the length test below.
            if (this.intent.hasExtra("msg")) {
                message = this.intent.getStringExtra("msg");
            }
            if (this.intent.hasExtra("path")) {
                path = this.intent.getStringExtra("path");
            }
            // E.g. type 12 sends text, while type 2 with a non-empty path sends a file.
            if (type == 1 || (type >= 10 && type <= 19)) {
                // Text over 500 characters, or a null msg, reports reason 300246 and sends
                // nothing; exactly 500 passes.
                if (message == null || message.length() > 500) {
                    ReasonReporter.report(new UcsReason(300246).setMsg(""));
                    return;
                }
                this.receiver.service.sendUcsMessage(toUid, message, type, null, null);
                if (ConnectionControllerService.sendListener != null) {
                    final SendMessageListener listener = ConnectionControllerService.sendListener;
                }
            }
            else if (path.length() > 0) {
                ConnectionControllerService.sendFile(this.receiver.service, toUid, path, type);
            }
        }
        else if (ConnectionControllerService.sendListener != null) {
            final SendMessageListener listener = ConnectionControllerService.sendListener;
        }
    }
}
