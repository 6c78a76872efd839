/*
 * Drives the vendor id lookups against a fake bound service under Robolectric. installIdService
 * makes binding to the component resolve to a Binder whose reply is "id-" plus the transaction
 * code. Each assertion therefore also shows which code a path used: 3 for the dispatcher's
 * matching vendor, and 1 for both connectors.
 */
package app.identity.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ManufacturerDispatcherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> ids = new CopyOnWriteArrayList<>();

    /** A vendor id service: answers each call with the id for its transaction code. */
    private void installIdService() {
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("", ""), new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                reply.writeNoException();
                reply.writeString("id-" + code);
                return true;
            }
        });
    }

    /**
     * Polls for up to 500 rounds of 10 ms, about five seconds, idling the main looper each round.
     * Asking for more ids than a test expects makes it run out the wait and then prove no extra id
     * arrived.
     */
    private void waitForIds(int count) throws InterruptedException {
        for (int i = 0; i < 500 && ids.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Runs the fetch on a worker; connections come in on the main looper while it waits. */
    private void onWorker(Runnable fetch) throws InterruptedException {
        Thread worker = new Thread(fetch);
        worker.start();
        // The fetch blocks its thread until a connection arrives, and Robolectric delivers
        // connections only when the main looper is idled. So the test thread keeps idling until
        // the worker ends.
        while (worker.isAlive()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void aMatchingManufacturerReadsTheIdFromTheVendorServiceOnAWorker() throws Exception {
        installIdService();
        // Nothing is decoded here, so the vendor names read as "".
        ShadowBuild.setManufacturer("");

        new ManufacturerDispatcher(ids::add).load(app);
        waitForIds(2);

        assertEquals(List.of("id-3"), ids);
    }

    @Test
    public void anyOtherManufacturerAnswersNullAtOnce() throws Exception {
        installIdService();
        ShadowBuild.setManufacturer("ROBOLECTRIC");

        new ManufacturerDispatcher(ids::add).load(app);
        waitForIds(2);

        // Exactly one id, and it is null: an unmatched manufacturer answers once without using the
        // service.
        assertEquals(1, ids.size());
        assertNull(ids.get(0));
    }

    @Test
    public void theBoundServiceBranchAnswersThroughItsBinder() throws Exception {
        installIdService();
        onWorker(() -> new BlockingServiceConnector(app).fetchIdentifier(ids::add));

        assertEquals(List.of("id-1"), ids);
        // Nothing stays bound after the fetch, so the connector unbinds once it has its answer.
        assertTrue(shadowOf(app).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void theClassNameServiceBranchWaitsForItsConnection() throws Exception {
        installIdService();
        onWorker(() -> new ClassNameServiceConnector(app).fetchIdentifier(ids::add));

        assertEquals(List.of("id-1"), ids);
    }
}
