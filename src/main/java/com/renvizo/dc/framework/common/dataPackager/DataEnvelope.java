package com.renvizo.dc.framework.common.dataPackager;

public class DataEnvelope implements java.io.Serializable {}
