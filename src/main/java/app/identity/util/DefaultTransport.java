/*
 * Implements the SafeUtils.Hook loading calls with the plain System and Build methods, so both
 * RequestRunner's first attempt and its fallback go through the platform loader.
 */
package app.identity.util;

import android.os.Build;

/** Loads libraries through the system loader. */
public class DefaultTransport implements SafeUtils.Hook {
    public void loadLibrary(String name) {
        System.loadLibrary(name);
    }

    public void loadPath(String path) {
        System.load(path);
    }

    public String mapLibraryName(String name) {
        return System.mapLibraryName(name);
    }

    public String[] supportedAbis() {
        return Build.SUPPORTED_ABIS;
    }
}
