package com.yl.signature.async;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

/**
 * The call-log handler of a contact's call-log page (ContactCallLogsFragment): the same reads and
 * deletes as CallLogAsyncHandler; with a null handler it reports to nobody.
 */
public class CallLogAsyncHandlerTest extends CallLogAsyncHandler {

	public CallLogAsyncHandlerTest(ContentResolver cr, Context context, Handler handler) {
		super(cr, context, handler);
	}
}
