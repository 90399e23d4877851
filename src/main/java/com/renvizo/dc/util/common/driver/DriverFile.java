package com.renvizo.dc.util.common.driver;

public class DriverFile extends java.io.File { public DriverFile(){super("");} }
