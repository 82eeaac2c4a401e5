/*
 * Stand-in for Google's consent SDK (User Messaging Platform), a service that is not served
 * here: only the members that MainActivity calls, under the names it calls them. It shows no form;
 * its answers come later on the main thread, as the service's would.
 */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        /** The stand-in shows no form, so the age tag changes nothing. */
        public Builder setTagForUnderAgeOfConsent(boolean underAgeOfConsent) {
            return this;
        }

        /**
         * The built parameters carry nothing, unlike the SDK's, which carry the tag.
         */
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
