/*
 * Immutable snapshot built by Builder, whose channel, version and host fields become project,
 * hostVersion and logger. Nothing is required: unset strings and the logger stay null and timeout
 * stays 0, and build runs no checks.
 */
package com.tt.ug.reward.game;

/**
 * Settings of one resource host: its project (channel), host version, download timeout and the
 * host it talks through.
 */
public class HostConfig {
    private final String project;
    private final String hostVersion;
    private final int timeout;
    private final HostLogger logger;

    private HostConfig(Builder builder) {
        this.project = builder.channel;
        this.hostVersion = builder.version;
        this.timeout = builder.timeout;
        // The builder's host setter fills logger, so host(...) is how a HostLogger reaches the
        // config.
        this.logger = builder.host;
    }

    public String project() {
        return project;
    }

    public String hostVersion() {
        return hostVersion;
    }

    public int timeout() {
        return timeout;
    }

    public HostLogger logger() {
        return logger;
    }

    public static class Builder {
        private String channel;
        private String version;
        private int timeout;
        private HostLogger host;

        public Builder channel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        public Builder timeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        public Builder host(HostLogger host) {
            this.host = host;
            return this;
        }

        /**
         * Each build copies the current builder values, so later builder changes do not affect
         * configs already built.
         */
        public HostConfig build() {
            return new HostConfig(this);
        }
    }
}
