package com.branenix.christmasminer;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
