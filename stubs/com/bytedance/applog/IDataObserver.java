// Stand-in for the AppLog analytics SDK (com.bytedance.applog): the observer AppLog tells about
// its ids and remote config. Every callback has an empty default, so an observer overrides only
// the ones it needs.
package com.bytedance.applog;

import org.json.JSONObject;

public interface IDataObserver {
    /** The ids are known (read from storage or newly made). */
    default void onIdLoaded(String did, String iid, String ssid) {
    }

    /** The ids came back from the server; changed tells whether any differs from before. */
    default void onRemoteIdGet(boolean changed, String oldDid, String newDid, String oldIid,
                               String newIid, String oldSsid, String newSsid) {
    }

    default void onRemoteConfigGet(boolean changed, JSONObject config) {
    }

    default void onRemoteAbConfigGet(boolean changed, JSONObject abConfig) {
    }

    default void onAbVidsChange(String vids, String extVids) {
    }

    /** The device id was set. */
    default void onDidUpdated(String did) {
    }
}
