package com.renvizo.dc.spi.driver;

public interface Driver {}
