package com.tt.ug.reward.game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The extensions of one extendable client, in registration order under the callback name each was
 * registered for. ExtensionFinder walks these lists.
 */
public class ExtendableContext {

    private final Object extendable;
    private final Map<String, List<ClientExtension>> extensions = new HashMap<>();

    public ExtendableContext(Object extendable) {
        this.extendable = extendable;
    }

    /** Adds the extension after the ones already registered under the method name. */
    public synchronized void register(String method, ClientExtension extension) {
        extension.attach(extendable, this);
        List<ClientExtension> list = extensions.get(method);
        if (list == null) {
            list = new ArrayList<>();
            extensions.put(method, list);
        }
        list.add(extension);
    }

    synchronized List<ClientExtension> get(String method) {
        List<ClientExtension> list = extensions.get(method);
        return list != null ? new ArrayList<>(list) : new ArrayList<ClientExtension>();
    }
}
