/*
 * Background thread that sleeps for a configurable interval and then calls cleanUp on its pool,
 * repeating until unload is set.
 */
package com.renvizo.dc.util;

class CleanUpThread extends Thread {
	private GenericPool pool;
	private Long sleepTime;
	/**
	 * Guards sleepTime, so a new interval from setSleepTime is used from the next sleep on.
	 */
	private final Object sleepTimeLock = new Object();

	CleanUpThread(GenericPool pool, long sleepTime) {
		this.pool = pool;
		this.sleepTime = new Long(sleepTime);
		// The schedule gets the interval in whole minutes, so 90000 ms becomes "1".
		schedule = new ScheduleEvaluator((this.sleepTime / 1000 / 60) + "");
	}

	void setSleepTime(long newSleepTime) {
		synchronized (sleepTimeLock) {
			sleepTime = new Long(newSleepTime);
		}
	}

	boolean unload = false;

	private ScheduleEvaluator schedule = null;

	public void setUnload(boolean unload) {
		this.unload = unload;
		schedule.stopSchedule();
	}

	public void run() {

		while (!unload) {
			try {
				long toSleep;
				synchronized (sleepTimeLock) {
					toSleep = sleepTime.longValue();
				}

				sleep(toSleep);
				pool.cleanUp();
			} catch (Exception e) {
			}

		}
	}
}
