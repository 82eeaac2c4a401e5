/*
 * Static fields shared app-wide: a fixed log tag and the current ads state.
 */
package com.beltatix.piquiz;

/**
 * App-wide values: the log tag, and the ads state that MainActivity.initAds stores (negative: no
 * ads, 1: non-personalized ads, 0: personalized ads).
 */
class AppConfig {
    static final String TAG = "PiQuiz";
    static int npaState = -1;
}
