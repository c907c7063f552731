/*
 * Holds shared constants: a log tag and a relative media directory path.
 */
package com.solletor.driver.sdk.utils;

public class Utils {
    public static final String TAG = "DDSDK";
    public static final String MEDIA_FILE_DIRECTORY = "digital_driver/vast";
}
