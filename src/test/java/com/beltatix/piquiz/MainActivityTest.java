/*
 * Tests MainActivity, the menu, under Robolectric, using consent and ads classes whose public
 * static fields choose each outcome. Each test starts the menu and lets the main looper deliver
 * the consent answers and ad loads. It then checks the start and reward buttons, the coins1,
 * score1 and timestamp1 preferences, the rating and video popups, the settings screen and the exit
 * dialog. Rewarded videos are offered only once 600 s have passed since boot and since the last
 * reward, so many tests first move the system clock 11 minutes on.
 */
package com.beltatix.piquiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentInformation.PrivacyOptionsRequirementStatus;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final SharedPreferences prefs =
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    @Before
    public void consentGivenAndAdsServed() {
        ConsentInformation.canRequestAds = true;
        ConsentInformation.privacyOptions = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        ConsentInformation.updateError = null;
        UserMessagingPlatform.consentFormError = null;
        UserMessagingPlatform.privacyFormError = null;
        RewardedAd.loadError = null;
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock on and runs what was posted for that time; idleFor(0) runs
        // only the tasks already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Starts the menu and lets the consent flow and the ads' loads answer. */
    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleFor(100);
        return activity;
    }

    private static Button button(Dialog dialog, int id) {
        return dialog.findViewById(id);
    }

    @Test
    public void startWaitsForConsentThenAdsAreSetUp() {
        // The clock is now past 600 s after boot, so the rewarded ad is requested too.
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup the consent answer has not arrived yet, so start stays disabled and
        // the reward button stays hidden.
        assertFalse(activity.startButton.isEnabled());
        assertEquals(View.INVISIBLE, activity.rewardButton.getVisibility());

        idleFor(100);
        assertTrue(activity.startButton.isEnabled());
        // Consent with ads allowed gives 0, personalized ads. Because rate_enabled is unset, the
        // reward button offers the rating bonus first.
        assertEquals(0, AppConfig.npaState);
        assertTrue(activity.rewardButton.isEnabled());
        assertEquals("ΔΩΡΟ +50", activity.rewardButton.getText().toString());
    }

    @Test
    public void startOpensNextLevelThenRandomFromThreeHundred() {
        MainActivity activity = start();
        // Scores below 300 open the next quiz, so 42 gives 43; from 300 on, a random quiz out of
        // the 300 opens.
        for (int score : new int[] {0, 42, 299, 300, 1000}) {
            prefs.edit().putInt("score1", score).commit();
            activity.startButton.performClick();
            Intent game = shadowOf(activity).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
            int level = game.getIntExtra("LEVEL_ID", 0);
            if (score < 300)
                assertEquals(score + 1, level);
            else
                assertTrue(level >= 1 && level <= 300);
        }
    }

    @Test
    public void settingsTurnRewardedVideosOff() {
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        ActivityController<MainActivity> menu = Robolectric.buildActivity(MainActivity.class).setup();
        idleFor(100);
        menu.get().findViewById(R.id.settingsButton).performClick();
        Intent settings = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(PrefActivity.class.getName(), settings.getComponent().getClassName());

        // The menu is paused while the settings show, as on a device, so that its resume picks up
        // the changed preference.
        menu.pause();
        PrefActivity prefActivity = Robolectric.buildActivity(PrefActivity.class, settings).setup().get();
        PreferenceFragment fragment = (PreferenceFragment)
                prefActivity.getFragmentManager().findFragmentById(android.R.id.content);
        CheckBoxPreference reward = (CheckBoxPreference) fragment.findPreference("reward_enabled");
        assertTrue(reward.isChecked());
        // Unchecking the CheckBoxPreference writes reward_enabled to the default preferences at
        // once.
        reward.setChecked(false);

        menu.resume();
        assertFalse(prefs.getBoolean("reward_enabled", true));
        assertEquals(View.INVISIBLE, menu.get().rewardButton.getVisibility());
    }

    @Test
    public void ratingOpensStoreAndPaysFiftyOnce() {
        MainActivity activity = start();
        activity.bonusClick(activity.rewardButton);
        Dialog popup = ShadowDialog.getLatestDialog();
        idleFor(100);
        button(popup, R.id.closeButton).performClick();
        assertFalse(popup.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Closing the rating popup opens no store and pays nothing, so coins1 stays unset.
        assertFalse(prefs.contains("coins1"));

        activity.bonusClick(activity.rewardButton);
        popup = ShadowDialog.getLatestDialog();
        idleFor(100);
        button(popup, R.id.okButton).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.beltatix.piquiz", store.getDataString());
        // OK opens the store listing and pays once: the default 50 plus 50 gives 100. rate_enabled
        // also turns false, so the button moves on to the video offer.
        assertEquals(100, prefs.getInt("coins1", 0));
        assertFalse(prefs.getBoolean("rate_enabled", true));
        assertFalse(popup.isShowing());
    }

    @Test
    public void videoPaysFifteenCoinsThenCoolsDown() {
        // With the rating already done, the reward button offers a video.
        prefs.edit().putBoolean("rate_enabled", false).commit();
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        MainActivity activity = start();
        assertEquals("ΑΝΤΑΜΟΙΒΗ", activity.rewardButton.getText().toString());

        activity.rewardButton.performClick();
        Dialog popup = ShadowDialog.getLatestDialog();
        idleFor(100);
        assertEquals("παρακολουθήστε ένα βίντεο για να κερδίσετε δωρεάν νομίσματα!",
                ((TextView) popup.findViewById(R.id.gameText)).getText().toString());
        button(popup, R.id.okButton).performClick();
        idleFor(0);

        assertEquals(65, prefs.getInt("coins1", 0));
        // Coins rise by 15, from 50 to 65. timestamp1 holds the seconds since boot at the time of
        // the reward, 11 × 60 = 660, which starts a new 600 s wait and hides the button.
        assertEquals(11 * 60, prefs.getLong("timestamp1", 0));
        assertEquals(View.INVISIBLE, activity.rewardButton.getVisibility());
        assertFalse(activity.isRewardTimeReached());
    }

    @Test
    public void rewardButtonLoadsThenShowsOrHides() {
        // In the first 600 s after boot no rewarded ad is asked for.
        assertEquals(View.INVISIBLE, start().rewardButton.getVisibility());

        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Running one task at a time shows the state between the consent flow and the ad load: the
        // button is visible but disabled, with the loading text, until idleFor(0) lets the load
        // finish.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the consent update answers
        shadowOf(Looper.getMainLooper()).runOneTask(); // the consent form is dismissed
        assertEquals("ΦΟΡΤΩΝΕΙ...", activity.rewardButton.getText().toString());
        assertFalse(activity.rewardButton.isEnabled());
        assertEquals(View.VISIBLE, activity.rewardButton.getVisibility());
        idleFor(0);
        assertTrue(activity.rewardButton.isEnabled());

        // A failed load hides the button rather than leaving it disabled.
        RewardedAd.loadError = new LoadAdError("no fill");
        assertEquals(View.INVISIBLE, start().rewardButton.getVisibility());
    }

    @Test
    public void rewardTimeComesSixHundredSecondsAfterTheLastOrAfterReboot() {
        MainActivity activity = start();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1000));
        // Each row holds a stored timestamp1 and whether reward time is reached, with the clock
        // about 1000 s after boot. A stamp of 399 passes the 600 s wait, while 400 and 999 do not.
        // A stamp of 5000 is later than now, which means the device has rebooted since, and that
        // also counts as reached.
        long[][] lastAndReached = {{399, 1}, {400, 0}, {999, 0}, {5000, 1}};
        for (long[] row : lastAndReached) {
            prefs.edit().putLong("timestamp1", row[0]).commit();
            assertEquals(row[0] + "", row[1] == 1, activity.isRewardTimeReached());
        }
    }

    @Test
    public void noAdsAllowedStartsTheGameWithAdsOff() {
        // Consent that allows no ads still enables start, leaves the ads state at -1 and keeps the
        // reward button hidden.
        ConsentInformation.canRequestAds = false;
        ShadowSystemClock.advanceBy(Duration.ofMinutes(11));
        MainActivity activity = start();
        assertTrue(activity.startButton.isEnabled());
        assertEquals(-1, AppConfig.npaState);
        assertEquals(View.INVISIBLE, activity.rewardButton.getVisibility());
    }

    @Test
    public void requiredPrivacyOptionsAskAgainUntilConsentIsValid() {
        ConsentInformation.privacyOptions = PrivacyOptionsRequirementStatus.REQUIRED;
        MainActivity activity = start();
        // With privacy options required and no IABTCF legitimate-interest strings stored, the
        // consent is not valid: start stays disabled and a toast explains why.
        assertFalse(activity.startButton.isEnabled());
        assertEquals(activity.getString(R.string.err_msg_ads_consent), ShadowToast.getTextOfLatestToast());

        // The check repeats within 800 ms, so once valid strings are stored, start becomes enabled
        // without a restart.
        idleFor(800);
        assertFalse(activity.startButton.isEnabled());

        prefs.edit().putString("IABTCF_PurposeLegitimateInterests", "0111111111")
                .putString("IABTCF_VendorLegitimateInterests", "1".repeat(755)).commit();
        idleFor(800);
        assertTrue(activity.startButton.isEnabled());
        assertEquals(0, AppConfig.npaState);
    }

    @Test
    public void consentErrorsStillStartTheGame() {
        ConsentInformation.privacyOptions = PrivacyOptionsRequirementStatus.REQUIRED;
        // A failed consent update or an unavailable consent form does not block the game, and
        // start is enabled either way.
        ConsentInformation.updateError = new FormError(2, "no network");
        assertTrue(start().startButton.isEnabled());

        ConsentInformation.updateError = null;
        UserMessagingPlatform.consentFormError = new FormError(3, "form unavailable");
        assertTrue(start().startButton.isEnabled());
    }

    @Test
    public void privacyFormErrorReopensThatFormOnNextStart() {
        ConsentInformation.privacyOptions = PrivacyOptionsRequirementStatus.REQUIRED;
        // When the privacy options form fails, start is enabled anyway and showPrivacyOptionsForm1
        // is stored. The next start then opens that form again even though options are no longer
        // required, and start stays disabled until the form closes and the flag is cleared.
        UserMessagingPlatform.privacyFormError = new FormError(1, "internal error");
        MainActivity activity = start();
        idleFor(800);
        assertTrue(activity.startButton.isEnabled());
        assertTrue(prefs.getBoolean("showPrivacyOptionsForm1", false));

        ConsentInformation.privacyOptions = PrivacyOptionsRequirementStatus.NOT_REQUIRED;
        activity = start();
        assertFalse(activity.startButton.isEnabled());
        idleFor(800);
        assertTrue(activity.startButton.isEnabled());
        assertFalse(prefs.getBoolean("showPrivacyOptionsForm1", true));
    }

    @Test
    public void validConsentNeedsPurposesAndGoogleLegitimateInterest() {
        MainActivity activity = start();
        // Only the 755th and last character is set.
        String googleLI = "0".repeat(754) + "1";
        // Each row holds purposes, vendors and the expected validity. The first purpose may be 0,
        // but a 0 in the 7th place fails, and so does a purposes string of only 9 characters. A
        // vendors string also fails when its 755th character is 0 or when it has only 754
        // characters.
        String[][] purposesVendorValid = {
                {"0111111111", googleLI, "1"},
                {"1111110111", googleLI, "0"},
                {"111111111", googleLI, "0"},
                {"1111111111", "0".repeat(755), "0"},
                {"1111111111", "1".repeat(754), "0"},
        };
        for (String[] row : purposesVendorValid) {
            prefs.edit().putString("IABTCF_PurposeLegitimateInterests", row[0])
                    .putString("IABTCF_VendorLegitimateInterests", row[1]).commit();
            assertEquals(row[0], row[2].equals("1"), activity.validConsent());
        }
    }

    @Test
    public void backAsksBeforeLeaving() {
        MainActivity activity = start();
        activity.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        // Close dismisses the exit dialog and keeps the menu; OK finishes the activity.
        button(exit, R.id.closeButton).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        button(ShadowDialog.getLatestDialog(), R.id.okButton).performClick();
        assertTrue(activity.isFinishing());
    }
}
