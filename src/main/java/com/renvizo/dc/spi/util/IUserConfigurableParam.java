/*
 * Looks up user configuration values by key, as strings or ints, narrowed by server name, os code
 * and qualifier. HostParamUtil reads its settings through these and passes -1 as os when none is
 * given.
 */
package com.renvizo.dc.spi.util;

/**
 * This is service interface for getting user configurable parameters.
 */
public interface IUserConfigurableParam {
    String getValue(String key, String serverGivenName, int os, String qualifier);

    String getValue(String key, String serverGivenName, int os);

    String getValue(String key, String serverGivenName);

    String getValue(String key);

    /**
     * HostParamUtil returns these ints unchanged, for example as the SSH port or the number of
     * lines to skip.
     */
    int getIntValue(String key, String serverGivenName, int os, String qualifier);

    int getIntValue(String key, String serverGivenName, int os);

    int getIntValue(String key, String serverGivenName);

    int getIntValue(String key);

    long getTimeoutValue(String serverType, String collectorStage, String serverName, String serverId, int os);

    boolean isServerTimeoutSet(String serverName);
}
