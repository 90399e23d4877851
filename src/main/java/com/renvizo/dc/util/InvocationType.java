package com.renvizo.dc.util;

public enum InvocationType { NONE }
