/*
 * Holds the status of one tape drive as a plain value object behind the TapeStatus interface.
 * Index, name, timezone, in-use value, status code, drive type, server name and poll time are
 * stored. The interface's device, media, timing, library, online and state members keep nothing:
 * their setters discard input and their getters return null, false or a fixed vendor id. Setters
 * may be called in any order, and any field may be left at its default.
 */
package com.renvizo.dc.subsystem.symantec.netbackup.domain.nbu60;

import com.renvizo.dc.subsystem.symantec.netbackup.driverInterface.TapeStatus;

import java.sql.Timestamp;
import java.util.Calendar;

public class NetBackup60TapeStatus implements TapeStatus
{
    private int driveIndex;
    private String driveName = null;
    /**
     * Only the time zone of this Calendar is read anywhere here; toString prints its ID.
     */
    private Calendar timezone = null;
    private int inUse = 0;
    /**
     * Status starts at 0x3 rather than 0, so a record whose status is never set still reports that
     * code.
     */
    private int status = 0x3;
    private String driveType =null;
    
    private String bmServerName = null;
    @Override
    public String toString() 
    {
        StringBuffer aoStrBuf = new StringBuffer();
        aoStrBuf.append("driveIndex: " + driveIndex + "\n");
        aoStrBuf.append("driveName: " + driveName + "\n");
        aoStrBuf.append("inUse: " + inUse + "\n");
        aoStrBuf.append("status: " + status + "\n");
        aoStrBuf.append("driveType: " + driveType + "\n");
        aoStrBuf.append("bmServerName: " + bmServerName + "\n");
        // polltime is declared near the end of the class and is printed as "null" when unset, like
        // the other string fields.
        aoStrBuf.append("polltime: " + polltime + "\n");
        
        // A null timezone omits the Timezone line entirely instead of printing "null".
        if (timezone != null) 
        {
            aoStrBuf.append("Timezone: " + timezone.getTimeZone().getID() + "\n");
        }
        return aoStrBuf.toString();
    }
    public int     getDriveIndex()     
    { 
    	return driveIndex;        
    }
    public void    setDriveIndex(int driveIndex) 
    {        
    	this.driveIndex = driveIndex;        
    }
    public String getDriveName() 
    {
        return driveName;        
    }
    public void setDriveName(String driveName) 
    {
        this.driveName = driveName;        
    }
     
 
    /**
     * No device name is kept: getDeviceName always returns null, whatever was passed to
     * setDeviceName.
     */
    public String getDeviceName() 
    {
        return null;        
    }
    public void setDeviceName(String LibraryName) 
    {
    }
 
    
    
    public Calendar getTimezone() 
    {
        return timezone;        
    }
    public void setTimezone(Calendar timezone) 
    {
        this.timezone = timezone;        
    }
 
    public int getInUse()
    {
        return inUse;
    }
    public void setInUse(int inUse) 
    {
        this.inUse = inUse;        
    }
    public String getBmServerName() 
    {
        return bmServerName;        
    }
    public void setBmServerName(String bmServerName) 
    {
        this.bmServerName = bmServerName;        
    }
    public String getDriveType() 
    {
        return driveType;        
    }
    public void setDriveType(String driveType) 
    {
        this.driveType = driveType;        
    }
    public int getStatus() 
    {
        return status;        
    }
    public void setStatus(int status) 
    {
        this.status = status;        
    }
    public String getPolltime() 
    {
        return polltime;        
    }
    public void setPolltime(String polltime) 
    {
        this.polltime = polltime;        
    }
	private String polltime;

	/**
	 * From here on, a get after its matching set still returns null, so callers cannot round-trip
	 * these values.
	 */
	@Override
	public String getMediaName() {
		return null;
	}
	@Override
	public void setMediaName(String mediaName) {
	}
	@Override
	public Timestamp getStartTime() {
		return null;
	}
	@Override
	public void setStartTime(Timestamp startTime) {
	}
	@Override
	public Timestamp getFinishTime() {
		return null;
	}
	@Override
	public void setFinishTime(Timestamp finishTime) {
	}
	@Override
	public String getLastUse() {
		return null;
	}
	@Override
	public void setLastUse(String lastUse) {
	}
	/**
	 * The vendor id is fixed at 1 for every instance.
	 */
	@Override
	public int getVendorId() {
		return 1;
	}
	@Override
	public String getLibraryName() {
		return null;
	}
	@Override
	public void setLibraryName(String LibraryName) {
	}
	@Override
	public boolean isOnline()
	{
		return false;
	}
	@Override
	public void setOnline(boolean online) 
	{
	}
	@Override
	public String getStateStr() 
	{
		return null;
	}
	@Override
	public void setStateStr(String stateStr)
	{
	}
	@Override
	public String getStatusStr() 
	{
		return null;
	}
	@Override
	public void setStatusStr(String statusStr) 
	{
	}
	@Override
	public String getPathStatus() 
	{
		return null;
	}
	@Override
	public void setPathStatus(String pathStatus)
	{
	}
	
	
}
