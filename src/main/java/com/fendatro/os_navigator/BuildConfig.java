package com.fendatro.os_navigator;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
