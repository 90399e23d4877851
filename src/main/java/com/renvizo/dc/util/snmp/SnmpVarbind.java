package com.renvizo.dc.util.snmp;

/**
 * One variable binding of an SNMP walk: the OID, the type and value text as the walk printed them,
 * the value read by its type (parsedValue), and what the value most likely means (guessedValue,
 * e.g. the text of a string the walk printed in hex).
 */
public class SnmpVarbind {

	public final SnmpOid oid;
	public final String type;
	public final String value;
	public final Object parsedValue;
	public final Object guessedValue;

	public SnmpVarbind(SnmpOid oid, String type, String value, Object parsedValue, Object guessedValue) {
		this.oid = oid;
		this.type = type;
		this.value = value;
		this.parsedValue = parsedValue;
		this.guessedValue = guessedValue;
	}

	/** The varbind as a walk prints it, with the OID in the given format. */
	public String dump(SnmpOidFactory factory, String format) {
		String oidText = factory == null ? oid.toString() : factory.format(oid, format);
		return type == null ? oidText + " = " + value : oidText + " = " + type + ": " + value;
	}

	public String toString() {
		return dump(null, SnmpConstants.NUMERIC_FORMAT);
	}
}
