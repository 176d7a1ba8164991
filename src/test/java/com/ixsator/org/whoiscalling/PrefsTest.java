package com.ixsator.org.whoiscalling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void launcherOpensSettingsAndUncheckingEnableTurnsLookupsOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Prefs prefs = (Prefs) activity;
        CheckBoxPreference enable = (CheckBoxPreference) prefs.findPreference("enable");
        assertTrue(enable.isChecked());
        assertTrue(((CheckBoxPreference) prefs.findPreference("cellnumbers")).isChecked());
        assertTrue(Prefs.getEnable(context));

        prefs.getListView().performItemClick(null, 0, 0);

        assertFalse(enable.isChecked());
        assertFalse(Prefs.getEnable(context));
        assertTrue(Prefs.getCellNumbers(context));
    }
}
