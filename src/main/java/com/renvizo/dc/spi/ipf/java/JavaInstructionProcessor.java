package com.renvizo.dc.spi.ipf.java;

public class JavaInstructionProcessor {}
