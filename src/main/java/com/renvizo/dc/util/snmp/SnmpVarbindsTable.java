package com.renvizo.dc.util.snmp;

public class SnmpVarbindsTable {
	public static class SnmpVarbindsTableRow {}
}
