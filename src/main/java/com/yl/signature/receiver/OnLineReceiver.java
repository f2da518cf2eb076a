/*
 * Starts OnLineService for every broadcast delivered to it, whatever its action or extras.
 */
package com.yl.signature.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.yl.signature.service.OnLineService;

public class OnLineReceiver extends BroadcastReceiver{


    public OnLineReceiver() {
        super();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent intent1 = new Intent(context, OnLineService.class);
        context.startService(intent1);

    }
}
