package com.tt.ug.reward.game;

/**
 * The default context provider added by ModuleRegistry. Its Context arrives through attachContext.
 */
public class ContextServiceProvider extends BaseProvider {

    // factory: the factory that creates this provider
    public ContextServiceProvider(ComponentFactory2 factory) {
    }

}
