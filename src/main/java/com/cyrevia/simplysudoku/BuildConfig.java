package com.cyrevia.simplysudoku;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
