package com.synono.nuzzon;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
