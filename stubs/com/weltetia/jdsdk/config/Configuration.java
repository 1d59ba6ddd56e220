/*
 * Stand-in for the host SDK's configuration: the personal host comes from HostConfig.
 */
package com.weltetia.jdsdk.config;

public final class Configuration {
    private Configuration() {
    }

    public static String getPersonalHost() {
        return HostConfig.getInstance().getHost("personal_host");
    }
}
