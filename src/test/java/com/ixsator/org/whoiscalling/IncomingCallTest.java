/*
 * Drives the call-watching part of the app under Robolectric. Each test sets a call state through
 * Ring and reads back the toast text, the notification with id 1, and the screen that tapping it
 * opens. Lookups go to a loopback HTTP page that serves the callers file.
 */
package com.ixsator.org.whoiscalling;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IncomingCallTest {

    /**
     * Runs before each test, because Robolectric gives every test a fresh application and fresh
     * preferences. It serves the callers file, points the lookup setting at it, opens the launcher
     * and sends one PHONE_STATE broadcast.
     */
    @Before
    public void listen() throws Exception {
        Ring.start("stubs/nummerid/callers.txt");
    }

    @Test
    public void knownCallerIsShownAndItsNotificationOpensSaveContact() throws Exception {
        // The international form +31201234567 must appear as 0201234567 on the save screen.
        assertEquals("Jan Jansen, Dam 1, 1012 JS, Amsterdam", Ring.ring(CALL_STATE_RINGING, "+31201234567"));
        Notification notification = Ring.notification();
        assertEquals("Nummer gevonden!", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Jan Jansen heeft gebeld", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("0201234567, Jan Jansen, Dam 1, 1012 JS, Amsterdam", Ring.tap(notification));
    }

    @Test
    public void unknownNumberShowsNoResultAndPostsNothing() {
        // Neither number is in the callers file, so the page has no result columns and a no-result
        // toast is still shown.
        assertEquals("Geen resultaat gevonden", Ring.ring(CALL_STATE_RINGING, "0301111111"));
        assertEquals("Geen resultaat gevonden", Ring.ring(CALL_STATE_RINGING, "0101234567"));
        assertNull(Ring.notification());
    }

    @Test
    public void nothingIsShownWhenNotRingingLookupsOffOrThePageFails() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertNull(Ring.ring(CALL_STATE_OFFHOOK, "0201234567"));
        prefs.edit().putBoolean("enable", false).commit();
        assertNull(Ring.ring(CALL_STATE_RINGING, "0201234567"));
        // The page server answers only /result.php, so missing.php makes the request fail and the
        // app must stay silent.
        prefs.edit().putBoolean("enable", true)
                .putString("lookup", Prefs.getLookup(context).replace("result.php", "missing.php")).commit();
        assertNull(Ring.ring(CALL_STATE_RINGING, "0201234567"));
        assertNull(Ring.notification());
    }

    @Test
    public void theNextCallIsLookedUpOnceAndTheNotificationOpensIt() throws Exception {
        // Ringing, then idle, then ringing again gives two toasts. The extra broadcast afterwards
        // must not repeat the lookup, so the count stays at 2.
        Ring.ring(CALL_STATE_RINGING, "0201234567");
        Ring.ring(CALL_STATE_IDLE, null);
        Ring.ring(CALL_STATE_RINGING, "0612345678");
        Ring.broadcast();
        assertEquals(2, ShadowToast.shownToastCount());
        // Notification id 1 now holds the second caller.
        assertEquals("0612345678, Piet de Vries, Coolsingel 40, 3011 AD, Rotterdam", Ring.tap(Ring.notification()));
    }
}
