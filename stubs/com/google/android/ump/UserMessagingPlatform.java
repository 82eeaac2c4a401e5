/*
 * Stand-in for Google's consent SDK (User Messaging Platform), a service that is not served
 * here: only the members that MainActivity calls, under the names it calls them. It shows no form;
 * its answers come later on the main thread, as the service's would.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UserMessagingPlatform {
    public interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }

    /** Set by a test only: when not null, the consent or the privacy-options form fails with it. */
    public static FormError consentFormError;
    public static FormError privacyFormError;

    public static ConsentInformation getConsentInformation(Context context) {
        // Returns a fresh instance on every call, unlike the SDK, which hands back one shared
        // instance.
        return new ConsentInformation();
    }

    /** Shows the consent form if it is required, then reports its dismissal. */
    public static void b(Activity activity, OnConsentFormDismissedListener listener) {
        // Shows nothing and reports dismissal whether or not a form is required, ignoring the
        // activity.
        dismiss(listener, consentFormError);
    }

    /** Shows the privacy-options form, then reports its dismissal. */
    public static void c(Activity activity, OnConsentFormDismissedListener listener) {
        dismiss(listener, privacyFormError);
    }

    private static void dismiss(OnConsentFormDismissedListener listener, FormError error) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onConsentFormDismissed(error));
    }
}
