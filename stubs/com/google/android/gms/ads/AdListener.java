/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not served here: only the members
 * that MainActivity calls, under the names it calls them.
 */
package com.google.android.gms.ads;

/** The banner's events; k() is "loaded", the others are events the stand-in never sends. */
public abstract class AdListener {
    public void Q() {
    }

    public void e() {
    }

    public void g() {
    }

    public void k() {
    }

    public void n() {
    }

    public void onAdFailedToLoad(LoadAdError adError) {
    }
}
