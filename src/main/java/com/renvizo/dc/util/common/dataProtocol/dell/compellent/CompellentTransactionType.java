package com.renvizo.dc.util.common.dataProtocol.dell.compellent;

public enum CompellentTransactionType { SAVE_STORAGE_ARRAY, REQUEST_STORAGE_ID, LOOKUP_CONSTANTS }
