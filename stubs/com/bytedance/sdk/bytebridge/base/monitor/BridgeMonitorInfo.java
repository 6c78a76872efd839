// Stand-in for ByteBridge's monitor record (com.bytedance.sdk.bytebridge): only the type is used.
package com.bytedance.sdk.bytebridge.base.monitor;

public class BridgeMonitorInfo {
}
