package com.facebook;

/** Stand-in for the Facebook SDK's exception for an operation that the user cancelled. */
public class FacebookOperationCanceledException extends FacebookException {
	private static final long serialVersionUID = 1L;

	public FacebookOperationCanceledException(String message) {
		super(message);
	}
}
