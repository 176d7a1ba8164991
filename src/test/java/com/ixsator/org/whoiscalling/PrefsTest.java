/*
 * Checks that the launcher opens the Prefs settings screen and that both checkboxes start checked.
 * It also checks that the enable checkbox and Prefs.getEnable read the same stored value.
 */
package com.ixsator.org.whoiscalling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.CheckBoxPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {

    @Test
    public void launcherOpensSettingsAndUncheckingEnableTurnsLookupsOff() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Prefs prefs = (Prefs) Ring.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
        CheckBoxPreference enable = (CheckBoxPreference) prefs.findPreference("enable");
        assertTrue(enable.isChecked());
        assertTrue(((CheckBoxPreference) prefs.findPreference("cellnumbers")).isChecked());
        assertTrue(Prefs.getEnable(context));

        // Position 0 of the list is the enable checkbox. Clicking it unchecks it and stores false,
        // while cellnumbers keeps its value.
        prefs.getListView().performItemClick(null, 0, 0);

        assertFalse(enable.isChecked());
        assertFalse(Prefs.getEnable(context));
        assertTrue(Prefs.getCellNumbers(context));
    }
}
