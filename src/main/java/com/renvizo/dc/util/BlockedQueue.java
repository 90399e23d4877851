package com.renvizo.dc.util;

public class BlockedQueue {}
