package com.tt.ug.reward.game;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bytedance.bytewebview.nativerender.component.video.DefaultInnerVideoController;
import com.bytedance.ug.sdk.luckycat.impl.browser.RenderObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A page's native render: the WebView under a NativeRenderManager (native video tags play through
 * DefaultInnerVideoController), and the views the page asks for by view_id (render). Its state is
 * STATE_VISIBLE while the page's fragment is resumed. Without NativeRenderEnv.init the page is the
 * bare WebView and nothing is rendered.
 */
public class RenderPage {
    public static final String TAG = "RenderPage";
    public static final int STATE_VISIBLE = 1;
    public static final int STATE_INVISIBLE = 0;

    public final WebView webView;
    public final NativeRenderManager renderManager;
    public final Map<String, Integer> renderedIds = new HashMap<>();
    public int nextId = 1;
    public final Lifecycle lifecycle;

    public RenderPage(Fragment fragment, WebView webView) {
        this.webView = webView;
        this.lifecycle = fragment.getLifecycle();
        if (NativeRenderEnv.getInstance().initialized) {
            final NativeRenderManager manager = new NativeRenderManager(fragment, webView, true);
            manager.setVideoController(new ComponentRegistry() {
                @Override
                public VideoController getVideoController() {
                    return new DefaultInnerVideoController(manager.getPageController(), null);
                }
            });
            renderManager = manager;
        } else {
            Logger2.warn(TAG, "native render env not initialized, the page renders no native views");
            renderManager = null;
        }
    }

    /**
     * The view to show in place of the WebView.
     */
    public View getView() {
        return renderManager != null ? renderManager.getRenderView() : webView;
    }

    public int getState() {
        return lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED) ? STATE_VISIBLE : STATE_INVISIBLE;
    }

    public boolean isAttached() {
        return webView.isAttachedToWindow();
    }

    public int getVisibility() {
        return getView().getVisibility();
    }

    public void reload() {
        webView.reload();
    }

    /**
     * "show" makes the component for ad_type and lays it over the page at bounds (CSS pixels);
     * "destroy" and "dislike" remove it.
     */
    public void render(RenderObject renderObject, RenderObject.RenderResultListener listener) {
        String viewId = renderObject.getView_id();
        String action = renderObject.getAction();
        NativeAdapter adapter = renderManager != null ? renderManager.adapter : null;
        if (adapter == null) {
            listener.result(viewId, action, RenderObject.STATUS_ERR_ON_CREATE, false, 0, "native render not available");
            return;
        }
        if (RenderObject.ACTION_SHOW.equals(action)) {
            if (renderedIds.containsKey(viewId)) {
                listener.result(viewId, action, RenderObject.STATUS_ERR_ON_REQ_REPEAT, false, 0, "view already shown");
                return;
            }
            int id = nextId++;
            NativeComponent component = renderManager.buildDataProvider().createComponent(renderManager.getPageController(), renderObject.getAd_type(), id);
            if (component == null) {
                listener.result(viewId, action, RenderObject.STATUS_ERR_ON_CREATE, false, 0, "no component for " + renderObject.getAd_type());
                return;
            }
            renderedIds.put(viewId, id);
            adapter.addViews(Collections.singletonList(component));
            // The view is no tag of the page, so its place comes with the request.
            RenderContainer renderer = renderManager.getNativeRenderer();
            if (renderer != null) {
                RenderObject.Bounds bounds = renderObject.getBounds();
                float density = webView.getResources().getDisplayMetrics().density;
                renderer.getNativeViewLayout().onChildBoundsChanged(id,
                        Math.round(bounds.getX() * density), Math.round(bounds.getY() * density),
                        Math.round(bounds.getWidth() * density), Math.round(bounds.getHeight() * density));
            }
            listener.result(viewId, action, RenderObject.STATUS_OK, false, 0, "");
        } else {
            Integer id = renderedIds.remove(viewId);
            if (id != null) {
                adapter.removeViews(new int[]{id});
            }
            listener.result(viewId, action, RenderObject.STATUS_OK, false, 0, "");
        }
    }

    /**
     * Clears the native views.
     */
    public void release() {
        renderedIds.clear();
        if (renderManager != null) {
            renderManager.release();
        }
    }
}
