/*
 * Robolectric tests of the expansion download path. One connects a client stub to
 * SoardDownloaderService, starts a download and checks the last state the client hears. The other
 * checks that SoardAlarmReceiver starts the service only while the main expansion file is absent.
 */
package and.ixriza.dk.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpansionDownloadTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The client as SoardMainActivity is one: it hands its messenger to the service once connected. */
    private static class Client implements IDownloaderClient {
        final List<Integer> states = new ArrayList<>();
        /**
         * Set after construction because CreateStub needs the client itself; it must be set before
         * connect, since onServiceConnected reads it.
         */
        IStub stub;

        @Override
        public void onServiceConnected(Messenger m) {
            // Registers this client's messenger with the service; without it the service has
            // nowhere to send states, and states stays empty.
            DownloaderServiceMarshaller.CreateProxy(m).onClientUpdated(stub.getMessenger());
        }

        @Override
        public void onDownloadStateChanged(int newState) {
            states.add(newState);
        }

        @Override
        public void onDownloadProgress(DownloadProgressInfo progress) {
        }
    }

    @Test
    public void boundAndStartedServiceRefusesTheLicenceAndItsClientHearsIt() throws Exception {
        ServiceController<SoardDownloaderService> service = Robolectric.buildService(SoardDownloaderService.class).create();
        // Robolectric's bindService reaches no real service, so the binder of this already created
        // instance is registered for the component; stub.connect then binds to it.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SoardDownloaderService.class), service.get().onBind(null));
        Client client = new Client();
        client.stub = DownloaderClientMarshaller.CreateStub(client, SoardDownloaderService.class);
        client.stub.connect(app);
        PendingIntent back = PendingIntent.getActivity(app, 0, new Intent(Intent.ACTION_MAIN).setPackage(app.getPackageName()), PendingIntent.FLAG_IMMUTABLE);

        // LVL_CHECK_REQUIRED means the call queued a start of the service; Robolectric only
        // records that start and does not run it.
        assertEquals(DownloaderClientMarshaller.LVL_CHECK_REQUIRED,
                DownloaderClientMarshaller.startDownloadServiceIfRequired(app, back, SoardDownloaderService.class));
        // Hands the recorded start intent to the service with flags 0 and start id 1.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 1);
        // Runs the messages posted to the main looper so the service's replies reach the client's
        // callbacks before the check.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the last state is checked, because the service may report other states first.
        assertEquals(IDownloaderClient.STATE_FAILED_UNLICENSED, (int) client.states.get(client.states.size() - 1));
    }

    @Test
    public void alarmStartsTheServiceOnlyWhileTheMainFileIsMissing() throws Exception {
        new SoardAlarmReceiver().onReceive(app, new Intent());
        assertEquals(new ComponentName(app, SoardDownloaderService.class), shadowOf(app).getNextStartedService().getComponent());

        File obb = new File(Helpers.generateSaveFileName(app, Helpers.getExpansionAPKFileName(app, true, 1)));
        obb.getParentFile().mkdirs();
        obb.createNewFile();
        new SoardAlarmReceiver().onReceive(app, new Intent());
        // The first start was already taken off the queue at the earlier check, so null here means
        // the second broadcast started nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
