/*
 * Runs the quiz's start screen: it sizes the logo and buttons from the display, gathers ad consent
 * before enabling the start button, then sets up banner and rewarded ads. onCreate sets
 * AppConfig.npaState to -1 and calls requestConsentInfo; every consent callback ends in
 * continueAfterConsent, which calls initAds with 0 or -1 or reopens the privacy options form
 * through showPrivacyOptionsForm. loadRewardedAd, showRewardAd, updateRewardButton and the bonus
 * dialog share rewardedAd, rewardLoading, rateEnabled and the "coins1" and "timestamp1"
 * preferences. startClick turns the saved "score1" into a level for GameActivity.
 */
package com.beltatix.piquiz;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.RequestConfiguration;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.Random;

import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MainActivity extends AppCompatActivity {
    final String logTag=AppConfig.TAG;
    Button startButton;
    Button rewardButton;
    SharedPreferences prefs;
    /**
     * Copy of the "rate_enabled" preference, read in onCreate; while true the bonus dialog offers
     * rating for 50 coins instead of a video, and the reward button shows the gift label.
     */
    boolean rateEnabled;
    private AdView bannerAd;
    /**
     * Set once in onCreate; it is the width of every dialog and the base for all button and logo
     * sizes.
     */
    int dialogWidth;
    Context appContext;
    private RewardedAd rewardedAd;
    private ConsentInformation consentInfo;
    private boolean showPrivacyOptions;
    Random random=new Random();
    Handler handler=new Handler();
    Handler delayHandler=new Handler();
    /**
     * True from the moment RewardedAd.load is called until one of its callbacks runs, so
     * loadRewardedAd never starts a second request in between.
     */
    boolean rewardLoading=false;
    /**
     * Posts the delayed reopening of the privacy options form, 800 ms after a consent outcome.
     */
    Handler consentHandler=new Handler();

    /**
     * A negative npa_val stores "no ads" in AppConfig.npaState and returns before any SDK setup.
     * loadRewardedAd and showRewardAd check the same value.
     */
    private void initAds(int npa_val){
        AppConfig.npaState=npa_val;
        if (npa_val<0) {
            Log.d(AppConfig.TAG,"no consent and will not init ads!");
            return;
        }
        Log.d(AppConfig.TAG,"initializing admob with npa: "+AppConfig.npaState);
        MobileAds.initialize(appContext, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(@NonNull InitializationStatus initializationStatus) {
                Log.d(AppConfig.TAG,"initialized admob with status: "+initializationStatus);
            }
        });

        // Registers the listed devices as test devices, so ad requests from them get test ads
        // instead of live ones.
        RequestConfiguration requestConfiguration = new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList("6F858725DBBCAC107A68DB23FDBC53B1","11BAE8C1680A963D78494815381D21DA"))
                .build();
        MobileAds.setRequestConfiguration(requestConfiguration);



        // Only load failures and successful loads are logged; the other overrides are left empty.
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void Q() {
            }
            @Override
            public void e() {
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                Log.d(AppConfig.TAG,"onAdFailedToLoad: "+adError.c());
            }
            @Override
            public void g() {
            }

            @Override
            public void k() {
                Log.d(AppConfig.TAG,"onAdLoaded");
            }

            @Override
            public void n() {
            }
        });

        Bundle extras = new Bundle();
        // Only npaState 1 adds the "npa"="1" extra that asks AdMob for non-personalized ads; with
        // 0, the only non-negative value continueAfterConsent passes, the bundle stays empty and
        // ads may be personalized.
        if (AppConfig.npaState == 1) extras.putString("npa", "1");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        Log.d(AppConfig.TAG,"trying to load banner ad...");
        bannerAd.loadAd(adRequest);

        // Runs after npaState is stored at the top, because loadRewardedAd returns early while
        // that value is negative.
        loadRewardedAd();
    }

    /**
     * Starts the consent flow: it stores the ConsentInformation in consentInfo, which
     * continueAfterConsent and showPrivacyOptionsForm read later, then asks for an update whose
     * success goes to onConsentInfoUpdated and whose failure goes to onConsentInfoFailed.
     */
    private void requestConsentInfo() {
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false) //for under age of consent.
                .build();

        // The logs before and after this call show whether fetching the consent information
        // changed the stored IABTCF strings.
        logConsentPrefs("before getConsentInformation()");

        consentInfo = UserMessagingPlatform.getConsentInformation(this);

        logConsentPrefs("after getConsentInformation()");

        consentInfo.requestConsentInfoUpdate(
                this,
                params,
                () -> onConsentInfoUpdated(),
                requestConsentError -> onConsentInfoFailed(requestConsentError));
    }

    /**
     * Handles the end of the form opened from onConsentInfoUpdated. A form error continues with
     * consent marked as not gathered. Otherwise it reads the "showPrivacyOptionsForm1" flag, which
     * onPrivacyFormDismissed sets after a failed privacy form; if the flag is set, the privacy
     * form is reopened 800 ms later instead of continuing.
     */
    private void onConsentFormDismissed(FormError formError) {
        logConsentPrefs("inside OnConsentFormDismissedListener callback");
        if (formError != null) {
            Log.w(logTag, String.format("%s: %s", formError.a(), formError.b()));
            continueAfterConsent(true);
        } else {
            showPrivacyOptions=prefs.getBoolean("showPrivacyOptionsForm1", false);
            if (showPrivacyOptions) {
                consentHandler.postDelayed(new PrivacyOptionsRunnable(this), 800);
            } else {
                continueAfterConsent(false);
            }
        }
    }

    private void onConsentInfoUpdated() {
        Log.d(logTag, "inside OnConsentInfoUpdateSuccessListener callback");
        // The dismissal listener sends the outcome to onConsentFormDismissed.
        UserMessagingPlatform.b(this, formError -> onConsentFormDismissed(formError));
    }

    private void onConsentInfoFailed(FormError requestConsentError) {
        logConsentPrefs("inside OnConsentInfoUpdateFailureListener callback");
        Log.w(
                logTag, String.format("requestConsentError: %s: %s",
                        requestConsentError.a(), requestConsentError.b()));

        // A failed update does not block the game: passing true makes continueAfterConsent take
        // its continuing branch whenever consentInfo.c() is true.
        continueAfterConsent(true);
    }

    /**
     * Records in "showPrivacyOptionsForm1" whether the privacy form failed, so the next
     * onConsentFormDismissed knows to reopen it. commit writes synchronously, so the flag is
     * stored before continueAfterConsent runs. Both outcomes continue, but only an error passes
     * true; after a clean dismissal the consent is checked again, and the form can be shown again.
     */
    private void onPrivacyFormDismissed(SharedPreferences.Editor prefsEditor, FormError formError) {
        logConsentPrefs("inside showPrivacyOptionsForm OnConsentFormDismissedListener callback");

        if (formError != null) {
            Log.w(logTag, String.format("%s: %s",
                    formError.a(), formError.b()));

            prefsEditor.putBoolean("showPrivacyOptionsForm1", true);
            prefsEditor.commit();
            continueAfterConsent(true);
        } else {
            // Handle this after the user finishes the flow.
            prefsEditor.putBoolean("showPrivacyOptionsForm1", false);
            prefsEditor.commit();
            continueAfterConsent(false);
        }
    }

    /**
     * Opens the store app's page for this package; if no activity can handle the market URI, the
     * ActivityNotFoundException falls back to the web store page.
     */
    private void openRateStore(){
        Log.d(logTag,"rate button");
        String myPackageName=getPackageName();
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + myPackageName)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + myPackageName)));
        }
    }

    /**
     * The guards run in a fixed order and each one sets the button before returning: no consent,
     * reward disabled in settings ("reward_enabled", default true), or cooldown not over hide the
     * button (state 0); a load in progress shows the loading state (2); an ad already held shows
     * ready (1). A request starts only when all of them pass, and its callbacks clear
     * rewardLoading and set state 0 or 1. It is called from initAds, onResume and after an ad is
     * dismissed or fails to show.
     */
    private void loadRewardedAd() {

        if (AppConfig.npaState < 0) {
            Log.d(AppConfig.TAG,"no consent and will not load a rewarded ad!");
            updateRewardButton(0);
            return;
        }

        if (!prefs.getBoolean("reward_enabled",true)) {
            Log.d(AppConfig.TAG,"reward is disabled from preferences and will not call a new reward ad!");
            updateRewardButton(0);
            return;
        }

        if (!isRewardTimeReached()) {
            Log.d(AppConfig.TAG,"reward time is not reached and will not call a new reward ad!");
            updateRewardButton(0);
            return;
        }

        if (rewardLoading) {
            Log.d(AppConfig.TAG,"reward still loading and will not call a new reward ad!");
            updateRewardButton(2);
            return;
        }


        if (rewardedAd != null){
            Log.d(AppConfig.TAG,"reward already loaded and will not call a new reward ad!");
            updateRewardButton(1);
            return;
        }

        updateRewardButton(2);
        rewardLoading=true;
        Log.d(AppConfig.TAG,"ready to call a new reward ad with npa: "+AppConfig.npaState);

        Bundle extras = new Bundle();
        if (AppConfig.npaState == 1) extras.putString("npa", "1");
        AdRequest adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

        RewardedAd.load(this, getResources().getString(R.string.reward_ad_unit_id),
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.d(AppConfig.TAG,"rewarded ad failed to load: "+loadAdError.toString());
                        rewardedAd = null;
                        rewardLoading=false;
                        updateRewardButton(0);
                    }

                    @Override
                    public void onAdLoaded(@NonNull RewardedAd ad) {
                        Log.d(AppConfig.TAG,"rewarded ad was loaded.");
                        rewardedAd = ad;
                        rewardLoading=false;
                        updateRewardButton(1);

                    }
                });
    }

    /**
     * Changes margins only when the view's layout params support margins; otherwise the view is
     * left as it is.
     */
    private void setViewMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * If consentInfo.c() is false, the game starts without ads (initAds(-1)). If it is true, the
     * game starts with initAds(0) when validConsent passes, when consent gathering failed, or when
     * consentInfo.b() is not REQUIRED. For example, stored IABTCF strings that pass validConsent
     * continue even while the status is REQUIRED. In any other case the start button stays as it
     * is, a toast is shown, and the privacy form reopens after 800 ms.
     */
    void continueAfterConsent(boolean consent_incorrect) {
        Log.d(logTag, "consentInformation.getConsentStatus()=" + consentInfo.d());

        if ( consentInfo.c() ) {
            Log.d(logTag, "consentInformation.canRequestAds()=true");

            Log.d(logTag, "validConsent()="+validConsent());
            Log.d(logTag, "consentGatheringFailed="+consent_incorrect);

            // if has a valid consent, remain silent, even if the status is required
            if (validConsent() || consent_incorrect || (consentInfo.b() != ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED) ) {
                Log.d(logTag, "continue game");
                // The start button is disabled in onCreate and is only enabled here or in the
                // no-ads branch below.
                startButton.setEnabled(true);

                //init ads with personalized ads
                initAds(0);
                return;
            }



            Log.d(logTag, "stop game");
            Toast.makeText(MainActivity.this, R.string.err_msg_ads_consent, Toast.LENGTH_LONG).show();
            consentHandler.postDelayed(new Runnable() {
                public void run() {
                    Log.d(logTag, "calling showPrivacyOptionsForm1()");
                    showPrivacyOptionsForm();
                }
            }, 800);



        }
        else {
            Log.d(logTag, "consentInformation.canRequestAds()=false");
            Log.d(logTag, "continue game");
            startButton.setEnabled(true);
            initAds(-1);
        }
    }

    /**
     * Compares seconds since boot (elapsedRealtime / 1000) with "timestamp1", which showRewardAd
     * saves when a reward is earned; more than 600 seconds must pass. Stored 5000 and now 5700
     * gives 700, so true; now 5400 gives 400, so false. With no stored value the default 0 makes
     * the test "up for more than 600 s".
     */
    boolean isRewardTimeReached(){
        long lastRewardTime=prefs.getLong("timestamp1",0L);
        long currentTime=SystemClock.elapsedRealtime()/1000;
        Log.d(AppConfig.TAG,"lastRewardTime= "+lastRewardTime);
        Log.d(AppConfig.TAG,"currentTime= "+currentTime);

        long timeCalc=currentTime-lastRewardTime;
        if ( timeCalc > 600){
            return true;
        }
        else if ( timeCalc < 0 ){

            //Reboot phone - Reset the elapsed time
            if ( currentTime > 600 ){
                return true;
            }
            else {
                return false;
            }
        }
        else {
            return false;
        }

    }

    /**
     * Shows a modal bonus dialog that cannot be cancelled. Its buttons start hidden under a
     * waiting text and are shown 100 ms later. The layout, the text and the OK action depend on
     * rateEnabled: rating opens the store and adds coins, while the video path calls showRewardAd.
     */
    public void bonusClick(View view){

        final Dialog dialog = new Dialog(this,R.style.TransparentDialog);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (rateEnabled)
            dialog.setContentView(R.layout.bonus_rate_popup);
        else
            dialog.setContentView(R.layout.bonus_popup);

        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        final Button closeButton =dialog.findViewById(R.id.closeButton);

        final Button okButton =dialog.findViewById(R.id.okButton);

        final TextView gameText =dialog.findViewById(R.id.gameText);

        closeButton.setVisibility(View.INVISIBLE);
        okButton.setVisibility(View.INVISIBLE);

        if (rateEnabled) {
            gameText.setText("περιμένετε...");
        }
        else {
            gameText.setText("περιμένετε...");
        }


        dialog.show();


        if (rateEnabled) {
            handler.postDelayed(new Runnable() {
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                    okButton.setVisibility(View.VISIBLE);
                    gameText.setText("απλώς βαθμολογήστε και υποστηρίξτε μας!");
                }
            }, 100);
        }
        else {
            handler.postDelayed(new Runnable() {
                public void run() {
                    closeButton.setVisibility(View.VISIBLE);
                    okButton.setVisibility(View.VISIBLE);
                    gameText.setText("παρακολουθήστε ένα βίντεο για να κερδίσετε δωρεάν νομίσματα!");
                }
            }, 100);
        }




        final View.OnClickListener closeListener =new View.OnClickListener(){
            public void onClick(View view){
                dialog.dismiss();
            }

        };

        final  View.OnClickListener activateListener =new View.OnClickListener(){
            public void onClick(View view){
                showRewardAd();
                dialog.dismiss();
            }

        };

        final  View.OnClickListener activateListenerRate =new View.OnClickListener(){
            public void onClick(View view){
                Log.d(logTag, "launch play store - increasing the score");
                openRateStore();


                // An unset "coins1" counts as 50, so a first rating stores 100. Clearing
                // "rate_enabled" makes the rating offer a one-time bonus.
                int coinsValue=prefs.getInt("coins1",50);

                SharedPreferences.Editor prefsEditor = prefs.edit();
                coinsValue=coinsValue+50;
                prefsEditor.putBoolean("rate_enabled",false);
                prefsEditor.putInt("coins1",coinsValue);
                prefsEditor.apply();

                dialog.dismiss();
                rateEnabled=false;
                // After rating, the button goes into the disabled loading state; the
                // loadRewardedAd call from onResume sets its final state when the activity returns
                // from the store.
                updateRewardButton(2);

            }

        };

        if (rateEnabled)
            okButton.setOnClickListener(activateListenerRate);
        else
            okButton.setOnClickListener(activateListener);

        closeButton.setOnClickListener(closeListener);

        // Resize dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        window.setLayout(dialogWidth, lp.height);

    }

    /**
     * Logs the stored IABTCF strings and runs the same vendor 755 check as validConsent. A missing
     * key reads as an empty string, so both checks come out false.
     */
    void logConsentPrefs(String logPrefix){
        Log.d(AppConfig.TAG,"*****"+logPrefix+"*****");
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        String purposeConsents = sharedPref.getString("IABTCF_PurposeConsents", "");
        String vendorConsents = sharedPref.getString("IABTCF_VendorConsents", "");
        Log.d(AppConfig.TAG,"IABTCF_PurposeConsents: "+purposeConsents);
        Log.d(AppConfig.TAG,"IABTCF_VendorConsents: "+vendorConsents);

        String purposeLI = sharedPref.getString("IABTCF_PurposeLegitimateInterests", "");
        String vendorLI = sharedPref.getString("IABTCF_VendorLegitimateInterests", "");
        Log.d(AppConfig.TAG,"IABTCF_PurposeLegitimateInterests: "+purposeLI);
        Log.d(AppConfig.TAG,"IABTCF_VendorLegitimateInterests: "+vendorLI);

        boolean hasGoogleVendorConsent = vendorConsents.length() >= 755 && vendorConsents.charAt(754) == '1';
        Log.d(AppConfig.TAG, "hasGoogleVendorConsent: " + hasGoogleVendorConsent);

        boolean hasGoogleVendorLI = vendorLI.length() >= 755 && vendorLI.charAt(754) == '1';
        Log.d(AppConfig.TAG, "hasGoogleVendorLI: " + hasGoogleVendorLI);

    }

    /**
     * NOT_REQUIRED clears the "showPrivacyOptionsForm1" flag and continues with true. UNKNOWN
     * continues with true and leaves the flag as it is. Only REQUIRED opens the privacy options
     * form. The editor is passed on so onPrivacyFormDismissed writes the flag through it.
     */
    void showPrivacyOptionsForm() {

        SharedPreferences.Editor prefsEditor = prefs.edit();

        if (consentInfo.b() == ConsentInformation.PrivacyOptionsRequirementStatus.NOT_REQUIRED) {
            Log.d(logTag, "PrivacyOptionsRequirementStatus=NOT_REQUIRED");
            prefsEditor.putBoolean("showPrivacyOptionsForm1", false);
            prefsEditor.commit();
            continueAfterConsent(true);
        }
        else if (consentInfo.b() == ConsentInformation.PrivacyOptionsRequirementStatus.UNKNOWN) {
            Log.d(logTag, "PrivacyOptionsRequirementStatus=UNKNOWN");
            continueAfterConsent(true);
        }
        else {
            Log.d(logTag, "PrivacyOptionsRequirementStatus=REQUIRED");
            UserMessagingPlatform.c(
                    this, formError -> onPrivacyFormDismissed(prefsEditor, formError));
        }
    }

    /**
     * Does nothing without consent or without a loaded ad. The callback clears rewardedAd when the
     * ad is dismissed or fails to show, then asks for a new one. When the reward is earned, the
     * listener adds the coins and saves the cooldown timestamp.
     */
    void showRewardAd(){
        if (AppConfig.npaState < 0) {
            Log.d(AppConfig.TAG,"no consent and will not show a new reward ad!");
            return;
        }

        if (rewardedAd != null) {
            rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void a() {
                        // Called when a click is recorded for an ad.
                        Log.d(logTag, "Ad was clicked.");
                    }

                    @Override
                    public void b() {
                        // Called when ad is dismissed.
                        // Set the ad reference to null so you don't show the ad a second time.
                        Log.d(logTag, "Ad dismissed fullscreen content.");
                        // rewardedAd must be cleared first, because loadRewardedAd returns early
                        // while it is non-null. If a reward was just earned, the new timestamp
                        // makes the cooldown check stop this reload; if the ad was closed without
                        // a reward, a new one can load at once.
                        rewardedAd = null;
                        loadRewardedAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // Called when ad fails to show.
                        Log.e(logTag, "Ad failed to show fullscreen content.");
                        rewardedAd = null;
                        loadRewardedAd();
                    }

                    @Override
                    public void d() {
                        // Called when an impression is recorded for an ad.
                        Log.d(logTag, "Ad recorded an impression.");
                    }

                    @Override
                    public void e() {
                        // Called when ad is shown.
                        Log.d(logTag, "Ad showed fullscreen content.");
                    }
                });

            rewardedAd.show(this, new OnUserEarnedRewardListener() {
                @Override
                public void onUserEarnedReward(@NonNull RewardItem rewardItem) {
                    // Handle the reward.
                    Log.d(AppConfig.TAG, "rewarded ad displayed - increasing the score");




                    // An unset "coins1" counts as 50, so the first reward stores 65. The timestamp
                    // uses the same seconds-since-boot clock that isRewardTimeReached reads.
                    int coinsValue=prefs.getInt("coins1",50);
                    coinsValue=coinsValue+15;
                    SharedPreferences.Editor prefsEditor = prefs.edit();
                    prefsEditor.putInt("coins1",coinsValue);
                    prefsEditor.putLong("timestamp1",SystemClock.elapsedRealtime()/1000);
                    prefsEditor.apply();

                }
            });
        } else {
                Log.d(logTag, "The rewarded ad wasn't ready yet.");
        }
    }

    /**
     * State 2 shows a disabled button with the loading text. State 1 shows an enabled button whose
     * label depends on rateEnabled. Any other value, including the 0 used by loadRewardedAd, hides
     * and disables it.
     */
    public void updateRewardButton(int status){

        Log.d(AppConfig.TAG, "updateRewardButton called with state= "+status);
        switch(status) {
            case 2:
                // start loading
                rewardButton.setVisibility(View.VISIBLE);
                rewardButton.setEnabled(false);
                rewardButton.setText("ΦΟΡΤΩΝΕΙ...");
                break;
            case 1:
                // ready to show
                if (rateEnabled) {
                    rewardButton.setVisibility(View.VISIBLE);
                    rewardButton.setEnabled(true);
                    rewardButton.setText("ΔΩΡΟ +50");
                } else {
                    // ready to show
                    rewardButton.setVisibility(View.VISIBLE);
                    rewardButton.setEnabled(true);
                    rewardButton.setText("ΑΝΤΑΜΟΙΒΗ");
                }
                break;
            default:
                //default case will hide button
                rewardButton.setVisibility(View.INVISIBLE);
                rewardButton.setEnabled(false);
                rewardButton.setText("...");
                break;
        }

        rewardButton.requestLayout();
    }

    /**
     * Returns true only when the purpose legitimate-interest string has at least 10 characters
     * with none of positions 2, 7, 9 and 10 being '0', and the vendor legitimate-interest string
     * has '1' at position 755. Purpose and vendor consents are logged but do not change the
     * result.
     */
    boolean validConsent(){
            Log.d(AppConfig.TAG,"inside validConsent()");

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            String purposeConsents = sharedPref.getString("IABTCF_PurposeConsents", "");
            String vendorConsents = sharedPref.getString("IABTCF_VendorConsents", "");
            Log.d(AppConfig.TAG,"IABTCF_PurposeConsents: "+purposeConsents);
            Log.d(AppConfig.TAG,"IABTCF_VendorConsents: "+vendorConsents);

            String purposeLI = sharedPref.getString("IABTCF_PurposeLegitimateInterests", "");
            String vendorLI = sharedPref.getString("IABTCF_VendorLegitimateInterests", "");
            Log.d(AppConfig.TAG,"IABTCF_PurposeLegitimateInterests: "+purposeLI);
            Log.d(AppConfig.TAG,"IABTCF_VendorLegitimateInterests: "+vendorLI);

            //Google vendor id
            int googleVendorId=755;

            boolean hasGoogleVendorConsent = vendorConsents.length() >= googleVendorId && vendorConsents.charAt(googleVendorId-1) == '1';
            Log.d(AppConfig.TAG, "hasGoogleVendorConsent: " + hasGoogleVendorConsent);

            boolean hasGoogleVendorLI = vendorLI.length() >= googleVendorId && vendorLI.charAt(googleVendorId-1) == '1';
            Log.d(AppConfig.TAG, "hasGoogleVendorLI: " + hasGoogleVendorLI);

            //legitimate interest must be set for purposes 2, 7, 9 and 10
            boolean lpurpose_ok=(purposeLI.length() >= 10 && purposeLI.charAt(1)!='0' && purposeLI.charAt(6)!='0' && purposeLI.charAt(8)!='0' && purposeLI.charAt(9)!='0');

            return lpurpose_ok && hasGoogleVendorLI;


    }

    /**
     * Replaces the default back action with an exit confirmation dialog. OK clears delayHandler's
     * pending messages and finishes the activity; close only dismisses the dialog. The back key
     * can still cancel the dialog, because only touches outside it are blocked.
     */
    @Override
    public void onBackPressed() {

        final Dialog dialog = new Dialog(this,R.style.TransparentDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_popup);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        Button closeButton =dialog.findViewById(R.id.closeButton);
        Button okButton =dialog.findViewById(R.id.okButton);

        final  View.OnClickListener closeListener =new View.OnClickListener(){
            public void onClick(View view){
                dialog.dismiss();
            }

        };
        final  View.OnClickListener activateListener =new View.OnClickListener(){
            public void onClick(View view){
                dialog.dismiss();
                delayHandler.removeCallbacksAndMessages(null);
                finish();
            }

        };

        okButton.setOnClickListener(activateListener);
        closeButton.setOnClickListener(closeListener);

        // Resize dialog
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        lp.copyFrom(window.getAttributes());
        window.setLayout(dialogWidth, lp.height);
    }

    /**
     * Lays out the screen from the display size, then starts consent gathering with the start
     * button disabled.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext=this;

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        setContentView(R.layout.activity_main);


        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        rateEnabled=prefs.getBoolean("rate_enabled",true);

        //dynamically get the width and height of the screen
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int screenW=size.x;
        int screenH=size.y;
        //to make width smaller for big landscape screens
        dialogWidth=Math.min(Math.max(screenH/2,700),screenW);

        Log.d(logTag,"screenW= "+screenW);
        Log.d(logTag,"screenH= "+screenH);
        Log.d(logTag,"v_screenW= "+dialogWidth);

        // The start button takes 60% of dialogWidth, with a height of a fifth of that and a text
        // size of half its height. For dialogWidth 1080 it is 648x129 px with 64.8 px text; the
        // settings and reward buttons use 50%, giving 540x108 px.
        int buttonWidth=(int) (dialogWidth*0.6f);

        int buttonHeight=(int) (dialogWidth*0.6f/5f);


        ImageView logo =findViewById(R.id.titleImage);

        ViewGroup.LayoutParams params_logo = logo.getLayoutParams();
        params_logo.width=(int) (dialogWidth*0.6f);
        logo.setPadding(0,0,0,screenH/25);
        logo.requestLayout();

        startButton=findViewById(R.id.startButton);
        startButton.setEnabled(false);
        ViewGroup.LayoutParams params_startb = startButton.getLayoutParams();
        params_startb.width=buttonWidth;
        params_startb.height=buttonHeight;
        startButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialogWidth*0.6f/10f);
        //set margins
        setViewMargins(startButton,0,0,0,screenH/50);
        startButton.requestLayout();

        Button settingsButton=findViewById(R.id.settingsButton);

        ViewGroup.LayoutParams params_settsb = settingsButton.getLayoutParams();
        params_settsb.width=(int) (dialogWidth*0.5f);
        params_settsb.height=(int) (dialogWidth*0.5f/5f);
        settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialogWidth*0.5f/10f);
        //set margins
        setViewMargins(settingsButton,0,0,0,screenH/50);
        settingsButton.requestLayout();



        rewardButton=findViewById(R.id.rewardButton);
        rewardButton.setVisibility(View.INVISIBLE);

        ViewGroup.LayoutParams params_rewardb = rewardButton.getLayoutParams();
        params_rewardb.width=(int) (dialogWidth*0.5f);
        params_rewardb.height=(int) (dialogWidth*0.5f/5f);
        rewardButton.setTextSize(TypedValue.COMPLEX_UNIT_PX,dialogWidth*0.5f/10f);
        //set margins
        setViewMargins(rewardButton,0,0,0,screenH/50);
        if (rateEnabled){
            rewardButton.setText("ΔΩΡΟ +50");
        }


        rewardButton.requestLayout();

        bannerAd = findViewById(R.id.adView);

        // Marks "no ads" until consent is known, so the loadRewardedAd call from onResume, which
        // runs right after onCreate, only hides the reward button.
        AppConfig.npaState=-1;
        requestConsentInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the activity comes back, for example from a game or from the store. The
        // guards in loadRewardedAd make the call do nothing when an ad is loading, loaded or not
        // allowed.
        loadRewardedAd();
    }

    public void settingsClick(View view){
        Intent settingsIntent = new Intent(this, PrefActivity.class);
        startActivity(settingsIntent);
    }

    /**
     * A "score1" below 300 gives the next level, so a score of 41 starts level 42. From 300 on, a
     * random level from 1 to 300 is picked. The level is passed to GameActivity as "LEVEL_ID".
     */
    public void startClick(View view){

        delayHandler.removeCallbacksAndMessages(null);

        int lastSolvedIdStart=PreferenceManager.getDefaultSharedPreferences(this).getInt("score1",0);

        Log.d(logTag,"lastSolvedLevel "+lastSolvedIdStart);

        int level= 0;
        if (lastSolvedIdStart<300) {
            level = lastSolvedIdStart % 300;
        }
        else {
            //random level
            level= random.nextInt(300);
        }

        level=level+1;

        Context context = getApplicationContext();
        Intent myIntent = new Intent(context, GameActivity.class);
        myIntent.putExtra("LEVEL_ID", level);
        startActivity(myIntent);

    }

}
