package com.renvizo.dc.util;

public class OperatingSystem {}
