/*
 * Tries each added factory in turn and returns the first non-null component, so for the same type
 * a factory added earlier shadows one added later.
 */
package com.tt.ug.reward.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks its factories in the order they were added; the first component made wins.
 */
public class DataProviderComposite implements ComponentFactory {
    public final List<ComponentFactory> factories = new ArrayList<>();

    public void add(ComponentFactory factory) {
        factories.add(factory);
    }

    @Override
    public NativeComponent createComponent(ComponentHost host, String type, int id) {
        for (ComponentFactory factory : factories) {
            NativeComponent component = factory.createComponent(host, type, id);
            if (component != null) {
                return component;
            }
        }
        // When no factory knows the type, the miss is logged under NativeRenderManager.TAG and
        // null goes back to the caller.
        Logger2.error(NativeRenderManager.TAG, "no component for type ", type);
        return null;
    }
}
