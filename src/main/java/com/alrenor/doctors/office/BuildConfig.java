package com.alrenor.doctors.office;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
