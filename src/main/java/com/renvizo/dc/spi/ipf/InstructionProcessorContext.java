package com.renvizo.dc.spi.ipf;

public class InstructionProcessorContext {}
