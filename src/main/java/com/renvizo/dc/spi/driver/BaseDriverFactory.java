package com.renvizo.dc.spi.driver;

public abstract class BaseDriverFactory implements DriverFactory {}
