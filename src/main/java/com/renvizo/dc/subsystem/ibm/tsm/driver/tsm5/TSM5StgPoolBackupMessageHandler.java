/*
 * Follows one TSM storage pool backup process from its start message to its end and reports its
 * progress on a shared job queue. A caller first passes the process-start line to
 * processInitialMessage, which builds the StgPoolProcesses record, reads the process id, the state
 * and the start time, and subscribes the handler's own queue to text naming that process; only
 * then may the thread be started. run drains that queue and fills in pools, input volumes, drives,
 * totals and finish time, inserting the record into the job queue at each milestone. A
 * MonitorThread shares the stopThread flag and closes the queue once the process has left the
 * server's process table.
 */
package com.renvizo.dc.subsystem.ibm.tsm.driver.tsm5;

import com.renvizo.dc.subsystem.ibm.tsm.domain.tsm5.TSM5Drive;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessage;
import com.renvizo.dc.subsystem.ibm.tsm.driver.aptaretsmdbc.TSMMessageNotifier;
import com.renvizo.dc.subsystem.ibm.tsm.driverInterface.StgPoolProcesses;
import com.renvizo.dc.util.BackupProdDateUtil;
import com.renvizo.dc.util.BlockedQueue;
import com.renvizo.dc.util.LogWriter;
import com.renvizo.dc.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.StringTokenizer;

import org.slf4j.MDC;

/**
 * <p>This class will capture events related to StgPool Backups </p>
 */

public class TSM5StgPoolBackupMessageHandler extends Thread {

    // ================================================================================
    //  private variables
    // ================================================================================

    private BlockedQueue stgPoolBackupJobs       = null;
    /**
     * Record for the tracked process; processInitialMessage creates it, and run inserts it into
     * stgPoolBackupJobs at each milestone.
     */
    private StgPoolProcesses stgPoolProcesses = null;
    /**
     * Private queue fed by TSMMessageNotifier for every subscribed pattern; run treats a null from
     * remove() as the queue having been closed.
     */
    private BlockedQueue messageQueue        = null;
    private transient TSM5Driver driver               = null;
    /**
     * Name of the input volume from the latest ANR0513I line, with any trailing period removed.
     */
    private String currentTape               = null;
    /**
     * run sets this when the process ends and MonitorThread sets it when the process is gone; it
     * is volatile because both threads read and write it.
     */
    private volatile boolean stopThread               = false;
    /**
     * Started at most once, by the first ANR1210I or ANR0513I line that reaches its branch in run.
     */
    private MonitorThread monitor            = null;
    /**
     * True until the first input volume is opened; it decides whether that push reports STARTED or
     * INPROCESS.
     */
    private boolean firstTape                = true;

    // ================================================================================
    //  Class Constructors
    // ================================================================================


    /**
     * Constructor.
     */

    public TSM5StgPoolBackupMessageHandler() {
        this.messageQueue   = new BlockedQueue();
        // The queue is subscribed here, before any process id is known, so run must filter these
        // messages by process id.
        TSMMessageNotifier.getInstance().subscribe(this.messageQueue, "ANR1210I");
        TSMMessageNotifier.getInstance().subscribe(this.messageQueue, "ANR0985I");
        TSMMessageNotifier.getInstance().subscribe(this.messageQueue, "terminated", "Session");
    }

    /**
     * Prepare to record details about this Backup Job.
     */

    public void processInitialMessage(TSMMessage message, BlockedQueue stgPoolBackupJobs, TSM5Driver driver) {
        // run needs the record this method creates, so after this early return the thread must not
        // be started.
        if (message != null) {
            LogWriter.log.info("Will Process --> " + message.getMessage());
        } else {
            LogWriter.log.info("messageQueue.close().");
            return;
        }


        // Token positions in an ANR0984I line: 1 is the message id, 2 is 'Process', 3 is the
        // process id, 4 to 10 are skipped, 11 is the initial state, 12 is 'at', and 13 (plus 14
        // when AM/PM is present) is the start time. Only the time parsing is guarded, so a line
        // with too few tokens throws NoSuchElementException to the caller.
        StringTokenizer aoStrTok = new StringTokenizer(message.getMessage());
        /*ANR0984I*/
        aoStrTok.nextToken();
        /*Process*/
        aoStrTok.nextToken();
        this.stgPoolProcesses = new TSM5StgPoolProcesses();
        this.stgPoolProcesses.setProcessId(aoStrTok.nextToken());
        // The record takes the default Calendar of this JVM as its time zone.
        this.stgPoolProcesses.setTimezone(Calendar.getInstance());
        // Both capitalisations are subscribed because messages name the process either way. The
        // substring also matches longer ids ('Process 10' is found in 'Process 105'), so run
        // checks again with a following space or period.
        TSMMessageNotifier.getInstance().subscribe(this.messageQueue, "process " + this.stgPoolProcesses.getProcessId());
        TSMMessageNotifier.getInstance().subscribe(this.messageQueue, "Process " + this.stgPoolProcesses.getProcessId());

        // Kept for drive lookups, the time fallbacks and the monitor's process-table queries.
        this.driver = driver;
        this.stgPoolBackupJobs = stgPoolBackupJobs;

        // skip to the initial state token
        aoStrTok.nextToken();
        aoStrTok.nextToken();
        aoStrTok.nextToken();
        aoStrTok.nextToken();
        aoStrTok.nextToken();
        aoStrTok.nextToken();
        aoStrTok.nextToken();

        // The record starts as STARTED, and the initial state token also serves as the sub-process
        // type.
        this.stgPoolProcesses.setStatus("STARTED");
        this.stgPoolProcesses.setState(aoStrTok.nextToken()); // INITIAL state.

        this.stgPoolProcesses.setSubProcessType(this.stgPoolProcesses.getState());
        this.stgPoolProcesses.setProcessType("S");

        aoStrTok.nextToken();//at

        try {
            // When ' AM.' or ' PM.' appears anywhere in the message, the time spans two tokens, so
            // '3:15:16' and 'PM' are joined as '3:15:16 PM'; otherwise a single token is used.
            if (message.getMessage().indexOf(" AM.") != -1 || message.getMessage().indexOf(" PM.") != -1) {
                this.stgPoolProcesses.setStartTimeNum(BackupProdDateUtil.getTimeAsNumber(aoStrTok.nextToken() + " " + aoStrTok.nextToken()));
            } else {
                this.stgPoolProcesses.setStartTimeNum(BackupProdDateUtil.getTimeAsNumber(aoStrTok.nextToken()));
            }
        } catch (Exception aoExec) {
            // If the time cannot be read, the server's current time is used: the text between the
            // first space and the first period of its string form, so 'D hh:mm:ss.f' yields
            // 'hh:mm:ss'.
            String lsCurTSMTime = driver.getCurrentTSMInstanceTime().toString();
            this.stgPoolProcesses.setStartTimeNum(BackupProdDateUtil.getTimeAsNumber(lsCurTSMTime.substring(lsCurTSMTime.indexOf(" ") + 1, lsCurTSMTime.indexOf("."))));
        }
    }


    /**
     * Add Messages related to this Backup Job.
     */

    public void run() {


        // Tags this thread's log lines with the process id. It sits outside the try, so the record
        // must already exist; finally removes the tag.
        MDC.put("mdc_hostnamekey", "ProcessID: " + this.stgPoolProcesses.getProcessId());

        String currentMessage = null;
        try {
            while (!stopThread) {
                // Blocks until a message arrives; a null signals a closed queue, as done by
                // MonitorThread.
                TSMMessage message = (TSMMessage) this.messageQueue.remove();
                if (message != null) {
                    currentMessage = message.getMessage();
                    LogWriter.log.info("Will Process --> " + message.getMessage());
                } else {
                    LogWriter.log.info("messageQueue.close().");
                    break;
                }

                // ANR1000I lines are logged only when they mention this process id; every other
                // message is logged.
                if (message.getMessage().indexOf("ANR1000I") != -1) {
                    if (message.getMessage().indexOf(this.stgPoolProcesses.getProcessId()) != -1) {
                        LogWriter.log.debug("Got Event --> " + message.getMessage());
                    }
                } else {
                    LogWriter.log.debug("Got Event --> " + message.getMessage());
                }

                // Pools are read only once, because the null check on the source pool ignores
                // later ANR1210I lines. The 'process <id>.' form with its period keeps process 10
                // from taking the line of process 105.
                if ((this.stgPoolProcesses.getSourceStoragePool() == null) && (message.getMessage().indexOf("ANR1210I") != -1) && (message.getMessage().indexOf("process " + this.stgPoolProcesses.getProcessId() + ".") != -1)) {

                    //ANR1210I Backup of primary storage pool PUBLICSTG280 to copy storage pool PROD_ZD5-5-1-tape1 started as process 105.
                    if (message.getMessage().startsWith("ANR1210I") == false) {
                        // Other messages can quote this text, so only lines that begin with
                        // ANR1210I are parsed.
                        continue;
                    }
                    StringTokenizer lsStrTok = new StringTokenizer(message.getMessage());
                    // The expected line has 16 tokens; shorter lines are skipped instead of
                    // parsed.
                    if (lsStrTok.countTokens() < 16) {
                        continue;
                    }
                    lsStrTok.nextToken();//ANR1210I
                    lsStrTok.nextToken();//Backup
                    lsStrTok.nextToken();//of
                    lsStrTok.nextToken();//primary
                    lsStrTok.nextToken();//storage
                    lsStrTok.nextToken();//pool
                    // The source pool is token 7 and the destination pool is token 12 of the
                    // sample line.
                    this.stgPoolProcesses.setSourceStoragePool(lsStrTok.nextToken());
                    lsStrTok.nextToken();//to
                    lsStrTok.nextToken();//copy
                    lsStrTok.nextToken();//storage
                    lsStrTok.nextToken();//pool
                    this.stgPoolProcesses.setDestStoragePool(lsStrTok.nextToken());

                    // If an ANR0513I line came first, drives are already known, and the record is
                    // pushed again now that the pools are set.
                    if ((this.stgPoolProcesses.getDrives() != null) && (this.stgPoolProcesses.getDrives().size() > 0)) {
                        LogWriter.log.info("Pushing STARTED Job");
                        this.stgPoolBackupJobs.insert(this.stgPoolProcesses);
                    }

                    if (this.monitor == null) {
                        this.monitor = new MonitorThread();
                        this.monitor.start();
                    }

                } else if (message.getMessage().indexOf("ANR0513I") != -1) {

                    // The trailing space in 'Process <id> ' stops a process whose id begins with
                    // the same digits from matching.
                    if ((message.getMessage().startsWith("ANR0513I") == false) || (message.getMessage().indexOf("Process " + this.stgPoolProcesses.getProcessId() + " ") == -1)) {
                        continue;
                    }
                    //ANR0513I Process 105 opened input volume EXC022.
                    StringTokenizer lsStrTok = new StringTokenizer(message.getMessage());
                    lsStrTok.nextToken();//ANR0513I
                    lsStrTok.nextToken();//Process
                    lsStrTok.nextToken();//105
                    lsStrTok.nextToken();//opened
                    lsStrTok.nextToken();//input
                    lsStrTok.nextToken();//volume
                    this.currentTape = lsStrTok.nextToken();
                    // A volume that ends the sentence carries the period, so 'EXC022.' becomes
                    // 'EXC022'; the last character is dropped whenever the token contains a period
                    // anywhere.
                    if (this.currentTape.indexOf(".") != -1) {
                        this.currentTape = this.currentTape.substring(0, this.currentTape.length() - 1);
                    }

                    TSM5Drive tempDrive = null;

                    // The driver's cache of mounted tapes is checked first, keyed by volume name;
                    // the drive is looked up through TSM5DriveParser only on a miss.
                    tempDrive = (TSM5Drive) this.driver.driveStatus.getMountedTapes().get(this.currentTape);

                    if (tempDrive == null) {
                        tempDrive = TSM5DriveParser.getDrive(this.currentTape, this.driver);
                    } else {
                        LogWriter.log.info("Got Drive info from cache.");
                    }

                    if (this.stgPoolProcesses.getDrives() == null) {
                        this.stgPoolProcesses.setDrives(new ArrayList());
                    }
                    // Each ANR0513I line adds one drive entry, and the list is created on first
                    // use.
                    this.stgPoolProcesses.getDrives().add(tempDrive);

                    if (firstTape) {
                        LogWriter.log.info("Pushing STARTED Job");
                        this.stgPoolProcesses.setStatus("STARTED");
                    } else {
                        LogWriter.log.info("Pushing INPROCESS Job");
                        this.stgPoolProcesses.setStatus("INPROCESS");
                    }

                    firstTape = false;

                    // The record is pushed for each opened volume, so consumers see the drive list
                    // grow.
                    this.stgPoolBackupJobs.insert(this.stgPoolProcesses);

                    if (this.monitor == null) {
                        this.monitor = new MonitorThread();
                        this.monitor.start();
                    }


                } else if (message.getMessage().indexOf("ANR0986I") != -1) {

                    if ((message.getMessage().startsWith("ANR0986I") == false) || (message.getMessage().indexOf("Process " + this.stgPoolProcesses.getProcessId() + " ") == -1)) {
                        continue;
                    }

                    // Token positions in an ANR0986I line: 13 is the file count, 19 the byte
                    // count, 23 the status, 26 the final state, 27 'at', and 28 onward the finish
                    // time. Counts pass through StringUtil.getCleanString with ',' before
                    // Long.parseLong, and a malformed line throws to the outer catch.
                    StringTokenizer lsStrTok = new StringTokenizer(message.getMessage());
                    // skip to the number of files
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    this.stgPoolProcesses.setNumberOfFiles(Long.parseLong(StringUtil.getCleanString(lsStrTok.nextToken(), ",")));
                    // skip to the number of bytes
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    this.stgPoolProcesses.setBytes(Long.parseLong(StringUtil.getCleanString(lsStrTok.nextToken(), ",")));
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    this.stgPoolProcesses.setStatus(lsStrTok.nextToken());
                    lsStrTok.nextToken();
                    lsStrTok.nextToken();
                    this.stgPoolProcesses.setState(lsStrTok.nextToken()); // final state.

                    lsStrTok.nextToken(); //at

                    try {
                        if (message.getMessage().indexOf(" AM.") != -1 || message.getMessage().indexOf(" PM.") != -1) {
                            this.stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(lsStrTok.nextToken() + " " + lsStrTok.nextToken()));
                        } else {
                            this.stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(lsStrTok.nextToken()));
                        }
                    } catch (Exception aoExec) {
                        String lsCurTSMTime = driver.getCurrentTSMInstanceTime().toString();
                        this.stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(lsCurTSMTime.substring(lsCurTSMTime.indexOf(" ") + 1, lsCurTSMTime.indexOf("."))));
                    }
                    // Status becomes COMPLETED whatever token was read above, while the final
                    // state keeps the server's wording.
                    this.stgPoolProcesses.setStatus("COMPLETED");
                    LogWriter.log.info("Pushing COMPLETED Job");
                    this.stgPoolBackupJobs.insert(this.stgPoolProcesses);

                    // Ends the loop after this message and tells MonitorThread to stop once its
                    // current sleep ends.
                    stopThread = true;
                } else if ((message.getMessage().indexOf("ANR0985I") != -1) && (message.getMessage().indexOf("Process " + this.stgPoolProcesses.getProcessId() + " ") != -1)) {

                    //ANR0985I Process 98 for BACKUP STORAGE POOL (COPY MODE NORMAL) running in the BACKGROUND was canceled at 3:15:16 PM on May 29, 2008 by administrator ... on console.

                    if (message.getMessage().startsWith("ANR0985I") == false) {
                        continue;
                    }

                    // ANR0985I reports a cancelled process: token 16 (for example 'canceled')
                    // becomes the final state, followed by 'at' and the time, which is parsed as
                    // in processInitialMessage.
                    StringTokenizer lsStrTok = new StringTokenizer(message.getMessage());
                    lsStrTok.nextToken();//ANR0985I
                    lsStrTok.nextToken();//Process
                    lsStrTok.nextToken();//98
                    lsStrTok.nextToken();//for
                    lsStrTok.nextToken();//BACKUP
                    lsStrTok.nextToken();//STORAGE
                    lsStrTok.nextToken();//POOL
                    lsStrTok.nextToken();//(COPY
                    lsStrTok.nextToken();//MODE
                    lsStrTok.nextToken();//NORMAL)
                    lsStrTok.nextToken();//running
                    lsStrTok.nextToken();//in
                    lsStrTok.nextToken();//the
                    lsStrTok.nextToken();//BACKGROUND
                    lsStrTok.nextToken();//was
                    this.stgPoolProcesses.setState(lsStrTok.nextToken()); // final state.

                    lsStrTok.nextToken(); //at

                    try {
                        if (message.getMessage().indexOf(" AM.") != -1 || message.getMessage().indexOf(" PM.") != -1) {
                            this.stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(lsStrTok.nextToken() + " " + lsStrTok.nextToken()));
                        } else {
                            this.stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(lsStrTok.nextToken()));
                        }
                    } catch (Exception aoExec) {
                        String lsCurTSMTime = driver.getCurrentTSMInstanceTime().toString();
                        this.stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(lsCurTSMTime.substring(lsCurTSMTime.indexOf(" ") + 1, lsCurTSMTime.indexOf("."))));
                    }

                    // A cancelled process is also pushed as COMPLETED; FAILURE in the text changes
                    // only the log line.
                    this.stgPoolProcesses.setStatus("COMPLETED");
                    if (message.getMessage().indexOf("FAILURE") != -1) {
                        LogWriter.log.info("Pushing COMPLETED FAILURE Job");
                    } else {
                        LogWriter.log.info("Pushing COMPLETED Job");
                    }

                    this.stgPoolBackupJobs.insert(this.stgPoolProcesses);

                    stopThread = true;
                } else if (((message.getMessage().indexOf("process " + this.stgPoolProcesses.getProcessId()) != -1) || (message.getMessage().indexOf("Process " + this.stgPoolProcesses.getProcessId()) != -1)) && (message.getMessage().indexOf(" - ") != -1)) {
                    // Any other line that names the process and contains ' - ' is kept on the
                    // record, and identical text is stored only once.
                    if (this.stgPoolProcesses.getMessages() == null) {
                        this.stgPoolProcesses.setMessages(new ArrayList());
                    }

                    if (this.stgPoolProcesses.getMessages().contains(message.getMessage()) == false) {
                        this.stgPoolProcesses.getMessages().add(message.getMessage());
                    }
                }
            }

            // The job never reported completion, so mark it as completed.
            if (this.stgPoolProcesses.getStatus().equals("STARTED") || this.stgPoolProcesses.getStatus().equals("INPROCESS")) {
                // Reached when the queue was closed while the job was still STARTED or INPROCESS.
                // No finish time is known, so the start time is reused, which gives the job zero
                // duration.
                LogWriter.log.warn("Forced reset of Job Status to COMPLETED since StgPool Backup Job is no longer active in the TSM Server. ProcessId --> " + this.stgPoolProcesses.getProcessId());
                this.stgPoolProcesses.setStatus("COMPLETED");
                LogWriter.log.info("Pushing COMPLETED Job");
                this.stgPoolProcesses.setFinishTimeNum(this.stgPoolProcesses.getStartTimeNum());
                this.stgPoolBackupJobs.insert(this.stgPoolProcesses);
            }

            LogWriter.log.info("Done capturing StgPool Backup Job Details for Process --> " + this.stgPoolProcesses.getProcessId());

        } catch (Exception aoExec) {
            // Any failure, parse errors included, still reports the job as COMPLETED, unless a
            // COMPLETED push has already happened.
            LogWriter.log.error("Caught an Exception while processing: " + currentMessage);
            LogWriter.log.error("Caught an Exception while Capturing StgPool Backup Details!!!", aoExec);
            if (!"COMPLETED".equals(this.stgPoolProcesses.getStatus())) {
                this.stgPoolProcesses.setStatus("COMPLETED");
                this.stgPoolProcesses.setFinishTimeNum(this.stgPoolProcesses.getStartTimeNum());
                LogWriter.log.info("Pushing COMPLETED Job");
                this.stgPoolBackupJobs.insert(this.stgPoolProcesses);
            }
        } finally {
            // Dropping the subscriptions stops the notifier feeding this queue. stopThread is also
            // set here so the monitor exits even after an exception.
            TSMMessageNotifier.getInstance().unsubscribe(this.messageQueue, "ANR1210I");
            TSMMessageNotifier.getInstance().unsubscribe(this.messageQueue, "process " + this.stgPoolProcesses.getProcessId());
            TSMMessageNotifier.getInstance().unsubscribe(this.messageQueue, "Process " + this.stgPoolProcesses.getProcessId());
            TSMMessageNotifier.getInstance().unsubscribe(this.messageQueue, "terminated");
            TSMMessageNotifier.getInstance().unsubscribe(this.messageQueue, "ANR0985I");
            stopThread = true;
            MDC.remove("mdc_hostnamekey");
        }
    }

    /*-------------------------
           ** Start Getter Methods **
     *--------------------------*/

    /**
     * Method to return StgPoolBackup.
     */

    public StgPoolProcesses getStgPoolProcesses() {
        return this.stgPoolProcesses;
    }

    /*-------------------------
           ** End Getter Methods **
     *--------------------------*/

    /*-------------------------
           ** Start Setter Methods **
     *--------------------------*/

    /**
     * Method to set StgPoolBackup.
     */

    public void setStgPoolProcesses(StgPoolProcesses foStgPoolProcesses) {
        // Replacing the record after processInitialMessage changes which process id run matches,
        // but not the subscriptions already made for the old id.
        this.stgPoolProcesses = foStgPoolProcesses;
    }

    /*-------------------------
           ** End Setter Methods **
     *--------------------------*/

    /*-------------------------
           ** Start Inner Class **
     *--------------------------*/

    class MonitorThread extends Thread {
        /**
         * Once an hour (3,600,000 ms) it asks the process table whether the process still exists.
         * Interrupts during the sleep are ignored, and stopThread is seen only after the sleep, so
         * the monitor can outlive the handler by up to an hour.
         */
        public void run() {
            while (!stopThread) {
                try {
                    Thread.sleep(3600000);
                } catch (final Exception aoExec) {
                }

                LogWriter.log.info("Checking for StgPool Activity!!! ProcessId --> " + stgPoolProcesses.getProcessId());
                TSM5Process aoProc = null;
                try {
                    aoProc = TSM5Process.getProcess(stgPoolProcesses.getProcessId(), driver);
                } catch (final Exception aoExec) {
                    // A failed check says nothing of the process; the next check runs in an hour.
                    LogWriter.log.error("Could not check the Process Table for ProcessId --> " + stgPoolProcesses.getProcessId(), aoExec);
                    continue;
                }
                // A missing process, or one without an id, counts as ended; closing the queue
                // releases run from its blocking remove(), and run then force-completes a job
                // still STARTED or INPROCESS.
                if (aoProc == null || aoProc.getProcessId() == null) {
                    stopThread = true;
                    LogWriter.log.warn("Will Stop processing Job since there is no activity in the Process Table for ProcessId --> " + stgPoolProcesses.getProcessId());
                    messageQueue.close();
                }
            }
        }
    }
}
