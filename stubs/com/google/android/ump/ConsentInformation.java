/*
 * Stand-in for Google's consent SDK (User Messaging Platform), a service that is not served
 * here: only the members that MainActivity calls, under the names it calls them. It shows no form;
 * its answers come later on the main thread, as the service's would.
 */
package com.google.android.ump;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    public enum PrivacyOptionsRequirementStatus { NOT_REQUIRED, REQUIRED, UNKNOWN }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError error);
    }

    /** The answers, set by a test only: by default ads may be requested and nothing is required. */
    public static boolean canRequestAds = true;
    public static PrivacyOptionsRequirementStatus privacyOptions =
            PrivacyOptionsRequirementStatus.NOT_REQUIRED;
    /** When not null, the consent update fails with it. */
    public static FormError updateError;

    /**
     * This is kept per instance, so every new instance reports UNKNOWN, false and 0 until its own
     * update answers, unlike the SDK, which keeps consent state stored across calls and launches.
     */
    private boolean updated;

    /**
     * Ignores the activity and parameters and always answers after a fixed 100 ms delay.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener success, OnConsentInfoUpdateFailureListener failure) {
        FormError error = updateError;
        // The service answers after a round trip, so the activity has resumed by then.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            updated = true;
            if (error != null) {
                failure.onConsentInfoUpdateFailure(error);
            } else {
                success.onConsentInfoUpdateSuccess();
            }
        }, 100);
    }

    /** The privacy-options requirement. */
    public PrivacyOptionsRequirementStatus b() {
        return updated ? privacyOptions : PrivacyOptionsRequirementStatus.UNKNOWN;
    }

    /** canRequestAds. */
    public boolean c() {
        return updated && canRequestAds;
    }

    /** The consent status: 0 until the update has answered, then 1. */
    public int d() {
        return updated ? 1 : 0;
    }
}
