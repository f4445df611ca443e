/*
 * Inflates the received-message row layout, binds a Message to it through ReceivedMessageHolder,
 * and checks the text shown in each of the three views.
 */
package com.renvoria.pc.bluetoothtest;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReceivedMessageHolderTest {
    @Test
    public void bindShowsTextTimeOnTheTwentyFourHourClockAndNickname() {
        // With a null parent, the row is inflated without being attached to any view.
        View row = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.item_message_received, null);
        Calendar createdAt = Calendar.getInstance();
        // The time is set in the default time zone, and the formatted time reads the result back
        // in that same zone.
        createdAt.set(2026, Calendar.DECEMBER, 17, 14, 5, 9);

        new ReceivedMessageHolder(row).bind(new Message("hello", createdAt.getTimeInMillis(), new User("Ann")));

        assertEquals("hello", ((TextView) row.findViewById(R.id.text_message_body)).getText().toString());
        // 14:05:09 rather than 02:05:09 shows the hour uses the 24-hour clock and keeps the
        // seconds.
        assertEquals("14:05:09", ((TextView) row.findViewById(R.id.text_message_time)).getText().toString());
        assertEquals("Ann", ((TextView) row.findViewById(R.id.text_message_name)).getText().toString());
    }
}
