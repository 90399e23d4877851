package com.renvizo.dc.framework.common.sender;

public class DataSenders {}
