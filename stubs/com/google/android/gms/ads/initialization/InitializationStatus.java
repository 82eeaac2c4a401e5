/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not served here: only the members
 * that MainActivity calls, under the names it calls them.
 */
package com.google.android.gms.ads.initialization;

/**
 * A class with no members here; the SDK's InitializationStatus is an interface that reports each
 * adapter's status.
 */
public class InitializationStatus {
}
