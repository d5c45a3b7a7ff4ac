/*
 * Checks SendButton's sending state: customText sets the text for sending and for idle, start
 * shows the spinner, disables the button and shows the first text, and stop hides the spinner,
 * enables the button and shows the second text.
 */
package com.ixriza.sdk.base.view.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.ixriza.sdk.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendButtonTest {

    @Test
    public void sendingShowsTheSpinnerAndDisablesTheButtonUntilStopped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SendButton button = new SendButton(activity);
        button.setText("Send");
        // The first argument is shown while sending and the second after stop, as the checks below
        // show.
        button.customText("Sending", "Send");
        View spinner = button.findViewById(R.id.loading_iv);
        TextView text = (TextView) button.findViewById(R.id.content_tv);
        // The spinner is hidden until start is called.
        assertEquals(View.GONE, spinner.getVisibility());

        button.start();
        assertEquals(View.VISIBLE, spinner.getVisibility());
        assertFalse(button.isEnabled());
        assertEquals("Sending", text.getText().toString());

        button.stop();
        assertEquals(View.GONE, spinner.getVisibility());
        assertTrue(button.isEnabled());
        assertEquals("Send", text.getText().toString());
    }
}
