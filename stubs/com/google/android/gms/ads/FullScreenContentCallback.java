/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not served here: only the members
 * that MainActivity calls, under the names it calls them.
 */
package com.google.android.gms.ads;

/** a(): clicked, b(): dismissed, d(): impression, e(): shown. */
public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void b() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
