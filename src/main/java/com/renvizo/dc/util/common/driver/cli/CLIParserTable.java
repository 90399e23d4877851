package com.renvizo.dc.util.common.driver.cli;

public class CLIParserTable {}
