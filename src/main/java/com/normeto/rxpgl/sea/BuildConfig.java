package com.normeto.rxpgl.sea;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
