/*
 * Pairs a log message with the exception it describes.
 */
package com.brilerio.platform;

class ExceptionRecord {
	public ExceptionRecord(String message, Exception exception) {
		this.message=message;
		this.exception=exception;
	}
	public String message;
	public Exception exception;
}
