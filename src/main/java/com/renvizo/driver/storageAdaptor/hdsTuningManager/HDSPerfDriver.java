package com.renvizo.driver.storageAdaptor.hdsTuningManager;

import com.renvizo.dc.util.msgLogTrace.LogException;
import com.renvizo.driver.Driver;
import com.renvizo.driver.storageAdaptor.PortPerformanceData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * Driver contract for Hitachi performance collection through Tuning Manager: report files are
 * made per RAID agent service ID and read back as port and LUN performance lists.
 */
public interface HDSPerfDriver extends Driver {

	public ArrayList getAllServiceIds();

	public void executeJPCRDEFCreate() throws LogException;

	public void setReportingIntervalInSecs(String reportingIntervalInSecs);

	public String getArrayDetailFileName(String serviceId) throws Exception;

	public Map<String, String> getArrayDetailDataMap(String oFileName) throws Exception;

	public Calendar getDateFromString(String str);

	public String getDateAsString(Date date);

	public String getPortPerfFileName(String serviceId, String currentTime, Long startRecordTime) throws Exception;

	public ArrayList<PortPerformanceData> getPortPerformanceList(String oFileName) throws Exception;

	public ArrayList getLunPerfFileNameList(String serviceId, String currentTime, Long startRecordTime) throws Exception;

	public ArrayList getLunPerformanceList(String oFileName) throws Exception;
}
