/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not served here: only the members
 * that MainActivity calls, under the names it calls them.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The banner: an empty view that reports every load as done, later, on the main thread. */
public class AdView extends View {
    private AdListener listener = new AdListener() {
    };

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and never fails; the SDK's AdView fetches an ad and can report a
     * failure.
     */
    public void loadAd(AdRequest request) {
        post(() -> listener.k());
    }
}
