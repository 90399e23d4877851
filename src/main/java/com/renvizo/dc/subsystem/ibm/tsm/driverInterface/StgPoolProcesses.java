/*
 * Declares the state of a storage pool process followed on the console: process id, source and
 * destination pools, start and finish as int numbers, file and byte counts, state and status,
 * drives, process and subprocess types, messages and a timezone Calendar. Several properties have
 * only a setter.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driverInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A storage pool process (migration or storage pool backup) followed through the console mode.
 */
public interface StgPoolProcesses extends Serializable {

	String getProcessId();

	void setProcessId(String processId);

	String getSourceStoragePool();

	void setSourceStoragePool(String sourceStoragePool);

	void setDestStoragePool(String destStoragePool);

	/**
	 * The start is held as an int, not a Timestamp.
	 */
	int getStartTimeNum();

	void setStartTimeNum(int startTimeNum);

	void setFinishTimeNum(int finishTimeNum);

	void setNumberOfFiles(long numberOfFiles);

	void setBytes(long bytes);

	String getState();

	void setState(String state);

	String getStatus();

	void setStatus(String status);

	ArrayList getDrives();

	void setDrives(ArrayList drives);

	void setProcessType(String processType);

	void setSubProcessType(String subProcessType);

	ArrayList getMessages();

	void setMessages(ArrayList messages);

	void setTimezone(Calendar timezone);
}
