package com.renvizo.dc.util.snmp;

public class SnmpOid {}
