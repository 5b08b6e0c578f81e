package com.dralavia.carparking2;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
