package com.renvizo.dc.framework.common;

public class PortMonitorThread extends Thread {}
