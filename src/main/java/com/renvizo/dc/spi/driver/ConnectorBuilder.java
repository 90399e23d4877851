package com.renvizo.dc.spi.driver;

public class ConnectorBuilder {}
