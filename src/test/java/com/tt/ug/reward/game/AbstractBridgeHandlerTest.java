/*
 * Registers EchoHandler under 196611 on the object returned by ms.bd.c.a.a() after start. It
 * checks that call with that key returns null while the app's permission is denied, and returns
 * the handler's echo of key, body and URL once it is granted.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbstractBridgeHandlerTest {

    /** A host's network handler: answers a POST with its own arguments. */
    static class EchoHandler extends AbstractBridgeHandler {
        /**
         * Returns its arguments in order, so the test sees what reached the handler; requestGet
         * and uploadFile return null.
         */
        @Override
        public Object[] requestPost(String key, String body, String url) {
            return new Object[]{key, body, url};
        }

        @Override
        public Object[] requestGet(String key, byte[] byteArray, String filePath, String url) {
            return null;
        }

        @Override
        public Object[] uploadFile(String key, String headersJson, String fileJson) {
            return null;
        }
    }

    @Test
    public void theSdkPostsThroughTheHandlerOnlyWithThePermission() throws Throwable {
        Application app = RuntimeEnvironment.getApplication();
        ms.bd.c.a sdk = ms.bd.c.a.a();
        sdk.start(app);
        sdk.register(196611, new EchoHandler());
        Object[] post = {"{}", "http://127.0.0.1/post"};

        // The permission's name is not decoded here: it reads as "".
        shadowOf(app).denyPermissions("");
        assertNull(sdk.call(196611, 0, 0L, "k", post));

        shadowOf(app).grantPermissions("");
        assertArrayEquals(new Object[]{"k", "{}", "http://127.0.0.1/post"}, (Object[]) sdk.call(196611, 0, 0L, "k", post));
    }
}
