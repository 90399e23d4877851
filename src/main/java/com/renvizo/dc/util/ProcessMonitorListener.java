package com.renvizo.dc.util;

public interface ProcessMonitorListener {}
