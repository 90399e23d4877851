package com.renvizo.dc.util.common.utils.sql;

public abstract class AbstractPreparedStatement {}
