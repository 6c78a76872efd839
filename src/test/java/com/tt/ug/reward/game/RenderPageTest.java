/*
 * Tests that RenderPage lays native ad views over a WebView page in answer to render requests, and
 * removes them again. Each RenderObject request carries an action, a fixed rit and type, bounds,
 * four corner radii and a view id. The page answers each request through a result listener with a
 * status. The test shows two ads, repeats one to get the repeat error, checks the placed view's
 * position and size, and then clears both views with destroy and dislike.
 */
package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.ug.sdk.luckycat.impl.browser.RenderObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenderPageTest extends RewardServerTestBase {

    /**
     * Bounds are (40, 120, x, 15). The checks below read the second value as the view's width, x
     * as its left and 15 as its top. Corner radii are 8, 8, 0, 0.
     */
    private static RenderObject request(String action, String viewId, float x) {
        return new RenderObject(action, "page_rit", "express_ad", new RenderObject.Bounds(40f, 120f, x, 15f),
                Arrays.asList(8f, 8f, 0f, 0f), null, viewId);
    }

    @Test
    public void adsOfTheRitAreLaidOverThePageAtTheirBoundsUntilRemoved() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        // commitNow attaches the headless fragment before RenderPage uses it.
        activity.getFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        RenderPage page = new RenderPage(fragment, new WebView(activity));
        activity.setContentView(page.getView());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the page reports STATE_VISIBLE before any render request is sent.
        assertEquals(RenderPage.STATE_VISIBLE, page.getState());

        final List<Integer> statuses = new ArrayList<>();
        RenderObject.RenderResultListener listener = new RenderObject.RenderResultListener() {
            @Override
            public void result(String viewId, String action, int status, boolean hitCache, int code, String msg) {
                statuses.add(status);
            }
        };
        page.render(request("show", "ad1", 5f), listener);
        page.render(request("show", "ad2", 200f), listener);
        // A second show for an id that is already shown gives STATUS_ERR_ON_REQ_REPEAT instead of
        // another view.
        page.render(request("show", "ad1", 5f), listener);
        assertEquals(Arrays.asList(RenderObject.STATUS_OK, RenderObject.STATUS_OK, RenderObject.STATUS_ERR_ON_REQ_REPEAT), statuses);

        NativeViewLayout layer = page.renderManager.getNativeRenderer().getNativeViewLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, layer.getChildCount());
        // Child order is not relied on; the ad whose left is 5 is picked by its position.
        View view = layer.getChildAt(layer.getChildAt(0).getLeft() == 5 ? 0 : 1);
        assertTrue(view instanceof RoundedCardView);
        assertEquals(5, view.getLeft());
        assertEquals(15, view.getTop());
        assertEquals(120, view.getWidth());

        page.render(request("destroy", "ad1", 5f), listener);
        // A destroy and a dislike each remove their view, so after idling the layer is empty.
        page.render(request("dislike", "ad2", 200f), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layer.getChildCount());
    }
}
