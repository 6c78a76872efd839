// Stand-in for ByteBridge's entry (com.bytedance.sdk.bytebridge): gives the bridge config the code reads (scheme, debug flag, monitor interceptor).
package com.bytedance.sdk.bytebridge.base;

import com.bytedance.sdk.bytebridge.base.monitor.BridgeMonitorInfo;

/**
 * One shared config that nothing here changes: scheme "bytedance", debug off, no monitor
 * interceptor.
 */
public final class ByteBridge {
    public interface BridgeMonitorInterceptor {
        void bridgeMonitorInfoMainThread(BridgeMonitorInfo info);

        void bridgeMonitorInfoJsThread(BridgeMonitorInfo info);
    }

    public static final class BridgeConfig {
        private String schema = "bytedance";
        private boolean debug;
        private BridgeMonitorInterceptor monitorInterceptor;

        public String getSchema() {
            return schema;
        }

        public boolean isDebug() {
            return debug;
        }

        public BridgeMonitorInterceptor getIBridgeMonitorInterceptor() {
            return monitorInterceptor;
        }
    }

    private static final BridgeConfig config = new BridgeConfig();

    private ByteBridge() {
    }

    public static BridgeConfig getBridgeConfig() {
        return config;
    }
}
