package com.renvizo.dc.util.host;

public class CollectorHost {}
