package com.renvizo.dc.util.common.constants.dell.compellent;

public class CompellentConstants {}
