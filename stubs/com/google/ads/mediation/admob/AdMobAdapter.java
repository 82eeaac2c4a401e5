/*
 * Stand-in for Google's mobile ads SDK, an ad service that is not served here: only the members
 * that MainActivity calls, under the names it calls them.
 */
package com.google.ads.mediation.admob;

/** Names the ads network whose extras an AdRequest carries. */
public class AdMobAdapter {
}
