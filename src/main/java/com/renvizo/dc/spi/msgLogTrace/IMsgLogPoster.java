package com.renvizo.dc.spi.msgLogTrace;

public interface IMsgLogPoster {}
