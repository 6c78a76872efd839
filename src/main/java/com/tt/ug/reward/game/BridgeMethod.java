package com.tt.ug.reward.game;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Base of every bridge method. The registry hands it the page's HostProvider through invoke and
 * calls execute with the page's parameters; a method overrides the one entry form it is written
 * in (execute, handle or invoke) and answers through one of the reply helpers, which all send
 * {code, msg, data} to the page.
 */
public abstract class BridgeMethod implements GameBridge {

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
        invoke(params, asCallback(callback), type);
    }

    public void invoke(GameObject params, GameBridge.BridgeCallback callback, PlatformType type) {
        failure(callback, GameBridge.STATUS_UNSUPPORTED, getName() + " not implemented", null);
    }

    private static BridgeCallback asCallback(final GameBridge.ResultCallback callback) {
        if (callback instanceof BridgeCallback) {
            return (BridgeCallback) callback;
        }
        return callback::onResult;
    }

    // Replies.
    protected void success(GameBridge.ResultCallback callback, Map<String, Object> data, String msg) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(GameBridge.KEY_CODE, GameBridge.STATUS_SUCCESS);
        result.put(GameBridge.KEY_MSG, msg == null ? "" : msg);
        result.put(GameBridge.KEY_DATA, data == null ? new JSONObject() : new JSONObject(data));
        callback.onResult(result);
    }

    protected void failure(GameBridge.ResultCallback callback, int code, String msg, Map<String, Object> extra) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put(GameBridge.KEY_CODE, code);
        result.put(GameBridge.KEY_MSG, msg == null ? "" : msg);
        result.put(GameBridge.KEY_DATA, extra == null ? new JSONObject() : new JSONObject(extra));
        callback.onResult(result);
    }

    public void onSuccess(GameBridge.ResultCallback callback, Map<String, Object> data) {
        success(callback, data, "");
    }

    public void onSuccess(GameBridge.ResultCallback callback, Map<String, Object> data, String msg) {
        success(callback, data, msg);
    }

    public void onFailure(GameBridge.ResultCallback callback, int code, String msg) {
        failure(callback, code, msg, null);
    }

    public void onFailure(GameBridge.ResultCallback callback, int code, String msg, Map<String, Object> extra) {
        failure(callback, code, msg, extra);
    }

    public void respond(GameBridge.ResultCallback callback, Map<String, Object> data) {
        success(callback, data, "");
    }

    public void respond(GameBridge.ResultCallback callback, Map<String, Object> data, String msg) {
        success(callback, data, msg);
    }

    public void respond(GameBridge.ResultCallback callback, int code, String msg) {
        failure(callback, code, msg, null);
    }

    public void respondWithData(GameBridge.ResultCallback callback, Map<String, Object> data, String msg) {
        success(callback, data, msg);
    }

    public void respondSuccess(GameBridge.ResultCallback callback, Map<String, Object> data, String msg) {
        success(callback, data, msg);
    }

    public void respondError(GameBridge.ResultCallback callback, int code, String msg) {
        failure(callback, code, msg, null);
    }

    public void respondError(GameBridge.ResultCallback callback, int code, String msg, Map<String, Object> extra) {
        failure(callback, code, msg, extra);
    }

    public void fail(GameBridge.ResultCallback callback, int code, String msg) {
        failure(callback, code, msg, null);
    }

    public void fail(GameBridge.ResultCallback callback, int code, String msg, Map<String, Object> extra) {
        failure(callback, code, msg, extra);
    }

    public void reply(GameBridge.ResultCallback callback, Map<String, Object> data, String msg) {
        success(callback, data, msg);
    }

    public void reply(GameBridge.ResultCallback callback, int code, String msg) {
        failure(callback, code, msg, null);
    }

    public void reply(GameBridge.ResultCallback callback, int code, String msg, Map<String, Object> extra) {
        failure(callback, code, msg, extra);
    }

    public void sendResult(GameBridge.ResultCallback callback, Map<String, Object> data, String msg) {
        success(callback, data, msg);
    }

    public void sendResult(GameBridge.ResultCallback callback, int code) {
        failure(callback, code, "", null);
    }

    public void sendResult(GameBridge.ResultCallback callback, int code, String msg) {
        failure(callback, code, msg, null);
    }

    public void sendSuccess(GameBridge.ResultCallback callback, Map<String, Object> data, String msg) {
        success(callback, data, msg);
    }

    public void sendFailure(GameBridge.ResultCallback callback, int code, String msg) {
        failure(callback, code, msg, null);
    }

    public void sendFailure(GameBridge.ResultCallback callback, int code, String msg, Map<String, Object> extra) {
        failure(callback, code, msg, extra);
    }

    public void sendError(GameBridge.ResultCallback callback, int code, String msg) {
        failure(callback, code, msg, null);
    }

    public void reportResult(GameBridge.ResultCallback callback, Map<String, Object> data) {
        success(callback, data, "");
    }

    public void reportResult(GameBridge.ResultCallback callback, Map<String, Object> data, String msg) {
        success(callback, data, msg);
    }

    public void reportResult(GameBridge.ResultCallback callback, int code, String msg) {
        failure(callback, code, msg, null);
    }

    public void reportFailure(GameBridge.ResultCallback callback, int code, String msg) {
        failure(callback, code, msg, null);
    }

    public void reportFailure(GameBridge.ResultCallback callback, int code, String msg, Map<String, Object> extra) {
        failure(callback, code, msg, extra);
    }

    public void notifySuccess(GameBridge.ResultCallback callback, Map<String, Object> data, String msg) {
        success(callback, data, msg);
    }

    public void notifyFailure(GameBridge.ResultCallback callback, int code) {
        failure(callback, code, "", null);
    }

    public void notifyFailure(GameBridge.ResultCallback callback, int code, String msg) {
        failure(callback, code, msg, null);
    }
}
