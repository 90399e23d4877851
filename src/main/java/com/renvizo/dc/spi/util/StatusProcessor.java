package com.renvizo.dc.spi.util;

public class StatusProcessor {}
