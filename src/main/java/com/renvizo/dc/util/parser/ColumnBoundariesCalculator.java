package com.renvizo.dc.util.parser;

public class ColumnBoundariesCalculator {}
