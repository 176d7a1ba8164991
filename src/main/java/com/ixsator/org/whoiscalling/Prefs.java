/*
 * Settings screen built from R.xml.settings, plus static getters used by other classes. Each
 * getter reads the app's default shared preferences and returns the declared default when its key
 * is unset. Both boolean options default to true.
 */
package com.ixsator.org.whoiscalling;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

public class Prefs extends PreferenceActivity {
    private static final String OPT_CELLNUMBERS = "cellnumbers";
    private static final boolean OPT_CELLNUMBERS_DEF = true;
    
    private static final String OPT_ENABLE = "enable";
    private static final boolean OPT_ENABLE_DEF = true;
    
    /**
     * Address of the lookup page, to which the number is appended. Not on the settings screen.
     */
    private static final String OPT_LOOKUP = "lookup";
    /**
     * The caller's number is appended directly to this value, so it must end exactly where the
     * number belongs.
     */
    private static final String OPT_LOOKUP_DEF = "https://www.nummerid.com/result.php?input_telefoon=";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }

    public static boolean getEnable(Context ctx) {
        SharedPreferences prefs = 
            PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getBoolean(OPT_ENABLE, OPT_ENABLE_DEF);
    }
    
    /**
     * Read again on every lookup, so a stored value takes effect on the next ringing call.
     */
    public static String getLookup(Context ctx) {
        SharedPreferences prefs = 
            PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getString(OPT_LOOKUP, OPT_LOOKUP_DEF);
    }
    
    /**
     * Returns true when the key has never been stored.
     */
    public static boolean getCellNumbers(Context ctx) {
        SharedPreferences prefs = 
            PreferenceManager.getDefaultSharedPreferences(ctx);
        return prefs.getBoolean(OPT_CELLNUMBERS, OPT_CELLNUMBERS_DEF);
    }

}
