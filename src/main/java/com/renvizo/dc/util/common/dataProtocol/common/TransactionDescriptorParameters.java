package com.renvizo.dc.util.common.dataProtocol.common;

public class TransactionDescriptorParameters {}
