package com.renvizo.dc.spi.protocolHandler;

public class CommandExecParameterHelper {}
