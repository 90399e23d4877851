/*
 * A thread that turns tape mount and dismount console messages into TSM5Drive changes. The
 * constructor subscribes to TSMMessageNotifier, so messages queue up before start is called, and
 * run reads them until the queue yields null. For a mount it asks TSM5DriveParser for the drive,
 * falls back to the names in the message, and stores the drive by volume in mountedTapes. For a
 * dismount it takes the stored drive out of that table. Each change goes to the queue given to
 * setTapeMountDisMount, and changes made before that call are dropped.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5.TSM5Drive;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessage;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessageNotifier;
import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.LogWriter;

import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Follows tape mounts (ANR8337I) and dismounts (ANR8468I) on the console. The mounted tapes are
 * kept by volume name; each change is pushed into the tape mount/dismount queue once it is set.
 */
public class TSM5DriveStatusMessageProcessor extends Thread {

	/**
	 * Group 1 is the volume and group 2 the drive; for example, "volume VOL001 mounted in drive
	 * DRV1" gives VOL001 and DRV1.
	 */
	private static final Pattern MOUNT = Pattern.compile("volume (\\S+) mounted in drive (\\S+)");
	private static final Pattern DISMOUNT = Pattern.compile("volume (\\S+) dismounted from drive (\\S+)");

	private transient TSM5Driver driver = null;
	private BlockedQueue messageQueue = new BlockedQueue();
	private BlockedQueue tapeMountDisMount = null;
	private Hashtable mountedTapes = new Hashtable();

	public TSM5DriveStatusMessageProcessor(TSM5Driver aoDriver) {
		driver = aoDriver;
		TSMMessageNotifier.getInstance().subscribe(messageQueue, "ANR8337I");
		TSMMessageNotifier.getInstance().subscribe(messageQueue, "ANR8468I");
	}

	public void run() {
		TSMMessage aoMessage = null;
		while (true) {
			try {
				aoMessage = (TSMMessage) messageQueue.remove();
				if (aoMessage == null) {
					LogWriter.log.info("messageQueue.close().");
					break;
				}
				LogWriter.log.info("Got Event --> " + aoMessage.getMessage());
				Matcher mount = MOUNT.matcher(aoMessage.getMessage());
				Matcher dismount = DISMOUNT.matcher(aoMessage.getMessage());
				TSM5Drive aoDrive = null;
				// The mount pattern is tried first, so a message that matches both patterns counts
				// as a mount only.
				if (mount.find()) {
					aoDrive = TSM5DriveParser.getDrive(mount.group(1), driver);
					if (aoDrive == null) {
						aoDrive = new TSM5Drive();
						aoDrive.setDriveName(mount.group(2));
						aoDrive.setVolumeName(mount.group(1));
					}
					aoDrive.setDriveState("MOUNTED");
					// A second mount of the same volume replaces the stored entry.
					mountedTapes.put(mount.group(1), aoDrive);
				} else if (dismount.find()) {
					// Removing the entry keeps the table to mounted tapes only. A volume that is
					// not in the table still produces a drive built from the message.
					aoDrive = (TSM5Drive) mountedTapes.remove(dismount.group(1));
					if (aoDrive == null) {
						aoDrive = new TSM5Drive();
						aoDrive.setDriveName(dismount.group(2));
						aoDrive.setVolumeName(dismount.group(1));
					}
					aoDrive.setDriveState("DISMOUNTED");
				}
				if (aoDrive != null && tapeMountDisMount != null) {
					tapeMountDisMount.insert(aoDrive);
				}
			} catch (Exception aoExec) {
				LogWriter.log.error("Caught an Exception while capturing a tape mount!!!", aoExec);
			}
		}
	}

	/**
	 * Returns the live table, which the run thread keeps changing, not a copy.
	 */
	public Hashtable getMountedTapes() {
		return mountedTapes;
	}

	public void setTapeMountDisMount(BlockedQueue tapeMountDisMount) {
		this.tapeMountDisMount = tapeMountDisMount;
	}
}
