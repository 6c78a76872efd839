/*
 * Immutable settings built by Builder. The constructor copies the builder's values and fills a
 * missing root folder with gecko_offline under the app's files folder. It also makes one
 * OkHttpClient with a 10 s connect and 30 s read timeout, which the GeckoNetwork it builds also
 * uses, so downloads and server calls share one client. Builder keeps the application context when
 * there is one.
 */
package com.tt.ug.reward.game;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Settings of the offline-package client: the package server (scheme and host), the app and
 * device it speaks for, the request signing key, where packages are unpacked, and its network.
 */
public class GeckoConfig {
    private final Context context;
    private final String scheme;
    private final String host;
    private final String appId;
    private final String appVersion;
    private final String deviceId;
    private final String region;
    private final String uid;
    private final String signKey;
    private final String signSecret;
    private final File rootDir;
    private final OkHttpClient client;
    private final GeckoNetwork network;

    private GeckoConfig(Builder b) {
        this.context = b.context;
        this.scheme = b.scheme;
        this.host = b.host;
        this.appId = b.appId;
        this.appVersion = b.appVersion;
        this.deviceId = b.deviceId;
        this.region = b.region;
        this.uid = b.uid;
        this.signKey = b.signKey;
        this.signSecret = b.signSecret;
        // The default is resolved here, so rootDir is never null after construction.
        this.rootDir = b.rootDir != null ? b.rootDir : new File(b.context.getFilesDir(), "gecko_offline");
        // A new client per config, so two configs do not share a connection pool.
        this.client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        this.network = new GeckoNetwork(client);
    }

    public Context getContext() {
        return context;
    }

    public String getScheme() {
        return scheme;
    }

    public String getHost() {
        return host;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getRegion() {
        return region;
    }

    public String getUid() {
        return uid;
    }

    public String getSignKey() {
        return signKey;
    }

    public String getSignSecret() {
        return signSecret;
    }

    public File getRootDir() {
        return rootDir;
    }

    /** The HTTP client packages are downloaded with. */
    public OkHttpClient getClient() {
        return client;
    }

    public GeckoNetwork getNetwork() {
        return network;
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults are an https scheme, region cn, and empty uid and signing strings; host, appId,
         * appVersion and deviceId stay null unless set.
         */
        private String scheme = "https://";
        private String host;
        private String appId;
        private String appVersion;
        private String deviceId;
        /**
         * No Builder method sets region, so every config has region cn.
         */
        private String region = "cn";
        private String uid = "";
        private String signKey = "";
        private String signSecret = "";
        private File rootDir;

        public Builder(Context context) {
            // Falls back to the given context when it has no application context.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** The server as a base URL, e.g. "http://127.0.0.1:8080": split into scheme and host. */
        public Builder server(String baseUrl) {
            int at = baseUrl.indexOf("://");
            this.scheme = at < 0 ? "https://" : baseUrl.substring(0, at + 3);
            this.host = at < 0 ? baseUrl : baseUrl.substring(at + 3);
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder appVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder deviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder uid(String uid) {
            this.uid = uid;
            return this;
        }

        /**
         * The key and secret are set together, and both default to empty strings.
         */
        public Builder sign(String key, String secret) {
            this.signKey = key;
            this.signSecret = secret;
            return this;
        }

        public Builder rootDir(File rootDir) {
            this.rootDir = rootDir;
            return this;
        }

        /**
         * Can be called more than once, and each call yields a new config with its own client.
         */
        public GeckoConfig build() {
            return new GeckoConfig(this);
        }
    }
}
