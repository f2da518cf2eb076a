package com.yl.signature.async;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.provider.CallLog;
import android.text.TextUtils;

import com.yl.signature.bean.ContactCallLog;

/**
 * Reads and deletes the system call log in the background and reports to the dial pad's handler:
 * what 0 with the entries (List of ContactCallLog, free "0"), 5 with the list index of a deleted
 * entry (-1 when nothing was deleted), 8 when the whole log was cleared.
 */
public class CallLogAsyncHandler extends AsyncQueryHandler {

	/** Query kinds of startQueryCallLog: all, incoming, outgoing, missed, strangers. */
	public static final String ALL = "0", INCOMING = "1", OUTGOING = "2", MISSED = "3", STRANGER = "4";

	private static final int TOKEN_QUERY = 0;
	private static final int TOKEN_DELETE_ONE = 1;
	private static final int TOKEN_DELETE_ALL = 2;

	protected final Context context;
	protected final Handler handler;

	public CallLogAsyncHandler(ContentResolver cr, Context context, Handler handler) {
		super(cr);
		this.context = context;
		this.handler = handler;
	}

	/** Starts reading the call log of one kind (ALL … STRANGER), newest first. */
	public void startQueryCallLog(String type) {
		String selection = CallLog.Calls.TYPE + " = ?";
		String[] args;
		if (INCOMING.equals(type)) {
			args = new String[] { String.valueOf(CallLog.Calls.INCOMING_TYPE) };
		} else if (OUTGOING.equals(type)) {
			args = new String[] { String.valueOf(CallLog.Calls.OUTGOING_TYPE) };
		} else if (MISSED.equals(type)) {
			args = new String[] { String.valueOf(CallLog.Calls.MISSED_TYPE) };
		} else if (STRANGER.equals(type)) {
			selection = "(" + CallLog.Calls.CACHED_NAME + " IS NULL OR " + CallLog.Calls.CACHED_NAME + " = ?)";
			args = new String[] { "" };
		} else {
			selection = null;
			args = null;
		}
		startQuery(TOKEN_QUERY, null, CallLog.Calls.CONTENT_URI, null, selection, args,
				CallLog.Calls.DEFAULT_SORT_ORDER);
	}

	/** Deletes one entry of the system log; position is its index in the caller's list. */
	public void startDelete(int position, String callLogId) {
		startDelete(TOKEN_DELETE_ONE, position, CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + " = ?",
				new String[] { callLogId });
	}

	public void startDeleteAll() {
		startDelete(TOKEN_DELETE_ALL, null, CallLog.Calls.CONTENT_URI, null, null);
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		List<ContactCallLog> list = new ArrayList<ContactCallLog>();
		if (cursor != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			while (cursor.moveToNext()) {
				String number = cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.NUMBER));
				if (TextUtils.isEmpty(number)) {
					continue;
				}
				ContactCallLog log = new ContactCallLog();
				log.setCallLogId(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls._ID)));
				log.setName(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.CACHED_NAME)));
				log.setNumber(number);
				log.setCallType(cursor.getInt(cursor.getColumnIndexOrThrow(CallLog.Calls.TYPE)));
				log.setCallTime(sdf.format(new Date(cursor.getLong(cursor.getColumnIndexOrThrow(CallLog.Calls.DATE)))));
				log.setCallDuration(cursor.getString(cursor.getColumnIndexOrThrow(CallLog.Calls.DURATION)));
				log.setFree("0");
				list.add(log);
			}
			cursor.close();
		}
		send(0, list);
	}

	@Override
	protected void onDeleteComplete(int token, Object cookie, int result) {
		if (token == TOKEN_DELETE_ONE) {
			send(5, result > 0 ? (Integer) cookie : Integer.valueOf(-1));
		} else if (token == TOKEN_DELETE_ALL) {
			send(8, null);
		}
	}

	private void send(int what, Object obj) {
		if (handler != null) {
			Message msg = handler.obtainMessage(what, obj);
			handler.sendMessage(msg);
		}
	}
}
