package com.dr8.sbicons;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
