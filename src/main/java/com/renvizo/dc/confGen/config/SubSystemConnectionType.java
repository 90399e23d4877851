/*
 * Declares paired getters and setters for a subsystem connection's settings, mixing nested thread
 * pool, extra element and remote host objects with scalar values; no checks are declared, so
 * ranges and consistency between values rest with implementations.
 */
package com.renvizo.dc.confGen.config;

/**
 * Connection type of subsystem.
 */
public interface SubSystemConnectionType
{

    ThreadPoolType getThreadPool();

    void setThreadPool(ThreadPoolType value);

    AdditionalElementsType getAdditionalElements();

    void setAdditionalElements(AdditionalElementsType value);

    String getPassword();

    void setPassword(String value);

    int getServerPort();

    void setServerPort(int value);

    /**
     * Boxed Integer, unlike the int settings, so null can stand for an unset timeout.
     */
    Integer getConnectionTimeout();

    void setConnectionTimeout(Integer value);

    String getUserId();

    void setUserId(String value);

    String getServerAddress();

    void setServerAddress(String value);

    int getMinConnections();

    void setMinConnections(int value);

    String getSubSystemDriver();

    void setSubSystemDriver(String value);

    int getMaxConnections();

    void setMaxConnections(int value);

    String getSubsystemSoftwareHome();

    void setSubsystemSoftwareHome(String value);

    RemoteHostType getRemoteHost();

    void setRemoteHost(RemoteHostType value);

    /**
     * Long admits null, so callers must check before unboxing to a primitive.
     */
    Long getSubSystemId();

    void setSubSystemId(Long value);

    /**
     * Typed int rather than boolean, so the contract does not limit it to two values.
     */
    int getIsSecureConnection();

    void setIsSecureConnection(int value);

    int getExpirationTime();

    void setExpirationTime(int value);

    String getURL();

    void setURL(String value);

    int getConnectionRetry();

    void setConnectionRetry(int value);
}
