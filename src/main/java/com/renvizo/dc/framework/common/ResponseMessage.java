package com.renvizo.dc.framework.common;

public class ResponseMessage<T> {}
