package com.solrolin.housekeeping;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
