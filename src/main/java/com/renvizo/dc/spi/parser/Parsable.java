package com.renvizo.dc.spi.parser;

public interface Parsable {}
