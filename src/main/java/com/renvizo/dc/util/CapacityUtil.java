/*
 * Finds numbers followed by a size unit in free text and converts each one to kilobytes; it also
 * turns byte counts into whole kilobytes or megabytes. Unit names come from CapacityEnum, and
 * decimal and binary spellings share one factor, so 1 GB and 1 GiB both give 1048576.
 */
package com.renvizo.dc.util;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CapacityUtil {

	/**
	 * These factors convert one of each unit into kilobytes, each step multiplying by 1024.
	 */
	public static final long KB2KB = 1L;

	public static final long MB2KB = 1024L;

	public static final long GB2KB = MB2KB * 1024L;

	public static final long TB2KB = GB2KB * 1024L;

	public static final long PB2KB = TB2KB * 1024L;

	public static final long EB2KB = PB2KB * 1024L;

	public static final long ZB2KB = EB2KB * 1024L;

	// Overflows a long, evaluates to 0
	public static final long YB2KB = ZB2KB * 1024L;

	private static final String defaultCharsAfterCapacity = " ";

	private static final String defaultCharsAfterUnit = " ,.:);";

	/**
	 * Alternation of all unit names, built on the first call and reused afterwards.
	 */
	private static String unitPattern = null;

	/**
	 * The parser takes the first constant whose name occurs, ignoring case, in the matched text,
	 * so this order decides which factor is applied.
	 */
	public enum CapacityEnum {
		 GiB(CapacityUtil.GB2KB),
		 GB(CapacityUtil.GB2KB),
		 MiB(CapacityUtil.MB2KB),
		 MB(CapacityUtil.MB2KB),
		 TB(CapacityUtil.TB2KB),
		 TiB(CapacityUtil.TB2KB),
		 PB(CapacityUtil.PB2KB),
		 PiB(CapacityUtil.PB2KB),
		 EB(CapacityUtil.EB2KB),
		 EiB(CapacityUtil.EB2KB),
		 ZB(CapacityUtil.ZB2KB),
		 ZiB(CapacityUtil.ZB2KB),
		 YB(CapacityUtil.YB2KB),
		 YiB(CapacityUtil.YB2KB),
		 KB(CapacityUtil.KB2KB),
		 KiB(CapacityUtil.KB2KB);

		long factor;

		private CapacityEnum(long factor) {
			this.factor = factor;
		}

		public long getFactor() {
			return this.factor;
		}
	}

	/**
	 * Example with the defaults: "Disk 1.5 GB, free 200 MB" matches "1.5 GB," and "200 MB ". After
	 * the unit and trailing characters are stripped, this gives 1.5 × 1048576 = 1572864 and 200 ×
	 * 1024 = 204800.
	 */
	public static List<Long> getCapacities(String inputString, String charsAfterCapacity,
			boolean spaceAfterCapacity, String charsAfterUnit) {
		List<Long> capacities = new ArrayList<Long>();
		if (StringUtil.isEmptyORNull(inputString)) {
			return capacities;
		}

		if (StringUtil.isEmptyORNull(charsAfterCapacity)) {
			charsAfterCapacity = CapacityUtil.defaultCharsAfterCapacity;
		}
		if (StringUtil.isEmptyORNull(charsAfterUnit)) {
			charsAfterUnit = " ";
		}

		// Spaces in the allowed characters become \s inside a character class, so any whitespace
		// counts.
		charsAfterCapacity = "[" + charsAfterCapacity.replaceAll(" ", "\\\\s") + "]";
		// With spaceAfterCapacity false the separator is optional and may repeat; with true,
		// exactly one separator character is required.
		if (!spaceAfterCapacity) {
			charsAfterCapacity += "*";
		}

		charsAfterUnit = "[" + charsAfterUnit.replaceAll(" ", "\\\\s") + "]";

		if (CapacityUtil.unitPattern == null) {
			StringBuffer sb = new StringBuffer();
			for (CapacityEnum unit : CapacityEnum.values()) {
				sb.append("|" + unit.name());
			}
			CapacityUtil.unitPattern = "(" + sb.toString().substring(1) + ")";
		}
		// (?i) sits after the number, so only the unit and what follows it are matched ignoring
		// case.
		String pattern = "(\\d+\\.\\d+|\\d+|-\\d+\\.\\d+|-\\d+)" + charsAfterCapacity + "(?i)"
				+ CapacityUtil.unitPattern + charsAfterUnit;

		Pattern p = Pattern.compile(pattern);
		// Padding with spaces lets a unit at the very end meet the required trailing character
		// when that set includes whitespace.
		Matcher m = p.matcher(" " + inputString + " ");
		while (m.find()) {
			for (CapacityEnum capacityEnum : CapacityEnum.values()) {
				if (m.group().toLowerCase().contains(capacityEnum.name().toLowerCase())) {
					String capacityStr = m.group().toLowerCase();
					capacityStr = capacityStr.replaceAll(capacityEnum.name().toLowerCase(), "")
							.trim();
					capacityStr = capacityStr.replaceAll(charsAfterUnit + "$", "").trim();
					capacityStr = capacityStr.replaceAll(charsAfterCapacity + "$", "").trim();
					double capacityVal = StringUtil.stringToDouble(capacityStr);
					// The product is rounded to the nearest kilobyte; the pattern also accepts
					// negative numbers.
					capacities.add(Math.round(capacityEnum.getFactor() * capacityVal));
					break;
				}
			}
		}

		return capacities;
	}
	
	public static List<Long> getCapacities(String inputString) {		
		return getCapacities(inputString, " ", false, CapacityUtil.defaultCharsAfterUnit);
	}

	/**
	 * Integer division truncates, so 1572863 bytes gives 1; zero or negative input gives 0.
	 */
	public static long covertBytesToMB(long lPhysicalSize) {
		long lPhysicalSizeInMB = 0;
		if (lPhysicalSize > 0) {
			lPhysicalSizeInMB = (lPhysicalSize / 1024) / 1024;
		}
		return lPhysicalSizeInMB;
	}

	public static long covertBytesToKB(long lPhysicalSize) {
		long lPhysicalSizeInKB = 0;
		if (lPhysicalSize > 0) {
			lPhysicalSizeInKB = (lPhysicalSize / 1024);
		}
		return lPhysicalSizeInKB;
	}

	public static void main(String[] args) {
		System.out.println(String.valueOf((Object) null));
	}

}
