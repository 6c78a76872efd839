/*
 * ViewGroup that stacks a WebView over a NativeViewLayout, both filling the container, and wires
 * them together. The constructor creates the TTWebViewExtension, then init adds the two children,
 * creates the NativeAdapter over the shared ComponentHost and extension, and routes the
 * extension's platform-view bounds and scroll callbacks to the native layout. Touches go to the
 * children first and fall through to the WebView when none consumes them.
 */
package com.tt.ug.reward.game;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.lynx.webview.extension.TTWebViewExtension;
import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.pangle.transform.ZeusTransformUtils;

/**
 * 承载view层
 */
public class RenderContainer extends ViewGroup {
    public static final String TAG = "WebX_TTRenderContainer";
    public NativeRenderManager host;
    public ComponentHost componentHost;
    public WebView webView;

    public NativeViewLayout nativeLayout;
    public NativeAdapter nativeAdapter;
    public TTWebViewExtension extension;

    public RenderConfigInterface webGlobalConfig;
    public WebBridge2 webBridge;

    private static NativeRenderManager renderManagerOf(RenderContainer binder) {
        return binder.host;
    }

    private static NativeViewLayout nativeLayoutOf(RenderContainer binder) {
        return binder.nativeLayout;
    }

    public RenderContainer(NativeRenderManager host, ComponentHost componentHost) {
        // The super constructor and init both take the host's Activity after ZeusTransformUtils
        // wrapping and cast checking.
        super((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "com.byted.rewardx"), Activity.class, "com.byted.rewardx"));
        setFocusable(true);
        setFocusableInTouchMode(true);
        this.host = host;
        this.componentHost = componentHost;
        webView = host.getWebView();
        webView.setLayerType(WebView.LAYER_TYPE_HARDWARE,null);

        // Created before init because init hands the extension to the NativeAdapter and registers
        // the scroll listener on it.
        extension = new TTWebViewExtension(webView);

        init((Activity) ZeusTransformUtils.preCheckCast(ZeusTransformUtils.wrapperContext(host.getActivity(), "com.byted.rewardx"), Activity.class, "com.byted.rewardx"));

        this.webGlobalConfig = new RenderConfigInterface() {
            @Override
            public boolean isRenderInBrowser() {
                // Asked on each call, so the answer follows the render manager's current state
                // rather than a value captured here.
                return renderManagerOf(RenderContainer.this).isRenderInBrowser2();
            }
        };
        // Must come after init, which is where nativeAdapter is created; earlier it would still be
        // null.
        this.webBridge = new WebBridge(webView, nativeAdapter);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When no child handles the event it is passed straight to the WebView; returning true
        // means the container claims every event it receives.
        if(!super.dispatchTouchEvent(ev)) webView.onTouchEvent(ev);
        return true;
    }


    public NativeAdapter getNativeAdapter() {
        return nativeAdapter;
    }

    public NativeViewLayout getNativeViewLayout() {
        return nativeLayout;
    }

    public WebBridge2 getWebBridge() {
        return webBridge;
    }

    public RenderConfigInterface getWebGlobalConfig() {
        return webGlobalConfig;
    }

    public WebView getWebView() {
        return webView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for(int i = 0 ; i < count; i++){
            View child = getChildAt(i);
            if(child.getVisibility() != View.GONE){
                // Every visible child is placed at the top-left corner with its measured size, so
                // the WebView and native layout overlap exactly.
                child.layout(0,0,child.getMeasuredWidth(),child.getMeasuredHeight());
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both children are measured with the container's own specs; the container's size then
        // comes from the default View measurement.
        measureChild(webView,widthMeasureSpec,heightMeasureSpec);
        measureChild(nativeLayout,widthMeasureSpec,heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void init(Context ctx) {
        ctx = (Context) ZeusTransformUtils.wrapperContextForParams(ctx,Context.class,"com.byted.rewardx");

        if (host.isRenderInBrowser2()) {
            webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        ViewGroup.LayoutParams webViewLay = new ViewGroup.LayoutParams(-1, -1);
        addView(webView, webViewLay);

        nativeLayout = new NativeViewLayout(host);
        nativeAdapter = new NativeAdapter(componentHost, extension);
        nativeLayout.setAdapter(nativeAdapter);

        ViewGroup.LayoutParams nativeLay = new ViewGroup.LayoutParams(-1, -1);
        // Inserted at index 0 so the native layout is drawn beneath the WebView added just before
        // it, and the WebView is offered touches first.
        addView(nativeLayout, 0, nativeLay);

        Logger2.verbose(TAG, "start setPlatformViewLayersScrollListener");
        extension.setPlatformViewLayersScrollListener(new IWebViewExtension.PlatformViewLayersScrollListener() {
            @Override
            public void onBoundsChanged(int i, int i1, int i2, int i3, int i4) {
                // Bounds and scroll callbacks read the layout through the container at call time
                // and pass their arguments on unchanged.
                NativeViewLayout nativeViewLayout = nativeLayoutOf(RenderContainer.this);
                nativeViewLayout.onChildBoundsChanged(i, i1, i2, i3, i4);
            }

            @Override
            public void onScrollChanged(int i, int i1, int i2) {
                nativeLayoutOf(RenderContainer.this).onNativeScrollChanged(i, i1, i2);
            }
        });
        Logger2.verbose(TAG, "end setPlatformViewLayersScrollListener");
    }

    public void clearNativeViews() {
        nativeAdapter.clear();
    }

}
