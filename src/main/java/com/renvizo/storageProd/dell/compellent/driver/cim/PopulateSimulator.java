/*
 * Runs a command-line tool that builds LogEnterpriseManager parameters from arguments and system
 * properties and passes them to execute. Each instance given to createInstance first has the host
 * cleared on every CIMObjectPath held in its properties, whether held directly or inside an array
 * value. The instance is then passed to the superclass under its own class name.
 */
package com.renvizo.storageProd.dell.compellent.driver.cim;

import com.renvizo.dc.util.common.driver.cim.CIMWrappedArrayValue;
import com.renvizo.dc.util.common.driver.cim.CIMWrappedInstance;
import com.renvizo.dc.util.common.driver.cim.CIMWrappedProperty;
import com.renvizo.dc.util.common.driver.cim.CIMWrappedValue;

import java.util.Vector;

import javax.wbem.cim.CIMObjectPath;

/**
 * Copies instances from a Dell Compellent SMI-S interface, clearing the host
 * of every object path they reference.
 */
public class PopulateSimulator extends LogEnterpriseManager {
	/**
	 * @throws Exception
	 *             failure
	 */
	public static void main(String[] args) throws Exception{
		// An existing validate setting is kept; "1" is set only when none is given.
		if( System.getProperty("validate") == null){
			System.setProperty("validate", "1");
		}
		
		String srcInstanceName = null;
		String destInstanceName = null;
		
		int defaultHttpPort = 5988;
		boolean isHttp = false;
		boolean resume = false;
		
		String bynameStr = System.getProperty("smis.byname");
		bynameStr = (bynameStr == null) ? "" : bynameStr;
		// Lookup by name is on unless smis.byname starts with "n" in any case, so an unset or
		// empty property gives true.
		boolean byname = bynameStr.toLowerCase().startsWith("n") ? false : true;
		
		if (args.length < 3) {
			System.err.println("Usage: LogEnterpriseManager userName password destination [port [source [isHttps [[namespace]]]]");
			System.err.println("           port defaults to 5988");
			System.err.println("           isHttps should be [true|false]");
			System.exit(1);
		}
		
		int arg = 0;
		
		String userName = args[arg++];
		String password = args[arg++];
		destInstanceName = args[arg++];
		// Without a fifth argument, the source comes from rawdataprefix or falls back to the
		// destination.
		srcInstanceName = System.getProperty("rawdataprefix", destInstanceName);
		
		int port = defaultHttpPort;
		
		String nameSpace = "/root/compellent";
		
		// Optional arguments are read in order, and the first missing one ends parsing. For
		// example, with five arguments the port and source are set, while isHttp and nameSpace
		// keep their defaults.
		try {
			port = Integer.valueOf(args[arg++], 10);
			srcInstanceName = args[arg++];
			isHttp = Boolean.valueOf(args[arg++]);
			nameSpace = args[arg++];
		}  catch (IndexOutOfBoundsException e) {
			// remaining optional arguments were not given
		}
		
		new PopulateSimulator().execute(new LogEnterpriseManager.Parameters(userName, password, srcInstanceName,
				destInstanceName, port, isHttp, nameSpace, resume, byname));
	}

	/**
	 * createInstance: clears the host names in the instance and then
	 * hands it to the super method.
	 */
	@Override
	protected void createInstance(String className, CIMWrappedInstance instance) {
		fixHost(instance);
		// The caller's className is replaced, so the instance's own class name is always used.
		className = instance.getClassName();
		super.createInstance(className, instance);
	}

	protected void fixHost(CIMWrappedInstance instance) {
		Vector<CIMWrappedProperty> props = instance.getAllProperties();
		
		for (CIMWrappedProperty prop : props) {
			CIMWrappedValue  value = prop.getValue();
			
			if (value instanceof CIMWrappedArrayValue) {
				CIMWrappedArrayValue arrayVal = (CIMWrappedArrayValue)value;
				
				// The paths are changed in place inside the array, and the same array object is
				// then stored back on the property.
				Vector<Object> actualValues = arrayVal.get();
				for (Object actualValue : actualValues) {
					if (actualValue == null) {
						continue;
					}
					
					if (actualValue instanceof CIMObjectPath) {
						((CIMObjectPath)actualValue).setHost(null);
					}
				}
				
				prop.setValue(arrayVal);
			} else {
				// A property with no value has nothing to clear.
				if (value == null) {
					continue;
				}
				
				Object actualValue = value.get();
				
				if (actualValue == null) {
					continue;
				}
				if (actualValue instanceof CIMObjectPath) {
					((CIMObjectPath)actualValue).setHost(null);
				}
			}
		}
		
	}
	
    
}
