package com.renvizo.dc.spi.connector;

public interface SubSystemConnector {}
