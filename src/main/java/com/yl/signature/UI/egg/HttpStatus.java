/*
 * Integer result codes kept in ResBean's status. They are standard HTTP values plus 1000 for
 * timeouts, and HttpPoster also uses 404 for network failures.
 */
package com.yl.signature.UI.egg;

public class HttpStatus {
	public static final int CODE_OK = 200;
	public static final int CODE_TIMEOUT = 1000;
	public static final int CODE_NET_ERROR = 404;
	public static final int CODE_SERVERERROR = 500;
	public static final int CODE_BAD_REQUEST = 400;
	public static final int CODE_CONFLICT = 409;
	public static final int CODE_UNAUTHORIZED = 401;
	public static final int CODE_REDIRECT1 = 301;
	public static final int CODE_REDIRECT2 = 302;
}
