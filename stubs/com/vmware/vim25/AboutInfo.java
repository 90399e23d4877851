/*
 * The vSphere class has a setter per field; this stub has none, so the fields keep their default
 * null.
 */
package com.vmware.vim25;

// Stand-in for the vSphere API type com.vmware.vim25.AboutInfo (no registry serves it): only the members this project calls.

public class AboutInfo extends DynamicData {

    private static final long serialVersionUID = 1L;

    protected String name;
    protected String fullName;
    protected String vendor;
    protected String version;
    protected String build;
    protected String localeVersion;
    protected String localeBuild;
    protected String osType;
    protected String productLineId;
    protected String apiType;
    protected String apiVersion;

    public String getName() {
        return name;
    }

    public String getFullName() {
        return fullName;
    }

    public String getVendor() {
        return vendor;
    }

    public String getVersion() {
        return version;
    }

    public String getBuild() {
        return build;
    }

    public String getLocaleVersion() {
        return localeVersion;
    }

    public String getLocaleBuild() {
        return localeBuild;
    }

    public String getOsType() {
        return osType;
    }

    public String getProductLineId() {
        return productLineId;
    }

    public String getApiType() {
        return apiType;
    }

    public String getApiVersion() {
        return apiVersion;
    }
}
