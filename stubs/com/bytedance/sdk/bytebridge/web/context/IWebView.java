// Stand-in for ByteBridge's WebView handle (com.bytedance.sdk.bytebridge): gives the page's URL.
package com.bytedance.sdk.bytebridge.web.context;

public interface IWebView {
    String getUrl();
}
