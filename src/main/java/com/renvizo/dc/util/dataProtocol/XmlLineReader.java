package com.renvizo.dc.util.dataProtocol;

public class XmlLineReader {}
