package com.renvizo.dc.util;

import java.util.Calendar;
import java.util.Date;

/**
 * @ignore Schedule class evaluates the schedule. We support two notions of schedule. 
 * - static interval
 * - cron based evaluation 
 */
public class ScheduleEvaluator{

    private Calendar currentTime = null;
    private boolean isCronBasedSchedule = false;
    private long waitInterval = 0;
    private CrontabSchedule cronScheduleValue = null;

    public ScheduleEvaluator(String schedule) {
        setSchedule(schedule);
    }

	/**
	 * @param schedule interval in minutes, or a cron expression
	 */
    public void setSchedule(String schedule) {

	try {
	    this.isCronBasedSchedule = false;
	    // A plain integer means minutes, so "5" gives 300000 ms. Any other text is treated as a
	    // cron expression.
	    this.waitInterval = Integer.parseInt(schedule)*60L*1000L;
	} catch (NumberFormatException e) {
	    this.isCronBasedSchedule = true;
	}

	if (this.isCronBasedSchedule) {
	    this.waitInterval=0;
	    currentTime = Calendar.getInstance();
	    try {
		this.isCronBasedSchedule = true;
		cronScheduleValue = new CrontabSchedule(schedule);
		// Steps forward a second at a time from now to the first matching instant. The step
		// repeats if that instant has already passed when the difference is taken.
		while (waitInterval <= 0) {
		    currentTime.setTime(new Date(System.currentTimeMillis()));
		    while (!cronScheduleValue.equals(currentTime)) {
			currentTime.add(Calendar.SECOND, 1);
		    }
		    waitInterval = (currentTime.getTime().getTime() - System.currentTimeMillis());
		}
	    } catch (Exception e) {
	        // Text that is neither minutes nor a cron expression is refused; with no schedule at
	        // all the evaluator falls back to interval mode, waiting for stopSchedule.
	        if (schedule != null)
	            throw new IllegalArgumentException("Schedule is neither minutes nor a cron expression: " + schedule, e);
	        this.isCronBasedSchedule = false;
	    }
	}
    }
    
    /**
     * call this method to wait till in time for the task execution starts.
     * once the "in time" is achieved this method return. Another thread can 
     * invoke stopSchedule method to make this method return immediately.
     */
    
    public void waitTillReadyToExecuteTask() {

	if (!this.isCronBasedSchedule) {
	    try {
		synchronized (this) {
		    // stopSchedule's notify ends this wait early. A waitInterval of 0 waits until that
		    // notify arrives.
		    wait(this.waitInterval);
		}
	    } catch (InterruptedException e1) {
	    }

	} else {
	    // step forward a second at a time until the next time matching the cron schedule
	    while (waitInterval <= 0) {
		        currentTime.setTime(new Date(System.currentTimeMillis()));
		        while (!cronScheduleValue.equals(currentTime)) {
			            currentTime.add(Calendar.SECOND, 1);
		        }
		    
	            this.waitInterval = currentTime.getTime().getTime() - System.currentTimeMillis();
	    }
	    
	    try {
		synchronized (this) {
	        	wait(this.waitInterval);
	        	// The reset makes the next call compute the following cron match.
	        	this.waitInterval=0;
		}
	    } catch (InterruptedException e1) {
	    }
	    
	}

    }
    
    public synchronized void stopSchedule(){
	try{
	    notify();
	} catch(Exception e){}
    }

    public void clear() {
        currentTime = null;
        cronScheduleValue = null;
    }    
    
    public static int getScheduleTimeInMinutes(String asSchedule){
	return Integer.parseInt(asSchedule);
    }
    
    public int getWaitIntervalMins() {
    	// For example, 300000 ms gives 5. Any remainder below a full minute is dropped.
    	return (int)(this.waitInterval/60/1000);
    }
    
    /**
     * The value is stored as given and is used as milliseconds by the waits.
     */
    public void setWaitIntervalMins(long waitInterval) {
    	this.waitInterval = waitInterval;
    }
}
