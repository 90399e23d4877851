package com.renvizo.dc.spi.msgLogTrace;

public class CommandResult {}
