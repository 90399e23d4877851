/*
 * Routes console messages to subscribed queues through one shared, lazily created instance. A
 * Hashtable maps each key to a list of {queue, extra text or null} pairs. Subscribe adds a pair,
 * unsubscribe removes a queue's pairs and drops keys left empty, and publish inserts the message
 * into each queue under its key whose extra text is null or appears in the message text. All three
 * are synchronized on the instance, so list changes never overlap a publish loop.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc;

import com.renvizo.dc.util.BlockedQueue;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * Hands console-mode messages to the queues subscribed to their key. A subscription may also ask
 * for a second text the message must hold, e.g. "terminated" with "Session".
 */
public class TSMMessageNotifier {

	/**
	 * Created on the first getInstance call and kept for the life of the class.
	 */
	private static TSMMessageNotifier instance = null;

	/**
	 * key -> list of { queue, second text or null }
	 */
	private Hashtable interestingMessages = new Hashtable();

	/**
	 * Synchronized so two first callers cannot each build their own instance.
	 */
	public static synchronized TSMMessageNotifier getInstance() {
		if (instance == null) {
			instance = new TSMMessageNotifier();
		}
		return instance;
	}

	/**
	 * Returns the live table, not a copy. Changes made through it bypass this object's lock.
	 */
	public Hashtable getInterestingMessages() {
		return interestingMessages;
	}

	public void subscribe(BlockedQueue queue, String key) {
		subscribe(queue, key, null);
	}

	public synchronized void subscribe(BlockedQueue queue, String key, String alsoContains) {
		// Creates the list the first time a key is subscribed, so publish and unsubscribe find
		// either a list or null.
		ArrayList subscribers = (ArrayList) interestingMessages.get(key);
		if (subscribers == null) {
			subscribers = new ArrayList();
			interestingMessages.put(key, subscribers);
		}
		// Duplicates are kept, so subscribing the same queue twice to one key makes it receive
		// each matching message twice.
		subscribers.add(new Object[] { queue, alsoContains });
	}

	public synchronized void unsubscribe(BlockedQueue queue, String key) {
		ArrayList subscribers = (ArrayList) interestingMessages.get(key);
		if (subscribers == null) {
			return;
		}
		for (Iterator it = subscribers.iterator(); it.hasNext();) {
			// Matches by reference and ignores the extra text, so every subscription of this queue
			// under the key is removed in one call.
			if (((Object[]) it.next())[0] == queue) {
				it.remove();
			}
		}
		// Drops an emptied list so that publish on this key returns early, as it does for a key
		// never subscribed.
		if (subscribers.isEmpty()) {
			interestingMessages.remove(key);
		}
	}

	public synchronized void publish(TSMMessage message) {
		ArrayList subscribers = (ArrayList) interestingMessages.get(message.getKey());
		if (subscribers == null) {
			return;
		}
		// Inserts run while this notifier's lock is held, so subscribe, unsubscribe and any other
		// publish wait until every insert returns.
		for (int i = 0; i < subscribers.size(); i++) {
			Object[] subscriber = (Object[]) subscribers.get(i);
			// For a subscription with extra text "Session", the message text "Session 5
			// terminated" holds it at index 0 and is inserted, while "Process ended" gives -1 and
			// is skipped. A null message text with a non-null extra text throws a
			// NullPointerException.
			if (subscriber[1] == null || message.getMessage().indexOf((String) subscriber[1]) != -1) {
				((BlockedQueue) subscriber[0]).insert(message);
			}
		}
	}
}
