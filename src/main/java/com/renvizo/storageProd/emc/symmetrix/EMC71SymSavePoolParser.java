/*
 * Builds one command line that lists every pool for the configured id as XML, and passes it to
 * EMC6SymParserUtil.getAllSaveDevPools to run and parse. It then fills in the Kb totals of each
 * returned pool from its track counts. The constructor fixes the command directory, id, microcode
 * version and extra environment variables, and getSavePoolList reads them all.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class EMC71SymSavePoolParser {

    private String commandHome = null;
    private String strSymId    = null;
    private String strMicroCodeVersion = null;
    private HashMap<String, String> addEnvVars = null;

    public EMC71SymSavePoolParser(String commandHome, String strSymid,
            String strMicroCodeVersion, HashMap<String, String> addEnvVars) {
        this.commandHome       = commandHome;
        this.strSymId          = strSymid;
        this.strMicroCodeVersion = strMicroCodeVersion;
        this.addEnvVars        = addEnvVars;
    }

    /**
     * Returns a one-element array holding the whole command line as a single string; for example,
     * home "/opt/bin" and id "1234" give "/opt/bin/symsnap -sid 1234 list -pools -all -output
     * xml_element" where the separator is "/".
     */
    public String[] getCommand() {
        return new String[] { new StringBuilder().append(commandHome)
                .append(File.separator).append("symsnap").append(" -sid ")
                .append(strSymId).append(" list -pools -all -output xml_element").toString() };
    }

    public ArrayList getSavePoolList() throws Exception {
        String[] objCommand = getCommand();
        String strCommand = objCommand[0];

        ArrayList objSavePoolList = EMC6SymParserUtil.getAllSaveDevPools(
                strCommand, addEnvVars);

        // A null or empty result skips the loop and is returned as is, so the version string is
        // never parsed in that case.
        if (objSavePoolList != null && objSavePoolList.size() > 0) {
            for (int i = 0; i < objSavePoolList.size(); i++) {
                // Each element must be an EMC71SymSaveDevPool, or the cast throws
                // ClassCastException.
                EMC71SymSaveDevPool objSymSavePool = (EMC71SymSaveDevPool) objSavePoolList.get(i);
                // The version must parse as a decimal int, or NumberFormatException propagates to
                // the caller.
                int iMicroCodeNumber = Integer.parseInt(strMicroCodeVersion);
                // Versions above 5771 use a factor of 64 per track and others use 32: "5874" turns
                // 100 used tracks into 6400, while "5671" turns them into 3200.
                if (iMicroCodeNumber > 5771) {
                    objSymSavePool.setTotalEnabledKb(objSymSavePool.getTotalEnabledTracks()*64);
                    objSymSavePool.setTotalKb(objSymSavePool.getTotalTracks()*64);
                    objSymSavePool.setTotalFreeKb(objSymSavePool.getTotalFreeTracks()*64);
                    objSymSavePool.setTotalUsedKb(objSymSavePool.getTotalUsedTracks()*64);
                } else {
                    objSymSavePool.setTotalEnabledKb(objSymSavePool.getTotalEnabledTracks()*32);
                    objSymSavePool.setTotalKb(objSymSavePool.getTotalTracks()*32);
                    objSymSavePool.setTotalFreeKb(objSymSavePool.getTotalFreeTracks()*32);
                    objSymSavePool.setTotalUsedKb(objSymSavePool.getTotalUsedTracks()*32);
                }
            }

        }

        return objSavePoolList;
    }

}
