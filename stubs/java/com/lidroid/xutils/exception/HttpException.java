// Stand-in for xUtils 2's HttpException (library not served): a failed request with its HTTP
// status, or the app's own code (1001: offline).
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	private final int exceptionCode;

	public HttpException(int exceptionCode) {
		super("HTTP " + exceptionCode);
		this.exceptionCode = exceptionCode;
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
