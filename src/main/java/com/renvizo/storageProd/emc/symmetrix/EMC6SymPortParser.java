/*
 * Builds the array's front-end port list. It runs symcfg with "-fa all list -port -v", gets a map
 * from "symId|portName|portId" keys to port WWNs, and turns each entry into an EMC6SymPort marked
 * as a target. The WWN serves as both the world-wide name and the object id. The display name
 * joins the array id, the port name and the numeric port id.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

public class EMC6SymPortParser {
    private String commandHome = null;
    private String strSymId = null;
    private HashMap<String, String> addEnvVars = null;

    public EMC6SymPortParser(String commandHome, String strSymid, HashMap<String, String> addEnvVars) {
        this.commandHome = commandHome;
        this.strSymId = strSymid;
        this.addEnvVars = addEnvVars;
    }

    /**
     * Returns a one-element command array; a null home becomes the literal text "null" at the
     * start.
     */
    public String[] getCommand() {
        String[] aCommand = new String[1];

        StringBuilder command = new StringBuilder(String.valueOf(commandHome));
        command.append(File.separator).append("symcfg");
        command.append(" -sid ").append(strSymId);
        command.append(" -fa all list -port -v");
        aCommand[0] = command.toString();

        return aCommand;
    }

    public ArrayList getSymmetrixPortsList() throws Exception {
        ArrayList objSymmetrixPortsList = new ArrayList();
        EMC6SymPort objEMC6SymPort = null;

        String[] objCommand = getCommand();
        String strCommand = objCommand[0];
        HashMap ObjArrayPortToPortWWNMap = EMC6SymParserUtil.getDirectorPortToArrayPortWWN(strCommand,addEnvVars);
        Iterator ObjArrayPortToPortWWNMapIter = ObjArrayPortToPortWWNMap.keySet().iterator();
        // Each map entry becomes exactly one port, in HashMap iteration order, so the order of the
        // list is not fixed.
        while (ObjArrayPortToPortWWNMapIter.hasNext()) {
            String strArrayPort = (String) ObjArrayPortToPortWWNMapIter.next();
            String strPortWWN = (String) ObjArrayPortToPortWWNMap.get(strArrayPort);

            objEMC6SymPort = getEMC6SymPort(strArrayPort, strPortWWN);
            objSymmetrixPortsList.add(objEMC6SymPort);
        }

        return objSymmetrixPortsList;
    }

    /**
     * The key needs three pipe-separated tokens whose third is a decimal number: "1234|FA-7E|0"
     * gives the name "1234_FA-7E-0" and port id 0. The id is trimmed before parsing, and any other
     * non-numeric text throws NumberFormatException.
     */
    public EMC6SymPort getEMC6SymPort(String strArrayPort, String strPortWWN) {
        EMC6SymPort objEMC6SymPort = new EMC6SymPort();

        StringTokenizer objTokens = new StringTokenizer(strArrayPort, "|");
        String strStorageArrayId = objTokens.nextToken();
        String PortName = objTokens.nextToken();
        int iPortId = Integer.parseInt(objTokens.nextToken().trim());

        String strUniquePortName = strStorageArrayId + "_" + PortName + "-" + iPortId;
        objEMC6SymPort.setWorldWidePortName(strPortWWN);
        objEMC6SymPort.setObjectID(strPortWWN);
        objEMC6SymPort.setPortID(iPortId);
        objEMC6SymPort.setPortRole("Target");
        objEMC6SymPort.setName(strUniquePortName);

        return objEMC6SymPort;
    }
}
