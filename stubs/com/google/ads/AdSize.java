package com.google.ads;

/** Stand-in for the legacy AdMob SDK's ad sizes, in dp. */
public class AdSize {
	/** The IAB medium rectangle. */
	public static final AdSize IAB_MRECT = new AdSize(300, 250);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
