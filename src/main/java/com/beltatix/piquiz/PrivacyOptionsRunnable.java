/*
 * Posted with an 800 ms delay by MainActivity.onConsentFormDismissed; when run, it reopens the
 * privacy options form through the activity's showPrivacyOptionsForm.
 */
package com.beltatix.piquiz;

import android.util.Log;

class PrivacyOptionsRunnable implements Runnable{
    final MainActivity activity;

    PrivacyOptionsRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d(activity.logTag, "calling showPrivacyOptionsForm1()");
        activity.showPrivacyOptionsForm();
    }
}
