package com.renvizo.dc.spi.util;

public interface Datum {}
