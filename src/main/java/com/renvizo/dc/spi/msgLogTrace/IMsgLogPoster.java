package com.renvizo.dc.spi.msgLogTrace;

import com.renvizo.dc.util.msgLogTrace.MsgLog;

/** Takes the messages to post to the message log. */
public interface IMsgLogPoster {

	void pushMsg(MsgLog msgLog);
}
