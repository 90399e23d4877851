/*
 * Lists the Symmetrix IDs known to the host and wraps each one in an EMC6SymStorageArray.
 * getSymIDsList takes the single command from getCommand and passes it, with the stored
 * environment variables, to EMC6SymParserUtil.getAllSymIDs. It then copies each returned ID into a
 * new array object.
 */
package com.renvizo.storageProd.emc.symmetrix;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class EMC6SymListParser
{
    private String commandHome = null;
    private HashMap<String, String> addEnvVars = null;
      
    public EMC6SymListParser(String commandHome, HashMap<String, String> addEnvVars)
    {
        this.commandHome = commandHome;
        this.addEnvVars = addEnvVars;
    }

    public String[] getCommand()
    {
        // The argument is part of the same string. For example, "/opt/emc" on Unix yields
        // "/opt/emc/symcfg list".
        return new String[] {commandHome + File.separator + "symcfg list"};
    }
    
    /**
     * The result keeps the util's order, and only the object ID is set on each entry. Exceptions
     * from the util propagate to the caller.
     */
    public ArrayList getSymIDsList() throws Exception
    {
        String[] objCommand        = getCommand();
        String   strCommand       = objCommand[0];
              
        ArrayList objStorageArray = new ArrayList();
        ArrayList objSymList = EMC6SymParserUtil.getAllSymIDs(strCommand, addEnvVars);
        
        for (int i = 0; i < objSymList.size(); i++)
        {
            String  strSymid                     = (String)objSymList.get(i);
            EMC6SymStorageArray objEMC6SymStorageArray = new EMC6SymStorageArray(); 
            
            objEMC6SymStorageArray.setObjectID(strSymid);
            
            objStorageArray.add(objEMC6SymStorageArray);
        }
        return objStorageArray;
    }

}
