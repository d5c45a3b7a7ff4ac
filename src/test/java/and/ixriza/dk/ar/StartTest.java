/*
 * Checks what Engine.start sends to the backend server when the start permission is granted or
 * denied. Each test counts the server's requests before starting and only searches the ones sent
 * afterwards. Requests are matched by path and a piece of their text.
 */
package and.ixriza.dk.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixriza.sdk.TestBackend;
import com.ixriza.stub.backend.BackendServer;
import com.ixriza.stub.driver.Engine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * from is the request count taken before the engine started, so requests left by earlier tests
     * on the same server are skipped.
     */
    private static List<String> sentSince(BackendServer server, int from) {
        List<String> all = server.requests();
        return all.subList(from, all.size());
    }

    private static boolean sent(List<String> requests, String path, String text) {
        for (String line : requests) {
            // The path must sit between spaces, so a longer path that merely contains it does not
            // match.
            if (line.contains(" " + path + " ") && line.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void grantedStartSetsTheSdkUpAndSendsTheStartRequests() throws Exception {
        int from = Engine.backend(TestBackend.APP_KEY).requests().size();
        Engine engine = Engine.start(true);

        List<String> sent = sentSince(engine.server, from);
        assertTrue(sent.toString(), sent(sent, "/ad/index.php?s=Report/launch", "\"channel\":\"googleplay\""));
        assertTrue(sent(sent, "/support/sys/getConfig", "settingsUpdateTime"));
        assertTrue(sent(sent, "/ad/index.php?s=Report/activate", "activatetime"));
        assertTrue(sent(sent, "/ad/index.php?s=Report/sdk_report", "\"eventname\":\"Install\""));
        assertTrue(sent(sent, "/ad/index.php?s=Report/event", "\"eventname\":\"1001010\""));
        assertFalse(engine.game.isFinishing());
        assertEquals("{\"code\":0}", engine.call("{\"method_name\":\"ChannelInit\"}"));
    }

    @Test
    public void deniedStartFinishesTheActivityAndNeverSetsTheSdkUp() throws Exception {
        int from = Engine.backend(TestBackend.APP_KEY).requests().size();
        Engine engine = Engine.start(false);

        List<String> sent = sentSince(engine.server, from);
        assertTrue(sent(sent, "/ad/index.php?s=Report/launch", "launchtime"));
        // An empty text matches any request to the path, so this asserts that no request to it was
        // sent at all.
        assertFalse(sent.toString(), sent(sent, "/support/sys/getConfig", ""));
        assertFalse(sent(sent, "/ad/index.php?s=Report/activate", ""));
        assertTrue(engine.game.isFinishing());
    }
}
