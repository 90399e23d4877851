package com.renvizo.dc.spi.parser;

public class ParserContext {}
