package com.renvizo.dc.spi.parser;

public class AttributeValueDataParser {}
