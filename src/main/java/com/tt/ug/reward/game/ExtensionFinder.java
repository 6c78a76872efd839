package com.tt.ug.reward.game;

import java.util.List;

/**
 * Looks up the extensions registered in an ExtendableContext under a callback name.
 */
public class ExtensionFinder {

    private ExtensionFinder() {
    }

    /** The first extension registered under the method name, or null. */
    public static ClientExtension findExtension(ExtendableContext context, String method) {
        if (context == null) {
            return null;
        }
        List<ClientExtension> list = context.get(method);
        return list.isEmpty() ? null : list.get(0);
    }

    /** The extension registered under the method name after current, or null at the chain's end. */
    public static ClientExtension findExtension(ExtendableContext context, ClientExtension current, String method) {
        if (context == null) {
            return null;
        }
        List<ClientExtension> list = context.get(method);
        int index = list.indexOf(current);
        return index >= 0 && index + 1 < list.size() ? list.get(index + 1) : null;
    }
}
