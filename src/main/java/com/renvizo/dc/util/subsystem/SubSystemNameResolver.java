/*
 * Maps numeric vendor ids to subsystem names, mostly of the "vendor.product" form, and derives
 * other forms from such names: a vendor/product pair, a relative path using the platform
 * separator, or the product alone. Class names under a fixed package leader are parsed into the
 * same pair form. All methods are static and share no state; getVendorAndProductFromVendorId
 * builds on getSubSystem.
 */
package com.renvizo.dc.util.subsystem;

import com.renvizo.dc.util.LogWriter;

import java.io.File;

public class SubSystemNameResolver {

	/**
	 * Unlisted ids give null. Ids 23 and 231 both give "netapp.netapp".
	 */
	public static String getSubSystem(int pVendorId) {
		switch (pVendorId) {
		case 701:
			return "brocade.switch";
		case 702:
			return "brocade.mcdataswitch";
		case 703:
			return "cisco.switch";
		case 70302:
			return "cisco.cisco";

		case 1:
			return "symantec.netbackup";
		case 2:
			return "symantec.bue";
		case 3:
			return "legato.nw";
		case 4:
			return "ibm.tsm";
		case 5:
			return "commvault.simpana";
		case 6:
			return "data_protector";
		case 7:
			return "emc.avamar";
		case 9:
			return "general_backup";
		case 10:
			return "generic.host";

		case 21:
			return "hds.hds";
		case 23:
			return "netapp.netapp";
		case 24:
			return "hp";
		case 25:
			return "ibm";
		case 26:
			return "netapp.eseries";
		case 27:
			return "ibm.svc";
		case 28:
			return "hp.eva";
		case 29:
			return "dell.compellent";
		case 32:
			return "emc.datadomain";

		case 51:
			return "vmware.esx";
		case 52:
			return "ibm.vio";

		case 211:
			return "hitachi.hnas";
		case 221:
			return "emc.clariion";
		case 222:
			return "emc.symmetrix";
		case 223:
			return "emc.vnx";
		case 224:
			return "emc.vplex";
		case 225:
			return "emc.isilon";
		case 231:
			return "netapp.netapp";

		case 241:
			return "hp.3par";

		case 254:
			return "ibm.xiv";
		}
		return null;
	}

	/**
	 * Returns the vendor.product pair after the package leader. For example,
	 * "com.renvizo.dc.subsystem.emc.vnx.Collector" gives "emc.vnx". Fewer than two dots after the
	 * leader gives null.
	 */
	public static String getSubSystemFromClassName(String pClassName) {
		String leader = "com.renvizo.dc.subsystem.";
		if (pClassName == null) {
			return null;
		}
		if (!pClassName.startsWith(leader)) {
			LogWriter.log.error("Invalid Class Name " + pClassName);
			return null;
		}
		int idx = pClassName.substring(leader.length()).indexOf('.'); // first
																		// dot
		if (idx != -1) {
			// idx2 counts from just after the first dot, so the end index falls on the second dot:
			// for "emc.vnx.Collector", idx is 3 and idx2 is 3, giving an end of leader length plus
			// 7 and the result "emc.vnx".
			int idx2 = pClassName.substring(leader.length() + idx + 1)
					.indexOf('.'); // second dot
			if (idx2 != -1) {
				return pClassName.substring(leader.length(), leader.length()
						+ idx + 1 + idx2);
			}
		}
		return null;
	}

	public static String getPathFromSubSystem(String pName) {
		if (pName == null) {
			return null;
		}
		int idx = pName.indexOf('.');
		if (idx != -1) {
			// Splits only at the first dot, so "a.b.c" becomes "a", the separator, then "b.c"; a
			// name with no dot gives null.
			return pName.substring(0, idx) + File.separator
					+ pName.substring(idx + 1);
		}
		return null;
	}

	public static String getProductFromSubSystem(String pName) {
		if (pName == null) {
			return null;
		}
		// Takes the text after the last dot, so "emc.vnx" gives "vnx"; a name with no dot is
		// returned whole.
		int idx = pName.lastIndexOf('.');
		if (idx != -1) {
			return pName.substring(idx + 1);
		}
		return pName;
	}
	
	public static String[] getVendorAndProductFromVendorId(int pVendorId) {
		String fullname = getSubSystem(pVendorId);
		if (fullname == null) {
			return null;
		}
		int idx = fullname.indexOf('.');
		// Names with no dot, such as "hp" (24), "ibm" (25) or "data_protector" (6), reach the
		// final null.
		if (idx != -1) {
			return new String[]{fullname.substring(0, idx), fullname.substring(idx + 1)};
		}
		return null;
	}
	
}
