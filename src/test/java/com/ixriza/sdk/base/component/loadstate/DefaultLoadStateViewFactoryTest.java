/*
 * Checks the tips of the empty and network-error views made by DefaultLoadStateViewFactory: each
 * shows its default string, setEmptyTips replaces the empty view's text in views created
 * afterwards, and 0 brings the default back.
 */
package com.ixriza.sdk.base.component.loadstate;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.ixriza.sdk.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DefaultLoadStateViewFactoryTest {

    /**
     * Reads the text of the TextView with the given id inside a created state view.
     */
    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void viewsShowDefaultTipsUntilOwnTipsAreSetAndZeroRestoresTheDefault() {
        Application app = RuntimeEnvironment.getApplication();
        DefaultLoadStateViewFactory factory = new DefaultLoadStateViewFactory();

        assertEquals(app.getString(R.string.sdk_no_more_content_tooltip),
                text(factory.createEmptyView(app), R.id.load_empty_tv));
        assertEquals(app.getString(R.string.sdk_no_internet_connection_tooltip),
                text(factory.createNetworkErrorView(app), R.id.tv_message));

        // Only views created after this call are checked, so the new tip applies to later
        // createEmptyView calls.
        factory.setEmptyTips(R.string.sdk_service_unavailable_tooltip);
        assertEquals(app.getString(R.string.sdk_service_unavailable_tooltip),
                text(factory.createEmptyView(app), R.id.load_empty_tv));

        // 0 is never a valid resource id, and the factory treats it as no own tip, showing the
        // default again.
        factory.setEmptyTips(0);
        assertEquals(app.getString(R.string.sdk_no_more_content_tooltip),
                text(factory.createEmptyView(app), R.id.load_empty_tv));
    }
}
