// Stand-in for ByteBridge's global bridge view (com.bytedance.sdk.bytebridge): only constructed.
package com.bytedance.sdk.bytebridge.base.context;

public class GlobalBridgeView {
}
