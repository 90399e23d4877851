package com.renvizo.dc.spi.msgLogTrace;

import com.renvizo.dc.util.msgLogTrace.MsgConstants;

/** Finding the managed paths of a host failed (NoPathsFound). */
public class DataCollectionNoPathsFoundException extends DataCollectionException {

	private static final long serialVersionUID = 1L;

	public DataCollectionNoPathsFoundException(MsgConstants.MsgType errType, String message) {
		super(errType, message);
	}
}
