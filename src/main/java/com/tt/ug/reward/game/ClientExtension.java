package com.tt.ug.reward.game;

/**
 * Base of the extensions an extendable client hands its callbacks to. An extension belongs to the
 * client (its owner) whose ExtendableContext it was registered in.
 */
public abstract class ClientExtension<T> {

    private T extendable;
    private ExtendableContext contextHolder;

    @SuppressWarnings("unchecked")
    void attach(Object extendable, ExtendableContext contextHolder) {
        this.extendable = (T) extendable;
        this.contextHolder = contextHolder;
    }

    /** The client this extension was registered on. */
    public T getExtendable() {
        return extendable;
    }

    /** The context the extension was registered in; the chain goes on from here. */
    public ExtendableContext getExtendableContextHolder() {
        return contextHolder;
    }
}
