/*
 * Follows one storage-pool migration process through the server's messages, from its start message
 * to its completion or termination, and feeds snapshots of it to a shared job queue. The processor
 * first calls processInitialMessage with the start message, which reads the process id and start
 * time and subscribes this handler's own queue to that id. Only after that may start() be called,
 * since run reads the id at once. run then takes messages off the queue, fills in the source pool,
 * mounted drives, counts, state and finish time, and inserts the same StgPoolProcesses object into
 * migrationJobs on each change. A MonitorThread polls the process table hourly and closes the
 * queue when the process is gone; the two threads share stopThread.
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
import java.util.StringTokenizer;

import org.slf4j.MDC;

public class TSM5MigrationMessageHandler extends Thread
{
	/**
	 * Output queue handed in by the processor; every insert puts this handler's one
	 * StgPoolProcesses object, so anything holding an earlier insert sees later changes too.
	 */
	private BlockedQueue migrationJobs = null;
	private StgPoolProcesses stgPoolProcesses = null;
	/**
	 * Inbox for the messages matched by this handler's subscriptions; run treats a null from it as
	 * the queue having been closed.
	 */
	private BlockedQueue messageQueue = null;
	private transient TSM5Driver driver = null;
	private String currentTape = null;
	private boolean firstDismount = true;
	/**
	 * Volatile because run and the MonitorThread both read and set it.
	 */
	private volatile boolean stopThread = false;
	private MonitorThread monitor = null;
	/**
	 * Decides whether a tape mount pushes STARTED (the first mount) or INPROCESS (any later one).
	 */
	private boolean firstTape = true;

	public TSM5MigrationMessageHandler()
	{
		messageQueue = new BlockedQueue();
		// Subscriptions begin at construction, so matching messages queue up here even before
		// processInitialMessage and start are called.
		TSMMessageNotifier.getInstance().subscribe(messageQueue, "ANR1000I");

		TSMMessageNotifier.getInstance().subscribe(messageQueue, "ANR0985I");
		TSMMessageNotifier.getInstance().subscribe(messageQueue, "terminated", "Session");
	}

	/**
	 * Tokens are read by position: the third is the process id, the ninth the state (also used as
	 * sub-process type), and the eleventh, or eleventh and twelfth when the text has " AM." or "
	 * PM.", the start time. Only the time is guarded; a message too short to reach it throws
	 * NoSuchElementException to the caller.
	 */
	public void processInitialMessage(TSMMessage aoMessage,
			BlockedQueue aoMB, TSM5Driver aoDriver)
	{
		if (aoMessage == null)
		{
			LogWriter.log.info("messageQueue.close().");
			return;
		}

		LogWriter.log.info("Will Process --> " + aoMessage.getMessage());

		StringTokenizer aoStrTok = new StringTokenizer(aoMessage.getMessage());
		aoStrTok.nextToken();
		aoStrTok.nextToken();
		stgPoolProcesses = new TSM5StgPoolProcesses();
		stgPoolProcesses.setProcessId(aoStrTok.nextToken());
		// Both spellings are subscribed so process-specific messages reach this handler whichever
		// case the word "process" has.
		TSMMessageNotifier.getInstance().subscribe(messageQueue, "process " + stgPoolProcesses.getProcessId());
		TSMMessageNotifier.getInstance().subscribe(messageQueue, "Process " + stgPoolProcesses.getProcessId());
		driver = aoDriver;

		migrationJobs = aoMB;

		aoStrTok.nextToken();
		aoStrTok.nextToken();
		stgPoolProcesses.setStatus("STARTED");
		aoStrTok.nextToken();
		aoStrTok.nextToken();

		aoStrTok.nextToken();

		stgPoolProcesses.setState(aoStrTok.nextToken());
		stgPoolProcesses.setSubProcessType(stgPoolProcesses.getState());
		stgPoolProcesses.setProcessType("M");
		aoStrTok.nextToken();
		try
		{
			//The time is either a single token or followed by AM./PM.
			if (aoMessage.getMessage().indexOf(" AM.") == -1 &&
					aoMessage.getMessage().indexOf(" PM.") == -1)
				stgPoolProcesses.setStartTimeNum(BackupProdDateUtil.getTimeAsNumber(
						aoStrTok.nextToken()));
			else
				stgPoolProcesses.setStartTimeNum(BackupProdDateUtil.getTimeAsNumber(
						aoStrTok.nextToken() + " " + aoStrTok.nextToken()));

		}
		catch (Exception aoExec)
		{
			// When the time can't be read or parsed, the server's current time is used instead:
			// its text after the first space up to the first period.
			String asTime = aoDriver.getCurrentTSMInstanceTime().toString();
			stgPoolProcesses.setStartTimeNum(BackupProdDateUtil.getTimeAsNumber(
					asTime.substring(asTime.indexOf(" ") + 1, asTime.indexOf("."))));
			asTime = null;
		}
		return;
	}

	/**
	 * Loops until stopThread is set or the queue yields null; on every exit path the code pushes a
	 * COMPLETED snapshot unless one was already pushed, then drops the subscriptions.
	 */
	@Override
	public void run()
	{
		//Adding call to the MDC hostname key
		MDC.put("mdc_hostnamekey", "ProcessID: " + stgPoolProcesses.getProcessId());

		TSMMessage aoMessage = null;
		String messageStr = null;

		try
		{
			while (!stopThread)
			{
				aoMessage = (TSMMessage)messageQueue.remove();

				if (aoMessage == null)
				{
					LogWriter.log.info("messageQueue.close().");
					break;
				}

				messageStr = aoMessage.getMessage();
				LogWriter.log.info("Will Process --> " + aoMessage.getMessage());

				//handle the wait until the Completion Event
				if (aoMessage.getMessage().indexOf("ANR1000I") != -1)
				{
					//ANR1000I Migration process 7 started for storage pool POOLDIR1C4TAPES automatically...
					if (aoMessage.getMessage().indexOf(stgPoolProcesses.getProcessId()) != -1)
					{
						LogWriter.log.info("Got Event --> " + aoMessage.getMessage());
					}
				}
				else
				{
					LogWriter.log.info("Got Event --> " + aoMessage.getMessage());
				}

				// Runs at most once per job, since it needs the source pool to be unset; the
				// trailing space in "Migration process <id> " keeps id 1 from matching process 10.
				if (stgPoolProcesses.getSourceStoragePool() == null &&
					(aoMessage.getMessage().indexOf("ANR1000I") != -1 ||
					 aoMessage.getMessage().indexOf("ANR1001I") != -1) &&

					aoMessage.getMessage().indexOf("Migration process " +
							stgPoolProcesses.getProcessId() + " ") != -1)
				{
					// Messages that only quote these words further into their text are skipped.
					if (!(aoMessage.getMessage().startsWith("ANR1000I") ||
						 aoMessage.getMessage().startsWith("ANR1001I")))
					{
						continue;
					}

					//ANR1000I Migration process 7 started for storage pool
					//POOLDIR1C4TAPES automatically...
					StringTokenizer aoStrTok = new StringTokenizer(
							aoMessage.getMessage());
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					// Ninth token: in "ANR1000I Migration process 7 started for storage pool
					// POOLDIR1C4TAPES ..." that is POOLDIR1C4TAPES.
					String asTmpStr = aoStrTok.nextToken();

					// A token holding a period loses its last character, so "POOL1." becomes
					// "POOL1".
					if (asTmpStr.indexOf(".") != -1)
					{
						stgPoolProcesses.setSourceStoragePool(
								asTmpStr.substring(0, asTmpStr.length() - 1));
					}
					else
					{
						stgPoolProcesses.setSourceStoragePool(asTmpStr);
					}

					// If a tape mount was seen before the pool name, the job is pushed again so
					// the queue gets a snapshot with the name.
					if (stgPoolProcesses.getDrives() != null && stgPoolProcesses.getDrives().size() > 0)
					{
						LogWriter.log.info("Pushing STARTED Job");
						migrationJobs.insert(stgPoolProcesses);
					}

					// One monitor per handler, started by whichever of the two branches runs
					// first.
					if (monitor == null)
					{
						monitor = new MonitorThread();
						monitor.start();
					}
				}
				else if (aoMessage.getMessage().indexOf("ANR0513I") != -1)
				{
					//This is happening when a tape is mounted for use.
					//ANR0513I Process 10 opened output volume 5434L1 for migration of nodedata.
					if (!aoMessage.getMessage().startsWith("ANR0513I") ||
						aoMessage.getMessage().indexOf("Process " + stgPoolProcesses.getProcessId() + " ") == -1)
					{
						continue;
					}
					StringTokenizer aoStrTok = new StringTokenizer(
							aoMessage.getMessage());
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();

					aoStrTok.nextToken();
					// Seventh token is the volume: 5434L1 in "ANR0513I Process 10 opened output
					// volume 5434L1 for ..."; a trailing period is stripped as above.
					currentTape = aoStrTok.nextToken();
					if (currentTape.indexOf(".") != -1)
						currentTape = currentTape.substring(0, currentTape.length() - 1);

					TSM5Drive aoDrive = null;
					// The driver's mounted-tape map is tried first; only on a miss is the drive
					// looked up through TSM5DriveParser.
					aoDrive = (TSM5Drive)driver.driveStatus.getMountedTapes().get(currentTape);
					if (aoDrive == null)
						aoDrive = TSM5DriveParser.getDrive(currentTape, driver);
					else
						LogWriter.log.info("Got Drive info from cache.");

					if (stgPoolProcesses.getDrives() == null)
						stgPoolProcesses.setDrives(new ArrayList());

					stgPoolProcesses.getDrives().add(aoDrive);

					//Push the status when the first tape is detected.
					if (firstTape)
					{
						LogWriter.log.info("Pushing STARTED Job");
						stgPoolProcesses.setStatus("STARTED");

					}
					else
					{
						LogWriter.log.info("Pushing INPROCESS Job");
						stgPoolProcesses.setStatus("INPROCESS");
					}

					firstTape = false;
					// Every mount pushes the job again, so several snapshots of one process can
					// reach the queue.
					migrationJobs.insert(stgPoolProcesses);

					if (monitor == null)
					{
						monitor = new MonitorThread();
						monitor.start();
					}
				}
				else if (aoMessage.getMessage().indexOf("ANR0986I") != -1)
				{
					//Wait for completion.
					if (!aoMessage.getMessage().startsWith("ANR0986I") ||
						aoMessage.getMessage().indexOf("Process " + stgPoolProcesses.getProcessId() + " ") == -1)
					{
						continue;
					}

					//Read item count, byte count, state and finish time from the completion message.
					StringTokenizer aoStrTok = new StringTokenizer(
							aoMessage.getMessage());
					// Positional parse: the 11th token is the item count, the 17th the byte count
					// and the 24th the state, with the time after one more skipped token; counts
					// pass through getCleanString with "," before Long.parseLong, which throws
					// into the outer catch on anything else.
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					stgPoolProcesses.setNumberOfFiles(Long.parseLong(
							StringUtil.getCleanString(aoStrTok.nextToken(), ",")));
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					stgPoolProcesses.setBytes(Long.parseLong(
							StringUtil.getCleanString(aoStrTok.nextToken(), ",")));
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					stgPoolProcesses.setStatus(aoStrTok.nextToken());
					aoStrTok.nextToken();
					aoStrTok.nextToken();
					stgPoolProcesses.setState(aoStrTok.nextToken());

					aoStrTok.nextToken();

					try
					{
						//The time is either a single token or followed by AM./PM.
						if (aoMessage.getMessage().indexOf(" AM.") == -1 &&
								aoMessage.getMessage().indexOf(" PM.") == -1)
							stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(
								aoStrTok.nextToken()));
						else
							stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(
								aoStrTok.nextToken() + " " + aoStrTok.nextToken()));
					}
					catch (Exception aoExec)
					{
						String asTime = driver.getCurrentTSMInstanceTime().toString();
						stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(
								asTime.substring(asTime.indexOf(" ") + 1, asTime.indexOf("."))));
						asTime = null;
					}

					stgPoolProcesses.setStatus("COMPLETED");

					LogWriter.log.info("Pushing COMPLETED Job");
					migrationJobs.insert(stgPoolProcesses);

					// Ends the loop after this message; the monitor only sees it at its next
					// wake-up.
					stopThread = true;
				}
				else if (aoMessage.getMessage().indexOf("ANR0985I") != -1 &&
						aoMessage.getMessage().indexOf("Process " +
						stgPoolProcesses.getProcessId() + " ") != -1)
				{
					//The process was terminated; read its state and finish time.
					if (!aoMessage.getMessage().startsWith("ANR0985I"))
						continue;

					StringTokenizer aoStrTok = new StringTokenizer(
							aoMessage.getMessage());
					// Skips 13 tokens; the 14th is the state, and the finish time comes after one
					// more skipped token.
					for (int aiNo = 0; aiNo < 13; aiNo++)
					{
						aoStrTok.nextToken();
					}
					stgPoolProcesses.setState(aoStrTok.nextToken());

					aoStrTok.nextToken();

					try
					{
						//The time is either a single token or followed by AM./PM.
						if (aoMessage.getMessage().indexOf(" AM.") == -1 &&
								aoMessage.getMessage().indexOf(" PM.") == -1)
							stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(
								aoStrTok.nextToken()));
						else
							stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(
								aoStrTok.nextToken() + " " + aoStrTok.nextToken()));
					}
					catch (Exception aoExec)
					{
						String asTime = driver.getCurrentTSMInstanceTime().toString();
						stgPoolProcesses.setFinishTimeNum(BackupProdDateUtil.getTimeAsNumber(
								asTime.substring(asTime.indexOf(" ") + 1, asTime.indexOf("."))));
						asTime = null;
					}

					stgPoolProcesses.setStatus("COMPLETED");
					// FAILURE in the text only changes the log line; the pushed job is COMPLETED
					// either way.
					if (aoMessage.getMessage().indexOf("FAILURE") != -1)
					{
						LogWriter.log.info("Pushing COMPLETED FAILURE Job");
					}
					else
					{
						LogWriter.log.info("Pushing COMPLETED Job");
					}
					migrationJobs.insert(stgPoolProcesses);
					stopThread = true;
				}
				else if ((aoMessage.getMessage().indexOf("process " +
						stgPoolProcesses.getProcessId()) != -1 ||
						aoMessage.getMessage().indexOf("Process " +
						stgPoolProcesses.getProcessId()) != -1) &&
						aoMessage.getMessage().indexOf(" - ") != -1)
				{
					// Other messages naming this process and holding " - " are kept on the job
					// once each, in arrival order.
					if (stgPoolProcesses.getMessages() == null)
						stgPoolProcesses.setMessages(new ArrayList());

					if (!stgPoolProcesses.getMessages().contains(aoMessage.getMessage()))
						stgPoolProcesses.getMessages().add(aoMessage.getMessage());
				}

			}

			// Reached when the monitor closed the queue before any completion message; with no
			// real end seen, the finish time is set to the start time.
			if (stgPoolProcesses.getStatus().equals("STARTED") ||
				stgPoolProcesses.getStatus().equals("INPROCESS"))
			{
				LogWriter.log.warn("Forced reset of Job Status to COMPLETED since "
						+ "Migration Job is no longer active in the TSM Server. ProcessId --> " +
						stgPoolProcesses.getProcessId());
				stgPoolProcesses.setStatus("COMPLETED");
				stgPoolProcesses.setFinishTimeNum(stgPoolProcesses.getStartTimeNum());

				LogWriter.log.info("Pushing COMPLETED Job");
				migrationJobs.insert(stgPoolProcesses);
			}

			LogWriter.log.info("Done capturing Migration Details " +
								"for Process --> " + stgPoolProcesses.getProcessId());

		}
		catch (Exception aoExec)
		{
			LogWriter.log.error("Caught an Exception while processing: " + messageStr);
			LogWriter.log.error("Caught an Exception while Capturing " +
							"Migration Details!!!", aoExec);
			// Parse failures such as a message with too few tokens land here; a COMPLETED snapshot
			// is still pushed.
			if (!"COMPLETED".equals(stgPoolProcesses.getStatus()))
			{
				stgPoolProcesses.setStatus("COMPLETED");
				stgPoolProcesses.setFinishTimeNum(stgPoolProcesses.getStartTimeNum());
				LogWriter.log.info("Pushing COMPLETED Job");
				migrationJobs.insert(stgPoolProcesses);
			}
		}
		finally
		{
			// stopThread is set here too, so the monitor leaves its loop at its next hourly check.
			TSMMessageNotifier.getInstance().unsubscribe(messageQueue, "ANR1000I");
			TSMMessageNotifier.getInstance().unsubscribe(messageQueue, "process " + stgPoolProcesses.getProcessId());
			TSMMessageNotifier.getInstance().unsubscribe(messageQueue, "Process " + stgPoolProcesses.getProcessId());
			TSMMessageNotifier.getInstance().unsubscribe(messageQueue, "terminated");
			TSMMessageNotifier.getInstance().unsubscribe(messageQueue, "ANR0985I");
			stopThread = true;
			//Removing the MDC hostname key
			MDC.remove("mdc_hostnamekey");
		}
	}

	public StgPoolProcesses getMigration()
	{
		return stgPoolProcesses;
	}

	/**
	 * Replacing the job after processInitialMessage leaves the subscriptions on the old process
	 * id.
	 */
	public void setMigration(StgPoolProcesses aoMigration)
	{
		this.stgPoolProcesses = aoMigration;
	}

	/**
	 * Reads the enclosing handler's stopThread, stgPoolProcesses, driver and messageQueue; it
	 * tests stopThread only after each sleep, so it can outlive run by up to an hour.
	 */
	class MonitorThread extends Thread
	{
		@Override
		public void run()
		{
			while (!stopThread)
			{

				//Check every hour.
				try
				{
					// 3600000 ms = 60 × 60 × 1000, one hour; an interrupt only cuts the wait
					// short.
					Thread.sleep(3600000L);
				}
				catch (Exception aoExec)
				{
				}

				LogWriter.log.info("Checking for Migration Activity!!! ProcessId --> " +
						stgPoolProcesses.getProcessId());
				TSM5Process aoProcess = null;
				try
				{
					aoProcess = TSM5Process
						.getProcess(stgPoolProcesses.getProcessId(), driver);
				}
				catch (Exception aoExec)
				{
					// A failed check says nothing of the process; the next check runs in an hour.
					LogWriter.log.error("Could not check the Process Table for ProcessId --> " +
							stgPoolProcesses.getProcessId(), aoExec);
					continue;
				}

				//If no Migration Process found stop checking!!!
				if (aoProcess == null || aoProcess.getProcessId() == null)
				{
					// run takes the null it then gets from remove as its end, and forces the
					// COMPLETED status.
					stopThread = true;
					LogWriter.log.warn("Will Stop processing Job since there " +
							"is no activity in the Process Table for ProcessId --> " +
							stgPoolProcesses.getProcessId()
					);
					messageQueue.close();
				}
			}
		}
	}
}
