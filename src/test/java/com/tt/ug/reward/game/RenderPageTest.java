package com.tt.ug.reward.game;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.bytedance.ug.sdk.luckycat.impl.browser.RenderObject;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RenderPageTest {

    /** A plain native view the host makes for the "banner" type. */
    static class BannerComponent extends AbstractNativeComponent<JSONObject> {
        BannerComponent(ComponentHost host, int id, String type) {
            super(host, id, type);
        }

        @Override
        public View createView(Context context, ViewGroup container) {
            return new View(context);
        }

        @Override
        public JSONObject parseData(JSONObject data) {
            return data;
        }

        @Override
        public void bindView(View container) {
        }

        @Override
        public boolean updateView(View view, JSONObject data) {
            return true;
        }

        @Override
        public void release() {
        }
    }

    private static RenderObject request(String action, String type) {
        return new RenderObject(action, "rit", type, new RenderObject.Bounds(40f, 120f, 5f, 15f),
                Arrays.asList(0f, 0f, 0f, 0f), null, "ad1");
    }

    @Test
    public void bridgeRenderShowsAndDestroysAViewAtTheGivenBounds() {
        if (!NativeRenderEnv.getInstance().initialized) {
            NativeRenderEnv.getInstance().init(RuntimeEnvironment.getApplication(), new RenderConfig.Builder().build());
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Fragment fragment = new Fragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "page").commitNow();
        RenderPage page = new RenderPage(fragment, new WebView(activity));
        page.renderManager.setDataProvider(new ComponentFactory() {
            @Override
            public NativeComponent createComponent(ComponentHost host, String type, int id) {
                return "banner".equals(type) ? new BannerComponent(host, id, type) : null;
            }
        });
        activity.setContentView(page.getView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RenderPage.STATE_VISIBLE, page.getState());

        final List<Integer> statuses = new ArrayList<>();
        RenderObject.RenderResultListener listener = new RenderObject.RenderResultListener() {
            @Override
            public void result(String viewId, String action, int status, boolean hitCache, int code, String msg) {
                statuses.add(status);
            }
        };
        page.render(request("show", "unknown"), listener);
        page.render(request("show", "banner"), listener);
        page.render(request("show", "banner"), listener);
        assertEquals(Arrays.asList(RenderObject.STATUS_ERR_ON_CREATE, RenderObject.STATUS_OK, RenderObject.STATUS_ERR_ON_REQ_REPEAT), statuses);

        NativeViewLayout layer = page.renderManager.getNativeRenderer().getNativeViewLayout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, layer.getChildCount());
        View view = layer.getChildAt(0);
        assertEquals(5, view.getLeft());
        assertEquals(15, view.getTop());
        assertEquals(120, view.getWidth());

        page.render(request("destroy", "banner"), listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, layer.getChildCount());
    }
}
