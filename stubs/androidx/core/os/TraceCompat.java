// Replacement for androidx.core.os.TraceCompat (AndroidX Core, an AAR, not served as a jar): the
// called members only, on the platform android.os.Trace.
package androidx.core.os;

import android.os.Trace;

public class TraceCompat {
    private TraceCompat() {
    }

    public static void beginSection(String sectionName) {
        Trace.beginSection(sectionName);
    }

    public static void endSection() {
        Trace.endSection();
    }
}
