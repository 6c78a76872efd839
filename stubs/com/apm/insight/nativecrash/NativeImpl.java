// Stand-in for APM Insight's native crash part (com.apm.insight.nativecrash.NativeImpl): the code
// looks this class up by name to tell whether the crash SDK is present.
package com.apm.insight.nativecrash;

public final class NativeImpl {
    private NativeImpl() {
    }
}
