package com.renvizo.dc.util.csv;

public class CsvSequence {}
