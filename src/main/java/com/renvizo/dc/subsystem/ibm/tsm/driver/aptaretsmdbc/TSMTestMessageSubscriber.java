package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.LogWriter;

/**
 * Used by the console-mode test main: logs every message with an ANR or ANS id.
 */
public class TSMTestMessageSubscriber extends Thread {

	private BlockedQueue queue = new BlockedQueue();

	public TSMTestMessageSubscriber(TSMMessageNotifier notifier) {
		notifier.subscribe(queue, "ANR");
		notifier.subscribe(queue, "ANS");
		start();
	}

	public void run() {
		try {
			Object message;
			while ((message = queue.remove()) != null) {
				LogWriter.log.info("Got Message --> " + message);
			}
		} catch (InterruptedException e) {
		}
	}
}
