package com.renvizo.dc.util;

public abstract class ProcessMonitorThread extends Thread implements ProcessMonitorListener {}
