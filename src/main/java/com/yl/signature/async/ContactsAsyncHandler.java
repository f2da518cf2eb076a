package com.yl.signature.async;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;

/**
 * Background queries on the contacts provider for a contacts screen, whose handler takes the
 * results. The screens load contacts through ContactsHelper; none starts a query here yet.
 */
public class ContactsAsyncHandler extends AsyncQueryHandler {

	protected final Context context;
	protected final Handler handler;

	public ContactsAsyncHandler(ContentResolver cr, Context context, Handler handler) {
		super(cr);
		this.context = context;
		this.handler = handler;
	}
}
