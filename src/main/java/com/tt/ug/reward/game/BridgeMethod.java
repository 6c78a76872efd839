package com.tt.ug.reward.game;

/**
 * Base of every bridge method. The registry hands it the page's HostProvider through invoke and
 * calls execute with the page's parameters; a method overrides the one entry form it is written
 * in (execute, handle or invoke) and answers through one of the reply forms of BridgeReplies.
 */
public abstract class BridgeMethod extends BridgeReplies implements GameBridge {

    /** The callback the registry passes: every callback form of the bridge methods at once. */
    public interface BridgeCallback extends GameBridge.BridgeCallback {
    }

    private HostProvider hostProvider;

    @Override
    public void invoke(HostProvider hostContext) {
        this.hostProvider = hostContext;
    }

    @Override
    public void release() {
        hostProvider = null;
    }

    // The host provider under the names the methods use.
    public HostProvider getHostProvider() {
        return hostProvider;
    }

    public HostProvider getHostContext() {
        return hostProvider;
    }

    public HostProvider hostContext() {
        return hostProvider;
    }

    public HostProvider getHost() {
        return hostProvider;
    }

    public HostProvider getContextProvider() {
        return hostProvider;
    }

    public HostProvider contextProvider() {
        return hostProvider;
    }

    public HostProvider provide() {
        return hostProvider;
    }

    public <T> T provideInstance(Class<T> clazz) {
        return resolve(clazz);
    }

    public <T> T resolve(Class<T> clazz) {
        return hostProvider == null ? null : hostProvider.get(clazz);
    }

    // The bridge name: a method overrides one of these.
    @Override
    public String getName() {
        return getBridgeName();
    }

    public String getBridgeName() {
        return getMethodName();
    }

    public String getMethodName() {
        return getEventName();
    }

    public String getEventName() {
        return getClass().getSimpleName();
    }

    @Override
    public GameBridge.AccessLevel getAccessLevel() {
        return getAccessType();
    }

    public GameBridge.AccessLevel getAccessType() {
        return getPermission();
    }

    public GameBridge.AccessLevel getPermission() {
        return GameBridge.AccessLevel.PRIVATE;
    }

    public Class<?> getParamsClass() {
        return null;
    }

    public Class<?> getResultClass() {
        return null;
    }

    public Class<?> getParamsType() {
        return null;
    }

    public Class<?> getResultType() {
        return null;
    }

    // Entry forms, tried in turn until the one the method overrides.
    @Override
    public void execute(GameObject params, GameBridge.ResultCallback callback, PlatformType type) {
        execute(params, asCallback(callback), type);
    }

    public void execute(GameObject params, GameBridge.BridgeCallback callback, PlatformType type) {
        handle(params, callback, type);
    }

    public void handle(GameObject params, GameBridge.BridgeCallback callback, PlatformType type) {
        handle(params, asCallback(callback), type);
    }

    public void handle(GameObject params, BridgeCallback callback, PlatformType type) {
        invoke(params, (GameBridge.ResultCallback) callback, type);
    }

    public void invoke(GameObject params, GameBridge.ResultCallback callback, PlatformType type) {
        invoke(params, (GameBridge.BridgeCallback) asCallback(callback), type);
    }

    public void invoke(GameObject params, GameBridge.BridgeCallback callback, PlatformType type) {
        invoke(params, asCallback(callback), type);
    }

    public void invoke(GameObject params, BridgeCallback callback, PlatformType type) {
        fail(callback, GameBridge.STATUS_UNSUPPORTED, getName() + " not implemented", null);
    }

    private static BridgeCallback asCallback(final GameBridge.ResultCallback callback) {
        if (callback instanceof BridgeCallback) {
            return (BridgeCallback) callback;
        }
        return callback::onResult;
    }
}
