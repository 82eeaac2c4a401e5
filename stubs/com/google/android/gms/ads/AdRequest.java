/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not served here: only the members
 * that MainActivity calls, under the names it calls them.
 */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        /** The stand-in serves no ads, so the network's extras (such as "npa") change nothing. */
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        /**
         * Builds an empty request whatever was added, while the SDK's request carries the extras.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
