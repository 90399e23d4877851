package com.renvizo.dc.util;

/** Enum helpers. */
public class EnumUtils {

	/** The constant of enumClass named name (any case), or null when there is none. */
	public static <T extends Enum<T>> T getEnumFromString(Class<T> enumClass, String name) {
		if (name == null)
			return null;
		for (T constant : enumClass.getEnumConstants())
			if (constant.name().equalsIgnoreCase(name.trim()))
				return constant;
		return null;
	}
}
