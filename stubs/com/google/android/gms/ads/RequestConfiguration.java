/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not served here: only the members
 * that MainActivity calls, under the names it calls them.
 */
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public static class Builder {
        /** The stand-in serves no ads, so it has no test devices to mark. */
        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        /**
         * Always builds an empty configuration, whatever the builder received.
         */
        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
