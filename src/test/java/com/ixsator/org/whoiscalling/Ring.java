package com.ixsator.org.whoiscalling;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import java.nio.file.Path;

import nummerid.LookupPage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: runs the app under Robolectric, doing the phone's part. Serves the lookup page's
 * stand-in from -Dcallers (default stubs/nummerid/callers.txt), opens the launcher, lets the
 * manifest's receiver hear PHONE_STATE, rings each number of -Dnumbers and prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Ring {

    /** Points the lookup setting at the stand-in, opens the launcher and sends PHONE_STATE. */
    static void start(String callers) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("lookup", LookupPage.start(0, Path.of(callers))).commit();
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        broadcast();
    }

    /** Sends PHONE_STATE, as the phone does when a call comes. */
    static void broadcast() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the activity that the intent names. */
    static Activity open(Intent intent) throws Exception {
        return Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Sets the call state; returns what the toast shows, or null when none was shown. */
    static String ring(int state, String number) {
        int toasts = ShadowToast.shownToastCount();
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setCallState(state, number);
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.shownToastCount() == toasts ? null
                : shown(ShadowToast.getLatestToast().getView(), R.id.Name, R.id.Street, R.id.PostalCode, R.id.City);
    }

    static Notification notification() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Application.NOTIFICATION_SERVICE)).getNotification(1);
    }

    /** Taps the notification; returns what the screen it opens shows. */
    static String tap(Notification notification) throws Exception {
        return shown((SaveContact) open(shadowOf(notification.contentIntent).getSavedIntent()));
    }

    static String shown(SaveContact screen) {
        return shown(screen.findViewById(android.R.id.content),
                R.id.number, R.id.name, R.id.street, R.id.postalcode, R.id.city);
    }

    private static String shown(View view, int... ids) {
        StringBuilder shown = new StringBuilder();
        for (int id : ids) {
            CharSequence text = ((TextView) view.findViewById(id)).getText();
            if (text.length() > 0) {
                shown.append(shown.length() > 0 ? ", " : "").append(text);
            }
        }
        return shown.toString();
    }

    @Test
    public void ring() throws Exception {
        start(System.getProperty("callers", "stubs/nummerid/callers.txt"));
        Notification last = null;
        for (String number : System.getProperty("numbers", "").split(",")) {
            String toast = ring(TelephonyManager.CALL_STATE_RINGING, number);
            System.out.println(number + " rings. Toast: " + (toast == null ? "none" : toast));
            Notification notification = notification();
            if (notification == last) {
                System.out.println("  No notification posted.");
            } else {
                System.out.println("  Notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + " / " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
                last = notification;
            }
        }
        if (last != null) {
            System.out.println("Tapping the last notification opens: " + tap(last));
        }
    }
}
