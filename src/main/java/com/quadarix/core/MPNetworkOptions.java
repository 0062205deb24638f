/*
 * Holds two HTTP timeouts in milliseconds, which can only be set through the nested builder. The
 * builder starts both timeouts at 60000, one minute, and build() copies its current values.
 */
package com.quadarix.core;

/**
 * Network options of the SDK's HTTP client: connection and read timeouts in milliseconds.
 */
public class MPNetworkOptions {

    private final int connectionTimeout;
    private final int readTimeout;

    private MPNetworkOptions(Builder builder) {
        this.connectionTimeout = builder.connectionTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public int getConnectionTimeout() {
        return connectionTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public static class Builder {
        private int connectionTimeout = 60000;
        private int readTimeout = 60000;

        public Builder setConnectionTimeout(int connectionTimeout) {
            this.connectionTimeout = connectionTimeout;
            return this;
        }

        public Builder setReadTimeout(int readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        /**
         * Each call makes a new object from the builder's values at that moment, so later setter
         * calls leave objects already built unchanged.
         */
        public MPNetworkOptions build() {
            return new MPNetworkOptions(this);
        }
    }
}
