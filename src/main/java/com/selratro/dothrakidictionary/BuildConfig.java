package com.selratro.dothrakidictionary;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
