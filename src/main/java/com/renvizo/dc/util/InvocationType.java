package com.renvizo.dc.util;

/**
 * How a remote command is invoked (NONE: as it is).
 */
public enum InvocationType { NONE }
