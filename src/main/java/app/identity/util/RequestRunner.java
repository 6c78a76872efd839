/*
 * Loads a native library by name, first through the system loader. If that throws
 * UnsatisfiedLinkError, it loads a copy from the app's private lib dir, which NativeLibExtractor
 * writes from the APK when the copy is absent. run reports the outcome to an optional callback.
 */
package app.identity.util;

import android.content.Context;

import java.io.File;

/** Loads a native library; when the system can't, copies it out of the APK and loads the copy. */
public class RequestRunner {
    private final DefaultTransport transport;
    private final NativeLibExtractor extractor;

    public RequestRunner(DefaultTransport transport, NativeLibExtractor extractor) {
        this.transport = transport;
        this.extractor = extractor;
    }

    public void run(Context context, String library, String version, SafeUtils.ResultCallback callback) {
        try {
            load(context, library, version);
            if (callback != null) {
                callback.onSuccess();
            }
        } catch (Throwable t) {
            // Without a callback the error is rethrown to the caller; with a callback it is only
            // reported.
            if (callback == null) {
                throw t;
            }
            callback.onFailure(t);
        }
    }

    private void load(Context context, String library, String version) {
        try {
            transport.loadLibrary(library);
            return;
        } catch (UnsatisfiedLinkError ignored) {
        }
        String fileName = transport.mapLibraryName(library);
        // For example, library "foo" with version "2" maps to libfoo.so.2, and an empty version
        // keeps libfoo.so, so copies of different versions don't overwrite each other.
        File out = new File(context.getDir("lib", Context.MODE_PRIVATE), SafeUtils.isNullOrEmpty(version) ? fileName : fileName + "." + version);
        // An existing file is reused as it is, and its content is not checked.
        if (!out.exists()) {
            extractor.extractLibrary(context, transport.supportedAbis(), fileName, out, this);
        }
        transport.loadPath(out.getAbsolutePath());
    }
}
