package com.lorvorio.lovezp;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
