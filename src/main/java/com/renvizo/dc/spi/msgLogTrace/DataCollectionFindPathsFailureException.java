package com.renvizo.dc.spi.msgLogTrace;

import com.renvizo.dc.util.msgLogTrace.MsgConstants;

/** Finding the managed paths of a host failed (FindPathsFailure). */
public class DataCollectionFindPathsFailureException extends DataCollectionException {

	private static final long serialVersionUID = 1L;

	public DataCollectionFindPathsFailureException(MsgConstants.MsgType errType, String message) {
		super(errType, message);
	}
}
