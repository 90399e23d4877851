/*
 * Holds one physical disk record as filled in by EMC6ClariionPDEVParser. Most fields take the text
 * or number reported under a label named in the parser's attribute map. Every accessor here reads
 * or writes one field, with no checks and no conversion. Identity, name, serial number, capacity
 * and array group come from inherited members. This class adds health counters, I/O statistics,
 * placement text and thin pool membership. The parser fills the fields first. Its parseFormat then
 * reads bus and strArrayGroup to derive the name and the array group and to set strThinpoolName,
 * so those two fields must be populated before parseFormat runs over the record.
 */
package com.renvizo.storageProd.emc.clariion;

import com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV;
import com.renvizo.storageProd.emc.EMC6PDEV;

/**
 * Fields start at Java defaults. A label absent from the output therefore leaves a String field
 * null and a numeric field 0, and callers cannot tell that 0 from a reported zero.
 */
@SuppressWarnings("nls")
public class EMC6ClariionPDEV
        extends EMC6PDEV
        implements EMCClariionPDEV {
  /**
   * Kept as the verbatim text of "Bind Signature". Nothing here interprets it.
   */
  private String                   bindSignature;
  /**
   * Tick counters are plain ints, and no relation between busyTicks and idleTicks is enforced.
   * Either may be set without the other.
   */
  private int                      busyTicks;
  /**
   * Part number text kept exactly as reported. It is never parsed or compared here.
   */
  private String                   clariionPartNumber;
  /**
   * In the parser's older label list "Drive Type" follows "Product Revision", while the newer list
   * places it near the end. Order is not reflected in this field.
   */
  private String                   driveType;
  /**
   * Hard and soft error counts are ints, so a reported count above Integer.MAX_VALUE cannot be
   * held in these fields.
   */
  private int                      hardReadErrors;
  private int                      hardWriteErrors;
  private int                      idleTicks;
  /**
   * Read and written volumes are long kilobyte counts, wider than the int request and retry
   * counters beside them.
   */
  private long                     kBytesRead;
  private long                     kBytesWritten;
  /**
   * Stored as text rather than a number; numberOfLuns is a separate value and is never derived
   * from this one.
   */
  private String                   lun;
  private int                      numberOfLuns;
  private int                      numberOfReads;
  private int                      numberOfWrites;
  /**
   * prctBound and prctRebuilt keep percentage text as reported, while prctBusy and prctIdle are
   * ints. Nothing here keeps prctBusy plus prctIdle at 100.
   */
  private String                   prctBound;
  private int                      prctBusy;
  private int                      prctIdle;
  private String                   prctRebuilt;
  private String                   productRevision;
  /**
   * Queue figures are longs, so they hold only whole numbers.
   */
  private long                     queueAvg;
  private long                     queueMax;
  private int                      readRequests;
  private int                      readRetries;
  /**
   * remappedSectors is an int count, whereas sectors below stays as text.
   */
  private int                      remappedSectors;
  /**
   * Kept as text, so units and any decimal part stay exactly as reported.
   */
  private String                   requestServiceTime;
  private String                   sectors;
  private int                      softReadErrors;
  private int                      softWriteErrors;
  /**
   * The parser's attribute map names "stripeBoundrayCrossing" as the target of "Stripe Boundary
   * Crossing". Renaming this field means changing that map entry to match.
   */
  private int                      stripeBoundrayCrossing;
  private String                   type;
  /**
   * userCapacity is a float kept as reported. Unlike the inherited capacity, parseFormat does not
   * scale it to kilobytes.
   */
  private float                    userCapacity;
  private int                      writeRequests;
  private int                      writeRetries;
  /**
   * Raw bus text, for example "0 Enclosure 0 Disk 5". parseFormat turns that into the name "Bus 0
   * Enclosure 0 Disk 5" and the thin pool key "BUS0ENCLOSURE0DISK5".
   */
  private String                   bus;
  /**
   * hotSpare and state are reported text with no mapping to fixed values.
   */
  private String                   hotSpare;
  private String                   state;
  private String                   productId;
  /**
   * Raw "Raid Group ID" text, not an int. parseFormat decides from it which integer array group to
   * set. While it is null, parseFormat sets no array group at all.
   */
  private String                   strArrayGroup;
  /**
   * Assigned only by parseFormat, when the bus-derived key is found in the thin pool map. In that
   * case the array group is also set to -1.
   */
  private String                   strThinpoolName;
  
  /*
   * Value will be set to Thinpool instance name if the PDEV belongs to Thinpool
   * otherwise it will be set to null
   */
  public String getStrThinpoolName() {
    return strThinpoolName;
  }
  
  public void setStrThinpoolName(String strThinpoolName) {
    // parseFormat passes the map's value for this disk. Passing null clears the pool name but
    // leaves the array group as it was.
    this.strThinpoolName = strThinpoolName;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getStrArrayGroup()
   */
  @Override
  public String getStrArrayGroup() {
    // Returns the raw text, so callers needing a number must parse it. parseFormat trims it before
    // Integer.parseInt.
    return this.strArrayGroup;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setStrArrayGroup(java
   * .lang.String)
   */
  @Override
  public void setStrArrayGroup(String strArrayGroup) {
    // Accepts any text. A value containing "does not" or "N/A" makes parseFormat count the disk as
    // unallocated, unless the disk is in the thin pool map.
    this.strArrayGroup = strArrayGroup;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getBindSignature()
   */
  @Override
  public String getBindSignature() {
    return this.bindSignature;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setBindSignature(java
   * .lang.String)
   */
  @Override
  public void setBindSignature(String bindSignature) {
    this.bindSignature = bindSignature;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getBusyTicks()
   */
  @Override
  public int getBusyTicks() {
    return this.busyTicks;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setBusyTicks(int)
   */
  @Override
  public void setBusyTicks(int busyTicks) {
    // Stored unchecked, so a negative count is kept as given.
    this.busyTicks = busyTicks;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getClariionPartNumber()
   */
  @Override
  public String getClariionPartNumber() {
    return this.clariionPartNumber;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setClariionPartNumber(
   * java.lang.String)
   */
  @Override
  public void setClariionPartNumber(String clariionPartNumber) {
    this.clariionPartNumber = clariionPartNumber;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getDriveType()
   */
  @Override
  public String getDriveType() {
    return this.driveType;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setDriveType(java
   * .lang.String)
   */
  @Override
  public void setDriveType(String driveType) {
    // Any text is accepted, including null.
    this.driveType = driveType;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getHardReadErrors()
   */
  @Override
  public int getHardReadErrors() {
    return this.hardReadErrors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setHardReadErrors(int)
   */
  @Override
  public void setHardReadErrors(int hardReadErrors) {
    // No check against the soft error counts or any total.
    this.hardReadErrors = hardReadErrors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getHardWriteErrors()
   */
  @Override
  public int getHardWriteErrors() {
    return this.hardWriteErrors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setHardWriteErrors(
   * int)
   */
  @Override
  public void setHardWriteErrors(int hardWriteErrors) {
    this.hardWriteErrors = hardWriteErrors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getIdleTicks()
   */
  @Override
  public int getIdleTicks() {
    return this.idleTicks;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setIdleTicks(int)
   */
  @Override
  public void setIdleTicks(int idleTicks) {
    this.idleTicks = idleTicks;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getKBytesRead()
   */
  @Override
  public long getKBytesRead() {
    return this.kBytesRead;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setKBytesRead(long)
   */
  @Override
  public void setKBytesRead(long bytesRead) {
    // The parameter is named bytesRead, but the value is stored unchanged as the kilobyte count.
    this.kBytesRead = bytesRead;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getKBytesWritten()
   */
  @Override
  public long getKBytesWritten() {
    return this.kBytesWritten;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setKBytesWritten(long
   * )
   */
  @Override
  public void setKBytesWritten(long bytesWritten) {
    // As with reads, the value is stored as kilobytes with no conversion.
    this.kBytesWritten = bytesWritten;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getLun()
   */
  @Override
  public String getLun() {
    return this.lun;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setLun(java.lang.
   * String)
   */
  @Override
  public void setLun(String lun) {
    // Kept as text, so leading zeros or separators in the reported value survive.
    this.lun = lun;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getNumberOfLuns()
   */
  @Override
  public int getNumberOfLuns() {
    return this.numberOfLuns;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setNumberOfLuns(int)
   */
  @Override
  public void setNumberOfLuns(int numberOfLuns) {
    // Not checked against the lun text; the two can disagree.
    this.numberOfLuns = numberOfLuns;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getNumberOfReads()
   */
  @Override
  public int getNumberOfReads() {
    return this.numberOfReads;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setNumberOfReads(int)
   */
  @Override
  public void setNumberOfReads(int numberOfReads) {
    this.numberOfReads = numberOfReads;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getNumberOfWrites()
   */
  @Override
  public int getNumberOfWrites() {
    return this.numberOfWrites;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setNumberOfWrites(int
   * )
   */
  @Override
  public void setNumberOfWrites(int numberOfWrites) {
    this.numberOfWrites = numberOfWrites;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getPrctBound()
   */
  @Override
  public String getPrctBound() {
    return this.prctBound;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setPrctBound(java.
   * lang.String)
   */
  @Override
  public void setPrctBound(String prctBound) {
    // Percentage text is not parsed, so a trailing sign or blank stays in the value.
    this.prctBound = prctBound;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getPrctBusy()
   */
  @Override
  public int getPrctBusy() {
    return this.prctBusy;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setPrctBusy(int)
   */
  @Override
  public void setPrctBusy(int prctBusy) {
    // No range check, so values outside 0 to 100 are kept.
    this.prctBusy = prctBusy;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getPrctIdle()
   */
  @Override
  public int getPrctIdle() {
    return this.prctIdle;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setPrctIdle(int)
   */
  @Override
  public void setPrctIdle(int prctIdle) {
    this.prctIdle = prctIdle;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getPrctRebuilt()
   */
  @Override
  public String getPrctRebuilt() {
    return this.prctRebuilt;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setPrctRebuilt(java
   * .lang.String)
   */
  @Override
  public void setPrctRebuilt(String prctRebuilt) {
    this.prctRebuilt = prctRebuilt;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getProductRevision()
   */
  @Override
  public String getProductRevision() {
    return this.productRevision;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setProductRevision(
   * java.lang.String)
   */
  @Override
  public void setProductRevision(String productRevision) {
    this.productRevision = productRevision;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getQueueAvg()
   */
  @Override
  public long getQueueAvg() {
    return this.queueAvg;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setQueueAvg(long)
   */
  @Override
  public void setQueueAvg(long queueAvg) {
    // Takes a long, so any fractional average has to be dropped before this call.
    this.queueAvg = queueAvg;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getQueueMax()
   */
  @Override
  public long getQueueMax() {
    return this.queueMax;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setQueueMax(long)
   */
  @Override
  public void setQueueMax(long queueMax) {
    this.queueMax = queueMax;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getReadRequests()
   */
  @Override
  public int getReadRequests() {
    return this.readRequests;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setReadRequests(int)
   */
  @Override
  public void setReadRequests(int readRequests) {
    this.readRequests = readRequests;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getReadRetries()
   */
  @Override
  public int getReadRetries() {
    return this.readRetries;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setReadRetries(int)
   */
  @Override
  public void setReadRetries(int readRetries) {
    this.readRetries = readRetries;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getRemappedSectors()
   */
  @Override
  public int getRemappedSectors() {
    return this.remappedSectors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setRemappedSectors
   * (int)
   */
  @Override
  public void setRemappedSectors(int remappedSectors) {
    // Stored as an int count, separate from the sectors text.
    this.remappedSectors = remappedSectors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getRequestServiceTime
   * ()
   */
  @Override
  public String getRequestServiceTime() {
    return this.requestServiceTime;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setRequestServiceTime
   * (java.lang.String)
   */
  @Override
  public void setRequestServiceTime(String requestServiceTime) {
    // Stored as text, so no arithmetic is possible without parsing it first.
    this.requestServiceTime = requestServiceTime;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getSectors()
   */
  @Override
  public String getSectors() {
    return this.sectors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setSectors(java.lang.
   * String)
   */
  @Override
  public void setSectors(String sectors) {
    // Sector count stays text; callers needing a size must parse it.
    this.sectors = sectors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getSoftReadErrors()
   */
  @Override
  public int getSoftReadErrors() {
    return this.softReadErrors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setSoftReadErrors(int
   * )
   */
  @Override
  public void setSoftReadErrors(int softReadErrors) {
    this.softReadErrors = softReadErrors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getSoftWriteErrors()
   */
  @Override
  public int getSoftWriteErrors() {
    return this.softWriteErrors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setSoftWriteErrors(
   * int)
   */
  @Override
  public void setSoftWriteErrors(int softWriteErrors) {
    this.softWriteErrors = softWriteErrors;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getStripeBoundrayCrossing
   * ()
   */
  @Override
  public int getStripeBoundrayCrossing() {
    return this.stripeBoundrayCrossing;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setStripeBoundrayCrossing
   * (int)
   */
  @Override
  public void setStripeBoundrayCrossing(int stripeBoundrayCrossing) {
    // The setter name keeps the same spelling as the field and the interface method.
    this.stripeBoundrayCrossing = stripeBoundrayCrossing;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getType()
   */
  @Override
  public String getType() {
    return this.type;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setType(java.lang.
   * String)
   */
  @Override
  public void setType(String type) {
    this.type = type;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getUserCapacity()
   */
  @Override
  public float getUserCapacity() {
    return this.userCapacity;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setUserCapacity(float)
   */
  @Override
  public void setUserCapacity(float userCapacity) {
    // Float precision applies, so very large capacities lose low-order digits.
    this.userCapacity = userCapacity;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getWriteRequests()
   */
  @Override
  public int getWriteRequests() {
    return this.writeRequests;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setWriteRequests(int)
   */
  @Override
  public void setWriteRequests(int writeRequests) {
    this.writeRequests = writeRequests;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getWriteRetries()
   */
  @Override
  public int getWriteRetries() {
    return this.writeRetries;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setWriteRetries(int)
   */
  @Override
  public void setWriteRetries(int writeRetries) {
    this.writeRetries = writeRetries;
  }
  
  public String getBus() {
    return this.bus;
  }
  
  public void setBus(String bus) {
    // parseFormat never writes the prefixed form back here, so getBus keeps the raw value after
    // parseFormat.
    this.bus = bus;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getHotSpare()
   */
  @Override
  public String getHotSpare() {
    return this.hotSpare;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setHotSpare(java.lang
   * .String)
   */
  @Override
  public void setHotSpare(String hotSpare) {
    this.hotSpare = hotSpare;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getState()
   */
  @Override
  public String getState() {
    // Returns the reported state text unchanged; null if no "State" label was filled.
    return this.state;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setState(java.lang.
   * String)
   */
  @Override
  public void setState(String state) {
    this.state = state;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#getProductId()
   */
  @Override
  public String getProductId() {
    return this.productId;
  }
  
  /*
   * (non-Javadoc)
   * @see
   * com.renvizo.driver.storageAdaptor.emc.clariion.EMCClariionPDEV#setProductId(java.lang
   * .String)
   */
  @Override
  public void setProductId(String productId) {
    // Stored as given; no normalisation of case or spacing.
    this.productId = productId;
  }
}
