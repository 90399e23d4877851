package com.renvizo.dc.util.common.driver;

public interface DriverFileStore {}
