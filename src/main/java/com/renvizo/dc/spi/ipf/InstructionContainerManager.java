package com.renvizo.dc.spi.ipf;

public class InstructionContainerManager {}
