package com.renvizo.dc.util;

public class DateUtil2 {}
