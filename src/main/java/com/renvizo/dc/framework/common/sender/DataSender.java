package com.renvizo.dc.framework.common.sender;

public interface DataSender {}
