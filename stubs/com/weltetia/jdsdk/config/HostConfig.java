/*
 * Stand-in for the host SDK's host table: each host is read from the system property of its key
 * (e.g. -Dpersonal_host=localhost:8080); an unset key gives null.
 */
package com.weltetia.jdsdk.config;

public final class HostConfig {
    private static final HostConfig INSTANCE = new HostConfig();

    private HostConfig() {
    }

    public static HostConfig getInstance() {
        return INSTANCE;
    }

    public String getHost(String key) {
        return System.getProperty(key);
    }
}
