package com.renvizo.dc.util.parser;

public class ColumnarParser {}
