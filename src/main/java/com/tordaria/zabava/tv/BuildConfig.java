package com.tordaria.zabava.tv;

/**
 * What an Android build would generate for this app: the build type. This build makes release
 * builds, so debug-only screens and rows stay hidden unless a preference enables them.
 */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.tordaria.zabava.tv";

    private BuildConfig() {
    }
}
