package com.renvizo.dc.spi.ipf.xml;

public class XMLInstructionProcessor {}
