/*
 * Tests the screen that a caller notification opens. It shows the caller's fields, Save hands them
 * to the system contact editor, Cancel starts nothing, and both buttons close the screen.
 */
package com.ixsator.org.whoiscalling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract.Intents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SaveContactTest {

    /**
     * Posts a notification with id 1 first, so the later check that the manager is empty proves
     * that opening the screen removes it. The extras use the keys that SaveContact reads.
     */
    private SaveContact open() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(1, new Notification());
        Intent intent = new Intent(context, SaveContact.class)
                .putExtra("Phonenumber", "0201234567").putExtra("Name", "Jan Jansen")
                .putExtra("Street", "Dam 1").putExtra("PostalCode", "1012 JS").putExtra("City", "Amsterdam");
        SaveContact screen = (SaveContact) Ring.open(intent);
        assertEquals(0, shadowOf(nm).size());
        return screen;
    }

    @Test
    public void showsTheCallerAndSaveStartsTheContactEditor() throws Exception {
        SaveContact screen = open();
        // Ring.shown joins number, name, street, postal code and city with commas and skips empty
        // fields.
        assertEquals("0201234567, Jan Jansen, Dam 1, 1012 JS, Amsterdam", Ring.shown(screen));

        screen.findViewById(R.id.savecontact).performClick();

        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT_OR_EDIT, editor.getAction());
        assertEquals("Jan Jansen", editor.getStringExtra(Intents.Insert.NAME));
        assertEquals("0201234567", editor.getStringExtra(Intents.Insert.PHONE));
        // Street, postal code and city go into the single postal extra, joined by commas.
        assertEquals("Dam 1, 1012 JS, Amsterdam", editor.getStringExtra(Intents.Insert.POSTAL));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void cancelClosesWithoutSaving() throws Exception {
        SaveContact screen = open();
        screen.findViewById(R.id.cancel).performClick();
        // A null next activity means Cancel started no contact editor.
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertTrue(screen.isFinishing());
    }
}
