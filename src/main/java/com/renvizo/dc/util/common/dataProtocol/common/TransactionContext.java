package com.renvizo.dc.util.common.dataProtocol.common;

public class TransactionContext<T> {}
