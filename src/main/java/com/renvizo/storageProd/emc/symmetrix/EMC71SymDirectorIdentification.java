/*
 * Holds one director and port pair as plain strings, with getters, setters and an ObjectUtil text
 * form.
 */
package com.renvizo.storageProd.emc.symmetrix;

import com.renvizo.dc.util.ObjectUtil;
import com.renvizo.driver.storageAdaptor.emc.symmetrix.EMCSymDirectorIdentification;

/**
 * One director port of a masking view's port group (symaccess XML element Director_Identification).
 */
public class EMC71SymDirectorIdentification implements EMCSymDirectorIdentification
{
    private String dir;
    /**
     * A String, not a number, so a port value is stored exactly as the XML gives it.
     */
    private String port;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String toString()
    {
        return ObjectUtil.toDataString( this );
    }
}
