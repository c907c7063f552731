/*
 * Stand-in for Google Play services' GoogleApiClient: a handle that the Games stand-in takes.
 */
package com.google.android.gms.common.api;

/**
 * Concrete and empty here; the Play services class is abstract and made through
 * GoogleApiClient.Builder.
 */
public class GoogleApiClient {
}
