package com.renvizo.dc.util;

import java.util.ArrayList;

/** Storage collector helpers. */
public class StorageUtil {

	/** The array names of a comma-separated list, trimmed, blanks left out. */
	public static ArrayList getArrayNameList(String names) {
		ArrayList list = new ArrayList();
		if (names != null)
			for (String name : names.split(","))
				if (name.trim().length() > 0)
					list.add(name.trim());
		return list;
	}
}
