/*
 * renderedIds maps each page view_id to the native component id it was given, and nextId only
 * grows. The render method handles every page request. A show claims the view_id, loads a banner
 * ad, and when onAdViewReady fires wraps the ad view in an AdComponent that is added through the
 * manager's adapter. Every other action removes the view. Release clears the map and releases the
 * manager.
 */
package com.tt.ug.reward.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bytedance.bytewebview.nativerender.component.video.DefaultInnerVideoController;
import com.bytedance.ug.sdk.luckycat.impl.browser.RenderObject;

import org.json.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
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
    /**
     * A value of 0 marks a show whose ad view has not arrived yet.
     */
    public final Map<String, Integer> renderedIds = new HashMap<>();
    /**
     * Component ids start at 1 and grow by one for each shown ad, so 0 never names a real
     * component.
     */
    public int nextId = 1;
    public final Lifecycle lifecycle;

    public RenderPage(Fragment fragment, WebView webView) {
        this.webView = webView;
        this.lifecycle = fragment.getLifecycle();
        // When the environment is off, renderManager stays null and every render call answers
        // STATUS_ERR_ON_CREATE.
        if (NativeRenderEnv.getInstance().initialized) {
            final NativeRenderManager manager = new NativeRenderManager(fragment, webView, true);
            manager.setVideoController(new ComponentRegistry() {
                @Override
                public VideoController getVideoController() {
                    // Each video tag gets a new controller bound to the manager's page controller,
                    // which is why manager is a final local captured here.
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
        // Only RESUMED counts as visible; STARTED and lower states give STATE_INVISIBLE.
        return lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED) ? STATE_VISIBLE : STATE_INVISIBLE;
    }

    public boolean isAttached() {
        return webView.isAttachedToWindow();
    }

    public int getVisibility() {
        // This is the visibility of the shown view, which is the render view whenever a manager
        // exists.
        return getView().getVisibility();
    }

    public void reload() {
        webView.reload();
    }

    /**
     * "show" loads the ad of ad_rit through its loader (the preloaded one when there is one) and
     * lays its view over the page at bounds (CSS pixels) with the request's corners; "destroy",
     * "dislike" and the ad's own close remove it.
     */
    public void render(RenderObject renderObject, final RenderObject.RenderResultListener listener) {
        final String viewId = renderObject.getView_id();
        final String action = renderObject.getAction();
        final NativeAdapter adapter = renderManager != null ? renderManager.adapter : null;
        // Without a manager or an adapter nothing can be shown or removed, so every action fails
        // the same way.
        if (adapter == null) {
            listener.result(viewId, action, RenderObject.STATUS_ERR_ON_CREATE, false, 0, "native render not available");
            return;
        }
        if (RenderObject.ACTION_SHOW.equals(action)) {
            // A view_id still in the map is refused as a repeat, whether its ad is shown or still
            // loading.
            if (renderedIds.containsKey(viewId)) {
                listener.result(viewId, action, RenderObject.STATUS_ERR_ON_REQ_REPEAT, false, 0, "view already shown");
                return;
            }
            BaseAdLoader loader = AdLoaderProvider.INSTANCE.getLoader(renderObject.getAd_rit());
            if (loader == null) {
                listener.result(viewId, action, RenderObject.STATUS_ERR_ON_CREATE, false, 0, "no ad sdk");
                return;
            }
            // Taken before loading: whether the loader already holds a valid cached ad. It is
            // reported back as the hit-cache flag of every answer to this show.
            final boolean hitCache = loader.isCacheable() && loader.isValid();
            // Page sizes come in CSS pixels, and multiplying by density gives device pixels; for
            // example, width 320 at density 3 becomes 960.
            final float density = webView.getResources().getDisplayMetrics().density;
            final RenderObject.Bounds bounds = renderObject.getBounds();
            final float[] corners = new float[4];
            List<?> given = renderObject.getCorners();
            // Up to four corner radii are converted; missing entries stay 0 and extra ones are
            // ignored. Each entry must be a Number, or the cast throws.
            for (int i = 0; i < corners.length && given != null && i < given.size(); i++) {
                corners[i] = ((Number) given.get(i)).floatValue() * density;
            }
            final String type = renderObject.getAd_type();
            // The view_id is claimed with the 0 placeholder before loading, so a second show while
            // the ad loads is refused.
            renderedIds.put(viewId, 0);
            Map<String, String> userData = new HashMap<>();
            // A copy of the global ad user data is made, so the loader gets its own map.
            if (ConfigManager.getInstance().getAdUserData() != null) {
                userData.putAll(ConfigManager.getInstance().getAdUserData());
            }
            loader.loadAdWithListener(renderManager.getActivity(), new AdKey(renderObject.getAd_rit(), bounds.getWidth() * density, bounds.getHeight() * density),
                    userData, new BannerAdListener() {
                        @Override
                        public void onAdLoaded() {
                        }

                        @Override
                        public void onAdViewReady(View view) {
                            // If destroy, dislike or close removed the view_id while the ad
                            // loaded, the late ad view is dropped and no answer is sent.
                            if (!renderedIds.containsKey(viewId)) {
                                return;
                            }
                            // The real component id replaces the 0 placeholder, so a later remove
                            // finds the added view.
                            int id = nextId++;
                            renderedIds.put(viewId, id);
                            adapter.addViews(Collections.singletonList(new NativeComponentWrapper(
                                    new AdComponent(renderManager.getPageController(), id, type, view, corners))));
                            // The view is no tag of the page, so its place comes with the request.
                            renderManager.getNativeRenderer().getNativeViewLayout().onChildBoundsChanged(id,
                                    Math.round(bounds.getX() * density), Math.round(bounds.getY() * density),
                                    Math.round(bounds.getWidth() * density), Math.round(bounds.getHeight() * density));
                            listener.result(viewId, action, RenderObject.STATUS_OK, hitCache, 0, "");
                        }

                        @Override
                        public void onAdFailed(int code, String msg) {
                            // Freeing the view_id lets the page try the same show again.
                            renderedIds.remove(viewId);
                            listener.result(viewId, action, RenderObject.STATUS_ERR_ON_CREATE, hitCache, code, msg);
                        }

                        @Override
                        public void onAdShown() {
                        }

                        @Override
                        public void onAdShowFailed(int code, String msg) {
                            renderedIds.remove(viewId);
                            listener.result(viewId, action, RenderObject.STATUS_ERR_ON_SHOW, hitCache, code, msg);
                        }

                        @Override
                        public void onAdClosed() {
                            remove(adapter, viewId);
                        }
                    });
        } else {
            // Any action other than show removes the view and answers STATUS_OK, even when the
            // view_id was unknown.
            remove(adapter, viewId);
            listener.result(viewId, action, RenderObject.STATUS_OK, false, 0, "");
        }
    }

    private void remove(NativeAdapter adapter, String viewId) {
        // The entry leaves the map first, so a second remove of the same view_id does nothing.
        Integer id = renderedIds.remove(viewId);
        if (id != null) {
            adapter.removeViews(new int[]{id});
        }
    }

    /**
     * An ad's own view over the page: it is never pooled for another view.
     */
    static class AdComponent extends AbstractNativeComponent<JSONObject> {
        final View adView;
        final float[] corners;

        AdComponent(ComponentHost host, int id, String type, View adView, float[] corners) {
            super(host, id, type);
            this.adView = adView;
            this.corners = corners;
        }

        @Override
        public View createView(Context context, ViewGroup container) {
            // The ad view is detached from any earlier parent, because adding a view that still
            // has a parent throws.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            return adView;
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
            // Reports success without changing anything, since the ad view takes no page data.
            return true;
        }

        @Override
        public void release() {
        }

        @Override
        public boolean isEnabled() {
            return false;
        }

        @Override
        public float[] getBounds() {
            // A copy is returned, so callers cannot change the radii the component keeps.
            return corners.clone();
        }
    }

    /**
     * Clears the native views.
     */
    public void release() {
        // The map is cleared before the manager is released, so an ad that arrives later finds no
        // view_id and adds nothing.
        renderedIds.clear();
        if (renderManager != null) {
            renderManager.release();
        }
    }
}
