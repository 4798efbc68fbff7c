package com.google.ads;

import java.util.HashSet;
import java.util.Set;

/** Stand-in for the legacy AdMob SDK's ad request: it keeps the test devices that it is given. */
public class AdRequest {
	public enum ErrorCode { INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR }

	final Set<String> testDevices = new HashSet<String>();

	public AdRequest addTestDevice(String device) {
		testDevices.add(device);
		return this;
	}
}
