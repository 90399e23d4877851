package com.renvizo.dc.framework.common.constant;

public enum Status { SUCCESS, WARNING, ERROR }
